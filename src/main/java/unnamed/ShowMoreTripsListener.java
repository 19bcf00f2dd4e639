/*
 * Reveals the older trips when the "see more" button under the trip history is tapped. The
 * activity, the button, the remaining trips and the inflater are captured when the listener is
 * made. One tap hands every older trip to the activity's addTripHistoryItem.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.fensalin.app.ui.NativeSearchActivity;
import com.google.android.material.button.MaterialButton;

import java.util.List;

/**
 * The "see more trips" button under the search screen's trip history: it gives way to the older
 * trips' rows.
 */
public final class ShowMoreTripsListener implements View.OnClickListener {
    public final NativeSearchActivity activity;
    public final MaterialButton button;
    public final List olderTrips;
    public final LayoutInflater inflater;

    public ShowMoreTripsListener(NativeSearchActivity activity, MaterialButton button, List olderTrips,
            LayoutInflater inflater) {
        this.activity = activity;
        this.button = button;
        this.olderTrips = olderTrips;
        this.inflater = inflater;
    }

    @Override
    public final void onClick(View view) {
        // The button is taken out of containerHistory first, so it cannot be tapped again. Each
        // element of olderTrips is then cast to CompletedTrip and added in list order.
        this.activity.binding.containerHistory.removeView(this.button);
        for (Object trip : this.olderTrips) {
            this.activity.addTripHistoryItem(this.inflater, (CompletedTrip) trip);
        }
    }
}
