/*
 * Runs one of two MainActivity steps with a saved bundle: kind 0 sets up the mini map, and any
 * other kind calls onInitialize.
 */
package unnamed;

import android.os.Bundle;

import com.fensalin.app.ui.MainActivity;

/**
 * Deferred MainActivity work; {@code kind} selects which step runs.
 */
public final class MainActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Bundle bundle;

    public MainActivityRunnable(MainActivity mainActivity, Bundle bundle, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Bundle bundle = this.bundle;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                MainActivity.initMiniMap(mainActivity, bundle);
                return;
            default:
                // This step is skipped when the activity is finishing or destroyed by the time it
                // runs, so onInitialize never sees a dead activity; the mini-map branch has no
                // such check.
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                mainActivity.onInitialize(bundle);
                return;
        }
    }
}
