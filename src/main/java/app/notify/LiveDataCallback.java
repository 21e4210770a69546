/*
 * Handles the asynchronous result of a Retrofit request that returns a SelratorJson status. On a
 * 200 reply without a warning, it finds the devices in deviceList whose IP matches the reported
 * one. For each match whose switch number starts with "E", it writes the live power reading into
 * one column of POWER_TABLE. On failure, it raises a high-priority offline alert for each entry in
 * offlineDevices whose IP equals the request host. Both paths read the static
 * NotificationHelper.liveDataSetting: it gates all of onFailure and only the notifications in
 * onResponse, so it must be non-null before any callback runs.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import app.devices.DeviceDatabase;
import app.devices.DeviceModel;
import app.selrator.model.SelratorJson;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveDataCallback implements Callback<SelratorJson> {
    /**
     * Searched by IP in onResponse; the index of a matching device doubles as its live-data
     * notification id.
     */
    public final List<DeviceModel> deviceList;
    public final DeviceDatabase dbHelper;
    /**
     * Suffix of the target column, whose first two characters become the label's hours, e.g.
     * "0945" writes COLUMN_0945 and shows "09:45"; it needs at least two characters.
     */
    public final String columnName;
    public final Context context;
    /**
     * Only entries in this list whose ip matches the failed request's host trigger the offline
     * alert.
     */
    public final List<DeviceModel> offlineDevices;


    /**
     * Keeps the given references as they are, so the two lists are shared with the caller and
     * later changes to them are seen here.
     */
    public LiveDataCallback(List<DeviceModel> deviceList, String columnName, DeviceDatabase dbHelper, Context context, List<DeviceModel> offlineDevices) {
        this.deviceList = deviceList;
        this.columnName = columnName;
        this.dbHelper = dbHelper;
        this.context = context;
        this.offlineDevices = offlineDevices;

    }

    @Override
    public void onFailure(Call<SelratorJson> call, Throwable t) {
        if (NotificationHelper.liveDataSetting.equals("yes")) {
            String selratorHost;
            try {
                HttpUrl urlCall = call.request().url();
                URL theURL;
                // Converts the OkHttp URL through its string form so java.net.URL.getHost can give
                // the bare host, without scheme, port or path, for comparing with device IPs.
                theURL = new URL(String.valueOf(urlCall));
                selratorHost = theURL.getHost();
            } catch (MalformedURLException e) {
                Toast.makeText(context, "CALL URL Malformed", Toast.LENGTH_SHORT).show();
                // After a parse failure the host is empty, so only a device stored with an empty
                // ip would still match.
                selratorHost = "";
            }

            Log.e("My_get15_minPower", "Selrator Device at ;IP: " + selratorHost + " is offline." );
            if (offlineDevices.size() > 0) {
                for (int i = 0; i <= offlineDevices.size()-1; i++) {
                    if (offlineDevices.get(i).ip.equals(selratorHost)) {
                        // Channels exist only from Android O; creating the same channel id again
                        // does not make a second channel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel("PowerDeviceOffline",
                                    "SelratorRemota - Device Offline", NotificationManager.IMPORTANCE_HIGH);
                            channel.setDescription("Selrator Power Device - Offline Notification");
                            channel.enableVibration(true);
                            channel.setShowBadge(true);
                            NotificationManager notificationManager = (NotificationManager)
                                    context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.createNotificationChannel(channel);
                        }
                        // The fixed id 999 means each further offline alert replaces the previous
                        // one instead of stacking.
                        NotificationHelper.showNotification(context, 999,
                                Notification.PRIORITY_HIGH, Notification.CATEGORY_ALARM,
                                "*** POWER DEVICE OFFLINE ***",
                                "Selrator Device at IP: " + selratorHost + " is offline.", "PowerDeviceOffline");
                        Log.e("My_get15_minPower", "CRITICAL Selrator Device at IP: " + selratorHost + " is offline." );
                    }
                }
            }
        }
    }

    @Override
    public void onResponse(Call<SelratorJson> call, Response<SelratorJson> response) {
        // Any other status code, including 3xx and 4xx, is ignored without notification or
        // database write.
        int returnCode = response.code();
        String ip = null;
        if (returnCode == 200) {
            // A reply that carries a warning is dropped, so no row is touched for it.
            if (response.body().getWarning() == null) {
                ip = response.body().getStatusNet().getIpAddress();
                Boolean isSelrator = true;
                if (deviceList.size() > 0) {
                    for (int i = 0; i <= deviceList.size() - 1; i++) {
                        // match the device by its IP
                        if (deviceList.get(i).ip.equals(ip)) {

                            // Only devices whose switchNumber starts with "E" are recorded; an
                            // empty switchNumber throws here.
                            if ("E".equals(deviceList.get(i).switchNumber.substring(0, 1))) {
                                isSelrator = true;
                            } else {
                                isSelrator = false;
                            }
                            if (isSelrator) {
                                // Stays "0" when the energy block or power is missing, so a slot
                                // is still written with zero watts.
                                String livePower = "0";
// check if the POWER field contain a number
                                if (response.body().getStatusSns().getEnergy() != null) {
                                    if (response.body().getStatusSns().getEnergy().getPower() != null) {
                                        String power = response.body().getStatusSns().getEnergy().getPower().toString(); // livePower is in watts
                                        // A power value whose string form starts with "[" is a
                                        // list rather than a single number, so it is not stored
                                        // and "0" is written instead.
                                        if (!power.startsWith("[")) {
                                            livePower = power;
                                            Log.e("My_get15_minPower", "MyTask get " + columnName + " data " + livePower + " - " + ip);
                                        }
                                    }
                                }

                                boolean isUpdated;
                                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                // The column is chosen at run time, e.g. columnName "1530" updates
                                // COLUMN_1530.
                                values.put("COLUMN_" + columnName, livePower);
                                // update never inserts, so isUpdated is false when no row has
                                // this IP yet.
                                isUpdated = writableDatabase.update("POWER_TABLE", values, "COLUMN_IP=?", new String[]{ip}) > 0;
                                // The database write above happens whatever this setting is; only
                                // the user-facing feedback depends on it.
                                if (NotificationHelper.liveDataSetting.equals("yes")) {
                                    if (isUpdated) {
                                        String timeLabel = columnName.substring(0,2) + ":" + columnName.substring(2);
                                        NotificationHelper.createLiveDataChannel(context);
                                        // Using the device index as id gives each device one live
                                        // notification that is replaced on its next update.
                                        NotificationHelper.showNotification(context, i,
                                                Notification.PRIORITY_MIN, Notification.CATEGORY_MESSAGE,
                                                "Live Power Recorded", timeLabel + "  ip:" + ip + " " +
                                                        "... Live Power = " + livePower + "W", "LiveDataUpdate");
                                        Log.e("My_get15_minPower", "MyTask - " + timeLabel + "  Live Power Recorded ip:" + ip + " = " + livePower);
                                    } else {
                                        NotificationHelper.createLiveDataChannel(context);
                                        NotificationHelper.showNotification(context, i,
                                                Notification.PRIORITY_MIN, Notification.CATEGORY_MESSAGE,
                                                "Live Power ERROR",
                                                "Failed to Update Datebase with Live Data for ip:" + ip + "\nPlease Reset Charts", "LiveDataUpdate");
                                        // Shown alongside the notification, so the update failure
                                        // is visible even if notifications are hidden.
                                        Toast.makeText(context, "Failed to Update Datebase with Live Data " + ip + " Please Reset", Toast.LENGTH_SHORT).show();
                                        Log.e("My_get15_minPower", "MyTask - Failed to Update Datebase with Live Data " + ip);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
