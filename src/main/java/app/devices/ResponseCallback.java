/*
 * Retrofit callback for a SelratorJson request whose success and failure handlers both return
 * without using the response or the error.
 */
package app.devices;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.selrator.model.SelratorJson;

public class ResponseCallback implements Callback<SelratorJson> {
    @Override
    public void onResponse(Call<SelratorJson> call, Response<SelratorJson> response) {
    }

    @Override
    public void onFailure(Call<SelratorJson> call, Throwable t) {
    }
}
