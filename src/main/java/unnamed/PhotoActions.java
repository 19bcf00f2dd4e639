package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.fensalin.app.R;
import com.fensalin.app.model.FineItem;
import com.fensalin.app.ui.FineDetailActivity;

import kotlin.jvm.internal.Ref;

/**
 * Actions of the photo zoom dialog: copies the fine's act number to the clipboard and shows a
 * check on the copy button for two seconds.
 */
public final class PhotoActions {
    /** The pending Runnable that puts the copy icon back, so a second tap restarts the wait. */
    public final Ref.ObjectRef pendingRestore;
    public final FineItem item;
    public final FineDetailActivity activity;
    public final ImageView copyButton;
    public final Handler handler;

    public PhotoActions(Ref.ObjectRef pendingRestore, FineItem item, FineDetailActivity activity, ImageView copyButton,
            Handler handler) {
        this.pendingRestore = pendingRestore;
        this.item = item;
        this.activity = activity;
        this.copyButton = copyButton;
        this.handler = handler;
    }

    public final void copyActNumber() {
        ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("Acta", this.item.getActNumber()));
        }
        if (this.copyButton == null) {
            return;
        }
        this.copyButton.setImageResource(R.drawable.ic_check);
        Runnable previous = (Runnable) this.pendingRestore.element;
        if (previous != null) {
            this.handler.removeCallbacks(previous);
        }
        ImageView button = this.copyButton;
        Runnable restore = () -> button.setImageResource(R.drawable.ic_copy);
        this.pendingRestore.element = restore;
        this.handler.postDelayed(restore, 2000L);
    }
}
