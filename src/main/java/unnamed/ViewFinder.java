package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** Child lookups by id for the view bindings. */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** The child of rootView with this id, or null when there is none. */
    public static <T extends View> T findChildViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** The child of rootView with this id, or null when there is none. */
    public static <T extends View> T findView(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
