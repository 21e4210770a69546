package selrator.status.sensor;

import f.f.c.z.b;

/**
 * Temperature, Humidity and DewPoint stay unparsed Strings, and each is null when the payload
 * omits it.
 */
public class Am2301Data {

	@b("Temperature")
	private String temperature;

	@b("Humidity")
	private String humidity;

	@b("DewPoint")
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
