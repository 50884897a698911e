/*
 * Caches other users' profiles by uid in one process-wide map and serves them before asking the
 * server. fetchProfile answers from the map when it holds the uid. Otherwise it signs a
 * viewProfile request and stores the server's answer before passing it on. saveBottle puts a
 * partial profile built from a bottle into the same map. Every read and write of the map holds its
 * lock.
 */
package profile;

import com.callalin.application.SneakerApplication;
import com.callalin.entity.request.ViewProfileRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.BottleInfo;
import com.callalin.entity.response.UserProfileInfo;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import app.support.AppUtils;
import callback.ApiCallback;

/**
 * Other users' profiles by uid: those the server gave (viewProfile) and those a picked bottle
 * carried, kept for the life of the process.
 */
public class ProfileManager {
    private static final ProfileManager instance = new ProfileManager();
    /**
     * Entries are never removed, so each uid keeps its latest profile until the process ends.
     */
    private final Map<String, UserProfileInfo> profiles = new HashMap<>();

    public static ProfileManager getInstance() {
        return instance;
    }

    public void fetchProfile(String uid, ProfileCallback callback) {
        UserProfileInfo known;
        synchronized (profiles) {
            known = profiles.get(uid);
        }
        // A cached profile answers synchronously, before fetchProfile returns; a fetched one
        // answers later from the request's callback.
        if (known != null) {
            callback.onSuccess(known);
            return;
        }
        ViewProfileRequest request = new ViewProfileRequest();
        request.setViewUid(uid);
        AppUtils.signRequest(SneakerApplication.getContext(), request);
        ApiClient.getInstance().viewProfile(request).enqueue(new ApiCallback<ApiResponse<UserProfileInfo>>() {
            @Override
            protected void onSuccess(ApiResponse<UserProfileInfo> response) {
                synchronized (profiles) {
                    // A null data object is stored too; a later get then returns null, and the
                    // server is asked again.
                    profiles.put(uid, response.getData());
                }
                callback.onSuccess(response.getData());
            }

            @Override
            protected void onError(int code, String msg) {
                // Failures are not cached, so the next fetchProfile for this uid tries the server
                // again.
                callback.onFailed();
            }
        });
    }

    /** Keeps the bottle thrower's name and avatar as the profile of sneakerId. */
    public void saveBottle(String sneakerId, BottleInfo bottleInfo) {
        // Only uid, nickname and avatar are set. This entry replaces any fuller profile the server
        // gave, and fetchProfile returns it for that uid from then on.
        UserProfileInfo profile = new UserProfileInfo();
        profile.setUid(sneakerId);
        profile.setNickName(bottleInfo.getNickName());
        profile.setProfileUrl(bottleInfo.getAvatarUrl());
        synchronized (profiles) {
            profiles.put(sneakerId, profile);
        }
    }
}
