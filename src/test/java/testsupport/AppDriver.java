package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;

import app.devices.DeviceDatabase;
import app.devices.DeviceModel;
import devicestandin.DeviceStandIn;

/** Drives the app under Robolectric against device stand-ins, through the app's own data and views. */
public final class AppDriver {
    private AppDriver() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A port that is free on every loopback address, shared by all stand-ins of a run. */
    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("SelratorRemotaPrefs", Context.MODE_PRIVATE);
    }

    /**
     * The settings a user enters: scan prefix and port of the stand-ins, no daily backup prompt. Also
     * starts WorkManager for this test's application, as the manifest's initializer provider does on a
     * phone (Robolectric starts no providers).
     */
    public static void settings(String prefix, int port) {
        newProcess();
        Executor direct = Runnable::run;
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), new Configuration.Builder().setExecutor(direct).build(),
                new WorkManagerTaskExecutor(direct), true));
        prefs().edit().putString("SelratorIP", prefix).putString("SelratorPort", String.valueOf(port))
                .putString("SelratorBackup", "no").commit();
    }

    /**
     * Robolectric keeps library statics from one test to the next, where a phone starts a new process:
     * forget FileProvider's roots (they name the previous test's folders) and the snackbar queue.
     */
    private static void newProcess() {
        try {
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a device row as the add dialog does: group "NN" and ten scene chars. */
    public static void storeDevice(DeviceStandIn device, String name, String code, int group) {
        if (DeviceDatabase.appContext != app()) {
            new DeviceDatabase(app());
        }
        DeviceDatabase.addDevice(new DeviceModel(0, device.getAddress(), String.valueOf(device.getPort()), name, "", "",
                code, String.format("%02d", group), "offline", 0, 0, "00:00", "00:00", "----------", "", "mems", "",
                "unused", "50", "50,50,50", "325", "50"));
    }

    /** Runs the main looper while replies arrive from the stand-ins, until the condition holds. */
    public static boolean pumpUntil(long timeoutMillis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Lets app time pass (delayed posts) as well as real replies. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        pumpUntil(200, () -> false);
    }

    /** The texts of the visible TextViews below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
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
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    /** Draws the activity's window into target/NAME.png (needs native graphics). */
    public static void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
