/*
 * Retrofit builds the request from the base URL the caller set, so one interface serves every
 * device. DeviceListFragment uses it for toggle and group power commands.
 */
package app.api;

import app.selrator.model.PowerStatus;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Same "cm" command call as StatusApi, but the reply is parsed as PowerStatus.
 */
public interface PowerApi {
    /**
     * Retrofit URL-encodes each query value, so spaces in a command such as POWER TOGGLE reach the
     * device encoded.
     */
    @GET("cm")
    Call<PowerStatus> sendCommand(
            @Query("cmnd") String cmnd,
            @Query("user") String user,
            @Query("password") String password
    );
}
