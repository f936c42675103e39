/*
 * Drives the contacts screen the way a user would. Each test launches the app, taps the dial pad's
 * contact action and builds MainActivity from the intent that tap started. It then taps rows,
 * buttons and the search box, and checks the rows on screen, the list saved in preferences and the
 * phone's contacts provider. setUp clears the shared import list and fills the provider with three
 * contacts, one with a green 8 by 8 photo. Tests that need scrolling add twenty-four more.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.Constant;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.Contact;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act.MainActivity;

import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.addContact;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.idle;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.press;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.text;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts screen, opened from the dial pad's toolbar after the first-run import.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private Application app;
    private RecyclerView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // contact_array is static and outlives a test, so it is emptied before the import on
        // launch fills it again.
        Constant.contact_array.clear();
        // The provider is registered before any contact is added and before the app starts.
        AppStart.phone();
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Added as bob, Anna, 7eleven, yet rows and saves come back as 7eleven, Anna, bob. The
        // tests rely on the list being ordered by name, with the digit first.
        addContact("bob", "222", 0, null);
        addContact("Anna", "111", 50, png.toByteArray());
        addContact("7eleven", "777", 0, null);
    }

    private Activity contacts() throws Exception {
        Activity dialer = AppStart.open();
        press(dialer.getWindow().getDecorView(), R.id.action_contact);
        // Robolectric only records the started intent, so the contacts activity is built from it
        // by hand.
        Activity contacts = Robolectric.buildActivity(MainActivity.class, shadowOf(dialer).getNextStartedActivity()).setup().get();
        idle();
        list = contacts.findViewById(R.id.contactlist);
        return contacts;
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen may be passed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> saved() {
        List<String> names = new ArrayList<>();
        for (Contact contact : SharedPrefApi.get_User_From_Shared_Prefs(app)) {
            // A trailing * marks a favourite, so one list checks both names and flags: marking
            // Anna gives 7eleven, Anna*, bob.
            names.add(contact.getName() + (contact.getfav() ? "*" : ""));
        }
        return names;
    }

    private int centre(int position) {
        // Only the centre pixel of the shown bitmap is compared, which is enough to tell the green
        // photo from a letter or default picture.
        Bitmap picture = ((BitmapDrawable) ((ImageView) row(position).findViewById(R.id.contact_pic)).getDrawable()).getBitmap();
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    private int centreOf(int drawable) {
        Bitmap picture = BitmapFactory.decodeResource(app.getResources(), drawable);
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    @Test
    public void theContactsScreenHasTheContactAndFavouritePages() throws Exception {
        ViewPager pager = contacts().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        // The tab strip is taken as the pager's first child, with one TextView per page title.
        ViewGroup strip = (ViewGroup) pager.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertTrue(titles.toString(), titles.containsAll(List.of("Contact", "Favourite")));
    }

    @Test
    public void theListShowsNameNumberAndPicture() throws Exception {
        contacts();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Anna", text(row(1), R.id.contact_name));
        assertEquals("111", text(row(1), R.id.contact_number));
        // Anna shows her green photo. bob has none, so he gets the letter b picture. 7eleven
        // starts with a digit, outside A to Z, so it gets the default picture.
        assertEquals(Color.GREEN, centre(1));
        assertEquals(centreOf(R.drawable.letter_b), centre(2));
        assertEquals(centreOf(R.drawable.contact_default), centre(0));
    }

    @Test
    public void searchFiltersByNameWhateverTheCase() throws Exception {
        EditText search = contacts().findViewById(R.id.search);
        // "AN" keeps only Anna, so matching ignores case. "zz" matches nothing and leaves zero
        // rows.
        search.setText("AN");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Anna", text(row(0), R.id.contact_name));
        search.setText("zz");
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theFastScrollerShowsTheSectionTitleAndScrolls() throws Exception {
        // Adds cora to zora, 24 more contacts, so the list is taller than the screen.
        for (char letter = 'c'; letter <= 'z'; letter++) {
            addContact(letter + "ora", "9" + letter, 0, null);
        }
        Activity contacts = contacts();
        TextView scroller = contacts.findViewById(R.id.fastscroll);
        // A press at the scroller's full height jumps to the end. The shown section title is then
        // z, from zora, and the last row is visible.
        touch(scroller, MotionEvent.ACTION_DOWN, 5, scroller.getHeight());
        idle();
        assertEquals("z", scroller.getText().toString());
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals(last, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
    }

    @Test
    public void aRowTapOpensItsPanelAndClosesTheOthers() throws Exception {
        contacts();
        // Each tap toggles the row's dialoglay panel. Opening row 1 closes row 0, and a second tap
        // on row 1 closes it.
        row(0).performClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.dialoglay).getVisibility());
        row(1).performClick();
        assertEquals(View.GONE, row(0).findViewById(R.id.dialoglay).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.dialoglay).getVisibility());
        row(1).performClick();
        assertEquals(View.GONE, row(1).findViewById(R.id.dialoglay).getVisibility());
    }

    @Test
    public void anOpenPanelStillClosesAfterAScrollBindsOtherRows() throws Exception {
        for (char letter = 'c'; letter <= 'z'; letter++) {
            addContact(letter + "ora", "9" + letter, 0, null);
        }
        contacts();
        row(0).performClick();
        idle();
        int bottom = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
        // Scrolling one pixel less than a row height keeps row 0 on screen while newly bound rows
        // appear below. The panel opened before the scroll must still close on the next tap.
        list.scrollBy(0, row(0).getHeight() - 1);
        idle();
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() > bottom);
        row(0).performClick();
        assertEquals(View.GONE, row(0).findViewById(R.id.dialoglay).getVisibility());
        row(0).performClick();
        row(1).performClick();
        assertEquals(View.GONE, row(0).findViewById(R.id.dialoglay).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.dialoglay).getVisibility());
    }

    @Test
    public void theRowPanelCallsTextsAndMarksAFavourite() throws Exception {
        Activity contacts = contacts();
        row(1).performClick();
        press(row(1), R.id.btn_call);
        // Without CALL_PHONE the call button requests it with code 10. Clearing the started
        // intents makes the next read return only the call started after the grant.
        assertEquals(10, shadowOf(contacts).getLastRequestedPermission().requestCode);
        shadowOf(contacts).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        press(row(1), R.id.btn_call);
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:111"), call.getData());

        // btn_block opens a chooser wrapping an sms: intent to the same number.
        press(row(1), R.id.btn_block);
        Intent chooser = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse("sms:111"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        // Each press toggles the flag and saves the whole list at once, so a second press restores
        // it.
        press(row(1), R.id.btn_fav);
        assertEquals(List.of("7eleven", "Anna*", "bob"), saved());
        press(row(1), R.id.btn_fav);
        assertEquals(List.of("7eleven", "Anna", "bob"), saved());
    }

    @Test
    public void deleteRemovesTheContactFromThePhoneAndTheSavedList() throws Exception {
        contacts();
        row(2).performClick();
        press(row(2), R.id.btn_del);
        assertEquals("Contact Delete Succesfully", ShadowToast.getTextOfLatestToast());
        // Deleting bob removes his row, his saved entry and his number 222 from the provider,
        // which leaves two phone rows.
        assertEquals(List.of("7eleven", "Anna"), saved());
        assertEquals(2, list.getAdapter().getItemCount());
        try (Cursor phone = app.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER}, null, null, null)) {
            assertEquals(2, phone.getCount());
            while (phone.moveToNext()) {
                assertFalse("222".equals(phone.getString(0)));
            }
        }
    }

    @Test
    public void aDeleteOrFavouriteAfterASearchKeepsTheOtherContacts() throws Exception {
        EditText search = contacts().findViewById(R.id.search);
        // "a" leaves only Anna and "bo" only bob, so row 0 is that contact each time. The saved
        // list must still hold the contacts the filter hid.
        search.setText("a");
        idle();
        row(0).performClick();
        press(row(0), R.id.btn_fav);
        assertEquals(List.of("7eleven", "Anna*", "bob"), saved());
        search.setText("bo");
        idle();
        row(0).performClick();
        press(row(0), R.id.btn_del);
        assertEquals(List.of("7eleven", "Anna*"), saved());
    }

    @Test
    public void theFavouritePageShowsTheFavouritesFreshWhenShown() throws Exception {
        Activity contacts = contacts();
        row(1).performClick();
        press(row(1), R.id.btn_fav);
        ViewPager pager = contacts.findViewById(R.id.pager);
        // Showing page 1 makes the favourites page reload from preferences. The test takes the
        // pager's third child as its ListView.
        pager.setCurrentItem(1);
        idle();
        ListView favourites = (ListView) pager.getChildAt(2);
        assertEquals(1, favourites.getAdapter().getCount());
        // Each favourite row is the name, a newline, then the number. Showing the page saves
        // nothing, so the full list is unchanged.
        assertEquals("Anna\n111", favourites.getAdapter().getItem(0));
        assertEquals(List.of("7eleven", "Anna*", "bob"), saved());
    }
}
