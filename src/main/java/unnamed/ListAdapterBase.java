package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.ble.DiscoveredBike;

import java.util.Objects;

/**
 * getItemCount reports the size of the differ's current list.
 */
public abstract class ListAdapterBase extends ListAdapter<Object, RecyclerView.ViewHolder> {
   /**
    * Two rows are the same device when their addresses match; its row is redrawn when the name or
    * one of the bonded, motorcycle, headphones or helmet flags changes.
    */
   public static final DiffUtil.ItemCallback<Object> DEVICE_DIFF = new DiffUtil.ItemCallback<Object>() {
      @Override
      public boolean areItemsTheSame(@NonNull Object currentItem, @NonNull Object newItem) {
         return Objects.equals(((DiscoveredBike) currentItem).getAddress(), ((DiscoveredBike) newItem).getAddress());
      }

      @Override
      public boolean areContentsTheSame(@NonNull Object currentItem, @NonNull Object newItem) {
         DiscoveredBike current = (DiscoveredBike) currentItem;
         DiscoveredBike next = (DiscoveredBike) newItem;
         return Objects.equals(current.getName(), next.getName()) && current.isBonded() == next.isBonded()
               && current.isMotorcycle() == next.isMotorcycle() && current.isHeadphones() == next.isHeadphones()
               && current.isBt30OrHelmet() == next.isBt30OrHelmet();
      }
   };

   public ListAdapterBase() {
      super(DEVICE_DIFF);
   }
}
