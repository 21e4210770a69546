package app.selrator.model;

import f.f.c.z.b;

/**
 * Top-level model holding each status section. Nothing here assigns the fields, so a section that
 * was never set stays null; check it before reading through it.
 */
public class SelratorJson {
    @b("WARNING")
    private String warning;

    @b("Status")
    private StatusGeneral status;

    @b("StatusSNS")
    private StatusSns statusSns;

    @b("StatusSTS")
    private StatusSts statusSts;

    @b("StatusNET")
    private StatusNet statusNet;

    @b("StatusTIM")
    private StatusTim statusTim;

    /**
     * Mem1 to Mem8 are eight separate string fields, each with its own getter, not an array.
     */
    @b("Mem1")
    private String mem1;

    @b("Mem2")
    private String mem2;

    @b("Mem3")
    private String mem3;

    @b("Mem4")
    private String mem4;

    @b("Mem5")
    private String mem5;

    @b("Mem6")
    private String mem6;

    @b("Mem7")
    private String mem7;

    @b("Mem8")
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

    public String getWarning() {
        return warning;
    }

    @Override
    public String toString() {
        // Nested sections print through their own toString. WARNING and the Mem values are not
        // quoted.
        return new StringBuilder("SelratorJSON{WARNING=").append(warning).append(", Status=").append(status).append(", StatusSNS=").append(statusSns).append(", StatusSTS=").append(statusSts).append(", StatusNET=").append(statusNet).append(", StatusTIM=").append(statusTim).append(", Mem1=").append(mem1).append(", Mem2=").append(mem2).append(", Mem3=").append(mem3).append(", Mem4=").append(mem4).append(", Mem5=").append(mem5).append(", Mem6=").append(mem6).append(", Mem7=").append(mem7).append(", Mem8=").append(mem8).append('}').toString();
    }
}
