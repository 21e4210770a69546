/*
 * Handles the reply to a memory request from a device. For a 200 response it records the request
 * host as the fragment's currentIp, then reads mem1 to mem8 from the body for every device with
 * that ip and an "E" type. Each value becomes "0" when null or empty, is kept on the fragment's
 * mem fields and is joined with "|" into that device's memories string. The fragment's devices and
 * mem fields are shared state that this callback overwrites. A failure only refreshes currentIp,
 * using the call given at construction.
 */
package app.devices;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import app.selrator.model.SelratorJson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes mem1 to mem8 from a device response and stores them on every matching E-type device as
 * memories.
 */
public class MemoriesCallback implements Callback<SelratorJson> {
    /**
     * The fragment whose currentIp, mem1 to mem8 and devices this callback writes.
     */
    public final DeviceListFragment owner;
    /**
     * The request captured at construction. onFailure reads the host from this call, not from its
     * own argument.
     */
    public final Call call;

    public MemoriesCallback(final DeviceListFragment owner, final Call call) {
        this.owner = owner;
        this.call = call;
    }

    @Override
    public void onResponse(final Call<SelratorJson> call, final Response<SelratorJson> response) {
        // Any other status leaves every field unchanged and shows nothing.
        if (response.isSuccessful()) {
            // isSuccessful covers all 2xx codes, but only exactly 200 goes on.
            if (response.code() == 200) {

                try {
                    // currentIp holds only the host of the request URL. If the URL is malformed,
                    // the previous value stays and matching below uses it.
                    owner.currentIp = new URL(call.request().url().toString()).getHost().toString();
                } catch (MalformedURLException e) {
                    DeviceListFragment.showToast(owner, "CALL URL Malformed");
                }

                // With an empty list nothing is stored, though currentIp has already changed.
                if (owner.devices.size() > 0) {
                    // Several matching devices each get the same eight values, since all are read
                    // from one body.
                    for (int i = 0; i <= owner.devices.size() - 1; i++) {
                        // A device matches when its host equals currentIp and its switchNumber
                        // starts with "E". An empty switchNumber makes substring throw.
                        if (owner.devices.get(i).ip.equals(owner.currentIp) && owner.devices.get(i).switchNumber.substring(0, 1).equals("E")) {

                            // Both null and "" become "0", so each of the eight fields is always
                            // non-empty.
                            if (response.body().getMem1() != null) {
                                // Objects.equals compares by content, so any empty string counts
                                // as empty, not only one particular instance.
                                if (!Objects.equals(response.body().getMem1(), "")) {
                                    // The Mem values live on owner and hold whatever the last
                                    // matching device received.
                                    owner.mem1 = response.body().getMem1();

                                } else {
                                    owner.mem1 = "0";
                                }
                            } else {
                                owner.mem1 = "0";
                            }


                            // mem2 to mem8 repeat the same null and empty check; response.body()
                            // returns the same parsed object each time it is called.
                            if (response.body().getMem2() != null) {
                                if (!Objects.equals(response.body().getMem2(), "")) {
                                    owner.mem2 = response.body().getMem2();
                                } else {
                                    owner.mem2 = "0";
                                }
                            } else {
                                owner.mem2 = "0";
                            }

                            if (response.body().getMem3() != null) {
                                if (!Objects.equals(response.body().getMem3(), "")) {
                                    owner.mem3 = response.body().getMem3();
                                } else {
                                    owner.mem3 = "0";
                                }
                            } else {
                                owner.mem3 = "0";
                            }

                            if (response.body().getMem4() != null) {
                                if (!Objects.equals(response.body().getMem4(), "")) {
                                    owner.mem4 = response.body().getMem4();
                                } else {
                                    owner.mem4 = "0";
                                }
                            } else {
                                owner.mem4 = "0";
                            }

                            if (response.body().getMem5() != null) {
                                if (!Objects.equals(response.body().getMem5(), "")) {
                                    owner.mem5 = response.body().getMem5();
                                } else {
                                    owner.mem5 = "0";
                                }
                            } else {
                                owner.mem5 = "0";
                            }

                            if (response.body().getMem6() != null) {
                                if (!Objects.equals(response.body().getMem6(), "")) {
                                    owner.mem6 = response.body().getMem6();
                                } else {
                                    owner.mem6 = "0";
                                }
                            } else {
                                owner.mem6 = "0";
                            }

                            if (response.body().getMem7() != null) {
                                if (!Objects.equals(response.body().getMem7(), "")) {
                                    owner.mem7 = response.body().getMem7();
                                } else {
                                    owner.mem7 = "0";
                                }
                            } else {
                                owner.mem7 = "0";
                            }

                            // mem8 is the last field read, so after this block all eight owner
                            // fields hold values from this response.
                            if (response.body().getMem8() != null) {
                                if (!Objects.equals(response.body().getMem8(), "")) {
                                    owner.mem8 = response.body().getMem8();
                                } else {
                                    owner.mem8 = "0";
                                }
                            } else {
                                owner.mem8 = "0";
                            }

                            // Eight fields joined by "|". If mem1 is "a", mem2 is "" and the rest
                            // are null, this gives "a|0|0|0|0|0|0|0". A value that itself contains
                            // "|" adds fields.
                            owner.devices.get(i).memories = owner.mem1 + "|" + owner.mem2 + "|" + owner.mem3 + "|" + owner.mem4 + "|" + owner.mem5 + "|" + owner.mem6 + "|" + owner.mem7 + "|" + owner.mem8;

                        }
                    }
                }



            }

        }
    }

    @Override
    public void onFailure(final Call<SelratorJson> call, final Throwable t) {
        try {
            // On failure only currentIp changes; memories on the devices stay as they were.
            owner.currentIp = new URL(this.call.request().url().toString()).getHost().toString();
        } catch (final MalformedURLException e) {
            // When the stored call's URL cannot be parsed, this toast is the only effect and
            // currentIp keeps its old value.
            DeviceListFragment.showToast(owner, "CALL URL Malformed");

        }

    }
}
