package unnamed;

import android.view.View;
import android.widget.Toast;

/**
 * Taps on a package row that is downloading (kind 0) or queued (kind 1): nothing starts again;
 * the row's status is shown as a toast.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final PackageViewHolder holder;
    public final RegionPackage regionPackage;
    public final int kind;

    public ActionClickListener2(PackageViewHolder holder, RegionPackage regionPackage, int kind) {
        this.holder = holder;
        this.regionPackage = regionPackage;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.holder.itemView.getContext(), this.holder.packageSizeView.getText(), Toast.LENGTH_SHORT).show();
    }
}
