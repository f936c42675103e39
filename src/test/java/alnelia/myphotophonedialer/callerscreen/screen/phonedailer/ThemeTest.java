/*
 * Robolectric tests check that each choice on the theme screen and the crop screen shows at once
 * on the open dial pad and is saved through SharedPrefApi. The dial pad is opened in setUp, and
 * theme builds a fresh theme activity from the intent its toolbar press records. Several choices
 * finish the theme screen, so a test that makes more than one calls theme again. The applied look
 * is read through DialerActivity's static view fields, which point at that dial pad. A gallery
 * picture passes from the theme screen to the crop screen, which rotates it and hands the result
 * on.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.comman;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act.DialerActivity;

import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.colourAt;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.firstPixel;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.font;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.idle;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.press;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.touch;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The theme screen and the crop screen, opened from the dial pad's toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * The dial pad opened in setUp; its toolbar leads to the theme screen.
     */
    private Activity dialer;

    @Before
    public void setUp() throws Exception {
        AppStart.phone();
        dialer = AppStart.open();
    }

    private Activity theme() {
        press(dialer.getWindow().getDecorView(), R.id.action_theme);
        Intent intent = shadowOf(dialer).getNextStartedActivity();
        // Robolectric records the start instead of launching it, so the theme activity is built
        // from that intent and idle runs its posted work.
        Activity theme = Robolectric.buildActivity(MyThemeActivity.class, intent).setup().get();
        idle();
        return theme;
    }

    /**
     * Taps the right edge of the wheel (full red) and presses the given button.
     */
    private void pickRed(int button) {
        // Reads the latest alert dialog, so it must follow the press that opened a colour picker.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View wheel = shadowOf(dialog).getView();
        // x is the width minus one so the touch lands on the last column inside the wheel.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        dialog.getButton(button).performClick();
        // idle runs anything the button's handler posted before the caller checks the result.
        idle();
    }

    @Test
    public void builtInBackgroundsToggleAndATapSetsAndSavesOne() throws Exception {
        Activity theme = theme();
        View listbg = theme.findViewById(R.id.listbg);
        // defaultbg toggles the built-in list: the first press shows it, the second hides it, the
        // third shows it again for the tap below.
        press(listbg.getRootView(), R.id.defaultbg);
        assertEquals(View.VISIBLE, listbg.getVisibility());
        press(listbg.getRootView(), R.id.defaultbg);
        assertEquals(View.GONE, listbg.getVisibility());
        press(listbg.getRootView(), R.id.defaultbg);

        RecyclerView bglist = theme.findViewById(R.id.bglist);
        String[] pictures = theme.getAssets().list("bg");
        // The list has one item per file in the "bg" asset folder.
        assertEquals(pictures.length, bglist.getAdapter().getItemCount());
        // The item at position 1 shows that asset, checked through its top-left pixel.
        int expected = BitmapFactory.decodeStream(theme.getAssets().open("bg/" + pictures[1])).getPixel(0, 0);
        assertEquals(expected, firstPixel(((ImageView) bglist.getChildAt(1)).getDrawable()));
        // Tapping it sets the dial pad background, saves it as the photo and finishes the theme
        // screen.
        bglist.getChildAt(1).performClick();
        assertEquals(expected, firstPixel(DialerActivity.mainlay.getBackground()));
        assertEquals(expected, comman.decodeBase64(SharedPrefApi.getDialpadPhoto()).getPixel(0, 0));
        assertTrue(theme.isFinishing());
    }

    @Test
    public void aGalleryPictureGoesThroughCropToTheDialPad() {
        Activity theme = theme();
        press(theme.getWindow().getDecorView(), R.id.gallerybg);
        ShadowActivity.IntentForResult pick = shadowOf(theme).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning a picked URI makes the theme screen start the crop screen and finish itself.
        shadowOf(theme).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(theme).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(theme.isFinishing());

        Activity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // One rotate then done: the dial pad shows a bitmap equal to the one saved.
        press(cropper.getWindow().getDecorView(), R.id.rotateImage, R.id.doneCropImage);
        Bitmap shown = ((BitmapDrawable) DialerActivity.mainlay.getBackground()).getBitmap();
        assertTrue(shown.sameAs(comman.decodeBase64(SharedPrefApi.getDialpadPhoto())));
        assertTrue(cropper.isFinishing());
    }

    @Test
    public void rotateTurnsNinetyDegreesATapAndComesBackAfterFour() {
        // A 2 by 1 picture, red on the left and blue on the right, placed in the static
        // gallerybitmap, which the crop screen shows even when built without an intent.
        Bitmap picture = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        picture.setPixel(0, 0, Color.RED);
        picture.setPixel(1, 0, Color.BLUE);
        MyThemeActivity.gallerybitmap = picture;
        Activity cropper = Robolectric.buildActivity(CropActivity.class).setup().get();
        ImageView image = cropper.findViewById(R.id.cropImageView);
        View screen = cropper.getWindow().getDecorView();

        // One tap gives a 1 by 2 picture with red on top, a quarter turn clockwise.
        press(screen, R.id.rotateImage);
        Bitmap turned = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(1, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(0, 0));
        // Two more taps make three quarter turns, which puts blue on top.
        press(screen, R.id.rotateImage, R.id.rotateImage);
        assertEquals(Color.BLUE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
        // The fourth tap brings back the original, and done saves a bitmap equal to it.
        press(screen, R.id.rotateImage, R.id.doneCropImage);
        assertTrue(picture.sameAs(comman.decodeBase64(SharedPrefApi.getDialpadPhoto())));
    }

    @Test
    public void colourPickersSetTheBackgroundKeyAndTextColours() {
        press(theme().getWindow().getDecorView(), R.id.colorbg);
        // A red background shows as a plain colour and is also saved as a photo whose pixels are
        // red.
        pickRed(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, ((ColorDrawable) DialerActivity.mainlay.getBackground()).getColor());
        assertEquals(Color.RED, comman.decodeBase64(SharedPrefApi.getDialpadPhoto()).getPixel(0, 0));

        press(theme().getWindow().getDecorView(), R.id.colorbutton);
        pickRed(DialogInterface.BUTTON_POSITIVE);
        // The key's colour is checked at (6, 48), near its left edge rather than its centre, since
        // fill is off here.
        assertEquals(Color.RED, colourAt(DialerActivity.one.getBackground(), 6, 48));
        assertEquals(Color.RED, SharedPrefApi.getButtoncolor());

        Activity theme = theme();
        press(theme.getWindow().getDecorView(), R.id.colortext);
        pickRed(DialogInterface.BUTTON_POSITIVE);
        // The text colour reaches the key labels and the number field and is saved.
        assertEquals(Color.RED, DialerActivity.txthash.getCurrentTextColor());
        assertEquals(Color.RED, DialerActivity.editnum.getCurrentTextColor());
        assertEquals(Color.RED, SharedPrefApi.gettextcolor());
        assertTrue(theme.isFinishing());
    }

    @Test
    public void cancelInAColourPickerChangesNothing() {
        Activity theme = theme();
        press(theme.getWindow().getDecorView(), R.id.colortext);
        // Cancel keeps the default black text and saved colour, though the theme screen still
        // finishes.
        pickRed(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.BLACK, DialerActivity.txtone.getCurrentTextColor());
        assertEquals(Color.BLACK, SharedPrefApi.gettextcolor());
        assertTrue(theme.isFinishing());
    }

    @Test
    public void fillSwitchAndTransparencyApplyAtOnceAndAreSaved() {
        Activity theme = theme();
        press(theme.getWindow().getDecorView(), R.id.switchforfill);
        // With fill on, the key's centre takes the saved button colour; with fill off again, the
        // centre is transparent.
        assertEquals(SharedPrefApi.getButtoncolor(), colourAt(DialerActivity.zero.getBackground(), 48, 48));
        assertTrue(SharedPrefApi.getfillbutton());
        press(theme.getWindow().getDecorView(), R.id.switchforfill);
        assertEquals(Color.TRANSPARENT, colourAt(DialerActivity.zero.getBackground(), 48, 48));
        assertFalse(SharedPrefApi.getfillbutton());

        ((SeekBar) theme.findViewById(R.id.seek)).setProgress(51);
        assertEquals(0.2f, DialerActivity.mainlay.getAlpha(), 0.001);
        assertEquals(0.2f, SharedPrefApi.getseekbar(), 0.001);
    }

    @Test
    public void theFontGridListsTheFontsAndATapSetsOne() throws Exception {
        Activity theme = theme();
        GridView grid = theme.findViewById(R.id.gvFontList);
        // The grid has one cell per file in the "fonts" asset folder, and cell 1 shows its own
        // font.
        assertEquals(theme.getAssets().list("fonts").length, grid.getAdapter().getCount());
        assertEquals(width(font(1)), width(((TextView) grid.getChildAt(1)).getTypeface()), 0.01);
        // Picking cell 1 sets the font on the key labels and the number field and saves position
        // 1.
        grid.performItemClick(null, 1, 1);
        assertEquals(width(font(1)), width(DialerActivity.txtseven.getTypeface()), 0.01);
        assertEquals(width(font(1)), width(DialerActivity.editnum.getTypeface()), 0.01);
        assertEquals(1, SharedPrefApi.gettextposition());
    }
}
