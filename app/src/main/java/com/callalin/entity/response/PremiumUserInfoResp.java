/*
 * Whether the user is premium and a long expiry time; both are read-only and read false and 0
 * while unfilled.
 */
package com.callalin.entity.response;

public class PremiumUserInfoResp {
    private boolean premium;
    private long premiumExpireTime;

    public boolean isPremium() {
        return premium;
    }

    public long getPremiumExpireTime() {
        return premiumExpireTime;
    }
}
