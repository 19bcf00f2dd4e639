/*
 * Dispatches a view click by kind. Kind 0 calls a() on a b2 target, kind 1 sends messages held by
 * a j3 target, and any other kind collapses a Toolbar's action view.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

// Routes click events to the target's handler by kind.
public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((b2) obj).a();
                return;
            case 1:
                j3 helper = (j3) obj;
                Message m;
                // The clicked view is compared with three view fields in turn. The paired message
                // of the first match, if set, is copied with Message.obtain and sent, so the
                // stored message stays reusable.
                if (view == helper.o && helper.q != null) {
                    m = Message.obtain(helper.q);
                } else if (view == helper.s && helper.u != null) {
                    m = Message.obtain(helper.u);
                } else if (view == helper.w && helper.y != null) {
                    m = Message.obtain(helper.y);
                } else {
                    m = null;
                }
                if (m != null) {
                    m.sendToTarget();
                }
                // Sent on every click, whether or not a view matched, with what 1 and helper.b as
                // obj.
                helper.P.obtainMessage(1, helper.b).sendToTarget();
                return;
            default:
                ((Toolbar) obj).collapseActionView();
                return;
        }
    }
}
