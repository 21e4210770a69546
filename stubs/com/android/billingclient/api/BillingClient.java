// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package com.android.billingclient.api;

public abstract class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
    }

    /** True when the client is connected; the stand-in never is. */
    public abstract boolean a();
}
