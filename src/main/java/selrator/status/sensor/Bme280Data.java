/*
 * Holds the Temperature, Humidity, Pressure and DewPoint readings of a BME280 payload as Strings
 * filled by Gson. Any key the payload omits leaves its getter returning null, so callers must
 * check before parsing.
 */
package selrator.status.sensor;

import com.google.gson.annotations.SerializedName;

public class Bme280Data {

	@SerializedName("Temperature")
	private String temperature;

	@SerializedName("Humidity")
	private String humidity;

	@SerializedName("Pressure")
	private String pressure;

	@SerializedName("DewPoint")
	private String dewPoint;

	public String getDewPoint() {
		return dewPoint;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getPressure() {
		return pressure;
	}

	public String getTemperature() {
		return temperature;
	}

	/**
	 * Prints DewPoint before Pressure, which is not the order the fields are declared in.
	 */
	@Override
	public String toString() {
		return "BME280{" +
				"Temperature='" + temperature + '\'' +
				", Humidity='" + humidity + '\'' +
				", DewPoint='" + dewPoint + '\'' +
				", Pressure='" + pressure + '\'' +
				'}';
	}
}
