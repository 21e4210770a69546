/*
 * Holds one device's connection details, switch and group settings, status readings and light
 * values as public String or Integer fields. The 22-argument constructor fills every field,
 * getters read them, and only some fields have setters, so the rest change through direct field
 * access. Instances are ordered by name through compareTo, and toString prints every field for
 * logging.
 */
package app.devices;

public class DeviceModel implements Comparable{
    public Integer id;
    public String ip;
    public String port;
    public String name;
    public String user;
    public String password;
    public String switchNumber;
    public String switchGroup;
    public String switchStatus;
    /**
     * Boxed Integers, so wifiRssi and wifiChannel, like id, can hold null; toString then prints
     * null.
     */
    public Integer wifiRssi;
    public Integer wifiChannel;
    public String sunrise;
    public String sunset;
    /**
     * One character per scene: '1' on, '0' off, '-' unset. SceneDeviceAdapter indexes it by scene
     * number and fills ten '-' when null.
     */
    public String sceneStates;
    public String powerUsage;

    public String memories;
    public String powerTotal;
    public String deviceSort;
    public String dimmer;
    public String hsbColor;
    public String colorTemperature;
    public String white;

    /**
     * Parameters map one-to-one onto fields in declaration order, with renames such as pwrd to
     * password, sw_No to switchNumber, scenes to sceneStates, mems to memories, dev_sort to
     * deviceSort and CT to colorTemperature. No value is checked.
     */
    public DeviceModel(Integer ID, String IP, String port, String name,String user, String pwrd, String sw_No, String sw_group,
                       String sw_stat, Integer wifi_rssi, Integer wifi_chan, String sunrise, String sunset, String scenes,
                       String power_usage, String mems, String power_total, String dev_sort, String dimmer,
                       String HSBcolor, String CT, String White) {
        this.id = ID;
        this.ip = IP;
        this.port = port;
        this.name = name;
        this.user = user;
        this.password = pwrd;
        this.switchNumber = sw_No;
        this.switchGroup = sw_group;
        this.switchStatus = sw_stat;
        this.wifiRssi = wifi_rssi;
        this.wifiChannel = wifi_chan;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.sceneStates = scenes;
        this.powerUsage = power_usage;
        this.memories = mems;
        this.powerTotal = power_total;
        this.deviceSort = dev_sort;
        this.dimmer = dimmer;
        this.hsbColor = HSBcolor;
        this.colorTemperature = CT;
        this.white = White;
    }

    /**
     * Setters exist for name, port, password, user, white, sunrise, sunset, switchStatus,
     * wifiChannel, wifiRssi, colorTemperature, dimmer, hsbColor and ip; id, switchNumber,
     * switchGroup, sceneStates, powerUsage, memories, powerTotal and deviceSort have none.
     */
    public void setName(String name)           {this.name = name;}
    public void setPort(String port)           {this.port = port;}
    public void setPassword(String password)   {this.password = password;}
    public void setUser(String user)           {this.user = user;}
    public void setWhite(String white) {
        this.white = white;
    }
    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }
    public void setSunset(String sunset) {
        this.sunset = sunset;
    }
    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }
    public void setWifiChannel(Integer wifiChannel) {
        this.wifiChannel = wifiChannel;
    }
    public void setWifiRssi(Integer wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    public String getColorTemperature() {
        return colorTemperature;
    }

    public String getDeviceSort() {
        return deviceSort;
    }

    public String getDimmer() {
        return dimmer;
    }

    /**
     * Uses case-sensitive String.compareTo on names, so "Zeta" sorts before "alpha". A null name
     * on either side throws NullPointerException. Because Comparable is raw, an argument that is
     * not a DeviceModel throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return this.name.compareTo(((DeviceModel)another).name);
    }

    public String getHsbColor() {
        return hsbColor;
    }

    public Integer getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public String getPort() {
        return port;
    }

    public String getPowerTotal() {
        return powerTotal;
    }

    public String getPowerUsage() {
        return powerUsage;
    }

    public String getPassword() {
        return password;
    }

    public String getUser() {
        return user;
    }

    public String getWhite() {
        return white;
    }

    public String getMemories() {
        return memories;
    }

    public String getSceneStates() {
        return sceneStates;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getSwitchNumber() {
        return switchNumber;
    }


    public String getSwitchGroup() {
        return switchGroup;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public Integer getWifiChannel() {
        return wifiChannel;
    }

    public Integer getWifiRssi() {
        return wifiRssi;
    }


    /**
     * Keys use the constructor's parameter names (ID, pwrd, sw_No, CT and so on) in constructor
     * order; every value except id is quoted, including the Integer ones.
     */
    @Override
    public String toString() {
        return "DeviceModel{" +
                "ID=" + id +
                ", IP='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", name='" + name + '\'' +
                ", user='" + user + '\'' +
                ", pwrd='" + password + '\'' +
                ", sw_No='" + switchNumber + '\'' +
                ", sw_group='" + switchGroup + '\'' +
                ", sw_stat='" + switchStatus + '\'' +
                ", wifi_rssi='" + wifiRssi + '\'' +
                ", wifi_chan='" + wifiChannel + '\'' +
                ", sunrise='" + sunrise + '\'' +
                ", sunset='" + sunset + '\'' +
                ", scenes='" + sceneStates + '\'' +
                ", power_usage='" + powerUsage + '\'' +
                ", mems='" + memories + '\'' +
                ", power_total='" + powerTotal + '\'' +
                ", dev_sort='" + deviceSort + '\'' +
                ", dimmer='" + dimmer + '\'' +
                ", HSBcolor='" + hsbColor + '\'' +
                ", CT='" + colorTemperature + '\'' +
                ", White='" + white + '\'' +
                '}';
    }

    public void setColorTemperature(String colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public void setDimmer(String dimmer) {
        this.dimmer = dimmer;
    }

    public void setHsbColor(String hsbColor) {
        this.hsbColor = hsbColor;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
