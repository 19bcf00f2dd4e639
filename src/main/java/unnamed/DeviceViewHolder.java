/*
 * Resolves the six views of a device picker row once, in the constructor, so binding reuses these
 * fields instead of searching the row for each device shown.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * A row of the device picker's list (layout item_ble_device), with the views
 * DiscoveredBikeAdapter binds.
 */
public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final MaterialCardView card;
    public final MaterialButton button;
    public final ImageView icon;
    public final TextView name;
    public final TextView subtitle;
    public final TextView badge;

    /**
     * RecyclerView reuses holders for other rows, so every field found here must be set again on
     * each bind, or a recycled row shows the previous device.
     */
    public DeviceViewHolder(View itemView) {
        super(itemView);
        this.card = itemView.findViewById(R.id.cardBleDevice);
        this.button = itemView.findViewById(R.id.btnPairDevice);
        this.icon = itemView.findViewById(R.id.ivDeviceIcon);
        this.name = itemView.findViewById(R.id.tvDeviceName);
        this.subtitle = itemView.findViewById(R.id.tvDeviceSubtitle);
        this.badge = itemView.findViewById(R.id.tvMotoBadge);
    }
}
