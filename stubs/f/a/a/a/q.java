// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

import com.android.billingclient.api.BillingResult;

/** The fixed results. Only k is OK (0); none is 7 (item already owned). */
public final class q {
    /** Feature not supported (acknowledge). */
    public static final BillingResult b = result(-2);
    /** Billing unavailable: the stand-in's answer to every request. */
    public static final BillingResult c = result(3);
    /** Developer error: already connecting. */
    public static final BillingResult d = result(5);
    /** Developer error: empty product type. */
    public static final BillingResult f = result(5);
    /** Feature not supported (extra purchase parameters). */
    public static final BillingResult g = result(-2);
    /** Feature not supported (offer id tokens). */
    public static final BillingResult h = result(-2);
    /** Developer error: empty purchase token. */
    public static final BillingResult i = result(5);
    /** OK. */
    public static final BillingResult k = result(0);
    /** Service disconnected (not ready, closed, or failed). */
    public static final BillingResult l = result(-1);
    /** Service timeout. */
    public static final BillingResult m = result(-3);
    /** Feature not supported (subscriptions). */
    public static final BillingResult n = result(-2);
    /** Feature not supported (subscription update). */
    public static final BillingResult o = result(-2);
    /** Feature not supported (multi-item purchase). */
    public static final BillingResult p = result(-2);

    private q() {
    }

    /**
     * Only the code is set, while the real library's fixed results also carry a debug message.
     */
    private static BillingResult result(int code) {
        BillingResult billingResult = new BillingResult();
        billingResult.a = code;
        return billingResult;
    }
}
