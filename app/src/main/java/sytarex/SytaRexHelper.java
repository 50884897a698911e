/*
 * Wraps the gateway SDK's PhoneNumberAuthHelper as a process-wide singleton for one-tap login or
 * registration. init must run before isEnvAvailable, setupAuthUi and requestToken, since they all
 * use the helper it obtains. init binds that helper to tokenListener. setupAuthUi installs the
 * click handler, a custom "switch" text view that leaves for another sign-in or sign-up screen,
 * and the page styling. requestToken starts the SDK flow, and tokenListener reports page opening,
 * success and failure to the callback set by setCallback, closing the login page on success and on
 * a failure it can parse.
 */
package sytarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.callalin.activities.login.SignInAndRegisterActivity;
import com.callalin.activities.register.SignUpWithThirdPartyActivity;
import com.sneakergif.whisper2.R;

import app.support.AnalyticsUtil;
import app.support.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SytaRexHelper implements SytaRex {

    private final String logTag = "AliSytaRexHelper";
    private SytaRexCallback callback;
    /**
     * Set by init; it picks the nav and button labels and which activity the switch view opens.
     */
    private boolean isRegisterMode = false;
    private static SytaRexHelper instance;
    private PhoneNumberAuthHelper authHelper;

    private SytaRexHelper() {}

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized SytaRexHelper getInstance() {
        if (null == instance) {
            instance = new SytaRexHelper();
        }
        return instance;
    }

    @Override
    public boolean isEnvAvailable(Context context) {
        return authHelper.checkEnvAvailable();
    }

    @Override
    public void init(boolean isRegister, String authSdkInfo, Context context) {
        this.isRegisterMode = isRegister;
        // tokenListener is already assigned here, because field initialisers run before the
        // constructor body.
        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
        // SDK logging is enabled only in debug builds.
        authHelper.getReporter().setLoggerEnable(AppUtils.isDebugBuild());
        authHelper.setAuthSDKInfo(authSdkInfo);

    }

    @Override
    public void setCallback(SytaRexCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setupAuthUi(Activity activity) {
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                // jsonObj stays null for an empty payload; a malformed payload becomes an empty
                // object, whose optBoolean returns false and optString an empty string.
                JSONObject jsonObj = null;
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObj = new JSONObject(jsonString);
                    }
                } catch (JSONException e) {
                    jsonObj = new JSONObject();
                }
                // Only 700002 and 700000 change behaviour; the other codes only log.
                switch (code) {
                    case "700001":
                        Log.e(logTag, "点击了授权页默认切换其他登录方式");
                        break;
                    case "700002":
                        // Shows the hint toast when the payload's isChecked is false or missing.
                        if (!jsonObj.optBoolean("isChecked")) {
                            Toast.makeText(context, R.string.cmcc_check_item,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700003":
                        Log.e(logTag, "checkbox状态变为" + jsonObj.optBoolean("isChecked"));
                        break;
                    case "700004":
                        Log.e(logTag, "点击协议，name: " + jsonObj.optString("name")
                                + ", url: " + jsonObj.optString("url"));
                        break;
                    case "700000":
                        Log.e(logTag, "点击了授权页默认返回按钮");
                        // The default back button closes the SDK login page.
                        authHelper.quitLoginPage();
                        break;
                    default:
                        break;
                }


            }
        });
        // Clearing earlier custom views first keeps repeated setupAuthUi calls from stacking
        // duplicate switch views.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        // The switch text sits 335dp from the top, passed as a dp value to createSwitchView.
        authHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(createSwitchView(335, activity))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        AnalyticsUtil.trackEvent("one_key_switch_to_another", context);
                        // Register mode opens the third-party sign-up screen with request code
                        // 1002. Login mode opens SignInAndRegisterActivity with IS_REGISTER false
                        // and request code 101. The result comes back to the host activity's
                        // onActivityResult.
                        if (isRegisterMode) {
                            Intent intent = new Intent(context, SignUpWithThirdPartyActivity.class);
                            activity.startActivityForResult(intent, 1002);
                        } else {
                            Intent intent = new Intent(activity, SignInAndRegisterActivity.class);
                            intent.putExtra("IS_REGISTER", false);
                            activity.startActivityForResult(intent, 101);
                        }

                        // The SDK page is closed after the replacement screen is launched.
                        authHelper.quitLoginPage();
                    }
                }).build());

        // On API 26 exactly the page uses SCREEN_ORIENTATION_BEHIND; on every other level it uses
        // sensor portrait.
        int screenOrientation = (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ?
                ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyColor(Color.GRAY, ContextCompat.getColor(activity, R.color.black))
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(true)
                .setNavTextColor(ContextCompat.getColor(activity, R.color.black))
                .setNavReturnImgPath("ic_arrow_back_grey")
                .setNavText(isRegisterMode ? activity.getString(R.string.one_register) : activity.getString(R.string.one_login))
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_color_primary_round))
                .setLogBtnText(isRegisterMode ? activity.getString(R.string.one_register) : activity.getString(R.string.one_login))
                .setNavColor(ContextCompat.getColor(activity, R.color.white))
                .setStatusBarColor(ContextCompat.getColor(activity, R.color.black))
                .setWebViewStatusBarColor(ContextCompat.getColor(activity, R.color.black))
                .setWebNavTextColor(ContextCompat.getColor(activity, R.color.black))
                .setWebNavColor(ContextCompat.getColor(activity, R.color.white))
                .setLightColor(false)
                .setWebNavTextSizeDp(20)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setScreenOrientation(screenOrientation)
                .create());

    }

    /**
     * Builds a black 13sp label that is wrap-content wide, 50dp tall and centred horizontally. Its
     * top margin is mobileTopMargin dp, converted with AppUtils.dpToPx.
     */
    protected View createSwitchView(int mobileTopMargin, Activity activity){
        TextView mobileTv = new TextView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(activity,50));
        layoutParams.setMargins(0, AppUtils.dpToPx(activity,mobileTopMargin), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        mobileTv.setText(R.string.switch_msg);
        mobileTv.setTextColor(Color.BLACK);
        mobileTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mobileTv.setLayoutParams(layoutParams);
        return mobileTv;
    }

    /**
     * SDK result listener. Its result strings are JSON parsed by TokenRet.fromJson, and every path
     * forwards to the callback only when one is set.
     */
    TokenResultListener tokenListener = new TokenResultListener() {
        @Override
        public void onTokenFailed(String result) {
            Log.e(logTag, "获取token失败：" + result);
            try {
                // If parsing throws, the callback and quitLoginPage are skipped, but the auth
                // listener is still cleared below.
                TokenRet ret = TokenRet.fromJson(result);
                if (callback != null) {
                    callback.onError(ret.getMsg());
                }
                // 失败，退出授权页
                authHelper.quitLoginPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 把这个AuthListener置空
            authHelper.setAuthListener(null);
        }

        @Override
        public void onTokenSuccess(final String result) {
            try {
                TokenRet ret = TokenRet.fromJson(result);
                // Per the log text, 600001 means the auth page opened. This reports progress only
                // and does not end the flow.
                if ("600001".equals(ret.getCode())) {
                    AppUtils.logDebug(logTag, "唤起授权页成功：" + result);
                    if (callback != null) {
                        callback.onAuthPageOpened();
                    }
                }
                // Per the log text, 600000 carries the token. The page is closed before the token
                // is handed to the callback.
                if ("600000".equals(ret.getCode())) {
                    AppUtils.logDebug(logTag, "获取token成功：" + result);
                    authHelper.quitLoginPage();
                    if (callback != null) {
                        callback.onSuccess(ret.getToken());
                    }
                    // 把这个AuthListener置空
                    authHelper.setAuthListener(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public boolean isSupported(Context context) {
        // Always true; actual readiness is checked through isEnvAvailable.
        return true;
    }

    @Override
    public void requestToken(Context context, int timeout) {
        // The timeout goes straight to the SDK, and the outcome arrives later through
        // tokenListener.
        authHelper.getLoginToken(context, timeout);
    }

}
