package selrator.status.sensor;

import f.f.c.z.b;

/**
 * Temperature, Humidity and DewPoint stay unparsed Strings, and each is null when the payload
 * omits it.
 */
public class Dht11Data {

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
		return "DHT11{" +
				"Temperature='" + temperature + '\'' +
				", Humidity='" + humidity + '\'' +
				", DewPoint='" + dewPoint + '\'' +
				'}';
	}
}
