package selrator.status.sensor;

import f.f.c.z.b;

/**
 * Total, Yesterday, Today and Voltage are Strings. Power, Factor and Current are Object, so their
 * runtime type follows whatever the payload held.
 */
public class EnergyData {

	@b("Total")
	private String total;

	@b("Yesterday")
	private String yesterday;

	@b("Today")
	private String today;

	@b("Power")
	private Object power;

	@b("Factor")
	private Object factor;

	@b("Voltage")
	private String voltage;

	@b("Current")
	private Object current;

	/**
	 * Check the runtime type before casting these three. toString prints them without quotes.
	 */
	public Object getCurrent() {
		return current;
	}

	public Object getFactor() {
		return factor;
	}

	public Object getPower() {
		return power;
	}

	public String getToday() {
		return today;
	}

	public String getTotal() {
		return total;
	}

	public String getVoltage() {
		return voltage;
	}

	public String getYesterday() {
		return yesterday;
	}

	@Override
	public String toString() {
		return "ENERGY{" +
				"Total='" + total + '\'' +
				", Yesterday='" + yesterday + '\'' +
				", Today='" + today + '\'' +
				", Power=" + power +
				", Factor=" + factor +
				", Voltage='" + voltage + '\'' +
				", Current=" + current +
				'}';
	}
}
