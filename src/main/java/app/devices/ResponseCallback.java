package app.devices;

import k.a0;
import k.d_2;
import k.f_2;

import app.selrator.model.SelratorJson;

/**
 * Both callbacks have empty bodies, so every reply or failure is dropped.
 */
public class ResponseCallback implements f_2<SelratorJson> {
    @Override
    public void b(d_2<SelratorJson> call, a0<SelratorJson> response) {
    }

    @Override
    public void a(d_2<SelratorJson> call, Throwable t) {
    }
}
