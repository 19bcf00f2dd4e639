/*
 * When a ComponentActivity becomes available, this passes the FragmentActivity captured at
 * construction to ComponentActivity.a; the activity given to the callback is not used.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

public final class ComponentActivityCallback implements ComponentActivityListener {
    public final FragmentActivity activity;

    public ComponentActivityCallback(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void onActivityAvailable(ComponentActivity componentActivity) {
        ComponentActivity.a(this.activity);
    }
}
