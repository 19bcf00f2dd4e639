/*
 * Shows a list of downloadable region map packages, or six pulsing placeholder rows while
 * `showSkeleton` is set and `items` is still empty. Each package row is drawn in one of four
 * states, checked in this order: downloaded (name in `downloadedNames`), downloading (name equals
 * `query`), queued (name in `queuedNames`), or available to download. Names are compared after
 * trimming and lowercasing with `Locale.ROOT`, so the sets and `query` must hold names in that
 * form. Only `setDownloadedNames` refreshes the list itself; the other public fields are plain
 * state read on the next bind.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class RegionPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public String query;
   public int progress;
   public boolean showSkeleton;
   public List<RegionPackage> items = CollectionsKt.emptyList();
   public final OfflineMapCallback onDownloadClick;
   public final OfflineMapCallback onCancelClick;
   public Set<String> downloadedNames;
   public Set<String> queuedNames;

   /**
    * Both name sets start as the same empty set until callers replace them.
    */
   public RegionPackageAdapter(OfflineMapCallback onDownloadClick, OfflineMapCallback onCancelClick) {
      this.onDownloadClick = onDownloadClick;
      this.onCancelClick = onCancelClick;
      this.queuedNames = this.downloadedNames = SetsKt.emptySet();
   }

   public final void setDownloadedNames(Set names) {
      ArrayList list = new ArrayList<>(CollectionUtils2.sizeOrDefault(names, 10));
      Iterator iterator = names.iterator();
      while (iterator.hasNext()) {
         // Normalising here lets a name like " Madrid " match the row for "madrid". Names that
         // normalise alike collapse to one entry in the resulting set.
         String name = StringUtils.trim((String) iterator.next()).toString().toLowerCase(Locale.ROOT);
         list.add(name);
      }

      this.downloadedNames = CollectionUtils.toSet(list);
      // The whole list is rebound because any row may switch to or from the downloaded state.
      this.notifyDataSetChanged();
   }

   @Override
   public final int getItemCount() {
      int count;
      // Placeholder rows while the list is still loading
      if (this.showSkeleton && this.items.isEmpty()) {
         // Six placeholder rows fill the list. `getItemViewType` uses the same condition, so each
         // of these rows gets a skeleton holder.
         count = 6;
      } else {
         count = this.items.size();
      }

      return count;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      RecyclerView.ViewHolder holder;
      // View type 1 is the skeleton row; every other type gets a full package row.
      if (viewType == 1) {
         holder = new SkeletonViewHolder(Objects.requireNonNull(inflater.inflate(com.fensalin.app.R.layout.item_region_package_skeleton, parent, false)));
      } else {
         holder = new PackageViewHolder(Objects.requireNonNull(inflater.inflate(com.fensalin.app.R.layout.item_region_package, parent, false)));
      }

      return holder;
   }

   @Override
   public final int getItemViewType(int position) {
      int viewType;
      // The type does not depend on the position: while loading, every row is a skeleton, and
      // otherwise every row is a package.
      if (this.showSkeleton && this.items.isEmpty()) {
         viewType = 1;
      } else {
         viewType = 0;
      }

      return viewType;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PackageViewHolder scrollHolder = holder instanceof PackageViewHolder ? (PackageViewHolder)holder : null;
      // Skeleton rows have nothing to bind. This guard also keeps `items.get` from running while
      // `items` is empty.
      if (scrollHolder == null) {
         return;
      }
      CircularProgressIndicator progressIndicator = scrollHolder.progressIndicator;
      TextView packageSizeView = scrollHolder.packageSizeView;
      ImageButton downloadButton = scrollHolder.downloadButton;
      RegionPackage pkg = (RegionPackage) this.items.get(position);
      scrollHolder.packageNameView.setText(pkg.name);
      String lowerCaseName = StringUtils.trim(pkg.name).toString().toLowerCase(Locale.ROOT);
      boolean isReady = this.downloadedNames.contains(lowerCaseName);
      // A row counts as downloading when its normalised name equals `query`, and the `progress`
      // field applies to that row alone.
      boolean isExpanded = BikerHelpersKt.objectsEqual(this.query, lowerCaseName);
      boolean isDownloadQueued = this.queuedNames.contains(lowerCaseName);
      TypedValue typedValue = new TypedValue();
      int primaryColor;
      // The theme's primary colour is used when it resolves, otherwise a fixed hex colour. The
      // same `TypedValue` is reused for the next lookup.
      if (scrollHolder.itemView.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
         primaryColor = typedValue.data;
      } else {
         primaryColor = Color.parseColor("#38BDF8");
      }

      // This fixed value stays in use when the theme lacks `colorOnSurfaceVariant`.
      int onSurfaceVariantColor = -7829368;
      if (scrollHolder.itemView.getContext().getTheme().resolveAttribute(R.attr.colorOnSurfaceVariant, typedValue, true)) {
         onSurfaceVariantColor = typedValue.data;
      }

      // Holders are recycled, so scale and alpha go back to 1 in case an earlier use left other
      // values.
      downloadButton.setScaleX(1.0F);
      downloadButton.setScaleY(1.0F);
      downloadButton.setAlpha(1.0F);
      progressIndicator.setScaleX(1.0F);
      progressIndicator.setScaleY(1.0F);
      progressIndicator.setAlpha(1.0F);
      View.OnClickListener clickListener;
      // Downloaded wins over every other state, so a downloaded package shows the check icon even
      // if it also matches `query` or the queue.
      if (isReady) {
         progressIndicator.setVisibility(View.GONE);
         downloadButton.setVisibility(View.VISIBLE);
         downloadButton.setImageResource(com.fensalin.app.R.drawable.ic_check);
         downloadButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#10B981")));
         downloadButton.setContentDescription("Descargado y al d\u00eda");
         packageSizeView.setText("Descargado \u2022 Al d\u00eda");
         packageSizeView.setTextColor(Color.parseColor("#10B981"));
         // Each state sets the same listener on both the button and the whole row, so tapping
         // either does the same thing.
         clickListener = new ActionClickListener3(10, this, pkg);
         downloadButton.setOnClickListener(clickListener);
         scrollHolder.itemView.setOnClickListener(clickListener);
      } else if (isExpanded) {
         downloadButton.setVisibility(View.GONE);
         progressIndicator.setVisibility(View.VISIBLE);
         progressIndicator.setIndicatorColor(primaryColor);
         int currentProgress = this.progress;
         String statusText;
         // Any positive progress is shown through `wrapNumber`; zero or a negative value shows the
         // fixed message instead.
         if (currentProgress > 0) {
            statusText = StringUtils2.wrapNumber(currentProgress, "Descargando... ", "%");
         } else {
            statusText = "Descargando calles y semáforos...";
         }

         packageSizeView.setText(statusText);
         packageSizeView.setTextColor(primaryColor);
         clickListener = new ActionClickListener2(scrollHolder, pkg, 0);
         downloadButton.setOnClickListener(clickListener);
         scrollHolder.itemView.setOnClickListener(clickListener);
      } else {
         if (isDownloadQueued) {
            progressIndicator.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setImageResource(com.fensalin.app.R.drawable.ic_clock);
            int color = Color.parseColor("#F59E0B");
            downloadButton.setImageTintList(ColorStateList.valueOf(color));
            downloadButton.setContentDescription("En cola de descarga");
            packageSizeView.setText("En cola de descarga...");
            packageSizeView.setTextColor(color);
            clickListener = new ActionClickListener2(scrollHolder, pkg, 1);
            downloadButton.setOnClickListener(clickListener);
            scrollHolder.itemView.setOnClickListener(clickListener);
         } else {
            progressIndicator.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setImageResource(com.fensalin.app.R.drawable.ic_download);
            downloadButton.setImageTintList(ColorStateList.valueOf(primaryColor));
            downloadButton.setContentDescription("Descargar mapa");
            // The size shown is only the package's `estimatedMb`, for example "~45 MB" when it is
            // 45.
            packageSizeView.setText("Descarga rápida • ~" + pkg.estimatedMb + " MB");
            packageSizeView.setTextColor(onSurfaceVariantColor);
            // The listener receives the normalised name and the primary colour, so it can work
            // with the same key used by the sets.
            clickListener = new DownloadClickListener(scrollHolder, this, lowerCaseName, pkg, primaryColor);
            downloadButton.setOnClickListener(clickListener);
            scrollHolder.itemView.setOnClickListener(clickListener);
         }
      }

   }

   @Override
   public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
      SkeletonViewHolder skeletonHolder = holder instanceof SkeletonViewHolder ? (SkeletonViewHolder)holder : null;
      if (skeletonHolder != null) {
         ObjectAnimator animator = skeletonHolder.pulseAnimator;
         // The check avoids restarting an animator that is already running when a holder is
         // attached again.
         if (!animator.isStarted()) {
            animator.start();
         }
      }

   }

   @Override
   public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
      SkeletonViewHolder skeletonHolder = holder instanceof SkeletonViewHolder ? (SkeletonViewHolder)holder : null;
      if (skeletonHolder != null) {
         // Cancelling the animation on detach leaves whatever alpha it had reached, so the
         // content's alpha is reset to 1 for the next attach.
         skeletonHolder.pulseAnimator.cancel();
         skeletonHolder.itemView.findViewById(com.fensalin.app.R.id.skeletonContent).setAlpha(1.0F);
      }

   }
}
