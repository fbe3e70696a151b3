/*
 * Robolectric tests of the Mine tab in MainActivity, run against the server that the TestServer
 * rule provides. Each test first edits the signed-in user's server profile (nickname, avatar URL
 * and the picture served there) and then builds the activity. It then polls until the name, the
 * decoded avatar and the avatar file in the external cache all appear. Further tests cover an
 * offline start from that cache, a replaced avatar, a profile that arrives after the activity is
 * destroyed, and the screen each row click starts.
 */
package com.health.phone.mine;

import static com.health.phone.mine.Mine.click;
import static com.health.phone.mine.Mine.nextStarted;
import static com.health.phone.mine.Mine.startedClass;
import static com.health.phone.mine.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.mine.MineFragment;
import com.health.phone.ui.mine.activity.AboutActivity;
import com.health.phone.ui.mine.activity.CvraActivity;
import com.health.phone.ui.mine.activity.DataShareActivity;
import com.health.phone.ui.mine.activity.FamilyContactsActivity;
import com.health.phone.ui.mine.activity.FeedbackActivity;
import com.health.phone.ui.mine.activity.UserInfoActivity;
import com.health.phone.ui.mine.settings.SettingsActivity;
import com.health.server.StandInServer;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own server. signIn
     * and server.server come from this rule.
     */
    @Rule
    public TestServer server = new TestServer();

    /** Signs a user in whose server profile has this nickname and a red avatar. */
    private StandInServer.User signInWithRedAvatar(String email, String nickName) {
        server.signIn(email);
        StandInServer.User user = server.server.findUser("email", email);
        user.profile.put("nickName", nickName);
        // The picture is served first so that the URL stored on the next line already resolves.
        // The profile is changed after signIn but before any activity is built, so the first
        // profile fetch sees these values.
        server.server.download("/avatar/test.jpg", "image/jpeg", Mine.jpeg(Color.RED));
        user.profile.put("avatar", server.server.url() + "/avatar/test.jpg");
        return user;
    }

    @Test
    public void mineTabShowsTheServersNameAndAvatar() {
        StandInServer.User user = signInWithRedAvatar("mine@example.com", "Alice");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(ResourceIds.main_viewpager);
        // Index 2 of the pager adapter must be MineFragment, otherwise the views checked below
        // belong to another tab.
        assertEquals(MineFragment.class, ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getClass());
        ImageView avatar = main.findViewById(ResourceIds.cv_avatar);
        // The cache path is external cache dir, then the path_avatar string, then the user id,
        // then avatar.jpg. For a user with id 7 this gives .../7/avatar.jpg. A length above zero
        // means the download was written.
        File saved = new File(main.getExternalCacheDir(), Mine.string(StringResources.path_avatar) + "/" + user.id + "/avatar.jpg");
        // The download may already be shown when setup returns (the tabs take a while to start).
        TestServer.waitFor(() -> "Alice".equals(text(main, ResourceIds.tv_user_name))
                && showsRed(avatar) && saved.length() > 0);
        // The nickname is also kept in UserInfoTable, which lets the offline start below still
        // show it.
        assertEquals("Alice", UserInfoTable.getInstance().getNickName());

        // Offline, the next start shows the cached name and avatar.
        server.server.stop();
        // With the server stopped, the name and avatar can only come from what the first start
        // stored.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs UI work posted to the main looper during setup, before the views are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Alice", text(again, ResourceIds.tv_user_name));
        Drawable cached = ((ImageView) again.findViewById(ResourceIds.cv_avatar)).getDrawable();
        // The Robolectric shadow records which file a bitmap was decoded from. This proves the
        // avatar came from the saved file.
        assertEquals(saved.getAbsolutePath(), shadowOf(((BitmapDrawable) cached).getBitmap()).getCreatedFromPath());
    }

    /** Whether the view shows the server's avatar (a red picture). */
    private static boolean showsRed(ImageView view) {
        // Until the download is shown, the view may hold no drawable or a non-bitmap one.
        // Returning false lets waitFor keep polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is sampled. JPEG is lossy, so red may not decode to exactly
        // 255,0,0, and ranges are used instead of equality.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void aNewServerAvatarOfTheSameSizeIsShownAndSaved() {
        server.signIn("newpic@example.com");
        StandInServer.User user = server.server.findUser("email", "newpic@example.com");
        server.server.download("/avatar/test.jpg", "image/jpeg", Mine.jpeg(Color.RED));
        user.profile.put("avatar", server.server.url() + "/avatar/test.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File saved = new File(main.getExternalCacheDir(), Mine.string(StringResources.path_avatar) + "/" + user.id + "/avatar.jpg");
        TestServer.waitFor(() -> showsRed(main.findViewById(ResourceIds.cv_avatar)) && saved.length() > 0);

        // The server's avatar becomes a blue picture of the same size; the next start shows and saves it.
        server.server.download("/avatar/test.jpg", "image/jpeg", Mine.jpeg(Color.BLUE));
        // A fresh activity is built so its start fetches the avatar again and finds the blue
        // picture.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView avatar = again.findViewById(ResourceIds.cv_avatar);
        TestServer.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && isBlue(((BitmapDrawable) avatar.getDrawable()).getBitmap()));
        // Checks the file on disk and not only the view, so the cache was overwritten with the new
        // picture.
        assertTrue("the saved avatar is the new one", isBlue(BitmapFactory.decodeFile(saved.getAbsolutePath())));
    }

    /** The profile that comes after the Mine tab is gone is still kept, and its avatar does not crash the app. */
    @Test
    public void profileThatComesAfterLeavingIsKept() {
        signInWithRedAvatar("late@example.com", "Bob");
        // The server answers under its own lock: holding it keeps the replies back until the tab is gone.
        synchronized (server.server) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // Waits until the name view exists, so the tab is built before it is torn down while
            // the server's replies are still held back.
            TestServer.waitFor(() -> main.get().findViewById(ResourceIds.tv_user_name) != null);
            // The whole lifecycle runs to destroy inside the lock, so every reply reaches an
            // activity that is already gone.
            main.pause().stop().destroy();
        }
        // getInstance is checked for null before use. The test passes once the late reply's
        // nickname has been stored.
        TestServer.waitFor(() -> UserInfoTable.getInstance() != null && "Bob".equals(UserInfoTable.getInstance().getNickName()));
        // Time for the avatar download and its posted update.
        BleWatch.settle(2000);
    }

    /**
     * Takes a Bitmap rather than a view, so it works both on the shown drawable and on the file
     * decoded from disk.
     */
    private static boolean isBlue(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60;
    }

    @Test
    public void eachRowOpensItsScreen() {
        MainActivity main = Mine.signInAndOpenMain(server, "rows@example.com");
        // Each row pairs a clickable view id with the activity class its click must start.
        Object[][] rows = {
                {ResourceIds.ll_user_info, UserInfoActivity.class},
                {ResourceIds.ll_contacts, FamilyContactsActivity.class},
                {ResourceIds.view_cvra, CvraActivity.class},
                {ResourceIds.view_data_share, DataShareActivity.class},
                {ResourceIds.view_about, AboutActivity.class},
                {ResourceIds.view_settings, SettingsActivity.class},
                {ResourceIds.view_feedback, FeedbackActivity.class},
        };
        for (Object[] row : rows) {
            click(main, (Integer) row[0]);
            Intent intent = nextStarted();
            // The intent's target class is compared by name against the expected activity.
            assertEquals(((Class<?>) row[1]).getName(), startedClass(intent));
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) row[1], intent).setup().get();
            // A screen that finishes itself during setup, for example on missing extras, fails
            // here.
            assertFalse(screen.isFinishing());
            assertNotNull(screen.getWindow().getDecorView());
        }
        // This row starts no screen. Its click only shows a toast, whose text is compared.
        click(main, ResourceIds.ll_health_report);
        assertEquals("敬请期待!", Mine.toast());
    }
}
