// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientImpl;

/**
 * Connection to the store's billing service. The stand-in has no service to talk to: if a bind ever
 * connects, it unbinds, goes back to idle and reports "unavailable".
 */
public class p implements ServiceConnection {
    private final BillingClientImpl client;
    private final e_2 listener;

    public p(BillingClientImpl client, e_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.f_4.unbindService(this);
        client.a_4 = 0;
        listener.a(q.c);
    }

    /**
     * This body does nothing, while the real connection marks the client as disconnected here.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
