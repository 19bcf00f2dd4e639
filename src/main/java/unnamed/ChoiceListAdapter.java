/*
 * ArrayAdapter for a dialog's choice list that puts each CharSequence into the android.R.id.text1
 * view of the item layout. While binding rows, it reapplies checked state from the host's
 * checkedItems array to the list view.
 */
package unnamed;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController$RecycleListView;

public final class ChoiceListAdapter extends ArrayAdapter<CharSequence> {
    public final AlertDialogHost host;
    public final AlertController$RecycleListView listView;

    public ChoiceListAdapter(AlertDialogHost alertDialogHost, ContextThemeWrapper context, int i, CharSequence[] charSequenceArr, AlertController$RecycleListView alertController$RecycleListView) {
        super(context, i, android.R.id.text1, charSequenceArr);
        this.host = alertDialogHost;
        this.listView = alertController$RecycleListView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        boolean[] checkedItems = this.host.checkedItems;
        // A null array means no preset checks. Only true entries are pushed, so this never
        // unchecks a row, and the array must be at least as long as the item list.
        if (checkedItems != null && checkedItems[position]) {
            this.listView.setItemChecked(position, true);
        }
        return view;
    }
}
