package pay;

/** A finished payment: its data is the GooglePurchaseBody of a Google Play purchase, else the order id. */
public class PayResultInfo {
    /**
     * Untyped, so a reader checks the runtime type before casting.
     */
    private final Object data;

    public PayResultInfo(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
