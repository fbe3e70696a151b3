package com.health.phone.mine;

import static com.health.phone.mine.Mine.click;
import static com.health.phone.mine.Mine.clickIn;
import static com.health.phone.mine.Mine.dialog;
import static com.health.phone.mine.Mine.nextStarted;
import static com.health.phone.mine.Mine.string;
import static com.health.phone.mine.Mine.toast;
import static com.health.phone.mine.Mine.typeIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;
import com.health.phone.TestServer;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.ui.mine.activity.UserInfoActivity;
import com.health.phone.ui.view.CustomViewUserInfoItem;
import com.health.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Signs in, builds the activity through create, start and resume, then blocks until the name
     * row has a message, which is taken as the sign that the server's profile has arrived; tests
     * that build the activity themselves must wait on their own condition instead.
     */
    private UserInfoActivity open(String email) {
        Mine.signInAndOpenMain(server, email);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The server's profile reaches the rows.
        TestServer.waitFor(() -> msg(screen, ResourceIds.view_name) != null);
        return screen;
    }

    /**
     * The cast holds only for ids of CustomViewUserInfoItem rows; any other view throws
     * ClassCastException.
     */
    private static String msg(Activity screen, int id) {
        return ((CustomViewUserInfoItem) screen.findViewById(id)).getMsg();
    }

    /**
     * Picks a value on one of the dialog's wheels by setting its default value rather than
     * scrolling it.
     */
    private static void wheel(Dialog dialog, int id, int value) {
        ((NumberWheelView) dialog.findViewById(id)).setDefaultValue(value);
    }

    /**
     * Edits every row once and saves. The expected strings trace the encoding: the woman choice is
     * saved as sex "1", yes to hypertension as "1" and no to medication as "0", and the wheels
     * 1980, 3 and 7 become the zero-padded "1980-03-07".
     */
    @Test
    public void editEachFieldAndSave() {
        UserInfoActivity screen = open("profile@example.com");
        // Looked up before saving; the asserts below read its profile afterwards, so they see the
        // values the save wrote.
        StandInServer.User user = server.server.findUser("email", "profile@example.com");

        click(screen, ResourceIds.view_name);
        typeIn(dialog(), ResourceIds.et_name, "Bob");
        clickIn(dialog(), ResourceIds.btn_sure);
        click(screen, ResourceIds.view_birth);
        Dialog birth = dialog();
        wheel(birth, ResourceIds.wheel_year, 1980);
        wheel(birth, ResourceIds.wheel_month, 3);
        wheel(birth, ResourceIds.wheel_day, 7);
        clickIn(birth, ResourceIds.btn_sure);
        click(screen, ResourceIds.view_gender);
        clickIn(dialog(), ResourceIds.fl_woman);
        click(screen, ResourceIds.view_height);
        NumberWheelView heights = dialog().findViewById(ResourceIds.wheel);
        // Heights run from 100 to 250 cm, so nothing out of range can be picked.
        assertEquals(100, heights.getData().get(0));
        assertEquals(250, heights.getData().get(heights.getData().size() - 1));
        // With no height chosen yet, the wheel starts on 165.
        assertEquals(165, (int) heights.getCurrentItem());
        wheel(dialog(), ResourceIds.wheel, 172);
        clickIn(dialog(), ResourceIds.btn_sure);
        click(screen, ResourceIds.view_weight);
        NumberWheelView weights = dialog().findViewById(ResourceIds.wheel);
        assertEquals(40, weights.getData().get(0));
        assertEquals(250, weights.getData().get(weights.getData().size() - 1));
        wheel(dialog(), ResourceIds.wheel, 65);
        clickIn(dialog(), ResourceIds.btn_sure);
        click(screen, ResourceIds.view_hypertension);
        clickIn(dialog(), ResourceIds.btn_true);
        click(screen, ResourceIds.view_medicine);
        clickIn(dialog(), ResourceIds.btn_false);

        click(screen, ResourceIds.btn_save);
        // Nothing about the save is checked until the screen is finishing, which is the point at
        // which the success toast is expected.
        TestServer.waitFor(screen::isFinishing);
        assertEquals(string(StringResources.save_success), toast());
        assertEquals("Bob", user.profile.getString("nickName"));
        assertEquals("1980-03-07", user.profile.getString("birthDay"));
        assertEquals("1", user.profile.getString("sex"));
        assertEquals("172", user.profile.getString("heightCm"));
        assertEquals("65", user.profile.getString("weightKg"));
        assertEquals("1", user.profile.getString("hypertensionFlag"));
        assertEquals("0", user.profile.getString("takingMedicationFlag"));

        // Shown again on return.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("Bob", msg(again, ResourceIds.view_name));
        assertEquals("1980-03-07", msg(again, ResourceIds.view_birth));
        assertEquals("172cm", msg(again, ResourceIds.view_height));
        assertEquals(string(StringResources.public_woman), msg(again, ResourceIds.view_gender));
    }

    /**
     * The profile is changed on the server after sign-in, so this passes only if the screen loads
     * the server's copy. Waiting for the birthday 1975-05-05, not the name row as open() does,
     * proves that copy arrived. The saved birthday then proves the untouched field went back
     * unchanged, while the new name also reached UserInfoTable.
     */
    @Test
    public void theServersProfileIsWhatTheScreenEditsAndSaves() {
        Mine.signInAndOpenMain(server, "complete@example.com");
        StandInServer.User user = server.server.findUser("email", "complete@example.com");
        // Completed elsewhere after the Mine tab cached the profile.
        user.profile.put("birthDay", "1975-05-05");
        user.profile.put("heightCm", "180");
        user.profile.put("weightKg", "80");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestServer.waitFor(() -> "1975-05-05".equals(msg(screen, ResourceIds.view_birth)));

        click(screen, ResourceIds.view_name);
        typeIn(dialog(), ResourceIds.et_name, "Carol");
        clickIn(dialog(), ResourceIds.btn_sure);
        click(screen, ResourceIds.btn_save);
        TestServer.waitFor(screen::isFinishing);
        assertEquals("Carol", user.profile.getString("nickName"));
        assertEquals("1975-05-05", user.profile.getString("birthDay"));
        assertEquals("Carol", UserInfoTable.getInstance().getNickName());
    }

    @Test
    public void editsWorkOfflineWithoutALocalProfile() {
        server.signIn("offline@example.com");
        // With the server stopped after sign-in, no profile is fetched, yet the rows must still
        // take edits locally.
        server.server.stop();
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(screen, ResourceIds.view_name);
        typeIn(dialog(), ResourceIds.et_name, "Dan");
        clickIn(dialog(), ResourceIds.btn_sure);
        click(screen, ResourceIds.view_gender);
        clickIn(dialog(), ResourceIds.fl_man);
        assertEquals("Dan", msg(screen, ResourceIds.view_name));
        assertEquals(string(StringResources.public_man), msg(screen, ResourceIds.view_gender));
    }

    /**
     * A name made only of spaces is refused with a toast while its dialog stays open; saving is
     * then refused because the birthday is missing.
     */
    @Test
    public void emptyNameAndMissingFieldsAreRefused() {
        UserInfoActivity screen = open("missing@example.com");
        StandInServer.User user = server.server.findUser("email", "missing@example.com");

        click(screen, ResourceIds.view_name);
        typeIn(dialog(), ResourceIds.et_name, "   ");
        clickIn(dialog(), ResourceIds.btn_sure);
        assertEquals(string(StringResources.pelase_input_valid_name), toast());
        assertTrue(dialog().isShowing());
        // The name dialog is closed by hand before save is clicked.
        clickIn(dialog(), ResourceIds.btn_close);

        // A new user has no birthday yet: saving stops there and nothing is sent.
        click(screen, ResourceIds.btn_save);
        assertEquals(string(StringResources.please_select_birth), toast());
        assertFalse(screen.isFinishing());
        assertEquals("user" + user.id, user.profile.getString("nickName"));
    }

    @Test
    public void avatarFromGalleryIsUploadedAndServedBack() throws Exception {
        UserInfoActivity screen = open("album@example.com");
        StandInServer.User user = server.server.findUser("email", "album@example.com");
        byte[] picture = Mine.jpeg(Color.BLUE);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));

        click(screen, ResourceIds.cv_avatar);
        clickIn(dialog(), ResourceIds.ll_album);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        String prefix = server.server.url() + "/avatar/" + user.id + "/";
        // The null check comes first because getAvatar() can be null until the upload lands.
        TestServer.waitFor(() -> UserInfoTable.getInstance().getAvatar() != null
                && UserInfoTable.getInstance().getAvatar().startsWith(prefix));
        String url = user.profile.getString("avatar");
        assertEquals(url, UserInfoTable.getInstance().getAvatar());
        // The stored URL is fetched from the server and must yield at least one byte.
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // The picture is kept as avatar.jpg in the external cache dir under the path_avatar folder
        // plus the user id, with no tmp.jpg left beside it.
        File dir = new File(screen.getExternalCacheDir(), string(StringResources.path_avatar) + "/" + user.id);
        assertTrue(new File(dir, "avatar.jpg").length() > 0);
        assertFalse(new File(dir, "tmp.jpg").exists());
    }

    /**
     * The explanation dialog's right button must lead to a CAMERA request with code 3. The grant
     * is then set on the application and the result delivered by hand, after which an
     * ACTION_IMAGE_CAPTURE intent is expected whose output Uri comes from the app's file provider.
     */
    @Test
    public void cameraPictureAfterThePermissionIsGranted() throws Exception {
        UserInfoActivity screen = open("camera@example.com");
        StandInServer.User user = server.server.findUser("email", "camera@example.com");
        frontCameraAndDcim(screen);

        click(screen, ResourceIds.iv_modify_avatar);
        clickIn(dialog(), ResourceIds.ll_camera);
        // First the explanation, then the system asks (request code 3).
        clickIn(dialog(), ResourceIds.btn_right);
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(3, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.tp.tptcare.android.phone.fileprovider", output.getAuthority());
        // The app has made exactly one file in DCIM for the camera to fill; the test writes a JPEG
        // there in place of the camera app, then returns RESULT_OK with no data.
        File[] taken = dcim().listFiles();
        assertEquals(1, taken.length);
        try (FileOutputStream out = new FileOutputStream(taken[0])) {
            out.write(Mine.jpeg(Color.GREEN));
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        // Done once the profile's avatar points at the server.
        TestServer.waitFor(() -> user.profile.getString("avatar").startsWith(server.server.url()));
    }

    @Test
    public void refusedCameraPermissionLeadsToTheSettings() throws Exception {
        UserInfoActivity screen = open("nocamera@example.com");
        frontCameraAndDcim(screen);

        click(screen, ResourceIds.iv_modify_avatar);
        clickIn(dialog(), ResourceIds.ll_camera);
        clickIn(dialog(), ResourceIds.btn_right);
        screen.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        assertEquals(0, dcim().listFiles().length);
    }

    private static File dcim() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /** The phone has a front camera, and the public DCIM folder exists in the external storage. */
    private static void frontCameraAndDcim(Context context) {
        // Points the public directories at the external storage root, so DCIM resolves under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // One camera, registered with id "1", facing the front.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(front)).set(CameraCharacteristics.LENS_FACING,
                CameraCharacteristics.LENS_FACING_FRONT);
        ((ShadowCameraManager) Shadow.extract(context.getSystemService(CameraManager.class))).addCamera("1", front);
        // Created up front because File.listFiles() on a missing folder returns null, on which the
        // length checks in the tests would throw.
        dcim().mkdirs();
    }
}
