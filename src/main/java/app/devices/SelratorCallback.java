/*
 * Folds the reply to one device status request into the rows of a DeviceListFragment's device list
 * and then redraws the list. A failed request marks the first row whose ip equals the request host
 * as "offline". An accepted reply is matched to rows by the IP address the reply reports about
 * itself. Each matching row gets sunrise, sunset and Wi-Fi data, and its switch status is rebuilt
 * as a string whose layout depends on the row's switch type. Energy rows also add their today,
 * yesterday and total figures into one-element arrays shared with the caller, and show the running
 * sums in three fragment views. Element 0 of each of those arrays must hold a number before an
 * energy reply arrives, because the code adds to the boxed value.
 */
package app.devices;

import android.util.Log;
import android.view.View;

import com.robtech.tasmotaremota.R;

import app.selrator.model.SelratorJson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Retrofit callback for one status request. The state it writes lives in the fragment or in the
 * arrays handed to the constructor, so several instances built with the same arrays feed one
 * shared reply count and one set of energy sums.
 */
public class SelratorCallback implements Callback<SelratorJson> {

    /**
     * Owner of the device list, the list adapter, the current IP and the three energy views. Both
     * callbacks read and write these.
     */
    public final DeviceListFragment fragment;
    /**
     * One-element counter. Element 0 goes up by one for each reply that passes the acceptance
     * check in onResponse. An array is used so the caller that created it sees each increment
     * through its own reference.
     */
    public final int[] replyCount;
    /**
     * One-element running sums of the today, yesterday and total energy figures. Each energy reply
     * adds its own value to element 0, so two rows reporting today values of 1.20 and 0.80 raise
     * todayEnergy[0] by 2.00 over its starting value. Element 0 must be non-null before the first
     * addition, since += unboxes it.
     */
    public final Double[] todayEnergy, yesterdayEnergy, totalEnergy;

    /**
     * Stores the references exactly as given. The arrays are not copied, so every change made
     * through these fields shows up in the caller's own array variables, and in any other callback
     * built with the same arrays.
     */
    public SelratorCallback(DeviceListFragment fragment, final int[] replyCount, final Double[] todayEnergy, final Double[] yesterdayEnergy, final Double[] totalEnergy){
        this.fragment = fragment;
        this.replyCount = replyCount;
        this.todayEnergy = todayEnergy;
        this.yesterdayEnergy = yesterdayEnergy;
        this.totalEnergy = totalEnergy;

    }

    /**
     * Retrofit calls this when the request produced no HTTP response, for example on a network
     * error, or when the response could not be processed. The device is then shown as offline,
     * found by the host of the request URL because there is no reply body to read an address from.
     */
    @Override
    public void onFailure(Call<SelratorJson> call, Throwable t){

        // Logs the throwable's message under the FRAG tag. A throwable without a message prints
        // "null" here through string concatenation, which does no harm to the steps below.
        Log.e( "FRAG","onFailure: Name - FAILED SELRATOR JSON "+t.getMessage());
        // Holds the host part of the failed request. It is used below to pick the row to mark
        // offline and keeps its initial value when the URL cannot be parsed.
        String host="";

        try {
            // Rebuilds the request URL from its text with java.net.URL, because only the host part
            // is needed for the comparison with each row's ip.
            URL url = new URL(call.request().url().toString());

            // getHost returns only the host, without scheme, port or path. A row whose stored ip
            // carries extra text, such as a port, will therefore not match.
            host = url.getHost().toString();

        }catch (MalformedURLException ex) {
            // When the URL cannot be parsed, a toast is shown and host stays as initialised.
            DeviceListFragment.showToast(fragment,"CALL URL Malformed");
        }


        // Only the first row whose ip equals the host is marked, because the loop breaks after one
        // match. Other rows with the same ip keep their current status until an accepted reply
        // arrives. An empty list skips both the scan and the adapter refresh.
        if (fragment.devices.size() > 0) {
            for (int j = 0; j <= (fragment.devices.size() - 1); j++) {
                // Exact String.equals comparison. Each row's ip must be non-null, since equals is
                // called on it.
                if ((fragment.devices.get(j)).ip.equals(host)) {
                    (fragment.devices.get(j)).switchStatus = "offline";
                    break;
                }

            }
            // Redraws the list once after the scan, whether or not a row matched.
            fragment.getDeviceAdapter().notifyDataSetChanged();
        }


    }

