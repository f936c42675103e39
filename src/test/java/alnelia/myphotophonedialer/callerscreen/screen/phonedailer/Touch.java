package alnelia.myphotophonedialer.callerscreen.screen.phonedailer;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do to the screens and read back from them.
 */
final class Touch {

    static void press(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).performClick();
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * The colour at (x, y) of a drawable drawn at 96 x 96.
     */
    static int colourAt(Drawable drawable, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 96, 96);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    static int firstPixel(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    /**
     * The width of a fixed sample in a typeface, which tells the asset fonts apart.
     */
    static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setTypeface(typeface);
        return paint.measureText("1iW#");
    }

    static Typeface font(int position) throws IOException {
        String[] fonts = RuntimeEnvironment.getApplication().getAssets().list("fonts");
        return Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), "fonts/" + fonts[position]);
    }

    static void addContact(String name, String number, long photoId, byte[] photo) {
        ContentValues row = new ContentValues();
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        row.put(Phone.PHOTO_ID, photoId);
        if (photo != null) {
            row.put(Phone._ID, photoId);
            row.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, row);
    }
}
