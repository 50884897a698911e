/*
 * Adds a platform string to the common fields, outside the sign.
 */
package com.callalin.entity.request;

public class PremiumTypeRequest extends ApiRequest {
    private String platform;

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
