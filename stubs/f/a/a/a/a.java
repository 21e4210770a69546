// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

/** Acknowledge parameters. */
public class a {
    /** Purchase token. */
    public String a;
}
