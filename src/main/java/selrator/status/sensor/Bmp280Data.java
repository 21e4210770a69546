/*
 * Holds the Temperature, Humidity, Pressure and DewPoint readings of a BMP280 payload as Strings
 * filled by Gson. A payload without Humidity or DewPoint leaves those getters null, so callers
 * must check each value before parsing it.
 */
package selrator.status.sensor;

import com.google.gson.annotations.SerializedName;

public class Bmp280Data {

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
		return "BMP280{" +
				"Temperature='" + temperature + '\'' +
				", Humidity='" + humidity + '\'' +
				", DewPoint='" + dewPoint + '\'' +
				", Pressure='" + pressure + '\'' +
				'}';
	}
}
