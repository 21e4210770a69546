/*
 * Gson model for a device status reply. Each field binds to the JSON key named in its annotation,
 * and the Status, StatusSNS, StatusSTS, StatusNET and StatusTIM sections map onto their own model
 * classes. A key absent from a reply leaves its field null, so callers must check what each getter
 * returns. Fields are filled only by deserialization; the class has no setters. toString prints
 * every field except the three switch values.
 */
package app.selrator.model;

import com.google.gson.annotations.SerializedName;

public class SelratorJson {
    @SerializedName("WARNING")
    private String warning;

    @SerializedName("Status")
    private StatusGeneral status;

    @SerializedName("StatusSNS")
    private StatusSns statusSns;

    @SerializedName("StatusSTS")
    private StatusSts statusSts;

    @SerializedName("StatusNET")
    private StatusNet statusNet;

    @SerializedName("StatusTIM")
    private StatusTim statusTim;

    /**
     * Mem1 to Mem8 are kept as raw strings; nothing here parses them.
     */
    @SerializedName("Mem1")
    private String mem1;

    @SerializedName("Mem2")
    private String mem2;

    @SerializedName("Mem3")
    private String mem3;

    @SerializedName("Mem4")
    private String mem4;

    @SerializedName("Mem5")
    private String mem5;

    @SerializedName("Mem6")
    private String mem6;

    @SerializedName("Mem7")
    private String mem7;

    @SerializedName("Mem8")
    private String mem8;

    public String getMem1() {
        return mem1;
    }

    public String getMem2() {
        return mem2;
    }

    public String getMem3() {
        return mem3;
    }

    public String getMem4() {
        return mem4;
    }

    public String getMem5() {
        return mem5;
    }

    public String getMem6() {
        return mem6;
    }

    public String getMem7() {
        return mem7;
    }

    public String getMem8() {
        return mem8;
    }

    public StatusGeneral getStatus() {
        return status;
    }

    public StatusNet getStatusNet() {
        return statusNet;
    }

    public StatusSns getStatusSns() {
        return statusSns;
    }

    public StatusSts getStatusSts() {
        return statusSts;
    }

    public StatusTim getStatusTim() {
        return statusTim;
    }

    /**
     * Switch1 to Switch3 are top-level keys of the reply, read beside the status sections rather
     * than from inside any of them, and toString leaves them out.
     */
    @SerializedName("Switch1")
    private String switch1;

    @SerializedName("Switch2")
    private String switch2;

    @SerializedName("Switch3")
    private String switch3;

    /** The reply itself holds the switch values. */
    public SelratorJson getResult() {
        // Returns the same instance, so getResult().getSwitch1() and getSwitch1() read the same
        // field.
        return this;
    }

    public String getSwitch1() {
        return switch1;
    }

    public String getSwitch2() {
        return switch2;
    }

    public String getSwitch3() {
        return switch3;
    }

    public String getWarning() {
        return warning;
    }

    @Override
    public String toString() {
        return new StringBuilder("SelratorJSON{WARNING=").append(warning).append(", Status=").append(status).append(", StatusSNS=").append(statusSns).append(", StatusSTS=").append(statusSts).append(", StatusNET=").append(statusNet).append(", StatusTIM=").append(statusTim).append(", Mem1=").append(mem1).append(", Mem2=").append(mem2).append(", Mem3=").append(mem3).append(", Mem4=").append(mem4).append(", Mem5=").append(mem5).append(", Mem6=").append(mem6).append(", Mem7=").append(mem7).append(", Mem8=").append(mem8).append('}').toString();
    }
}
