/*
 * Receives PayHelper's reports of a payment: its start, the product list, the finished payment,
 * and any error as text.
 */
package pay;

import com.callalin.entity.BuyCoinInfo;

import java.util.List;

/** What PayHelper reports of a payment. */
public interface PayCallback {
    void onPaySuccess(PayResultInfo payResultInfo);

    void onPayStart();

    void onSkuDetailsResponse(List<? extends BuyCoinInfo> skuDetailsList);

    void onError(String errorMsg);
}
