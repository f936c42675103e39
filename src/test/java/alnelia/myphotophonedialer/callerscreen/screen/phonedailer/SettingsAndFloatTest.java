/*
 * Robolectric tests cover the settings screen and the floating dial pad it starts, each beginning
 * from a dial pad opened in setUp. Robolectric only records started activities, so the helpers
 * build each next activity from the recorded intent: settings from the toolbar press, then the
 * floating pad's activity from the settings press. The pad is found among the window manager's
 * views by padWindows. floatDialog keeps that activity's controller so a test can recreate or
 * destroy it. Sound switches flipped in settings are checked on the dial pad's keys.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act.FloatDialogActivity;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act.SettingActivity;

import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.assertTheSavedLook;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.idle;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.press;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.saveALook;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.text;
import static alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Touch.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen, opened from the dial pad's toolbar, and the floating dial pad it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndFloatTest {
    private Application app;
    /**
     * The dial pad opened in setUp, whose toolbar leads to settings and whose keys show the effect
     * of the sound switches.
     */
    private Activity dialer;
    /**
     * Set by floatingPad so a test can later recreate or destroy the floating pad's activity.
     */
    private ActivityController<FloatDialogActivity> floatDialog;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.phone();
        dialer = AppStart.open();
    }

    private Activity settings() {
        press(dialer.getWindow().getDecorView(), R.id.action_setting);
        // The settings activity is built from the intent the toolbar press recorded, and idle then
        // runs any work it posted during setup.
        Activity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(dialer).getNextStartedActivity()).setup().get();
        idle();
        return settings;
    }

    /**
     * Opens the floating pad from the settings and returns the overlay window's view.
     */
    private View floatingPad() {
        // With overlay drawing allowed, the float button starts the pad's activity instead of the
        // permission screen.
        ShadowSettings.setCanDrawOverlays(true);
        Activity settings = settings();
        press(settings.getWindow().getDecorView(), R.id.floatdialer);
        floatDialog = Robolectric.buildActivity(FloatDialogActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        idle();
        // Returns the first pad window found.
        return padWindows().get(0);
    }

    /**
     * The overlay windows that hold a floating pad.
     */
    private List<View> padWindows() {
        List<View> pads = new ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Activity.WINDOW_SERVICE))).getViews()) {
            // Only windows holding R.id.mainview count as pads, which leaves out any other window
            // the manager holds.
            if (window.findViewById(R.id.mainview) != null) {
                pads.add(window);
            }
        }
        return pads;
    }

    @Test
    public void soundSwitchesAreSavedAndObeyedByTheDialPad() {
        View screen = settings().getWindow().getDecorView();
        press(screen, R.id.switchsound);
        // The switch's state is saved at once, and the dial pad reads it on the next key, which
        // then plays no tone.
        assertFalse(SharedPrefApi.getsound());
        press(dialer.getWindow().getDecorView(), R.id.one);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        // Pressing switchsound again turns sound back on, then switchword turns on speech, so the
        // next key is spoken by name.
        press(screen, R.id.switchsound, R.id.switchword);
        assertTrue(SharedPrefApi.getwordsound());
        press(dialer.getWindow().getDecorView(), R.id.two);
        assertEquals("two", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Key one was typed while silent, so the field still holds both digits.
        assertEquals("12", text(dialer.getWindow().getDecorView(), R.id.editnum));
    }

    @Test
    public void theFloatingPadNeedsTheOverlayPermission() {
        Activity settings = settings();
        press(settings.getWindow().getDecorView(), R.id.floatdialer);
        Intent asked = shadowOf(settings).getNextStartedActivity();
        // Without overlay permission the button opens the system screen for it, addressed to this
        // app by a package URI.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), asked.getData());

        ShadowSettings.setCanDrawOverlays(true);
        press(settings.getWindow().getDecorView(), R.id.floatdialer);
        // Once permission is granted, the same button starts the floating pad's activity.
        assertEquals(FloatDialogActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFloatingPadDialsWithSoundAndCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        View pad = floatingPad();
        // Four keys and one backspace: the field keeps "42#" and only the four keys play tones.
        press(pad, R.id.four, R.id.two, R.id.hash, R.id.star, R.id.backspace);
        assertEquals("42#", text(pad, R.id.editnum));
        assertEquals(4, ShadowToneGenerator.getPlayedTones().size());
        press(pad, R.id.dialbutton);
        // The call intent is read from the application's shadow rather than from an activity's.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("42#", call.getData().getSchemeSpecificPart());
        pad.findViewById(R.id.backspace).performLongClick();
        assertEquals("", text(pad, R.id.editnum));

        // The pad's activity is mainview's context; close must both detach the window and finish
        // that activity.
        Activity activity = (Activity) pad.findViewById(R.id.mainview).getContext();
        press(pad, R.id.close);
        assertFalse(pad.isAttachedToWindow());
        assertTrue(activity.isFinishing());
        // The controller runs the rest of the lifecycle so the finished activity is torn down.
        floatDialog.pause().stop().destroy();
    }

    @Test
    public void backOrARotationLeavesNoFloatingPadBehind() {
        View first = floatingPad();
        // Recreating the activity, as a rotation would, must take down the old window and leave
        // exactly one new pad.
        floatDialog.recreate();
        idle();
        assertFalse(first.isAttachedToWindow());
        assertEquals(1, padWindows().size());
        View second = padWindows().get(0);
        // Back followed by destroy must remove the second window too, leaving no pad at all.
        floatDialog.get().onBackPressed();
        floatDialog.pause().stop().destroy();
        idle();
        assertFalse(second.isAttachedToWindow());
        assertTrue(padWindows().isEmpty());
    }

    @Test
    public void dragMovesTheWindowAndThePadStretchesBack() {
        View pad = floatingPad();
        // A drag of 30 right and 60 down moves the window to x 30 and y 160, which fits a window
        // that started at x 0 and y 100.
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 40, 70);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) pad.getLayoutParams();
        assertEquals(30, window.x);
        assertEquals(160, window.y);

        View mainview = pad.findViewById(R.id.mainview);
        int height = mainview.getHeight();
        // Dragging mainview from y 300 to 340 moves it 40 down inside the window and shortens its
        // height by 40; lifting the finger puts it back at 0 with its first height.
        touch(mainview, MotionEvent.ACTION_DOWN, 1, 300);
        touch(mainview, MotionEvent.ACTION_MOVE, 1, 340);
        assertEquals(40f, mainview.getY(), 0.001);
        assertEquals(height - 40, mainview.getLayoutParams().height);
        touch(mainview, MotionEvent.ACTION_UP, 1, 340);
        assertEquals(0f, mainview.getY(), 0.001);
        assertEquals(height, mainview.getLayoutParams().height);
    }

    @Test
    public void theFloatingPadRestoresTheSavedLook() throws Exception {
        saveALook();
        assertTheSavedLook(floatingPad());
    }

    @Test
    public void theFloatingPadIsWhiteWhenNoSavedPhotoDecodes() {
        // Unlike the dial pad activity, which keeps its layout colour, the floating pad falls back
        // to white when the saved photo does not decode.
        SharedPrefApi.setDialpadPhoto("bm90IGEgcGljdHVyZQ==");
        View pad = floatingPad();
        assertEquals(Color.WHITE, ((ColorDrawable) pad.findViewById(R.id.mainlay).getBackground()).getColor());
    }
}
