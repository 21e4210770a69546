package selrator.status.sensor;

import f.f.c.z.b;

/**
 * Temperature and Range are unparsed Strings and null when their keys are missing.
 */
public class AnalogData {

	@b("Temperature")
	private String temperature;

	@b("Range")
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
