/*
 * Turns a SKU-details result into a purchase launch for the upgrade product: each returned SKU
 * whose id matches activity.SKU_CPP_UPGRADE is wrapped in a one-element list, packed into a
 * BillingFlowParams and handed to the activity's BillingClientImpl. A chain of capability checks
 * on the client either reports a result through onPurchasesUpdated or builds a request Bundle,
 * waits up to 5000 ms for the response and starts ProxyBillingActivity with its pending intent.
 * Every path out of the labelled block assigns result, and the toast depends only on that value.
 */
package app.devices;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.example.tasmotaremota.MainActivity;
import com.example.tasmotaremota.MainActivity.BillingResultSink;

import f.a.a.a.c0;
import f.a.a.a.d0;
import f.a.a.a.j_2;
import f.a.a.a.q;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase launcher for the SKU query result. For each returned SKU whose id equals
 * activity.SKU_CPP_UPGRADE, it builds purchase parameters and starts the purchase screen. It
 * shows a "Billing - FAILURE" toast whenever the final result is not OK.
 */
public class PurchaseFlowLauncher implements SkuDetailsResponseListener {
    /**
     * Supplies the target SKU id, the billing client, the launching intent for the proxy-package
     * lookup, and the context for the purchase activity and toast.
     */
    public final MainActivity activity;

