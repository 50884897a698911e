package com.callalin.entity.request;

import java.security.NoSuchAlgorithmException;

import app.support.Sha512Hasher;

/**
 * The common part of every request body: the app and device that send it, the logged-in user (uid
 * and session key, when there is one) and a nonce, filled by AppUtils.signRequest, which then calls
 * generateSign.
 */
public class ApiRequest {
    /**
     * Every field left unset is still signed, as 0 or as the text "null".
     */
    private int appType;
    private int appVersion;
    private long nonce;
    private String locale;
    private String appPackageName;
    private String deviceId;
    private String sessionKey;
    /**
     * 0 when no user is logged in, and signed as "0".
     */
    private long uid;
    private String sign;

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Signs the common fields as they are now (SHA-512, salted by Sha512Hasher), so it is called
     * after they are set.
     */
    public void generateSign() {
        // Covers only these eight common fields in this order; fields a subclass adds are not
        // signed. E.g. appType 1, appVersion 20, nonce 5, locale "en", package "a.b", device "d",
        // uid 7, no sessionKey: "1&20&5&en&a.b&d&7&null".
        try {
            sign = Sha512Hasher.sha512(appType + "&" + appVersion + "&" + nonce + "&" + locale + "&"
                    + appPackageName + "&" + deviceId + "&" + uid + "&" + sessionKey);
        } catch (NoSuchAlgorithmException e) {
            // The sign stays null when SHA-512 is unavailable.
            sign = null;
        }
    }
}
