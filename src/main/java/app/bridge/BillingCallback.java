/*
 * Callback contract for purchase, consume and acknowledge outcomes, and for losing the billing
 * connection.
 */
package app.bridge;

/**
 * Billingコールバック
 */
public interface BillingCallback {
    void onPurchase(String orderId, String productId, String receipt);
    void onConsume(String orderId, String productId, String receipt);
    void onAcknowledge(boolean purchased, String message);
    void onDisconnect();
}
