/*
 * PulseTimeSender passes this callback to enqueue for its PulseTime command. Retrofit calls
 * onResponse or onFailure when the request ends, and both return without effect, so a failed send
 * is never reported.
 */
package app.devices;

import app.selrator.model.SelratorJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both response and failure are ignored; the constructor argument is not stored.
 */
public class PulseTimeCallback implements Callback<SelratorJson> {
    public PulseTimeCallback(final PulseTimeDialog.Owner owner) { }

    @Override
    public void onResponse(Call<SelratorJson> call, Response<SelratorJson> response) {

    }

    @Override
    public void onFailure(Call<SelratorJson> call, Throwable t) {

    }
}
