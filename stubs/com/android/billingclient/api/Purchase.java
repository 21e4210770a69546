// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    /** The purchase data. */
    public final JSONObject c;

    /** For tests: a purchase from its JSON data (purchaseState, acknowledged, purchaseToken, ...). */
    public Purchase(String json) throws JSONException {
        // Takes no signature, unlike the library's Purchase(json, signature).
        this.c = new JSONObject(json);
    }
}
