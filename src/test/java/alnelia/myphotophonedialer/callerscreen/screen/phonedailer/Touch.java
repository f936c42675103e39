/*
 * Static helpers shared by the three test classes click views, run the main looper, read text,
 * send touches and measure drawn colours and font widths. saveALook and assertTheSavedLook form a
 * pair: one saves a look unlike the layouts' own, and the other checks that a pad shows it.
 * addContact puts rows into the contacts provider for the import test. Results are read only after
 * idle has run the work the app posted to the main thread.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.comman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do to the screens and read back from them.
 */
final class Touch {

    /**
     * Clicks each id in order under root, then idles once, so work posted by all the clicks has
     * run before the caller checks anything.
     */
    static void press(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).performClick();
        }
        idle();
    }

    static void idle() {
        // Runs the tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and no modifier keys are set; the event goes through
        // the view's normal touch dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * The colour at (x, y) of a drawable drawn at 96 x 96.
     */
    static int colourAt(Drawable drawable, int x, int y) {
        // At 96 by 96, (48, 48) is the centre and (6, 48) a point near the left edge.
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 96, 96);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    static int firstPixel(Drawable drawable) {
        // Throws ClassCastException for a drawable that is not a BitmapDrawable.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    /**
     * The width of a fixed sample in a typeface, which tells the asset fonts apart.
     */
    static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setTypeface(typeface);
        // The sample mixes narrow and wide glyphs at size 40 so different fonts give different
        // widths; assertTheSavedLook checks that fonts 0 and 1 do differ.
        return paint.measureText("1iW#");
    }

    static Typeface font(int position) throws IOException {
        // position indexes the array AssetManager.list returns for the "fonts" folder.
        String[] fonts = RuntimeEnvironment.getApplication().getAssets().list("fonts");
        return Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), "fonts/" + fonts[position]);
    }

    /**
     * Saves a look unlike the layouts' own: a red photo, green filled keys, half transparency,
     * blue text and the second font.
     */
    static void saveALook() {
        // A red 4 by 4 photo saved in its base64 form, half alpha, and text position 1 for the
        // second font file.
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        SharedPrefApi.setDialpadPhoto(comman.encodeTobase64(red));
        SharedPrefApi.setButtoncolor(Color.GREEN);
        SharedPrefApi.setfillbutton(true);
        SharedPrefApi.setseekbar(0.5f);
        SharedPrefApi.settextcolor(Color.BLUE);
        SharedPrefApi.settextposition(1);
    }

    /**
     * Checks that a dial pad (either one: they share their ids) shows the look of saveALook.
     */
    static void assertTheSavedLook(View pad) throws IOException {
        View mainlay = pad.findViewById(R.id.mainlay);
        assertEquals(Color.RED, firstPixel(mainlay.getBackground()));
        assertEquals(0.5f, mainlay.getAlpha(), 0.001);
        assertEquals(Color.GREEN, colourAt(pad.findViewById(R.id.nine).getBackground(), 48, 48));
        TextView one = pad.findViewById(R.id.txtone);
        assertEquals(Color.BLUE, one.getCurrentTextColor());
        assertEquals(Color.BLUE, ((TextView) pad.findViewById(R.id.editnum)).getCurrentTextColor());
        assertEquals(width(font(1)), width(one.getTypeface()), 0.01);
        // Fonts 0 and 1 must measure differently, or the width check above could not tell them
        // apart.
        assertNotEquals(width(font(0)), width(one.getTypeface()), 0.01);
    }

    static void addContact(String name, String number, long photoId, byte[] photo) {
        ContentValues row = new ContentValues();
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        row.put(Phone.PHOTO_ID, photoId);
        // When photo bytes are given, the row also takes photoId as its _ID and carries the photo
        // itself.
        if (photo != null) {
            row.put(Phone._ID, photoId);
            row.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
        }
        // Inserted through the application's content resolver into Phone.CONTENT_URI.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, row);
    }
}
