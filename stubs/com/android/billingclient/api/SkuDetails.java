// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    /** The original JSON. */
    public String a;
    /**
     * Unlike the library, no constructor parses JSON into b.
     */
    public JSONObject b;

    public String getSku() {
        return b.optString("productId");
    }

    public String getType() {
        return b.optString("type");
    }

    /** Package name. */
    public String c() {
        return b.optString("packageName");
    }
}
