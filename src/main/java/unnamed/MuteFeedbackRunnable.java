package unnamed;

import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;

/**
 * Posted on the main thread after a handlebar press toggled the intercom mute; shows the new
 * state on the phone.
 */
public final class MuteFeedbackRunnable implements Runnable {
    public final boolean muted;
    public final BikeBleManager manager;

    public MuteFeedbackRunnable(boolean muted, BikeBleManager manager) {
        this.muted = muted;
        this.manager = manager;
    }

    @Override
    public final void run() {
        int text = this.muted ? R.string.intercom_tile_muted : R.string.intercom_status_active;
        Toast.makeText(this.manager.context, text, Toast.LENGTH_SHORT).show();
    }
}
