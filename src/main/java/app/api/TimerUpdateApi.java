/*
 * Retrofit interface whose target device comes from the builder's base URL. Only the reply type
 * tells it apart from the other cm interfaces.
 */
package app.api;

import selrator.status.timer.TimerBank;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Same "cm" command call, with the reply parsed as TimerBank.
 */
public interface TimerUpdateApi {

    /**
     * The request goes out only when the returned Call is enqueued or executed, and each Call runs
     * once.
     */
    @GET("cm")
    Call<TimerBank> sendCommand(
            @Query("cmnd") String cmnd,
            @Query("user") String user,
            @Query("password") String password
    );
}
