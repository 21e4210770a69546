/*
 * Handles the JSON status reply of one device probed during a scan, turning each sensor, light or
 * relay it reports into a DeviceModel appended to the activity's selected-device list. onResponse
 * first stores the IP the device reports in keys[0] and its names in nameLists[0], then reads the
 * Wi-Fi and sun-time values that every entry shares. It then tests each optional sensor block, and
 * finally the light or relay power fields. For each entry found, it stores a known/new label from
 * checkIfExists, which compares the IP and type string against activity.foundDevices, then builds
 * the model from that label and increments the activity's found count. After every 2xx reply, a
 * non-zero count shows the list and enables the scan and add buttons, and the status text reports
 * the count. The four array fields are slots shared with whoever built the callback, and only
 * index 0 of each is read or written.
 */
package app.devices;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import app.selrator.model.SelratorJson;
import com.example.tasmotaremota.Scanner_Activity;
import com.robtech.tasmotaremota.R;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Retrofit's Callback so it can be handed to enqueue for a SelratorJson call; Retrofit
 * then invokes exactly one of onResponse or onFailure for that call.
 */
public class DeviceScanCallback implements Callback<SelratorJson> {

    /**
     * Owning screen; supplies strings, toasts, the label, the shared device list and count, the
     * status view and the two buttons that are re-enabled at the end of onResponse.
     */
    public final Scanner_Activity activity;
    /**
     * Slot 0 receives the IP that the device reports about itself. That value becomes the key of
     * every DeviceModel built here and the ip compared in checkIfExists.
     */
    public final String[] keys;
    /**
     * Slot 0 holds the device's friendly names as a raw list, read by position: index 0 for most
     * entries and index n-1 for relay n.
     */
    public final ArrayList[] nameLists;
    /**
     * Only slot 0 is read, as the address argument of each DeviceModel; this callback never writes
     * it.
     */
    public final String[] ipAddresses;
    /**
     * Slot 0 holds the light channel list from StatusSTS, and its size picks the light type. It is
     * replaced only when a reply carries a channel list, so otherwise it keeps whatever it held
     * before.
     */
    public final ArrayList[] channelLists;

    /**
     * Stores the array references as given, not copies, so writes to slot 0 here are visible to
     * every other holder of the same arrays.
     */
    public DeviceScanCallback(Scanner_Activity activity, String[] keys, ArrayList[] nameLists, String[] ipAddresses, ArrayList[] channelLists) {
        this.activity = activity;
        this.keys = keys;
        this.nameLists = nameLists;
        this.ipAddresses = ipAddresses;
        this.channelLists = channelLists;
    }

    /**
     * Called when the request produced no usable HTTP response. IOException and its subclasses,
     * which Retrofit uses for network failures such as timeouts or refused connections, end here
     * with no toast and no log, so a host that does not answer stays silent. Any other throwable
     * is shown to the user and logged.
     */
    @Override
    public void onFailure(Call<SelratorJson> call, Throwable t) {
        if (!(t instanceof IOException)) {
            // The toast carries only the throwable's message, prefixed with the same text as the
            // log line.
            Scanner_Activity.showToast(activity, "JSON List Issue :" + t.getMessage());
            Log.e("Scanner_Activity", "JSON List Issue :" + t.getMessage() + t.getStackTrace());
        }
    }

