// Stand-in for the phone's contacts provider, which is part of the device: under Robolectric no
// provider answers for ContactsContract.AUTHORITY. The start and the tests register this one
// (Robolectric.setupContentProvider); the app's manifest never names it. One SQLite table holds a
// row per phone number, with the contact's name, id and, where it has one, its photo; rows get in
// through a plain insert.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
                + " sort_key TEXT, data1 TEXT, photo_uri TEXT, photo_id INTEGER, data15 BLOB)");
        return true;
    }

    /**
     * phone_lookup/<number> answers the contact id (as _id) of that number; data and data/phones
     * answer the rows themselves.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("phone_lookup".equals(uri.getPathSegments().get(0))) {
            return db.query("data", new String[]{"contact_id AS _id"}, "data1 = ?",
                    new String[]{uri.getLastPathSegment()}, null, null, null);
        }
        return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * A row without a contact id is a contact of its own; without a sort key it sorts by name.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("data", null, values);
        db.execSQL("UPDATE data SET contact_id = IFNULL(contact_id, _id), sort_key = IFNULL(sort_key, display_name)"
                + " WHERE _id = ?", new Object[]{id});
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Deleting raw contacts by contact_id removes that contact's rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("data", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
