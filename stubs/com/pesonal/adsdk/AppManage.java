// Stand-in for the ad SDK (an ad service, not rebuilt here): it loads and shows no ad, and
// show_INTERSTIAL runs the callback at once, so the screen the app asked for opens.
package com.pesonal.adsdk;

import android.content.Context;

public class AppManage {
    public static final String ADMOB_I1 = "admob";
    private static final AppManage INSTANCE = new AppManage();

    public interface MyCallback {
        void callbackCall();
    }

    public static AppManage getInstance(Context context) {
        return INSTANCE;
    }

    public void loadintertialads(Context context, String platform, String adId) {
    }

    public void show_INTERSTIAL(Context context, MyCallback callback) {
        callback.callbackCall();
    }
}
