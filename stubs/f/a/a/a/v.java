// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

import com.android.billingclient.api.SkuDetailsResponseListener;

/** Timeout of a product details request. */
public class v implements Runnable {
    private final SkuDetailsResponseListener listener;

    public v(SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSkuDetailsResponse(q.m, null);
    }
}
