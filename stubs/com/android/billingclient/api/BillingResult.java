// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package com.android.billingclient.api;

public class BillingResult {
    /** Response code; 0 is OK. */
    public int a;
}
