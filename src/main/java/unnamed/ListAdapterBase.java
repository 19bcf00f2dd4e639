package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * getItemCount reports the size of the differ's current list.
 */
public abstract class ListAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final ListDiffer asyncHelper;

   public ListAdapterBase() {
      ListUpdate listener = new ListUpdate(this);
      Object mainThreadExecutor = ListDiffer.mainThreadExecutor;
      MultiCallback updateCallback = new MultiCallback(this, 5);
      // The diff executor is created once and shared
      synchronized (DiffExecutors.lock) {
         if (DiffExecutors.executor == null) {
            DiffExecutors.executor = Executors.newFixedThreadPool(2);
         }
      }
      ExecutorService diffExecutor = DiffExecutors.executor;
      MultiCallback config = new MultiCallback(diffExecutor, 8);
      this.asyncHelper = new ListDiffer(updateCallback, config);
      this.asyncHelper.listeners.add(listener);
   }

   @Override
   public final int getItemCount() {
      return this.asyncHelper.currentList.size();
   }
}
