/*
 * Looks up the views of one offline region row once, when the holder is created, so binding can
 * set texts and listeners without searching the layout again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

/**
 * One saved offline region row (item_offline_region).
 */
public final class RegionViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView statusText;
    public final View updateButton;
    public final View deleteButton;
    public final View mapButton;

    public RegionViewHolder(View view) {
        super(view);
        // findViewById returns null when an id is absent, so every field here relies on
        // item_offline_region containing all five ids.
        this.titleText = view.findViewById(R.id.tvRegionName);
        this.statusText = view.findViewById(R.id.tvRegionDetails);
        this.updateButton = view.findViewById(R.id.btnUpdateRegion);
        this.deleteButton = view.findViewById(R.id.btnDeleteRegion);
        this.mapButton = view.findViewById(R.id.btnViewRegionOnMap);
    }
}
