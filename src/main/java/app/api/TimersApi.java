/*
 * Retrofit interface that points at whichever device the builder's base URL names. It differs from
 * its siblings only in the type Gson fills.
 */
package app.api;

import selrator.status.timer.Timers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Same "cm" command call, with the reply parsed as Timers.
 */
public interface TimersApi {

    /**
     * The returned Call does nothing until it is enqueued or executed, and it cannot be reused
     * after that.
     */
    @GET("cm")
    Call<Timers> sendCommand(
            @Query("cmnd") String cmnd,
            @Query("user") String user,
            @Query("password") String password
    );
}
