/*
 * Turns one position fix into a hand-built JSON body and hands it, with the session's id, to
 * LiveTracking.patchTrip. The constructor only captures values. invoke does the work when the
 * coroutine runs, so the session check sees the state at run time, not at launch.
 */
package unnamed;

import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine block launched by LiveTracking.onLocationUpdate: patches the session's trip with one
 * position fix. It sends nothing once the session has ended or been replaced.
 */
public final class LocationUpdateSender implements Function2<Object, Object, Object> {
    public final Session session;
    public final double latitude;
    public final double longitude;
    public final float heading;
    public final float speedKmh;
    public final String status;
    public final boolean trafficLight;
    public final int stoppedSeconds;
    public final int nextStep;
    public final String turnByTurn;
    public final int accuracy;
    /** JSON fragment starting with a comma, or "" (remainingKm / distanceRemaining). */
    public final String remainingPart;
    public final long timestamp;

    public LocationUpdateSender(Session session, double latitude, double longitude, float heading, float speedKmh,
                                String status, boolean trafficLight, int stoppedSeconds, int nextStep,
                                String turnByTurn, int accuracy, String remainingPart, long timestamp,
                                Continuation completion) {
        this.session = session;
        this.latitude = latitude;
        this.longitude = longitude;
        this.heading = heading;
        this.speedKmh = speedKmh;
        this.status = status;
        this.trafficLight = trafficLight;
        this.stoppedSeconds = stoppedSeconds;
        this.nextStep = nextStep;
        this.turnByTurn = turnByTurn;
        this.accuracy = accuracy;
        this.remainingPart = remainingPart;
        this.timestamp = timestamp;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Identity comparison: a newer session object, or none after the session ends, turns this
        // update into a no-op, so a late fix never patches another trip.
        if (LiveTracking.session != session) {
            return Unit.INSTANCE;
        }
        // The wait field is added only while stopped. For example, stoppedSeconds 45 adds a
        // "waitDurationSec": 45 line, and 0 adds nothing.
        String waitPart = stoppedSeconds > 0 ? ",\n    \"waitDurationSec\": " + stoppedSeconds : "";
        // Locale.US keeps a dot as decimal separator. For example, latitude -34.6037 prints as
        // -34.603700 and heading 87.25 as 87.3, and speed is rounded to a whole number, 12.5 to
        // 13. remainingPart must bring its own leading comma, since nothing is added before it.
        String body = "{\n"
                + "    \"status\": \"" + status + "\",\n"
                + "    \"lat\": " + String.format(Locale.US, "%.6f", latitude) + ",\n"
                + "    \"lng\": " + String.format(Locale.US, "%.6f", longitude) + ",\n"
                + "    \"heading\": " + String.format(Locale.US, "%.1f", heading) + ",\n"
                + "    \"speedKmH\": " + Math.round(speedKmh) + ",\n"
                + "    \"accuracy\": " + accuracy + ",\n"
                + "    \"trafficLight\": " + trafficLight + ",\n"
                + "    \"nextStep\": " + nextStep + ",\n"
                + "    \"turnByTurn\": \"" + LiveTracking.escapeJson(turnByTurn != null ? turnByTurn : "") + "\",\n"
                + "    \"lastUpdate\": " + timestamp
                + waitPart
                + remainingPart
                + "\n}";
        // Uses the id of the captured session, which the check above matched to the current one.
        LiveTracking.patchTrip(session.id, body);
        return Unit.INSTANCE;
    }
}
