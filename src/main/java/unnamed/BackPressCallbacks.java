/*
 * Turns search-history entries into RecyclerView rows. onCreateViewHolder inflates a row binding
 * and wraps it in EntryHolder; onBindViewHolder fills that binding from the entry at the position
 * and wires both clicks to the callbacks. getItemCount reads items, so the list shows no rows
 * until items is assigned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.databinding.ItemSearchHistoryEntryBinding;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * The recent-searches list (item_search_history_entry), one row per SearchHistoryItem in items:
 * a tap on the row passes the item to onSelect, the delete button passes it to onDelete.
 */
public final class BackPressCallbacks extends RecyclerView.Adapter<BackPressCallbacks.EntryHolder> {
    public final Function1<Object, Object> onSelect;
    public final Function1<Object, Object> onDelete;
    /**
     * A raw list: onBindViewHolder casts each element to SearchHistoryItem, so any other element
     * type fails there.
     */
    public List items = CollectionsKt.emptyList();

    public BackPressCallbacks(Function1<Object, Object> onSelect, Function1<Object, Object> onDelete) {
        this.onSelect = onSelect;
        this.onDelete = onDelete;
    }

    @Override
    public final EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, while attach is false because RecyclerView adds
        // the row itself.
        return new EntryHolder(ItemSearchHistoryEntryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public final void onBindViewHolder(EntryHolder holder, int position) {
        SearchHistoryItem item = (SearchHistoryItem) items.get(position);
        ItemSearchHistoryEntryBinding binding = holder.binding;
        binding.tvHistoryTitle.setText(item.title);
        binding.tvHistorySubtitle.setText(item.address);
        // An empty address hides the subtitle rather than leaving a blank line; address must not
        // be null here.
        binding.tvHistorySubtitle.setVisibility(item.address.isEmpty() ? View.GONE : View.VISIBLE);
        // No divider under the last row.
        binding.viewHistoryDivider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind and capture this item, so a recycled row reports
        // the entry it now shows.
        binding.cardHistoryRoot.setOnClickListener(view -> onSelect.invoke(item));
        binding.btnDeleteHistory.setOnClickListener(view -> onDelete.invoke(item));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /** Holds the views of one row. */
    public static final class EntryHolder extends RecyclerView.ViewHolder {
        public final ItemSearchHistoryEntryBinding binding;

        public EntryHolder(ItemSearchHistoryEntryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
