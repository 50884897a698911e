/*
 * Keeps the logged-in user in a static cache backed by the SpUtils keys is_login and login_info,
 * which holds the user as JSON through GsonHelper. getCurrentUser loads lazily from storage, and
 * only when is_login is set. The field getters return "" or 0 when there is no user. The save
 * methods write both the cache and storage, logout clears both along with unread counts, and
 * registered UserChangeListeners are told of changes.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.callalin.entity.response.UserInfo;

import app.message.UnreadCounter;

import java.util.ArrayList;
import java.util.List;

public class UserSession {
    private static UserInfo cachedUser;

    public static String getAccount(Context context) {
        // The second getCurrentUser call returns the now-cached user.
        if (getCurrentUser(context) != null)
            return getCurrentUser(context).getAccount();
        return "";
    }

    public static String getProfileUrl(Context context) {
        // String concatenation turns a null field into the text "null" in this and the other "" +
        // getters.
        if (getCurrentUser(context) != null)
            return "" + getCurrentUser(context).getProfileUrl();
        return "";
    }

    public static int getGender(Context context) {
        if (getCurrentUser(context) != null)
            return getCurrentUser(context).getGender();
        return 0;
    }

    /**
     * Ignores is_login and fills the same cache, which getCurrentUser then returns without
     * checking the flag. After logout login_info is "", so this returns null.
     */
    public static String getAccountFromStorage(Context c) {
        if (cachedUser == null) {
            String json = SpUtils.getString("login_info", c);
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            cachedUser = GsonHelper.fromJson(json, UserInfo.class);
            return cachedUser.getAccount();
        }

        return cachedUser.getAccount();
    }

    public static String getNickName(Context context) {
        if (getCurrentUser(context) != null)
            return "" + getCurrentUser(context).getNickName();
        return "";
    }

    public static String getSessionKey(Context context) {
        if (getCurrentUser(context) != null)
            return "" + getCurrentUser(context).getSessionKey();
        return "";
    }

    public static String getUid(Context context) {
        if (getCurrentUser(context) != null)
            return "" + getCurrentUser(context).getUid();
        return "";
    }

    public static UserInfo getCurrentUser(Context c) {
        if (cachedUser == null) {
            // The is_login flag is checked only while the cache is empty.
            boolean bLogin = SpUtils.getBoolean("is_login", false, c);
            if (!bLogin) {
                return null;
            }

            String json = SpUtils.getString("login_info", c);
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            cachedUser = GsonHelper.fromJson(json, UserInfo.class);
            return cachedUser;
        }

        return cachedUser;
    }

    public static boolean isMale(Context c) {
        UserInfo user = getCurrentUser(c);
        return user != null && user.getGender() == 1;
    }

    public static boolean isGenderUnset(Context c) {
        UserInfo user = getCurrentUser(c);
        return user == null || user.getGender() == 0;
    }

    public static boolean isProfileComplete(Context context) {
        UserInfo user = getCurrentUser(context);
        return user != null && user.getGender() != 0
                && !TextUtils.isEmpty(user.getProfileUrl())
                && !TextUtils.isEmpty(user.getBirthDate())
                && !TextUtils.isEmpty(user.getRealNickName());
    }

    /**
     * True only when the flag is set, a user loads, and its uid is non-zero.
     */
    public static boolean isLoggedIn(Context c) {
        boolean bLogin = SpUtils.getBoolean("is_login", false, c);
        if (!bLogin) {
            return false;
        }

        UserInfo user = getCurrentUser(c);
        if (user == null) {
            return false;
        }

        return user.getUid() != 0L;
    }

    /**
     * Clears the state, storage, unread counts and cache first, then notifies listeners with null,
     * so they observe the logged-out state.
     */
    public static boolean logout(Context c) {
        LoginStatus.StateHolder.set(0);
        SpUtils.putBoolean("is_login", false, c);
        SpUtils.putString("login_info", "", c);
        UnreadCounter.getInstance().clear();
        cachedUser = null;
        notifyListeners(null);
        return true;
    }

    private static List<UserChangeListener> listeners = new ArrayList<>();

    private static void notifyListeners(UserInfo user) {
        for (UserChangeListener listener : listeners) {
            listener.onUserChanged(user);
        }
    }

    public static void addListener(UserChangeListener listener) {
        // Duplicates, judged by equals, are ignored, so a listener is notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Unlike saveUserInternal, this also sets is_login to true.
     */
    public static void saveUser(Context c, UserInfo user) {
        cachedUser = user;
        SpUtils.putString("login_info", GsonHelper.toJson(user), c);
        SpUtils.putBoolean("is_login", true, c);
        notifyListeners(user);
    }

    public static void removeListener(UserChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Saves without notifying listeners and leaves is_login unchanged.
     */
    public static boolean saveUserQuietly(Context c, UserInfo user) {
        return saveUserInternal(c, user, false);
    }

    /**
     * Returns false if serialising or storing throws; the cache has already been replaced by then.
     */
    public static boolean saveUserInternal(Context c, UserInfo user, boolean dispatchEvent) {
        try {
            cachedUser = user;
            SpUtils.putString("login_info", GsonHelper.toJson(user), c);
            if (dispatchEvent) {
                notifyListeners(user);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface UserChangeListener {
        void onUserChanged(UserInfo userInfo);
    }

}
