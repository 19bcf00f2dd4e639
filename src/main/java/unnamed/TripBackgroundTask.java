package unnamed;

import com.fensalin.app.ui.NativeMapActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.osmdroid.util.GeoPoint;

/**
 * Background work on a trip that was just saved to history (kind 7): its recorded track is
 * aligned to the roads and, when that works, stored as the trip's route. Blocking; it is launched
 * on the IO dispatcher.
 */
public final class TripBackgroundTask implements Function2<Object, Object, Object> {
    public final List track;
    public final NativeMapActivity activity;
    public final CompletedTrip trip;
    public final int kind;

    public TripBackgroundTask(List track, NativeMapActivity activity, CompletedTrip trip, Object continuation, int kind) {
        this.track = track;
        this.activity = activity;
        this.trip = trip;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ArrayList<GeoPoint> aligned = RouteSearchHelper.INSTANCE.matchTrace(track);
        if (aligned != null && aligned.size() >= 2) {
            FensaLinSupport.INSTANCE.updateTripRoute(activity, trip.id, aligned);
        }
        return Unit.INSTANCE;
    }
}
