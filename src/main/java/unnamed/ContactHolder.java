/*
 * Looks up the row's three views once, when the holder is created, so binding code reuses these
 * fields instead of searching the row again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

/**
 * One VIP contact row (item_vip_contact): name, number and the delete button.
 */
public final class ContactHolder extends RecyclerView.ViewHolder {
    public final TextView name;
    public final TextView phone;
    public final View action;

    public ContactHolder(View view) {
        super(view);
        this.name = view.findViewById(R.id.tvContactName);
        this.phone = view.findViewById(R.id.tvContactNumber);
        // action is typed as a plain View, so any clickable view can serve.
        this.action = view.findViewById(R.id.btnDeleteContact);
    }
}
