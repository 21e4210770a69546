package selrator.status.sensor;

import f.f.c.z.b;

/**
 * Has the same four String fields as Bme280Data, Humidity included. Each stays null if its key is
 * missing.
 */
public class Bmp280Data {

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
		return "BMP280{" +
				"Temperature='" + temperature + '\'' +
				", Humidity='" + humidity + '\'' +
				", DewPoint='" + dewPoint + '\'' +
				", Pressure='" + pressure + '\'' +
				'}';
	}
}
