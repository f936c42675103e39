/*
 * Lets the user restyle the dialer screen: the key shape and color, the key label font and color,
 * the dialpad background (a bundled image, a gallery photo or a plain color) and its opacity. Each
 * change takes effect at once by writing straight into static views held by DialerActivity, and
 * the same value is saved through SharedPrefApi. onCreate lists the bundled assets first.
 * setdialog then restores the saved switch and slider values, builds the font grid and the
 * background strip from those lists, and wires each control. Picking a bundled image, confirming
 * or cancelling any color dialog, or loading a gallery photo finishes the activity; a gallery
 * photo is held in the static gallerybitmap before CropActivity starts.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.Constant;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.Contact;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.FrameClick;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.comman;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act.DialerActivity;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.adapter.BGAdapter;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.adapter.FontListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Implements FrameClick because BGAdapter is handed this activity as that type, so a tap on a
 * bundled background arrives in onimageclick.
 */
public class MyThemeActivity extends AppCompatActivity implements FrameClick {
    Button colorbutton, colorbg, defaultbg, gallerybg;
    /**
     * Asset-relative paths made of the folder name, a slash and a file name. Grid and strip
     * positions index straight into these lists, so the lists must be filled before the adapters
     * are built from them.
     */
    private ArrayList<String> fontList, imagelist;
    /**
     * Static, so the decoded gallery photo stays reachable after this activity finishes, which it
     * does right after starting CropActivity. It stays null until a pick succeeds.
     */
    public static Bitmap gallerybitmap;
    /**
     * Tracks whether the bundled-background strip listbg is shown. Each defaultbg tap flips it
     * together with the visibility; it starts false, so the first tap shows the strip.
     */
    boolean isdefault = false;
    private ImageView done;
    private GridView gvFontList;
    LinearLayout listbg;
    RecyclerView bglist;
    private Button colortext;
    private Switch switchforfill;
    SeekBar seek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_theme);

        // Both asset lists must be filled before setdialog, which hands them to the adapters;
        // calling it first would pass null lists.
        fillframedata("bg");

        listFonts("fonts");

        setdialog();




    }


    public void setdialog() {

        done = findViewById(R.id.done);

        defaultbg = findViewById(R.id.defaultbg);

        gallerybg = findViewById(R.id.gallerybg);

        colorbg = findViewById(R.id.colorbg);

        colorbutton = findViewById(R.id.colorbutton);
        listbg = findViewById(R.id.listbg);

        gvFontList = findViewById(R.id.gvFontList);

        bglist = findViewById(R.id.bglist);

        colortext = findViewById(R.id.colortext);

        switchforfill = findViewById(R.id.switchforfill);

        seek = findViewById(R.id.seek);

        // The saved values are restored before the listeners below are attached, so restoring them
        // does not fire those handlers and rewrite the dialer or the preferences.
        switchforfill.setChecked(SharedPrefApi.getfillbutton());
        // Opacity is stored as a fraction from 0 to 1, while the slider works in steps from 0 to
        // 255. A saved 0.5 gives (int) 127.5 = 127.
        seek.setProgress((int) (255 * SharedPrefApi.getseekbar()));



        FontListAdapter fontListAdapter = new FontListAdapter(fontList, MyThemeActivity.this);
        gvFontList.setAdapter(fontListAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(MyThemeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        bglist.setLayoutManager(layoutManager);
        bglist.setItemAnimator(new DefaultItemAnimator());
        // Passing this as the FrameClick is what routes a tapped bundled background to
        // onimageclick.
        BGAdapter bgAdapter = new BGAdapter(MyThemeActivity.this, imagelist, this);
        bglist.setAdapter(bgAdapter);


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                finish();

            }
        });

        defaultbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When false, shows the strip and sets the flag to true. When true, hides it with
                // GONE, so it takes no layout space, and sets the flag to false.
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
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setfont(position);
            }
        });

        gallerybg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the value onActivityResult checks to recognise this photo
                // pick.
                Intent pickPhoto = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 1);
            }
        });

        switchforfill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // A single drawable, tinted with the saved button color, is shared by all
                    // twelve keys, so toggling fill keeps the chosen color. Checked uses
                    // ic_roundfill and unchecked uses ic_round. Every key static must be non-null
                    // here, or setBackground throws.
                    Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_roundfill));
                    DrawableCompat.setTint(drawable, SharedPrefApi.getButtoncolor());

                    DialerActivity.one.setBackground(drawable);
                    DialerActivity.two.setBackground(drawable);
                    DialerActivity.three.setBackground(drawable);
                    DialerActivity.four.setBackground(drawable);
                    DialerActivity.five.setBackground(drawable);
                    DialerActivity.six.setBackground(drawable);
                    DialerActivity.seven.setBackground(drawable);
                    DialerActivity.eight.setBackground(drawable);
                    DialerActivity.nine.setBackground(drawable);
                    DialerActivity.star.setBackground(drawable);
                    DialerActivity.zero.setBackground(drawable);
                    DialerActivity.hash.setBackground(drawable);

                    // The flag saved here is what setcolorbutton reads to choose the shape when a
                    // new color is picked later.
                    SharedPrefApi.setfillbutton(true);

                } else {
                    Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_round));
                    DrawableCompat.setTint(drawable, SharedPrefApi.getButtoncolor());

                    DialerActivity.one.setBackground(drawable);
                    DialerActivity.two.setBackground(drawable);
                    DialerActivity.three.setBackground(drawable);
                    DialerActivity.four.setBackground(drawable);
                    DialerActivity.five.setBackground(drawable);
                    DialerActivity.six.setBackground(drawable);
                    DialerActivity.seven.setBackground(drawable);
                    DialerActivity.eight.setBackground(drawable);
                    DialerActivity.nine.setBackground(drawable);
                    DialerActivity.star.setBackground(drawable);
                    DialerActivity.zero.setBackground(drawable);
                    DialerActivity.hash.setBackground(drawable);

                    SharedPrefApi.setfillbutton(false);

                }


            }
        });

        colorbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerforbg();

            }
        });

        colorbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerforbutton();

            }
        });

        colortext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerfortext();

            }
        });


        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress from 0 to 255 maps to alpha from 0.0 to 1.0; progress 64 gives 64 / 255
                // ≈ 0.251. The float cast prevents integer division, which would give 0 for every
                // value below 255.
                DialerActivity.mainlay.setAlpha((float) progress / 255);

                SharedPrefApi.setseekbar((float) progress / 255);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Applies the font at a grid position to the twelve key labels and the number field. It saves
     * the position, not the path, so the stored value names the same font only while the asset
     * listing keeps its order.
     */
    public void setfont(int position) {

        // position must be a valid index into fontList, or get throws IndexOutOfBoundsException
        // before any label changes.
        DialerActivity.txtone.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.txttwo.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.txtthree.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.txtfour.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.txtfive.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.txtsix.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.txtseven.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.txteight.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.txtnine.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.txtstar.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.txtzero.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.txthash.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));

        DialerActivity.editnum.setTypeface(Typeface.createFromAsset(getAssets(), fontList.get(position)));


        SharedPrefApi.settextposition(position);


    }

    /**
     * Collects each entry in the given asset folder as a folder-prefixed path; a file x.ttf under
     * fonts becomes "fonts/x.ttf", the form Typeface.createFromAsset takes. A null listing or an
     * IOException leaves the list empty rather than null, so the adapter still receives a list.
     */
    private void listFonts(String path) {
        fontList = new ArrayList<>();
        AssetManager am = getResources().getAssets();

        try {
            String[] files = am.list(path);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    fontList.add(path + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same listing as listFonts, applied to the background folder. The resulting paths
     * are what onimageclick passes to AssetManager.open.
     */
    private void fillframedata(String path) {
        imagelist = new ArrayList<>();
        AssetManager am = getResources().getAssets();

        try {
            String[] files = am.list(path);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    imagelist.add(path + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A dismissed picker changes nothing.
        if (resultCode == RESULT_CANCELED)
            return;
        // Only the gallery request is handled here, and a result that carries no data is ignored.
        if (requestCode == 1) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    // Loads the full-size image at the returned URI into the static field. The
                    // field is set before CropActivity starts and stays set after this activity
                    // finishes.
                    gallerybitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    startActivity(new Intent(MyThemeActivity.this, CropActivity.class));

                    finish();

                } catch (IOException e) {

                    e.printStackTrace();
                    // If the read fails, the user sees a toast and stays on this screen, and
                    // gallerybitmap keeps its earlier value because the assignment never ran.
                    Toast.makeText(MyThemeActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                }

            }
        }


    }

    /**
     * Receives the tapped item's index into imagelist. It decodes that asset, shows it as the
     * dialpad background, saves it as a Base64 string through comman.encodeTobase64 and closes the
     * activity. The try-with-resources closes the asset stream on both paths. On an IOException
     * the error is only printed and the activity stays open.
     */
    @Override
    public void onimageclick(int position) {


        AssetManager am = getAssets();
        try (InputStream ims = am.open(imagelist.get(position))) {
            Bitmap bit = BitmapFactory.decodeStream(ims);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bit);

            DialerActivity.mainlay.setBackground(bitmapDrawable);

            SharedPrefApi.setDialpadPhoto(comman.encodeTobase64(bit));

            finish();

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Moving the wheel changes nothing because onColorSelected is empty; only ok applies the
     * color. Both ok and cancel finish the activity.
     */
    public void colorPickerforbg() {

        ColorPickerDialogBuilder
                .with(MyThemeActivity.this)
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

                        DialerActivity.mainlay.setBackgroundColor(selectedColor);

                        // The plain color is saved as a snapshot image of mainlay, in the same
                        // preference an image background uses, so color and image backgrounds
                        // share one stored value. The snapshot is taken after setBackgroundColor,
                        // so it holds the new color.
                        SharedPrefApi.setDialpadPhoto(comman.encodeTobase64(getbitmap(DialerActivity.mainlay)));

                        finish();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        finish();
                    }
                })
                .build()
                .show();


    }

    /**
     * Works like colorPickerforbg, except that ok hands the chosen color to setcolorbutton.
     */
    public void colorPickerforbutton() {

        ColorPickerDialogBuilder
                .with(MyThemeActivity.this)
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

                        finish();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        finish();
                    }
                })
                .build()
                .show();


    }

    /**
     * Works like colorPickerforbg, except that ok hands the chosen color to settextcolor.
     */
    public void colorPickerfortext() {

        ColorPickerDialogBuilder
                .with(MyThemeActivity.this)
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

                        finish();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        finish();
                    }
                })
                .build()
                .show();


    }

    /**
     * Saves the color, then rebuilds the key background from the saved fill flag: ic_roundfill
     * when the flag is set, ic_round otherwise, tinted with the new color. The flag is written
     * back unchanged. A single drawable instance is then shared by all twelve keys.
     */
    public void setcolorbutton(int selectedColor) {

        SharedPrefApi.setButtoncolor(selectedColor);

        Drawable drawable;

        if (SharedPrefApi.getfillbutton()) {
            drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_roundfill));
            DrawableCompat.setTint(drawable, selectedColor);

            SharedPrefApi.setfillbutton(true);
        } else {
            drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_round));
            DrawableCompat.setTint(drawable, selectedColor);

            SharedPrefApi.setfillbutton(false);
        }


        DialerActivity.one.setBackground(drawable);
        DialerActivity.two.setBackground(drawable);
        DialerActivity.three.setBackground(drawable);
        DialerActivity.four.setBackground(drawable);
        DialerActivity.five.setBackground(drawable);
        DialerActivity.six.setBackground(drawable);
        DialerActivity.seven.setBackground(drawable);
        DialerActivity.eight.setBackground(drawable);
        DialerActivity.nine.setBackground(drawable);
        DialerActivity.star.setBackground(drawable);
        DialerActivity.zero.setBackground(drawable);
        DialerActivity.hash.setBackground(drawable);


    }

    /**
     * Renders a view into a new ARGB_8888 bitmap at its current size, 4 bytes per pixel, so a 1080
     * by 600 view takes 2,592,000 bytes. A view whose width and height are both 0, such as one not
     * yet laid out, yields null instead.
     */
    private Bitmap getbitmap(View v) {

        if (v.getWidth() == 0 && v.getHeight() == 0) {

            return null;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }

    /**
     * Recolors the same thirteen views that setfont changes, then saves the color.
     */
    public void settextcolor(int selectedColor) {

        DialerActivity.txtone.setTextColor(selectedColor);
        DialerActivity.txttwo.setTextColor(selectedColor);
        DialerActivity.txtthree.setTextColor(selectedColor);
        DialerActivity.txtfour.setTextColor(selectedColor);
        DialerActivity.txtfive.setTextColor(selectedColor);
        DialerActivity.txtsix.setTextColor(selectedColor);
        DialerActivity.txtseven.setTextColor(selectedColor);
        DialerActivity.txteight.setTextColor(selectedColor);
        DialerActivity.txtnine.setTextColor(selectedColor);
        DialerActivity.txtstar.setTextColor(selectedColor);
        DialerActivity.txtzero.setTextColor(selectedColor);
        DialerActivity.txthash.setTextColor(selectedColor);
        DialerActivity.editnum.setTextColor(selectedColor);

        SharedPrefApi.settextcolor(selectedColor);

    }

    /**
     * Reads each phone row from the contacts provider into a Contact marked as not favourite. It
     * appends those with a non-empty number to the shared Constant.contact_array, then saves the
     * whole array. Because each phone row is read separately, a contact with several numbers
     * yields one Contact per number.
     */
    public void readcontacts() {
        String name, phonenumber, photo_uri;
        long photo_id;
        Contact user;
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID

        };


        // Rows come sorted by "sort_key". The column indexes below follow the projection: 0 name, 1
        // photo URI, 2 number, 3 photo id.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, "sort_key");


        // moveToFirst returns false on an empty result, so the loop is skipped and only the close
        // and the save run.
        if (cursor.moveToFirst()) {
            do {

                name = cursor.getString(0);
                phonenumber = cursor.getString(2);
                photo_uri = cursor.getString(1);
                photo_id = cursor.getLong(3);

                user = new Contact();

                user.setName(name);
                user.setNumber(phonenumber);
                user.setImageUri(photo_uri);
                user.setphotoid(photo_id);
                user.setfav(false);

                // Rows with an empty number are still read into a Contact but are not added to the
                // array.
                if (!phonenumber.isEmpty()) {

                    Constant.contact_array.add(user);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        // Saves the full array, including any entries that were already in it before this call.
        SharedPrefApi.save_User_To_Shared_Prefs(MyThemeActivity.this, Constant.contact_array);

    }
}
