package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import java.io.Closeable;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;

/**
 * View lookups of the view bindings and the failure they report, and two steps of coroutine bodies:
 * rethrowing a failed result and closing after use.
 */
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

    /** Rethrows the failure a coroutine step's result carries; a success passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** Closes closeable after a use block; a close failure is added to cause when there is one. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
