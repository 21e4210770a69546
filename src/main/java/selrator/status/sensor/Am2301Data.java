/*
 * Holds the Temperature, Humidity and DewPoint readings of an AM2301 payload as the Strings Gson
 * reads. Callers parse the numbers themselves, and a key missing from the payload leaves its
 * getter returning null.
 */
package selrator.status.sensor;

import com.google.gson.annotations.SerializedName;

public class Am2301Data {

	@SerializedName("Temperature")
	private String temperature;

	@SerializedName("Humidity")
	private String humidity;

	@SerializedName("DewPoint")
	private String dewPoint;

	public String getDewPoint() {
		return dewPoint;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getTemperature() {
		return temperature;
	}

	@Override
	public String toString() {
		return "AM2301{" +
				"Temperature='" + temperature + '\'' +
				", Humidity='" + humidity + '\'' +
				", DewPoint='" + dewPoint + '\'' +
				'}';
	}
}
