/*
 * Holds the RSSI and Channel values of a Wi-Fi status payload as Strings filled by Gson, and each
 * is null when its key is absent.
 */
package app.selrator.model;

import com.google.gson.annotations.SerializedName;

public class WifiStatus {

	@SerializedName("RSSI")
	private String rssi;

	@SerializedName("Channel")
	private String channel;

	public String getChannel() {
		return channel;
	}

	public String getRssi() {
		return rssi;
	}

	@Override
	public String toString() {
		return "Wifi{" +
				"RSSI='" + rssi + '\'' +
				", Channel='" + channel + '\'' +
				'}';
	}
}