    /**
     * Applies an accepted status reply to every row whose ip equals the address the reply reports.
     * Each matching row gets sunrise and sunset, new Wi-Fi data when the RSSI has moved enough,
     * and a switch status rebuilt by the block for its switch type. The adapter is then told to
     * redraw. A reply that fails the first check changes nothing and is not counted. In
     * particular, it does not mark anything offline.
     */
    @Override
    public void onResponse(Call<SelratorJson> call, Response<SelratorJson> response) {

        // A reply is accepted only with HTTP 200, a Status section and no Warning field.
        // response.body() must therefore be non-null whenever the code is 200, since getStatus is
        // called on it directly.
        if ((response.code() == 200) && (response.body().getStatus() != null) && (response.body().getWarning() == null)) {
            // Counted before any row is touched. An exception thrown later in this method
            // therefore leaves the count already raised.
            this.replyCount[0]++;

            // The fragment's current IP becomes the address from the StatusNet section, and rows
            // are matched against it rather than against the request host used in onFailure. The
            // reply is attached to the rows whose stored ip equals the address the device reports
            // for itself.
            fragment.setCurrentIp((response.body().getStatusNet().getIpAddress()));

            // An empty list skips the loop and with it the adapter refresh, though the reply count
            // and the current IP have already been updated.
            if (fragment.getDevices().size() > 0) {
                // Unlike onFailure, this loop has no break. Every row with the matching ip is
                // updated, each according to its own switch type, so a device shown as several
                // rows has each of them rebuilt from the same reply.
                for (int j = 0; j <= fragment.getDevices().size() - 1; j++) {
                    // Each row's ip must be non-null, since equals is called on it.
                    if ((fragment.getDevices().get(j)).getIp().equals(fragment.getCurrentIp())) {
                        // StatusTIM must be present, since getSunrise is called on it directly. A
                        // missing sunrise or sunset falls back to "06:00" or "20:00".
                        if (response.body().getStatusTim().getSunrise() != null) {
                            (fragment.getDevices().get(j)).setSunrise((response.body().getStatusTim().getSunrise()));
                        } else {
                            (fragment.getDevices().get(j)).setSunrise(("06:00"));

                        }
                        if (response.body().getStatusTim().getSunset() != null) {
                            (fragment.getDevices().get(j)).setSunset((response.body().getStatusTim().getSunset()));
                        } else {
                            (fragment.getDevices().get(j)).setSunset(("20:00"));

                        }
                        // If any part of StatusSTS or its Wifi section is missing, or the RSSI is
                        // no integer, control ends in the handler below. That handler shows a toast
                        // and resets both RSSI and channel to 0.
                        try {
                            // A null RSSI skips the Wi-Fi update, so the stored RSSI and channel
                            // are kept.
                            if (response.body().getStatusSts().getWifi().getRssi() != null) {
                                // The stored values change only when the new RSSI differs from the
                                // stored one by 3 or more, which damps small swings. With 60
                                // stored, 62 is ignored while 63 or 57 is taken. The channel is
                                // written only together with the RSSI, so a channel change alone
                                // is not picked up.
                                if (Integer.parseInt(response.body().getStatusSts().getWifi().getRssi()) >= (fragment.getDevices().get(j)).getWifiRssi() + 3 || Integer.parseInt(response.body().getStatusSts().getWifi().getRssi()) <= (fragment.getDevices().get(j)).getWifiRssi() - 3) {
                                    try {
                                        (fragment.getDevices().get(j)).setWifiRssi(Integer.valueOf(response.body().getStatusSts().getWifi().getRssi()));
                                    } catch (NumberFormatException nfe) {
                                        DeviceListFragment.showToast(fragment,
                                                "Selrator " + fragment.getCurrentIp() + " Wifi RSSI Invalid! \nSetting RSSI to '0'");
                                        (fragment.getDevices().get(j)).setWifiRssi(0);
                                    }
                                    // A channel that does not parse as an integer becomes 0, with
                                    // a toast. The RSSI just written is kept.
                                    try {
                                        (fragment.getDevices().get(j)).setWifiChannel(Integer.valueOf(response.body().getStatusSts().getWifi().getChannel()));
                                    } catch (NumberFormatException nfe) {
                                        DeviceListFragment.showToast(fragment,
                                                "Selrator " + fragment.getCurrentIp() + " Wifi Channel Invalid! \nSetting Channel to '0'");
                                        (fragment.getDevices().get(j)).setWifiChannel(0);
                                    }
                                }
                            }
                        } catch (NullPointerException | NumberFormatException npe) {
                            DeviceListFragment.showToast(fragment,
                                    "Selrator " + fragment.getCurrentIp() + " Wifi RSSI Invalid! \nSetting RSSI to '0'");
                            (fragment.getDevices().get(j)).setWifiRssi(0);
                            (fragment.getDevices().get(j)).setWifiChannel(0);
                        }
                        // The row's switch type selects which of the blocks below rebuilds its
                        // status. The blocks are separate if statements rather than an else chain.
                        // The values they test are distinct, except that "1" is tested twice and
                        // any type starting with "E" is also caught by the energy block.
                        String switchType = (fragment.getDevices().get(j)).getSwitchNumber();
                        // Every block that reads this variable assigns it first, on each of its
                        // paths, so no default is needed.
                        String reading;
                        // Temperature comes from the first sensor section present, in the order
                        // DS18B20, AM2301, DHT11, SI7021, Analog. The StatusSNS section itself
                        // must be present, since its getters are called on it directly.
                        if (switchType.equals("T")) {
                            if (response.body().getStatusSns().getDs18b20() != null) {
                                // A DS18B20 section without a temperature stops the search here
                                // and shows "0.0", even if AM2301 or a later sensor reports one.
                                // The same holds for each section further down the chain.
                                if (response.body().getStatusSns().getDs18b20().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getDs18b20().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getAm2301() != null) {
                                if (response.body().getStatusSns().getAm2301().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getAm2301().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getDht11() != null) {
                                if (response.body().getStatusSns().getDht11().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getDht11().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getSi7021() != null) {
                                if (response.body().getStatusSns().getSi7021().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getSi7021().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getAnalog() != null) {
                                if (response.body().getStatusSns().getAnalog().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getAnalog().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                // No known sensor section is present, so the row shows "0.0".
                                reading = ("0.0");
                            }
                            // Both paths end with the status equal to reading. The comparison only
                            // skips a set that would not change the value. A row marked "offline"
                            // by onFailure is therefore restored by its next accepted reply.
                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }
                        }
                        // T1 to T5 read only the numbered DS18B20 sections, so T1 reads DS18B20_1
                        // and T3 reads DS18B20_3. A missing section or temperature shows "0.0",
                        // and no other sensor is tried.
                        if (switchType.equals("T1")) {
                            if (response.body().getStatusSns().getDs18b20_1() != null) {
                                if (response.body().getStatusSns().getDs18b20_1().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getDs18b20_1().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }
                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }

                        }
                        // Same steps as T1, reading the DS18B20_2 section.
                        if (switchType.equals("T2")) {
                            if (response.body().getStatusSns().getDs18b20_2() != null) {
                                if (response.body().getStatusSns().getDs18b20_2().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getDs18b20_2().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }
                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }

                        }
                        // Same steps as T1, reading the DS18B20_3 section.
                        if (switchType.equals("T3")) {
                            if (response.body().getStatusSns().getDs18b20_3() != null) {
                                if (response.body().getStatusSns().getDs18b20_3().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getDs18b20_3().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }
                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }

                        }
                        // Same steps as T1, reading the DS18B20_4 section.
                        if (switchType.equals("T4")) {
                            if (response.body().getStatusSns().getDs18b20_4() != null) {
                                if (response.body().getStatusSns().getDs18b20_4().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getDs18b20_4().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }
                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }

                        }
                        // Same steps as T1, reading the DS18B20_5 section.
                        if (switchType.equals("T5")) {
                            if (response.body().getStatusSns().getDs18b20_5() != null) {
                                if (response.body().getStatusSns().getDs18b20_5().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getDs18b20_5().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }
                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }

                        }
                        // Humidity takes the first of AM2301, DHT11 and SI7021 that is present.
                        // The DS18B20 and Analog sections used for temperature are not tried here.
                        if (switchType.equals("H")) {
                            if (response.body().getStatusSns().getAm2301() != null) {
                                if (response.body().getStatusSns().getAm2301().getHumidity() != null) {
                                    reading = (response.body().getStatusSns().getAm2301().getHumidity());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getDht11() != null) {
                                if (response.body().getStatusSns().getDht11().getHumidity() != null) {
                                    reading = (response.body().getStatusSns().getDht11().getHumidity());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getSi7021() != null) {
                                if (response.body().getStatusSns().getSi7021().getHumidity() != null) {
                                    reading = (response.body().getStatusSns().getSi7021().getHumidity());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }
                            // Keeps the characters before the first '.', which cuts the value
                            // rather than rounding it. "45.7" becomes "45", and the default "0.0"
                            // becomes "0". The value must contain a '.', because otherwise indexOf
                            // returns -1 and substring(0, -1) throws
                            // StringIndexOutOfBoundsException.
                            reading = (reading.substring(0, (reading.indexOf("."))));
                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }
                        }
                        // Dew point uses the same sensor order as humidity: AM2301, then DHT11,
                        // then SI7021.
                        if (switchType.equals("D")) {
                            if (response.body().getStatusSns().getAm2301() != null) {
                                if (response.body().getStatusSns().getAm2301().getDewPoint() != null) {
                                    reading = (response.body().getStatusSns().getAm2301().getDewPoint());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getDht11() != null) {
                                if (response.body().getStatusSns().getDht11().getDewPoint() != null) {
                                    reading = (response.body().getStatusSns().getDht11().getDewPoint());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getSi7021() != null) {
                                if (response.body().getStatusSns().getSi7021().getDewPoint() != null) {
                                    reading = (response.body().getStatusSns().getSi7021().getDewPoint());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }
                            // Same cut as for humidity, so "12.9" becomes "12". The same need for
                            // a '.' in the value applies.
                            reading = (reading.substring(0, (reading.indexOf("."))));

                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }
                        }
                        // Analog-input rows read ADS1115 channels 0 to 3. Channel 0 goes into
                        // reading and channels 1 to 3 into their own strings before all four are
                        // joined.
                        if (switchType.equals("A")) {
                            String channel1;
                            String channel2;
                            String channel3;
                            if (response.body().getStatusSns().getAds1115().getChannel0() != null) {
                                if (response.body().getStatusSns().getAds1115().getChannel0() != null) {
                                    reading = (response.body().getStatusSns().getAds1115().getChannel0());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }
                            // Channels 1 to 3 each fall back to "0.0" on their own. A missing
                            // channel in the middle therefore keeps the positions of the others in
                            // the joined string.
                            if (response.body().getStatusSns().getAds1115().getChannel1() != null) {
                                if (response.body().getStatusSns().getAds1115().getChannel1() != null) {
                                    channel1 = (response.body().getStatusSns().getAds1115().getChannel1());
                                } else {
                                    channel1 = ("0.0");
                                }
                            } else {
                                channel1 = ("0.0");
                            }
                            if (response.body().getStatusSns().getAds1115().getChannel2() != null) {
                                if (response.body().getStatusSns().getAds1115().getChannel2() != null) {
                                    channel2 = (response.body().getStatusSns().getAds1115().getChannel2());
                                } else {
                                    channel2 = ("0.0");
                                }
                            } else {
                                channel2 = ("0.0");
                            }
                            if (response.body().getStatusSns().getAds1115().getChannel3() != null) {
                                if (response.body().getStatusSns().getAds1115().getChannel3() != null) {
                                    channel3 = (response.body().getStatusSns().getAds1115().getChannel3());
                                } else {
                                    channel3 = ("0.0");
                                }
                            } else {
                                channel3 = ("0.0");
                            }
                            // The four analog inputs are joined with "|", and a missing input
                            // shows "0.0", e.g. "512|0.0|0.0|0.0". The ADS1115 section itself must
                            // be present, since getChannel0 is called on it directly.
                            reading = (reading + "|" + channel1 + "|" + channel2 + "|" + channel3);
                            // The four-part string is compared with the stored status as a whole,
                            // so a change on any one channel updates the row.
                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }
                        }
                        // The range value comes from the Analog section and is shown as reported,
                        // without reformatting.
                        if (switchType.equals("R")) {
                            if (response.body().getStatusSns().getAnalog() != null) {
                                if (response.body().getStatusSns().getAnalog().getRange() != null) {
                                    reading = (response.body().getStatusSns().getAnalog().getRange());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }

                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }

                        }
                        // Distance comes from the SR04 section. A missing section or value gives
                        // "0.0" before the formatting below.
                        if (switchType.equals("DIST")) {
                            if (response.body().getStatusSns().getSr04() != null) {
                                if (response.body().getStatusSns().getSr04().getDistance() != null) {
                                    reading = (response.body().getStatusSns().getSr04().getDistance());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }
                            // Reformats to one decimal place, rounding half up, so "123.46" gives
                            // "123.5" and the default "0.0" stays "0.0". String.format uses the
                            // default locale, so some locales print a comma as the separator. A
                            // non-numeric distance makes Double.parseDouble throw
                            // NumberFormatException.
                            reading = (String.format("%.1f", Double.parseDouble(reading)));

                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }

                        }
                        // Fan speed is read from StatusSTS, not StatusSNS. "0" or a missing value
                        // shows "OFF", and any other value shows "ON-" followed by the speed, so
                        // "3" gives "ON-3".
                        if (switchType.equals("1F")) {
                            if (response.body().getStatusSts().getFanSpeed() != null) {
                                reading = (response.body().getStatusSts().getFanSpeed());
                                if (reading == null || reading.equals("0")) {
                                    reading = ("OFF");
                                } else {
                                    reading = ("ON-" + reading);
                                }
                            } else {
                                reading = ("OFF");
                            }
                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }

                        }
                        // Illuminance comes from the BH1750 section and is shown as reported. A
                        // missing section or value shows "0.0".
                        if (switchType.equals("I")) {
                            if (response.body().getStatusSns().getBh1750() != null) {
                                if (response.body().getStatusSns().getBh1750().getIlluminance() != null) {
                                    reading = (response.body().getStatusSns().getBh1750().getIlluminance());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }

                            if (!(fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals(reading)) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((reading));
                                }
                            } else {
                                (fragment.getDevices().get(j)).setSwitchStatus((reading));

                            }

                        }
                        // Any type whose first letter is "E" takes this energy block, so all such
                        // variants share one layout. Unlike most other types, the block sets the
                        // status directly at its end, without the offline comparison. The switch
                        // type must be non-empty here, since substring(0, 1) on an empty string
                        // throws StringIndexOutOfBoundsException.
                        if ((switchType.substring(0, 1)).equals("E")) {
                            // power, current and powerFactor are assigned on both sides of the
                            // Energy check below, so they are definitely set before the output is
                            // built.
                            String power;
                            String current;
                            String powerFactor;
                            // Energy figures start at "0.00", so the layouts below still have
                            // numbers to format when the reply lacks today, yesterday or total.
                            String total = "0.00";
                            String today = "0.00";
                            String yesterday = "0.00";

                            // When the Energy section is missing, the else branch sets every field
                            // to "0.00", and none of the shared sums change.
                            if (response.body().getStatusSns().getEnergy() != null) {
                                if (response.body().getStatusSns().getEnergy().getFactor() != null) {
                                    powerFactor = String.valueOf(response.body().getStatusSns().getEnergy().getFactor());
                                } else {
                                    powerFactor = "0.00";
                                }
                                // list values are joined with "/"
                                if (response.body().getStatusSns().getEnergy().getVoltage() != null) {
                                    // Voltage may arrive as one value or as a list. A list's
                                    // toString begins with "[", and in that case its first two
                                    // elements are joined, so a list whose elements print as 230
                                    // and 231 gives "230/231". Such a list needs at least two
                                    // elements, or get(1) throws IndexOutOfBoundsException.
                                    reading = response.body().getStatusSns().getEnergy().getVoltage().toString();
                                    if (reading.startsWith("[")) {
                                        reading = ((ArrayList) response.body().getStatusSns().getEnergy().getVoltage()).get(0) + "/" + ((ArrayList) response.body().getStatusSns().getEnergy().getVoltage()).get(1);
                                    }

                                } else {
                                    reading = ("0.00");
                                }
                                // Power follows the same one-value-or-list rule. Whether power
                                // then contains "/" decides which output layout is used below.
                                if (response.body().getStatusSns().getEnergy().getPower() != null) {
                                    power = response.body().getStatusSns().getEnergy().getPower().toString();
                                    if (power.startsWith("[")) {
                                        power = ((ArrayList) response.body().getStatusSns().getEnergy().getPower()).get(0) + "/" + ((ArrayList) response.body().getStatusSns().getEnergy().getPower()).get(1);
                                    }

                                } else {
                                    power = ("0.00");
                                }
                                // Current follows the same one-value-or-list rule. Its parts are
                                // split again only in the paired layout.
                                if (response.body().getStatusSns().getEnergy().getCurrent() != null) {
                                    current = response.body().getStatusSns().getEnergy().getCurrent().toString();
                                    if (current.startsWith("[")) {
                                        current = ((ArrayList) response.body().getStatusSns().getEnergy().getCurrent()).get(0) + "/" + ((ArrayList) response.body().getStatusSns().getEnergy().getCurrent()).get(1);
                                    }

                                } else {
                                    current = ("0.00");
                                }
                                if (response.body().getStatusSns().getEnergy().getToday() != null) {

                                    // today keeps this reply's own text, so the row's status shows
                                    // the row's own figure while the view shows the sum over
                                    // replies.
                                    today = response.body().getStatusSns().getEnergy().getToday();

                                    // Adds this reply's value to the shared sum.
                                    // Double.parseDouble throws NumberFormatException on
                                    // non-numeric text. With 1.5 already summed and today at
                                    // "0.7", element 0 becomes 2.2.
                                    todayEnergy[0] += Double.parseDouble(today);

                                    // The view label is built from a string resource, followed by
                                    // the running sum and "kWh", so the sum 2.2 shows as "2.20
                                    // kWh". The view is made visible each time a value is added.
                                    if (fragment.getTodayPowerView() != null && (todayEnergy[0] != null)) {

                                        // getActivity returns null once the fragment is detached,
                                        // and the NullPointerException that getString would then
                                        // throw is swallowed. The sum is still kept for later
                                        // replies.
                                        try {
                                            fragment.getTodayPowerView().setVisibility(View.VISIBLE);
                                            // "%.2f" gives two decimals, so a sum of 3.456 shows
                                            // as 3.46.
                                            fragment.getTodayPowerView().setText((fragment.getActivity().getString(R.string.today) + " : " + String.format("%.2f", todayEnergy[0]) + " kWh"));
                                        } catch (NullPointerException npe) {
                                            // do nothing

                                        }
                                    } else if (fragment.getTodayPowerView() != null) {
                                        fragment.getTodayPowerView().setText((fragment.getActivity().getString(R.string.today) + " : 0.00 kWh"));
                                    }


                                }
                                // Same accumulate-and-show steps as for today, using
                                // yesterdayEnergy and the yesterday view.
                                if (response.body().getStatusSns().getEnergy().getYesterday() != null) {

                                    yesterday = response.body().getStatusSns().getEnergy().getYesterday();

                                    yesterdayEnergy[0] += Double.parseDouble(yesterday);

                                    if (fragment.getYesterdayPowerView() != null && (yesterdayEnergy[0] != null)) {

                                        try {
                                            fragment.getYesterdayPowerView().setVisibility(View.VISIBLE);
                                            fragment.getYesterdayPowerView().setText((fragment.getActivity().getString(R.string.yesterday) + " : " + String.format("%.2f", yesterdayEnergy[0]) + " kWh"));
                                        } catch (NullPointerException npe) {
                                            // do nothing

                                        }
                                    } else if (fragment.getYesterdayPowerView() != null) {
                                        fragment.getYesterdayPowerView().setText((fragment.getActivity().getString(R.string.yesterday) + " : 0.00 kWh"));
                                    }


                                }


                                // Same accumulate-and-show steps again, using totalEnergy and the
                                // total view.
                                if (response.body().getStatusSns().getEnergy().getTotal() != null) {

                                    total = response.body().getStatusSns().getEnergy().getTotal();

                                    totalEnergy[0] += Double.parseDouble(total);

                                    if (fragment.getTotalPowerView() != null && (totalEnergy[0] != null)) {
                                        try {
                                            fragment.getTotalPowerView().setVisibility(View.VISIBLE);
                                            fragment.getTotalPowerView().setText((fragment.getActivity().getString(R.string.TOTAL) + " : " + String.format("%.2f", totalEnergy[0]) + " kWh"));
                                        } catch (NullPointerException npe) {
                                            // do nothing
                                        }
                                    } else if (fragment.getTotalPowerView() != null) {
                                        fragment.getTotalPowerView().setText((fragment.getActivity().getString(R.string.TOTAL) + " : 0.00 kWh"));
                                    }

                                }
                            } else {
                                // With no Energy section, every field becomes "0.00", while today
                                // and yesterday keep their initial "0.00". Power then has no "/",
                                // so the dashed layout in the else branch below is chosen.
                                reading = ("0.00");
                                powerFactor = "0.00";
                                power = ("0.00");
                                current = ("0.00");
                                total = "0.00";
                            }

                            // This branch runs when the power value holds two readings. Paired
                            // fields are formatted to one decimal each, and the factor and the
                            // energy figures to two. Fields are separated by "|" in the order of
                            // the full form below; a single voltage or current serves both halves.
                            if (power.contains("/")) {

                                // Power supplies its parts at index 0 and 1. Current and voltage
                                // take their first and last part instead, so a single value fills
                                // both halves. Voltage "230", current "0.5/0.3", power "100/60",
                                // factor 0.9, today "1", yesterday "2" and total "3" give
                                // "230.0/230.0|0.5/0.3|100.0/60.0|0.90|1.00|2.00|3.00".
                                String[] powerParts = power.split("/");
                                String power0 = powerParts[0];
                                String power1 = powerParts[1];

                                String[] currentParts = current.split("/");
                                String current0 = currentParts[0];
                                String current1 = currentParts[currentParts.length - 1];

                                String[] voltageParts = reading.split("/");
                                String voltage0 = voltageParts[0];
                                String voltage1 = voltageParts[voltageParts.length - 1];

                                // Paired values get one decimal here, while the single-value
                                // layout uses two. A voltage of 230 therefore shows as 230.0 in a
                                // pair and 230.00 alone.
                                reading = (String.format("%.1f", Double.parseDouble(voltage0)) + "/"
                                        + String.format("%.1f", Double.parseDouble(voltage1)) + "|"
                                        + String.format("%.1f", Double.parseDouble(current0)) + "/"
                                        + String.format("%.1f", Double.parseDouble(current1)) + "|"
                                        + String.format("%.1f", Double.parseDouble(power0)) + "/"
                                        + String.format("%.1f", Double.parseDouble(power1)) + "|"
                                        + String.format("%.2f", Double.parseDouble(powerFactor)) + "|"
                                        + String.format("%.2f", Double.parseDouble(today)) + "|"
                                        + String.format("%.2f", Double.parseDouble(yesterday)) + "|"
                                        + String.format("%.2f", Double.parseDouble(total)));

                            } else {
                                // The dashed layout is chosen only when factor, voltage and
                                // current are each the literal text "0.00", which is the default
                                // set above. The test compares text, so a reported "0" or "0.0"
                                // does not count. Power "12.5" with nothing else reported gives
                                // "-|-|12.50|-|0.00|0.00|0.00".
                                if (powerFactor.equals("0.00") && reading.equals("0.00") && current.equals("0.00")) {
                                    reading = ("-" + "|" + "-" + "|" + String.format("%.2f", Double.parseDouble(power)) + "|" + "-" + "|" + String.format("%.2f", Double.parseDouble(today)) + "|" + String.format("%.2f", Double.parseDouble(yesterday)) + "|" + String.format("%.2f", Double.parseDouble(total)));
                                } else {
                                    // The full form is
                                    // voltage|current|power|factor|today|yesterday|total, each
                                    // with two decimals. Factor 0.95, voltage 230, power 45.6,
                                    // current 0.2, today 1.2, yesterday 3.4 and total 100 give
                                    // "230.00|0.20|45.60|0.95|1.20|3.40|100.00".
                                    // Double.parseDouble throws NumberFormatException on any
                                    // non-numeric value.
                                    reading = ((String.format("%.2f", Double.parseDouble(reading)) + "|" + String.format("%.2f", Double.parseDouble(current)) + "|" + String.format("%.2f", Double.parseDouble(power)) + "|" + String.format("%.2f", Double.parseDouble(powerFactor)) + "|" + String.format("%.2f", Double.parseDouble(today)) + "|" + String.format("%.2f", Double.parseDouble(yesterday)) + "|" + String.format("%.2f", Double.parseDouble(total))));
                                }
                            }


                            (fragment.getDevices().get(j)).setSwitchStatus((reading));

                        }
                        // Temperature, humidity and dew point each take the first present section,
                        // in the order AM2301, DHT11, SI7021, HTU21. A present section with a null
                        // field gives "0.0" for that field, without trying later sensors.
                        if (switchType.equals("THD")) {
                            if (response.body().getStatusSns().getAm2301() != null) {
                                if (response.body().getStatusSns().getAm2301().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getAm2301().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getDht11() != null) {
                                if (response.body().getStatusSns().getDht11().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getDht11().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getSi7021() != null) {
                                if (response.body().getStatusSns().getSi7021().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getSi7021().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getHtu21() != null) {
                                if (response.body().getStatusSns().getHtu21().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getHtu21().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }

                            // The humidity lookup runs on its own, with the same sensor order as
                            // temperature. It does not reuse the section the temperature came
                            // from.
                            String humidity;
                            if (response.body().getStatusSns().getAm2301() != null) {
                                if (response.body().getStatusSns().getAm2301().getHumidity() != null) {
                                    humidity = (response.body().getStatusSns().getAm2301().getHumidity());
                                } else {
                                    humidity = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getDht11() != null) {
                                if (response.body().getStatusSns().getDht11().getHumidity() != null) {
                                    humidity = (response.body().getStatusSns().getDht11().getHumidity());
                                } else {
                                    humidity = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getSi7021() != null) {
                                if (response.body().getStatusSns().getSi7021().getHumidity() != null) {
                                    humidity = (response.body().getStatusSns().getSi7021().getHumidity());
                                } else {
                                    humidity = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getHtu21() != null) {
                                if (response.body().getStatusSns().getHtu21().getHumidity() != null) {
                                    humidity = (response.body().getStatusSns().getHtu21().getHumidity());
                                } else {
                                    humidity = ("0.0");
                                }
                            } else {
                                humidity = ("0.0");
                            }

                            // The dew point lookup likewise runs on its own, with the same order.
                            String dewPoint;
                            if (response.body().getStatusSns().getAm2301() != null) {
                                if (response.body().getStatusSns().getAm2301().getDewPoint() != null) {
                                    dewPoint = (response.body().getStatusSns().getAm2301().getDewPoint());
                                } else {
                                    dewPoint = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getDht11() != null) {
                                if (response.body().getStatusSns().getDht11().getDewPoint() != null) {
                                    dewPoint = (response.body().getStatusSns().getDht11().getDewPoint());
                                } else {
                                    dewPoint = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getSi7021() != null) {
                                if (response.body().getStatusSns().getSi7021().getDewPoint() != null) {
                                    dewPoint = (response.body().getStatusSns().getSi7021().getDewPoint());
                                } else {
                                    dewPoint = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getHtu21() != null) {
                                if (response.body().getStatusSns().getHtu21().getDewPoint() != null) {
                                    dewPoint = (response.body().getStatusSns().getHtu21().getDewPoint());
                                } else {
                                    dewPoint = ("0.0");
                                }
                            } else {
                                dewPoint = ("0.0");
                            }

                            // A row still marked "offline" gets "0.0|0.0|0.0" instead of this
                            // reply's values. The status then no longer reads "offline", so the
                            // next accepted reply shows real figures, for example "21.5|40.2|7.6".
                            if ((fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                reading = ("0.0" + "|" + "0.0" + "|" + "0.0");
                            } else {
                                reading = (reading + "|" + humidity + "|" + dewPoint);
                            }
                            (fragment.getDevices().get(j)).setSwitchStatus((reading));

                        }
                        // Temperature, humidity, dew point and pressure each come from BMP280 when
                        // that section is present, otherwise from BME280, otherwise "0.0".
                        if (switchType.equals("THDP")) {
                            if (response.body().getStatusSns().getBmp280() != null) {
                                if (response.body().getStatusSns().getBmp280().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getBmp280().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getBme280() != null) {
                                if (response.body().getStatusSns().getBme280().getTemperature() != null) {
                                    reading = (response.body().getStatusSns().getBme280().getTemperature());
                                } else {
                                    reading = ("0.0");
                                }
                            } else {
                                reading = ("0.0");
                            }

                            // Each of the four lookups checks BMP280 first again. A BMP280 section
                            // missing one field therefore gives "0.0" for that field rather than
                            // the BME280 value.
                            String humidity;
                            if (response.body().getStatusSns().getBmp280() != null) {
                                if (response.body().getStatusSns().getBmp280().getHumidity() != null) {
                                    humidity = (response.body().getStatusSns().getBmp280().getHumidity());
                                } else {
                                    humidity = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getBme280() != null) {
                                if (response.body().getStatusSns().getBme280().getHumidity() != null) {
                                    humidity = (response.body().getStatusSns().getBme280().getHumidity());
                                } else {
                                    humidity = ("0.0");
                                }
                            } else {
                                humidity = ("0.0");
                            }

                            String dewPoint;
                            if (response.body().getStatusSns().getBmp280() != null) {
                                if (response.body().getStatusSns().getBmp280().getDewPoint() != null) {
                                    dewPoint = (response.body().getStatusSns().getBmp280().getDewPoint());
                                } else {
                                    dewPoint = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getBme280() != null) {
                                if (response.body().getStatusSns().getBme280().getDewPoint() != null) {
                                    dewPoint = (response.body().getStatusSns().getBme280().getDewPoint());
                                } else {
                                    dewPoint = ("0.0");
                                }
                            } else {
                                dewPoint = ("0.0");
                            }

                            String pressure;
                            if (response.body().getStatusSns().getBmp280() != null) {
                                if (response.body().getStatusSns().getBmp280().getPressure() != null) {
                                    pressure = (response.body().getStatusSns().getBmp280().getPressure());
                                } else {
                                    pressure = ("0.0");
                                }
                            } else if (response.body().getStatusSns().getBme280() != null) {
                                if (response.body().getStatusSns().getBme280().getPressure() != null) {
                                    pressure = (response.body().getStatusSns().getBme280().getPressure());
                                } else {
                                    pressure = ("0.0");
                                }
                            } else {
                                pressure = ("0.0");
                            }

                            // As for THD, an offline row shows zeros, four here, for this reply
                            // and real values from the next one.
                            if ((fragment.getDevices().get(j)).getSwitchStatus().equals("offline")) {
                                reading = ("0.0" + "|" + "0.0" + "|" + "0.0" + "|" + "0.0");
                            } else {
                                // Pressure is rounded to a whole number, so "1013.25" gives
                                // "1013", while the other three values are kept as reported. The
                                // pressure must be numeric, or Double.parseDouble throws
                                // NumberFormatException.
                                reading = (reading + "|" + humidity + "|" + dewPoint + "|" + String.format("%.0f", Double.parseDouble(pressure)));
                            }
                            (fragment.getDevices().get(j)).setSwitchStatus((reading));


                        }
                        // Light-type rows copy fields from StatusSTS rather than StatusSNS. A
                        // missing field keeps the stored value, and the comparison only skips a
                        // redundant set. The row's stored dimmer must be non-null, since equals is
                        // called on it.
                        if (switchType.equals("W")) {
                            if (response.body().getStatusSts().getDimmer() != null) {
                                if (!(fragment.getDevices().get(j)).getDimmer().equals((response.body().getStatusSts().getDimmer()))) {
                                    (fragment.getDevices().get(j)).setDimmer((response.body().getStatusSts().getDimmer()));
                                }
                            }
                            // On/off state for this type comes from the generic Power field.
                            if (response.body().getStatusSts().getPower() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower()));
                                }
                            }
                        }
                        // Colour-temperature rows take CT, dimmer and power. The row's stored
                        // colour temperature must be non-null for the equals call.
                        if (switchType.equals("CT")) {
                            if (response.body().getStatusSts().getCt() != null) {
                                if (!(fragment.getDevices().get(j)).getColorTemperature().equals((response.body().getStatusSts().getCt()))) {
                                    (fragment.getDevices().get(j)).setColorTemperature((response.body().getStatusSts().getCt()));
                                }
                            }
                            if (response.body().getStatusSts().getDimmer() != null) {
                                if (!(fragment.getDevices().get(j)).getDimmer().equals((response.body().getStatusSts().getDimmer()))) {
                                    (fragment.getDevices().get(j)).setDimmer((response.body().getStatusSts().getDimmer()));
                                }
                            }
                            if (response.body().getStatusSts().getPower() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower()));
                                }
                            }
                        }
                        // RGB and RGBW rows take the HSB colour and the generic Power field. The
                        // row's stored HSB colour must be non-null for the equals call.
                        if (switchType.equals("RGB")) {
                            if (response.body().getStatusSts().getHsbColor() != null) {
                                if (!(fragment.getDevices().get(j)).getHsbColor().equals(response.body().getStatusSts().getHsbColor())) {
                                    (fragment.getDevices().get(j)).setHsbColor(response.body().getStatusSts().getHsbColor());
                                }
                            }
                            if (response.body().getStatusSts().getPower() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower()));
                                }
                            }
                        }
                        if (switchType.equals("RGBW")) {
                            if (response.body().getStatusSts().getHsbColor() != null) {
                                if (!(fragment.getDevices().get(j)).getHsbColor().equals(response.body().getStatusSts().getHsbColor())) {
                                    (fragment.getDevices().get(j)).setHsbColor(response.body().getStatusSts().getHsbColor());
                                }
                            }
                            if (response.body().getStatusSts().getPower() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower()));
                                }
                            }
                        }
                        // RGBW1 reads Power1 for on/off, while RGBW2 below reads Dimmer2 and
                        // Power2. Two rows for the same device can therefore follow separate
                        // channels.
                        if (switchType.equals("RGBW1")) {
                            if (response.body().getStatusSts().getHsbColor() != null) {
                                if (!(fragment.getDevices().get(j)).getHsbColor().equals(response.body().getStatusSts().getHsbColor())) {
                                    (fragment.getDevices().get(j)).setHsbColor(response.body().getStatusSts().getHsbColor());
                                }
                            }
                            if (response.body().getStatusSts().getPower1() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower1()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower1()));
                                }
                            }
                        }
                        if (switchType.equals("RGBW2")) {
                            if (response.body().getStatusSts().getHsbColor() != null) {
                                if (!(fragment.getDevices().get(j)).getHsbColor().equals(response.body().getStatusSts().getHsbColor())) {
                                    (fragment.getDevices().get(j)).setHsbColor(response.body().getStatusSts().getHsbColor());
                                }
                            }
                            // Dimmer2 is stored in the row's single dimmer field.
                            if (response.body().getStatusSts().getDimmer2() != null) {
                                if (!(fragment.getDevices().get(j)).getDimmer().equals(response.body().getStatusSts().getDimmer2())) {
                                    (fragment.getDevices().get(j)).setDimmer((response.body().getStatusSts().getDimmer2()));
                                }
                            }
                            if (response.body().getStatusSts().getPower2() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower2()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower2()));
                                }
                            }
                        }
                        // RGBCT copies the white level, colour temperature, HSB colour and power,
                        // each only when present.
                        if (switchType.equals("RGBCT")) {
                            if (response.body().getStatusSts().getWhite() != null) {
                                if (!(fragment.getDevices().get(j)).getWhite().equals(response.body().getStatusSts().getWhite())) {
                                    (fragment.getDevices().get(j)).setWhite(response.body().getStatusSts().getWhite());
                                }
                            }
                            if (response.body().getStatusSts().getCt() != null) {
                                if (!(fragment.getDevices().get(j)).getColorTemperature().equals((response.body().getStatusSts().getCt()))) {
                                    (fragment.getDevices().get(j)).setColorTemperature((response.body().getStatusSts().getCt()));
                                }
                            }
                            if (response.body().getStatusSts().getHsbColor() != null) {
                                if (!(fragment.getDevices().get(j)).getHsbColor().equals(response.body().getStatusSts().getHsbColor())) {
                                    (fragment.getDevices().get(j)).setHsbColor(response.body().getStatusSts().getHsbColor());
                                }
                            }
                            if (response.body().getStatusSts().getPower() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower()));
                                }
                            }
                        }

                        // WS rows track only the generic Power field.
                        if (switchType.equals("WS")) {
                            if (response.body().getStatusSts().getPower() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower()));
                                }
                            }
                        }
                        // Type "1" is tested twice. Power is copied first, and then Power1
                        // overwrites it when present, so Power1 wins when the reply holds both.
                        if (switchType.equals("1")) {
                            if (response.body().getStatusSts().getPower() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower()));
                                }
                            }
                        }
                        if (switchType.equals("1")) {
                            if (response.body().getStatusSts().getPower1() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower1()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower1()));
                                }
                            }
                        }
                        // Types "2" to "8" each copy the power field with the same number. Here
                        // type "2" reads Power2, and a missing field keeps the stored status.
                        if (switchType.equals("2")) {
                            if (response.body().getStatusSts().getPower2() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower2()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower2()));
                                }
                            }
                        }
                        // Type "3" reads Power3.
                        if (switchType.equals("3")) {
                            if (response.body().getStatusSts().getPower3() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower3()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower3()));
                                }
                            }
                        }
                        // Type "4" reads Power4.
                        if (switchType.equals("4")) {
                            if (response.body().getStatusSts().getPower4() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower4()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower4()));
                                }
                            }
                        }
                        // Type "5" reads Power5.
                        if (switchType.equals("5")) {
                            if (response.body().getStatusSts().getPower5() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower5()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower5()));
                                }
                            }
                        }
                        // Type "6" reads Power6.
                        if (switchType.equals("6")) {
                            if (response.body().getStatusSts().getPower6() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower6()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower6()));
                                }
                            }
                        }
                        // Type "7" reads Power7.
                        if (switchType.equals("7")) {
                            if (response.body().getStatusSts().getPower7() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower7()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower7()));
                                }
                            }
                        }
                        // Type "8" reads Power8.
                        if (switchType.equals("8")) {
                            if (response.body().getStatusSts().getPower8() != null) {
                                if (!(fragment.getDevices().get(j)).getSwitchStatus().equals((response.body().getStatusSts().getPower8()))) {
                                    (fragment.getDevices().get(j)).setSwitchStatus((response.body().getStatusSts().getPower8()));
                                }
                            }
                        }

                        // Runs once per matching row, inside the loop, so a device shown as
                        // several rows triggers several redraws for one reply. A row whose type
                        // matches none of the blocks above still reaches this point with its
                        // sunrise, sunset and Wi-Fi data updated.
                        fragment.getDeviceAdapter().notifyDataSetChanged();


                    }
                }

            }
        }
    }
}
