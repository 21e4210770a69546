// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package f.a.a.a;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

/** Buy intent request replacing a product: replies as j_2 does, code 3 (billing unavailable) and no buy intent. */
public class d0 extends j_2 {
    public d0(BillingClientImpl client, BillingFlowParams params, SkuDetails sku) {
        // The flow parameters are dropped and the product type goes on as null.
        super(client, sku, null);
    }
}
