/*
 * Filter that queries suggestions for the typed text on the Filter worker thread and hands the
 * cursor to the adapter when results are published. performFiltering reaches the query through the
 * adapter cast to SuggestionHost. publishResults swaps the adapter's cursor only when a new one
 * arrives.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

/**
 * Filter that queries a suggestion cursor for the typed text.
 */
public final class SuggestionFilter extends Filter {

    /**
     * Must be set before filtering, and must also be a SuggestionHost, or performFiltering throws.
     */
    public SuggestionAdapter adapter;

    @Override
    public final CharSequence convertResultToString(Object obj) {
        return adapter.convertToString((Cursor) obj);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        SuggestionHost host = (SuggestionHost) adapter;
        View searchView = host.searchView;
        String query = charSequence != null ? charSequence.toString() : "";
        Cursor cursor;
        // Only query while the search view is shown.
        if (searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = host.querySuggestions(host.searchable, query);
                if (cursor != null) {
                    // getCount is first called here, while still on the worker thread.
                    cursor.getCount();
                } else {
                    cursor = null;
                }
            } catch (RuntimeException e) {
                // A query that throws a RuntimeException gives empty results instead of failing
                // the filter.
                cursor = null;
            }
        } else {
            cursor = null;
        }
        Filter.FilterResults results = new Filter.FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        SuggestionAdapter suggestionAdapter = adapter;
        Cursor oldCursor = suggestionAdapter.cursor;
        Object resultValues = filterResults.values;
        // Null results keep the current cursor, so a hidden search view or a failed query leaves
        // the old suggestions in place; the same cursor is never set twice.
        if (resultValues == null || resultValues == oldCursor) {
            return;
        }
        suggestionAdapter.changeCursor((Cursor) resultValues);
    }
}
