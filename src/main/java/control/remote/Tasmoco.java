/*
 * Two static helpers with no shared state. sendCommand builds a Retrofit StatusApi for one device
 * and queues a command; colorToHsb converts an Android colour int to fractions.
 */
package control.remote;

import android.graphics.Color;

import app.api.StatusApi;
import app.devices.ResponseCallback;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the light sliders' commands to a device and converts a picked colour to HSB.
 */
public class Tasmoco {

    /**
     * Queues "http://ip:port/cm?cmnd=...&user=...&password=..."; the call runs off the UI thread
     * and its reply is dropped.
     */
    public static void sendCommand(String cmnd, String ip, String port, String user, String password) {
        String url = "http://" + ip + ":" + port + "/";
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        StatusApi statusApi = retrofitBuilder.build().create(StatusApi.class);
        statusApi.sendCommand(cmnd, user, password).enqueue(new ResponseCallback());
    }

    /**
     * Returns {hue / 360, saturation, brightness}, each from 0 to 1.
     */
    public static float[] colorToHsb(int argb) {
        float[] hsv = new float[3];
        // colorToHSV gives hue in degrees from 0 to 360 and ignores alpha; e.g. pure blue gives
        // 240, returned as about 0.667.
        Color.colorToHSV(argb, hsv);
        hsv[0] = hsv[0] / 360f;
        return hsv;
    }
}
