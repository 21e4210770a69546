// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

/** One product id of a details request. The stand-in requests nothing, so the id is not kept. */
public class s {
    public s(String sku) {
    }
}
