package com.health.phone.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.Arrays;

/**
 * The host's part: Robolectric creates this in PhoneApplication's place (its Test-prefix rule).
 * Android's package manager keeps each uses-permission's android:usesPermissionFlags; Robolectric's
 * parser drops them. This reads them from the installed manifest before the app starts, so that
 * RxAndroidBle sees a BLUETOOTH_SCAN declared neverForLocation as a phone would show it.
 */
public class TestPhoneApplication extends PhoneApplication {

	@Override
	public void onCreate() {
		String android = "http://schemas.android.com/apk/res/android";
		// The internal, mutable record is used so the flags set here reach what the package
		// manager returns.
		PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
		try (XmlResourceParser manifest = getAssets().openXmlResourceParser("AndroidManifest.xml")) {
			for (int event = manifest.next(); event != XmlPullParser.END_DOCUMENT; event = manifest.next()) {
				if (event == XmlPullParser.START_TAG && "uses-permission".equals(manifest.getName())) {
					// Gives -1 for a permission missing from requestedPermissions. The write below
					// then throws, and that error is rethrown as IllegalStateException.
					int index = Arrays.asList(info.requestedPermissions)
							.indexOf(manifest.getAttributeValue(android, "name"));
					// OR keeps the flags Robolectric already set. An absent attribute adds 0 and
					// changes nothing.
					info.requestedPermissionsFlags[index] |= manifest.getAttributeIntValue(android, "usesPermissionFlags", 0);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Called only after the flags are patched, so the app's startup sees them.
		super.onCreate();
	}
}
