package alnelia.myphotophonedialer.callerscreen.screen.phonedailer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import device.ContactsProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: what the phone does when the app's icon is tapped. It registers the device's
 * contacts provider (the stand-in), starts the manifest's MAIN/LAUNCHER activity and saves a
 * picture of its screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Registers the device's contacts provider (the stand-in), as a phone has one before the app
     * starts.
     */
    public static ContactsProvider phone() {
        return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * Starts the activity that the manifest names MAIN/LAUNCHER.
     */
    public static Activity open() throws ClassNotFoundException {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        phone();
        View screen = open().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The start screen is in " + file.getAbsolutePath());
    }
}
