package payservice;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the payment service that the app pays through when Google Play is not there (its
 * SDK in the app and its servers): no money moves here, so every payment ends unpaid. Only a test's
 * own call, recordPayment, stands for a user who pays: the next order paid for then counts as paid,
 * for the app (pay) and for the backend stand-in that asks the service about it (isPaid).
 */
public class PaymentService {
    private static int recordedPayments;
    private static final Set<String> paidOrders = new HashSet<>();

    /** A test's call: the user pays for the next order that the app asks to pay. */
    public static synchronized void recordPayment() {
        recordedPayments++;
    }

    /** Pays for an order with a pay type; true when it was paid. */
    public static synchronized boolean pay(String payType, String orderId) {
        if (recordedPayments == 0 || payType == null || orderId == null) {
            return false;
        }
        recordedPayments--;
        paidOrders.add(orderId);
        return true;
    }

    public static synchronized boolean isPaid(String orderId) {
        return paidOrders.contains(orderId);
    }
}
