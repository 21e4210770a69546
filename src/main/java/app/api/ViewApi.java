/*
 * Declares a Retrofit GET on the relative path "json" with a "view" query parameter, returning a
 * LanleRa.
 */
package app.api;

import app.lanlera.LanleRa;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ViewApi {
    @GET("json")
    Call<LanleRa> fetchView(@Query("view") String view);

}
