// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Product details request job: answers "unavailable" with no details, on the main thread. */
public class l implements Callable<Void> {
    private final SkuDetailsResponseListener listener;

    /**
     * The client, product type and product ids are dropped, and only the listener is kept.
     */
    public l(BillingClientImpl client, String skuType, ArrayList<s> skus, SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(q.c, null);
            }
        });
        return null;
    }
}
