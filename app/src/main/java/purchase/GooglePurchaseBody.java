package purchase;

import com.android.billingclient.api.Purchase;

/** What a Google Play purchase hands to the backend to check: the product bought and the purchase token. */
public class GooglePurchaseBody {
    /**
     * Set only in create and never changed afterwards.
     */
    private String productId;
    private String purchaseToken;

    public static GooglePurchaseBody create(Purchase purchase) {
        GooglePurchaseBody body = new GooglePurchaseBody();
        // Only the first SKU is kept; a purchase with none gets a null productId.
        body.productId = purchase.getSkus().isEmpty() ? null : purchase.getSkus().get(0);
        body.purchaseToken = purchase.getPurchaseToken();
        return body;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
