package unnamed;

import android.view.View;

/**
 * Taps on a saved offline region row: action 0 (update) opens the update dialog, 1 (delete) asks
 * to delete it, 2 (map button) and 3 (the row) show it on the map.
 */
public final class RegionClickListener implements View.OnClickListener {
    public final OfflineRegionAdapter adapter;
    public final OfflineRegion2 region;
    public final int action;

    public RegionClickListener(OfflineRegionAdapter adapter, OfflineRegion2 region, int action) {
        this.adapter = adapter;
        this.region = region;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.adapter.longClickHandler.invoke(this.region);
                return;
            case 1:
                this.adapter.deleteHandler.invoke(this.region);
                return;
            default:
                this.adapter.clickHandler.invoke(this.region);
                return;
        }
    }
}
