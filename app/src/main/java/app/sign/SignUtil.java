/*
 * Tracks daily sign-ins per user in key-value settings: a boolean keyed by formatted date plus uid
 * marks a day done, and a JSON list keyed by uid holds the signed records. signAsync writes both
 * in the background, and isSignedToday reads today's flag. getSignInfoList parses the list and
 * pads it to seven entries with unsigned days starting today, or tomorrow once today is signed.
 */
package app.sign;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.callalin.application.SneakerApplication;
import com.callalin.info.SignInfo;
import com.callalin.info.SignStorage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.support.AppUtils;
import app.support.ConfigManager;
import app.support.GsonHelper;
import app.support.UserSession;

public class SignUtil {

    /* Returns the stored sign records, padded with unsigned upcoming days up to seven entries. */
    public List<SignInfo> getSignInfoList() {
        // The list key carries only the uid, so each user keeps a separate history across all
        // dates.
        String key = appendSignedListKey(UserSession.getUid(SneakerApplication.getContext()));

        String signJson = ConfigManager.getInstance().getString(key);
        List<SignInfo> signInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(signJson)) {
            try {
                SignStorage signInfoStorage = GsonHelper.fromJson(signJson, SignStorage.class);
                signInfoList = signInfoStorage.getSignInfoList();
            } catch (Exception e) {
                e.printStackTrace();
                ConfigManager.getInstance().putString(key, "");
            }
        }
        // Parsed storage may carry no list, which would leave null here.
        if (signInfoList == null) {
            signInfoList = new ArrayList<>();
        }
        AppUtils.logDebug("SignUtil", "signInfo List =" + signInfoList.size());
        boolean isSignedToday = isSignedToday();
        // More than seven records drops them all rather than trimming, so the result becomes seven
        // generated unsigned days.
        if (signInfoList.size() > 7) {
            signInfoList.clear();
        }

        // Offsets count days from now; with 2 stored records and today unsigned, offsets 0 to 4
        // add today through four days ahead, giving 7 entries.
        for (int sign = 0; signInfoList.size() < 7; sign++) {
            AppUtils.logDebug("SignUtil", "isSignedToday =" + isSignedToday);
            // Skipping offset 0 keeps an already signed today from appearing again as unsigned, so
            // padding starts at tomorrow.
            if (isSignedToday && sign == 0) {
                continue;
            }
            AppUtils.logDebug("SignUtil", "sign =" + sign);

            String dateStr = AppUtils.formatTime(AppUtils.addDays(new Date(), sign).getTime(), AppUtils.datePattern);
            SignInfo signInfo = new SignInfo();
            signInfo.setDate(dateStr);
            signInfo.setSigned(0);
            signInfoList.add(signInfo);
            int totalSignInfoListSize = 7;
            if (signInfoList.size() >= totalSignInfoListSize) {
                break;
            }
        }

        return signInfoList;
    }

    public boolean isSignedToday() {
        return ConfigManager.getInstance().getBoolean(appendSignedKey(), false);
    }

    /**
     * Acts at most once per user per formatted date: it checks the day flag, sets it, then appends
     * a record with signed 1 to the stored list.
     */
    private static void markSignedToday() {
        String currentTime = AppUtils.formatTime(new Date().getTime(), AppUtils.datePattern);
        String uid = UserSession.getUid(SneakerApplication.getContext());
        String currentDayKey = appendSignedKey(currentTime, uid);
        if (ConfigManager.getInstance().getBoolean(currentDayKey, false))
            return;

        ConfigManager.getInstance().putBoolean(currentDayKey, true);

        SignInfo signInfo = new SignInfo();
        signInfo.setDate(currentTime);
        signInfo.setSigned(1);

        String signedListKey = appendSignedListKey(uid);
        String value = ConfigManager.getInstance().getString(signedListKey);
        // An empty stored string means no history yet, so a new storage holding just today's
        // record is written.
        if (TextUtils.isEmpty(value)) {
            List<SignInfo> signInfoList = new ArrayList<>();
            signInfoList.add(signInfo);
            SignStorage storage = new SignStorage();
            storage.setSignInfoList(signInfoList);
            ConfigManager.getInstance().putString(signedListKey, GsonHelper.toJson(storage));
        } else {
            SignStorage storage = GsonHelper.fromJson(value, SignStorage.class);
            List<SignInfo> mSignList = storage.getSignInfoList();
            if (AppUtils.isListEmpty(mSignList)) {
                mSignList = new ArrayList<>();
            }
            mSignList.add(signInfo);
            storage.setSignInfoList(mSignList);
            ConfigManager.getInstance().putString(signedListKey, GsonHelper.toJson(storage));
        }
    }

    /**
     * AsyncTask.execute queues the work and returns at once, so isSignedToday can still read false
     * right after this call.
     */
    public void signAsync() {
        AsyncTask.execute(() -> markSignedToday());
    }

    /**
     * Must build the same key as the two-argument form, for example date D and uid U give
     * signed_DU, or the read would never match what markSignedToday wrote.
     */
    private static String appendSignedKey() {
        String currentTime = AppUtils.formatTime(new Date().getTime(), AppUtils.datePattern);
        String uid = UserSession.getUid(SneakerApplication.getContext());
        return "signed_" + currentTime + uid;
    }

    private static String appendSignedKey(String time, String uid) {
        return "signed_" + time + uid;
    }

    private static String appendSignedListKey(String uid) {
        return "signed_list" + uid;
    }

}
