package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.databinding.ItemRouteCarouselCardBinding;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The cards of the route carousel (vpRouteCarousel), one per Route in items: duration, distance
 * and the "via" summary. A tap on a card passes its position to onSelect; onBound runs after a
 * card is bound, so the pager can fit its height to the card.
 */
public final class RouteCarouselAdapter extends RecyclerView.Adapter<RouteCarouselAdapter.CardHolder> {
    public final Function1<Object, Object> onSelect;
    public final Function0<Object> onBound;
    public List items = CollectionsKt.emptyList();

    public RouteCarouselAdapter(Function1<Object, Object> onSelect, Function0<Object> onBound) {
        this.onSelect = onSelect;
        this.onBound = onBound;
    }

    @Override
    public final CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(ItemRouteCarouselCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public final void onBindViewHolder(CardHolder holder, int position) {
        Route route = (Route) items.get(position);
        ItemRouteCarouselCardBinding binding = holder.binding;
        binding.tvRouteTitle.setText("Ruta " + (position + 1));
        binding.tvRouteBadge.setText(NativeMapActivity.formatDuration(Math.max(route.durationSeconds / 60, 1)));
        binding.tvRouteMetrics.setText(String.format(Locale.getDefault(), "%.1f km", route.distanceMeters / 1000.0));
        binding.tvRouteVia.setText(route.summary);
        binding.tvRouteVia.setVisibility(route.summary.isEmpty() ? View.GONE : View.VISIBLE);
        // The swipe hint only makes sense when there is another card to swipe to.
        binding.tvRouteSwipeHint.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
        binding.cardRouteCarousel.setOnClickListener(view -> onSelect.invoke(holder.getBindingAdapterPosition()));
        binding.getRoot().post(onBound::invoke);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /** Holds the views of one card. */
    public static final class CardHolder extends RecyclerView.ViewHolder {
        public final ItemRouteCarouselCardBinding binding;

        public CardHolder(ItemRouteCarouselCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
