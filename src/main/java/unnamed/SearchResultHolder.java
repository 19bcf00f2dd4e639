/*
 * Looks up each child view of a search result row once, when the holder is built, and keeps it in
 * a public field. Binding a result then only sets text, images and visibility on these fields,
 * with no further searching of the row.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

/**
 * One search screen result row (item_search_result): title, address, icon, distance, the
 * open/closed badge and the opening hours line.
 */
public final class SearchResultHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final TextView distance;
    public final TextView badge;
    public final View hoursContainer;
    public final TextView hoursText;

    public SearchResultHolder(View view) {
        super(view);
        this.icon = view.findViewById(R.id.ivPlaceIcon);
        this.title = view.findViewById(R.id.tvPlaceTitle);
        this.subtitle = view.findViewById(R.id.tvPlaceSubtitle);
        this.distance = view.findViewById(R.id.tvPlaceDistance);
        // The badge field takes the view with id tvPlaceHours. The hours line is a separate pair:
        // layoutPlaceSchedule shows or hides it, and tvPlaceSchedule holds its text.
        this.badge = view.findViewById(R.id.tvPlaceHours);
        this.hoursContainer = view.findViewById(R.id.layoutPlaceSchedule);
        this.hoursText = view.findViewById(R.id.tvPlaceSchedule);
    }
}
