package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The lookup of a required view; the binding reports it as missing when this returns null. */
public final class ViewLookup {

    private ViewLookup() {
    }

    /** The child of rootView with this id, or null when there is none. */
    public static <T extends View> T findRequiredView(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
