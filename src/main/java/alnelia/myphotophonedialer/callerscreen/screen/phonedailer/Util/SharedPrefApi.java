/*
 * Wraps one private preferences file named by PREFS. Most getters and setters use the static prefs
 * that init stores, so they throw NullPointerException if called before init. The first-run flag
 * and the contact list instead open the file from the passed Context, so they work without init.
 * The contact list sits under one key as a JSON array string with one object per contact, and each
 * save rewrites it whole.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The dial pad's saved look, the sound settings, the first-run flag and the contact list, all in
 * one preferences file. DialerApp calls init before any screen reads it.
 */
public class SharedPrefApi {
    private static final String PREFS = "dialer";
    /**
     * Stays null until init runs; of returns the same named file, so both paths read and write the
     * same values.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = of(context);
    }

    private static SharedPreferences of(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Base64 of the dial pad background, or "" when none is saved.
     */
    public static String getDialpadPhoto() {
        return prefs.getString("dialpad_photo", "");
    }

    public static void setDialpadPhoto(String photo) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        prefs.edit().putString("dialpad_photo", photo).apply();
    }

    public static boolean getfillbutton() {
        return prefs.getBoolean("fill_button", false);
    }

    public static void setfillbutton(boolean fill) {
        prefs.edit().putBoolean("fill_button", fill).apply();
    }

    /**
     * The dial pad alpha from 0 to 1; 0 means it was never set.
     */
    public static float getseekbar() {
        return prefs.getFloat("seekbar", 0);
    }

    public static void setseekbar(float alpha) {
        prefs.edit().putFloat("seekbar", alpha).apply();
    }

    public static int getButtoncolor() {
        // Without a saved colour this returns the parsed blue, not 0, so a caller cannot tell
        // "never set" from "set to that blue".
        return prefs.getInt("button_color", Color.parseColor("#1E88E5"));
    }

    public static void setButtoncolor(int color) {
        prefs.edit().putInt("button_color", color).apply();
    }

    public static int gettextcolor() {
        return prefs.getInt("text_color", Color.BLACK);
    }

    public static void settextcolor(int color) {
        prefs.edit().putInt("text_color", color).apply();
    }

    /**
     * The index of the chosen font in the assets "fonts" folder.
     */
    public static int gettextposition() {
        return prefs.getInt("text_position", 0);
    }

    public static void settextposition(int position) {
        prefs.edit().putInt("text_position", position).apply();
    }

    public static boolean getsound() {
        return prefs.getBoolean("sound", true);
    }

    public static void setsound(boolean sound) {
        prefs.edit().putBoolean("sound", sound).apply();
    }

    /**
     * True to speak each key's name, false to play a tone.
     */
    public static boolean getwordsound() {
        return prefs.getBoolean("word_sound", false);
    }

    public static void setwordsound(boolean wordsound) {
        prefs.edit().putBoolean("word_sound", wordsound).apply();
    }

    public static boolean getisfirst(Context context) {
        return of(context).getBoolean("isfirst", true);
    }

    public static void setisfirst(Context context, boolean first) {
        of(context).edit().putBoolean("isfirst", first).apply();
    }

    /**
     * The stored list is replaced by exactly what is passed, so callers must pass the full list
     * and never a filtered or favourites-only one. An empty list saves "[]".
     */
    public static void save_User_To_Shared_Prefs(Context context, ArrayList<Contact> contacts) {
        JSONArray array = new JSONArray();
        try {
            for (Contact contact : contacts) {
                // JSONObject.put with a null value removes that key, so a contact with a null
                // image URI is saved without "image_uri".
                array.put(new JSONObject()
                        .put("name", contact.getName())
                        .put("number", contact.getNumber())
                        .put("image_uri", contact.getImageUri())
                        .put("photo_id", contact.getphotoid())
                        .put("fav", contact.getfav()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        of(context).edit().putString("contacts", array.toString()).apply();
    }

    public static ArrayList<Contact> get_User_From_Shared_Prefs(Context context) {
        ArrayList<Contact> contacts = new ArrayList<>();
        try {
            // A missing key parses as "[]", so a first run returns an empty list.
            JSONArray array = new JSONArray(of(context).getString("contacts", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Contact contact = new Contact();
                // name, number, photo_id and fav are required: a missing one throws, which ends
                // the loop, and the list returned holds only the contacts read before it.
                contact.setName(object.getString("name"));
                contact.setNumber(object.getString("number"));
                // optString with a null fallback lets an entry without "image_uri" load with a
                // null URI instead of throwing.
                contact.setImageUri(object.optString("image_uri", null));
                contact.setphotoid(object.getLong("photo_id"));
                contact.setfav(object.getBoolean("fav"));
                contacts.add(contact);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contacts;
    }
}
