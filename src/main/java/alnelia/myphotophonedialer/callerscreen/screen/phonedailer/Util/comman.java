package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * The dial pad photo is kept in the preferences as base64 of a PNG.
 */
public class comman {

    /**
     * A null bitmap (a view not laid out yet) gives null, which clears the saved photo.
     */
    public static String encodeTobase64(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Returns null when nothing is saved or the text does not decode to a picture.
     */
    public static Bitmap decodeBase64(String input) {
        if (input == null || input.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
