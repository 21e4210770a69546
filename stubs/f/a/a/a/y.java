// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

/** Acknowledge job: answers "unavailable", on the main thread. */
public class y implements Callable<Void> {
    private final b listener;

    /**
     * The client and parameters are dropped, so no acknowledge reaches the billing service.
     */
    public y(BillingClientImpl client, a params, b listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(q.c);
            }
        });
        return null;
    }
}
