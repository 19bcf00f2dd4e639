package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * When the photo zoom dialog goes away (kind 0), drops what is still pending on its handler.
 */
public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final Handler handler;
    public final int kind;

    public DialogDismissListener2(Handler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.handler.removeCallbacksAndMessages(null);
    }
}
