/*
 * Carries the four readings A0 to A3 of one ADS1115 payload. Gson maps each key to the channel
 * field with the same digit. Readings stay Strings, and any channel the payload omits is null.
 */
package selrator.status.sensor;

import com.google.gson.annotations.SerializedName;

public class Ads1115Data {

	@SerializedName("A0")
	private String channel0;

	@SerializedName("A1")
	private String channel1;

	@SerializedName("A2")
	private String channel2;

	@SerializedName("A3")
	private String channel3;


	public String getChannel0() {
		return channel0;
	}

	public String getChannel1() {
		return channel1;
	}

	public String getChannel2() {
		return channel2;
	}

	public String getChannel3() {
		return channel3;
	}

	/**
	 * Labels follow the JSON keys A0 to A3 rather than the field names, so the log matches the raw
	 * payload.
	 */
	@Override
	public String toString() {
		return "ADS1115{" +
				"A0='" + channel0 + '\'' +
				", A1='" + channel1 + '\'' +
				", A2='" + channel2 + '\'' +
				", A3='" + channel3 + '\'' +
				'}';
	}
}
