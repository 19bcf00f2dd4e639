package unnamed;

import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

/**
 * Lifecycle observer for a FragmentActivity: either cancels pending input events when the activity stops,
 * or prepares the view model store and stops observing.
 */
public final class FragmentLifecycleObserver implements LifecycleObserver {

    public final int mode;
    public final FragmentActivity activity;

    public FragmentLifecycleObserver(FragmentActivity fragmentActivity, int mode) {
        this.mode = mode;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onStateChanged(ComponentActivity2 owner, LifecycleEvent event) {
        // Mode 0 reacts only to ON_STOP and keeps observing. Any other mode acts on whatever event
        // arrives first, without checking which one.
        switch (mode) {
            case 0:
                if (event == LifecycleEvent.ON_STOP) {
                    Window window = activity.getWindow();
                    // peekDecorView does not create the decor view. When it is still null, there
                    // are no pending input events to cancel.
                    View decorView = window != null ? window.peekDecorView() : null;
                    if (decorView != null) decorView.cancelPendingInputEvents();
                }
                return;
            default:
                activity.ensureViewModelStore();
                activity.getLifecycle().b(this);
                return;
        }
    }
}
