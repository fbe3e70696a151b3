/*
 * Exercises the heart-rate report's ECG screens under Robolectric with native graphics, so views
 * really draw into bitmaps. Tests upload readings to the signed-in account through HrTestUtil,
 * open the report on a date and follow a tab's ECG link. next turns each started intent into a
 * live activity, and the tests check list counts, heart-rate texts and the drawn wave. darkPixels
 * tells a drawn trace from a blank grid, and pictures lists the shared Pictures folder so the save
 * tests can compare file counts before and after.
 */
package com.health.phone.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.TestServer;
import com.health.phone.ui.health.report.hr.HrMainActivity;
import com.health.phone.ui.health.report.hr.data.EcgDayItem;
import com.health.phone.ui.health.report.hr.detail.EcgDetailActivity;
import com.health.phone.ui.health.report.hr.detail.EcgWaveDetailActivity;
import com.health.phone.ui.health.report.hr.list.EcgDayListActivity;
import com.health.phone.ui.health.report.hr.list.EcgMonthListActivity;
import com.health.phone.ui.health.report.hr.list.EcgWeekListActivity;
import com.health.phone.ui.health.report.hr.list.EcgYearListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;

import app.resources.ResourceIds;
import app.resources.StringResources;

/**
 * Native mode makes Canvas drawing produce real pixels, and the darkPixels checks rely on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Both storage permissions: one test grants them together, another denies them together and
     * checks that the request asks for this many.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Dark pixels (the trace is black; grid and labels are lighter) in a picture. */
    private static int darkPixels(Bitmap bitmap) {
        // A pixel counts as dark only when all three channels are below 60 of 255. For example,
        // black (0,0,0) counts, while a mid grey (128,128,128) does not.
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) < 60 && Color.green(c) < 60 && Color.blue(c) < 60) {
                    dark++;
                }
            }
        }
        return dark;
    }

    /** The pictures in the shared Pictures folder, oldest first. */
    private static File[] pictures() {
        // listFiles gives null when the folder does not exist yet, for instance before anything
        // has been saved, so that case becomes an empty array.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files == null) {
            return new File[0];
        }
        // Sorting by modification time, with the name breaking ties between equal times, puts the
        // newest picture last.
        java.util.Arrays.sort(files, java.util.Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        return files;
    }

    /** The started activity, checked to be of the given class, built and shown. */
    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        // Pops the next intent started from the given activity and fails if it names another
        // class. It then builds that activity from the same intent, so the intent's extras reach
        // it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The day card's ECG link lists the day's ECG records; a record opens its detail, which draws
     * its samples, and the wave screen.
     */
    @Test
    public void dayEcgListOpensTheRecordsDetail() {
        server.signIn("ecg1@example.com");
        // Yesterday holds two readings, but only the 10:15 one has ECG samples, so the card's ECG
        // count is 1.
        LocalDate day = LocalDate.now().minusDays(1);
        HrTestUtil.upload(day + " 09:00:00", 72);
        HrTestUtil.upload(day + " 10:15:00", 76, HrTestUtil.ecg(1000));
        HrMainActivity report = HrTestUtil.openReport(day);
        View root = HrTestUtil.tab(report, 0);
        // The card fills in after the server answers, so the test waits for the count before
        // clicking the ECG link.
        TestServer.waitFor(() -> "1".equals(HrTestUtil.text(root, ResourceIds.tv_ecg_heart)));
        root.findViewById(ResourceIds.rl_ecg_page).performClick();

        EcgDayListActivity list = next(report, EcgDayListActivity.class);
        // Each wait goes through HrTestUtil.list, which lays the list out again on every poll, so
        // rows exist once the adapter holds the record.
        TestServer.waitFor(() -> HrTestUtil.list(list).getAdapter().getItemCount() == 1);
        View row = HrTestUtil.list(list).getChildAt(0);
        assertEquals("76", HrTestUtil.text(row, ResourceIds.tv_heart));
        row.performClick();

        EcgDetailActivity detail = next(list, EcgDetailActivity.class);
        assertEquals("76", ((TextView) detail.findViewById(ResourceIds.tv_heart_rate)).getText().toString());
        View wave = detail.findViewById(ResourceIds.grid_view);
        // Draws the wave view into an offscreen bitmap of its laid-out size. More than 100 dark
        // pixels shows that the samples, not just the grid, were drawn.
        Bitmap drawn = Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888);
        wave.draw(new android.graphics.Canvas(drawn));
        assertTrue(darkPixels(drawn) > 100);

        // The detail row opens the full wave screen, which carries the same average rate of 76.
        detail.findViewById(ResourceIds.ll_ecg_detail).performClick();
        EcgWaveDetailActivity full = next(detail, EcgWaveDetailActivity.class);
        assertEquals("76", ((TextView) full.findViewById(ResourceIds.tv_avg_hr)).getText().toString());
    }

    /** With the storage permission, the download button saves the drawn record as a JPEG picture. */
    @Test
    public void detailSavesTheRecordAsAPicture() throws Exception {
        server.signIn("ecg2@example.com");
        // The detail is built directly from an item extra rather than reached through the lists,
        // so no upload is needed.
        EcgDayItem item = new EcgDayItem(1, 80, "2024-05-06 08:30:00", HrTestUtil.ecg(750), null, 0);
        EcgDetailActivity detail = Robolectric.buildActivity(EcgDetailActivity.class,
                new Intent().putExtra("item", item)).setup().get();
        // Granting before the click lets the download go straight to saving, with no permission
        // prompt.
        shadowOf(detail.getApplication()).grantPermissions(STORAGE);
        int before = pictures().length;
        detail.findViewById(ResourceIds.ll_right).performClick();
        // The success toast arrives after the picture is written, so the file checks come after
        // the wait.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(detail.getString(StringResources.electrocardiogram_saved_success), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(ResourceIds.tv_toast)).getText().toString());
        File[] pictures = pictures();
        assertEquals(before + 1, pictures.length);
        // The newest file, which the sort puts last, must be the JPEG that was just written.
        File picture = pictures[pictures.length - 1];
        assertTrue(picture.getName().endsWith(".jpg"));
        byte[] jpeg = java.nio.file.Files.readAllBytes(picture.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved image is as wide as the wave view, so it is the drawn view itself, and it
        // still holds a dark trace after JPEG compression.
        assertEquals(detail.findViewById(ResourceIds.grid_view).getWidth(), saved.getWidth());
        assertTrue(darkPixels(saved) > 100);
    }

    /** Refusing the storage permission saves nothing and offers the app's settings. */
    @Test
    public void refusedStoragePermissionSavesNothing() {
        server.signIn("ecg3@example.com");
        EcgDayItem item = new EcgDayItem(1, 80, "2024-05-06 08:30:00", HrTestUtil.ecg(750), null, 0);
        EcgDetailActivity detail = Robolectric.buildActivity(EcgDetailActivity.class,
                new Intent().putExtra("item", item)).setup().get();
        int before = pictures().length;
        detail.findViewById(ResourceIds.ll_right).performClick();
        // Without a grant, the click only asks for both permissions. Robolectric does not answer,
        // so the result is delivered by hand with both denied.
        assertEquals(STORAGE.length, shadowOf(detail).getLastRequestedPermission().requestedPermissions.length);
        detail.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // The denial brings up a dialog asking for the permission, and the folder's file count
        // stays as it was.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(detail.getString(StringResources.requires_permission_to_save_picture), shadowOf(dialog).getMessage().toString());
        assertEquals(before, pictures().length);
    }

    /** The week and month ECG lists group the records by day; a record opens its detail. */
    @Test
    public void weekAndMonthEcgListsGroupByDay() {
        server.signIn("ecg4@example.com");
        // Monday of the week containing the 8th of last month, which always falls between the 2nd
        // and the 8th; if the 8th is a Wednesday, it is the 6th. So Monday and Tuesday share one
        // past week and one past month.
        LocalDate monday = YearMonth.now().minusMonths(1).atDay(8).with(DayOfWeek.MONDAY);
        HrTestUtil.upload(monday + " 08:00:00", 70, HrTestUtil.ecg(800));
        HrTestUtil.upload(monday.plusDays(1) + " 08:00:00", 71, HrTestUtil.ecg(800));
        HrTestUtil.upload(monday.plusDays(1) + " 21:00:00", 68, HrTestUtil.ecg(800));
        // Four readings, three with ECG samples, over two days. The week count is 4, and the ECG
        // list holds 5 items: a header for each of the 2 days plus the 3 records.
        HrTestUtil.upload(monday.plusDays(1) + " 22:00:00", 66);
        HrMainActivity report = HrTestUtil.openReport(monday);

        View week = HrTestUtil.tab(report, 1);
        TestServer.waitFor(() -> "4".equals(HrTestUtil.text(week, ResourceIds.tv_measure_count)));
        week.findViewById(ResourceIds.rl_ecg_page).performClick();
        EcgWeekListActivity weekList = next(report, EcgWeekListActivity.class);
        TestServer.waitFor(() -> HrTestUtil.list(weekList).getAdapter().getItemCount() == 5);
        RecyclerView rows = HrTestUtil.list(weekList);
        // Newest first, item 0 is Tuesday's header and item 1 is its 21:00 record with rate 68,
        // which is the one opened.
        assertEquals("68", HrTestUtil.text(rows.getChildAt(1), ResourceIds.tv_heart));
        rows.getChildAt(1).performClick();
        EcgDetailActivity detail = next(weekList, EcgDetailActivity.class);
        assertEquals("68", ((TextView) detail.findViewById(ResourceIds.tv_heart_rate)).getText().toString());

        // The month tab comes from the same report, and since both days lie in one month, it
        // expects the same count and the same 5 items.
        View month = HrTestUtil.tab(report, 2);
        TestServer.waitFor(() -> "4".equals(HrTestUtil.text(month, ResourceIds.tv_measure_count)));
        month.findViewById(ResourceIds.rl_ecg_page).performClick();
        EcgMonthListActivity monthList = next(report, EcgMonthListActivity.class);
        TestServer.waitFor(() -> HrTestUtil.list(monthList).getAdapter().getItemCount() == 5);
    }

    /** The year ECG list shows a row per month with records; a month expands (newest first) and a record opens its detail. */
    @Test
    public void yearEcgListOpensARecord() {
        server.signIn("ecg5@example.com");
        // The 10th of last month, so the year list has a single month row holding both records.
        LocalDate day = YearMonth.now().minusMonths(1).atDay(10);
        HrTestUtil.upload(day + " 09:00:00", 90, HrTestUtil.ecg(800));
        HrTestUtil.upload(day + " 18:00:00", 84, HrTestUtil.ecg(800));
        HrMainActivity report = HrTestUtil.openReport(day);
        View year = HrTestUtil.tab(report, 3);
        TestServer.waitFor(() -> "2".equals(HrTestUtil.text(year, ResourceIds.tv_measure_count)));
        year.findViewById(ResourceIds.rl_ecg_page).performClick();

        EcgYearListActivity list = next(report, EcgYearListActivity.class);
        TestServer.waitFor(() -> HrTestUtil.list(list).getAdapter().getItemCount() == 1);
        // Clicking the month row expands it; its child list loads that month's records after the
        // server answers.
        HrTestUtil.list(list).getChildAt(0).performClick();
        // A one-element array lets the lambda hand the child list it found back out to the test.
        RecyclerView[] child = new RecyclerView[1];
        // Each poll lays the outer list out again, so the expanded row can grow. The wait needs
        // both records in the adapter and two laid-out child rows before one is clicked.
        TestServer.waitFor(() -> {
            child[0] = HrTestUtil.list(list).getChildAt(0).findViewById(ResourceIds.child_recycler);
            HrTestUtil.list(list);
            return child[0].getAdapter().getItemCount() == 2 && child[0].getChildCount() == 2;
        });
        // Newest first, the child rows are 18:00 and then 09:00, so index 1 opens the record with
        // rate 90.
        child[0].getChildAt(1).performClick();
        EcgDetailActivity detail = next(list, EcgDetailActivity.class);
        assertEquals("90", ((TextView) detail.findViewById(ResourceIds.tv_heart_rate)).getText().toString());
    }
}
