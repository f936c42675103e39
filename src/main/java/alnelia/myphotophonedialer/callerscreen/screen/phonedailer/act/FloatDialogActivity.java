/*
 * Shows a dial pad as a draggable floating overlay added through WindowManager, not inside the
 * activity's own window, and places a call with the digits typed into it. Each key press may play
 * a DTMF tone or speak the key's word, depending on stored preferences. It then appends the key's
 * character to numlist, and refreshnumlist rebuilds num and the display from that list. When this
 * is not the first run, init applies the saved look: background photo, alpha, button tint, text
 * colour and font. Dragging the overlay's root moves the whole window, while dragging the inner
 * mainview slides and resizes it within set limits.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.R;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.comman;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class FloatDialogActivity extends Activity implements View.OnClickListener, View.OnTouchListener {


    /**
     * Shows num, the concatenation of numlist; it is only written by refreshnumlist.
     */
    TextView editnum;
    LinearLayout one, two, three, four, five, six, seven, eight, nine, star, zero, hash;
    FrameLayout mainview;
    FrameLayout mainlay;
    ToneGenerator mToneGenerator;
    LinearLayout dialbutton;
    private WindowManager mWindowManager;
    private View mFloatingWidget;
    private TextToSpeech textToSpeech;
    /*
     *drag view using below variables
     * */
    private int previousFingerPosition = 0;
    /**
     * Screen Y of mainview when the current gesture began; the drag limits in onTouch are measured
     * from it.
     */
    private int baseLayoutPosition = 0;
    /**
     * Height of mainview when the current gesture began; ACTION_UP restores it after a downward
     * drag.
     */
    private int defaultViewHeight;

    private boolean isClosing = false;
    /**
     * Set during a drag gesture so ACTION_UP knows which reset to apply; both can become true in
     * one gesture if the finger changes direction.
     */
    private boolean isScrollingUp = false;
    private boolean isScrollingDown = false;
    TextView txtone, txttwo, txtthree, txtfour, txtfive, txtsix, txtseven, txteight, txtnine, txtstar, txtzero, txthash;
    ImageView backspace;
    ImageView close;
    /**
     * Ordered list of pressed key characters, one entry per press; it is the source from which num
     * is rebuilt after every change.
     */
    ArrayList<String> numlist = new ArrayList<>();
    /**
     * Dialable text derived from numlist; the dial button reads it, and an empty value blocks the
     * call.
     */
    String num = "";
    private ArrayList<String> fontList;

    /**
     * Overlay window type, chosen by platform version in onCreate.
     */
    private int windowType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFloatingWidget = LayoutInflater.from(this).inflate(R.layout.floatdialer, null);

        init(mFloatingWidget);
        // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlays, so the older
        // TYPE_PHONE is used just below that version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // FLAG_NOT_FOCUSABLE keeps key input with the windows behind the overlay, while touches on
        // the overlay still reach its views.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.CENTER;
        params.x = 0;
        // With CENTER gravity, x and y are offsets from the screen centre, so the pad starts
        // centred horizontally and 100 px below the middle.
        params.y = 100;

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding an overlay of this window type requires the app to already hold the permission to
        // draw over other apps.
        mWindowManager.addView(mFloatingWidget, params);
        /*
         * button sound
         * */

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Initialisation finishes asynchronously; only when it has not failed is the
                // language set to UK English and the rate to 2, twice the normal speech rate.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                    textToSpeech.setSpeechRate(2);
                }
            }
        });
        // A long press on backspace clears every entered character. Returning false leaves the
        // long press unconsumed, so the release can still deliver a normal click, which then finds
        // the list empty and does nothing.
        backspace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                numlist.clear();
                refreshnumlist();
                return false;
            }
        });

        // Moves the whole overlay window by the finger's raw displacement since the press, pushing
        // the shared params object back with updateViewLayout on each move.
        mFloatingWidget.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Remember the window offset and raw finger position at the press; every
                        // move is computed from these, not from the previous move, so rounding
                        // does not accumulate.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Example: pressed at raw (300, 500) with params (0, 100); moving to (340,
                        // 450) gives params (40, 50).
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        mWindowManager.updateViewLayout(mFloatingWidget, params);
                        return true;
                }
                return false;
            }
        });


    }

    /**
     * Looks up every key, label and container in the inflated overlay and routes their clicks to
     * onClick. It then applies stored appearance settings and creates the tone generator, so it
     * must run before the overlay is shown or a key is pressed.
     */
    private void init(View view) {
        mainview = view.findViewById(R.id.mainview);
        // Drags on mainview go to this activity's onTouch, which slides and resizes the panel
        // inside the overlay.
        mainview.setOnTouchListener(this);
        close = view.findViewById(R.id.close);
        close.setOnClickListener(this);
        mainlay = view.findViewById(R.id.mainlay);

        backspace = view.findViewById(R.id.backspace);
        backspace.setOnClickListener(this);
        editnum = view.findViewById(R.id.editnum);
        one = view.findViewById(R.id.one);
        one.setOnClickListener(this);
        two = view.findViewById(R.id.two);
        two.setOnClickListener(this);
        three = view.findViewById(R.id.three);
        three.setOnClickListener(this);
        four = view.findViewById(R.id.four);
        four.setOnClickListener(this);
        five = view.findViewById(R.id.five);
        five.setOnClickListener(this);
        six = view.findViewById(R.id.six);
        six.setOnClickListener(this);
        seven = view.findViewById(R.id.seven);
        seven.setOnClickListener(this);
        eight = view.findViewById(R.id.eight);
        eight.setOnClickListener(this);
        nine = view.findViewById(R.id.nine);
        nine.setOnClickListener(this);
        star = view.findViewById(R.id.star);
        star.setOnClickListener(this);
        zero = view.findViewById(R.id.zero);
        zero.setOnClickListener(this);
        hash = view.findViewById(R.id.hash);
        hash.setOnClickListener(this);

        dialbutton = view.findViewById(R.id.dialbutton);
        dialbutton.setOnClickListener(this);

        txtone = view.findViewById(R.id.txtone);
        txttwo = view.findViewById(R.id.txttwo);
        txtthree = view.findViewById(R.id.txtthree);
        txtfour = view.findViewById(R.id.txtfour);
        txtfive = view.findViewById(R.id.txtfive);
        txtsix = view.findViewById(R.id.txtsix);
        txtseven = view.findViewById(R.id.txtseven);
        txteight = view.findViewById(R.id.txteight);
        txtnine = view.findViewById(R.id.txtnine);
        txtstar = view.findViewById(R.id.txtstar);
        txtzero = view.findViewById(R.id.txtzero);
        txthash = view.findViewById(R.id.txthash);


        // Fills fontList before setfont runs, because the stored font position is an index into
        // that list.
        listFonts("fonts");
        // Saved appearance is applied only when the first-run flag is false; on a first run the
        // layout keeps its defaults.
        if (!SharedPrefApi.getisfirst(this)) {
            if (comman.decodeBase64(SharedPrefApi.getDialpadPhoto()) != null) {
                // The stored photo is the Base64 string saved by onActivityResult; if it decodes
                // to null the background falls back to plain white.
                BitmapDrawable bd = new BitmapDrawable(getResources(), comman.decodeBase64(SharedPrefApi.getDialpadPhoto()));
                mainlay.setBackground(bd);
            } else {
                mainlay.setBackgroundColor(Color.WHITE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Button tinting is applied only on Lollipop and later; older versions keep the
                // layout's own key backgrounds.
                setcolorbutton(SharedPrefApi.getButtoncolor());
            }


            if (SharedPrefApi.getseekbar() != 0) {
                // A stored value of 0 is treated as unset and leaves the layout's own alpha.
                mainlay.setAlpha(SharedPrefApi.getseekbar());
            }
            settextcolor(SharedPrefApi.gettextcolor());
            setfont(SharedPrefApi.gettextposition());
        }

        /*
         * button sound
         * */
        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int mVolLev = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        // The tone volume follows the current ring level scaled by 14; for example a ring level of
        // 5 gives 70, while the tones play on the music stream.
        mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, mVolLev * 14);


    }

    /**
     * Collects asset paths of the form "fonts/name" in the order AssetManager lists them; on an
     * IOException the list stays empty.
     */
    private void listFonts(String assetsPath) {
        fontList = new ArrayList<>();
        AssetManager am = getResources().getAssets();

        try {
            String[] files = am.list(assetsPath);
            if (files != null)
                for (int i = 0; i < files.length; i++) {
                    fontList.add(assetsPath + "/" + files[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Every dial key does the same three things: optional feedback sound, then appending its
        // character, then refreshnumlist. Only the spoken word, the tone and the appended
        // character differ per key.
        switch (v.getId()) {
            case R.id.one:
                if (SharedPrefApi.getsound()) {

                    if (SharedPrefApi.getwordsound()) {
                        // QUEUE_FLUSH drops any speech still pending, so quick taps speak the
                        // latest key instead of queueing every word.
                        textToSpeech.speak("one", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        // Stopping the previous tone first lets a new key cut off a tone that is
                        // still playing its 100 ms.
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_1, 100);
                    }
                }
                // Append first, then refresh, so the display and num always match the list.
                numlist.add("1");
                refreshnumlist();

                break;
            case R.id.two:
                if (SharedPrefApi.getsound()) {

                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("two", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_2, 100);
                    }
                }
                numlist.add("2");
                refreshnumlist();

                break;
            case R.id.three:
                if (SharedPrefApi.getsound()) {

                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("three", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_3, 100);
                    }
                }
                numlist.add("3");
                refreshnumlist();

                break;
            case R.id.four:
                if (SharedPrefApi.getsound()) {

                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("four", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_4, 100);
                    }
                }
                numlist.add("4");
                refreshnumlist();
                break;
            case R.id.five:
                if (SharedPrefApi.getsound()) {
                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("five", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_5, 100);
                    }
                }
                numlist.add("5");
                refreshnumlist();

                break;
            case R.id.six:
                if (SharedPrefApi.getsound()) {

                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("six", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_6, 100);
                    }
                }
                numlist.add("6");
                refreshnumlist();

                break;
            case R.id.seven:
                if (SharedPrefApi.getsound()) {
                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("seven", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_7, 100);
                    }
                }
                numlist.add("7");
                refreshnumlist();

                break;
            case R.id.eight:
                if (SharedPrefApi.getsound()) {

                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("eight", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_8, 100);
                    }
                }
                numlist.add("8");
                refreshnumlist();

                break;
            case R.id.nine:
                if (SharedPrefApi.getsound()) {

                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("nine", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_9, 100);
                    }
                }
                numlist.add("9");
                refreshnumlist();

                break;
            case R.id.star:
                if (SharedPrefApi.getsound()) {

                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("star", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        mToneGenerator.stopTone();
                        // TONE_DTMF_S is the star key's DTMF tone.
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_S, 100);
                    }
                }
                numlist.add("*");
                refreshnumlist();

                break;
            case R.id.zero:
                if (SharedPrefApi.getsound()) {

                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("zero", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_0, 100);
                    }
                }
                numlist.add("0");
                refreshnumlist();

                break;
            case R.id.hash:
                if (SharedPrefApi.getsound()) {

                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("hash", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        mToneGenerator.stopTone();
                        // TONE_DTMF_P is the pound (hash) key's DTMF tone.
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_P, 100);
                    }
                }
                numlist.add("#");
                refreshnumlist();

                break;
            case R.id.dialbutton:
                // Dials only if CALL_PHONE is already granted; otherwise, on Marshmallow and
                // later, it asks for the permission with request code 10, and this press places no
                // call.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // An empty num means no key has been pressed since the last clear, so a
                    // message is shown instead of starting a call.
                    if (num.equals("")) {
                        Toast.makeText(getApplicationContext(), "Enter number First", Toast.LENGTH_SHORT).show();
                    } else {
                        // ACTION_CALL dials immediately without a confirmation screen, using the
                        // text built by refreshnumlist, encoded so that a # is not cut off as a
                        // URI fragment.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + Uri.encode(num)));
                        startActivity(callIntent);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The request only shows the permission prompt; the user has to press dial
                        // again once it is granted.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 10);
                    }
                }
                break;
            case R.id.backspace:
                if (numlist.size() != 0) {
                    // Removes only the last character; the size check makes backspace on an empty
                    // entry a no-op.
                    numlist.remove(numlist.size() - 1);
                    refreshnumlist();

                }
                break;

            case R.id.close:
                // The overlay is removed here before finishing; the parent check in onDestroy then
                // skips a second removal.
                mWindowManager.removeView(mFloatingWidget);
                finish();
                break;

        }
    }

    /**
     * Rebuilds num by joining every entry of numlist in order, then shows it. For example, ["1",
     * "*", "2"] gives "1*2", and an empty list gives "", which clears the display.
     */
    public void refreshnumlist() {
        StringBuilder builder = new StringBuilder();
        for (String s : numlist) {
            builder.append(s);
        }
        num = builder.toString();
        editnum.setText(num);
    }

    /**
     * Loads the font at index pos of fontList and applies it to all twelve key labels and the
     * number display, then saves pos as the chosen font. pos must be a valid index into fontList,
     * which listFonts fills.
     */
    public void setfont(int pos) {
        txtone.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        txttwo.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        txtthree.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        txtfour.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        txtfive.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        txtsix.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        txtseven.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        txteight.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        txtnine.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        txtstar.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        txtzero.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        txthash.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));
        editnum.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(pos)));

        // Persisting here means the next init restores the same font through gettextposition.
        SharedPrefApi.settextposition(pos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled pick leaves the background unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // Request code 1 carries a picked image URI: the bitmap becomes the pad background at once
        // and is saved as Base64, which init decodes to restore it on later runs.
        if (requestCode == 1 && data != null) {
            Uri mImageUri = data.getData();
            Bitmap selectedImage;
            try {
                selectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);

                BitmapDrawable bd = new BitmapDrawable(getResources(), selectedImage);

                mainlay.setBackground(bd);

                SharedPrefApi.setDialpadPhoto(comman.encodeTobase64(selectedImage));

            } catch (IOException e) {
                e.printStackTrace();
                // A failed image load leaves the previous background and the stored photo
                // unchanged.
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Saves color as the button colour, tints either the filled or the outlined round shape
     * depending on the stored fill setting, and sets that one tinted drawable as the background of
     * all twelve dial keys.
     */
    public void setcolorbutton(int color) {

        SharedPrefApi.setButtoncolor(color);

        Drawable d;
        // The fill setting is read and written back unchanged, so only the colour changes here.
        if (SharedPrefApi.getfillbutton()) {

            d = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_roundfill));
            DrawableCompat.setTint(d, color);
            SharedPrefApi.setfillbutton(true);
        } else {

            d = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_round));
            DrawableCompat.setTint(d, color);
            SharedPrefApi.setfillbutton(false);
        }
        one.setBackground(d);
        two.setBackground(d);
        three.setBackground(d);
        four.setBackground(d);
        five.setBackground(d);
        six.setBackground(d);
        seven.setBackground(d);
        eight.setBackground(d);
        nine.setBackground(d);
        star.setBackground(d);
        zero.setBackground(d);
        hash.setBackground(d);
    }

    /**
     * Applies color to every key label and the number display, then stores it so init reapplies it
     * on the next run.
     */
    public void settextcolor(int color) {

        txtone.setTextColor(color);
        txttwo.setTextColor(color);
        txtthree.setTextColor(color);
        txtfour.setTextColor(color);
        txtfive.setTextColor(color);
        txtsix.setTextColor(color);
        txtseven.setTextColor(color);
        txteight.setTextColor(color);
        txtnine.setTextColor(color);
        txtstar.setTextColor(color);
        txtzero.setTextColor(color);
        txthash.setTextColor(color);
        editnum.setTextColor(color);

        SharedPrefApi.settextcolor(color);
    }


    /**
     * Handles drags on mainview inside the overlay: dragging up slides the panel up, and dragging
     * down slides it down while shrinking its height. Releasing snaps it back to Y 0 and the
     * starting height. It returns true for every event, so mainview keeps receiving the rest of
     * each gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        final int Y = (int) event.getRawY();

        // Masking off the pointer-index bits means secondary-finger down and up actions match no
        // case and are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Captures the starting height, finger Y and panel Y; every limit and reset in
                // this gesture is measured against them.
                defaultViewHeight = mainview.getHeight();
                previousFingerPosition = Y;
                baseLayoutPosition = (int) mainview.getY();
                break;

            case MotionEvent.ACTION_UP:
                // If user was doing a scroll up
                if (isScrollingUp) {
                    // Reset baselayout position
                    mainview.setY(0);
                    // We are not in scrolling up mode anymore
                    isScrollingUp = false;
                }

                // If user was doing a scroll down
                if (isScrollingDown) {
                    // Reset baselayout position
                    mainview.setY(0);
                    // Reset base layout size
                    mainview.getLayoutParams().height = defaultViewHeight;
                    mainview.requestLayout();
                    // We are not in scrolling down mode anymore
                    isScrollingDown = false;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (!isClosing) {
                    // A smaller finger Y than before means the finger moved up; equal values fall
                    // into the downward branch with a delta of zero.
                    int currentYPosition = (int) mainview.getY();

                    // If we scroll up
                    if (previousFingerPosition > Y) {
                        // First time android rise an event for "up" move
                        if (!isScrollingUp) {
                            isScrollingUp = true;
                        }

                        // If the container is smaller than its default height we resize it
                        if (mainview.getHeight() < defaultViewHeight) {
                            // The delta (Y minus the previous finger Y) is negative here, so the
                            // height grows; a panel shrunk by an earlier downward drag regains
                            // height while moving up.
                            mainview.getLayoutParams().height = mainview.getHeight() - (Y - previousFingerPosition);
                            mainview.requestLayout();
                        } else {
                            // Stop once the container has moved up more than a quarter of its height
                            if (baseLayoutPosition - currentYPosition > defaultViewHeight / 4) {
                                // Example: with a starting height of 800, upward movement stops
                                // after more than 200 px. Returning early skips updating
                                // previousFingerPosition, so the next move is measured from the
                                // last applied finger position.
                                return true;
                            }

                        }

                        // Moves the panel by the same negative delta, up the screen.
                        mainview.setY(mainview.getY() + (Y - previousFingerPosition));

                    } else {

                        // If we scroll down

                        // First time android rise an event for "down" move
                        if (!isScrollingDown) {
                            isScrollingDown = true;
                        }

                        // If distance between start and actual position is bigger than half the view height we stop moving
                        if (Math.abs(baseLayoutPosition - currentYPosition) > defaultViewHeight / 2) {

                            //That's enough, we don't need to go futher
                            return true;
                        }

                        // We actualize the height and Y position of layout
                        mainview.setY(mainview.getY() + (Y - previousFingerPosition));
                        // The panel moves down and shrinks by the same delta, keeping its bottom
                        // edge in place. Example: 800 tall, a 30 px drag gives Y + 30 and height
                        // 770. The half-height limit above stops this after 400 px for an 800 px
                        // panel.
                        mainview.getLayoutParams().height = mainview.getHeight() - (Y - previousFingerPosition);
                        mainview.requestLayout();
                    }

                    // Update position
                    previousFingerPosition = Y;
                }
                break;
        }
        return true;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * However the activity ends (back, close or a rotation that recreates it), its overlay leaves
     * the WindowManager with it, unless close has removed it already. The tone generator and the
     * speech engine are released too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFloatingWidget.getParent() != null) {
            mWindowManager.removeView(mFloatingWidget);
        }
        // Released after the overlay is gone so no key press can reach a released generator or a
        // shut-down speech engine.
        mToneGenerator.release();
        textToSpeech.shutdown();
    }
}
