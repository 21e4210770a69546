package app.selrator.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import selrator.status.timer.TimerBank;
import selrator.status.timer.Timers;

/** Device replies as the app's Retrofit converter turns them into its models. */
@RunWith(RobolectricTestRunner.class)
public class ReplyParseTest {
    private static <T> T parse(Class<T> type, String json) throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.2/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.<T>responseBodyConverter(type, new Annotation[0])
                .convert(ResponseBody.create(MediaType.get("application/json"), json));
    }

    @Test
    public void status0ReplyGivesTheValuesTheAppReads() throws Exception {
        SelratorJson reply = parse(SelratorJson.class, "{\"Status\":{\"FriendlyName\":[\"Lamp\",\"Pump\"]},"
                + "\"StatusNET\":{\"IPAddress\":\"127.0.0.2\"},\"StatusTIM\":{\"Sunrise\":\"06:10\",\"Sunset\":\"20:15\"},"
                + "\"StatusSTS\":{\"POWER1\":\"ON\",\"POWER2\":\"OFF\",\"Dimmer1\":40,\"Wifi\":{\"RSSI\":80,\"Channel\":6}},"
                + "\"StatusSNS\":{\"ENERGY\":{\"Total\":12.345,\"Yesterday\":1.234,\"Today\":0.500,\"Power\":[42,7],"
                + "\"ApparentPower\":[44,8],\"Factor\":0.95,\"Voltage\":[230,231],\"Current\":0.183},"
                + "\"DS18B20\":{\"Temperature\":21.5},\"AM2301\":{\"Temperature\":21.5,\"Humidity\":45.0,\"DewPoint\":9.2}}}");
        assertEquals(Arrays.asList("Lamp", "Pump"), reply.getStatus().getFriendlyName());
        assertEquals("127.0.0.2", reply.getStatusNet().getIpAddress());
        assertEquals("20:15", reply.getStatusTim().getSunset());
        assertEquals("ON", reply.getStatusSts().getPower1());
        assertEquals("OFF", reply.getStatusSts().getPower2());
        assertEquals("40", reply.getStatusSts().getDimmer1());
        assertEquals("80", reply.getStatusSts().getWifi().getRssi());
        assertEquals("1.234", reply.getStatusSns().getEnergy().getYesterday());
        assertEquals("12.345", reply.getStatusSns().getEnergy().getTotal());
        // two-channel values arrive as lists, which the scan and the poll cast
        assertEquals(2, ((List<?>) reply.getStatusSns().getEnergy().getVoltage()).size());
        assertEquals(2, ((List<?>) reply.getStatusSns().getEnergy().getApparentPower()).size());
        assertEquals("21.5", reply.getStatusSns().getDs18b20().getTemperature());
        assertEquals("45.0", reply.getStatusSns().getAm2301().getHumidity());
        assertNull(reply.getError());
    }

    @Test
    public void warningReplyIsAnError() throws Exception {
        SelratorJson reply = parse(SelratorJson.class, "{\"WARNING\":\"Need user=<username>&password=<password>\"}");
        assertEquals(reply.getWarning(), reply.getError());
        assertNull(reply.getStatusSts());
    }

    @Test
    public void timersReplyInBanksAndTheTimerEcho() throws Exception {
        String timer = "{\"Enable\":1,\"Mode\":0,\"Time\":\"07:30\",\"Window\":0,\"Days\":\"0111110\",\"Repeat\":1,\"Output\":1,\"Action\":1}";
        StringBuilder json = new StringBuilder("{\"Timers\":\"ON\"");
        for (int bank = 1; bank <= 4; bank++) {
            json.append(",\"Timers").append(bank).append("\":{");
            for (int n = bank * 4 - 3; n <= bank * 4; n++) {
                json.append(n % 4 == 1 ? "" : ",").append("\"Timer").append(n).append("\":")
                        .append(n == 6 ? timer.replace("07:30", "18:45").replace("\"Action\":1", "\"Action\":2") : timer);
            }
            json.append('}');
        }
        Timers timers = parse(Timers.class, json.append('}').toString());
        assertEquals("ON", timers.getLabel());
        assertEquals("07:30", timers.getTimers1().getTimer1().getTime());
        assertEquals("18:45", timers.getTimers2().getTimer6().getTime());
        assertEquals(Integer.valueOf(2), timers.getTimers2().getTimer6().getAction());
        assertEquals("0111110", timers.getTimers4().getTimer16().getDays());

        TimerBank echo = parse(TimerBank.class, "{\"Timer5\":" + timer + "}");
        assertEquals("07:30", echo.getResult().getTime());
        assertNull(parse(TimerBank.class, "{\"Command\":\"Unknown\"}").getResult());
    }
}
