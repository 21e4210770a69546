/*
 * Gson model that keeps the Sensors array of a JSON reply as a raw JsonArray, returned by
 * getSensors and printed by toString.
 */
package app.lanlera;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class LanleRa {
    @SerializedName("Sensors")
    private JsonArray sensors;

    public JsonArray getSensors() {
        return sensors;
    }

    @Override
    public String toString() {
        return new StringBuilder("LANLERA{Sensors=").append(sensors).append('}').toString();
    }
}
