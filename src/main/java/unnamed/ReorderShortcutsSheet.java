/*
 * The sheet and its adapter share one list: show copies the quick-access routes into it, each move
 * button swaps two neighbours in it in place, and the done button dismisses the sheet and passes
 * that same list, in its new order, to CallbackDispatcher. The edited order leaves the sheet only
 * through the done button.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.databinding.BottomSheetReorderShortcutsBinding;
import com.fensalin.app.databinding.ItemReorderShortcutBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sheet that reorders the home's quick-access shortcuts (bottom_sheet_reorder_shortcuts): each
 * row (item_reorder_shortcut) moves up or down, and "done" stores the order through
 * CallbackDispatcher 8, which updates the widgets and tells the holder's listener.
 */
public final class ReorderShortcutsSheet {

    private ReorderShortcutsSheet() {
    }

    /** Shows the routes marked for quick access, in their current order. */
    public static BottomSheetDialog show(Context context, RouteHolder holder) {
        // The routes are copied into an ArrayList because Collections.swap in move needs a list
        // that allows set. The adapter and the done listener hold this one instance, so the swaps
        // made in the rows are what done sends.
        List<CustomRoute> routes = new ArrayList<>(ActivityGuard.quickAccessRoutes(context, Integer.MAX_VALUE));
        BottomSheetReorderShortcutsBinding binding =
                BottomSheetReorderShortcutsBinding.inflate(LayoutInflater.from(context));
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(binding.getRoot());
        binding.rvReorderList.setLayoutManager(new LinearLayoutManager(context));
        binding.rvReorderList.setAdapter(new Rows(routes));
        binding.btnDoneReorder.setOnClickListener(v -> {
            dialog.dismiss();
            new CallbackDispatcher(8, context, holder).invoke(routes);
        });
        dialog.show();
        return dialog;
    }

    /** One row a route: its name and destination, with the move buttons. */
    private static final class Rows extends RecyclerView.Adapter<Rows.Row> {
        private final List<CustomRoute> routes;

        Rows(List<CustomRoute> routes) {
            this.routes = routes;
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row(ItemReorderShortcutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            CustomRoute route = routes.get(position);
            row.binding.tvItemTitle.setText(route.name);
            row.binding.tvItemSubtitle.setText(route.destinationName);
            // These bounds keep every move inside the list: the first row can't go up and the last
            // can't go down, and with a single route both buttons are off.
            row.binding.btnItemMoveUp.setEnabled(position > 0);
            row.binding.btnItemMoveDown.setEnabled(position < routes.size() - 1);
            // The position is read when the button is clicked, not taken from position, because
            // rows change places after swaps. It can be -1 (NO_POSITION) while the row is
            // detached, and move rejects that.
            row.binding.btnItemMoveUp.setOnClickListener(v -> move(row.getBindingAdapterPosition(), -1));
            row.binding.btnItemMoveDown.setOnClickListener(v -> move(row.getBindingAdapterPosition(), 1));
        }

        @Override
        public int getItemCount() {
            return routes.size();
        }

        private void move(int position, int step) {
            int other = position + step;
            // With three routes, move(2, 1) gives other 3, which is out of range, so it returns.
            // move(1, -1) swaps indexes 1 and 0.
            if (position < 0 || other < 0 || other >= routes.size()) {
                return;
            }
            Collections.swap(routes, position, other);
            // Every row is rebound, not just the two swapped, so the enabled states and the click
            // listeners follow the new order.
            notifyDataSetChanged();
        }

        static final class Row extends RecyclerView.ViewHolder {
            final ItemReorderShortcutBinding binding;

            Row(ItemReorderShortcutBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
