/*
 * Bridges scroll callbacks of the recent list to NativeSearchActivity: every onScrolled call,
 * whatever its deltas, asks the activity to redraw the history scroll track.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.ui.NativeSearchActivity;

/**
 * Scrolling the search screen's recent list (kind 2) moves its scroll thumb.
 */
public final class HistoryScrollListener extends RecyclerView.OnScrollListener {
    public final NativeSearchActivity activity;
    public final int kind;

    public HistoryScrollListener(NativeSearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // RecyclerView also calls this with zero deltas after layout passes, so the track follows
        // content changes too.
        this.activity.updateHistoryScrollTrack();
    }
}
