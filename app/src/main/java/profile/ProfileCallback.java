package profile;

import com.callalin.entity.response.UserProfileInfo;

/** The answer of ProfileManager.fetchProfile; a caller overrides what it needs. */
public class ProfileCallback {
    /**
     * Both methods do nothing by default, so an outcome the caller does not override is dropped.
     */
    public void onSuccess(UserProfileInfo userProfileInfo) {
    }

    public void onFailed() {
    }
}
