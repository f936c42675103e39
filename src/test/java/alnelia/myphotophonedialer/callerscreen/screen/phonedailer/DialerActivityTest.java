/*
 * Robolectric tests open the dial pad through AppStart and drive it with the Touch helpers. They
 * check what each key types, plays or speaks, what the call button starts, the one-time contact
 * import, the look restored on later launches, the toolbar's targets and the customisation dialog.
 * setUp empties the contact list and calls AppStart.phone before any screen opens, and all but one
 * test then calls open for a dial pad of its own. Settings go through SharedPrefApi, so a
 * preference set before open is seen by the screen at launch.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ToneGenerator;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.Constant;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.Contact;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.comman;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act.DialerActivity;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act.MainActivity;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act.SettingActivity;

import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.addContact;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.assertTheSavedLook;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.colourAt;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.font;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.press;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.saveALook;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.text;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialerActivityTest {
    /**
     * The running application, used to grant permissions, to check its class and as the context
     * for reading saved contacts and the first-launch flag.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Constant.contact_array is reached through the class, so it outlives a single test;
        // clearing it keeps contacts from one test out of the next.
        Constant.contact_array.clear();
        AppStart.phone();
    }

    private View open() throws Exception {
        // Returns the decor view rather than the content view, so the toolbar's action items can
        // be found and clicked alongside the keys.
        return AppStart.open().getWindow().getDecorView();
    }

    private DialerActivity dialer(View screen) {
        // Takes the activity from mainlay's context, which works only while that view was inflated
        // with the DialerActivity itself as its context.
        return (DialerActivity) screen.findViewById(R.id.mainlay).getContext();
    }

    @Test
    public void startRunsTheAppAndShowsTheDialPad() throws Exception {
        View screen = open();
        // Confirms that Robolectric created the manifest's own application class.
        assertEquals(DialerApp.class, app.getClass());
        int[] views = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight,
                R.id.nine, R.id.star, R.id.zero, R.id.hash, R.id.editnum, R.id.backspace, R.id.dialbutton,
                R.id.action_setting, R.id.action_theme, R.id.action_contact};
        // isShown is true only when the view and every ancestor are visible and attached, so a key
        // hidden by its parent fails here.
        for (int id : views) {
            assertTrue(screen.findViewById(id).isShown());
        }
    }

    @Test
    public void keysTypeTheNumberAndBackspaceTakesItBack() throws Exception {
        View screen = open();
        press(screen, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight,
                R.id.nine, R.id.star, R.id.zero, R.id.hash);
        // The keys were pressed in keypad order, so the field holds them in that order, with the
        // star and hash keys typing their own symbols.
        assertEquals("123456789*0#", text(screen, R.id.editnum));
        press(screen, R.id.backspace);
        assertEquals("123456789*0", text(screen, R.id.editnum));
        // A long click on backspace clears the whole field, unlike the single-character delete of
        // a plain click.
        screen.findViewById(R.id.backspace).performLongClick();
        assertEquals("", text(screen, R.id.editnum));
        // Two backspaces on an empty field leave it empty without failing, and the next key still
        // types, giving "5".
        press(screen, R.id.backspace, R.id.backspace, R.id.five);
        assertEquals("5", text(screen, R.id.editnum));
    }

    @Test
    public void goingBackLetsGoOfTheDialPadsViews() {
        // setup takes the activity through create, start and resume before back is pressed and the
        // rest of the lifecycle runs.
        ActivityController<DialerActivity> dialer = Robolectric.buildActivity(DialerActivity.class).setup();
        dialer.get().onBackPressed();
        dialer.pause().stop().destroy();
        // These views sit in static fields of DialerActivity, so after destroy each must be null
        // or the closed screen would stay reachable through them.
        assertNull(DialerActivity.mainlay);
        assertNull(DialerActivity.editnum);
        assertNull(DialerActivity.txthash);
        assertNull(DialerActivity.dialbutton);
    }

    @Test
    public void keysPlayAToneSpeakTheKeyOrStaySilent() throws Exception {
        View screen = open();
        press(screen, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight,
                R.id.nine, R.id.star, R.id.zero, R.id.hash);
        List<Integer> tones = new ArrayList<>();
        // ShadowToneGenerator records each tone started, so the list shows which tone each key
        // chose, in press order.
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
            tones.add(tone.type());
        }
        // Each digit maps to its own DTMF tone, star to TONE_DTMF_S and hash to TONE_DTMF_P.
        assertEquals(List.of(ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2, ToneGenerator.TONE_DTMF_3,
                ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6, ToneGenerator.TONE_DTMF_7,
                ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_0,
                ToneGenerator.TONE_DTMF_P), tones);
        // Traced through the counts below: with word sound on, star is spoken as "star" and plays
        // no tone, so tones stay at 12; with sound off, hash neither plays nor is spoken; with
        // both off, two is silent; the spoken list ends with one entry.
        SharedPrefApi.setwordsound(true);
        press(screen, R.id.star);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("star", speech.getLastSpokenText());
        SharedPrefApi.setsound(false);
        press(screen, R.id.hash);
        SharedPrefApi.setwordsound(false);
        press(screen, R.id.two);
        assertEquals(12, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(1, speech.getSpokenTextList().size());
        // Silenced or spoken, every key still types, so the field gains "*#2" after the first
        // twelve.
        assertEquals("123456789*0#*#2", text(screen, R.id.editnum));
    }

    @Test
    public void callButtonCallsTheNumber() throws Exception {
        // The permission is granted before the screen opens, so the dial button calls straight
        // away instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        View screen = open();
        press(screen, R.id.one, R.id.two, R.id.hash, R.id.dialbutton);
        // Robolectric records activity starts instead of performing them, so the call intent is
        // read back from the activity's shadow.
        Intent call = shadowOf(dialer(screen)).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // getSchemeSpecificPart returns the decoded part of the URI, so "12#" shows the hash
        // reaches the call as typed.
        assertEquals("12#", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void callButtonAsksForThePermissionOrANumberInstead() throws Exception {
        View screen = open();
        ShadowActivity dialer = shadowOf(dialer(screen));
        press(screen, R.id.one, R.id.dialbutton);
        // Without CALL_PHONE the button requests it with request code 10.
        assertEquals(10, dialer.getLastRequestedPermission().requestCode);
        // The one recorded start is not a call and no second start follows, so nothing was dialled
        // while the permission was missing.
        assertNotEquals(Intent.ACTION_CALL, dialer.getNextStartedActivity().getAction());
        assertNull(dialer.getNextStartedActivity());

        // With the permission granted but the field emptied by backspace, the button shows a toast
        // and starts nothing.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        press(screen, R.id.backspace, R.id.dialbutton);
        assertEquals("Enter number First", ShadowToast.getTextOfLatestToast());
        assertNull(dialer.getNextStartedActivity());
    }

    @Test
    public void firstLaunchImportsThePhoneContactsOnce() throws Exception {
        // Three rows go into the contacts provider: Carl first, a contact with an empty number,
        // and Anna with photo id 7.
        addContact("Carl", "333", 0, null);
        addContact("Nobody", "", 0, null);
        addContact("Anna", "111", 7, null);
        open();
        List<String> saved = new ArrayList<>();
        for (Contact contact : SharedPrefApi.get_User_From_Shared_Prefs(app)) {
            saved.add(contact.getName() + " " + contact.getNumber() + " " + contact.getphotoid() + " " + contact.getfav());
        }
        // The empty-number row is dropped, the rest come back sorted by name whatever the insert
        // order, the photo id is kept and each starts as not a favourite.
        assertEquals(List.of("Anna 111 7 false", "Carl 333 0 false"), saved);
        assertFalse(SharedPrefApi.getisfirst(app));

        // Bert is added after the first launch cleared the flag, so the second open imports
        // nothing and the saved list stays at two.
        addContact("Bert", "222", 0, null);
        open();
        assertEquals(2, SharedPrefApi.get_User_From_Shared_Prefs(app).size());
    }

    @Test
    public void laterLaunchesRestoreTheSavedLook() throws Exception {
        // Clearing the first-launch flag skips the import, so open goes straight to applying the
        // saved look.
        SharedPrefApi.setisfirst(app, false);
        saveALook();
        assertTheSavedLook(open());
    }

    @Test
    public void aPhotoThatDoesNotDecodeAndAnAlphaOfZeroAreLeftUnapplied() throws Exception {
        SharedPrefApi.setisfirst(app, false);
        // A saved photo string that does not decode to a bitmap and an alpha of zero; the checks
        // below show both are ignored, leaving the layout's own colour and full opacity.
        SharedPrefApi.setDialpadPhoto("bm90IGEgcGljdHVyZQ==");
        SharedPrefApi.setseekbar(0);
        View mainlay = open().findViewById(R.id.mainlay);
        assertEquals(Color.parseColor("#ECEFF1"), ((ColorDrawable) mainlay.getBackground()).getColor());
        assertEquals(1f, mainlay.getAlpha(), 0.001);
    }

    @Test
    public void toolbarOpensSettingsThemeAndContacts() throws Exception {
        View screen = open();
        ShadowActivity dialer = shadowOf(dialer(screen));
        press(screen, R.id.action_setting);
        // getNextStartedActivity consumes one recorded start per call, so the checks follow the
        // order of the presses.
        assertEquals(SettingActivity.class.getName(), dialer.getNextStartedActivity().getComponent().getClassName());
        press(screen, R.id.action_theme);
        assertEquals(MyThemeActivity.class.getName(), dialer.getNextStartedActivity().getComponent().getClassName());
        press(screen, R.id.action_contact);
        assertEquals(MainActivity.class.getName(), dialer.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setdialogCustomisesTheDialPadFromADialog() throws Exception {
        View screen = open();
        DialerActivity activity = dialer(screen);
        // The dialog is opened by calling setdialog directly rather than through a press.
        activity.setdialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The dialog's own decor view is searched, as its controls are not in the dial pad's
        // window.
        press(dialog.getWindow().getDecorView(), R.id.defaultbg);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.listbg).getVisibility());
        press(dialog.getWindow().getDecorView(), R.id.switchforfill);
        assertTrue(SharedPrefApi.getfillbutton());
        // colourAt draws the key at 96 by 96, so (48, 48) is its centre; with fill on, the centre
        // takes the saved button colour.
        assertEquals(SharedPrefApi.getButtoncolor(), colourAt(screen.findViewById(R.id.five).getBackground(), 48, 48));
        GridView fonts = dialog.findViewById(R.id.gvFontList);
        // Picking grid position 1 changes the key text's typeface, compared through the width of a
        // sample string measured by Touch.width.
        fonts.performItemClick(null, 1, 1);
        assertEquals(width(font(1)), width(((TextView) screen.findViewById(R.id.txtfive)).getTypeface()), 0.01);
        assertEquals(1, SharedPrefApi.gettextposition());

        press(dialog.getWindow().getDecorView(), R.id.gallerybg);
        // The gallery button asks for a picture with ACTION_PICK on external images and waits for
        // a result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // receiveResult hands the activity a picked image URI as if the picker had returned it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) screen.findViewById(R.id.mainlay).getBackground()).getBitmap();
        // The bitmap behind the pad and the one decoded from the saved photo have the same width,
        // so the picked image was both shown and saved.
        assertEquals(shown.getWidth(), comman.decodeBase64(SharedPrefApi.getDialpadPhoto()).getWidth());

        press(dialog.getWindow().getDecorView(), R.id.done);
        assertFalse(dialog.isShowing());
    }
}
