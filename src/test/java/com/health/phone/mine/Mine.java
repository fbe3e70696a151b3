package com.health.phone.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.ResourceIds;

import com.health.phone.TestServer;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/** Small helpers for the Mine tests: clicks, typing, dialogs, started screens and a signed-in user. */
final class Mine {
    private Mine() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs a new user in by email and opens the main screen, whose Mine tab fetches the profile
     * into the local table. Returns the main screen.
     */
    static MainActivity signInAndOpenMain(TestServer server, String email) {
        server.signIn(email);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits only for some profile to be in the local table, not for this user's id.
        TestServer.waitFor(() -> UserInfoTable.getInstance() != null);
        return main;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return app().getString(id);
    }

    /** The dialog shown last (it must be showing). */
    static Dialog dialog() {
        // Only a non-null dialog is checked, not that it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static void typeIn(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static String toast() {
        // The text is read from tv_toast in the toast's own view, so this fails if no toast has
        // been shown yet.
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(ResourceIds.tv_toast)).getText().toString();
    }

    /** Runs the replies until a toast with this text shows. */
    static void awaitToast(String text) {
        // The null check comes first because toast() cannot read a missing toast.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals(text));
    }

    /**
     * Each call takes the next started activity off the queue, so every started intent can be read
     * only once.
     */
    static Intent nextStartedOrNull() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static Intent nextStarted() {
        Intent intent = nextStartedOrNull();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Runs the replies until an activity is started. */
    static Intent awaitStarted() {
        // A one-element array carries the intent out of the lambda; it is assigned inside the
        // condition so the intent taken off the queue is not lost.
        Intent[] started = new Intent[1];
        TestServer.waitFor(() -> (started[0] = nextStartedOrNull()) != null);
        return started[0];
    }

    static String startedClass(Intent intent) {
        // Implicit intents such as ACTION_PICK have no component, so their action is returned
        // instead.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** A small JPEG of one colour. */
    static byte[] jpeg(int color) {
        // The picture is 24 by 24 and saved at quality 100, so its centre pixel keeps the colour
        // the checks look for.
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
