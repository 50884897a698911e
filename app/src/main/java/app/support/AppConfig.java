/*
 * Reads and writes app-wide flags and numbers through ConfigManager, and refreshes them from the
 * server. fetchConfig first installs a pass-through censor filter and then requests the common
 * config asynchronously. On success, applyConfig picks the censor filter and stores each server
 * value under the same keys the getters read. On failure, the pass-through filter is set again and
 * stored values stay as they were. Each getter returns its default until a fetch has stored a
 * value.
 */
package app.support;

import android.content.Context;

import callback.ApiCallback;

import app.censor.CensorFilter;
import app.censor.CensorManager;
import app.censor.ImageCensorFilter;
import app.censor.NoCensorFilter;
import app.censor.TextCensorFilter;

import api.ApiClient;

import com.callalin.application.SneakerApplication;
import com.callalin.entity.request.ApiRequest;
import com.callalin.entity.request.ConfigRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.CommonConfigResponse;

public class AppConfig {
    /**
     * Writes the same key that fetchBindStatus fills from the server, and returns whatever
     * ConfigManager.putBoolean reports.
     */
    public static boolean setShouldBindThirdAccount(boolean bBind) {
        return ConfigManager.getInstance().putBoolean("should_bind_third_account", bBind);
    }

    /**
     * The default of 15 applies until applyConfig has stored the server's value.
     */
    public static int getCoinPerBottle() {
        return ConfigManager.getInstance().getInt("COIN_PER_BOTTLE", 15);
    }

    /**
     * Fire-and-forget: a failed request is ignored, so the flag keeps whatever was stored before.
     */
    private static void fetchBindStatus() {
        ApiClient.getInstance().getBindStatus(AppUtils.signApiRequest(SneakerApplication.getContext(), new ApiRequest()))
                .enqueue(new ApiCallback<ApiResponse<Boolean>>() {
                    @Override
                    protected void onSuccess(ApiResponse<Boolean> result) {
                        ConfigManager.getInstance().putBoolean("should_bind_third_account", result.getData());
                    }

                    @Override
                    protected void onFailure(int code, String reason) {

                    }
                });
    }

    public static void fetchConfig(Context c) {
        // Installed before the request is sent, so no filtering applies until a response arrives
        // and applyConfig replaces it.
        CensorManager.setFilter(new NoCensorFilter());

        ConfigRequest request = new ConfigRequest();
        request.setChannelName("whisperGoogleProduct");
        // Called for its effect on the request object, which must be signed before it is enqueued.
        AppUtils.signRequest(c, request);

        ApiClient.getInstance().getAllConfig(request)
                .enqueue(new ApiCallback<ApiResponse<CommonConfigResponse>>() {
                    @Override
                    protected void onFailure(int code, String reason) {
                        CensorManager.setFilter(new NoCensorFilter());
                    }

                    @Override
                    protected void onSuccess(ApiResponse<CommonConfigResponse> result) {
                        applyConfig(result.getData());
                    }
                });

        // Both calls run right after the config request is enqueued, not after its response, so
        // they do not wait on or follow the config result.
        fetchBindStatus();

        RateHelper.scheduleLaunchCount(c);
    }



    public static boolean isCopyPasteEnabled() {
        return ConfigManager.getInstance().getBoolean("copy_paste_enabled", false);
    }

    public static boolean isCrashWhenMonkey() {
        return ConfigManager.getInstance().getBoolean("crash_when_monkey", false);
    }

    public static boolean needCensorImage() {
        return ConfigManager.getInstance().getBoolean("NEED_CENSOR_IMAGE", true);
    }

    public static boolean needCensorText() {
        return ConfigManager.getInstance().getBoolean("NEED_CENSOR_TEXT", true);
    }

    public static boolean showTextBottle() {
        return ConfigManager.getInstance().getBoolean("SHOW_TEXT_BOTTLE", true);
    }

    /**
     * The two server flags select one of four filters: both true gives CensorFilter, image only
     * gives ImageCensorFilter, text only gives TextCensorFilter, and neither gives NoCensorFilter.
     * For example, image true and text false installs ImageCensorFilter.
     */
    private static void applyConfig(CommonConfigResponse config) {
        CensorFilter filter;
        boolean censorOrNot;
        boolean censorWordOrNot;

        censorOrNot = config.isNeedCensorImage();
        censorWordOrNot = config.isNeedCensorWord();

        if(censorOrNot && censorWordOrNot){
            filter = new CensorFilter();
        } else if (censorOrNot) {
            filter = new ImageCensorFilter();
        } else if (censorWordOrNot) {
            filter = new TextCensorFilter();
        } else {
            filter = new NoCensorFilter();
        }

        // The server's choice is used only on the Google Play channel; every other channel gets
        // the full CensorFilter whatever the flags say.
        if (GooglePlayUtils.isGooglePlayChannel(SneakerApplication.getContext())) {
            CensorManager.setFilter(filter);
        } else {
            CensorManager.setFilter(new CensorFilter());
        }

        boolean bCopyPasteEnabled = config.isCopyPasteEnabled();
        ConfigManager.getInstance().putBoolean("copy_paste_enabled", bCopyPasteEnabled);

        boolean bCrashWhenMonkey = config.isCrashWhenMonkey();
        ConfigManager.getInstance().putBoolean("crash_when_monkey", bCrashWhenMonkey);

        // These store the raw server flags, which can differ from the filter installed above on
        // other channels.
        ConfigManager.getInstance().putBoolean("NEED_CENSOR_IMAGE", censorOrNot);
        ConfigManager.getInstance().putBoolean("NEED_CENSOR_TEXT", censorWordOrNot);

        boolean showTextBottle = config.isShowTextBottle();
        ConfigManager.getInstance().putBoolean("SHOW_TEXT_BOTTLE", showTextBottle);

        int coinPerBottle = config.getCoinPerBottle();
        ConfigManager.getInstance().putInt("COIN_PER_BOTTLE", coinPerBottle);
    }

    public static boolean setShowTextBottle(boolean show) {
        return ConfigManager.getInstance().putBoolean("SHOW_TEXT_BOTTLE", show);
    }
}
