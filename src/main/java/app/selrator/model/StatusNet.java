package app.selrator.model;

import f.f.c.z.b;

public class StatusNet {
    @b("IPAddress")
    private String ipAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public String toString() {
        // The address is wrapped in quotes; an unset field prints as 'null'.
        return new StringBuilder("StatusNET{IPAddress='").append(ipAddress).append('\'').append('}').toString();
    }
}
