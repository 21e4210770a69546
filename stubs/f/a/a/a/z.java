// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

/** Timeout of an acknowledge job. */
public class z implements Runnable {
    private final b listener;

    public z(b listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(q.m);
    }
}
