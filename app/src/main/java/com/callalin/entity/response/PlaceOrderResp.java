/*
 * Holds the order id that PayHelper.pay passes on in both of its payment routes.
 */
package com.callalin.entity.response;

public class PlaceOrderResp {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
