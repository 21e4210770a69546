/*
 * Static helpers that drive the app under Robolectric through its own preferences, database and
 * views. settings resets static state that a new process would clear, installs a WorkManager with
 * an inline executor and writes the preferences the app reads; it must come first, directly or
 * through Devices.add. storeDevice then writes DEVICE_TABLE rows, and start or upgrade open
 * MainActivity, following a purchase restart through SplashActivity. pumpUntil, advance and
 * advanceUntil run the main looper against real time or move app time, so replies from
 * DeviceStandIn sockets on other threads get handled. The view helpers find, touch and read tiles,
 * snackbars and texts in the view tree.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import androidx.viewpager.widget.ViewPager;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.example.tasmotaremota.MainActivity;
import com.example.tasmotaremota.SplashActivity;
import com.robtech.tasmotaremota.R;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.devices.DeviceDatabase;
import app.devices.DeviceModel;
import app.devices.DeviceListFragment;
import app.devices.GroupPagerAdapter;
import devicestandin.DeviceStandIn;

/** Drives the app under Robolectric against device stand-ins, through the app's own data and views. */
public final class AppDriver {
    /**
     * Only static helpers; there are no instances.
     */
    private AppDriver() {
    }

    public static Context app() {
        // Robolectric gives each test a new application, so statics that still hold an earlier
        // test's context must be rebound, as storeDevice does.
        return RuntimeEnvironment.getApplication();
    }

    /** A port that is free on every loopback address, shared by all stand-ins of a run. */
    public static int freePort() throws IOException {
        // Port 0 lets the system pick a free port; the socket is closed when the try block ends,
        // so the caller can bind it, but nothing reserves it after that.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static SharedPreferences prefs() {
        // The app's preference file; the keys written here and in the tests are SelratorIP,
        // SelratorPort, SelratorBackup and SelratorNotify.
        return app().getSharedPreferences("SelratorRemotaPrefs", Context.MODE_PRIVATE);
    }

