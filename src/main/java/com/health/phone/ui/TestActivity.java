/*
 * A scratch screen that logs storage paths, screen sizes in dp and permission state, and offers
 * contact-picking and WebView experiments. onCreate shows the layout and adds overscroll to the
 * horizontal scroller. It then logs several app and public directories and creates one timestamped
 * JPEG temp file in the public DCIM area. test launches a phone-contact picker, and
 * onActivityResult reads the picked name and number from the first returned row and logs them.
 * testWebview wires a button to webTest, which loads a fixed page inside the layout's WebView; the
 * static helpers only convert DisplayMetrics pixels to dp.
 */
package com.health.phone.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.utils.BaseFileUtils;
import com.health.phone.base.utils.BaseLOG;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class TestActivity extends BaseTitleActivity {

    private static final String TAG = TestActivity.class.getSimpleName() + "...";

    /**
     * Returns a new empty file named like JPEG_<yyyyMMdd_HHmmss>_<random>.jpg, or null if creation
     * throws IOException.
     */
    private File createImageFile() {
        BaseLOG.debug(TAG, "创建文件");
        // The timestamp uses the device's default locale and has one-second resolution, so two
        // calls in the same second differ only by the random part added below.
        final String timeStamp = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.getDefault()
        ).format(new Date());
        final String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "camera");
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // A regular file named camera also fails isDirectory, so in that case too the DCIM root is
        // used instead of the subfolder.
        if (!storageDir.exists() || !storageDir.isDirectory()) {
            storageDir = file;
        }

        BaseLOG.debug(TAG, "storageDir " + storageDir);

        File image = null;
        try {
            // createTempFile inserts a unique random string between prefix and suffix and really
            // creates the file on disk, so each call leaves a new zero-byte file behind.
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (image != null) {
            String mCurrentPhotoPath = image.getAbsolutePath();
        }

        return image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("test");
        setContentView(LayoutRes.activity_test);

        int densityDpi = getResources().getDisplayMetrics().densityDpi;

        BaseLOG.debug(TAG, "w " + getScreenWidthDp(this));
        HorizontalScrollView scrollView = findViewById(ResourceIds.scroll);
        // The null check lets onCreate run with a layout that lacks this id; overscroll is
        // attached only when the view exists.
        if (scrollView != null) {
            OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        }

        File file = BaseFileUtils.getExternalCacheSubDir(this, Environment.DIRECTORY_PICTURES);
        String dirPath = BaseFileUtils.getExternalFilesDirPath(this, "camera");
        File externalFileDir = BaseFileUtils.getMountedCacheDir(this, Environment.DIRECTORY_DCIM);
        File sdcardExternalFileDir = BaseFileUtils.getExternalPicturesDir(this, Environment.DIRECTORY_DCIM);
        File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "camera2");
        BaseLOG.debug(TAG, "file " + file);
        BaseLOG.debug(TAG, "dirPath " + dirPath);
        BaseLOG.debug(TAG, "file1 " + file1.exists());
        BaseLOG.debug(TAG, "file1 " + file1);
        BaseLOG.debug(TAG, "file1 " + file1.isDirectory());

        BaseLOG.debug(TAG, "externalFileDir " + externalFileDir);
        BaseLOG.debug(TAG, "sdcardExternalFileDir " + sdcardExternalFileDir);

        // Building this log text calls createImageFile, so every onCreate, including one after a
        // configuration change, creates another file in DCIM.
        BaseLOG.debug(TAG, "file2 " + createImageFile());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult");
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Width in dp is pixels divided by the density scale; for example, 1080 px at density 3.0
     * gives 360 dp. The value follows the current orientation.
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels / displayMetrics.density;
    }

    public static float getScreenHeightDp(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels / displayMetrics.density;
    }

    /**
     * The smaller pixel side is taken before dividing, so the result does not depend on
     * orientation: a 1080x2400 screen at density 2.75 gives about 392.7 dp here and 872.7 dp from
     * getLandscapeLongSideDp.
     */
    public static float getLandscapeShortSideDp(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density;
    }

    public static float getLandscapeLongSideDp(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density;
    }

    /**
     * Only logs and requests nothing. It branches on API level, checks READ_MEDIA_IMAGES only on
     * API 33 and above, and checks MANAGE_EXTERNAL_STORAGE on every level.
     */
    public void checkPermission(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 33) {
            Log.d(TAG, "安卓13+");
            int readImagePer = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
            // checkSelfPermission returns only GRANTED or DENIED, so "not DENIED" here means
            // granted.
            if (readImagePer != PackageManager.PERMISSION_DENIED) {
                Log.d(TAG, "can READ_MEDIA_IMAGES");
            } else {
                Log.e(TAG, "can not READ_MEDIA_IMAGES");
            }
        } else if (sdkInt >= 30) {
            Log.d(TAG, "安卓11/12");
        } else {
            Log.d(TAG, "安卓10及以下");
        }
        int read_external_storage_per = ContextCompat.checkSelfPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Logs "1" when MANAGE_EXTERNAL_STORAGE is not granted and "2" when it is.
        if (read_external_storage_per != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "1");
        } else {
            Log.d(TAG, "2");
        }
    }

    private String getPhoneNumber(String contactId) {
        Cursor cursor;
        try {
            // Selects only the NUMBER column of phone rows whose CONTACT_ID equals contactId,
            // passed as a bound selection argument; any exception from the query is rethrown
            // unchecked.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId},
                    null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        BaseLOG.debug(TAG, "cursor " + cursor);
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any returned result carrying an Intent takes this path; a
        // null Intent leaves no URI to query.
        if (data == null) {
            return;
        }
        Uri contactUri = data.getData();
        BaseLOG.debug(TAG, "contactUri " + contactUri);
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        BaseLOG.debug(TAG, "projection " + Arrays.toString(projection));
        // The URI comes from the picker started in test with the phone content type, so its row
        // has both DISPLAY_NAME and NUMBER; a null cursor or an empty result skips the logging.
        Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            BaseLOG.debug(TAG, "cursor " + cursor);
            // getColumnIndex returns -1 for a column the cursor does not contain.
            int nameIndex = cursor.getColumnIndex(projection[0]);
            int numberIndex = cursor.getColumnIndex(projection[1]);
            String displayName = cursor.getString(nameIndex);
            String number = cursor.getString(numberIndex);
            BaseLOG.debug(TAG, "displayName " + displayName);
            BaseLOG.debug(TAG, "number " + number);
        }
    }

    public void test() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // On Android 11 and later, resolveActivity can return null when package visibility hides
        // the picker app. The else branch therefore still tries the launch and shows the toast
        // only if it throws ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1);
        } else {
            try {
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "未找到联系人应用",
                        Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        }
    }

    public void testWebview() {
        // findViewById returns null when btn1 is not in the current layout, and the listener call
        // then throws.
        findViewById(ResourceIds.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webTest();
            }
        });
    }

    public void webTest() {
        WebView webView = findViewById(ResourceIds.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://api.example:8088/yinsi");
    }
}
