/*
 * Wraps the single Temperature reading of a DS18B20 payload, kept as the String Gson reads and
 * null if the key is absent.
 */
package selrator.status.sensor;

import com.google.gson.annotations.SerializedName;

public class Ds18b20Data {

	@SerializedName("Temperature")
	private String temperature;


	public String getTemperature() {
		return temperature;
	}

	@Override
	public String toString() {
		return "DS18B20{" +
				"Temperature='" + temperature + '\'' +
				'}';
	}
}
