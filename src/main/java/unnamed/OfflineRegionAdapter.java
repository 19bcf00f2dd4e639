/*
 * RecyclerView adapter that shows offline map regions from the regions list. Each row shows the
 * region's name and a status line with the estimated size in MB and the creation date as
 * dd/MM/yyyy. Rows older than 30 days get an amber status, a visible update button and that
 * button's listener. Other rows get a theme-colored status and a hidden update button. Listeners
 * are created on every bind, so each one captures the region now at that position, and the three
 * OfflineMapCallback fields are held for those listeners.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class OfflineRegionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OfflineMapCallback clickHandler;
    public final OfflineMapCallback deleteHandler;
    public final OfflineMapCallback longClickHandler;
    /**
     * Starts empty. Every element must be an OfflineRegion2 because onBindViewHolder casts to that
     * type, and getItemCount reads the list's size directly.
     */
    public List regions;

    public OfflineRegionAdapter(OfflineMapCallback clickHandler, OfflineMapCallback deleteHandler, OfflineMapCallback longClickHandler) {
        this.clickHandler = clickHandler;
        this.deleteHandler = deleteHandler;
        this.longClickHandler = longClickHandler;
        this.regions = CollectionsKt.emptyList();
    }

    @Override
    public final int getItemCount() {
        return this.regions.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder nVar, int i) {
        RegionViewHolder holder = (RegionViewHolder) nVar;
        OfflineRegion2 region = (OfflineRegion2) this.regions.get(i);
        TextView tvName = holder.titleText;
        String name = region.name;
        double d = region.estimatedMb;
        tvName.setText(name);
        long j = region.createdAt;
        // A new formatter on each bind uses whatever default locale is current at that moment.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date date = new Date(j);
        // Regions downloaded more than 30 days ago are shown as outdated.
        boolean z = System.currentTimeMillis() - j > 30L * 24 * 60 * 60 * 1000;
        TextView statusText = holder.statusText;
        Context context = holder.itemView.getContext();
        View updateButton = holder.updateButton;
        if (z) {
            statusText.setText(context.getString(R.string.offline_maps_item_outdated, Double.valueOf(d), simpleDateFormat.format(date)));
            statusText.setTextColor(Color.parseColor("#F59E0B"));
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setOnClickListener(new RegionClickListener(this, region, 0));
        } else {
            statusText.setText(context.getString(R.string.offline_maps_item_downloaded, Double.valueOf(d), simpleDateFormat.format(date)));
            int i2 = -7829368;
            TypedValue typedValue = new TypedValue();
            // If the theme does not resolve colorOnSurfaceVariant, the literal default color from
            // above stays.
            if (holder.itemView.getContext().getTheme().resolveAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant, typedValue, true)) {
                i2 = typedValue.data;
            }
            statusText.setTextColor(i2);
            updateButton.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind, so a recycled holder never keeps acting on the
        // region it showed before.
        holder.deleteButton.setOnClickListener(new RegionClickListener(this, region, 1));
        holder.mapButton.setOnClickListener(new RegionClickListener(this, region, 2));
        holder.itemView.setOnClickListener(new RegionClickListener(this, region, 3));
        holder.itemView.setOnLongClickListener(new LongClickListener(1, this, region));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_region, parent, false);
        // Inflation passes attachToRoot false, so the row is returned unattached and the
        // RecyclerView adds it itself.
        return new RegionViewHolder(Objects.requireNonNull(viewInflate));
    }
}
