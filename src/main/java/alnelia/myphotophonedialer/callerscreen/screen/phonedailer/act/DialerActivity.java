/*
 * A customizable phone dial pad. Twelve key layouts add characters to a list, which is joined into
 * the number shown on screen and dialed with ACTION_CALL once CALL_PHONE is granted. Each key
 * press can first play a DTMF tone or speak the key's name, depending on two saved sound settings.
 * A customization dialog changes the background (asset image, gallery photo or solid color), the
 * key shape and tint, the label color, the font and the pad's transparency. Every choice is
 * applied to the views at once and written through SharedPrefApi, and init reads those values back
 * on launch. On first launch it also copies the phone's contacts into a shared list and saves
 * them.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.pesonal.adsdk.AppManage;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.MyThemeActivity;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.R;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.Constant;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.Contact;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.FrameClick;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.comman;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.adapter.BGAdapter;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.adapter.FontListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles clicks for every key, header icon, backspace and the call button, and is the FrameClick
 * target that receives background image picks.
 */
public class DialerActivity extends AppCompatActivity implements View.OnClickListener, FrameClick {
    /**
     * Labels inside the twelve keys. They are public static, so they can be reached without an
     * instance. init assigns them, and setfont and settextcolor restyle all twelve together with
     * editnum.
     */
    public static TextView txtone, txttwo, txtthree, txtfour, txtfive, txtsix, txtseven, txteight, txtnine, txtzero, txtstar, txthash;
    /**
     * Created in onCreate and shut down in onDestroy. Setup is asynchronous, so a speak call made
     * before onInit succeeds may produce nothing.
     */
    private TextToSpeech textToSpeech;
    /**
     * Asset paths such as "fonts/name" built by listFonts. A saved font is stored as an index into
     * this list, so if the asset folder's contents change, a saved index can point at a different
     * font.
     */
    private ArrayList<String> fontList;
    private GridView gvFontList;
    /**
     * Asset paths under "bg" built by fillframedata. BGAdapter shows them, and onimageclick
     * indexes into this list by position.
     */
    private ArrayList<String> imagelist;
    private ImageView mSettingAction, mThemeAction, mContactAction, done;
    /**
     * Fill-style toggle in the customization dialog; reassigned each time setdialog runs.
     */
    private Switch switchforfill;
    /**
     * The twelve key containers plus the call button, static like the labels. setcolorbutton and
     * the fill switch replace the backgrounds of all twelve keys as a set.
     */
    public static LinearLayout one, two, four, three, five, seven, six, eight, nine, zero, star, hash, dialbutton;
    /**
     * Root layout. Its background and its alpha, set from the transparency seek bar, make up the
     * pad's look.
     */
    public static FrameLayout mainlay;
    /**
     * Whether the built-in background list in the dialog is shown; flipped by the
     * default-background button.
     */
    boolean isdefault = false;
    /**
     * Shows the typed number. In this class only refreshnumlist sets its text.
     */
    public static TextView editnum;
    ImageView backspace;
    /**
     * One single-character entry per key press. This list holds the number, and num is rebuilt
     * from it after every change.
     */
    ArrayList<String> numlist = new ArrayList<>();
    /**
     * Cached join of numlist. An empty string means there is nothing to dial.
     */
    String num = "";
    Button colorbutton, colorbg, defaultbg, gallerybg;
    RecyclerView bglist;
    /**
     * Plays the key tones. Created at the end of init and released in onDestroy.
     */
    ToneGenerator mToneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialer);
        // Hides the status bar while the pad is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starts loading an interstitial before any show_INTERSTIAL call in onClick can happen.
        AppManage.getInstance(DialerActivity.this).loadintertialads(DialerActivity.this, AppManage.ADMOB_I1, "");
        // init must run before the long-click listener below, because init assigns backspace.
        init();

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Language and rate are set only on success. A rate of 2.0 is twice the normal
                // speaking speed, which keeps each spoken key short.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                    textToSpeech.setSpeechRate(2.0f);
                }
            }
        });

        // Long-pressing backspace wipes the whole number instead of one character.
        backspace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                numlist.clear();
                refreshnumlist();
                // Returning false leaves the long press unconsumed, so the ordinary click can
                // still fire on release. The size check in the backspace case makes that click do
                // nothing on the now-empty list.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native tone player and the speech engine created during onCreate.
        mToneGenerator.release();
        textToSpeech.shutdown();
        // Going back ends the dial pad for good, so the static views let go of it. A rotation's
        // new instance sets them again in init, and other screens only use them while it lives.
        if (isFinishing()) {
            txtone = txttwo = txtthree = txtfour = txtfive = txtsix = txtseven = txteight = txtnine = txtzero = txtstar = txthash = editnum = null;
            one = two = four = three = five = seven = six = eight = nine = zero = star = hash = dialbutton = null;
            mainlay = null;
        }
    }

    /**
     * Binds views and listeners, loads both asset lists, restores the saved look, then builds the
     * tone player. The asset lists must be filled before the restore step, because setfont indexes
     * fontList.
     */
    private void init() {
        mainlay = findViewById(R.id.mainlay);
        // First launch only: import the contacts once, then clear the flag so later launches skip
        // the import.
        if (SharedPrefApi.getisfirst(DialerActivity.this)) {
            readcontacts();
            SharedPrefApi.setisfirst(DialerActivity.this, false);
        }
        mSettingAction = findViewById(R.id.action_setting);
        mSettingAction.setOnClickListener(this);
        mThemeAction = findViewById(R.id.action_theme);
        mThemeAction.setOnClickListener(this);
        mContactAction = findViewById(R.id.action_contact);
        mContactAction.setOnClickListener(this);
        backspace = findViewById(R.id.backspace);
        backspace.setOnClickListener(this);

        // Number display; refreshnumlist writes it and setfont and settextcolor restyle it.
        editnum = findViewById(R.id.editnum);

        // Every key and the call button share this activity's onClick, which tells them apart by
        // view id.
        one = findViewById(R.id.one);
        one.setOnClickListener(this);
        two = findViewById(R.id.two);
        two.setOnClickListener(this);
        three = findViewById(R.id.three);
        three.setOnClickListener(this);
        four = findViewById(R.id.four);
        four.setOnClickListener(this);
        five = findViewById(R.id.five);
        five.setOnClickListener(this);
        six = findViewById(R.id.six);
        six.setOnClickListener(this);
        seven = findViewById(R.id.seven);
        seven.setOnClickListener(this);
        eight = findViewById(R.id.eight);
        eight.setOnClickListener(this);
        nine = findViewById(R.id.nine);
        nine.setOnClickListener(this);
        star = findViewById(R.id.star);
        star.setOnClickListener(this);
        zero = findViewById(R.id.zero);
        zero.setOnClickListener(this);
        hash = findViewById(R.id.hash);
        hash.setOnClickListener(this);
        dialbutton = findViewById(R.id.dialbutton);
        dialbutton.setOnClickListener(this);


        // The labels are kept separately from their key containers, because font and text color
        // are applied to the labels while the shape and tint go on the containers.
        txtone = findViewById(R.id.txtone);
        txttwo = findViewById(R.id.txttwo);
        txtthree = findViewById(R.id.txtthree);
        txtfour = findViewById(R.id.txtfour);
        txtfive = findViewById(R.id.txtfive);
        txtsix = findViewById(R.id.txtsix);
        txtseven = findViewById(R.id.txtseven);
        txteight = findViewById(R.id.txteight);
        txtnine = findViewById(R.id.txtnine);
        txtstar = findViewById(R.id.txtstar);
        txtzero = findViewById(R.id.txtzero);
        txthash = findViewById(R.id.txthash);


        // Both asset lists are built here, before setdialog or setfont can index them.
        fillframedata("bg");
        listFonts("fonts");

        if (!SharedPrefApi.getisfirst(DialerActivity.this)) {
            // The background is saved as a Base64 string of a bitmap. When it decodes to null, the
            // layout keeps the background from its XML.
            if (comman.decodeBase64(SharedPrefApi.getDialpadPhoto()) != null) {
                BitmapDrawable ob = new BitmapDrawable(getResources(), comman.decodeBase64(SharedPrefApi.getDialpadPhoto()));
                mainlay.setBackground(ob);
            }

            // Below Lollipop the saved key color and fill style are not applied, and the keys keep
            // their layout backgrounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setcolorbutton(SharedPrefApi.getButtoncolor());
            }
            // A stored transparency of 0 is skipped, so the pad keeps full opacity instead of
            // vanishing. Any other saved value between 0 and 1 is applied as the layout's alpha.
            if (SharedPrefApi.getseekbar() != 0) {
                mainlay.setAlpha(SharedPrefApi.getseekbar());
            }
            settextcolor(SharedPrefApi.gettextcolor());
            // The saved font index must lie within fontList, or get throws
            // IndexOutOfBoundsException.
            setfont(SharedPrefApi.gettextposition());
        }
        // Tone loudness follows the ringer. The ring stream's level is multiplied by 14 and passed
        // as ToneGenerator's volume, whose scale runs from 0 to 100. For example, a ring level of
        // 5 gives 70.
        AudioManager mAudioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int volume=mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        int nVolume=volume*14;
        // Tones play on the music stream, so that stream's own volume also affects how loud they
        // are.
        mToneGenerator = new
                ToneGenerator(AudioManager.STREAM_MUSIC, nVolume);

    }


    @Override
    public void onClick(View v) {
        // A single switch routes the header icons, the twelve keys, backspace and the call button
        // by view id.
        switch (v.getId()) {
            case R.id.action_setting:
                // The settings screen opens only from inside the callback, so navigation waits
                // until AppManage invokes callbackCall.
                AppManage.getInstance(DialerActivity.this).show_INTERSTIAL(DialerActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(DialerActivity.this, SettingActivity.class));
                    }
                });
                break;
            case R.id.action_theme:
                // Same pattern as settings: the theme screen opens from the ad callback.
                AppManage.getInstance(DialerActivity.this).show_INTERSTIAL(DialerActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(DialerActivity.this, MyThemeActivity.class));
                    }
                });
                break;
            case R.id.action_contact:
                // Same pattern again for the contacts screen.
                AppManage.getInstance(DialerActivity.this).show_INTERSTIAL(DialerActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(DialerActivity.this, MainActivity.class));
                    }
                });
                break;
            case R.id.one:
                // Sound plays only when it is enabled; the word setting then chooses speech over a
                // DTMF tone. Every key case below repeats this pattern with its own word, tone and
                // character.
                if (SharedPrefApi.getsound()) {
                    if (SharedPrefApi.getwordsound()) {
                        // QUEUE_FLUSH drops any word still being spoken, so fast typing hears only
                        // the latest key.
                        textToSpeech.speak("one", TextToSpeech.QUEUE_FLUSH, null);

                    } else {
                        // Stopping first cuts off the previous key's tone before this key's 100 ms
                        // tone starts.
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_1,100);

                    }
                }
                // The character is added after the sound, and refreshnumlist then rebuilds num and
                // the display.
                numlist.add("1");
                refreshnumlist();
                break;
            case R.id.two:
                if (SharedPrefApi.getsound()) {
                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("two", TextToSpeech.QUEUE_FLUSH, null);

                    } else {
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_2,100);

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
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_3,100);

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
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_4,100);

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
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_5,100);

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
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_6,100);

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
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_7,100);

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
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_8,100);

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
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_9,100);

                    }
                }
                numlist.add("9");
                refreshnumlist();
                break;
            case R.id.zero:
                if (SharedPrefApi.getsound()) {
                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("zero", TextToSpeech.QUEUE_FLUSH, null);

                    } else {
                        mToneGenerator.stopTone();
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_0,100);

                    }
                }
                numlist.add("0");
                refreshnumlist();
                break;
            case R.id.star:
                if (SharedPrefApi.getsound()) {
                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("star", TextToSpeech.QUEUE_FLUSH, null);

                    } else {
                        mToneGenerator.stopTone();
                        // TONE_DTMF_S is the DTMF tone of the star key.
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_S,100);

                    }
                }
                numlist.add("*");
                refreshnumlist();
                break;
            case R.id.hash:
                if (SharedPrefApi.getsound()) {
                    if (SharedPrefApi.getwordsound()) {
                        textToSpeech.speak("hash", TextToSpeech.QUEUE_FLUSH, null);

                    } else {
                        mToneGenerator.stopTone();
                        // TONE_DTMF_P is the DTMF tone of the pound (#) key.
                        mToneGenerator.startTone(ToneGenerator.TONE_DTMF_P,100);

                    }
                }
                numlist.add("#");
                refreshnumlist();
                break;
            case R.id.backspace:
                // Removes only the last character. An empty list is left as it is.
                if (numlist.size() != 0) {
                    numlist.remove(numlist.size() - 1);
                    refreshnumlist();
                }
                break;
            case R.id.dialbutton:
                // Dialing needs CALL_PHONE granted. ACTION_CALL places the call directly, without
                // showing the system dialer first.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // An empty number shows a toast instead of calling.
                    if (!num.equals("")) {
                        Intent i = new Intent(Intent.ACTION_CALL);
                        // num is whatever refreshnumlist last built from the key presses,
                        // including any * or # characters. It is encoded, so a # stays in the
                        // number instead of starting a URI fragment.
                        i.setData(Uri.parse("tel:" + Uri.encode(num)));
                        startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter number First", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Runtime permission requests exist only from Android M on, so on older
                    // versions this branch does nothing. The request uses code 10, and this press
                    // does not place the call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 10);
                            return;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Joins numlist into num and shows it. For example, presses of 1, * and 2 give "1*2". An empty
     * list gives "", which the dial case refuses.
     */
    public void refreshnumlist() {
        StringBuilder sb = new StringBuilder();
        for (String s : numlist) {
            sb.append(s);
        }
        num = sb.toString();
        editnum.setText(num);
    }

    /**
     * Builds and shows the customization dialog, storing its views in fields each time it opens.
     * Every control writes its change to the pad views and to SharedPrefApi immediately, so
     * closing with done keeps everything already chosen.
     */
    public void setdialog() {
        final Dialog dialog = new Dialog(DialerActivity.this);
        dialog.setContentView(R.layout.activity_theme11);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        done = dialog.findViewById(R.id.done);
        defaultbg = dialog.findViewById(R.id.defaultbg);
        gallerybg = dialog.findViewById(R.id.gallerybg);
        colorbg = dialog.findViewById(R.id.colorbg);
        colorbutton = dialog.findViewById(R.id.colorbutton);
        listbg = dialog.findViewById(R.id.listbg);
        gvFontList = dialog.findViewById(R.id.gvFontList);
        bglist = dialog.findViewById(R.id.bglist);
        colortext = dialog.findViewById(R.id.colortext);
        switchforfill = dialog.findViewById(R.id.switchforfill);
        seek = dialog.findViewById(R.id.seek);
        // Both controls are preset before their listeners are attached, so restoring the saved
        // state fires no callbacks and rewrites nothing.
        switchforfill.setChecked(SharedPrefApi.getfillbutton());
        // The saved alpha, from 0 to 1, is scaled to the 0 to 255 progress range that the listener
        // below divides back down. For example, 0.5 becomes 127 after the int cast.
        seek.setProgress((int) (SharedPrefApi.getseekbar() * 255));

        // Font grid items are indexed by position, which matches the index that setfont expects.
        FontListAdapter fontListAdapter = new FontListAdapter(fontList, DialerActivity.this);
        gvFontList.setAdapter(fontListAdapter);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        bglist.setLayoutManager(layoutManager);
        bglist.setItemAnimator(new DefaultItemAnimator());

        // This activity is passed as the FrameClick, and its onimageclick below applies the chosen
        // asset image.
        BGAdapter bgAdapter = new BGAdapter(DialerActivity.this, imagelist, DialerActivity.this);
        bglist.setAdapter(bgAdapter);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog. Nothing needs saving here, because each control has
                // already saved its own change.
                dialog.cancel();
            }
        });

        defaultbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the built-in background list between shown and hidden. isdefault is a
                // field, so its state carries over to the next time the dialog opens.
                if (!isdefault) {
                    listbg.setVisibility(View.VISIBLE);
                    isdefault = !isdefault;
                } else {
                    listbg.setVisibility(View.GONE);
                    isdefault = !isdefault;
                }
            }
        });
        gvFontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                setfont(pos);
            }
        });

        gallerybg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // onActivityResult matches request code 1 to load the picked photo.
                startActivityForResult(pickPhoto, 1);
            }
        });

        switchforfill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The filled or outline shape, tinted with the saved key color, goes on all twelve
                // keys and the choice is saved. setcolorbutton later reads this flag to pick the
                // same shape.
                if (isChecked) {
                    Drawable wrappedDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_roundfill));
                    DrawableCompat.setTint(wrappedDrawable, SharedPrefApi.getButtoncolor());
                    one.setBackground(wrappedDrawable);
                    two.setBackground(wrappedDrawable);
                    three.setBackground(wrappedDrawable);
                    four.setBackground(wrappedDrawable);
                    five.setBackground(wrappedDrawable);
                    six.setBackground(wrappedDrawable);
                    seven.setBackground(wrappedDrawable);
                    eight.setBackground(wrappedDrawable);
                    nine.setBackground(wrappedDrawable);
                    star.setBackground(wrappedDrawable);
                    zero.setBackground(wrappedDrawable);
                    hash.setBackground(wrappedDrawable);
                    SharedPrefApi.setfillbutton(true);
                } else {
                    Drawable wrappedDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_round));
                    DrawableCompat.setTint(wrappedDrawable, SharedPrefApi.getButtoncolor());
                    one.setBackground(wrappedDrawable);
                    two.setBackground(wrappedDrawable);
                    three.setBackground(wrappedDrawable);
                    four.setBackground(wrappedDrawable);
                    five.setBackground(wrappedDrawable);
                    six.setBackground(wrappedDrawable);
                    seven.setBackground(wrappedDrawable);
                    eight.setBackground(wrappedDrawable);
                    nine.setBackground(wrappedDrawable);
                    star.setBackground(wrappedDrawable);
                    zero.setBackground(wrappedDrawable);
                    hash.setBackground(wrappedDrawable);
                    SharedPrefApi.setfillbutton(false);
                }
            }
        });
        colorbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerforbg();
            }
        });

        colorbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerforbutton();
            }
        });

        colortext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerfortext();
            }
        });

        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = progress;
                // Progress from 0 to 255 maps to alpha from 0 to 1; progress 128 gives about
                // 0.502. The same value is saved, and init restores it.
                mainlay.setAlpha(value / 255);
                SharedPrefApi.setseekbar(value / 255);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        dialog.show();
    }

    /**
     * Loads the font at index pos in fontList from assets and applies it to the twelve labels and
     * the number display, then saves the index for init to restore. pos must be a valid index into
     * fontList.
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
        SharedPrefApi.settextposition(pos);
    }

    /**
     * Collects every file directly under the asset folder as "folder/name". If listing throws
     * IOException, the error is logged and the list stays empty.
     */
    private void listFonts(String path) {
        fontList = new ArrayList<>();
        AssetManager assetManager = getResources().getAssets();
        try {
            String[] files = assetManager.list(path);
            if (files != null)
                for (int i = 0; i < files.length; i++)
                    fontList.add(path + "/" + files[i]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list of background images under the given asset folder, the same way listFonts
     * builds the font list.
     */
    private void fillframedata(String path) {
        imagelist = new ArrayList<>();
        AssetManager assetManager = getResources().getAssets();
        try {
            String[] files = assetManager.list(path);
            if (files != null)
                for (int i = 0; i < files.length; i++)
                    imagelist.add(path + "/" + files[i]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // A cancelled pick leaves the current background unchanged.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    // Only request code 1 that comes back with data is handled.
                    if (imageReturnedIntent != null) {
                        Uri selectedImageUri = imageReturnedIntent.getData();
                        try {
                            // The full-size image is loaded, shown as the background and saved as
                            // Base64 so init can restore it. If loading fails, the error is
                            // logged, a toast is shown and the background stays unchanged.
                            Bitmap selectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                            BitmapDrawable ob = new BitmapDrawable(getResources(), selectedImage);
                            mainlay.setBackground(ob);
                            SharedPrefApi.setDialpadPhoto(comman.encodeTobase64(selectedImage));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(DialerActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
            }
        }
    }

    @Override
    public void onimageclick(int pos) {
        AssetManager am = getAssets();
        Bitmap bitmap;
        try (InputStream in = am.open(imagelist.get(pos))) {
            bitmap = BitmapFactory.decodeStream(in);
            BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);
            mainlay.setBackground(ob);
            SharedPrefApi.setDialpadPhoto(comman.encodeTobase64(bitmap));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Lets the user pick a solid background color. Only the ok button applies it, because the live
     * selection listener is empty.
     */
    public void colorPickerforbg() {
        ColorPickerDialogBuilder
                .with(DialerActivity.this)
                .setTitle("Choose color")
                .initialColor(getResources().getColor(R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        mainlay.setBackgroundColor(selectedColor);
                        // A solid color is stored by drawing the layout into a bitmap and saving
                        // that, so init restores it through the same Base64 image path as photos.
                        SharedPrefApi.setDialpadPhoto(comman.encodeTobase64(getbitmap(mainlay)));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Same picker setup, but the chosen color goes through setcolorbutton, which tints the keys
     * and saves the color.
     */
    public void colorPickerforbutton() {
        ColorPickerDialogBuilder
                .with(DialerActivity.this)
                .setTitle("Choose color")
                .initialColor(getResources().getColor(R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        setcolorbutton(selectedColor);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Same picker setup, but the chosen color is applied to the label and number text.
     */
    public void colorPickerfortext() {
        ColorPickerDialogBuilder
                .with(DialerActivity.this)
                .setTitle("Choose color")
                .initialColor(getResources().getColor(R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        settextcolor(selectedColor);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Saves the key color, then builds one drawable in the saved fill style, filled or outline,
     * tints it, and sets it on all twelve keys. The call button is not restyled.
     */
    public void setcolorbutton(int color) {
        SharedPrefApi.setButtoncolor(color);
        Drawable wrappedDrawable;
        if (SharedPrefApi.getfillbutton()) {
            wrappedDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_roundfill));
            DrawableCompat.setTint(wrappedDrawable, color);
            SharedPrefApi.setfillbutton(true);
        } else {
            wrappedDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_round));
            DrawableCompat.setTint(wrappedDrawable, color);
            SharedPrefApi.setfillbutton(false);
        }
        one.setBackground(wrappedDrawable);
        two.setBackground(wrappedDrawable);
        three.setBackground(wrappedDrawable);
        four.setBackground(wrappedDrawable);
        five.setBackground(wrappedDrawable);
        six.setBackground(wrappedDrawable);
        seven.setBackground(wrappedDrawable);
        eight.setBackground(wrappedDrawable);
        nine.setBackground(wrappedDrawable);
        star.setBackground(wrappedDrawable);
        zero.setBackground(wrappedDrawable);
        hash.setBackground(wrappedDrawable);

    }

    /**
     * Draws the view's current appearance into a new ARGB_8888 bitmap of the same size. Returns
     * null only when width and height are both 0, as they are before the first layout pass.
     */
    private Bitmap getbitmap(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        if (width == 0 && height == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Applies the color to the twelve labels and the number display, then saves it for init.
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
     * Bound by setdialog each time the dialog opens.
     */
    LinearLayout listbg;
    SeekBar seek;
    private Button colortext;


    /**
     * Copies each phone-number row into Constant.contact_array and then saves the whole list. The
     * phone data table has one row per number, so a contact with two numbers becomes two entries.
     * Needs READ_CONTACTS. Rows are appended, so entries already in the list are kept.
     */
    public void readcontacts() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID};
        // Results are ordered by sort_key. The projection's order fixes the column indexes read
        // below: 0 is the name, 1 the photo URI, 2 the number and 3 the photo id.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, "sort_key");
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(0);
                String number = cursor.getString(2);
                String imageuri = cursor.getString(1);
                long photoid = cursor.getLong(3);
                Contact contact = new Contact();
                contact.setName(name);
                contact.setNumber(number);
                contact.setImageUri(imageuri);
                contact.setphotoid(photoid);
                // Every imported contact starts as not a favourite.
                contact.setfav(false);
                // Rows with an empty number are skipped.
                if (!number.isEmpty()) {
                    Constant.contact_array.add(contact);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed after all rows are read and before the list is saved.
        cursor.close();
        SharedPrefApi.save_User_To_Shared_Prefs(DialerActivity.this, Constant.contact_array);
    }

}
