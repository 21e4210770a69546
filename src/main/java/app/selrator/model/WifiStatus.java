package app.selrator.model;

import f.f.c.z.b;

/**
 * RSSI and Channel arrive as Strings, so callers parse them and must handle null.
 */
public class WifiStatus {

	@b("RSSI")
	private String rssi;

	@b("Channel")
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
