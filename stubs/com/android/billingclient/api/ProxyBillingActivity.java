// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package com.android.billingclient.api;

import android.app.Activity;

/** Named by the purchase flow only; never started (the stand-in's replies never carry a buy intent). */
public class ProxyBillingActivity extends Activity {
}
