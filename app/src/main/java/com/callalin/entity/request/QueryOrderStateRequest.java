/*
 * Adds the order id, product id and purchase token, all strings, to the common fields;
 * generateSign signs none of these three.
 */
package com.callalin.entity.request;

public class QueryOrderStateRequest extends ApiRequest {
    private String orderId;
    private String productId;
    private String purchaseToken;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
