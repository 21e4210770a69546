// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    public boolean a, h;
    public String b, c, d, e;
    public int f;
    public ArrayList<SkuDetails> g;
}
