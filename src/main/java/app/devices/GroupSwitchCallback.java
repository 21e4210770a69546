/*
 * Reloads the fragment's device list once a group power request gets any HTTP answer; the
 * PowerStatus body is never read, and nothing else on the fragment changes here.
 */
package app.devices;

import app.selrator.model.PowerStatus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Any HTTP response, error codes included, refreshes the owner's device list; network failures do
 * nothing.
 */
public class GroupSwitchCallback implements Callback<PowerStatus> {
    public final DeviceListFragment owner;

    public GroupSwitchCallback(final DeviceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final Call<PowerStatus> call, final Response<PowerStatus> response) {
        owner.refreshDeviceList();
    }

    @Override
    public void onFailure(final Call<PowerStatus> call, final Throwable t) { }
}
