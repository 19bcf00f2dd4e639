/*
 * Runnable that calls showWeatherFeedback on the stored NativeMapActivity with the stored text
 * when run.
 */
package unnamed;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * Passes a text to the map activity's feedback display.
 */
public final class MapActivityRunnable implements Runnable {
    /**
     * Chooses the branch in run. Index 0 and every other index end in the same feedback call.
     */
    public final int index;
    public final NativeMapActivity activity;
    public final String text;

    public MapActivityRunnable(NativeMapActivity activity, String text, int index) {
        this.index = index;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0: {
                int n = NativeMapActivity.PERMISSION_REQUEST_CODE;
                this.activity.showWeatherFeedback(this.text);
                return;
            }
        }
        this.activity.showWeatherFeedback(this.text);
    }
}
