/*
 * Lets the signed-in user view and edit a profile record and change the avatar photo, taken from
 * the gallery or the front camera. onCreate binds the views, fills them from the local
 * UserInfoTable record, then asks the server for the current user, whose reply replaces that
 * record and refreshes the screen. Each edit dialog writes its choice into a String field and into
 * table; the save button validates the String fields, stores a survey snapshot in preferences,
 * then sends and saves table. A chosen picture is decoded off the UI thread, written to tmp.jpg
 * and uploaded, and only an accepted upload moves it to avatar.jpg and stores the returned URL in
 * table.
 */
package com.health.phone.ui.mine.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseFileUtils;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseNetUtils;
import com.health.phone.bean.UserSurveyBean;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.net.NetAction;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.dialog.DialogBirth;
import com.health.phone.ui.dialog.DialogGender;
import com.health.phone.ui.dialog.DialogHeight;
import com.health.phone.ui.dialog.DialogHypertension;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.dialog.DialogMedicine;
import com.health.phone.ui.dialog.DialogName;
import com.health.phone.ui.dialog.DialogSelectAvatar;
import com.health.phone.ui.dialog.DialogWeight;
import com.health.phone.ui.dialog.permission.DialogExplanation;
import com.health.phone.ui.view.CustomViewUserInfoItem;
import com.health.phone.utils.ToastUtils;
import com.health.phone.utils.camera.CameraPermissionManager;
import com.health.phone.utils.picture.PermissionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UserInfoActivity extends BaseTitleActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Log tag shared by every debug, warn and error line in this activity.
     */
    private static final String TAG = UserInfoActivity.class.getSimpleName() + "...";

    /**
     * The single record that the edit dialogs write into and the save button sends. With no local
     * record it is a new one for the signed-in user.
     */
    private UserInfoTable table;

    private ImageView ivModifyAvatar;
    private CircleImageView cvAvatar;
    private TextView tvId;
    private TextView tvPhoneNumber;
    private TextView tvEmail;
    private CustomViewUserInfoItem viewName;
    private CustomViewUserInfoItem viewBirth;
    private CustomViewUserInfoItem viewGender;
    private CustomViewUserInfoItem viewHeight;
    private CustomViewUserInfoItem viewWeight;
    private CustomViewUserInfoItem viewHypertension;
    private CustomViewUserInfoItem viewMedicine;
    private Button btnSave;

    private DialogName dialogName;
    private DialogBirth dialogBirth;
    private DialogGender dialogGender;
    private DialogHeight dialogHeight;
    private DialogWeight dialogWeight;
    private DialogHypertension dialogHypertension;
    private DialogMedicine dialogMedicine;
    private DialogSelectAvatar dialogSelectAvatar;
    private DialogLoading loading;

    /**
     * These String fields mirror the record's values and are what checkValid tests, so every
     * loader and every dialog callback sets them alongside the view text and table.
     */
    private String nickName;
    private String birthDay;
    private String gender;
    private String heightCm;
    private String weightKg;
    private String hyper;
    private String medicine;


    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera capture from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    /**
     * Absolute path of the file the camera app is told to write into, set by createImageFile and
     * cleared at the start of each openCamera call.
     */
    private String currentPhotoPath;

    /**
     * Last decoded avatar bitmap, from the local file or a new pick; it is shown once an upload
     * succeeds, compared with a downloaded one, and recycled in onDestroy.
     */
    private Bitmap currentBitmap;

    /**
     * Path of tmp.jpg from the latest uploadAvatar call, moved onto avatar.jpg when the server
     * accepts the upload.
     */
    private String tmpAvatarFilePath;
    /**
     * File name of the cached avatar inside the per-user avatar cache directory, shared by the
     * load, save and move methods.
     */
    private final String avatarName  = "avatar.jpg";

    // 统一请求所有权限
    private void checkAllPermissions() {
        // State 0 goes on to the storage check, 1 shows an explanation whose confirm button
        // requests permission type 3, and 2 offers the settings screen; any other value does
        // nothing, so the camera flow just stops.
        int result = PermissionManager.getPermissionState(this, 3);
        if (result == 0) {
            // 权限可用
            checkImagePermission();
        } else if (result == 1) {
            // 权限可用, 但用户拒绝过权限, 可以给用户解释为什么需要该权限
            showExplainCameraPermission(this);
        } else if (result == 2) {
            // 永久拒绝了权限, 不可用, 显示跳转设置
            showGoSettings(this, getString(StringResources.permission6));
        }
    }

    /**
     * 检测相机可用
     */
    private void checkCameraHw() {
        // Only onCameraChecked moves the flow on, into checkAllPermissions; onUnavailable ends it
        // with a toast and onPermissionsGranted does nothing here.
        CameraPermissionManager.checkCameraHardware(this, new CameraPermissionManager.CameraPermissionListener() {
            @Override
            public void onPermissionsGranted() {

            }

            @Override
            public void onUnavailable() {
                BaseLOG.debug(TAG, "相机不可用");
                ToastUtils.show2(UserInfoActivity.this, getString(StringResources.camera_is_unavailable));
            }

            @Override
            public void onCameraChecked(boolean hasFrontCamera, boolean hasBackCamera) {
                BaseLOG.debug(TAG, "hasFrontCamera:" + hasFrontCamera + " hasBackCamera:" + hasBackCamera);

                checkAllPermissions();
            }
        });
    }

    private void checkImagePermission() {
        // Below Android 10 the extra permission type 1 (the storage request in
        // onRequestPermissionsResult) must be in place before the camera opens, since the photo
        // file lives in the shared DCIM folder; from Android 10 on the camera opens at once.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) {
            int result = PermissionManager.getPermissionState(this, 1);
            if (result == 0) {
                // 权限可用
                openCamera();
            } else if (result == 1) {
                // 权限可用, 但用户拒绝过权限, 可以给用户解释为什么需要该权限
                showExplainImagePermission(this);
            } else if (result == 2) {
                // 永久拒绝了权限, 不可用, 显示跳转设置
                showGoSettings(this, getString(StringResources.permission8));
            }
        }else{
            openCamera();
        }
    }

    private void checkPermissions() {
        // Asks CameraPermissionManager for the camera permissions and opens the camera only on the
        // granted callback; the other two callbacks are left empty.
        CameraPermissionManager.checkCameraPermissions(this, new CameraPermissionManager.CameraPermissionListener() {

            @Override
            public void onPermissionsGranted() {
                BaseLOG.debug(TAG, "checkPermissions->onPermissionsGranted");
                openCamera();
            }

            @Override
            public void onUnavailable() {
            }

            @Override
            public void onCameraChecked(boolean hasFrontCamera, boolean hasBackCamera) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindView has to run first because both loaders write into the views it looks up; the
        // local load runs before the server request so the server's reply, arriving later in
        // response(), overwrites the local values.
        super.onCreate(savedInstanceState);

        bindView();

        loadUserInfoFromLocal();
        loadUserInfoFromServer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array arrives when the permission request was interrupted, and reading
        // grantResults[0] would then throw, so it is ignored.
        if(grantResults.length == 0){
            return;
        }
        // 相机权限请求
        if(requestCode == 3){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // 获得权限
                BaseLOG.debug(TAG, "onRequestPermissionsResult -> 获得相机权限");

                checkImagePermission();
            } else {
                // 拒绝权限
                BaseLOG.debug(TAG, "拒绝相机权限");

                PermissionManager.openPermissionSettings(this, 3);
            }
        }
        // 存储权限请求
        if(requestCode == 1){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // 获得权限
                BaseLOG.debug(TAG,"获得存储权限");

                openCamera();
            } else {
                // 拒绝权限
                BaseLOG.debug(TAG, "拒绝存储权限");

                PermissionManager.openPermissionSettings(this, 1);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseLOG.debug(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);

        // A cancelled pick or capture returns a result other than RESULT_OK, and nothing is
        // changed.
        if (resultCode != RESULT_OK) {
            return;
        }

        // A gallery pick carries the image URI in the result intent, while a capture writes to the
        // file given as EXTRA_OUTPUT, so the camera branch reads the path stored by
        // createImageFile instead of the intent.
        if (requestCode == REQUEST_GALLERY) {
            if (data != null && data.getData() != null) {
                Uri selectedImage = data.getData();
                processSelectedImage(selectedImage);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // The path is null when createImageFile failed, because openCamera clears it first;
            // then no upload starts.
            if(currentPhotoPath!=null) {
                processSelectedImage(currentPhotoPath);
            }

        }
    }

    private void openAppSettings(){
        // Opens the system details screen for this app's package, where the user can grant
        // permissions that were refused for good.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void openCamera() {
        BaseLOG.debug(TAG, "打开前置相机");
        // Cleared first so that a failed createImageFile cannot leave an earlier photo's path for
        // onActivityResult to upload again.
        currentPhotoPath = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture goes ahead if some activity handles ACTION_IMAGE_CAPTURE, or if the device
        // reports any camera and CAMERA is granted; otherwise the unavailable toast is shown. A
        // null photoFile ends the call silently.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null ||
                (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) &&
                        checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            // Create the File where the photo should go
            File photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // 使用FileProvider获取文件Uri
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.tp.tptcare.android.phone.fileprovider",
                        photoFile);
                // The FileProvider content URI lets the external camera app write the full-size
                // image straight into the file this app created.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // These three extras are hints that the front camera should be used; each camera
                // app decides whether to honour them.
                takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                // The result comes back through onActivityResult under REQUEST_CAMERA.
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        } else {
            ToastUtils.show2(this, getString(StringResources.camera_is_unavailable));
        }
    }

    private void requestCameraPermission(Activity activity){
        // Both callbacks only log, so any further step after the user answers depends on
        // onRequestPermissionsResult.
        PermissionManager.requestPermission(activity, 3, new PermissionManager.PermissionResultCallback() {
            @Override
            public void onPermissionGranted() {
                BaseLOG.debug(TAG, "requestCameraPermission -> onPermissionGranted");
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                BaseLOG.debug(TAG, "requestCameraPermission -> onPermissionDenied");
            }
        });
    }

    private void requestImagePermission(Activity activity){
        // Same as requestCameraPermission but for permission type 1; the callbacks only log.
        PermissionManager.requestPermission(activity, 1, new PermissionManager.PermissionResultCallback() {
            @Override
            public void onPermissionGranted() {
                BaseLOG.debug(TAG, "requestImagePermission -> onPermissionGranted");
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                BaseLOG.debug(TAG, "requestImagePermission -> onPermissionDenied");
            }
        });
    }

    private File createImageFile() {
        BaseLOG.debug(TAG, "创建文件");
        // The name prefix is "JPEG_" plus the local date and time in yyyyMMdd_HHmmss form and a
        // trailing underscore.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File customDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "camera");
        File defaultDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // DCIM/camera is used when that folder already exists, otherwise the DCIM root.
        File storageDir = customDir.exists() ? customDir : defaultDir;

        File image = null;
        try {
            // createTempFile puts a generated unique string between prefix and suffix, so two
            // photos started in the same second still get separate files.
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            // Stored before returning so onActivityResult can find the photo after the camera app
            // closes.
            currentPhotoPath = image.getAbsolutePath();
        } catch (IOException e) {
            // On failure the method returns null, and openCamera then starts no capture.
            e.printStackTrace();
        }
        return image;
    }

    private void setAvatarByCamera(){
        // The camera path runs hardware check, then camera permission, then (below Android 10)
        // storage permission, and ends in openCamera.
        checkCameraHw();
    }

    private void setAvatarFromGallery(){
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        pickPhoto.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        startActivityForResult(pickPhoto, REQUEST_GALLERY);
    }

    private void showPermissionDeniedDialog(final List<String> permissions) {
        // Builds a two-button dialog whose positive button opens the app settings through
        // CameraPermissionManager and whose negative button just closes it.
        new AlertDialog.Builder(this)
                .setTitle(getString(StringResources.requires_permission))
                .setMessage(getString(StringResources.requires_permission_to_take_a_photo))
                .setPositiveButton(getString(StringResources.go_to_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 打开应用设置以允许用户授予权限
                        CameraPermissionManager.openAppSettings(UserInfoActivity.this);
                    }
                })
                .setNegativeButton(getString(StringResources.public_cancel), null)
                .show();
    }

    public void loadUserInfoFromServer(){
        BaseLOG.debug(TAG, "从服务器加载个人信息");
        // The reply arrives asynchronously in response() with urlId get_cur_user, where it
        // replaces table and refreshes the screen.
        NetAction.getCurrentUser(this);
    }

    public void bindView() {
        // Sets the layout and title, looks up every view and routes all the clickable ones to
        // onClick; the avatar image and its edit icon both lead to setAvatar.
        setContentView(LayoutRes.activity_user_info);
        setTitle(getResources().getString(StringResources.user_info));

        ivModifyAvatar = findViewById(ResourceIds.iv_modify_avatar);
        ivModifyAvatar.setOnClickListener(this);
        cvAvatar = findViewById(ResourceIds.cv_avatar);
        cvAvatar.setOnClickListener(this);
        tvId = findViewById(ResourceIds.tv_id);
        tvPhoneNumber = findViewById(ResourceIds.tv_phone_number);
        tvEmail = findViewById(ResourceIds.tv_email);
        viewName = findViewById(ResourceIds.view_name);
        viewName.setOnClickListener(this);
        viewBirth = findViewById(ResourceIds.view_birth);
        viewBirth.setOnClickListener(this);
        viewGender = findViewById(ResourceIds.view_gender);
        viewGender.setOnClickListener(this);
        viewHeight = findViewById(ResourceIds.view_height);
        viewHeight.setOnClickListener(this);
        viewWeight = findViewById(ResourceIds.view_weight);
        viewWeight.setOnClickListener(this);
        viewHypertension = findViewById(ResourceIds.view_hypertension);
        viewHypertension.setOnClickListener(this);
        viewMedicine = findViewById(ResourceIds.view_medicine);
        viewMedicine.setOnClickListener(this);
        btnSave = findViewById(ResourceIds.btn_save);
        btnSave.setOnClickListener(this);

        ScrollView scroll = findViewById(ResourceIds.scroll);
        OverScrollDecoratorHelper.setUpOverScroll(scroll);

        // The loading dialog is made once here and reused by showLoading and dismissLoading around
        // each avatar upload.
        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogLight);
    }

    /**
     * Fields are checked in screen order and the first gap shows its own toast and returns false;
     * only the name is trimmed, so "  " fails as empty, while the other fields fail only when
     * null.
     */
    public boolean checkValid(){
        if(nickName == null || nickName.trim().isEmpty()){
            ToastUtils.show2(this, getString(StringResources.please_input_name));
            return false;
        }
        if(birthDay == null){
            ToastUtils.show2(this, getString(StringResources.please_select_birth));
            return false;
        }
        if(gender == null){
            ToastUtils.show2(this, getString(StringResources.please_select_gender));
            return false;
        }
        if(heightCm == null){
            ToastUtils.show2(this, getString(StringResources.please_select_height));
            return false;
        }
        if(weightKg == null){
            ToastUtils.show2(this, getString(StringResources.please_select_weight));
            return false;
        }
        if(hyper == null){
            ToastUtils.show2(this, getString(StringResources.select_whether_has_hypertension));
            return false;
        }
        if(medicine == null){
            ToastUtils.show2(this, getString(StringResources.select_whether_take_antihypertensive_drugs));
            return false;
        }

        return true;
    }

    public void dismissLoading(){
        // Guarded so that calling it with no dialog showing, as response() may for an upload
        // reply, does nothing.
        if(loading != null && loading.isShowing()){
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycling frees the pixel memory; loadAvatarFromServer's UI callback checks isDestroyed
        // so it never compares against this recycled bitmap.
        if(currentBitmap != null){
            currentBitmap.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; each row opens its edit dialog, the save button sends the current
        // table, and both avatar views open the same source chooser.
        if(v.getId()==ResourceIds.view_name) {
            setName();
        }else if(v.getId()==ResourceIds.view_birth) {
            setBirth();
        }
        else if(v.getId()==ResourceIds.view_gender) {
            setGender();
        }
        else if(v.getId()==ResourceIds.view_height) {
            setHeight();
        }
        else if(v.getId()==ResourceIds.view_weight) {
            setWeight();
        }
        else if(v.getId()==ResourceIds.view_hypertension) {
            setHypertension();
        }
        else if(v.getId()==ResourceIds.view_medicine) {
            setMedicine();
        }
        else if(v.getId()==ResourceIds.btn_save) {
            saveUserinfo(this.table);
        }
        else if(v.getId()==ResourceIds.cv_avatar) {
            setAvatar();
        }
        else if(v.getId()==ResourceIds.iv_modify_avatar) {
            setAvatar();
        }
    }

    @Override
    public void response(int code, String desc, Object data, int urlId, int connectedId) {
        // Single callback for every NetAction request made here, told apart by urlId.
        BaseLOG.error(TAG, "response():"+code+","+desc+","+data+","+urlId+","+connectedId);

        if(urlId==StringResources.get_cur_user) {
            // The reply is parsed into a record, stored under the signed-in user's id, and then
            // shown.
            if(code == 200 && data != null){
                UserInfoTable table = BaseJsonUtils.parseObject(data.toString(), UserInfoTable.class);
                if(table!=null) {
                    UserInfoTable.updateTable(SPPreferenceStoreCollection.getUserId(this), table);
                    // updateTable replaced the stored row, so the edits and saves go to the new one.
                    this.table = table;
                    updateUserInfoFromServer(table);
                }
            }
        }else if(urlId==StringResources.save_user_info) {

            // A successful save closes the activity; a failed one keeps it open with the edits
            // still in place so the user can retry.
            if(code == 200) {
                BaseLOG.error(TAG, "个人信息保存成功");
                ToastUtils.show2(this, getString(StringResources.save_success));
                finish();
            } else {
                BaseLOG.error(TAG, "个人信息保存失败");
                ToastUtils.show2(this, getString(StringResources.save_fail));
            }
        }else if(urlId==StringResources.upload_avatar_file) {

            // The loading dialog opened in processSelectedImage is closed whatever the upload
            // outcome.
            dismissLoading();

            if(code == 200) {
                if(data!=null){
                    // The server returns the new avatar URL in the JSON field "avatar"; without it
                    // nothing is applied.
                    String avatar = JSON.parseObject(data.toString()).getString("avatar");
                    if(avatar != null) {
                        BaseLOG.debug(TAG, "头像上传成功,返回url:" + avatar);
                        // The new picture is shown only now, after the server accepted it, so a
                        // failed upload leaves the old avatar on screen.
                        if(currentBitmap != null){
                            cvAvatar.setImageBitmap(currentBitmap);
                        }
                        // tmp.jpg is moved onto avatar.jpg so the next loadAvatarFromLocal shows
                        // the new picture.
                        if(tmpAvatarFilePath != null){
                            saveAvatarLocally(tmpAvatarFilePath);
                        }

                        // The URL is kept in the record and saved at once, outside the save
                        // button's flow.
                        this.table.setAvatar(avatar);
                        this.table.save();
                    }
                }
            } else {
                BaseLOG.warn(TAG, "头像上传失败");
                ToastUtils.show2(this, getString(StringResources.avatar_upload_fail));
            }
        }
    }

    // 保存用户信息
    public void saveUserinfo(UserInfoTable table){
        // The network is checked before validation, so offline the user sees only the network
        // toast, even with missing fields.
        if(BaseNetUtils.isNetworkAvailable(this)) {
            if (checkValid()) {
                BaseLOG.error(TAG, "保存个人信息");

                // The seven validated fields are copied into the survey bean and stored in
                // preferences under the user id before the record is sent.
                UserSurveyBean lastUserSurvey = UserSurveyBean.getInstance();
                lastUserSurvey.setMeasuredUserName(nickName);
                lastUserSurvey.setGender(this.gender);
                lastUserSurvey.setBirthDay(birthDay);
                lastUserSurvey.setHeightCm(heightCm);
                lastUserSurvey.setWeightKg(this.weightKg);
                lastUserSurvey.setHypertensionFlag(this.hyper);
                lastUserSurvey.setTakingMedicationFlag(medicine);
                SPPreferenceStoreCollection.setLastUserSurvey(this, SPPreferenceStoreCollection.getUserId(this), lastUserSurvey);

                // With a null record the preferences are updated but nothing is sent; otherwise
                // the record is saved locally straight after the send, without waiting for the
                // reply.
                if(table != null) {
                    BaseLOG.debug(TAG, "保存的table " + table);
                    NetAction.saveUserInfo(table, this);

                    table.save();
                }
            }
        }else{
            ToastUtils.show2(this, getString(StringResources.check_network));
        }
    }

    public void setAvatar(){
        // Returns early while the chooser is showing so a double tap cannot stack dialogs;
        // otherwise a new dialog is built each time, where source 1 is the gallery and source 2
        // the camera.
        if(dialogSelectAvatar != null && dialogSelectAvatar.isShowing()){
            return;
        }
        dialogSelectAvatar = new DialogSelectAvatar(this, new DialogSelectAvatar.OnAvatarSelectListener() {
            @Override
            public void onSourceSelected(int source) {
                if (source == 1) {
                    setAvatarFromGallery();
                } else if (source == 2) {
                    BaseLOG.debug(TAG, "通过相机");
                    setAvatarByCamera();
                }
            }
        });
        dialogSelectAvatar.show();
    }

    public void setBirth(){
        if(dialogBirth != null && dialogBirth.isShowing()){
            return;
        }
        // yyyy-MM-dd pads month and day to two digits, so month 5 and day 9 end in "-05-09"; that
        // same text is later split to preset the dialog.
        dialogBirth = new DialogBirth(this, StyleRes.CustomMainDialog, new DialogBirth.OnDateSelectedListener(){
            @Override
            public void onDateSelected(int year, int month, int day) {
                BaseLOG.error(TAG, year+" "+month+" "+day);
                LocalDate localDate = LocalDate.of(year, month, day);
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                String formattedDate = localDate.format(formatter);
                birthDay = formattedDate;
                BaseLOG.debug(TAG, "birthDay "+birthDay);
                viewBirth.setMsg(birthDay);

                // Each dialog writes straight into table, so saveUserinfo sends the change.
                table.setBirthDay(birthDay);
            }
        });

        // Presetting relies on the shown text being in yyyy-MM-dd form, as written by
        // onDateSelected or loaded from the record; with no text the dialog opens on its own
        // default.
        String msg = viewBirth.getMsg();
        if(msg!=null) {
            String[] sp = msg.split("-");
            dialogBirth.setDefault(Integer.parseInt(sp[0]), Integer.parseInt(sp[1]), Integer.parseInt(sp[2]));
        }
        dialogBirth.show();
    }

    public void setGender(){
        if(dialogGender != null && dialogGender.isShowing()){
            return;
        }
        dialogGender = new DialogGender(this, StyleRes.CustomMainDialog, new DialogGender.OnGenderSelectedListener(){
            @Override
            public void onGenderSelected(String gender) {
                // "0" is shown as male and any other value as female; the loaders instead match
                // "0" and "1" only.
                UserInfoActivity.this.gender = gender;
                viewGender.setMsg(UserInfoActivity.this.gender.equals("0") ? getString(StringResources.public_man) : getString(StringResources.public_woman));

                table.setSex(gender);
            }
        });

        // Presets the dialog with the current gender, which is null when none is set yet.
        dialogGender.setGender(gender);
        dialogGender.show();
    }

    public void setHeight(){
        if(dialogHeight != null && dialogHeight.isShowing()){
            return;
        }

        dialogHeight = new DialogHeight(this);
        dialogHeight.setTitle(getString(StringResources.public_height));
        dialogHeight.setOnDialogClickListener(new DialogHeight.OnHeightSelectedListener(){

            @Override
            public void onHeightSelected(int height) {
                // The height is kept as a decimal string, so 172 becomes "172" and is shown as
                // "172cm".
                heightCm = ""+height;
                viewHeight.setMsg(heightCm+"cm");

                table.setHeightCm(heightCm);
            }
        });
        dialogHeight.setDefault(heightCm);
        dialogHeight.show();
    }

    public void setHypertension(){
        if(dialogHypertension != null && dialogHypertension.isShowing()){
            return;
        }
        dialogHypertension = new DialogHypertension(
                this,
                StyleRes.CustomMainDialog,
                getString(StringResources.whether_hypertension),
                new DialogHypertension.OnHypertensionSelectedListener() {
                    @Override
                    public void onHypertensionSelected(boolean isHypertensive) {
                        // The flag is stored as "1" for yes and "0" for no, the same codes the
                        // loaders read back.
                        hyper = isHypertensive ? "1" : "0";
                        viewHypertension.setMsg(isHypertensive ? getString(StringResources.public_true) : getString(StringResources.public_false));

                        table.setHypertensionFlag(hyper);
                    }
                });

        dialogHypertension.setDefault(hyper);
        dialogHypertension.show();
    }

    public void setMedicine(){
        if(dialogMedicine != null && dialogMedicine.isShowing()){
            return;
        }
        dialogMedicine = new DialogMedicine(
                this, StyleRes.CustomMainDialog,
                getString(StringResources.whether_take_medicine),
                new DialogMedicine.ChoiceListener() {
            @Override
            public void onChoice(boolean isChecked) {
                // Stored with the same "1"/"0" codes as the hypertension flag.
                medicine = isChecked ? "1" : "0";

                table.setTakingMedicationFlag(medicine);

                viewMedicine.setMsg(isChecked ? getString(StringResources.public_true) : getString(StringResources.public_false));
            }
        });

        dialogMedicine.setDefault(medicine);
        dialogMedicine.show();
    }

    public void setName(){
        if(dialogName != null && dialogName.isShowing()){
            return;
        }
        dialogName = new DialogName(this, StyleRes.CustomMainDialog, new DialogName.NameListener(){
            @Override
            public void onNameConfirmed(String name) {
                BaseLOG.error(TAG, "name "+name);
                // The name is stored as typed; a blank name is only rejected later by checkValid.
                nickName = name;
                viewName.setMsg(name);

                table.setNickName(name);
            }
        });

        dialogName.setName(this.nickName);
        dialogName.show();
    }

    public void setWeight(){
        if(dialogWeight != null && dialogWeight.isShowing()){
            return;
        }
        dialogWeight = new DialogWeight(this);
        dialogWeight.setTitle(getString(StringResources.public_weight));
        dialogWeight.setOnDialogClickListener(new DialogWeight.WeightSelectListener(){

            @Override
            public void onWeightSelected(int weight) {
                // Same as height: 65 becomes "65" and is shown as "65kg".
                weightKg = ""+weight;
                viewWeight.setMsg(weight+"kg");

                table.setWeightKg(weightKg);
            }
        });
        dialogWeight.setDefault(weightKg);
        dialogWeight.show();
    }

    public void showExplainCameraPermission(Context context) {
        // The left button just closes the explanation; the right one asks for camera permission
        // (type 3).
        DialogExplanation dialogExplanation = new DialogExplanation(context, new DialogExplanation.ExplanationListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                requestCameraPermission(UserInfoActivity.this);
            }
        });
        dialogExplanation.setTitle(getString(StringResources.requires_permission));
        dialogExplanation.setMsg(getString(StringResources.permission5));
        dialogExplanation.setLeft(getString(StringResources.public_not_authorization));
        dialogExplanation.setRight(getString(StringResources.public_authorization));
        dialogExplanation.show();
    }

    public void showExplainImagePermission(Context context) {
        // The right button asks for permission type 1, the storage request handled in
        // onRequestPermissionsResult.
        DialogExplanation dialogExplanation = new DialogExplanation(context, new DialogExplanation.ExplanationListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                requestImagePermission(UserInfoActivity.this);
            }
        });
        dialogExplanation.setTitle(getString(StringResources.requires_permission));
        dialogExplanation.setMsg(getString(StringResources.permission7));
        dialogExplanation.setLeft(getString(StringResources.public_not_authorization));
        dialogExplanation.setRight(getString(StringResources.public_authorization));
        dialogExplanation.show();
    }

    public void showGoSettings(Context context, String text) {
        // Shown when a permission was refused for good; the right button opens the app details
        // settings, the left one closes it.
        DialogExplanation dialogExplanation = new DialogExplanation(context, new DialogExplanation.ExplanationListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                openAppSettings();
            }
        });
        dialogExplanation.setTitle(getString(StringResources.requires_permission));
        dialogExplanation.setMsg(text);
        dialogExplanation.setLeft(getString(StringResources.public_cancel));
        dialogExplanation.setRight(getString(StringResources.go_to_settings));
        dialogExplanation.show();
    }

    public void showLoading(){
        // Guarded against showing the same dialog twice when two uploads start close together.
        if(loading != null && !loading.isShowing()){
            loading.show();
        }
    }


    /**
     * If no record exists, every field stays null, so checkValid stops at the name; the edit
     * dialogs then write into a new record for the signed-in user.
     */
    public void loadUserInfoFromLocal(){
        // A stored record is reused; otherwise a new one is created for the signed-in user's id so
        // the dialogs have a record to write into.
        table = UserInfoTable.getInstance();
        BaseLOG.debug(TAG, "本地个人信息 table "+table);
        if(table == null){
            table = new UserInfoTable();
            table.setUserId(SPPreferenceStoreCollection.getUserId(this));
        }

        if(table != null){

            // 头像
            loadAvatarFromLocal(avatarName);

            // id
            long userId = table.getUserId();
            // The user id is shown even for a new record.
            tvId.setText(String.valueOf(userId));

            // 电话号码
            String phoneNumber = table.getPhonenumber();
            String pcode = table.getPcode();
            // The country code is stripped from the number, then the first three and last four
            // characters are kept around "****": "+15550001234" with code "+1" gives
            // "555****1234". A stripped number shorter than seven characters does not match and is
            // shown in full.
            if(phoneNumber!=null && pcode !=null && !phoneNumber.isEmpty()) {
                tvPhoneNumber.setVisibility(View.VISIBLE);
                tvPhoneNumber.setText(phoneNumber.replace(pcode, "").replaceAll("^(.{3}).*(.{4})$", "$1****$2"));
            }else{
                tvPhoneNumber.setVisibility(View.GONE);
            }

            // 邮箱
            String email = table.getEmail();
            if(email!=null && !email.isEmpty()) {
                tvEmail.setVisibility(View.VISIBLE);
                // Keeps the first character and the one before "@" plus the domain: "abcdef@host"
                // gives "a****f@host"; a one-character local part does not match and the address
                // is shown unmasked.
                tvEmail.setText(email.replaceAll("^(.).*(.@.*)$", "$1****$2"));
            }else{
                tvEmail.setVisibility(View.GONE);
            }

            // 昵称
            nickName = table.getNickName();
            if (nickName != null) {
                viewName.setMsg(nickName);
            }

            // 生日
            birthDay = table.getBirthDay();
            if (birthDay != null) {
                viewBirth.setMsg(birthDay);
            }

            // 性别
            gender = table.getSex();
            // Only "0" and "1" change the gender text; any other value leaves the row as it was.
            if ("0".equals(gender)) {
                viewGender.setMsg(getString(StringResources.public_man));
            } else if ("1".equals(gender)) {
                viewGender.setMsg(getString(StringResources.public_woman));
            }

            // 身高
            heightCm = table.getHeightCm();
            if (heightCm != null) {
                viewHeight.setMsg(heightCm + "cm");
            }

            // 体重
            weightKg = table.getWeightKg();
            if (weightKg != null) {
                viewWeight.setMsg(weightKg + "kg");
            }

            // 是否高血压
            hyper = table.getHypertensionFlag();
            if(hyper != null){
                if(hyper.equals("0")){
                    viewHypertension.setMsg(getString(StringResources.public_false));
                }else if(hyper.equals("1")){
                    viewHypertension.setMsg(getString(StringResources.public_true));
                }
            }

            // 是否服药
            medicine = table.getTakingMedicationFlag();
            if(medicine != null){
                if(medicine.equals("0")){
                    viewMedicine.setMsg(getString(StringResources.public_false));
                }else if(medicine.equals("1")){
                    viewMedicine.setMsg(getString(StringResources.public_true));
                }
            }
        }

    }

    /**
     * The server values go into the fields (nickName, birthDay and the rest) as well as the views,
     * so checkValid and saveUserinfo use them.
     */
    public void updateUserInfoFromServer(UserInfoTable table) {
        // 头像
        String avatarUrl = table.getAvatar();
        // The avatar download starts only for a non-empty URL; the locally cached picture stays on
        // screen until it finishes.
        if(avatarUrl!=null && !avatarUrl.isEmpty()) {
            loadAvatarFromServer(avatarUrl);
        }

        // id
        long userId = table.getUserId();
        tvId.setText(String.valueOf(userId));

        // 电话号码
        String phoneNumber = table.getPhonenumber();
        String pcode = table.getPcode();
        // Unlike the local loader, an empty phone number still shows the row, as long as both
        // values are non-null.
        if(phoneNumber !=null && pcode !=null) {
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvPhoneNumber.setText(phoneNumber.replace(pcode, "").replaceAll("^(.{3}).*(.{4})$", "$1****$2"));
        }else{
            tvPhoneNumber.setVisibility(View.GONE);
        }

        // 邮箱
        String email = table.getEmail();
        if(email!=null && !email.isEmpty()) {
            tvEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(email.replaceAll("^(.).*(.@.*)$", "$1****$2"));
        }else{
            tvEmail.setVisibility(View.GONE);
        }

        // 昵称
        nickName = table.getNickName();
        // These assignments replace the values loaded from the local record, including with null
        // where the server sent none.
        if (nickName != null) {
            viewName.setMsg(nickName);
        }

        // 生日
        birthDay = table.getBirthDay();
        if (birthDay != null) {
            viewBirth.setMsg(birthDay);
        }

        // 性别
        gender = table.getSex();
        if ("0".equals(gender)) {
            viewGender.setMsg(getString(StringResources.public_man));
        } else if ("1".equals(gender)) {
            viewGender.setMsg(getString(StringResources.public_woman));
        }

        // 身高
        heightCm = table.getHeightCm();
        if (heightCm != null) {
            viewHeight.setMsg(heightCm + "cm");
        }

        // 体重
        weightKg = table.getWeightKg();
        if (weightKg != null) {
            viewWeight.setMsg(weightKg + "kg");
        }

        // 是否高血压
        hyper = table.getHypertensionFlag();
        if(hyper != null){
            if(hyper.equals("0")){
                viewHypertension.setMsg(getString(StringResources.public_false));
            }else if(hyper.equals("1")){
                viewHypertension.setMsg(getString(StringResources.public_true));
            }
        }

        // 是否服药
        medicine = table.getTakingMedicationFlag();
        if(medicine != null){
            if(medicine.equals("0")){
                viewMedicine.setMsg(getString(StringResources.public_false));
            }else if(medicine.equals("1")){
                viewMedicine.setMsg(getString(StringResources.public_true));
            }
        }
    }

    public void loadAvatarFromLocal(String avatarName){
        BaseLOG.debug(TAG, "从本地加载头像");
        // The avatar lives in the external cache under the path_avatar folder and a subfolder
        // named by user id, so each account keeps its own picture.
        long userId = SPPreferenceStoreCollection.getUserId(this);
        File dir = BaseFileUtils.getExternalCacheSubDir(this, getString(StringResources.path_avatar) + File.separator + userId);
        File file = new File(dir, avatarName);

        BaseLOG.debug(TAG, "localAvatar exist?"+file.exists());
        // A zero-length file is skipped; decodeFile returns null for unreadable data, which leaves
        // currentBitmap null.
        if(file.exists() && file.length()>0){
            Bitmap localBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            BaseLOG.debug(TAG, "localBitmap "+file);
            currentBitmap = localBitmap;
            cvAvatar.setImageBitmap(localBitmap);
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 over avatar.jpg in the per-user folder; a failed
     * write is only printed.
     */
    public void saveAvatarLocally(Bitmap bitmap) {
        long userId = SPPreferenceStoreCollection.getUserId(this);
        File dir = BaseFileUtils.getExternalCacheSubDir(this, getString(StringResources.path_avatar) + File.separator + userId);
        File file = new File(dir, avatarName);

        file.exists();

        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void loadAvatarFromServer(String avatar){
        // The blocking OkHttp call runs on a new thread because network access is not allowed on
        // the UI thread; a failed request or read is only logged.
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(avatar)
                    .build();

            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    // decodeStream returns null when the body is not an image, and then nothing is
                    // shown or saved.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if(bitmap != null) {
                        runOnUiThread(() -> {
                            // A pixel comparison serves as the change check. Only a bitmap that
                            // differs from the current one replaces the shown avatar and rewrites
                            // avatar.jpg. onDestroy recycles currentBitmap, so a late reply stops.
                            if(isDestroyed()) {
                                return;
                            }
                            if(currentBitmap!=null) {
                                if(!currentBitmap.sameAs(bitmap)) {
                                    cvAvatar.setImageBitmap(bitmap);
                                    saveAvatarLocally(bitmap);
                                }
                            }else{
                                cvAvatar.setImageBitmap(bitmap);
                                saveAvatarLocally(bitmap);
                            }
                        });
                    }
                }
            } catch (IOException e) {
                BaseLOG.debug(TAG, "e "+e.toString());
                e.printStackTrace();
            }
        }).start();
    }

    public void processSelectedImage(Uri imageUri) {
        // Decoding runs on a worker thread since getBitmap reads the whole image through the
        // content resolver; an IOException ends the attempt with no upload and no loading dialog.
        new Thread(() -> {
            try {
                // 获取图片的 Bitmap
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                currentBitmap = bitmap;

                // The loading dialog and upload start on the UI thread, and the dialog is closed
                // again when the upload reply reaches response().
                runOnUiThread(() -> {
                    showLoading();
                    uploadAvatar(bitmap);
                });
            } catch (IOException e) {
                e.printStackTrace(); // 处理异常
            }
        }).start(); // 启动线程
    }

    public void processSelectedImage(String url){
        // Same as the URI version but decodes the captured photo from its file path.
        new Thread(() -> {
            try {
                // 获取图片的 Bitmap
                Bitmap bitmap = BitmapFactory.decodeFile(url);
                currentBitmap = bitmap;

                runOnUiThread(() -> {
                    showLoading();
                    uploadAvatar(bitmap);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void uploadAvatar(Bitmap bitmap){
        long userId = SPPreferenceStoreCollection.getUserId(this);
        // tmp.jpg goes in the same folder as avatar.jpg because the later move targets avatar.jpg
        // in the temp file's parent folder.
        File dir = BaseFileUtils.getExternalCacheSubDir(this, getString(StringResources.path_avatar) + File.separator + userId);
        File file = new File(dir, "tmp.jpg");

        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

            tmpAvatarFilePath = file.getAbsolutePath();
            // The upload reply reaches response() under upload_avatar_file; a failure while
            // writing tmp.jpg is printed and nothing is uploaded.
            NetAction.uploadAvatarFile(tmpAvatarFilePath, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the file has been moved, replacing any existing avatar.jpg; false if the
     * path does not exist, is a folder, or the move throws.
     */
    public boolean saveAvatarLocally(String filePath){
        try {
            File file = new File(filePath);
            if (file.exists() && !file.isDirectory()) {
                // 目标文件路径
                Files.move(Paths.get(filePath), Paths.get(file.getParent(), avatarName), StandardCopyOption.REPLACE_EXISTING);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
}
