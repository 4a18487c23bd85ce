/*
 * Adapts a c.a.a.a.h callback to PurchaseResultCallback by forwarding only the result code with a
 * null payload; the owner and the purchase token are ignored.
 */
package app.bridge;

/**
 * 消費の結果を受けて応答コードを通知するクラス。
 */
public class PurchaseResultAdapter implements c.a.a.a.h {
    public final PurchaseManager.PurchaseResultCallback callback;

    public PurchaseResultAdapter(PurchaseManager owner, PurchaseManager.PurchaseResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c.a.a.a.f billingResult, String purchaseToken) {
        this.callback.onResult(billingResult.a, null);
    }
}
