/*
 * Shows place suggestions in recycled search-result rows and passes a tapped one back through
 * onSelect. The row count is read from items on each call.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Address suggestions (PlaceSearchResult) under the place sheet's address field, in the map search
 * row layout; tapping one passes it to onSelect.
 */
public final class PlaceSuggestionAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {
    public final Function1 onSelect;
    /**
     * Starts as an empty list, so getItemCount returns 0 before any results are assigned.
     */
    public List items = CollectionsKt.emptyList();

    public PlaceSuggestionAdapter(Function1 onSelect) {
        this.onSelect = onSelect;
    }

    @Override
    public final SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_search_result, parent, false));
    }

    @Override
    public final void onBindViewHolder(SearchResultViewHolder holder, int position) {
        PlaceSearchResult result = (PlaceSearchResult) this.items.get(position);
        holder.title.setText(result.title);
        // A blank subtitle falls back to the full address, so the second line is not left empty.
        holder.subtitle.setText(StringUtils.isBlank(result.subtitle) ? result.fullAddress : result.subtitle);
        holder.icon.setImageResource(result.markerIconRes());
        // The distance label is hidden because these suggestions are shown without one.
        holder.distance.setVisibility(View.GONE);
        // The lambda captures this row's result, so a tap passes the place that was bound here.
        holder.itemView.setOnClickListener(view -> this.onSelect.invoke(result));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