    /**
     * The settings a user enters: scan prefix and port of the stand-ins, no daily backup prompt. Also
     * starts WorkManager for this test's application, as the manifest's initializer provider does on a
     * phone (Robolectric starts no providers).
     */
    public static void settings(String prefix, int port) {
        // Statics are reset first, before the new WorkManager or any activity can read them.
        newProcess();
        Executor direct = Runnable::run;
        // The delegate is replaced on every call, so WorkManager.getInstance(app()) returns an
        // instance bound to this test's application, and its work runs inline on the caller's
        // thread.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), new Configuration.Builder().setExecutor(direct).build(),
                new WorkManagerTaskExecutor(direct), true));
        // The port is stored as a string; commit writes synchronously, so the next activity reads
        // these values.
        prefs().edit().putString("SelratorIP", prefix).putString("SelratorPort", String.valueOf(port))
                .putString("SelratorBackup", "no").commit();
    }

    /**
     * Robolectric keeps statics from one test to the next, where a phone starts a new process: forget
     * FileProvider's roots (they name the previous test's folders) and the snackbar queue; the main screen
     * starts on the first tab, unsorted.
     */
    private static void newProcess() {
        MainActivity.selectedTab = 0;
        DeviceListFragment.sortEnabled = false;
        try {
            // Both fields are private statics reached by name through reflection; if either is
            // missing, the exception becomes an IllegalStateException and the setup fails instead
            // of running on stale state.
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            // Clearing the static singleton drops any queued snackbars; SnackbarManager creates a
            // fresh instance on its next use.
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a device row as the add dialog does: group "NN" and ten scene chars. */
    public static void storeDevice(DeviceStandIn device, String name, String code, int group) {
        // When the static context belongs to an earlier test's application, a DeviceDatabase is
        // built with the current one before the static addDevice is called.
        if (DeviceDatabase.appContext != app()) {
            new DeviceDatabase(app());
        }
        // The group is padded to two digits (3 becomes "03"), the state starts as "offline" and
        // the scene field is ten '-' characters; the other values are fixed.
        DeviceDatabase.addDevice(new DeviceModel(0, device.getAddress(), String.valueOf(device.getPort()), name, "", "",
                code, String.format("%02d", group), "offline", 0, 0, "00:00", "00:00", "----------", "", "mems", "",
                "unused", "50", "50,50,50", "325", "50"));
    }

    /** Runs the main looper while replies arrive from the stand-ins, until the condition holds. */
    public static boolean pumpUntil(long timeoutMillis, BooleanSupplier done) {
        // The deadline uses wall-clock time, not Robolectric's clock, because the replies come
        // over real sockets.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // idle runs everything already due on the main looper without moving its clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // The real 20 ms sleep gives socket threads time to deliver.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last idle and check after the deadline still counts a reply that landed during the
        // final sleep.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Lets app time pass (delayed posts) as well as real replies. */
    public static void advance(long millis) {
        // idleFor moves the main looper's clock and runs the posts that fall due in that span; the
        // 200 ms of real pumping that follows then handles socket replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        pumpUntil(200, () -> false);
    }

    /** Lets app time pass until the condition holds (a snackbar waits for the one before it to leave). */
    public static boolean advanceUntil(BooleanSupplier done) {
        // At most 50 steps of 100 ms each, so 5 s of app time; each step also pumps for 200 ms of
        // real time.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            advance(100);
        }
        return done.getAsBoolean();
    }

    /** Starts the main screen as the launcher does, past its storage permission request. */
    public static ActivityController<MainActivity> start() {
        return start(null);
    }

    /** Starts the main screen from the intent, past its storage permission request. */
    public static ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(main.get()).getNextStartedActivity(); // the storage permission request (MA:804-809)
        // Runs what the start posts in its first 100 ms of app time.
        advance(100);
        return main;
    }

    /** Buys the upgrade as the store's answer does; returns the restart the app then asks for. */
    public static Intent buyUpgrade(MainActivity main) throws JSONException {
        BillingResult ok = new BillingResult();
        ok.a = 0;
        // The purchase answer is passed straight to the activity's listener, as the store would
        // pass it; the JSON has purchaseState 1, acknowledged true and token "t".
        main.purchasesUpdatedListener.onPurchasesUpdated(ok, Collections.singletonList(
                new Purchase("{\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}")));
        // null when the app started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Follows a restart through the launcher's splash; returns the intent of the main screen it opens. */
    public static Intent throughSplash(Intent restart) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // A second of app time lets whatever the splash posts run before the activity it started
        // is read.
        advance(1000);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Buys the upgrade, then follows the restart through the launcher to the main screen of the full app. */
    public static MainActivity upgrade(MainActivity main) throws JSONException {
        // The new MainActivity is built directly, not through start, so its permission request is
        // not taken off the shadow.
        return Robolectric.buildActivity(MainActivity.class, throughSplash(buyUpgrade(main))).setup().get();
    }

    /** As {@link #upgrade(MainActivity)} for a main screen from {@link #start()}: it stops, the next one starts alike. */
    public static MainActivity upgrade(ActivityController<MainActivity> basic) throws JSONException {
        Intent restart = buyUpgrade(basic.get());
        // The old screen is paused and stopped before the new one starts, but never destroyed.
        basic.pause().stop();
        return start(throughSplash(restart)).get();
    }

    /** The page (group) fragment at a tab of the main screen. */
    public static DeviceListFragment page(Activity main, int tab) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The casts expect the pager's adapter to be a GroupPagerAdapter holding
        // DeviceListFragment pages.
        return (DeviceListFragment) ((GroupPagerAdapter) pager.getAdapter()).getFragmentAt(tab);
    }

    /** The list of a page's tiles. */
    public static ListView tiles(DeviceListFragment page) {
        return page.getView().findViewById(R.id.lv_devices_1);
    }

    /** The tile of a page's row, as the list shows it now. */
    public static View tile(DeviceListFragment page, int row) {
        ListView list = tiles(page);
        // getChildAt counts only the children on screen, so the row is shifted by the first
        // visible position: row 5 with row 3 at the top is child 2, and a row off screen gives
        // null.
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    /** A finger on the top of the tile of the page's row, held for the time, through the activity's window. */
    public static void touch(DeviceListFragment page, int row, long holdMillis) {
        View tile = tile(page, row);
        int[] at = new int[2];
        tile.getLocationInWindow(at);
        // The touch lands at the tile's horizontal middle, 10 px below its top, in window
        // coordinates, because it goes through the activity's window.
        float x = at[0] + tile.getWidth() / 2f;
        float y = at[1] + 10;
        // Both events keep this down time; only the up event takes the later event time.
        long down = SystemClock.uptimeMillis();
        page.getActivity().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving app time between down and up lets the looper run the press timers during the
        // hold.
        advance(holdMillis);
        page.getActivity().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        advance(300);
    }

    /** Long-presses the tile of the page's row; returns the device menu it opens. */
    public static AlertDialog longPress(DeviceListFragment page, int row) {
        // A long press fires after the tap timeout plus the long-press timeout; the extra 100 ms
        // is a margin. If the press opened no dialog, the latest dialog returned may be an earlier
        // one.
        touch(page, row, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The snackbars shown in the activity, in layout order. */
    public static List<TextView> snackbars(Activity activity) {
        List<TextView> out = new ArrayList<>();
        collectSnackbars(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectSnackbars(View view, List<TextView> out) {
        // Unlike collect, this does not skip hidden views, so a snackbar that is still sliding in
        // or out is also found.
        if (view.getId() == R.id.snackbar_text) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSnackbars(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The snackbar shown last, or null. */
    public static TextView lastSnackbar(Activity activity) {
        List<TextView> found = snackbars(activity);
        // The last one in a depth-first walk is taken as the one shown last.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The text of the snackbar shown last, or null. */
    public static String snackbar(Activity activity) {
        TextView view = lastSnackbar(activity);
        return view == null ? null : view.getText().toString();
    }

    /** The texts of the visible TextViews below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become '/', so a two-line label "A\nB" reads "A/B" and screenText stays on
            // one line.
            out.add(((TextView) view).getText().toString().replace('\n', '/'));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String screenText(Activity activity) {
        // For example, the texts "Plug" and "On" give "Plug | On".
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    /** Draws the activity's window into target/NAME.png (needs native graphics). */
    public static void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1, because createBitmap throws on a zero width or
        // height, as for a window not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder is relative to the working directory, and the result of mkdirs is not
        // checked.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
