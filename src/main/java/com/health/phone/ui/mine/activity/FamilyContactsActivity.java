/*
 * Shows the signed-in user's family contacts fetched from the server and lets the user add a
 * contact, either by typing it into a dialog or by picking one from the phone's address book, or
 * edit a contact by tapping its row. On create, bindView wires the views and a shared items list
 * behind the RecyclerView adapter, then checkBindPhone either prompts the user to bind a phone
 * number or calls refreshContactsFromServer. Each refresh clears items and requests the list,
 * showing the loading dialog if it isn't already up. response dismisses that dialog and routes the
 * reply by urlId: handleData refills items and updateInfo caps additions at five. A contact picked
 * from the address book comes back through onActivityResult and is posted via
 * NetAction.addContact, and a successful reply triggers another refresh.
 */
package com.health.phone.ui.mine.activity;

import app.resources.LayoutRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.contact.DialogAddContact;
import com.health.phone.ui.dialog.contact.DialogEditContact;
import com.health.phone.ui.dialog.contact.DialogHowAddContact;
import com.health.phone.ui.dialog.permission.DialogExplanation;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.ui.mine.adapter.ContactsAdapter;
import com.health.phone.ui.mine.data.ContactItem;
import com.health.phone.ui.mine.settings.NotBindPhoneActivity;
import com.health.phone.utils.ToastUtils;
import com.health.phone.utils.picture.PermissionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for both add buttons, as the network callback for
 * NetAction requests and as the row listener on the adapter, so all these events arrive at this
 * one instance.
 */
public class FamilyContactsActivity extends BaseTitleActivity implements View.OnClickListener, ResponseCallback, ContactsAdapter.OnItemClickListener {
    private static final String TAG = FamilyContactsActivity.class.getSimpleName() + "...";

    /**
     * Used as the request code for the contact picker launched by readContact and for the
     * PermissionManager request, state and denial calls; onActivityResult matches picker results
     * by it.
     */
    private static final int PICK_CONTACT_REQUEST = 2;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    private LinearLayout llEmpty, llHasContacts, llAddContact, llAddMoreContact;
    private TextView tvContactsCount;
    private RecyclerView rv;
    private ContactsAdapter adapter;
    /**
     * Shared by reference with ContactsAdapter, so it must be changed in place (clear, add) and
     * followed by notifyDataSetChanged; replacing the field would leave the adapter showing the
     * old list.
     */
    private List<ContactItem> items;
    /**
     * Kept as fields so onActivityResult can forward an area code to whichever dialog is showing
     * and onDestroy can dismiss them; each call to addByPan or editContact replaces the previous
     * instance.
     */
    private DialogAddContact dialogAddContact;
    private DialogEditContact dialogEditContact;

