package com.health.phone.device;

import android.view.View;
import android.widget.TextView;

import app.resources.ResourceIds;

import com.health.phone.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The Device tab as a user reaches it: the main screen, the Device button of the bottom bar. */
class Tab {

    static MainActivity openDeviceTab() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, ResourceIds.main_navigation_device);
        return main;
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Runs what the click posted to the main looper before returning, so callers see its
        // effect at once.
        ShadowLooper.idleMainLooper();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
