// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.tasmotaremota.MainActivity;

/** Purchases receiver. The store never broadcasts to the stand-in, so it ignores whatever it gets. */
public class t extends BroadcastReceiver {
    /** The purchases sink. */
    public final MainActivity.BillingResultSink a_4;
    /** True once registered. */
    public boolean b;
    public final u c;

    public t(u c, MainActivity.BillingResultSink listener) {
        this.c = c;
        this.a_4 = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
