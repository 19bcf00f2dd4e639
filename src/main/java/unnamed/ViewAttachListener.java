/*
 * Runs view-tree work when a view's window attachment changes, with kind choosing what is done.
 * Kind 0, and any kind other than 1, wait for detach and then remove a global layout listener held
 * by LayoutListenerHolder or LayoutHolder. Kind 1 waits for attach and requests insets for the
 * target view. Each branch that acts also unregisters this listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public ViewAttachListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    private final void handleAttach(View view) {
    }

    private final void handleChange(View view) {
    }

    private final void handleDetach(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        switch (kind) {
            case 0:
                break;
            case 1:
                View view2 = (View) this.target;
                // The listener is removed before insets are requested, so later attaches of the
                // target do not repeat the request.
                view2.removeOnAttachStateChangeListener(this);
                WeakHashMap weakHashMap = ViewRegistry.views;
                ViewCompatHelper23.requestApplyInsets(view2);
                break;
            default:
                return;
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (this.kind) {
            case 0:
                LayoutListenerHolder layoutListenerHolder = (LayoutListenerHolder) this.target;
                ViewTreeObserver viewTreeObserver = layoutListenerHolder.treeObserver;
                if (viewTreeObserver != null) {
                    // A ViewTreeObserver that is no longer alive throws when a listener is removed
                    // from it, so the view's current observer is fetched and stored first.
                    if (!viewTreeObserver.isAlive()) {
                        layoutListenerHolder.treeObserver = view.getViewTreeObserver();
                    }
                    layoutListenerHolder.treeObserver.removeGlobalOnLayoutListener(layoutListenerHolder.globalLayoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
            case 1:
                break;
            default:
                LayoutHolder layoutHolder = (LayoutHolder) this.target;
                ViewTreeObserver viewTreeObserver2 = layoutHolder.treeObserver;
                if (viewTreeObserver2 != null) {
                    if (!viewTreeObserver2.isAlive()) {
                        layoutHolder.treeObserver = view.getViewTreeObserver();
                    }
                    layoutHolder.treeObserver.removeGlobalOnLayoutListener(layoutHolder.globalLayoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                break;
        }
    }
}
