/*
 * Gson model of the StatusSNS sensor section. Each known sensor key binds to its own data class,
 * and a few plain readings are kept as strings. A sensor the reply does not include leaves its
 * field null, so callers test each getter's result before reading it. The mapping accepts an
 * unnumbered DS18B20 key and the numbered keys DS18B20-1 to DS18B20-5, all bound to Ds18b20Data.
 * The string readings Distance, Temperature, Humidity, Light, Noise, AirQuality and TempUnit have
 * no getters and appear only in toString.
 */
package app.selrator.model;

import selrator.status.sensor.Ads1115Data;
import selrator.status.sensor.Am2301Data;
import selrator.status.sensor.AnalogData;
import selrator.status.sensor.Bh1750Data;
import selrator.status.sensor.Bme280Data;
import selrator.status.sensor.Bmp280Data;
import selrator.status.sensor.Dht11Data;
import selrator.status.sensor.Ds18b20Data;
import selrator.status.sensor.EnergyData;
import selrator.status.sensor.Htu21Data;
import selrator.status.sensor.Si7021Data;
import selrator.status.sensor.Sr04Data;
import com.google.gson.annotations.SerializedName;

public class StatusSns {
    @SerializedName("ENERGY")
    private EnergyData energy;

    @SerializedName("ANALOG")
    private AnalogData analog;

    @SerializedName("ADS1115")
    private Ads1115Data ads1115;

    @SerializedName("DS18B20")
    private Ds18b20Data ds18b20;

    /**
     * Hyphenated JSON keys can't be Java names, so the annotation maps DS18B20-1 onto ds18b20_1;
     * the same holds through DS18B20-5.
     */
    @SerializedName("DS18B20-1")
    private Ds18b20Data ds18b20_1;

    @SerializedName("DS18B20-2")
    private Ds18b20Data ds18b20_2;

    @SerializedName("DS18B20-3")
    private Ds18b20Data ds18b20_3;

    @SerializedName("DS18B20-4")
    private Ds18b20Data ds18b20_4;

    @SerializedName("DS18B20-5")
    private Ds18b20Data ds18b20_5;

    @SerializedName("AM2301")
    private Am2301Data am2301;

    @SerializedName("DHT11")
    private Dht11Data dht11;

    @SerializedName("SI7021")
    private Si7021Data si7021;

    @SerializedName("BMP280")
    private Bmp280Data bmp280;

    @SerializedName("BME280")
    private Bme280Data bme280;

    @SerializedName("BH1750")
    private Bh1750Data bh1750;

    @SerializedName("HTU21")
    private Htu21Data htu21;

    @SerializedName("SR04")
    private Sr04Data sr04;

    /**
     * Distance is a top-level string of this section, separate from the SR04 object above.
     */
    @SerializedName("Distance")
    private String distance;

    @SerializedName("Temperature")
    private String temperature;

    @SerializedName("Humidity")
    private String humidity;

    @SerializedName("Light")
    private String light;

    @SerializedName("Noise")
    private String noise;

    @SerializedName("AirQuality")
    private String airQuality;

    /**
     * TempUnit is stored as sent; this class converts no temperatures.
     */
    @SerializedName("TempUnit")
    private String tempUnit;

    public Ads1115Data getAds1115() {
        return ads1115;
    }

    public Am2301Data getAm2301() {
        return am2301;
    }

    public AnalogData getAnalog() {
        return analog;
    }

    public Bh1750Data getBh1750() {
        return bh1750;
    }

    public Bme280Data getBme280() {
        return bme280;
    }

    public Bmp280Data getBmp280() {
        return bmp280;
    }

    public Dht11Data getDht11() {
        return dht11;
    }

    public Ds18b20Data getDs18b20_1() {
        return ds18b20_1;
    }

    public Ds18b20Data getDs18b20_2() {
        return ds18b20_2;
    }

    public Ds18b20Data getDs18b20_3() {
        return ds18b20_3;
    }

    public Ds18b20Data getDs18b20_4() {
        return ds18b20_4;
    }

    public Ds18b20Data getDs18b20_5() {
        return ds18b20_5;
    }

    public Ds18b20Data getDs18b20() {
        return ds18b20;
    }

    public EnergyData getEnergy() {
        return energy;
    }

    public Htu21Data getHtu21() {
        return htu21;
    }

    public Si7021Data getSi7021() {
        return si7021;
    }

    public Sr04Data getSr04() {
        return sr04;
    }

    @Override
    public String toString() {
        // Numbered sensors are labelled with underscores (DS18B20_1) rather than the hyphens of
        // the JSON keys. Only the string fields are quoted, while sensor objects print through
        // their own toString.
        final StringBuilder sb = new StringBuilder("StatusSNS{ENERGY=");
        sb.append(energy);
        sb.append(", ANALOG=");
        sb.append(analog);
        sb.append(", ADS1115=");
        sb.append(ads1115);
        sb.append(", DS18B20=");
        sb.append(ds18b20);
        sb.append(", DS18B20_1=");
        sb.append(ds18b20_1);
        sb.append(", DS18B20_2=");
        sb.append(ds18b20_2);
        sb.append(", DS18B20_3=");
        sb.append(ds18b20_3);
        sb.append(", DS18B20_4=");
        sb.append(ds18b20_4);
        sb.append(", DS18B20_5=");
        sb.append(ds18b20_5);
        sb.append(", AM2301=");
        sb.append(am2301);
        sb.append(", DHT11=");
        sb.append(dht11);
        sb.append(", SI7021=");
        sb.append(si7021);
        sb.append(", BMP280=");
        sb.append(bmp280);
        sb.append(", BME280=");
        sb.append(bme280);
        sb.append(", BH1750=");
        sb.append(bh1750);
        sb.append(", HTU21=");
        sb.append(htu21);
        sb.append(", SR04=");
        sb.append(sr04);
        // A null string field appends as null inside the quotes, so a missing Distance prints as
        // Distance='null'.
        sb.append(", Distance='");
        sb.append(distance).append('\'').append(", Temperature='");
        sb.append(temperature).append('\'').append(", Humidity='");
        sb.append(humidity).append('\'').append(", Light='");
        sb.append(light).append('\'').append(", Noise='");
        sb.append(noise).append('\'').append(", AirQuality='");
        sb.append(airQuality).append('\'').append(", TempUnit='");
        sb.append(tempUnit).append('\'').append('}');
        return sb.toString();
    }
}
