/*
 * The device comes from the base URL given to the Retrofit builder. DeviceListFragment builds a
 * client per host with it to send STATUS, MEM and FriendlyName commands.
 */
package app.api;

import app.selrator.model.SelratorJson;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Sends one command to "cm" with user and password as query parameters; the reply is parsed as
 * SelratorJson.
 */
public interface StatusApi {
    /**
     * Nothing is sent until the returned Call is enqueued or executed; each Call can run once.
     */
    @GET("cm")
    Call<SelratorJson> sendCommand(
            @Query("cmnd") String cmnd,
            @Query("user") String user,
            @Query("password") String password
    );
}
