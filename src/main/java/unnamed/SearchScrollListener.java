package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * Keeps the custom scroll thumb beside the map's search history in step with the list.
 */
public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final NativeMapActivity activity;
    public final int kind;

    public SearchScrollListener(NativeMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.updateScrollTrack();
    }
}
