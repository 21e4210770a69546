/*
 * Holds the Temperature and Range values of an ANALOG payload as Strings filled by Gson, and
 * either is null when the payload lacks its key.
 */
package selrator.status.sensor;

import com.google.gson.annotations.SerializedName;

public class AnalogData {

	@SerializedName("Temperature")
	private String temperature;

	@SerializedName("Range")
	private String range;

	public String getRange() {
		return range;
	}

	public String getTemperature() {
		return temperature;
	}

	@Override
	public String toString() {
		return "ANALOG{" +
				"Temperature='" + temperature + '\'' +
				", Range='" + range + '\'' +
				'}';
	}
}
