/*
 * Plain holder for one contact's name, number, photo URI, photo id and favourite flag.
 * SharedPrefApi writes each field into a JSON object and reads it back, so a new field survives a
 * save only if both of those methods handle it.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util;

/**
 * One phone entry of the contact list: what the first-run import reads and the list screens show.
 */
public class Contact {
    private String name;
    private String number;
    /**
     * Null when a saved entry had no image URI, because get_User_From_Shared_Prefs falls back to
     * null.
     */
    private String imageUri;
    private long photoid;
    private boolean fav;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public long getphotoid() {
        return photoid;
    }

    public void setphotoid(long photoid) {
        this.photoid = photoid;
    }

    public boolean getfav() {
        return fav;
    }

    public void setfav(boolean fav) {
        this.fav = fav;
    }
}
