/*
 * Handles the asynchronous Retrofit reply to a SelratorJson query. It acts only on an HTTP 200
 * body without a warning, checking switch1, switch2 and switch3 in turn, and does nothing on
 * failure.
 */
package app.devices;

import java.util.Objects;

import app.selrator.model.SelratorJson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QueryResultCallback implements Callback<SelratorJson> {
    public final DeviceListFragment owner;

    public QueryResultCallback(final DeviceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<SelratorJson> call, Response<SelratorJson> response) {
        // The body and getResult() are read without null checks, so a 200 reply with an empty body
        // or result throws NullPointerException. Any other status or a non-null warning skips all
        // three checks.
        if (response.code() == 200 && response.body().getWarning() == null) {
            if (response.body().getResult().getSwitch1() != null) {
                final DeviceListFragment target = this.owner;
                response.body().getResult().getSwitch1();
                // owner is null-checked only when the matching switch value is non-null, and a
                // null owner throws here.
                Objects.requireNonNull(target);
            }
            if (response.body().getResult().getSwitch2() != null) {
                final DeviceListFragment target = this.owner;
                response.body().getResult().getSwitch2();
                Objects.requireNonNull(target);
            }
            if (response.body().getResult().getSwitch3() != null) {
                final DeviceListFragment target = this.owner;
                response.body().getResult().getSwitch3();
                Objects.requireNonNull(target);
            }
        }
    }

    @Override
    public void onFailure(Call<SelratorJson> call, Throwable t) {
    }

}
