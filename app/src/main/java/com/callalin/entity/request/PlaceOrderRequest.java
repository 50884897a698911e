/*
 * Adds the premium plan id, the pay type and device info, all strings, to the common fields;
 * generateSign covers none of them.
 */
package com.callalin.entity.request;

public class PlaceOrderRequest extends ApiRequest {
    private String premiumTypeId;
    private String payType;
    private String deviceInfo;

    public void setPremiumTypeId(String premiumTypeId) {
        this.premiumTypeId = premiumTypeId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
