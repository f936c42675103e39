package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.R;

import java.util.ArrayList;

public class Constant {
    /**
     * The list the first-run import fills and saves.
     */
    public static ArrayList<Contact> contact_array = new ArrayList<>();

    /**
     * The picture of each first letter, A to Z, for a contact without a photo.
     */
    public static int[] contact_character = {
            R.drawable.letter_a, R.drawable.letter_b, R.drawable.letter_c, R.drawable.letter_d,
            R.drawable.letter_e, R.drawable.letter_f, R.drawable.letter_g, R.drawable.letter_h,
            R.drawable.letter_i, R.drawable.letter_j, R.drawable.letter_k, R.drawable.letter_l,
            R.drawable.letter_m, R.drawable.letter_n, R.drawable.letter_o, R.drawable.letter_p,
            R.drawable.letter_q, R.drawable.letter_r, R.drawable.letter_s, R.drawable.letter_t,
            R.drawable.letter_u, R.drawable.letter_v, R.drawable.letter_w, R.drawable.letter_x,
            R.drawable.letter_y, R.drawable.letter_z};
}
