/*
 * The constructor makes one purchase helper and wires its listener to the PayCallback before any
 * pay call, and pay chooses the route for each order. release destroys that helper, so it comes
 * after the last pay.
 */
package com.callalin.util.pay;

import android.app.Activity;

import com.callalin.entity.BuyCoinInfo;
import com.callalin.entity.response.PlaceOrderResp;
import com.sneakergif.whisper2.R;

import java.util.List;

import pay.PayCallback;
import pay.PayResultInfo;
import payservice.PaymentService;
import purchase.GooglePurchaseBody;
import purchase.PurchaseHelper;
import purchase.PurchaseHelperFactory;
import purchase.PurchaseListener;

/**
 * Pays for a placed order: "GOOGLEPLAY" through the purchase layer (the plan's id is the Play
 * product), any other pay type through the payment service. The outcome goes to the PayCallback.
 */
public class PayHelper {
    private final Activity activity;
    private final PayCallback callback;
    private final PurchaseHelper purchaseHelper;

    public PayHelper(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Made and given its listener here, so Play events reach the callback from the first pay
        // on.
        purchaseHelper = PurchaseHelperFactory.INSTANCE.createHelper(activity);
        purchaseHelper.setListener(new PurchaseListener() {
            @Override
            public void onProductsLoaded(List<? extends BuyCoinInfo> products) {
                callback.onSkuDetailsResponse(products);
            }

            @Override
            public void showLoading() {
                callback.onPayStart();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            // Consumption and hideLoading are ignored; the callback hears only of products, pay
            // start, errors and purchases.
            @Override
            public void onConsumed() {
            }

            @Override
            public void onPurchased(GooglePurchaseBody body) {
                // A Play purchase reports success with the purchase body; the other route reports
                // it with the order id.
                callback.onPaySuccess(new PayResultInfo(body));
            }

            @Override
            public void hideLoading() {
            }
        });
    }

    /**
     * For GOOGLEPLAY the result arrives later through the listener; for any other type the result
     * is known when PaymentService.pay returns and is reported before pay itself returns.
     */
    public void pay(String payType, PlaceOrderResp order, String premiumTypeId) {
        if ("GOOGLEPLAY".equals(payType)) {
            // premiumTypeId is passed as the product along with the order id; onPayStart is not
            // called here, since the listener's showLoading calls it.
            purchaseHelper.launchPurchase(activity, premiumTypeId, order.getOrderId());
            return;
        }
        callback.onPayStart();
        if (PaymentService.pay(payType, order.getOrderId())) {
            callback.onPaySuccess(new PayResultInfo(order.getOrderId()));
        } else {
            // A false result is always reported with the app's payment-cancelled string.
            callback.onError(activity.getString(R.string.payment_cancelled));
        }
    }

    public void release() {
        // Destroys the purchase helper made in the constructor, the only resource this class
        // holds.
        purchaseHelper.destroy();
    }
}
