package unnamed;

import android.view.View;

/**
 * Tap on an available package: the row switches to a spinner in the theme colour and the package
 * goes to the download callback, which downloads it or queues it.
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final PackageViewHolder holder;
    public final RegionPackageAdapter adapter;
    public final String normalizedName;
    public final RegionPackage regionPackage;
    public final int color;

    public DownloadClickListener(PackageViewHolder holder, RegionPackageAdapter adapter, String normalizedName,
            RegionPackage regionPackage, int color) {
        this.holder = holder;
        this.adapter = adapter;
        this.normalizedName = normalizedName;
        this.regionPackage = regionPackage;
        this.color = color;
    }

    @Override
    public final void onClick(View view) {
        this.holder.downloadButton.setVisibility(View.GONE);
        this.holder.progressIndicator.setVisibility(View.VISIBLE);
        this.holder.progressIndicator.setIndicatorColor(this.color);
        this.adapter.onDownloadClick.invoke(this.regionPackage);
    }
}
