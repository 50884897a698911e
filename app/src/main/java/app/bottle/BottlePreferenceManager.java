/*
 * Holds the user's bottle matching preferences in one shared instance. It keeps an in-memory cache
 * backed by a JSON copy stored through SpUtils under "bottle_preference". Every getter and setter
 * first calls loadPreference, which fills the cache from storage on first use. Getters fall back
 * to defaults when nothing is stored, and setters then do nothing. requestPreference and
 * refreshPreference fetch the preference from the API and hand it to savePreference, which updates
 * the cache and storage together.
 */
package app.bottle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import api.ApiClient;
import callback.ApiCallback;
import app.support.AppUtils;
import app.support.GsonHelper;
import app.support.SpUtils;
import app.support.UserSession;

import com.callalin.application.SneakerApplication;
import com.callalin.entity.BottlePreferenceInfo;
import com.callalin.entity.request.ApiRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.UserInfo;

public class BottlePreferenceManager {
    /**
     * Created lazily by getInstance; the constructor is public, so other instances with their own
     * cache can also be made.
     */
    private static BottlePreferenceManager instance;
    private Context context;
    /**
     * Null until loaded from storage or set by savePreference; once set it is returned without
     * rereading storage.
     */
    private BottlePreferenceInfo preferenceInfo;

    public interface PreferenceCallback {
        void onError(String msg);
        void onSuccess(BottlePreferenceInfo bottlePreferenceInfo);
    }

    public BottlePreferenceManager() {
        // Takes the application context, so the shared instance holds no Activity.
        this.context = SneakerApplication.getContext();
    }

    /**
     * synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized BottlePreferenceManager getInstance() {
        if (instance == null) {
            instance = new BottlePreferenceManager();
        }
        return instance;
    }

    // Returns the cached preference, reading it from storage when not cached yet.
    private BottlePreferenceInfo loadPreference(Context context) {
        BottlePreferenceInfo bottlePreferenceInfo = this.preferenceInfo;
        if (bottlePreferenceInfo != null) {
            return bottlePreferenceInfo;
        }
        // Storage is read only while the cache is empty. An absent or empty string leaves the
        // cache null, so the next call reads storage again.
        String json = SpUtils.getString("bottle_preference", context);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        this.preferenceInfo = GsonHelper.fromJson(json, BottlePreferenceInfo.class);
        return this.preferenceInfo;
    }

    public long getBottleLiveTime() {
        if (loadPreference(this.context) != null) {
            return this.preferenceInfo.getBottleLiveTime();
        }
        // Default when nothing is stored: 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The
        // product fits in an int before it is widened to long.
        return 24 * 60 * 60 * 1000;
    }

    public int getMaxAge() {
        if (loadPreference(this.context) != null) {
            return this.preferenceInfo.getMaxAge();
        }
        // Together with getMinAge's default of 18, this gives a default range of 18 to 60.
        return 60;
    }

    public int getMaxMatchTimes() {
        if (loadPreference(this.context) != null) {
            return this.preferenceInfo.getMaxMatchTimes();
        }
        // -1 is returned when no preference is stored.
        return -1;
    }

    public int getMinAge() {
        if (loadPreference(this.context) != null) {
            return this.preferenceInfo.getMinAge();
        }
        return 18;
    }

    /**
     * When a preference is cached or stored, the callback is answered at once on the calling
     * thread. Otherwise a signed request is sent and the answer comes from its response. callback
     * may be null.
     */
    public void requestPreference(final Activity activity, final PreferenceCallback callback) {
        if (loadPreference(activity) != null) {
            if (callback != null) {
                callback.onSuccess(this.preferenceInfo);
            }
        } else {
            ApiClient.getInstance().getBottlePreference(AppUtils.signApiRequest(activity, new ApiRequest())).enqueue(new ApiCallback<ApiResponse<BottlePreferenceInfo>>() {
                @Override
                protected void onSuccess(ApiResponse<BottlePreferenceInfo> apiResponse) {
                    // If the activity is gone when the response arrives, nothing is saved and the
                    // callback is not called.
                    if (AppUtils.isActivityAlive(activity)) {
                        savePreference(activity, apiResponse.getData());
                        if (callback != null) {
                            callback.onSuccess(apiResponse.getData());
                        }
                    }
                }

                @Override
                protected void onFailure(int code, String msg) {
                    if (callback != null) {
                        callback.onError(msg);
                    }
                }
            });
        }
    }

    /**
     * When nothing is stored, the fallbacks run in this order: "both" if there is no current user,
     * then the user's own non-empty sexual preference, then a value derived from gender.
     */
    public String getSexualPreference() {
        if (loadPreference(this.context) != null) {
            return this.preferenceInfo.getSexualPreference();
        }
        UserInfo currentUser = UserSession.getCurrentUser(this.context);
        if (currentUser == null) {
            return "both";
        }
        if (!TextUtils.isEmpty(currentUser.getSexualPreference())) {
            return currentUser.getSexualPreference();
        }
        // Example: gender 2 yields "female"; 1, 0 or any other value yields "male".
        return currentUser.getGender() == 2 ? "female" : "male";
    }

    /**
     * Unlike requestPreference, this always fetches, even when a preference is cached. On success
     * it overwrites the cache and storage, and it ignores failures.
     */
    public void refreshPreference() {
        ApiClient.getInstance().getBottlePreference(AppUtils.signApiRequest(this.context, new ApiRequest())).enqueue(new ApiCallback<ApiResponse<BottlePreferenceInfo>>() {
            @Override
            protected void onSuccess(ApiResponse<BottlePreferenceInfo> apiResponse) {
                savePreference(context, apiResponse.getData());
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * The cache is set before storage is written, so getters on this instance see the new value
     * even if the write is slow.
     */
    public void savePreference(Context context, BottlePreferenceInfo bottlePreferenceInfo) {
        this.preferenceInfo = bottlePreferenceInfo;
        SpUtils.putString("bottle_preference", GsonHelper.toJson(bottlePreferenceInfo), context);
    }

    /**
     * Each setter only changes an existing preference. With nothing cached or stored, the new
     * value is dropped and nothing is written.
     */
    public void setBottleLiveTime(long bottleLiveTime) {
        if (loadPreference(this.context) != null) {
            this.preferenceInfo.setBottleLiveTime(bottleLiveTime);
            savePreference(this.context, this.preferenceInfo);
        }
    }

    public void setMaxAge(int maxAge) {
        if (loadPreference(this.context) != null) {
            this.preferenceInfo.setMaxAge(maxAge);
            savePreference(this.context, this.preferenceInfo);
        }
    }

    public void setMaxMatchTimes(int maxMatchTimes) {
        if (loadPreference(this.context) != null) {
            this.preferenceInfo.setMaxMatchTimes(maxMatchTimes);
            savePreference(this.context, this.preferenceInfo);
        }
    }

    public void setMinAge(int minAge) {
        if (loadPreference(this.context) != null) {
            this.preferenceInfo.setMinAge(minAge);
            savePreference(this.context, this.preferenceInfo);
        }
    }

    public void setSexualPreference(String sexualPreference) {
        if (loadPreference(this.context) != null) {
            this.preferenceInfo.setSexualPreference(sexualPreference);
            savePreference(this.context, this.preferenceInfo);
        }
    }
}
