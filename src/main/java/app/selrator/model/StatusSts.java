/*
 * Gson model of the StatusSTS state section. It covers relay states POWER and POWER1 to POWER8,
 * fan speed, a nested Wifi object, and light settings such as dimmers, colours, channels, white
 * level, colour temperature and width. Everything is kept as the strings the JSON carries, except
 * Channel, which is a list, and Wifi. Missing keys leave their fields null, so which relay fields
 * are set depends on the reply.
 */
package app.selrator.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StatusSts {

    /**
     * POWER without a number is a separate key from POWER1; Gson fills whichever ones the reply
     * contains and leaves the rest null.
     */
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
     * FanSpeed is held as text; nothing here turns it into a number.
     */
    @SerializedName("FanSpeed")
    private String fanSpeed;

    /**
     * WifiStatus has no import, so it resolves to a class in this same package.
     */
    @SerializedName("Wifi")
    private WifiStatus wifi;

    /**
     * Dimmer, Dimmer1 and Dimmer2 are separate keys, each null unless the reply sends it.
     */
    @SerializedName("Dimmer")
    private String dimmer;

    /**
     * Scheme has no getter; it appears only in toString.
     */
    @SerializedName("Dimmer1")
    private String dimmer1;

    public String getDimmer1() {
        return dimmer1;
    }

    @SerializedName("Dimmer2")
    private String dimmer2;

    @SerializedName("HSBColor")
    private String hsbColor;

    @SerializedName("Color")
    private String color;

    @SerializedName("White")
    private String white;

    /**
     * Channel is the only list field; Gson builds it from a JSON array, keeping each element as a
     * String.
     */
    @SerializedName("Channel")
    private ArrayList<String> channel;

    @SerializedName("Scheme")
    private String scheme;

    @SerializedName("CT")
    private String ct;

    @SerializedName("Width")
    private String width;

    public String getCt() {
        return ct;
    }

    public ArrayList<String> getChannel() {
        return channel;
    }

    public String getColor() {
        return color;
    }

    public String getDimmer() {
        return dimmer;
    }

    public String getDimmer2() {
        return dimmer2;
    }

    public String getFanSpeed() {
        return fanSpeed;
    }

    public String getHsbColor() {
        return hsbColor;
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

    public String getWhite() {
        return white;
    }

    public String getWidth() {
        return width;
    }

    public WifiStatus getWifi() {
        return wifi;
    }

    @Override
    public String toString() {
        // Every string field is printed in quotes, while Wifi and Channel print through their own
        // toString without quotes; a missing string field shows as 'null'.
        final StringBuilder sb = new StringBuilder("StatusSTS{POWER='");
        sb.append(power).append('\'').append(", POWER1='");
        sb.append(power1).append('\'').append(", POWER2='");
        sb.append(power2).append('\'').append(", POWER3='");
        sb.append(power3).append('\'').append(", POWER4='");
        sb.append(power4).append('\'').append(", POWER5='");
        sb.append(power5).append('\'').append(", POWER6='");
        sb.append(power6).append('\'').append(", POWER7='");
        sb.append(power7).append('\'').append(", POWER8='");
        sb.append(power8).append('\'').append(", FanSpeed='");
        sb.append(fanSpeed).append('\'').append(", Wifi=");
        sb.append(wifi);
        sb.append(", Dimmer='");
        sb.append(dimmer).append('\'').append(", Dimmer1='");
        sb.append(dimmer1).append('\'').append(", Dimmer2='");
        sb.append(dimmer2).append('\'').append(", HSBColor='");
        sb.append(hsbColor).append('\'').append(", Color='");
        sb.append(color).append('\'').append(", White='");
        sb.append(white).append('\'').append(", Channel=");
        sb.append(channel);
        sb.append(", Scheme='");
        sb.append(scheme).append('\'').append(", CT='");
        sb.append(ct).append('\'').append(", Width='");
        sb.append(width).append('\'').append('}');
        return sb.toString();
    }
}
