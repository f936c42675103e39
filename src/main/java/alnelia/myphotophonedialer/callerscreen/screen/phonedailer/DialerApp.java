package alnelia.myphotophonedialer.callerscreen.screen.phonedailer;

import android.app.Application;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;

/**
 * Hands SharedPrefApi the app's preferences before the first screen opens, since its getters and
 * setters take no Context.
 */
public class DialerApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPrefApi.init(this);
    }
}
