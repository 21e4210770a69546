/*
 * Gson model of the StatusTIM section that keeps all six time fields as raw strings. Only Sunrise
 * and Sunset have getters, and Local, StartDST, EndDST and Timezone show up only in toString.
 */
package app.selrator.model;

import com.google.gson.annotations.SerializedName;

public class StatusTim {
    @SerializedName("Local")
    private String local;

    @SerializedName("StartDST")
    private String startDst;

    @SerializedName("EndDST")
    private String endDst;

    @SerializedName("Timezone")
    private String timezone;

    @SerializedName("Sunrise")
    private String sunrise;

    @SerializedName("Sunset")
    private String sunset;

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StatusTIM{Local='");
        sb.append(local).append('\'').append(", StartDST='");
        sb.append(startDst).append('\'').append(", EndDST='");
        // Timezone is the one field that toString prints without quotes.
        sb.append(endDst).append('\'').append(", Timezone=");
        sb.append(timezone);
        sb.append(", Sunrise='");
        sb.append(sunrise).append('\'').append(", Sunset='");
        sb.append(sunset).append('\'').append('}');
        return sb.toString();
    }
}