    private DialogLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogAddContact != null) {
            dialogAddContact.dismiss();
            dialogAddContact = null;
        }
        if (dialogEditContact != null) {
            dialogEditContact.dismiss();
            dialogEditContact = null;
        }
    }

    /**
     * Must complete before any network reply arrives, because response and handleData use items
     * and adapter without null checks; it ends with checkBindPhone, which may start the first
     * fetch.
     */
    public void bindView() {
        setTitle(getString(StringResources.family_contact_person));
        setContentView(LayoutRes.activity_family_contacts);
        llEmpty = findViewById(ResourceIds.ll_empty);
        llHasContacts = findViewById(ResourceIds.ll_has_contact);
        llAddContact = findViewById(ResourceIds.ll_add_contact);
        llAddContact.setOnClickListener(this);

        rv = findViewById(ResourceIds.recycler_view);

        rv.setLayoutManager(new LinearLayoutManager(this));

        items = new ArrayList<>();
        adapter = new ContactsAdapter(items);
        adapter.setListener(this);
        rv.setAdapter(adapter);

        llAddMoreContact = findViewById(ResourceIds.ll_add_more_contact);
        llAddMoreContact.setOnClickListener(this);
        tvContactsCount = findViewById(ResourceIds.tv_contacts_count);

        loading = new DialogLoading(this, StyleRes.CustomMainDialog);

        checkBindPhone();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ll_add_contact) {
            addContact();
        } else if (v.getId() == ResourceIds.ll_add_more_contact) {
            addContact();
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectId);
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }

        if (urlId == StringResources.get_contacts) {
            if (resCode == 200 && data != null) {
                handleData(data.toString());
            }
        } else if (urlId == StringResources.remove_contact) {
        } else if (urlId == StringResources.add_contact) {
            if (resCode == 200) {
                ToastUtils.show2(this, getString(StringResources.operation_successful));
                refreshContactsFromServer();
            } else {
                ToastUtils.show2(this, getString(StringResources.operation_fail));
            }
        }
    }

    @Override
    public void onClick(ContactItem contactItem) {
        editContact(contactItem.getContactName(), contactItem.getPhoneNumber(), contactItem.getAreaCode(), contactItem.getId());
    }

    /**
     * Returns the first phone number stored for a contact id in the contacts provider, or null
     * when the cursor is null or has no rows.
     */
    private String getPhoneNumber(String contactId) {
        Cursor phoneCursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactId},
                null);

        String phoneNumber = null;
        if (phoneCursor != null && phoneCursor.moveToFirst()) {
            phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phoneCursor.close();
        }
        return phoneNumber;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionManager.handleRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionManager.PermissionResultCallback() {
            @Override
            public void onPermissionGranted() {
                readContact();
            }

            @Override
            public void onPermissionDenied(List deniedList) {
                PermissionManager.handlePermissionDenied(FamilyContactsActivity.this, PICK_CONTACT_REQUEST);
            }
        });
    }

    /**
     * Only the next button acts, opening NotBindPhoneActivity; close does nothing further, so no
     * contacts are fetched on this path.
     */
    public void showNotBindPhone() {
        DialogInfoTip dialogInfoTip = new DialogInfoTip(this);
        dialogInfoTip.setOnDialogClickListener(new DialogInfoTip.InfoTipClickListener() {
            @Override
            public void close() {
            }

            @Override
            public void next() {
                goBindPhone();
            }
        });
        dialogInfoTip.setTitle(getString(StringResources.not_bind_phone));
        dialogInfoTip.setMessage(getString(StringResources.tips_for_bind_phone));
        dialogInfoTip.setNext(getString(StringResources.bind_phone_number));
        dialogInfoTip.show();
    }

    /**
     * A null or empty stored phone number shows the bind prompt instead of fetching contacts; if
     * UserInfoTable.getInstance returns null, neither happens and the screen keeps its initial
     * layout.
     */
    public void checkBindPhone() {
        UserInfoTable userInfoTable = UserInfoTable.getInstance();
        if (userInfoTable != null) {
            String phone = userInfoTable.getPhonenumber();
            if (phone == null || phone.isEmpty()) {
                showNotBindPhone();
            } else {
                refreshContactsFromServer();
            }
        }
    }

    /**
     * The picker is limited to phone-number rows, so the returned URI points at a single Phone
     * data row that handleSelectedContact can query directly for the name and number.
     */
    public void readContact() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, PICK_CONTACT_REQUEST);
        } else {
            try {
                startActivityForResult(intent, PICK_CONTACT_REQUEST);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears items before the request because handleData only appends; without the clear, each
     * refresh would duplicate the list.
     */
    public void refreshContactsFromServer() {
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
        items.clear();
        adapter.notifyDataSetChanged();
        NetAction.getContacts(this);
    }

    /**
     * Manual entry: when the dialog reports onSuccess, the list is reloaded from the server here.
     */
    public void addByPan() {
        dialogAddContact = new DialogAddContact(this);
        dialogAddContact.setOnDialogClickListener(new DialogAddContact.OnContactDialogListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onSuccess() {
                refreshContactsFromServer();
            }
        });
        dialogAddContact.show();
    }

    public void addByTel() {
        readContact();
    }

    /**
     * Shows a chooser. The tel option goes through addByTel to the system contact picker, and the
     * other option goes through addByPan to the manual-entry dialog.
     */
    public void addContact() {
        DialogHowAddContact dialogHowAddContact = new DialogHowAddContact(this);
        dialogHowAddContact.setOnDialogClickListener(new DialogHowAddContact.OnHowAddContactListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onSelectByTel() {
                addByTel();
            }

            @Override
            public void onSelectByPan() {
                addByPan();
            }
        });
        dialogHowAddContact.show();
    }

    /**
     * Creates a new edit dialog on each call, replacing the field, and fills in all four values
     * before show(); onComplete reloads the list from the server.
     */
    public void editContact(String contactName, String contactPhone, String areaCode, int id) {
        dialogEditContact = new DialogEditContact(this);
        dialogEditContact.setOnDialogClickListener(new DialogEditContact.OnEditContactDialogListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onComplete() {
                refreshContactsFromServer();
            }
        });
        dialogEditContact.setName(contactName);
        dialogEditContact.setPhone(contactPhone);
        dialogEditContact.setAreaCode(areaCode);
        dialogEditContact.setId(id);
        dialogEditContact.show();
    }

    public void goBindPhone() {
        Intent intent = new Intent(this, NotBindPhoneActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT_REQUEST && resultCode == RESULT_OK) {
            Uri contactUri = data.getData();
            handleSelectedContact(contactUri);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            BaseLOG.info(TAG, "区号");
            String code = data.getStringExtra("code");
            String len = data.getStringExtra("len");
            if (dialogAddContact != null && dialogAddContact.isShowing()) {
                dialogAddContact.updateAreaCode(code, len);
            }
            if (dialogEditContact != null && dialogEditContact.isShowing()) {
                dialogEditContact.updateAreaCode(code, len);
            }
        }
    }

    /**
     * Reads the display name and number of the picked row, strips every non-digit from the number
     * and posts it with area code +86; the add reply then arrives in response. Example: "(010)
     * 1234-5678" is sent as "01012345678".
     */
    private void handleSelectedContact(Uri uri) {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            @SuppressLint("Range") String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            @SuppressLint("Range") String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String phoneTool = phoneNumber.replaceAll("[^0-9]", "");
            BaseLOG.debug(TAG, "displayName " + displayName + " phoneNumber " + phoneNumber);
            cursor.close();
            NetAction.addContact(displayName, phoneTool, "+86", this);
        }
    }


    /**
     * Enforces the limit of five contacts. At five or more, the add-more button gets the grey
     * background, is made unclickable and shows the maximum message. Otherwise it stays clickable
     * and the text shows the remaining slots; for example, 3 contacts gives 5 - 3 = 2.
     */
    public void updateInfo(List<ContactItem> list) {
        if (list.size() >= 5) {
            llAddMoreContact.setBackgroundResource(DrawableRes.shape_bg_color2_5);
            llAddMoreContact.setClickable(false);
            tvContactsCount.setText(getString(StringResources.maximum_of_five_family_contacts));
        } else {
            int num = 5 - list.size();
            llAddMoreContact.setBackgroundResource(DrawableRes.selector_bg_main_5);
            llAddMoreContact.setClickable(true);
            tvContactsCount.setText(getString(StringResources.family_contacts_continue_to_add) + num + getString(StringResources.num_of_family_contacts));
        }
    }

    /**
     * Expects a JSON object with a rows array. A missing or empty array shows the empty layout;
     * otherwise each row becomes a ContactItem appended to items, and then the adapter and the
     * add-more state are refreshed.
     */
    public void handleData(String response) {
        JSONObject jsonObject = JSON.parseObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("rows");
        if (jsonArray == null || jsonArray.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            llHasContacts.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            llHasContacts.setVisibility(View.VISIBLE);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                String contactName = jsonObject1.getString("contactName");
                // The area code comes from the remark field, and every occurrence of it is removed
                // from phoneNumber to get the local number. Example: remark "+86" with phoneNumber
                // "+8613800138000" gives "13800138000".
                String areaCode = jsonObject1.getString("remark");
                String contactPhone = jsonObject1.getString("phoneNumber").replace(areaCode, "");
                // fastjson's getIntValue yields 0 when id is missing or null.
                int id = jsonObject1.getIntValue("id");
                ContactItem item = new ContactItem(contactName, areaCode, contactPhone, id);
                items.add(item);
            }
            adapter.notifyDataSetChanged();
            updateInfo(items);
        }
    }

    /**
     * Requests the permission tracked under PICK_CONTACT_REQUEST; a grant opens the picker, and a
     * denial does nothing in this callback.
     */
    public void checkPermission() {
        PermissionManager.requestPermission(this, PICK_CONTACT_REQUEST, new PermissionManager.PermissionResultCallback() {
            @Override
            public void onPermissionGranted() {
                readContact();
            }

            @Override
            public void onPermissionDenied(List deniedList) {
            }
        });
    }

    /**
     * Picks a path by the state PermissionManager reports: the granted state opens the picker, the
     * rationale state shows a dialog that can ask again, and the never-ask state shows a dialog
     * leading to the system settings. Any other value does nothing.
     */
    public void checkPermissionState(Activity activity) {
        int permissionState = PermissionManager.getPermissionState(activity, PICK_CONTACT_REQUEST);
        if (permissionState == 0) {
            // 已授予权限
            readContact();
        } else if (permissionState == 1) {
            // 可以请求权限，展示权限说明
            showExplanationPermission(activity);
        } else if (permissionState == 2) {
            // 已拒绝权限且不再提示
            showExplainGoSettingsDialog(this);
        }
    }

    /**
     * The right button opens this app's system settings page through goToAppSettings; the left
     * button has no action here.
     */
    public void showExplainGoSettingsDialog(Context context) {
        DialogExplanation dialog = new DialogExplanation(context, new DialogExplanation.ExplanationListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                goToAppSettings(FamilyContactsActivity.this);
            }
        });
        dialog.setTitle(getString(StringResources.requires_permission));
        dialog.setMsg(getString(StringResources.permission4));
        dialog.setLeft(getString(StringResources.public_cancel));
        dialog.setRight(getString(StringResources.go_to_settings));
        dialog.show();
    }

    static void goToAppSettings(FamilyContactsActivity activity) {
        activity.openAppSettings();
    }

    /**
     * Opens the system details page for this package, where the user can change its permissions by
     * hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Rationale dialog: the right button calls checkPermission to ask the system again, and the
     * left button does nothing.
     */
    public void showExplanationPermission(Context context) {
        DialogExplanation dialog = new DialogExplanation(context, new DialogExplanation.ExplanationListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                checkPermission();
            }
        });
        dialog.setTitle(getString(StringResources.requires_permission));
        dialog.setMsg(getString(StringResources.permission3));
        dialog.setLeft(getString(StringResources.public_not_authorization));
        dialog.setRight(getString(StringResources.public_authorization));
        dialog.show();
    }


}
