/*
 * Lets the user delete their account. The delete button opens a confirm dialog, and confirming
 * sends a delete request with this activity as the callback. Only a 200 reply to that request runs
 * delAccount. delAccount ends the device connection, clears the login flag, the stored user keys,
 * the local user tables and the singletons, then opens the login screen in a fresh task.
 */
package com.health.phone.ui.mine.settings;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.activeandroid.query.Delete;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.UserInfo;
import com.health.phone.bean.UserSurveyBean;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.databases.UserSurveyTable;
import com.health.phone.net.NetAction;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.device.bleUtil.BleAutoConnector;
import com.health.phone.ui.dialog.publicDialog.DialogReminder;
import com.health.phone.ui.login.activity.LoginActivity;

public class DelAccountActivity extends BaseTitleActivity implements ResponseCallback
{
    private static final String TAG = "DelAccountActivity";
    
    public void bindView()
    {
        setContentView(LayoutRes.activity_delete_account);
        setTitle(getString(StringResources.app_delete_account));
        
        View btnDelete = findViewById(ResourceIds.btn_delete);
        btnDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDelDialog();
            }
        });
    }
    
    /**
     * Called from response on a 200 reply to the delete request; every local step below runs only
     * after the server has accepted the delete.
     */
    public void delAccount()
    {
        BleAutoConnector.getInstance().stop();
        AllDeviceManger.getInstance().getBle().disconnect();
        SPPreferenceStoreCollection.setAppLoggedIn(this,false);
        // This reads user_id before the next line removes it, so these two calls must stay in this
        // order; reversed, the read would happen after the id is gone.
        SPPreferenceStoreCollection.setLastUserSurvey(this, BasePreference.getLong2(this, "user_id"), null);
        BasePreference.remove2(this, "user_id");
        BasePreference.remove2(this, "tpco");
        // Delete has no where clause here, so both tables lose every row, not only the current
        // user's.
        new Delete().from(UserInfoTable.class).execute();
        new Delete().from(UserSurveyTable.class).execute();
        UserSurveyBean.getInstance().destroy();
        UserInfo.getInstance().destroy();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK ends every activity in the task before login opens, so Back
        // cannot return to a screen of the deleted account; finish() also closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bindView();
        
    }
    
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId)
    {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // urlId tells which request a reply belongs to. Replies to other requests, and non-200
        // codes, are logged above and otherwise ignored.
        if (urlId == StringResources.delete_account)
        {
            if (resCode == 200)
            {
                delAccount();
            }
        }
    }
    
    public void showDelDialog()
    {
        DialogReminder dialogReminder = new DialogReminder(this);
        dialogReminder.setOnDialogClickListener(new DialogReminder.ReminderClickListener()
        {
            @Override
            public void onLeftClick()
            {
                
            }
            
            @Override
            public void onCloseClick()
            {
                
            }
            
            // Only the right (confirm) button sends the request; cancel and close have empty
            // handlers.
            @Override
            public void onRightClick()
            {
                NetAction.deleteAccount(DelAccountActivity.this);
            }
        });
        dialogReminder.setTitle(getString(StringResources.whether_to_delete_account));
        dialogReminder.setLeft(getString(StringResources.public_cancel));
        dialogReminder.setRight(getString(StringResources.public_confirm));
        dialogReminder.show();
    }
}
