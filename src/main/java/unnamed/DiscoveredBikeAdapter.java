/*
 * Shows scanned Bluetooth devices as cards in a RecyclerView list. The public fields devices,
 * query and connectingAddress hold the input. applyFilter turns devices and query into the visible
 * list by matching text, pruning by mode in bike mode and sorting, then submits it, so it has to
 * run again after devices or query change. onCreateViewHolder inflates item_ble_device into a
 * DeviceViewHolder. onBindViewHolder fills it with the icon, the name, a button that fades in
 * while the row's address equals connectingAddress, a colored stroke and badge for the devices the
 * mode highlights, and DeviceClickListener instances for the button and the card.
 */
package unnamed;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalin.app.R;
import com.fensalin.app.ble.DiscoveredBike;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class DiscoveredBikeAdapter extends ListAdapterBase {
    /**
     * Fixed at construction; it picks the pruning and sort rules in applyFilter and which devices
     * get the highlight in onBindViewHolder.
     */
    public final boolean bikeMode;
    public final ActionCallback listener;
    /**
     * Full unfiltered list of DiscoveredBike objects; it starts as an empty list, and applyFilter
     * reads it without modifying it.
     */
    public List devices;
    /**
     * Text filter; empty means no text filtering, and in bike mode an empty query also turns on
     * the strict filter below.
     */
    public String query;
    /**
     * Address of the device being paired, or null for none; it is compared ignoring case, so
     * "AA:BB" matches "aa:bb".
     */
    public String connectingAddress;

    public DiscoveredBikeAdapter(boolean bikeMode, ActionCallback listener) {
        this.bikeMode = bikeMode;
        this.listener = listener;
        this.devices = CollectionsKt.emptyList();
        this.query = "";
    }

    /**
     * Filters and sorts devices, then publishes the result (submitList). The query matches
     * name or address, ignoring case.
     */
    public final void applyFilter() {
        List filteredDevices;
        // A non-empty query keeps a device when its name or its address contains the query in any
        // case, e.g. query "hel" keeps a device named "Helmet X".
        if (this.query.length() != 0) {
            filteredDevices = new ArrayList<>();
            for (Object obj : this.devices) {
                DiscoveredBike device = (DiscoveredBike) obj;
                if (StringUtils.contains(device.getName(), this.query, true) || StringUtils.contains(device.getAddress(), this.query, true)) {
                    filteredDevices.add(obj);
                }
            }
        } else {
            filteredDevices = this.devices;
        }
        // Bike mode drops devices with a blank name and those whose name StringSearch.matches
        // against either generic placeholder label.
        if (this.bikeMode) {
            List cleanDevices = new ArrayList<>();
            for (Object obj : filteredDevices) {
                DiscoveredBike device = (DiscoveredBike) obj;
                boolean noName = StringUtils.isBlank(device.getName()) || StringSearch.matches(device.getName(), "Dispositivo Bluetooth") || StringSearch.matches(device.getName(), "Dispositivo BLE");
                if (!noName) {
                    cleanDevices.add(obj);
                }
            }
            // With no query, only helmets or BT30 devices, headphones, devices whose subtitle
            // contains "Auricular" and bonded devices remain. Typing a query lifts this, so an
            // unbonded device named "Speaker" is hidden on an empty query but shows for "spe".
            if (this.query.length() == 0) {
                List strictlyFilteredDevices = new ArrayList();
                for (Object obj : cleanDevices) {
                    DiscoveredBike device = (DiscoveredBike) obj;
                    if (device.isBt30OrHelmet() || device.isHeadphones() || StringUtils.contains(device.getSubtitle(), "Auricular", true) || device.isBonded()) {
                        strictlyFilteredDevices.add(obj);
                    }
                }
                filteredDevices = strictlyFilteredDevices;
            } else {
                filteredDevices = cleanDevices;
            }
        }
        if (this.bikeMode) {
            // Bike mode and normal mode sort differently: helmets, then headphones, here; bikes'
            // dashboards in normal mode. Bonded devices and stronger signals come next, then the
            // name.
            filteredDevices = CollectionUtils.sortedWith(filteredDevices,
                    Comparator.comparing((DiscoveredBike d) -> !d.isBt30OrHelmet())
                            .thenComparing(d -> !d.isHeadphones())
                            .thenComparing(d -> !d.isBonded())
                            .thenComparing(d -> -d.getRssi())
                            .thenComparing(d -> d.getName().toLowerCase(Locale.ROOT)));
        } else {
            // Negated booleans put true first because false sorts before true. The negated RSSI
            // puts stronger signals first, e.g. -45 gives key 45 and comes before -80 with key 80.
            // Equal keys fall through to the lower-cased name.
            filteredDevices = CollectionUtils.sortedWith(filteredDevices,
                    Comparator.comparing((DiscoveredBike d) -> !d.isMotorcycle())
                            .thenComparing(d -> !d.isBonded())
                            .thenComparing(d -> -d.getRssi())
                            .thenComparing(d -> d.getName().toLowerCase(Locale.ROOT)));
        }
        // ListAdapter publishes the list: the first one at once, later ones diffed in the
        // background. Publishing the same list object again is a no-op.
        submitList(filteredDevices);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        TextView badge = viewHolder.badge;
        TextView subtitle = viewHolder.subtitle;
        ImageView icon = viewHolder.icon;
        MaterialCardView card = viewHolder.card;
        MaterialButton button = viewHolder.button;
        DiscoveredBike device = (DiscoveredBike) getItem(position);
        // A null item returns before any view is touched.
        if (device == null) {
            return;
        }
        // The headphone icon also covers devices whose subtitle contains "Auricular", which the
        // highlight test further down does not look at.
        boolean isHeadphonesOrHelmet = device.isHeadphones() || device.isBt30OrHelmet() || StringUtils.contains(device.getSubtitle(), "Auricular", true);

        // Icon precedence is headphones or helmet first, then motorcycle, then the device's own
        // icon resource.
        int iconRes = isHeadphonesOrHelmet ? R.drawable.ic_headphones : (device.isMotorcycle() ? R.drawable.ic_moto : device.getIconResId());
        icon.setImageResource(iconRes);

        TextView name = viewHolder.name;
        name.setText(device.getName());

        boolean isConnecting = this.connectingAddress != null && this.connectingAddress.equalsIgnoreCase(device.getAddress());
        // The connecting row shows a disabled button and hides the subtitle. The button fades from
        // 0.55 to full alpha over 550 ms and then runs TaskRunnable with code 6 for this device
        // and holder. Cancelling first stops a fade left over on a recycled view.
        if (isConnecting) {
            button.setText("Vinculando...");
            button.setEnabled(false);
            subtitle.setVisibility(View.GONE);
            button.animate().cancel();
            button.setAlpha(0.55f);
            button.animate().alpha(1.0f).setDuration(550).withEndAction(new TaskRunnable(this, device, viewHolder, 6)).start();
        } else {
            // The normal branch also cancels the fade and resets alpha, because a recycled view
            // may still carry a connecting row's fade or dim alpha. The label is "Conectar" for
            // bonded devices and "Vincular" otherwise.
            button.animate().cancel();
            button.setAlpha(1.0f);
            button.setText(device.isBonded() ? "Conectar" : "Vincular");
            button.setEnabled(true);
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(device.getSubtitle());
        }

        // Highlighted devices are headphones or helmets in bike mode and motorcycles otherwise.
        // Green marks BT30 or helmet and blue marks the rest; the badge reads "BT30", "Auricular"
        // or "Moto" in that order of checks.
        boolean isBikeDevice = this.bikeMode ? (device.isHeadphones() || device.isBt30OrHelmet()) : device.isMotorcycle();
        if (isBikeDevice) {
            int color = Color.parseColor(device.isBt30OrHelmet() ? "#10B981" : "#38BDF8");
            icon.setColorFilter(color);
            badge.setVisibility(View.VISIBLE);
            badge.setText(device.isBt30OrHelmet() ? "BT30" : (this.bikeMode ? "Auricular" : "Moto"));
            // The stroke is 1.5 dp converted to pixels and truncated, e.g. density 2.0 gives 3 px
            // and density 1.5 gives 2 px (2.25 cut down).
            card.setStrokeWidth((int) (1.5f * viewHolder.itemView.getResources().getDisplayMetrics().density));
            card.setStrokeColor(color);
        } else {
            // Plain rows take their icon tint and stroke color from the current theme's attributes
            // and use a 1 dp stroke, undoing what a highlighted row may have left on a recycled
            // view.
            TypedValue typedValue = new TypedValue();
            viewHolder.itemView.getContext().getTheme().resolveAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant, typedValue, true);
            icon.setColorFilter(typedValue.data);
            badge.setVisibility(View.GONE);
            card.setStrokeWidth((int) (1.0f * viewHolder.itemView.getResources().getDisplayMetrics().density));
            TypedValue strokeTv = new TypedValue();
            viewHolder.itemView.getContext().getTheme().resolveAttribute(com.google.android.material.R.attr.colorOutlineVariant, strokeTv, true);
            card.setStrokeColor(strokeTv.data);
        }

        // Both listeners get the same device; code 0 marks the button and code 1 the card.
        button.setOnClickListener(new DeviceClickListener(this, device, 0));
        card.setOnClickListener(new DeviceClickListener(this, device, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_device, parent, false);
        return new DeviceViewHolder(Objects.requireNonNull(inflate));
    }
}
