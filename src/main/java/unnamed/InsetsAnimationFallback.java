/*
 * Delivers window-insets animation events down a view tree to callbacks stored in view tags. Each
 * static dispatch method first calls the view's own callback, then recurses into a ViewGroup's
 * children in index order, so a parent's callback runs before its children's. The progress pass
 * hands the insets that a callback returns on to that view's descendants. The prepare pass keeps
 * walking below a stopping callback.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.fensalin.app.R;

import java.util.List;

public final class InsetsAnimationFallback extends InsetsAnimationImpl {
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final InsetsFallbackHelper insetsFallbackHelper = new InsetsFallbackHelper();
    /**
     * Control points (0, 1.1) and (0, 1) let the curve pass above 1 before it settles at the end.
     */
    public static final PathInterpolator overshootInterpolator = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);

    // Each dispatch walks the view tree; a callback with dispatch mode 0 stops the walk below its view.
    public static void dispatchEnd(View view, InsetsAnimation animation) {
        InsetsAnimationCallback callback = getCallback(view);
        if (callback != null) {
            callback.onEnd(animation);
            if (callback.getDispatchMode() == 0) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dispatchEnd(viewGroup.getChildAt(i), animation);
            }
        }
    }

    /**
     * Unlike the other passes, this one still visits the whole subtree after a stop and gives
     * every callback the dispatched insets, but onPrepare is skipped below a callback whose mode
     * is 0. The stop flag only flows down to children; siblings keep the parent's flag.
     */
    public static void dispatchPrepare(View view, InsetsAnimation animation, WindowInsets dispatchedInsets, boolean stopDispatch) {
        InsetsAnimationCallback callback = getCallback(view);
        if (callback != null) {
            callback.mDispachedInsets = dispatchedInsets;
            if (!stopDispatch) {
                callback.onPrepare(animation);
                stopDispatch = callback.getDispatchMode() == 0;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dispatchPrepare(viewGroup.getChildAt(i), animation, dispatchedInsets, stopDispatch);
            }
        }
    }

    public static void dispatchProgress(View view, InsetsState insets, List list) {
        InsetsAnimationCallback callback = getCallback(view);
        if (callback != null) {
            // The insets this callback returns replace the incoming ones for all of its
            // descendants, while siblings still get the parent's value.
            insets = callback.onProgress(insets, list);
            if (callback.getDispatchMode() == 0) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dispatchProgress(viewGroup.getChildAt(i), insets, list);
            }
        }
    }

    public static void dispatchStart(View view, InsetsAnimation animation, AnimationBounds bounds) {
        InsetsAnimationCallback callback = getCallback(view);
        if (callback != null) {
            callback.onStart(animation, bounds);
            if (callback.getDispatchMode() == 0) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dispatchStart(viewGroup.getChildAt(i), animation, bounds);
            }
        }
    }

    // The callback is stored in the view's tag wrapped in a holder.
    public static InsetsAnimationCallback getCallback(View view) {
        // Any tag that is not a CallbackHolder, including no tag at all, counts as having no
        // callback.
        Object tag = view.getTag(R.id.tag_window_insets_animation_callback);
        if (tag instanceof CallbackHolder) {
            return ((CallbackHolder) tag).callback;
        }
        return null;
    }

    /**
     * Passes the type, interpolator and duration straight to the base class.
     */
    public InsetsAnimationFallback(int type, Interpolator interpolator, long duration) {
        super(type, interpolator, duration);
    }
}
