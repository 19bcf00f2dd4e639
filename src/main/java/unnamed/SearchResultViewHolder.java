/*
 * Holds the four child views of a map search result row, each found by id once when the holder is
 * built. Binding a result then only fills them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

/**
 * One map search result row (item_map_search_result).
 */
public final class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final TextView distance;

    /**
     * Each field takes the view whose id matches its role. The row must contain all four ids.
     */
    public SearchResultViewHolder(View view) {
        super(view);
        this.icon = view.findViewById(R.id.ivResultIcon);
        this.title = view.findViewById(R.id.tvResultTitle);
        this.subtitle = view.findViewById(R.id.tvResultSubtitle);
        this.distance = view.findViewById(R.id.tvResultDistance);
    }
}
