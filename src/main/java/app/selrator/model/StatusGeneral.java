package app.selrator.model;

import f.f.c.z.b;

public class StatusGeneral {
    @b("FriendlyName")
    private Object friendlyName;

    /**
     * The name is typed Object, so check its runtime type before casting.
     */
    public Object getFriendlyName() {
        return friendlyName;
    }

    @Override
    public String toString() {
        return new StringBuilder("Status{FriendlyName=").append(friendlyName).append('}').toString();
    }
}
