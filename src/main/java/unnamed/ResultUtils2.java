package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** View lookups of the view bindings, and the failure they report. */
public final class ResultUtils2 {

    private ResultUtils2() {
    }

    /** The child of rootView with this id, or null when there is none. */
    public static <T extends View> T find(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** The child of rootView with this id, or null when there is none. */
    public static <T extends View> T findChildViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** The child of rootView with this id, or null when there is none. */
    public static <T extends View> T findView(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** The child of rootView with this id, or null when there is none. */
    public static <T extends View> T findViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** The child of rootView with this id, or null when there is none. */
    public static <T extends View> T k(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** Throws a NullPointerException with this message. */
    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
