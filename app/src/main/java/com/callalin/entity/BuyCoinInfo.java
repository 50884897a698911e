/*
 * Price data for one coin product: a third-party product id, a currency code and two whole-number
 * prices, discounted and original. The product id has only a getter, so nothing in this class sets
 * it after construction.
 */
package com.callalin.entity;

public class BuyCoinInfo {
    private String thirdPartyProductId;
    private String currencyCode;
    private int discountPrice;
    private int originalPrice;

    public String getThirdPartyProductId() {
        return thirdPartyProductId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }
}