    /**
     * Runs once per HTTP reply. A non-2xx reply returns at once. A 2xx body then takes one of
     * three paths: it carries a warning, it lacks Status (treated as bad credentials), or it is a
     * full status whose sensor and power sections may each add one or more DeviceModel entries.
     * This method neither clears the device list nor resets the count, so the tail shows totals
     * that include earlier replies.
     */
    @Override
    public void onResponse(Call<SelratorJson> call, Response<SelratorJson> response) {

        // Read before the success test; used only to single out 2xx codes other than 200.
        int httpCode =response.code();

        // isSuccessful is true for codes 200 to 299, so any other code leaves without a toast and
        // without refreshing the status text.
        if (!response.isSuccessful()) return;

        // Reached only for 201 to 299, e.g. 204. The toast shows the body as text, no entries are
        // built, and the count display at the end still runs.
        if (httpCode != 200) {
            Scanner_Activity.showToast(activity, "Not Tas:" + response.body());

        }else if (response.body().getWarning()==null) { //no warning from the device

            if (response.body().getStatus() !=null) {
                Log.e("Scanner_Activity", "Scanner onResponse: " + response.body().getStatus().getFriendlyName());
                // Default label for this device. The energy block replaces it, and every later
                // section sets its own label before building a model.
                Scanner_Activity.setFoundLabel(activity, activity.getString(R.string.newdev));

                // Requires StatusNET in the body. Its IP, not the scanned address in
                // ipAddresses[0], becomes the key for every entry of this reply.
                keys[0] = response.body().getStatusNet().getIpAddress();

                if (response.body().getStatus().getFriendlyName() != null) {
                    // A list of names such as [Kitchen, Hall] is taken as is. Any other type makes
                    // the cast throw, and the catch wraps the value in a one-element list, e.g.
                    // "Kitchen" becomes [Kitchen].
                    try {
                        nameLists[0] = (ArrayList) response.body().getStatus().getFriendlyName();
                    }catch (ClassCastException e){
                        // a single name is not sent as a list
                        ArrayList sonoffName = new ArrayList<>();
                        sonoffName.add(response.body().getStatus().getFriendlyName());
                        nameLists[0] = sonoffName;
                    }
                }else {
                    // With no friendly name, the placeholder is appended to the list already in
                    // slot 0 rather than placed in a new list, so later get(0) calls return that
                    // list's first element.
                    nameLists[0].add("TempName");
                }

                // A null or empty RSSI gives 0; otherwise the string must parse as an int, e.g.
                // "-67" gives -67. StatusSTS and its Wifi object must be present, since only the
                // string itself is tested. This value and the channel below go into every
                // DeviceModel built for this reply.
                int wifiRssi = TextUtils.isEmpty(response.body().getStatusSts().getWifi().getRssi()) ? 0 :  Integer.parseInt(response.body().getStatusSts().getWifi().getRssi());
                // Same rule for the Wi-Fi channel: "" gives 0 and "11" gives 11.
                int wifiChannel = TextUtils.isEmpty(response.body().getStatusSts().getWifi().getChannel()) ? 0 :  Integer.parseInt(response.body().getStatusSts().getWifi().getChannel());
                // A null or empty sunrise or sunset falls back to "00:00", the same form as the fixed
                // time argument passed to every DeviceModel.
                String sunrise = TextUtils.isEmpty(response.body().getStatusTim().getSunrise()) ? "00:00" :  response.body().getStatusTim().getSunrise();
                String sunset = TextUtils.isEmpty(response.body().getStatusTim().getSunset()) ? "00:00" :  response.body().getStatusTim().getSunset();

                // Energy readings produce a single entry of type "E". Its value is built up field
                // by field in the strings below.
                if (response.body().getStatusSns().getEnergy() != null ){
                    // values may be lists (one per phase), joined as "first/second"
                    String total = response.body().getStatusSns().getEnergy().getTotal() != null ? response.body().getStatusSns().getEnergy().getTotal() : "0";
                    // The list test works on the text form: an ArrayList prints starting with "[",
                    // so it is cast and only elements 0 and 1 are kept, e.g. [0.1, 0.2, 0.3] gives
                    // "0.1/0.2". Any other object is appended through toString.
                    String withCurrent = total+"|"+(response.body().getStatusSns().getEnergy().getCurrent() != null ? (response.body().getStatusSns().getEnergy().getCurrent().toString().startsWith("[") ? (((ArrayList)response.body().getStatusSns().getEnergy().getCurrent()).get(0)+"/"+((ArrayList)response.body().getStatusSns().getEnergy().getCurrent()).get(1)) : response.body().getStatusSns().getEnergy().getCurrent().toString()) : "0");
                    // ApparentPower and, on the next line, Voltage use the same list test as
                    // Current.
                    String withApparentPower = withCurrent+"|"+(response.body().getStatusSns().getEnergy().getApparentPower() != null ? (response.body().getStatusSns().getEnergy().getApparentPower().toString().startsWith("[") ? (((ArrayList)response.body().getStatusSns().getEnergy().getApparentPower()).get(0)+"/"+((ArrayList)response.body().getStatusSns().getEnergy().getApparentPower()).get(1)) : response.body().getStatusSns().getEnergy().getApparentPower().toString()) : "0");
                    String withVoltage = withApparentPower+"|"+(response.body().getStatusSns().getEnergy().getVoltage() != null ? (response.body().getStatusSns().getEnergy().getVoltage().toString().startsWith("[") ? (((ArrayList)response.body().getStatusSns().getEnergy().getVoltage()).get(0)+"/"+((ArrayList)response.body().getStatusSns().getEnergy().getVoltage()).get(1)) : response.body().getStatusSns().getEnergy().getVoltage().toString()) : "0");
                    // Power and Factor skip the list test and are concatenated as they are, or "0"
                    // when absent.
                    String withPower = withVoltage+"|"+(response.body().getStatusSns().getEnergy().getPower() != null ? response.body().getStatusSns().getEnergy().getPower() : "0");
                    String withFactor = withPower+"|"+(response.body().getStatusSns().getEnergy().getFactor() != null ? response.body().getStatusSns().getEnergy().getFactor() : "0");
                    // energyValues holds seven "|"-separated fields in the order
                    // Total|Current|ApparentPower|Voltage|Power|Factor|Consumption. Any missing
                    // field becomes "0", so there are always seven. Example: Total "1.2", Current
                    // [0.1, 0.2], ApparentPower "25", Voltage "230", Power "20", Factor "0.9" and
                    // no Consumption give "1.2|0.1/0.2|25|230|20|0.9|0".
                    String energyValues = withFactor+"|"+(response.body().getStatusSns().getEnergy().getConsumption() != null ? response.body().getStatusSns().getEnergy().getConsumption() : "0");
                    // The energy entry counts as known if the same IP is stored with type "E" or
                    // with type "EC", although the entry added below is always of type "E".
                    String statusE = checkIfExists(keys[0],"E");
                    String statusEC =checkIfExists(keys[0],"EC");
                    // Compared by content against the localized exists text, which is exactly what
                    // checkIfExists returns on a match; any other result falls to the newdev
                    // label.
                    if (statusE.equals(activity.getString(R.string.exists))||statusEC.equals(activity.getString(R.string.exists))) {
                        Scanner_Activity.setFoundLabel(activity, activity.getString(R.string.exists));
                    }else {
                        Scanner_Activity.setFoundLabel(activity, activity.getString(R.string.newdev));
                    }
                    // The constructor reads the label back through getFoundLabel, so setFoundLabel
                    // must run first. The arguments are, in order: 0, the IP key, the scanned
                    // address, a name, the stored user name and password, the type string, the
                    // label, the packed value, RSSI, Wi-Fi channel, a fixed time, sunrise, sunset,
                    // a fixed dash string and seven empty strings. Every entry built in this
                    // method uses this layout.
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity),"E",Scanner_Activity.getFoundLabel(activity),energyValues,wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                    Scanner_Activity.getFoundCount(activity);
                    // Each added entry raises the activity's count by one. The tail of onResponse
                    // uses the count to decide whether the list is shown.
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }

                // An Ads1115 block adds one entry of type "A" whose value packs four channel
                // readings.
                if (response.body().getStatusSns().getAds1115() != null ){

                    // Channel0 starts the string, or "0" when absent.
                    String channel0 = response.body().getStatusSns().getAds1115().getChannel0() != null ?  response.body().getStatusSns().getAds1115().getChannel0() : "0";
                    // The result is Channel0|Channel1|Channel2|Channel3 with "0" for any missing
                    // part. For example, Channel0 "1" and Channel2 "1" with no other values give
                    // "1|0|1|0".
                    String withChannel1 = channel0+"|"+(response.body().getStatusSns().getAds1115().getChannel1() != null ? (response.body().getStatusSns().getAds1115().getChannel1()) : "0");
                    String withChannel2 = withChannel1+"|"+(response.body().getStatusSns().getAds1115().getChannel2() != null ? (response.body().getStatusSns().getAds1115().getChannel2()) : "0");
                    String adsValues = withChannel2+"|"+(response.body().getStatusSns().getAds1115().getChannel3() != null ? (response.body().getStatusSns().getAds1115().getChannel3()) : "0");
                            // From here on, each section takes its label directly from
                            // checkIfExists for its own type string, with no second type
                            // consulted.
                            Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"A"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity),  Scanner_Activity.getPassword(activity),"A",Scanner_Activity.getFoundLabel(activity),adsValues,wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }

                // Temperature and Range are checked independently, so one analog input can add two
                // entries: one of type "T" and one of type "R".
                if (response.body().getStatusSns().getAnalog() != null) {
                    // Analog temperature uses type "T", the same type as the Ds18b20 entry below,
                    // so checkIfExists gives both entries the same known/new result.
                    if (response.body().getStatusSns().getAnalog().getTemperature() != null) { //Temperature
                        String analogTemperature = response.body().getStatusSns().getAnalog().getTemperature();
                                Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"T"));
                        // The value is the raw Temperature string. No "0" fallback is needed
                        // because the test above has already ensured it is non-null.
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity),"T",Scanner_Activity.getFoundLabel(activity),analogTemperature,wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }if (response.body().getStatusSns().getAnalog().getRange() != null) { //Range
                        String analogRange = response.body().getStatusSns().getAnalog().getRange();
                                Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"R"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "R", Scanner_Activity.getFoundLabel(activity), analogRange, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                  }
                    // This check sits outside the Analog block, so it runs whether or not Analog is
                    // present.
                    if (response.body().getStatusSns().getDs18b20() != null) { //DS18B20
                        // A Ds18b20 block without a temperature still adds an entry, with the
                        // value "0".
                        String temperature = (response.body().getStatusSns().getDs18b20().getTemperature() != null ? (response.body().getStatusSns().getDs18b20().getTemperature()) : "0");
                                Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"T"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "T", Scanner_Activity.getFoundLabel(activity), temperature, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                    // The numbered probes Ds18b20_1 to Ds18b20_5 get types "T1" to "T5". Each is
                    // tested, labelled and counted on its own, so every present probe adds one
                    // entry.
                    if (response.body().getStatusSns().getDs18b20_1() != null) { //DS18B20_1
                        String temperature1 = (response.body().getStatusSns().getDs18b20_1().getTemperature() != null ? (response.body().getStatusSns().getDs18b20_1().getTemperature()) : "0");
                                Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"T1"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "T1", Scanner_Activity.getFoundLabel(activity), temperature1, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                // Same pattern as above, for type "T2".
                if (response.body().getStatusSns().getDs18b20_2() != null) { //DS18B20_2
                    String temperature2 = (response.body().getStatusSns().getDs18b20_2().getTemperature() != null ? (response.body().getStatusSns().getDs18b20_2().getTemperature()) : "0");
                            Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"T2"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "T2", Scanner_Activity.getFoundLabel(activity), temperature2, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                // Same pattern, for type "T3".
                if (response.body().getStatusSns().getDs18b20_3() != null) { //DS18B20_3
                    String temperature3 = (response.body().getStatusSns().getDs18b20_3().getTemperature() != null ? (response.body().getStatusSns().getDs18b20_3().getTemperature()) : "0");
                            Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"T3"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "T3", Scanner_Activity.getFoundLabel(activity), temperature3, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                // Same pattern, for type "T4".
                if (response.body().getStatusSns().getDs18b20_4() != null) { //DS18B20_4
                    String temperature4 = (response.body().getStatusSns().getDs18b20_4().getTemperature() != null ? (response.body().getStatusSns().getDs18b20_4().getTemperature()) : "0");
                            Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"T4"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "T4", Scanner_Activity.getFoundLabel(activity), temperature4, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                // Same pattern, for type "T5".
                if (response.body().getStatusSns().getDs18b20_5() != null) { //DS18B20_5
                    String temperature5 = (response.body().getStatusSns().getDs18b20_5().getTemperature() != null ? (response.body().getStatusSns().getDs18b20_5().getTemperature()) : "0");
                            Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"T5"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "T5", Scanner_Activity.getFoundLabel(activity), temperature5, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                // Distance from the Sr04 block adds type "DIST", with "0" when the block has no
                // distance.
                if (response.body().getStatusSns().getSr04() != null) { //Distance
                    String distance = (response.body().getStatusSns().getSr04().getDistance() != null ? (response.body().getStatusSns().getSr04().getDistance()) : "0");
                            Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"DIST"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "DIST", Scanner_Activity.getFoundLabel(activity), distance, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                // AM2301, Si7021, DHT11 and HTU21 all add entries of type "THD" for the same ip.
                // checkIfExists compares only ip and type, so these entries share one known/new
                // status. The value is Temperature|Humidity|DewPoint with "0" for gaps, e.g.
                // "21.5|40|7.4".
                if (response.body().getStatusSns().getAm2301() != null) { //AM2301
                    // Temperature starts the string, and Humidity and DewPoint are appended on the
                    // next two lines, each "0" when missing.
                    String am2301 = response.body().getStatusSns().getAm2301().getTemperature() != null ? response.body().getStatusSns().getAm2301().getTemperature() : "0";
                    am2301 = am2301+"|"+(response.body().getStatusSns().getAm2301().getHumidity() != null ? response.body().getStatusSns().getAm2301().getHumidity() : "0");
                    am2301 = am2301+"|"+(response.body().getStatusSns().getAm2301().getDewPoint() != null ? response.body().getStatusSns().getAm2301().getDewPoint() : "0");
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"THD"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "THD", Scanner_Activity.getFoundLabel(activity), am2301, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                // Si7021 fills the same three-field "THD" layout as Am2301 and shares its
                // known/new status.
                if (response.body().getStatusSns().getSi7021() != null) { //Si7021
                    String si7021 = response.body().getStatusSns().getSi7021().getTemperature() != null ? response.body().getStatusSns().getSi7021().getTemperature() : "0";
                    si7021 = si7021+"|"+(response.body().getStatusSns().getSi7021().getHumidity() != null ? response.body().getStatusSns().getSi7021().getHumidity() : "0");
                    si7021 = si7021+"|"+(response.body().getStatusSns().getSi7021().getDewPoint() != null ? response.body().getStatusSns().getSi7021().getDewPoint() : "0");
                    Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"THD"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "THD", Scanner_Activity.getFoundLabel(activity), si7021, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                // Dht11 uses the same layout and type as the two blocks above.
                if (response.body().getStatusSns().getDht11() != null) { //DHT11
                    String dht11 = response.body().getStatusSns().getDht11().getTemperature() != null ? response.body().getStatusSns().getDht11().getTemperature() : "0";
                    dht11 = dht11+"|"+(response.body().getStatusSns().getDht11().getHumidity() != null ? response.body().getStatusSns().getDht11().getHumidity() : "0");
                    dht11 = dht11+"|"+(response.body().getStatusSns().getDht11().getDewPoint() != null ? response.body().getStatusSns().getDht11().getDewPoint() : "0");
                    Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"THD"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "THD", Scanner_Activity.getFoundLabel(activity), dht11, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                // Bme280 adds Pressure as a fourth field and uses type "THDP". Example:
                // Temperature "20.1", Humidity "45", no DewPoint and Pressure "1013.2" give
                // "20.1|45|0|1013.2".
                if (response.body().getStatusSns().getBme280() != null) { //BME280
                    String bme280 = response.body().getStatusSns().getBme280().getTemperature() != null ? response.body().getStatusSns().getBme280().getTemperature() : "0";
                    bme280 = bme280+"|"+(response.body().getStatusSns().getBme280().getHumidity() != null ? response.body().getStatusSns().getBme280().getHumidity() : "0");
                    bme280 = bme280+"|"+(response.body().getStatusSns().getBme280().getDewPoint() != null ? response.body().getStatusSns().getBme280().getDewPoint() : "0");
                    bme280 = bme280+"|"+(response.body().getStatusSns().getBme280().getPressure() != null ? response.body().getStatusSns().getBme280().getPressure() : "0");
                    Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"THDP"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "THDP", Scanner_Activity.getFoundLabel(activity), bme280, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                // Bmp280 builds the same four-field string and the same type as Bme280, so the two
                // share one known/new status.
                if (response.body().getStatusSns().getBmp280() != null) { //Bmp-280
                    String bmp280 = response.body().getStatusSns().getBmp280().getTemperature() != null ? response.body().getStatusSns().getBmp280().getTemperature() : "0";
                    bmp280 = bmp280+"|"+(response.body().getStatusSns().getBmp280().getHumidity() != null ? response.body().getStatusSns().getBmp280().getHumidity() : "0");
                    bmp280 = bmp280+"|"+(response.body().getStatusSns().getBmp280().getDewPoint() != null ? response.body().getStatusSns().getBmp280().getDewPoint() : "0");
                    bmp280 = bmp280+"|"+(response.body().getStatusSns().getBmp280().getPressure() != null ? response.body().getStatusSns().getBmp280().getPressure() : "0");
                    Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"THDP"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "THDP", Scanner_Activity.getFoundLabel(activity), bmp280, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                // Illuminance gives a one-field entry of type "I", with "0" when missing.
                if (response.body().getStatusSns().getBh1750() != null) { //BH1750
                    String illuminance = response.body().getStatusSns().getBh1750().getIlluminance() != null ? response.body().getStatusSns().getBh1750().getIlluminance() : "0";
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"I"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "I", Scanner_Activity.getFoundLabel(activity), illuminance, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                // Htu21 is the fourth source of "THD" entries for this IP.
                if (response.body().getStatusSns().getHtu21() != null) { //HTU21
                    String htu21 = response.body().getStatusSns().getHtu21().getTemperature() != null ?  response.body().getStatusSns().getHtu21().getTemperature() : "0";
                    htu21 = htu21+"|"+(response.body().getStatusSns().getHtu21().getHumidity() != null ? response.body().getStatusSns().getHtu21().getHumidity() : "0");
                    htu21 = htu21+"|"+(response.body().getStatusSns().getHtu21().getDewPoint() != null ? response.body().getStatusSns().getHtu21().getDewPoint() : "0");

                    Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"THD"));
                    Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "THD", Scanner_Activity.getFoundLabel(activity), htu21, wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------", "", "", "", "", "", "", ""));
                    Scanner_Activity.getFoundCount(activity);
                    Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                }
                /**
                 * //Block for lights, typed by their number of channels **/

                if (response.body().getStatusSts().getChannel() != null) {
                    channelLists[0] = response.body().getStatusSts().getChannel();
                }
                // At most one light branch runs: Dimmer, else Dimmer1, else the relay branch.
                // Under Dimmer, the channel count picks the type: no list gives "W", 2 gives "CT",
                // 3 gives "WS" or "RGB", 4 gives "RGBW" and 5 gives "RGBCT". The value is always
                // the Power string.
                if (response.body().getStatusSts().getDimmer() != null ) {
                    // Null when no reply so far has stored a channel list in slot 0.
                    if (channelLists[0] == null){
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"W"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "W",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }else if (channelLists[0].size() == 2) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"CT"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "CT",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }else if (channelLists[0].size() == 3 ){
                        // Three channels become "WS" when a White value is present, otherwise
                        // "RGB".
                        if(response.body().getStatusSts().getWhite() != null){
                            Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"WS"));
                            Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "WS",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                            Scanner_Activity.getFoundCount(activity);
                            Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                        }else {
                            Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"RGB"));
                            Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "RGB",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                            Scanner_Activity.getFoundCount(activity);
                            Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                        }
                    }else if (channelLists[0].size() == 4) {
                        // Four channels add an entry only when Power is present; without it, the
                        // light adds nothing.
                        if (response.body().getStatusSts().getPower() != null) {
                            Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"RGBW"));
                            Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "RGBW",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                            Scanner_Activity.getFoundCount(activity);
                            Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                        }
                    }else if (channelLists[0].size() == 5) {
                        // Counts of 1 or above 5 fall through every test here, so such a light
                        // adds no entry.
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"RGBCT"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "RGBCT",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                }else if (response.body().getStatusSts().getDimmer1() != null){
                    // Reached only when Dimmer is absent. Four channels together with Power1 add
                    // "RGBW1", valued with Power1.
                    if (channelLists[0].size() ==4 && response.body().getStatusSts().getPower1() != null) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"RGBW1"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "RGBW1",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower1(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                    // Tested on its own, whatever the channel count, so one reply can add both
                    // "RGBW1" and "RGBW2".
                    if (response.body().getStatusSts().getPower2() != null) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"RGBW2"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "RGBW2",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower2(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                }else {
                    //Blocks below are for the relay power states
                    if (response.body().getStatusSts().getFanSpeed() != null) {
                        // The value joins Power1, "-FS" and FanSpeed, e.g. Power1 "ON" and
                        // FanSpeed "2" give "ON-FS2". This fan entry is added in addition to any
                        // relay entries below.
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"1F"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "1F", Scanner_Activity.getFoundLabel(activity), response.body().getStatusSts().getPower1() + "-FS" + response.body().getStatusSts().getFanSpeed(), wifiRssi, wifiChannel, "00:00", sunrise, sunset, "----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                    // Power and Power1 both use type "1" and name index 0, so a reply carrying
                    // both adds two entries of type "1".
                    if (response.body().getStatusSts().getPower() != null) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"1"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "1",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                    if (response.body().getStatusSts().getPower1() != null) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"1"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(0).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "1",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower1(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                    // Relay n uses type string n and name index n-1. Power2 to Power4 are read
                    // without a guard, so nameLists[0] must hold at least as many names as the
                    // highest of these relays present.
                    if (response.body().getStatusSts().getPower2() != null) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"2"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(1).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "2",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower2(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                    if (response.body().getStatusSts().getPower3() != null) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"3"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0],  nameLists[0].get(2).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "3",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower3(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                    if (response.body().getStatusSts().getPower4() != null) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"4"));
                        Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0],  nameLists[0].get(3).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "4",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower4(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                        Scanner_Activity.getFoundCount(activity);
                        Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                    }
                    // From relay 5 on, the name lookup sits in a try. When the list is too short,
                    // the entry and its count increment are skipped, and for relay 5 only a
                    // snackbar in black and red is shown. The label is still set before the try.
                    if (response.body().getStatusSts().getPower5() != null) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"5"));
                        try {
                            Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0], nameLists[0].get(4).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "5",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower5(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                            Scanner_Activity.getFoundCount(activity);
                            Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                        } catch (IndexOutOfBoundsException e) {
                            Scanner_Activity.showSnackbar(activity, "Selrator Version must be 8.1 minimum", Color.BLACK, Color.RED);
                        }
                    }
                    // Relay 6 behaves like relay 5, but a missing name skips the entry silently.
                    if (response.body().getStatusSts().getPower6() != null) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"6"));
                        try {
                            Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0],  nameLists[0].get(5).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "6",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower6(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                            Scanner_Activity.getFoundCount(activity);
                            Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                    // Relay 7, same silent skip as relay 6.
                    if (response.body().getStatusSts().getPower7() != null) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"7"));
                        try {
                            Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0],  nameLists[0].get(6).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "7",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower7(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                            Scanner_Activity.getFoundCount(activity);
                            Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                    // Relay 8, same silent skip as relay 6.
                    if (response.body().getStatusSts().getPower8() != null) {
                        Scanner_Activity.setFoundLabel(activity, checkIfExists(keys[0],"8"));
                        try {
                            Scanner_Activity.getSelectedDevices(activity).add(new DeviceModel(0, keys[0], ipAddresses[0],  nameLists[0].get(7).toString(), Scanner_Activity.getUserName(activity), Scanner_Activity.getPassword(activity), "8",Scanner_Activity.getFoundLabel(activity),response.body().getStatusSts().getPower8(),wifiRssi,wifiChannel,"00:00",sunrise,sunset,"----------","","","","","","",""));
                            Scanner_Activity.getFoundCount(activity);
                            Scanner_Activity.setFoundCount(activity, Scanner_Activity.getFoundCount(activity) + 1);
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                }
            }else {
                // A body with neither a warning nor Status is treated as a credential problem. The
                // toast appends the current user name and password, separated by " / ".
                Scanner_Activity.showToast(activity, activity.getString(R.string.check_password) + Scanner_Activity.getUserName(activity) + " / " + Scanner_Activity.getPassword(activity));
            }
        } else {
            // Only a warning containing "Enable weblog" gives a toast; any other warning passes
            // silently. No entries are built either way.
            if (response.body().getWarning().contains("Enable weblog")) {
                Scanner_Activity.showToast(activity, activity.getString(R.string.enabe_weblog));
            }
        }
        // Runs after every 2xx reply, whichever branch was taken. Because the count is the
        // activity's running total, a reply that added nothing still shows the list when earlier
        // replies found devices.
        if (Scanner_Activity.getFoundCount(activity) != 0) {
            Scanner_Activity.showDevices(activity, Scanner_Activity.getSelectedDevices(activity));
            // This callback only enables the two buttons and never disables them.
            activity.scanButton.setEnabled(true);
            activity.addButton.setEnabled(true);
        }
        // Refreshed after every 2xx reply, e.g. a count of 3 gives "3 " followed by the localized
        // found text.
        Scanner_Activity.getStatusView(activity).setText(Scanner_Activity.getFoundCount(activity) + " " + activity.getString(R.string.selrator_devices_found));
    }

    /**
     * Returns the localized exists text when activity.foundDevices holds an entry whose ip and
     * switchNumber equal the given pair, and the newdev text otherwise. The search is linear and
     * stops at the first match; an empty list gives newdev. The type must match exactly, so a
     * stored "1" matches neither "2" nor "1F". Each stored ip must be non-null, since equals is
     * called on it.
     */
    public final String checkIfExists(String deviceIp,String deviceType) {
        // Default result, kept when no stored entry matches.
        String statusString = activity.getString(R.string.newdev);
        boolean match = false;
        for (int i = 0; i < activity.foundDevices.size(); i++) {
            // Logs every comparison at error level, one line per stored device examined.
            Log.e("Scanner_Activity","checkIfExists: "+activity.foundDevices.get(i).ip+"-"+deviceIp+" | "+activity.foundDevices.get(i).switchNumber+"-"+deviceType);
            if (activity.foundDevices.get(i).ip.equals(deviceIp)&&activity.foundDevices.get(i).switchNumber.equals(deviceType)) {
                match = true;
                // Later duplicates are not examined, since one match settles the result.
                break;
            }
        }
        if (match) {
            statusString = activity.getString(R.string.exists);
        }
        return statusString;
    }
}
