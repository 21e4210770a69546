// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

import android.content.Context;

import com.example.tasmotaremota.MainActivity;

/** Holds the purchases receiver and the context it is registered with. */
public class u {
    public final Context a;
    public final t b;

    public u(Context context, MainActivity.BillingResultSink listener) {
        this.a = context;
        this.b = new t(this, listener);
    }
}
