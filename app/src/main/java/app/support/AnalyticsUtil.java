/*
 * Wraps an analytics SDK: initWithConsent sets it up with the app channel and the user's consent,
 * and every tracking method returns early until that has run. Each event is written to debug
 * output first, then sent on the AsyncTask thread pool with the application context.
 * trackEventWithUser adds the user id when logged in, and the params path also adds device brand,
 * model, maker and OS version before sending.
 */
package app.support;

import android.content.Context;
import android.os.AsyncTask;

import com.callalin.application.SneakerApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtil {

    private static String tag = "AnalyzeUtil";

    /**
     * Set once initWithConsent runs, even when consent is false, and checked by every track method
     * before anything is sent.
     */
    private static boolean initialized = false ;

    /**
     * Parameter keys written into event maps: uid by trackEventWithUser, the rest by
     * onEventWithDeviceInfo.
     */
    public static class AnalyticsKeys {
        public static String keyUid = "uid";
        public static String keyBrand = "brand";
        public static String keyModel = "model";
        public static String keyOsVersion = "os_version";
        public static String keyManufacturer = "manufacturer";

    }
    public static  void initWithConsent(Context context, boolean consent){

        initialized = true;
        String channel = AppUtils.getChannelName(context);
        // NOTE: This is the preinit api


        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", channel);
        // NOTE: This is the init api
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.submitPolicyGrantResult(context, consent);
    }
    /**
     * Universal one
     */

    public static void trackEvent(final String eventId, Context context){


        AppUtils.logDebug(tag,("eventId=" + eventId));

        // Events before init are dropped, though the debug line above has already recorded them.
        if(!initialized) return;
        AsyncTask.execute(()->{
            onEvent(eventId);
        });
    }
    private static void onEvent(String eventId){
        MobclickAgent.onEvent(SneakerApplication.getContext(),eventId);
    }
    public static void trackEventWithParams(final String eventName, Context context, final Map<String, String> eventParams) {

        AppUtils.logDebug(tag, ("eventId=" + eventName));

        if(!initialized) return;
        // A null map is dropped, since onEventWithDeviceInfo writes device fields into it.
        if(eventParams==null) return;
        AsyncTask.execute(()-> {
            onEventWithDeviceInfo(eventParams,eventName);
        });
    }
    /**
     * Writes into the caller's map in place, so the device keys overwrite any same-named entries
     * the caller put there.
     */
    private static void onEventWithDeviceInfo(Map eventParams,String eventName){
        eventParams.put(AnalyticsKeys.keyBrand, android.os.Build.BRAND);
        eventParams.put(AnalyticsKeys.keyModel, android.os.Build.MODEL);
        eventParams.put(AnalyticsKeys.keyManufacturer, android.os.Build.MANUFACTURER);
        eventParams.put(AnalyticsKeys.keyOsVersion, android.os.Build.VERSION.RELEASE);
        MobclickAgent.onEvent(SneakerApplication.getContext(), eventName, eventParams);
    }

    private static void onPause(){
        MobclickAgent.onPause(SneakerApplication.getContext());
    }
    private static void onResume(){
        MobclickAgent.onResume(SneakerApplication.getContext());
    }
    public static void trackEventWithUser(final String eventId, Context context){

        AppUtils.logDebug(tag,("eventId=" + eventId));
        if(!initialized) return;
        Map<String,String> eventParams = new HashMap<>();
        if (UserSession.isLoggedIn(context)) {
            eventParams.put(AnalyticsKeys.keyUid, UserSession.getUid(context));
        }
        // A logged-out user still sends the event, with a map that then carries only device info.
        trackEventWithParams(eventId, SneakerApplication.getContext(), eventParams);
    }
    public static void trackPause(Context context){
        if(!initialized) return;
        AsyncTask.execute(()-> {
            onPause();
        });
    }
    public static void trackResume(Context context){
        if(!initialized) return;
        AsyncTask.execute(()-> {
            onResume();
        });
    }
}
