package app.devices;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.example.tasmotaremota.MainActivity;
import com.example.tasmotaremota.SplashActivity;
import com.robtech.tasmotaremota.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.AppDriver;

/** Helpers of the MainScreen*Test classes: the main screen's pages, tiles and snackbar. */
final class MainScreenSupport {
    private MainScreenSupport() {
    }

    /** Starts the main screen as the launcher does, with the statics of a fresh process. */
    static MainActivity start() {
        // Robolectric keeps static fields between tests; a new process starts on the first tab, unsorted
        MainActivity.selectedTab = 0;
        DragState.sortEnabled = false;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Buys the upgrade as the store's answer does, then follows the restart through the launcher. */
    static MainActivity buyUpgrade(MainActivity main) throws Exception {
        BillingResult ok = new BillingResult();
        ok.a = 0;
        main.purchasesUpdatedListener.onPurchasesUpdated(ok, Collections.singletonList(
                new Purchase("{\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}")));
        Intent restart = shadowOf(main).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        AppDriver.advance(1000);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** The page (group) fragment at a tab position. */
    static DragState page(int position) {
        return (DragState) ((GroupPagerAdapter) MainActivity.viewPager.getAdapter()).getFragmentAt(position);
    }

    /** The tile of a page's row, as the list shows it now. */
    static View tile(DragState page, int row) {
        ListView list = page.getView().findViewById(R.id.lv_devices_1);
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    static String tileText(DragState page, int row) {
        return String.join(" | ", AppDriver.texts(tile(page, row)));
    }

    /** Waits for replies until the tile of the row shows the text. */
    static boolean tileShows(DragState page, int row, String text) {
        return AppDriver.pumpUntil(5000, () -> tile(page, row) != null && tileText(page, row).contains(text));
    }

    /** The text of every snackbar shown in the activity. */
    static List<String> snackbars(MainActivity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getId() == R.id.snackbar_text) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
