/*
 * Sends the same analytics actions under a female or a male event name, chosen by the current
 * user's stored gender. Each track method asks isFemale, which reads the current user from the
 * session through the application context.
 */
package app.support;

import android.content.Context;

import com.callalin.application.SneakerApplication;
import com.callalin.entity.response.UserInfo;

public class GenderEventTracker {

    public static boolean isFemale() {
        Context context = SneakerApplication.getContext();
        UserInfo userInfo = UserSession.getCurrentUser(context);

        // Only gender 1 counts as female; a missing user or any other value sends the male event.
        return userInfo != null && userInfo.getGender() == 1;

    }

    /**
     * Events go through AnalyticsUtil.trackEvent, so nothing is sent before analytics init.
     */
    public static void trackPick() {
        if (isFemale()) {
           AnalyticsUtil.trackEvent("female_click_pick",SneakerApplication.getContext());
        } else {
            AnalyticsUtil.trackEvent("male_click_pick",SneakerApplication.getContext());
        }
    }

    public static void trackReply() {
        if (isFemale()) {
            AnalyticsUtil.trackEvent("female_click_reply",SneakerApplication.getContext());
        } else {
            AnalyticsUtil.trackEvent("male_click_reply",SneakerApplication.getContext());
        }
    }

    public static void trackThrowAway() {
        if (isFemale()) {
            AnalyticsUtil.trackEvent("female_click_throw_away",SneakerApplication.getContext());
        } else {
            AnalyticsUtil.trackEvent("male_click_throw_away",SneakerApplication.getContext());
        }
    }

    /**
     * With no logged-in user, opening is recorded as male_open.
     */
    public static void trackOpen() {
        if (isFemale()) {
            AnalyticsUtil.trackEvent("female_open",SneakerApplication.getContext());
        } else {
            AnalyticsUtil.trackEvent("male_open",SneakerApplication.getContext());
        }
    }

    public static void trackThrowSuccess() {
        if (isFemale()) {
            AnalyticsUtil.trackEvent("female_throw_success",SneakerApplication.getContext());
        } else {
            AnalyticsUtil.trackEvent("male_throw_success",SneakerApplication.getContext());
        }
    }
}
