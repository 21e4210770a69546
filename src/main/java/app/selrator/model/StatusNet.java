/*
 * Gson model of the StatusNET section, holding only the IPAddress text, which is null when the key
 * is absent.
 */
package app.selrator.model;

import com.google.gson.annotations.SerializedName;

public class StatusNet {
    @SerializedName("IPAddress")
    private String ipAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public String toString() {
        return new StringBuilder("StatusNET{IPAddress='").append(ipAddress).append('\'').append('}').toString();
    }
}
