/*
 * Holds a parsed power-state payload. Gson fills each field from the JSON key named in its
 * @SerializedName, and the getters return those values unchanged. A key missing from the payload
 * leaves its field null, so callers must null-check each getter. POWER and POWER1 through POWER8
 * are separate keys, and no field falls back to another: a payload holding only POWER1 leaves
 * getPower() null.
 */
package app.selrator.model;

import com.google.gson.annotations.SerializedName;

public class PowerStatus {

	@SerializedName("POWER")
	private String power;

	@SerializedName("POWER1")
	private String power1;

	@SerializedName("POWER2")
	private String power2;

	@SerializedName("POWER3")
	private String power3;

	@SerializedName("POWER4")
	private String power4;

	@SerializedName("POWER5")
	private String power5;

	@SerializedName("POWER6")
	private String power6;

	@SerializedName("POWER7")
	private String power7;

	@SerializedName("POWER8")
	private String power8;

	/**
	 * Kept as a String, so a numeric FanSpeed in the JSON arrives as its text form, e.g. 2 becomes
	 * "2", and callers parse it themselves.
	 */
	@SerializedName("FanSpeed")
	private String fanSpeed;

	public String getFanSpeed() {
		return fanSpeed;
	}

	public String getPower() {
		return power;
	}

	public String getPower1() {
		return power1;
	}

	public String getPower2() {
		return power2;
	}

	public String getPower3() {
		return power3;
	}

	public String getPower4() {
		return power4;
	}

	public String getPower5() {
		return power5;
	}

	public String getPower6() {
		return power6;
	}

	public String getPower7() {
		return power7;
	}

	public String getPower8() {
		return power8;
	}

	/**
	 * A null field prints as null inside the quotes, e.g. POWER3='null', so the log alone doesn't
	 * separate a missing key from a literal "null" string.
	 */
	@Override
	public String toString() {
		// The log label is SelratorPOWER rather than the class name, so search logs for that label.
		return "SelratorPOWER{" +
				"POWER='" + power + '\'' +
				", POWER1='" + power1 + '\'' +
				", POWER2='" + power2 + '\'' +
				", POWER3='" + power3 + '\'' +
				", POWER4='" + power4 + '\'' +
				", POWER5='" + power5 + '\'' +
				", POWER6='" + power6 + '\'' +
				", POWER7='" + power7 + '\'' +
				", POWER8='" + power8 + '\'' +
				", FanSpeed='" + fanSpeed + '\'' +
				'}';
	}
}