    public PurchaseFlowLauncher(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
        // The list is walked only when billingResult.a is 0. Any other value returns without a
        // toast.
        if (billingResult.a == 0) {
            for (SkuDetails details : skuDetails) {
                // Matching is exact String.equals on the SKU id, so a list holding the same id
                // twice starts the purchase flow twice.
                if (details.getSku().equals(activity.SKU_CPP_UPGRADE)) {
                    BillingResult result;

                    // The list holds just the matched SKU, so selectedSkus below also has size 1
                    // and firstSku is that SKU.
                    ArrayList<SkuDetails> skuDetailsList = new ArrayList<SkuDetails>();
                    skuDetailsList.add(details);

                    if (skuDetailsList.isEmpty()) {
                        throw new IllegalArgumentException("SkuDetails must be provided.");
                    }
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        if (skuDetailsList.get(i) == null) {
                            throw new IllegalArgumentException("SKU cannot be null.");
                        }
                    }

                    if (skuDetailsList.size() > 1) {
                        String skuType = skuDetailsList.get(0).getType();
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            if (!skuType.equals(skuDetailsList.get(i).getType())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String skuString = skuDetailsList.get(0).c();
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            if (!skuString.equals(skuDetailsList.get(i).c())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }

                    BillingFlowParams flowParams = new BillingFlowParams();
                    // flowParams.a is true exactly when the first SKU's c() string is non-empty.
                    // Since the other fields are fixed to null, 0 or false, it is the only field
                    // that can make hasExtraParams true for this caller.
                    flowParams.a = !skuDetailsList.get(0).c().isEmpty();
                    flowParams.b = null;
                    flowParams.e = null;
                    flowParams.c = null;
                    flowParams.d = null;
                    flowParams.f = 0;
                    flowParams.g = skuDetailsList;
                    flowParams.h = false;

                    // The cast throws ClassCastException if activity.billingClient is another
                    // BillingClient implementation.
                    BillingClientImpl client = (BillingClientImpl) activity.billingClient;
                    // Each branch assigns result and then either falls out of its if/else or uses
                    // break launch, so control always reaches the toast check after the block.
                    launch:
                    {
                        // Each failed check hands its result and a null purchase list to the
                        // object at client.d.b.a_4, cast to BillingResultSink. The cast throws if
                        // that object is of another type.
                        if (!client.a()) {
                            result = q.l;
                            ((BillingResultSink) client.d.b.a_4).onPurchasesUpdated(result, null);
                        } else {
                            ArrayList selectedSkus = new ArrayList();
                            selectedSkus.addAll(flowParams.g);
                            SkuDetails firstSku = (SkuDetails) selectedSkus.get(0);
                            String skuType = firstSku.getType();
                            // The type is compared case-sensitively with "subs". Any other type
                            // skips this check.
                            if (skuType.equals("subs") && !client.i) {
                                f.f.a.a.a.a.a.b("BillingClient", "Current client doesn't support subscriptions.");
                                result = q.n;
                                ((BillingResultSink) client.d.b.a_4).onPurchasesUpdated(result, null);
                            } else {
                                String skuToReplace = flowParams.c;
                                if (skuToReplace != null && !client.j) {
                                    f.f.a.a.a.a.a.b("BillingClient", "Current client doesn't support subscriptions update.");
                                    result = q.o;
                                    ((BillingResultSink) client.d.b.a_4).onPurchasesUpdated(result, null);
                                } else {
                                    // Worked case: with h false, b and e null and f 0,
                                    // hasExtraParams equals flowParams.a. A SKU with a non-empty
                                    // c() therefore needs client.l to be true, or the launch stops
                                    // with q.g.
                                    boolean hasExtraParams = flowParams.h || flowParams.b != null || flowParams.e != null || flowParams.f != 0 || flowParams.a;
                                    if (hasExtraParams && !client.l) {
                                        f.f.a.a.a.a.a.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                                        result = q.g;
                                        ((BillingResultSink) client.d.b.a_4).onPurchasesUpdated(result, null);
                                    } else if (selectedSkus.size() <= 1 || client.o) {
                                        // Comma separated list of the selected SKUs, used in the log messages
                                        String skuList = "";
                                        // For SKUs whose String.valueOf forms are A and B, the
                                        // loop produces "A", then "A, ", then "A, B". No separator
                                        // follows the last item.
                                        for (int i = 0; i < selectedSkus.size(); i++) {
                                            String prefix = String.valueOf(skuList);
                                            String item = String.valueOf(selectedSkus.get(i));
                                            skuList = new StringBuilder(prefix.length() + item.length()).append(prefix).append(item).toString();
                                            if (i < selectedSkus.size() - 1) {
                                                skuList = String.valueOf(skuList).concat(", ");
                                            }
                                        }
                                        f.f.a.a.a.a.a.a("BillingClient", "Constructing buy intent for " + skuList + ", item type: " + skuType);
                                        Future future;
                                        // With client.l true, the request carries a Bundle of
                                        // extras. Otherwise d0 is used when a SKU to replace is
                                        // set, and j_2 when not, with no Bundle.
                                        if (client.l) {
                                            boolean supportsPending = client.m;
                                            boolean pendingEnabled = client.q_2;
                                            String libraryVersion = client.b;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                                            int prorationMode = flowParams.f;
                                            // Optional keys are added only when their value is
                                            // set, so the Bundle never carries a zero proration
                                            // mode or an empty account, profile, replace or token
                                            // string.
                                            if (prorationMode != 0) {
                                                bundle.putInt("prorationMode", prorationMode);
                                            }
                                            if (!TextUtils.isEmpty(flowParams.b)) {
                                                bundle.putString("accountId", flowParams.b);
                                            }
                                            if (!TextUtils.isEmpty(flowParams.e)) {
                                                bundle.putString("obfuscatedProfileId", flowParams.e);
                                            }
                                            if (flowParams.h) {
                                                bundle.putBoolean("vr", true);
                                            }
                                            if (!TextUtils.isEmpty(flowParams.c)) {
                                                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(flowParams.c)));
                                            }
                                            if (!TextUtils.isEmpty(flowParams.d)) {
                                                bundle.putString("oldSkuPurchaseToken", flowParams.d);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("oldSkuPurchaseId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("paymentsSessionData", null);
                                            }
                                            if (supportsPending && pendingEnabled) {
                                                bundle.putBoolean("enablePendingPurchases", true);
                                            }
                                            // offerIdTokens, offerIds and offerTypes get one entry
                                            // per SKU even when the entry is empty, so index i in
                                            // each refers to the same SKU. skuDetailsTokens gets
                                            // only non-empty tokens. The three flags record
                                            // whether any entry is non-empty or non-zero, and so
                                            // decide whether each list is sent at all.
                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                            ArrayList<String> offerIdTokens = new ArrayList<>();
                                            ArrayList<String> offerIds = new ArrayList<>();
                                            ArrayList<Integer> offerTypes = new ArrayList<>();
                                            int index = 0;
                                            boolean hasOfferIdToken = false;
                                            boolean hasOfferId = false;
                                            boolean hasOfferType = false;
                                            while (index < selectedSkus.size()) {
                                                SkuDetails sku = (SkuDetails) selectedSkus.get(index);
                                                if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                                    skuDetailsTokens.add(sku.b.optString("skuDetailsToken"));
                                                }
                                                String originalJson = sku.a;
                                                String offerIdToken = "";
                                                // The token is read from a JSONObject parsed from
                                                // sku.a. If that text fails to parse, the
                                                // JSONException is caught and the token stays empty,
                                                // which the flag below treats as absent.
                                                try {
                                                    JSONObject json = new JSONObject(originalJson);
                                                    if (json.has("offer_id_token")) {
                                                        offerIdToken = json.optString("offer_id_token");
                                                    }
                                                } catch (JSONException e) {
                                                }
                                                String offerId = sku.b.optString("offer_id");
                                                // optInt gives 0 when offer_type is missing or not
                                                // numeric, and 0 leaves hasOfferType unchanged.
                                                int offerType = sku.b.optInt("offer_type");
                                                offerIdTokens.add(offerIdToken);
                                                hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                                offerIds.add(offerId);
                                                hasOfferId |= !TextUtils.isEmpty(offerId);
                                                offerTypes.add(Integer.valueOf(offerType));
                                                hasOfferType |= offerType != 0;
                                                index++;
                                            }
                                            if (!skuDetailsTokens.isEmpty()) {
                                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                            }
                                            // Offer id tokens are accepted only when client.o is
                                            // true. Otherwise q.h goes to the listener and the
                                            // launch stops before the remaining Bundle keys are
                                            // added.
                                            if (hasOfferIdToken) {
                                                if (client.o) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                } else {
                                                    result = q.h;
                                                    ((BillingResultSink) client.d.b.a_4).onPurchasesUpdated(result, null);

                                                    break launch;
                                                }
                                            }
                                            if (hasOfferId) {
                                                bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                            }
                                            if (hasOfferType) {
                                                bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                            }
                                            boolean hasPackageName;
                                            // hasPackageName records whether skuPackageName was
                                            // sent. Together with client.p, it decides whether
                                            // version 15 is chosen below.
                                            if (!TextUtils.isEmpty(firstSku.c())) {
                                                bundle.putString("skuPackageName", firstSku.c());
                                                hasPackageName = true;
                                            } else {
                                                hasPackageName = false;
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("accountName", null);
                                            }
                                            if (selectedSkus.size() > 1) {
                                                ArrayList<String> additionalSkus = new ArrayList<>(selectedSkus.size() - 1);
                                                for (int i = 1; i < selectedSkus.size(); i++) {
                                                    additionalSkus.add(((SkuDetails) selectedSkus.get(i)).getSku());
                                                }
                                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                            }
                                            // The proxy package comes from the launching intent's
                                            // PROXY_PACKAGE extra. Its installed versionName is
                                            // added, or the text "package not found" when the
                                            // package manager has no such package.
                                            if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                                String stringExtra = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                                bundle.putString("proxyPackage", stringExtra);

                                                try {
                                                    bundle.putString("proxyPackageVersion", client.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException e) {
                                                    bundle.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            // The first match wins: 15 needs client.p and a
                                            // package name, then 9 for client.m, then 7 for
                                            // flowParams.h, otherwise 6. Example: client.p true,
                                            // firstSku.c() empty and client.m true gives 9.
                                            int apiVersion = 6;
                                            if (client.p && hasPackageName) {
                                                apiVersion = 15;
                                            } else if (client.m) {
                                                apiVersion = 9;
                                            } else if (flowParams.h) {
                                                apiVersion = 7;
                                            }

                                            // The c0 object receives the chosen version, first
                                            // SKU, type, params and Bundle. client.e returns the
                                            // Future awaited below.
                                            future = client.e(new c0(client, apiVersion, firstSku, skuType, flowParams, bundle), 5000, null);

                                        } else {
                                            String replaceSku = flowParams.c;
                                            future = replaceSku != null ? client.e(new d0(client, flowParams, firstSku), 5000, null) : client.e(new j_2(client, firstSku, skuType), 5000, null);
                                        }

                                        try {
                                            // Blocks the calling thread for at most 5000 ms
                                            // waiting for the response Bundle. A timeout or
                                            // cancellation is handled apart from other exceptions.
                                            Bundle response = (Bundle) future.get(5000, TimeUnit.MILLISECONDS);
                                            int responseCode = f.f.a.a.a.a.a.d(response, "BillingClient");
                                            f.f.a.a.a.a.a.e(response, "BillingClient");
                                            // A non-zero code from the response stops the launch.
                                            // A new BillingResult carrying that code goes to
                                            // client.d, and since BillingResponseCode.OK is 0, the
                                            // toast check then fails.
                                            if (responseCode != 0) {
                                                f.f.a.a.a.a.a.b("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                                result = new BillingResult();
                                                result.a = responseCode;
                                                client.d(result);
                                                break launch;
                                            }
                                            // The pending intent is taken from the response's
                                            // BUY_INTENT entry and passed unchanged to
                                            // ProxyBillingActivity.
                                            Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                            intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));

                                            activity.startActivity(intent);
                                        } catch (TimeoutException | CancellationException e) {
                                            // Timeout and cancellation map to q.m. Any other
                                            // exception, including one thrown by startActivity,
                                            // maps to q.l in the next handler.
                                            f.f.a.a.a.a.a.b("BillingClient", new StringBuilder(String.valueOf(skuList).length() + 68).append("Time out while launching billing flow: ; for sku: ").append(skuList).append("; try to reconnect").toString());
                                            result = q.m;
                                            ((BillingResultSink) client.d.b.a_4).onPurchasesUpdated(result, null);
                                            break launch;
                                        } catch (Exception e) {
                                            f.f.a.a.a.a.a.b("BillingClient", new StringBuilder(String.valueOf(skuList).length() + 69).append("Exception while launching billing flow: ; for sku: ").append(skuList).append("; try to reconnect").toString());
                                            result = q.l;
                                            ((BillingResultSink) client.d.b.a_4).onPurchasesUpdated(result, null);
                                            break launch;
                                        }
                                        // Reached only when startActivity returned without
                                        // throwing.
                                        result = q.k;

                                    } else {
                                        f.f.a.a.a.a.a.b("BillingClient", "Current client doesn't support multi-item purchases.");
                                        result = q.p;
                                        ((BillingResultSink) client.d.b.a_4).onPurchasesUpdated(result, null);
                                    }
                                }
                            }
                        }
                    }

                    // This is the single outcome check for every branch above. The detailed code
                    // has already gone to the listener or client.d, and the toast states only that
                    // billing failed.
                    if (result.a != BillingClient.BillingResponseCode.OK) {
                        activity.showToast("Billing - FAILURE");
                    }
                }
            }
        }
    }

}
