package selrator.status.sensor;

import com.google.gson.annotations.SerializedName;

/**
 * Temperature, Humidity and DewPoint stay unparsed Strings, and each is null when the payload
 * omits it.
 */
public class Htu21Data {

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
		return "HTU21{" +
				"Temperature='" + temperature + '\'' +
				", Humidity='" + humidity + '\'' +
				", DewPoint='" + dewPoint + '\'' +
				'}';
	}
}
