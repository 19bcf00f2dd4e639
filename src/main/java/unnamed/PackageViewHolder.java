/*
 * Row holder for a package list. It finds the name, size, download button and progress indicator
 * views once, at construction, so binding code reuses them without further lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class PackageViewHolder extends RecyclerView.ViewHolder {

    public final TextView packageNameView;
    public final TextView packageSizeView;
    public final ImageButton downloadButton;
    public final CircularProgressIndicator progressIndicator;

    public PackageViewHolder(View view) {
        super(view);
        View nameView = view.findViewById(R.id.tvPackageName);
        // getClass() throws NullPointerException when the row layout lacks this id, so a
        // mismatched layout fails when the holder is created instead of during binding.
        nameView.getClass();
        this.packageNameView = (TextView) nameView;
        View sizeView = view.findViewById(R.id.tvPackageSize);
        sizeView.getClass();
        this.packageSizeView = (TextView) sizeView;
        View downloadView = view.findViewById(R.id.btnDownloadPackage);
        downloadView.getClass();
        this.downloadButton = (ImageButton) downloadView;
        View progressView = view.findViewById(R.id.progressPackage);
        progressView.getClass();
        this.progressIndicator = (CircularProgressIndicator) progressView;
    }
}
