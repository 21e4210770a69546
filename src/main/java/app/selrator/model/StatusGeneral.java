/*
 * Gson model of the Status section; FriendlyName is typed as Object, so Gson accepts any JSON
 * value for it, such as a string or an array.
 */
package app.selrator.model;

import com.google.gson.annotations.SerializedName;

public class StatusGeneral {
    @SerializedName("FriendlyName")
    private Object friendlyName;

    public Object getFriendlyName() {
        return friendlyName;
    }

    @Override
    public String toString() {
        return new StringBuilder("Status{FriendlyName=").append(friendlyName).append('}').toString();
    }
}
