// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

import com.android.billingclient.api.BillingResult;

/** Setup listener. */
public interface e_2 {
    void a(BillingResult billingResult);
}
