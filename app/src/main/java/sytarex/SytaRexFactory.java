/*
 * Chooses the login implementation by channel: the shared SytaRexHelper outside the Google Play
 * channel, a new NoOpLoginHelper inside it.
 */
package sytarex;

import android.content.Context;

import app.support.GooglePlayUtils;

public class SytaRexFactory {

    public static SytaRex getSytaRex(Context context) {
        if (!GooglePlayUtils.isGooglePlayChannel(context)) {
            return SytaRexHelper.getInstance();
        }
        return new NoOpLoginHelper();
    }
}
