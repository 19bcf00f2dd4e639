/*
 * invoke builds the request body once from its fields and the session, then hands it to
 * LiveTracking.patchTrip. Before each try it checks that LiveTracking.session is still this
 * session. It stops at the first success, when the session has been replaced, on interruption, or
 * after the third failure. Between failures it sleeps one second on the thread it runs on.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine block launched by LiveTracking.startSession: writes the new trip record (driver,
 * destination, planned route, start point) to the tracking server, trying up to 3 times, and
 * marks live tracking active once it was stored.
 */
public final class RouteStartPoster implements Function2<Object, Object, Object> {
    /** Route points as Pair(lat, lng), or null. */
    public final List routePoints;
    public final String shortName;
    public final String displayName;
    public final String phone;
    public final Session session;
    /** JSON fragments starting with a comma, or "". */
    public final String kmPart;
    public final String locPart;
    public final String appVersion;

    /**
     * completion is taken but not kept.
     */
    public RouteStartPoster(List routePoints, String shortName, String displayName, String phone, Session session,
                            String kmPart, String locPart, String appVersion, Continuation completion) {
        this.routePoints = routePoints;
        this.shortName = shortName;
        this.displayName = displayName;
        this.phone = phone;
        this.session = session;
        this.kmPart = kmPart;
        this.locPart = locPart;
        this.appVersion = appVersion;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The route becomes a JSON array of [lat,lng] pairs with five decimals: one point (-34.6,
        // -58.38) gives [[-34.60000,-58.38000]], and a null or empty list gives []. Locale.US
        // keeps the decimal point a dot, and each Pair must hold floating-point values for %.5f.
        StringBuilder route = new StringBuilder("[");
        if (routePoints != null) {
            int i = 0;
            for (Object item : routePoints) {
                Pair point = (Pair) item;
                if (i++ > 0) {
                    route.append(",");
                }
                route.append(String.format(Locale.US, "[%.5f,%.5f]", point.getFirst(), point.getSecond()));
            }
        }
        route.append("]");
        // route ends the fixed members without a trailing comma, so kmPart and locPart are joined
        // straight after it. destinationName goes through String.valueOf, so a null one is sent as
        // the text null. shortName fills both apodo and driverFirstName.
        String body = "{\n"
                + "    \"status\": \"STARTED\",\n"
                + "    \"destination\": \"" + LiveTracking.escapeJson(session.title) + "\",\n"
                + "    \"destinationName\": \"" + LiveTracking.escapeJson(String.valueOf(session.destinationName)) + "\",\n"
                + "    \"destinationLat\": " + session.destinationLat + ",\n"
                + "    \"destinationLng\": " + session.destinationLng + ",\n"
                + "    \"createdAt\": " + session.createdAt + ",\n"
                + "    \"lastUpdate\": " + session.createdAt + ",\n"
                + "    \"apodo\": \"" + LiveTracking.escapeJson(shortName) + "\",\n"
                + "    \"driverFirstName\": \"" + LiveTracking.escapeJson(shortName) + "\",\n"
                + "    \"driverName\": \"" + LiveTracking.escapeJson(displayName) + "\",\n"
                + "    \"driverPhone\": \"" + LiveTracking.escapeJson(phone) + "\",\n"
                + "    \"appVersion\": \"" + LiveTracking.escapeJson(appVersion) + "\",\n"
                + "    \"route\": " + route
                + kmPart
                + locPart
                + "\n}";
        for (int attempt = 0; attempt < 3; attempt++) {
            // This is an identity check: once another session replaces this one or the field is
            // cleared, the old record is not written.
            if (LiveTracking.session != session) {
                return Unit.INSTANCE;
            }
            if (LiveTracking.patchTrip(session.id, body)) {
                LiveTracking.active = true;
                return Unit.INSTANCE;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the remaining attempts are dropped, leaving
                // active unchanged.
                Thread.currentThread().interrupt();
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
