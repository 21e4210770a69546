/*
 * Checks the quarter-hour background work from three sides. Starting MainActivity with an energy
 * device must enqueue exactly one periodic unique work "15mins", aligned to the next quarter hour.
 * A direct doWork run must store the polled Power in the current quarter's POWER_TABLE column and
 * post the recorded and offline notifications. With notifications off, or with no POWER_TABLE row,
 * the worker must store, notify and alert differently. Each test calls AppDriver.settings first,
 * which installs the WorkManager that fifteenMins queries; pumpUntil then drives the main looper
 * until replies from the DeviceStandIn sockets reach the database.
 */
package com.example.tasmotaremota.backgroundtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.example.tasmotaremota.MainActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import app.devices.DeviceDatabase;
import app.devices.NoticeActivity;
import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J26 the 15-minute background sampling: the unique periodic work, its run, the notifications. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkManagerTest {
    /**
     * Stops every DeviceStandIn added through it after each test; the tests here use the
     * two-argument add, so they enter the port in the settings themselves.
     */
    @Rule
    public final Devices devices = new Devices();

    /**
     * Blocks on the future with get(); it relies on the WorkManager that AppDriver.settings
     * installed for the current application.
     */
    static List<WorkInfo> fifteenMins() throws Exception {
        return WorkManager.getInstance(AppDriver.app()).getWorkInfosForUniqueWork("15mins").get();
    }

    static ListenableWorker.Result runWorker() {
        // The arguments are a random id, empty input, no tags and run attempt 0, with
        // Runnable::run both as the background executor and inside the task executor, so anything
        // the worker hands off runs inline on the test thread; the two nulls leave the progress
        // and foreground updaters unset.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, new WorkManagerTaskExecutor(Runnable::run),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // doWork is called directly rather than through WorkManager, so exactly one run happens
        // now, whatever the enqueued periodic work's schedule is.
        return new MyWorkManager(AppDriver.app(), params).doWork();
    }

    /** The quarter-hour column ("hhmm") nearest to now. */
    static String quarterNow() {
        Calendar c = Calendar.getInstance();
        // Adding 7 minutes before flooring to a multiple of 15 rounds to the nearest quarter:
        // 10:52 becomes 10:59 and gives "1045", while 10:53 becomes 11:00 and gives "1100";
        // Calendar.add also rolls the hour and day, so 23:55 gives "0000".
        c.add(Calendar.MINUTE, 7);
        return String.format("%02d%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) / 15 * 15);
    }

    /** The filled quarter-hour columns of the device's POWER_TABLE row, "hhmm=value". */
    static List<String> readings(String ip) {
        List<String> out = new java.util.ArrayList<>();
        Cursor cursor = new DeviceDatabase(AppDriver.app()).getReadableDatabase()
                .rawQuery("SELECT * FROM POWER_TABLE WHERE COLUMN_IP=?", new String[]{ip});
        while (cursor.moveToNext()) {
            // The first three columns of the row are skipped, and only non-null cells count, so an
            // empty list means nothing has been stored for that address yet; pumpUntil polls on
            // exactly that.
            for (int i = 3; i < cursor.getColumnCount(); i++) {
                if (cursor.getString(i) != null) {
                    // The first seven characters of the column name are cut off, leaving the part
                    // the doc calls "hhmm".
                    out.add(cursor.getColumnName(i).substring(7) + "=" + cursor.getString(i));
                }
            }
        }
        cursor.close();
        return out;
    }

    static ShadowNotificationManager notifications() {
        // The shadow lets the tests fetch a posted notification by its id, or list all of them.
        return shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void startEnqueuesTheUniqueQuarterHourWorkForEnergyDevices() throws Exception {
        AppDriver.settings("127.0.0", AppDriver.freePort());
        // A start with no device stored must enqueue nothing; only after an "E" row exists does a
        // start create the work.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, fifteenMins().size());

        // This DeviceStandIn is never started; only its stored row with code "E" takes part here.
        AppDriver.storeDevice(new DeviceStandIn("127.0.0.103", 80), "Plug energy", "E", 0);
        // The minute is read on both sides of the start because it can roll over during setup; the
        // delay check accepts either reading.
        int before = Calendar.getInstance().get(Calendar.MINUTE);
        Robolectric.buildActivity(MainActivity.class).setup();
        int after = Calendar.getInstance().get(Calendar.MINUTE);
        List<WorkInfo> work = fifteenMins();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertTrue(work.get(0).getTags().contains("15mins"));
        // The stored WorkSpec gives the worker class, the repeat interval and the initial delay.
        WorkSpec spec = WorkManagerImpl.getInstance(AppDriver.app()).getWorkDatabase().workSpecDao()
                .getWorkSpec(work.get(0).getId().toString());
        assertEquals(MyWorkManager.class.getName(), spec.workerClassName);
        // The interval is 15 minutes, which is 900000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(15), spec.intervalDuration);
        // the first run falls on the next quarter hour
        long delay = TimeUnit.MILLISECONDS.toMinutes(spec.initialDelay);
        // For example, with before = 52, after = 53 and a delay of 7, 52 + 7 = 59 fails but 53 + 7
        // = 60 passes; a start at exactly minute 45 may have a delay of 15, which still lands on
        // 60.
        assertTrue(delay <= 15 && ((before + delay) % 15 == 0 || (after + delay) % 15 == 0));

        // a second start keeps one unique work
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, fifteenMins().size());
    }

    @Test
    public void runStoresThePowerInTheQuarterHourColumnAndNotifies() throws Exception {
        int port = AppDriver.freePort();
        DeviceStandIn plug = devices.add("127.0.0.104", port).relays(1).energy().start().setEnergy("Power", "57");
        AppDriver.settings("127.0.0", port);
        // "yes" turns notifications on; commit writes synchronously, so the worker sees the value.
        AppDriver.prefs().edit().putString("SelratorNotify", "yes").commit();
        AppDriver.storeDevice(plug, "Plug energy", "E", 0);
        AppDriver.storeDevice(new DeviceStandIn("127.0.0.105", port), "Heater", "EC", 0);
        // Gives the worker a POWER_TABLE row to fill; the last test deletes the rows and then gets
        // the error notification instead.
        new DeviceDatabase(AppDriver.app()).refreshPowerDevices();
        // The quarter is read before and after the run because the run can straddle a boundary;
        // the stored column must match one of the two.
        String first = quarterNow();

        assertEquals(ListenableWorker.Result.success(), runWorker());
        // doWork returns success at once while the device reply arrives asynchronously, so the
        // test waits up to 10 s for both the reading and the offline notification with id 999.
        assertTrue(AppDriver.pumpUntil(10000, () -> !readings("127.0.0.104").isEmpty()
                && notifications().getNotification(999) != null));
        String last = quarterNow();
        assertTrue(plug.commands().contains("STATUS 0"));
        List<String> stored = readings("127.0.0.104");
        // The reply "57" must be stored as "57.0", in exactly one column.
        assertTrue(stored.toString(), stored.equals(Collections.singletonList(first + "=57.0"))
                || stored.equals(Collections.singletonList(last + "=57.0")));

        Notification recorded = notifications().getNotification(0);
        assertEquals("LiveDataUpdate", recorded.getChannelId());
        assertEquals("Live Power Recorded", shadowOf(recorded).getContentTitle().toString());
        assertTrue(shadowOf(recorded).getContentText().toString().endsWith("ip:127.0.0.104 ... Live Power = 57.0W"));

        Notification offline = notifications().getNotification(999);
        assertEquals("PowerDeviceOffline", offline.getChannelId());
        assertEquals("*** POWER DEVICE OFFLINE ***", shadowOf(offline).getContentTitle().toString());
        assertEquals("Selrator Device at IP: 127.0.0.105 is offline.", shadowOf(offline).getContentText().toString());
        // Sending the full-screen PendingIntent makes Robolectric record the started activity on
        // the application's shadow; the NoticeActivity is then built from that intent so it must
        // open without throwing.
        offline.fullScreenIntent.send();
        Intent opened = shadowOf((android.app.Application) AppDriver.app()).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(NoticeActivity.class, opened).setup();
    }
    @Test
    public void notificationsOffListPowerMissingRowAndAlertOnlyForEc() throws Exception {
        int port = AppDriver.freePort();
        // Two relays with Power "[40,2]", a two-value reply, which the next steps expect to be
        // stored as "0".
        DeviceStandIn plug = devices.add("127.0.0.106", port).relays(2).energy().start().setEnergy("Power", "[40,2]");
        AppDriver.settings("127.0.0", port);
        AppDriver.storeDevice(plug, "Plug energy", "E", 0);
        AppDriver.storeDevice(new DeviceStandIn("127.0.0.107", port), "Heater", "EC", 0);
        new DeviceDatabase(AppDriver.app()).refreshPowerDevices();
        // SelratorNotify unset ("no"): a two-channel Power stores 0, nothing is notified, no offline alert
        runWorker();
        assertTrue(AppDriver.pumpUntil(10000, () -> !readings("127.0.0.106").isEmpty()));
        // One more second of pumping with a condition that is never true gives late notifications
        // a chance to post before the count of zero is checked.
        AppDriver.pumpUntil(1000, () -> false);
        // This is "0", unlike the "57.0" of a single-value reply.
        assertTrue(readings("127.0.0.106").get(0).endsWith("=0"));
        assertEquals(0, notifications().getAllNotifications().size());

        // notifications on, no POWER_TABLE row; the plug is now EC, the offline heater E: no offline alert
        AppDriver.prefs().edit().putString("SelratorNotify", "yes").commit();
        DeviceDatabase db = new DeviceDatabase(AppDriver.app());
        // Deleting every POWER_TABLE row leaves the worker nothing to update for 127.0.0.106.
        db.getWritableDatabase().execSQL("DELETE FROM POWER_TABLE");
        // The CASE swaps the codes: the plug's "E" becomes "EC" and every other code, here the
        // heater's "EC", becomes "E".
        db.getWritableDatabase().execSQL("UPDATE DEVICE_TABLE SET COLUMN_SW_NO=CASE COLUMN_SW_NO WHEN 'E' THEN 'EC' ELSE 'E' END");
        runWorker();
        assertTrue(AppDriver.pumpUntil(10000, () -> notifications().getNotification(0) != null));
        // As before, an extra second lets any second notification appear before the count below.
        AppDriver.pumpUntil(1000, () -> false);
        Notification error = notifications().getNotification(0);
        assertEquals("Live Power ERROR", shadowOf(error).getContentTitle().toString());
        assertEquals("Failed to Update Datebase with Live Data for ip:127.0.0.106\nPlease Reset Charts",
                shadowOf(error).getContentText().toString());
        // The same error is also shown as a toast, and getTextOfLatestToast reads the last one
        // shown.
        assertEquals("Failed to Update Datebase with Live Data 127.0.0.106 Please Reset",
                ShadowToast.getTextOfLatestToast());
        // Only the error is posted: the offline heater is now "E", so no alert with id 999
        // appears.
        assertEquals(1, notifications().getAllNotifications().size());
    }
}
