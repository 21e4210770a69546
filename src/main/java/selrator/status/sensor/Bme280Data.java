package selrator.status.sensor;

import f.f.c.z.b;

/**
 * All four readings stay Strings. toString lists DewPoint before Pressure, unlike the field order.
 */
public class Bme280Data {

	@b("Temperature")
	private String temperature;

	@b("Humidity")
	private String humidity;

	@b("Pressure")
	private String pressure;

	@b("DewPoint")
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
