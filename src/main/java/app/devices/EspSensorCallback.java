/*
 * Parses a Retrofit response from a sensor device and writes a display string into the
 * switchStatus of each device in the fragment's list whose ip equals the request host. onResponse
 * first records the request's host and port on the fragment. For a 200 response it then walks the
 * device list and picks the format by switchNumber: "X" takes one named value from one sensor
 * entry, and "Y" joins every Name and Value pair from all TaskValues. Device type, host and
 * results are shared with the fragment through its public fields, and the adapter is told to
 * redraw afterwards.
 */
package app.devices;

import android.util.Log;
import android.widget.Toast;

import app.lanlera.LanleRa;

import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles sensor responses by writing a readable value string into each device whose ip matches
 * the request host, then refreshes the list.
 */
public class EspSensorCallback implements Callback<LanleRa> {

    /**
     * The fragment whose devices, adapter, context and current fields this callback reads and
     * overwrites; it is set once and never replaced.
     */
    public final DeviceListFragment fragment;

    public EspSensorCallback(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<LanleRa> call, Throwable t) {
        try {
            // Only a malformed request URL produces a message here.
            URL url = new URL(call.request().url().toString());
        } catch (MalformedURLException e) {
            DeviceListFragment.showToast(fragment,"CALL URL Malformed");
        }
    }

    @Override
    public void onResponse(Call<LanleRa> call, Response<LanleRa> response) {

        try {
            // currentIp is compared with each device ip string below, so stored ips must match the
            // URL host form. If the URL is malformed, the previous currentIp is kept.
            fragment.currentIp = new URL(call.request().url().toString()).getHost().toString();
        } catch (MalformedURLException e) {
            Toast.makeText(fragment.context, "ESPEasy URL Malformed", Toast.LENGTH_LONG).show();
        }
        fragment.currentPort = String.valueOf(call.request().url().port());
        String espValue = "";

        // Device values change only when response.code() is 200.
        if (response.code() == 200 ) {

            String espDevice;

            // Every device whose ip matches is updated, and currentSwNo ends up as the type of the
            // last match.
            if (fragment.devices.size() > 0) {
                // The loop selects by ip alone, so a matching device of a type other than exactly
                // "X" or "Y" (for example "X1") still sets currentSwNo but keeps its switchStatus.
                for (int i = 0; i <= fragment.devices.size() - 1; i += 1) {

                    if (fragment.devices.get(i).ip.equals(fragment.currentIp)) {
                        fragment.currentSwNo = fragment.devices.get(i).switchNumber;
                        Log.e("FRAG", "onResponse: " + fragment.currentSwNo);
                        if (fragment.currentSwNo.equals("X")) {
                            espValue = "";
                            try {
                                JSONArray sensor = new JSONArray(response.body().getSensors().toString());
                                // Type "X" reads the entry at index defaultSensorIndex and stores
                                // "name#valuev", e.g. "Temp#21.5v". A missing key or a JSON error
                                // leaves the value unchanged.
                                JSONObject jSensor = new JSONObject(sensor.get(fragment.defaultSensorIndex).toString());
                                if (jSensor.has(fragment.defaultSensor)) {
                                    espValue = jSensor.get(fragment.defaultSensor).toString();
                                    espDevice = fragment.defaultSensor + "#" + espValue + "v";
                                    fragment.devices.get(i).switchStatus = espDevice;
                                }
                            } catch (JSONException ignored) {
                            }
                        } else
                            if (fragment.currentSwNo.equals("Y")) {
                            espValue = "";
                            String espSensorValue = "";
                            try {
                                // outer array
                                JSONArray sensor = new JSONArray(response.body().getSensors().toString());
                                // loop through Inner object groups data
                                for (int sensorIndex = 0; sensorIndex <= sensor.length() - 1; sensorIndex += 1) {
                                    JSONObject jSensor = new JSONObject(sensor.get(sensorIndex).toString());
                                    if (jSensor.has("TaskValues")) {
                                        JSONArray sensorArray = new JSONArray(jSensor.get("TaskValues").toString());
                                        for (int arrayIndex = 0; arrayIndex <= sensorArray.length() - 1; arrayIndex += 1) {
                                            JSONObject jArray = new JSONObject(sensorArray.get(arrayIndex).toString());
                                            String espSensorName;
                                            if (jArray.has("Name")) {
                                                espSensorName = jArray.get("Name").toString();
                                                // An entry with a Name but no Value makes get throw,
                                                // which ends parsing for this device at the catch
                                                // below.
                                                espSensorValue = jArray.get("Value").toString();
                                                // Inside this loop arrayIndex is always below the
                                                // array length, so every pair gets a trailing "|":
                                                // two values Temp 21 and Hum 40 give
                                                // "Temp#21|Hum#40|".
                                                if (arrayIndex < sensorArray.length()) {
                                                    espValue +=  espSensorName + "#" + espSensorValue + "|";
                                                } else if (arrayIndex == sensorArray.length()) {
                                                    espValue +=  espSensorName + "#" + espSensorValue;
                                                }
                                            }
                                        }
                                    }
                                }
                                // This runs only after every entry parses, so a JSON error leaves
                                // the previous value in place.
                                fragment.devices.get(i).switchStatus = espValue;
                                Log.e("FRAG", "espdevice : " + fragment.devices.get(i).switchStatus);
                            } catch (JSONException e) {
                                // Shown once for each matching device whose sensor data fails to
                                // parse; the loop then goes on to the next device.
                                Toast.makeText(fragment.context, "ESP ERROR - " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
            (fragment.deviceAdapter).notifyDataSetChanged();
        }

    }
}
