/*
 * Handles global-layout callbacks for several owners, picked by kind, with target cast to that
 * case's type. Most cases keep an open window in step with its anchor view: they dismiss it when
 * the anchor is hidden or detached, and show it again otherwise. The spinner case acts on one
 * layout pass and then removes itself from the tree observer.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.ActivityChooserView;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

// Route global-layout events to the target view.
public final class LayoutListenerRouter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutListenerRouter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onGlobalLayout() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0: {
                ActivityChooserView view = (ActivityChooserView) obj;
                // Nothing happens unless view.b() holds. When the chooser is no longer shown its
                // list popup is dismissed. Otherwise the popup is re-shown, and listener.q is
                // called with item.i only when each reference along the c2, w1, ng0 chain is
                // non-null.
                if (view.b()) {
                    if (!view.isShown()) {
                        view.getListPopupWindow().dismiss();
                        break;
                    } else {
                        view.getListPopupWindow().show();
                        c2 stateholderbase = view.m;
                        if (stateholderbase != null) {
                            w1 item = stateholderbase.a;
                            if (item != null) {
                                ng0 listener = item.k;
                                if (listener != null) {
                                    listener.q(item.i);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                AppCompatSpinner spinner = (AppCompatSpinner) obj;
                // The text direction and alignment are passed to spinner.l only when
                // getInternalPopup().a() is false.
                if (!spinner.getInternalPopup().a()) {
                    spinner.l.l(spinner.getTextDirection(), spinner.getTextAlignment());
                }
                ViewTreeObserver Observer = spinner.getViewTreeObserver();
                if (Observer != null) {
                    // Removing this listener limits the spinner case to a single layout pass.
                    Observer.removeOnGlobalLayoutListener(this);
                }
                return;
            }
            case 2: {
                h6 popup = (h6) obj;
                View holder = popup.M;
                // Dismisses when the anchor is detached or has no visible area. Otherwise
                // getGlobalVisibleRect has already filled popup.K with that area before q() and
                // show() run.
                if (!holder.isAttachedToWindow() || !holder.getGlobalVisibleRect(popup.K)) {
                    popup.dismiss();
                } else {
                    popup.q();
                    popup.show();
                }
                return;
            }
            case 3: {
                ye holder = (ye) obj;
                ArrayList list = holder.n;
                // Only the E flag of the first entry is checked. When anchor u is missing or
                // hidden the holder is dismissed; otherwise show() is called on every entry.
                if (holder.a() && list.size() > 0 && !((xe) list.get(0)).a.E) {
                    View view = holder.u;
                    if (view == null || !view.isShown()) {
                        holder.dismiss();
                        return;
                    }
                    int n = list.size();
                    for (int i1 = 0; i1 < n; i1++) {
                        ((xe) list.get(i1)).a.show();
                    }
                }
                return;
            }

            default: {
                v31 holder = (v31) obj;
                nb0 popup = holder.n;
                // Same pattern for a single entry: it is skipped when popup.E is set, dismissed
                // when anchor s is null or hidden, and shown again otherwise.
                if (holder.a() && !popup.E) {
                    View view = holder.s;
                    if (view == null || !view.isShown()) {
                        holder.dismiss();
                    } else {
                        popup.show();
                    }
                }
                return;
            }
        }
    }
}
