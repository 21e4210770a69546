/*
 * Holds one energy-meter payload as Gson reads it, and each getter returns its field unchanged.
 * Any key the payload omits leaves its getter returning null, so callers must check the value and,
 * for the Object fields, its type before use.
 */
package selrator.status.sensor;

import com.google.gson.annotations.SerializedName;

/**
 * Total, Yesterday and Today are Strings. Power, Factor, Voltage and Current are Object, so their
 * runtime type follows whatever the payload held.
 */
public class EnergyData {

	@SerializedName("Total")
	private String total;

	@SerializedName("Yesterday")
	private String yesterday;

	@SerializedName("Today")
	private String today;

	/**
	 * Because the field is Object, Gson reads a JSON number as a Double and an array as a List.
	 * For example, 12 arrives as 12.0, so callers must test the type before casting.
	 */
	@SerializedName("Power")
	private Object power;

	@SerializedName("Factor")
	private Object factor;

	@SerializedName("Voltage")
	private Object voltage;

	@SerializedName("Current")
	private Object current;

	@SerializedName("ApparentPower")
	private Object apparentPower;

	@SerializedName("Consumption")
	private Object consumption;

	public Object getApparentPower() {
		return apparentPower;
	}

	public Object getConsumption() {
		return consumption;
	}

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

	public Object getVoltage() {
		return voltage;
	}

	public String getYesterday() {
		return yesterday;
	}

	/**
	 * Power, Factor and Current print without quotes, so a Double shows as 12.0 and a List as
	 * bracketed values. Voltage is wrapped in quotes whatever its type.
	 */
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
