/*
 * Runs as a background job that polls every stored device for its full status and hands each reply
 * to LiveDataCallback with a quarter-hour time label. doWork loads notification preferences into
 * NotificationHelper's static fields, reads two device lists from DeviceDatabase, snaps the clock
 * to the nearest quarter hour, runs a database refresh at 03:00, then queues one asynchronous
 * STATUS 0 request per device. The worker reports success as soon as the requests are queued,
 * without waiting for their replies.
 */
package com.example.tasmotaremota.backgroundtasks;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Calendar;
import java.util.List;

import app.devices.DeviceDatabase;
import app.devices.DeviceModel;
import app.api.StatusApi;
import app.notify.LiveDataCallback;
import app.notify.NotificationHelper;

import retrofit2.Retrofit;

public class MyWorkManager extends Worker {

    /**
     * Kept so doWork can open shared preferences and the database and pass it on to each callback.
     */
    public final Context context;
    /**
     * Create Worker for getting 15mins consumption of each associated device
     * and  representing graphically some values onto Charts interface
     *
     */

    public MyWorkManager(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {
        super(context, workerParams);

        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.e("My_get15_minPower", "My_get15_minPower: Started ====================================================== ver. " + android.os.Build.VERSION.SDK_INT);

        // your background work

        NotificationHelper.prefs = context.getSharedPreferences("SelratorRemotaPrefs",Context.MODE_PRIVATE);
        NotificationHelper.liveDataSetting = NotificationHelper.prefs.getString("SelratorNotify","no");


        final DeviceDatabase database = new DeviceDatabase(context);

        final List<DeviceModel> deviceList = database.getDevices(5, null);
        final List<DeviceModel> alertDevices = database.getDevices(6, null);

        // get current time and round the minute to the nearest quarter hour
        final Calendar rightNow = Calendar.getInstance();
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int minute = rightNow.get(Calendar.MINUTE);
        // Minutes 53 to 59 belong to the next hour's :00 slot; the hour wraps from 23 to 0, and
        // minute becomes -1 so the next check maps it to 0.
        if(minute >=53 && minute <= 59){
            hour = hour + 1;
            if (hour == 24) {
                hour = 0;
            }
            minute = -1;
        }
        // Each band spans 15 minutes around its slot, e.g. 09:40 gives hour 9 minute 45 and 02:55
        // gives 03:00.
        if(minute >=-7 && minute <= 7) {
            minute = 0;
        } else  if (minute >=8 && minute <= 22){
            minute = 15;
        } else  if (minute >=23 && minute <= 37){
            minute = 30;
        } else  if(minute >=38 && minute <= 52){
            minute = 45;
        }

        Boolean timeCheck;

        if(minute % 15 == 0){
            timeCheck = true;
        } else {
            timeCheck = false;
        }

        if(timeCheck) {

            // daily maintenance at 3:00am
            if (hour == 3 && minute == 0) {
                database.refreshPowerDevices();
                }

            String h = "";
            String min = "";
            if (hour < 10) {
                h = "0" + hour;
            } else {
                h = String.valueOf(hour);
            }

            if (minute < 10) {
                min = "0" + minute;
            } else {
                min = String.valueOf(minute);
            }

            // Zero-padded HHmm label, e.g. hour 9 minute 45 becomes 0945.
            final String timeNow = h + min;

            for (int i = 0; i <= deviceList.size() - 1; i++) {

                final String url = "http://" + deviceList.get(i).ip + ":";
                final String port = deviceList.get(i).port + "/";
                final String user = deviceList.get(i).user;
                final String password = deviceList.get(i).password;

                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(url + port);
                builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());

                //call the interface implementation to define the command to be executed
                StatusApi statusApi = builder.build().create(StatusApi.class);

                String command = "STATUS 0";

                // call for background Power history
                statusApi.sendCommand(command, user, password)
                        .enqueue(new LiveDataCallback(deviceList, timeNow, database, context, alertDevices));
            }

            Log.d("MyWorkManager", "Power Chart updated");

        } else {
            Log.d("MyWorkManager", "Nothing done because not a 15min interval");
        }

        return Result.success();
    }
}
