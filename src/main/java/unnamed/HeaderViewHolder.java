package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

/**
 * View holder of a category header row in the voice recorder's list.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public HeaderViewHolder(View view) {
        super(view);
        this.titleView = view.findViewById(R.id.tvCategoryTitle);
    }
}
