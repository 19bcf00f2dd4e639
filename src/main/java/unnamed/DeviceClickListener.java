package unnamed;

import android.view.View;

import com.fensalin.app.ble.DiscoveredBike;

/**
 * A tap on a device picker row, on its button (kind 0) or anywhere on the card (kind 1): both
 * hand the row's device to the adapter's listener.
 */
public final class DeviceClickListener implements View.OnClickListener {
    public final DiscoveredBikeAdapter adapter;
    public final DiscoveredBike device;
    public final int kind;

    public DeviceClickListener(DiscoveredBikeAdapter adapter, DiscoveredBike device, int kind) {
        this.adapter = adapter;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.listener.invoke(this.device);
    }
}
