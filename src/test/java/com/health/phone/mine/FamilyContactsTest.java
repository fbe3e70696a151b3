/*
 * Covers the family contact list: the bind-phone tip shown when the account has no phone, binding
 * a phone with a code, adding, editing and deleting contacts by hand, the five-contact limit, and
 * adding one picked from the phone's contacts. userWithPhone seeds the server profile and contact
 * list before the main screen loads the profile. openList then opens the list and waits for the
 * server's rows to arrive. List rows are only read after a measure and layout pass. PhoneContacts
 * stands in for the system contacts provider so the pick flow has one row to read.
 */
package com.health.phone.mine;

import static com.health.phone.mine.Mine.click;
import static com.health.phone.mine.Mine.clickIn;
import static com.health.phone.mine.Mine.dialog;
import static com.health.phone.mine.Mine.nextStarted;
import static com.health.phone.mine.Mine.startedClass;
import static com.health.phone.mine.Mine.string;
import static com.health.phone.mine.Mine.text;
import static com.health.phone.mine.Mine.toast;
import static com.health.phone.mine.Mine.type;
import static com.health.phone.mine.Mine.typeIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.alibaba.fastjson.JSONObject;
import com.health.phone.TestServer;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.ui.login.activity.AreaCodeActivity;
import com.health.phone.ui.mine.activity.FamilyContactsActivity;
import com.health.phone.ui.mine.settings.HasBindPhoneActivity;
import com.health.phone.ui.mine.settings.NotBindPhoneActivity;
import com.health.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FamilyContactsTest {
    @Rule
    public TestServer server = new TestServer();

    /** A signed-in user whose phone is bound, with these contacts already on the server. */
    private StandInServer.User userWithPhone(String email, int contacts) {
        server.signIn(email);
        StandInServer.User user = server.server.findUser("email", email);
        user.profile.put("phonenumber", "+8613811112222");
        user.profile.put("pcode", "+86");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < contacts; i++) {
            // Passing true makes fastjson keep the fields in insertion order.
            JSONObject row = new JSONObject(true);
            // Seeded rows get ids from 100 up and names and numbers ending in their index, and the
            // area code is kept in the remark field.
            row.put("id", 100 + i);
            row.put("contactName", "Kin " + i);
            row.put("phoneNumber", "+861390000000" + i);
            row.put("remark", "+86");
            rows.add(row);
        }
        user.store.put("contacts", rows);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the local table to hold this user's id, not just any user, before the test
        // goes on.
        TestServer.waitFor(() -> UserInfoTable.getInstance() != null && UserInfoTable.getInstance().getUserId() == user.id);
        return user;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> contacts(StandInServer.User user) {
        // Returns the server's live list, so later reads see the app's adds, edits and deletes.
        return (List<JSONObject>) user.store.get("contacts");
    }

    /**
     * With zero expected the wait is for the empty view to show; otherwise it waits for the
     * adapter to reach the given count.
     */
    private static FamilyContactsActivity openList(int expected) {
        FamilyContactsActivity screen = Robolectric.buildActivity(FamilyContactsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(ResourceIds.recycler_view);
        View empty = screen.findViewById(ResourceIds.ll_empty);
        TestServer.waitFor(() -> expected == 0 ? empty.getVisibility() == View.VISIBLE
                : list.getAdapter().getItemCount() == expected);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return screen;
    }

    @Test
    public void withoutABoundPhoneTheTipLeadsToBindingIt() {
        Mine.signInAndOpenMain(server, "nophone@example.com");
        StandInServer.User user = server.server.findUser("email", "nophone@example.com");
        FamilyContactsActivity contacts = Robolectric.buildActivity(FamilyContactsActivity.class).setup().get();
        // Opening the list for an account with no phone shows the info tip straight away.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogInfoTip);
        clickIn(dialog(), ResourceIds.btn_next);
        Intent bind = nextStarted();
        assertEquals(NotBindPhoneActivity.class.getName(), startedClass(bind));

        NotBindPhoneActivity screen = Robolectric.buildActivity(NotBindPhoneActivity.class, bind).setup().get();
        // Seven digits are refused under the default area code's length rule.
        type(screen, ResourceIds.et_input_phone, "1380000");
        click(screen, ResourceIds.btn_get_verify_code);
        assertEquals(string(StringResources.input_valid_phone_number), toast());
        type(screen, ResourceIds.et_input_phone, "13800000001");
        click(screen, ResourceIds.btn_get_verify_code);
        // The code is issued for the number with "+86" before it, so the screen prefixes the
        // default area code.
        String code = server.codeFor("+8613800000001");
        type(screen, ResourceIds.et_input_code, code);
        click(screen, ResourceIds.btn_sure);
        Intent bound = Mine.awaitStarted();
        assertEquals(HasBindPhoneActivity.class.getName(), startedClass(bound));
        // The bound number is written to both the server profile and the local user table.
        assertEquals("+8613800000001", user.profile.getString("phonenumber"));
        assertEquals("+86", user.profile.getString("pcode"));
        assertEquals("+8613800000001", UserInfoTable.getInstance().getPhonenumber());
        HasBindPhoneActivity shown = Robolectric.buildActivity(HasBindPhoneActivity.class, bound).setup().get();
        // Masking keeps the first three and last four digits and stars the four between.
        assertEquals("138****0001", text(shown, ResourceIds.tv_phone_number));

        // Bound now: the list loads (empty) with no tip.
        ShadowDialog.reset();
        // Waits for the empty view, since no contacts are on the server yet.
        openList(0);
        // Also passes when no dialog was shown at all, because null is not an instance of
        // DialogInfoTip.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogInfoTip);
    }

    @Test
    public void aWrongCodeBindsNothing() {
        Mine.signInAndOpenMain(server, "wrongcode@example.com");
        StandInServer.User user = server.server.findUser("email", "wrongcode@example.com");
        NotBindPhoneActivity screen = Robolectric.buildActivity(NotBindPhoneActivity.class).setup().get();
        type(screen, ResourceIds.et_input_phone, "13800000002");
        click(screen, ResourceIds.btn_get_verify_code);
        String code = server.codeFor("+8613800000002");
        // Picks a code that is sure to differ from the one issued.
        type(screen, ResourceIds.et_input_code, code.equals("000000") ? "111111" : "000000");
        click(screen, ResourceIds.btn_sure);
        // The server's refusal reaches the user as the generic server-error toast.
        Mine.awaitToast(string(StringResources.net_error_500));
        // The profile keeps an empty phone and the screen stays open for another try.
        assertEquals("", user.profile.getString("phonenumber"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void addByHandEditAndDelete() {
        StandInServer.User user = userWithPhone("kin@example.com", 0);
        FamilyContactsActivity screen = openList(0);

        click(screen, ResourceIds.ll_add_contact);
        // The ll_by_pan entry opens the dialog for entering a contact by hand.
        clickIn(dialog(), ResourceIds.ll_by_pan);
        Dialog add = dialog();
        typeIn(add, ResourceIds.et_input_name, "Mum");
        // Four digits fail the default length rule, so nothing is saved yet.
        typeIn(add, ResourceIds.et_input_phone, "1234");
        clickIn(add, ResourceIds.btn_save);
        assertEquals(string(StringResources.input_valid_phone_number), toast());
        // Another area code brings its own number length.
        clickIn(add, ResourceIds.btn_area_code);
        Intent area = nextStarted();
        assertEquals(AreaCodeActivity.class.getName(), startedClass(area));
        // Stands in for the area-code screen's reply; the length comes back as the string "8",
        // which lets an 8-digit number pass.
        shadowOf(screen).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra("code", "+852").putExtra("len", "8"));
        assertEquals("+852", ((Button) add.findViewById(ResourceIds.btn_area_code)).getText().toString());
        typeIn(add, ResourceIds.et_input_phone, "91234567");
        clickIn(add, ResourceIds.btn_save);
        RecyclerView list = screen.findViewById(ResourceIds.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The stored number is the area code joined to the national digits, "+852" then
        // "91234567".
        assertEquals("+85291234567", contacts(user).get(0).getString("phoneNumber"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Mum", ((TextView) list.getChildAt(0).findViewById(ResourceIds.tv_name)).getText().toString());

        list.getChildAt(0).findViewById(ResourceIds.iv_modify).performClick();
        Dialog edit = dialog();
        // The edit dialog shows only the national digits, with the area code split off.
        assertEquals("91234567", ((EditText) edit.findViewById(ResourceIds.et_input_phone)).getText().toString());
        typeIn(edit, ResourceIds.et_input_name, "Mother");
        // The edit dialog starts with the 11-digit rule until an area code is picked again.
        clickIn(edit, ResourceIds.btn_area_code);
        // Picking the area code again brings back the 8-digit rule, so the save is accepted.
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("code", "+852").putExtra("len", "8"));
        clickIn(edit, ResourceIds.btn_save);
        TestServer.waitFor(() -> "Mother".equals(contacts(user).get(0).getString("contactName")));

        // The list is laid out again because its adapter was refreshed after the edit.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(ResourceIds.iv_modify).performClick();
        // Delete asks for confirmation, and the right button confirms it.
        clickIn(dialog(), ResourceIds.ll_delete);
        clickIn(dialog(), ResourceIds.btn_right);
        // Both the server list and the empty view must reflect the delete.
        TestServer.waitFor(() -> contacts(user).isEmpty()
                && screen.findViewById(ResourceIds.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void fiveContactsAtMost() {
        userWithPhone("five@example.com", 5);
        FamilyContactsActivity screen = openList(5);
        View addMore = screen.findViewById(ResourceIds.ll_add_more_contact);
        assertFalse(addMore.isClickable());
        assertEquals(string(StringResources.maximum_of_five_family_contacts), text(screen, ResourceIds.tv_contacts_count));
    }

    /** The phone's contacts: one person with a formatted number. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection, selection and sort and always returns one contact whose
         * number carries brackets, a dash and spaces.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"Dad", "(139) 8888-7777 6"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void addFromThePhonesContacts() {
        StandInServer.User user = userWithPhone("picker@example.com", 1);
        // Registered under the contacts authority, so the app's contact queries reach this
        // provider.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        FamilyContactsActivity screen = openList(1);

        click(screen, ResourceIds.ll_add_more_contact);
        clickIn(dialog(), ResourceIds.ll_by_tel);
        Intent pick = nextStarted();
        // The picker is asked for phone entries only.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());
        // The row id "1" does not matter, since the provider returns the same row for any query.
        Uri picked = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        RecyclerView list = screen.findViewById(ResourceIds.recycler_view);
        // Two rows: the seeded contact plus the picked one.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Dad", contacts(user).get(1).getString("contactName"));
        // Formatting is stripped to the 12 digits "139888877776" and the default "+86" is put in
        // front.
        assertEquals("+86139888877776", contacts(user).get(1).getString("phoneNumber"));
    }
}
