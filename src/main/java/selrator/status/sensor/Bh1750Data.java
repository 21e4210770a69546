/*
 * Wraps the single Illuminance value of a BH1750 payload, kept as the String Gson reads and null
 * if the key is absent.
 */
package selrator.status.sensor;

import com.google.gson.annotations.SerializedName;

public class Bh1750Data {

	@SerializedName("Illuminance")
	private String illuminance;

	public String getIlluminance() {
		return illuminance;
	}

	@Override
	public String toString() {
		return "BH1750{" +
				"Illuminance='" + illuminance + '\'' +
				'}';
	}
}
