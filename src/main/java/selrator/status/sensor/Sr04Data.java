package selrator.status.sensor;

import com.google.gson.annotations.SerializedName;

/**
 * Distance is an unparsed String and is null when the key is absent.
 */
public class Sr04Data {

	@SerializedName("Distance")
	private String distance;

	public String getDistance() {
		return distance;
	}

	@Override
	public String toString() {
		return "SR04{" +
				"Distance='" + distance + '\'' +
				'}';
	}
}
