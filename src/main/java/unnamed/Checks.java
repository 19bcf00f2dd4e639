package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** Checks shared by the view bindings: child lookups by id and the failure they report. */
public final class Checks {

    private Checks() {
    }

    /** The child of rootView with this id, or null when there is none. */
    public static <T extends View> T findChildView(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** The child of rootView with this id, or null when there is none. */
    public static <T extends View> T findChildViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** Throws a NullPointerException with this message. */
    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    /** Throws a NullPointerException with this message. */
    public static void p(String message) {
        throw new NullPointerException(message);
    }

    /** Throws kotlin's NoWhenBranchMatchedException: a switch met a value it has no case for. */
    public static void unreachable() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
