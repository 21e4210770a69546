/*
 * Reacts to a billing setup result. When the result's code a is 0, it turns the activity's tab
 * keys into f.a.a.a.s entries and passes them, with the "inapp" type and a PurchaseFlowLauncher,
 * to the client's e method. The early exits instead report to that same launcher through
 * onSkuDetailsResponse, with a null list.
 */
package app.devices;

import android.text.TextUtils;

import com.example.tasmotaremota.MainActivity;

import com.android.billingclient.api.BillingClientImpl;
import f.a.a.a.e_2;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.Iterator;

public class BillingSetupListener implements e_2 {
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(BillingResult billingResult) {
        // Any other code is dropped silently, with no toast and no callback.
        if (billingResult.a == 0) {
            // The BillingClient is ready.
            if (activity.billingClient.a()) {
                // Copies tabKeys, so later changes to the activity's list cannot affect the loop
                // below.
                ArrayList<String> skuList = new ArrayList<> (activity.tabKeys);
                BillingClientImpl d = (BillingClientImpl) activity.billingClient;
                PurchaseFlowLauncher listener = new PurchaseFlowLauncher(activity);
                if (!d.a()) {
                    listener.onSkuDetailsResponse(f.a.a.a.q.l, null);
                    return;
                }
                if (TextUtils.isEmpty("inapp")) {
                    f.f.a.a.a.a.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    listener.onSkuDetailsResponse(f.a.a.a.q.f, null);
                    return;
                }
                ArrayList<f.a.a.a.s> arrayList = new ArrayList<>();
                Iterator it = skuList.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // A null or empty key throws instead of being skipped, so one blank tab key
                    // aborts the whole request before e is called.
                    if (TextUtils.isEmpty(str)) {
                        throw new IllegalArgumentException("SKU must be set.");
                    } else {
                        arrayList.add(new f.a.a.a.s(str));
                    }
                }

                // When e returns null, the launcher still gets a response: the result from d.b(),
                // with a null list.
                if (d.e(new f.a.a.a.l(d, "inapp", arrayList, listener), 30000L, new f.a.a.a.v(listener)) == null) {
                    listener.onSkuDetailsResponse(d.b(), null);
                }
            } else
            {
                activity.showToast("Billing Client not ready - try again later.");
            }
        }

    }
}
