/*
 * Profile tab that shows the user's name and avatar and opens the profile-related screens. onStart
 * posts a refresh of the cached nickname and the avatar file to the main handler, then queries the
 * server for the current user with the fragment as callback. A successful reply is parsed, stored
 * under the current user id and shown, and its avatar URL is downloaded on a new thread. The
 * decoded bitmap returns to the main thread through AvatarUpdateTask, which compares it with
 * avatarBitmap and, when it differs, shows it and calls saveAvatar. loadLocalAvatar and saveAvatar
 * share one per-user file path under the external cache.
 */
package com.health.phone.ui.mine;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import callback.ResponseCallback;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.health.phone.base.activity.BaseFragment;
import com.health.phone.base.utils.BaseFileUtils;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.net.NetAction;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.mine.activity.AboutActivity;
import com.health.phone.ui.mine.activity.CvraActivity;
import com.health.phone.ui.mine.activity.DataShareActivity;
import com.health.phone.ui.mine.activity.FamilyContactsActivity;
import com.health.phone.ui.mine.activity.FeedbackActivity;
import com.health.phone.ui.mine.activity.UserInfoActivity;
import com.health.phone.ui.mine.settings.SettingsActivity;
import com.health.phone.ui.view.CustomMineItemView;
import com.health.phone.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements both the click and response callbacks, so the fragment registers itself as the
 * listener for every item and as the receiver of the user query.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {

    private static final String TAG = MineFragment.class.getSimpleName();

    private Context context;
    private CircleImageView avatarView;
    private TextView userNameView;
    private ScrollView scrollView;
    private LinearLayout healthReportLayout;
    private LinearLayout userInfoLayout;
    private LinearLayout contactsLayout;
    private CustomMineItemView cvraItem;
    private CustomMineItemView dataShareItem;
    private CustomMineItemView aboutItem;
    private CustomMineItemView settingsItem;
    private CustomMineItemView feedbackItem;
    /**
     * File name inside the per-user directory path_avatar/userId; loadLocalAvatar and saveAvatar
     * both build this path, so changing it in only one of them would stop saved avatars from being
     * found.
     */
    private String avatarFileName = "avatar.jpg";
    /**
     * Last bitmap decoded from the cached file; it is null before any file was found or when
     * decoding failed, and AvatarUpdateTask compares downloads against it.
     */
    private Bitmap avatarBitmap;
    /**
     * Bound to the main looper, so work posted from the download thread runs on the thread where
     * views may be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Package-private accessors let AvatarUpdateTask reach the view and the current bitmap from
     * its main-thread run.
     */
    CircleImageView getAvatarView() {
        return avatarView;
    }

    Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from attach: loadLocalAvatar and a user-info reply that comes after detach read the
        // user id through this field.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_mine, container, false);
        BaseLOG.debug(TAG, "onCreateView");

        bindViews(view);
        return view;
    }

    /**
     * The cached refresh is posted rather than run inline, so it runs on a later main-loop pass
     * after onStart returns; the user query goes out on every start, not only the first.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 在主线程队列中刷新用户名
        scheduleUserNameRefresh();

        // 查询当前登录用户信息
        NetAction.getCurrentUser( this);
    }

    /**
     * Dispatches on view id; the health report entry only shows a toast, and an id that matches no
     * branch does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.ll_health_report) {
            ToastUtils.show2(getContext(), "敬请期待!");
        } else if (view.getId() == ResourceIds.ll_user_info) {
            openUserInfo();
        } else if (view.getId() == ResourceIds.ll_contacts) {
            openFamilyContacts();
        } else if (view.getId() == ResourceIds.view_cvra) {
            Intent intent = new Intent(getContext(), CvraActivity.class);
            startActivity(intent);
        } else if (view.getId() == ResourceIds.view_data_share) {
            openDataShare();
        } else if (view.getId() == ResourceIds.view_about) {
            openAbout();
        } else if (view.getId() == ResourceIds.view_settings) {
            openSettings();
        } else if (view.getId() == ResourceIds.view_feedback) {
            openFeedback();
        }
    }

    /**
     * Only a get_cur_user reply with code 200 and non-null data is handled; every other reply is
     * logged and dropped.
     */
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // 处理响应数据
        if (urlId == StringResources.get_cur_user && resCode == 200) {
            BaseLOG.debug(TAG, "查询用户信息成功");
            if (data != null) {
                // The payload is turned into a string and parsed as JSON, then written to the
                // local table under the stored user id before the views are updated.
                UserInfoTable userInfoTable = BaseJsonUtils.parseObject(data.toString(), UserInfoTable.class);
                // 保存到本地数据库
                UserInfoTable.updateTable(SPPreferenceStoreCollection.getUserId(context), userInfoTable);

                applyUserInfo(userInfoTable);
            }
        }
    }

    /**
     * Every clickable view gets this fragment as its listener, so an id added here needs a
     * matching branch in onClick to have any effect.
     */
    private void bindViews(View view) {
        // 初始化视图
        avatarView = view.findViewById(ResourceIds.cv_avatar);
        userNameView = view.findViewById(ResourceIds.tv_user_name);
        healthReportLayout = view.findViewById(ResourceIds.ll_health_report);
        healthReportLayout.setOnClickListener(this);
        userInfoLayout = view.findViewById(ResourceIds.ll_user_info);
        userInfoLayout.setOnClickListener(this);
        contactsLayout = view.findViewById(ResourceIds.ll_contacts);
        contactsLayout.setOnClickListener(this);
        cvraItem = view.findViewById(ResourceIds.view_cvra);
        cvraItem.setOnClickListener(this);
        dataShareItem = view.findViewById(ResourceIds.view_data_share);
        dataShareItem.setOnClickListener(this);
        aboutItem = view.findViewById(ResourceIds.view_about);
        aboutItem.setOnClickListener(this);
        settingsItem = view.findViewById(ResourceIds.view_settings);
        settingsItem.setOnClickListener(this);
        feedbackItem = view.findViewById(ResourceIds.view_feedback);
        feedbackItem.setOnClickListener(this);

        // 设置下拉回弹
        scrollView = view.findViewById(ResourceIds.scroll);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    // 打开关于页面
    public void openAbout() {
        Intent intent = new Intent(getContext(), AboutActivity.class);
        startActivity(intent);
    }

    // 打开反馈页面
    public void openFeedback() {
        Intent intent = new Intent(getContext(), FeedbackActivity.class);
        startActivity(intent);
    }

    // 打开设置
    public void openSettings() {
        Intent intent = new Intent(getContext(), SettingsActivity.class);
        startActivity(intent);
    }

    // 打开个人信息
    public void openUserInfo() {
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        startActivity(intent);
    }

    // 打开紧急联系人
    public void openFamilyContacts() {
        Intent intent = new Intent(getContext(), FamilyContactsActivity.class);
        startActivity(intent);
    }

    // 打开数据分享
    public void openDataShare() {
        Intent intent = new Intent(getContext(), DataShareActivity.class);
        startActivity(intent);
    }

    // 应用缓存的用户名
    private void showCachedUserName() {
        // Reads the locally held user record; a null record or nickname leaves the current text as
        // it is, and the local avatar is loaded in every case.
        UserInfoTable userInfoTable = UserInfoTable.getInstance();

        if (userInfoTable != null) {
            String nickName = userInfoTable.getNickName();
            if (nickName != null) {
                userNameView.setText(nickName);
            }
        }

        loadLocalAvatar();
    }

    // 应用用户信息
    public void applyUserInfo(UserInfoTable userInfoTable) {
        // A null table changes nothing; the nickname is set at once, while the avatar is fetched
        // only for a non-empty URL, and the image arrives later through the handler.
        if (userInfoTable != null) {
            String nickName = userInfoTable.getNickName();
            if (nickName != null) {
                userNameView.setText(nickName);
            }

            // 异步下载头像
            String avatar = userInfoTable.getAvatar();
            if (avatar != null && !avatar.isEmpty()) {
                downloadAvatarAsync(avatar);
            }
        }
    }

    /**
     * 在主线程队列中刷新用户名
     */
    public void scheduleUserNameRefresh() {
        // 将任务放到主线程队列中执行
        handler.post(this::showCachedUserName);
    }

    /**
     * 从本地中加载头像
     */
    public void loadLocalAvatar() {
        BaseLOG.info(TAG, "从本地加载头像");

        BaseLOG.info(TAG, "context " + context);
        // The user id is read through the context kept in onAttach; requireContext below throws
        // IllegalStateException when the fragment is not attached.
        long userId = SPPreferenceStoreCollection.getUserId(context);
        String subDirPath = getString(StringResources.path_avatar) + File.separator + userId;

        File avatarDir = BaseFileUtils.getExternalCacheSubDir(requireContext(), subDirPath);
        File file = new File(avatarDir, avatarFileName);
        // A missing or zero-length file leaves avatarBitmap and the view untouched; decodeFile
        // returns null for data it cannot decode, and that null then clears both.
        if (file.exists() && file.length() > 0) {
            avatarBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            avatarView.setImageBitmap(avatarBitmap);
        }
    }

    /**
     * 在新线程中异步下载头像
     */
    public void downloadAvatarAsync(String url) {
        // Each call starts its own thread, with no check for a download already in progress.
        new Thread(() -> downloadAvatar(url)).start();
    }

    /**
     * 使用 OkHttp 进行下载并更新 UI
     */
    private void downloadAvatar(String url) {
        // 使用 OkHttp 下载头像
        OkHttpClient client = new OkHttpClient();
        // A new client is built for each download, and execute blocks until the reply arrives, so
        // this must run off the main thread.
        Request request = new Request.Builder()
                .url(url)
                .build();

        // Try-with-resources closes the response and its body whether decoding succeeds or fails.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                BaseLOG.info(TAG, "头像请求成功");
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());

                // A non-success status or an undecodable body ends without any update; only a
                // decoded bitmap is posted, and AvatarUpdateTask checks again that the fragment is
                // still attached.
                if (bitmap != null) {
                    handler.post(new AvatarUpdateTask(this, bitmap));
                }
            }
        } catch (IOException e) {
            BaseLOG.debug(TAG, "头像请求失败 " + e);
        }
    }

    /**
     * 保存头像图片到本地
     */
    public void saveAvatar(Bitmap bitmap) {
        // Same path formula as loadLocalAvatar, but the user id is read through getContext here;
        // requireContext throws if the fragment is detached.
        long userId = SPPreferenceStoreCollection.getUserId(getContext());
        String subDirPath = getString(StringResources.path_avatar) + File.separator + userId;

        File avatarDir = BaseFileUtils.getExternalCacheSubDir(requireContext(), subDirPath);
        File file = new File(avatarDir, avatarFileName);
        file.exists();

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Overwrites any earlier file at JPEG quality 100; exceptions are printed and not
            // passed on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
