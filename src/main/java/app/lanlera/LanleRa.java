package app.lanlera;

import f.f.c.n;
import f.f.c.z.b;

public class LanleRa {
    @b("Sensors")
    private n sensors;

    public n getSensors() {
        return sensors;
    }

    @Override
    public String toString() {
        // When sensors was never set, this prints "Sensors=null".
        return new StringBuilder("LANLERA{Sensors=").append(sensors).append('}').toString();
    }
}
