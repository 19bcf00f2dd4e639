/*
 * Shares a ride live through static state. startSession makes a random tracking id and link,
 * resets the per-session fields, starts a heartbeat job and posts the start data in the
 * background. onLocationUpdate throttles location samples and launches uploads, while pushRoute
 * and pushRouteSnapshot send encoded route lists. endSession cancels jobs, clears the session and
 * launches a final status update. With no session, onLocationUpdate, pushRoute, pushRouteSnapshot
 * and endSession return early. lastRoute, lastDistance and shareUrl survive endSession and feed
 * the next start or share.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.service.BikerBleService;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.osmdroid.util.GeoPoint;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public final class LiveTracking {

    /**
     * Base address for trip records; patchTrip trims trailing slashes from it before appending the
     * trip path and .json.
     */
    private static final String FIREBASE_BASE = "https://tracking-db.example";
    private static final String DEFAULT_DRIVER_NAME = "Piloto";
    /**
     * Least time between two accepted location uploads while moving or only briefly stopped.
     */
    private static final long MIN_EMIT_INTERVAL_MS = 3000L;
    /**
     * Longer gap used once onLocationUpdate judges that the stop is at a traffic light.
     */
    private static final long TRAFFIC_LIGHT_INTERVAL_MS = 5000L;

    /**
     * Current session, or null when there is none. Methods copy it into a local first, so an
     * endSession running at the same time cannot null it partway through a call.
     */
    public static volatile Session session;
    public static volatile boolean active;
    public static volatile String sessionKey;
    /**
     * Time of the last accepted location upload. It is reset to 0 on start and on end, so the
     * first update afterwards always passes the throttle.
     */
    public static long lastEmitMillis;
    /**
     * Start time of the current stop, or 0 while moving.
     */
    public static long stoppedSinceMillis;
    /**
     * Last non-zero heading. While stopped, it is kept so the camera lookup uses the direction
     * from before the stop.
     */
    public static float lastHeading;
    /**
     * Last route as lat/lng Pairs. endSession does not clear it, so startSession can reuse it when
     * no points are passed.
     */
    public static volatile List lastRoute;
    /**
     * Last positive route distance in meters, which startSession reuses as a fallback.
     */
    public static volatile Integer lastDistance;
    /**
     * Link of the current or most recent session. endSession leaves it set, so buildTrackingLink
     * keeps returning it afterwards.
     */
    public static volatile String shareUrl;
    /**
     * Heartbeat job of the session. startSession cancels and replaces it, and endSession cancels
     * it.
     */
    public static Job pendingSendJob;
    public static volatile List routeSnapshot;
    /**
     * Most recent location upload job. Each update overwrites it without cancelling the earlier
     * one, and endSession cancels only this one.
     */
    public static Job pendingUpdateJob;
    public static final CoroutineScope scope;
    /**
     * Short rider name chosen by startSession.
     */
    public static String driverName;
    /**
     * Phone fallback, checked before the profile number when the phone argument is not usable.
     */
    public static final String defaultPhone;

    static {
        // A supervisor job, so one failed upload does not cancel the others.
        scope = ActivityGuard.createScope(BikerHelpersKt.plusContext(SupervisorKt.SupervisorJob(null), Dispatchers.getIO()));
        driverName = DEFAULT_DRIVER_NAME;
        defaultPhone = "";
    }

    /**
     * Backslashes are escaped first; escaping them later would double the backslashes just added
     * for quotes and newlines. For example, say "hi" becomes say \"hi\". Tabs and other control
     * characters are left unchanged.
     */
    public static final String escapeJson(String input) {
        return StringSearch.replace(StringSearch.replace(StringSearch.replace(StringSearch.replace(input, "\\", "\\\\"), "\"", "\\\""), "\n", "\\n"), "\r", "\\r");
    }

    /**
     * Sends body to the trip's record and returns true only for a 2xx reply. The request goes out
     * as POST with a method-override header, because HttpURLConnection does not accept PATCH as a
     * method name. Any exception, including a 5 s connect or read timeout, yields false. The
     * caller is blocked for the whole exchange, and the connection is disconnected in every case.
     */
    public static final boolean patchTrip(String id, String body) {
        URL endpoint;
        HttpURLConnection conn = null;

        try {
            String base = StringUtils.trimEnd(FIREBASE_BASE, new char[]{'/'});
            endpoint = new URL(base + "/trips/" + id + ".json");
            URLConnection rawConn = endpoint.openConnection();
            conn = (HttpURLConnection) rawConn;
            conn.setRequestMethod("POST");
            conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);

            try (OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8")) {
                writer.write(body);
                writer.flush();
            }

            int code = conn.getResponseCode();
            boolean ok;
            if (200 <= code && code < 300) {
                ok = true;
            } else {
                ok = false;
            }
            return ok;
        } catch (Exception e) {
            e.getMessage();
            return false;
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Marks the session as shared, logs the link and returns a plain-text send intent. Without a
     * session, it still builds the intent using the fallback link.
     */
    public static Intent createShareIntent(String etaText) {
        Session current = session;
        String text = buildShareText(etaText);
        String link = buildTrackingLink();
        if (current != null) {
            current.shared = true;
        }
        synchronized (NavigationLog.INSTANCE) {
            String stamp = NavigationLog.timeFormat.format(new Date());
            NavigationLog.events.add("[" + stamp + "] [SEGUIMIENTO_EN_VIVO] Enlace compartido por el usuario (Compartir): " + link);
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "Recorrido en vivo");
        intent.putExtra("android.intent.extra.TEXT", text);
        return intent;
    }

    /**
     * Ends the session with status COMPLETED when the destination was reached, otherwise
     * STOPPED_MANUAL. The id, link and end time are read before the fields are cleared, because
     * the final update runs later on the Default dispatcher and needs them.
     */
    public static void endSession(boolean reachedDestination, List routePoints, Double distanceRemaining, Double clientActivity) {
        Session sessionCopy = session;
        if (sessionCopy == null) {
            return;
        }

        // Save session data before clearing
        String sessionId = sessionCopy.id;
        String currentShareUrl = shareUrl;
        long endedAtMillis = System.currentTimeMillis();
        // HH:mm in the device locale; it is sent with the final update together with the raw
        // millis.
        String endedAtHHmm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(endedAtMillis));

        String statusTag = reachedDestination ? "COMPLETED" : "STOPPED_MANUAL";

        // Cancel pending send job
        Job pendingJob = pendingSendJob;
        if (pendingJob != null) {
            pendingJob.cancel(null);
        }
        pendingSendJob = null;

        // Log the end of session
        synchronized (NavigationLog.INSTANCE) {
            String nowStamp = NavigationLog.timeFormat.format(new Date());
            String urlSuffix = currentShareUrl != null ? " (" + currentShareUrl + ")" : "";
            NavigationLog.events.add("[" + nowStamp + "] [SEGUIMIENTO_EN_VIVO] Sesi\u00f3n finalizada (Estado: " + statusTag + ")" + urlSuffix);
        }

        // Clear session
        session = null;
        lastEmitMillis = 0L;
        stoppedSinceMillis = 0L;
        lastHeading = 0.0F;
        sessionKey = null;
        active = false;

        // Cancel any pending update job
        Job updateJob = pendingUpdateJob;
        if (updateJob != null) {
            updateJob.cancel(null);
        }

        // Launch coroutine to update trip with final data
        RouteStatusUpdater updater = new RouteStatusUpdater(routePoints, distanceRemaining, clientActivity, statusTag, endedAtHHmm, endedAtMillis, sessionId);
        CoroutineLauncher.launch(
            scope,
            Dispatchers.getDefault(),
            null,
            (launchScope, continuation) -> updater.run((Continuation) continuation),
            2
        );
    }

    /**
     * The ETA sentence is appended after a blank line only when etaText is not blank.
     */
    public static String buildShareText(String etaText) {
        return "Hola! Ya comenc\u00e9 mi recorrido. Seguilo en vivo aca " + buildTrackingLink()
                + (!StringUtils.isBlank(etaText) ? "\n\n(Llegada estimada: " + etaText + ")" : "");
    }

    /**
     * Returns the session link when one exists. Otherwise it returns a generic tracking page on
     * one of two hosts, picked by usePrimaryDomain with no location, with any trailing slash
     * removed before /tracking/ is added.
     */
    public static String buildTrackingLink() {
        String url = shareUrl;
        return url == null
                ? StringUtils.trimTrailing(TrackingDomain.usePrimaryDomain(null, null, null, null, null) ? "https://maps-main.example"
                : "https://maps-mirror.example", '/') + "/tracking/" : url;
    }

    /**
     * Tests session rather than the active flag, so it is true from startSession until endSession.
     */
    public static boolean isSessionActive() {
        return session != null;
    }

    /**
     * Turns one location sample into at most one background upload. Uploads are throttled to one
     * per 3 s, or one per 5 s when stopped at a likely traffic light.
     */
    public static void onLocationUpdate(BikerBleService service,
                                        double latitude,
                                        double longitude,
                                        float speed,
                                        float heading,
                                        int nextStep,
                                        String turnByTurn,
                                        int accuracy,
                                        Integer remainingMeters) {
        // The update will happen if there is an active session
        Session session = LiveTracking.session;
        if (session == null) {
            return;
        }

        long nowMillis = System.currentTimeMillis();
        // The rider counts as stopped when speed, in the units it is given in, is below 2.5.
        boolean isStopped = speed < 2.5f;

        // Track stop time
        if (isStopped) {
            if (stoppedSinceMillis == 0L) {
                stoppedSinceMillis = nowMillis;
            }
        } else {
            stoppedSinceMillis = 0L;
        }
        long stopDurationMs = isStopped ? (nowMillis - stoppedSinceMillis) : 0L;

        // While stopped, keep the heading stored before the stop
        float effectiveHeading = lastHeading;
        // While stopped with a stored heading, the stored value is kept. Otherwise the reported
        // heading is used, and it is remembered only if non-zero, so a zero reading never
        // overwrites a real heading.
        if (!isStopped || effectiveHeading == 0.0F) {
            if (heading != 0.0F) {
                lastHeading = heading;
            }
            effectiveHeading = heading;
        }

        // Determine if we should use traffic light interval
        boolean nearCamera = false;
        // The camera lookup only runs while stopped, and any failure counts as no camera.
        if (isStopped) {
            try {
                nearCamera = CameraRepository.INSTANCE.hasNearbyCamera(service, latitude, longitude, effectiveHeading);
            } catch (Exception e) {
                nearCamera = false;
            }
        }

        // For example, a 4 s stop next to a camera gets the 5 s interval. A 2 s stop there gets 3
        // s, because the stop must last 3 s first.
        boolean isTrafficLight = isStopped && nearCamera && stopDurationMs >= 3000L;
        long minInterval = isTrafficLight ? TRAFFIC_LIGHT_INTERVAL_MS : MIN_EMIT_INTERVAL_MS;

        // Throttle check
        if (nowMillis - lastEmitMillis < minInterval) {
            return;
        }
        lastEmitMillis = nowMillis;

        // Build status
        String status;
        // The traffic-light test wins over the plain 5 s stop test. A 6 s stop near a camera is
        // STOPPED_TRAFFIC_LIGHT; the same stop elsewhere is STOPPED_TRAFFIC.
        if (isTrafficLight) {
            status = "STOPPED_TRAFFIC_LIGHT";
        } else if (isStopped && stopDurationMs >= 5000L) {
            status = "STOPPED_TRAFFIC";
        } else if (isStopped) {
            status = "STOPPED";
        } else {
            status = "MOVING";
        }

        // Whole seconds, truncated, so 4999 ms gives 4.
        int stoppedSeconds = (int) (stopDurationMs / 1000L);

        // Build remaining distance string
        String distanceStr = null;
        String remainingKmStr = "";
        // For example, 1234 m gives "1.2 km" and remainingKm 1.2, while 850 m gives "850 m" and
        // 0.9. At zero or below, no distance is sent.
        if (remainingMeters > 0) {
            distanceStr = remainingMeters >= 0x3e8
                ? String.format(Locale.US, "%.1f km", Arrays.copyOf(new Object[]{remainingMeters / 1000.0}, 1))
                : remainingMeters + " m";
            remainingKmStr = String.format(Locale.US, "%.1f", remainingMeters / 1000.0);
        }

        // JSON fragment starting with a comma, which the sender splices into the upload body. It
        // is empty when there is no distance.
        String remainingPart = distanceStr != null
            ? ",\n                    \"remainingKm\": " + remainingKmStr + ",\n                    \"distanceRemaining\": \"" + distanceStr + "\""
            : "";

        // Launch coroutine to send update
        pendingUpdateJob = CoroutineLauncher.launch(
            scope,
            null,
            null,
            new LocationUpdateSender(session, latitude, longitude, effectiveHeading, speed, status, isTrafficLight, stoppedSeconds, nextStep, turnByTurn, accuracy, remainingPart, nowMillis, null),
            3
        );
    }

    /**
     * Starts a new session and returns it at once, while the start data is posted in the
     * background. Only bits 0x40, 0x100, 0x200 and 0x400 of defaultsMask are read, for phone,
     * latitude, longitude and snapshot. For example, mask 0x300 drops both start coordinates, so
     * the first route point is used instead.
     */
    public static Session startSession(Context context, String destination,
                                       String destinationName,
                                       double destinationLat,
                                       double destinationLng,
                                       List providedRoutePoints,
                                       String phoneNumber,
                                       Integer clientDistanceMeters,
                                       Double latitude,
                                       Double longitude,
                                       ArrayList routeSnapshotArg,
                                       int defaultsMask) {
        // Set bits of defaultsMask mean the matching argument takes its default (null)
        String phone;
        if ((defaultsMask & 0x40) != 0) {
            phone = null;
        } else {
            phone = phoneNumber;
        }
        Double startLat;
        if ((defaultsMask & 0x100) != 0) {
            startLat = null;
        } else {
            startLat = latitude;
        }
        Double startLng;
        if ((defaultsMask & 0x200) != 0) {
            startLng = null;
        } else {
            startLng = longitude;
        }
        ArrayList snapshot;
        if ((defaultsMask & 0x400) != 0) {
            snapshot = null;
        } else {
            snapshot = routeSnapshotArg;
        }

        // An empty snapshot is stored as null.
        routeSnapshot = snapshot == null || snapshot.isEmpty() ? null : snapshot;

        // Route currently loaded in the service, as lat/lng pairs
        BikerBleService service = BikerBleService.instance;
        List routePoints;
        Route currentRoute;
        Iterable points;
        if (service != null && (currentRoute = service.currentRoute) != null && (points = currentRoute.points) != null) {
            ArrayList converted = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(points, 10));
            routePoints = converted;
            for (GeoPoint point : (Iterable<GeoPoint>) points) {
                converted.add(new Pair(Double.valueOf(point.getLatitude()), Double.valueOf(point.getLongitude())));
            }
        } else {
            routePoints = null;
        }

        // Provided points win over the last known route, which wins over the service route
        List candidateRoute;
        if (providedRoutePoints != null && !providedRoutePoints.isEmpty()) {
            candidateRoute = providedRoutePoints;
        } else {
            candidateRoute = lastRoute;
            if (candidateRoute == null || candidateRoute.isEmpty()) {
                candidateRoute = null;
            }
        }
        if (candidateRoute != null) {
            routePoints = candidateRoute;
        }

        // Only a non-empty route replaces lastRoute, so an empty list never erases the fallback.
        if (routePoints != null && !routePoints.isEmpty()) {
            lastRoute = routePoints;
        }

        Integer distance;
        // Distance order is a positive client value, then a positive lastDistance, then the
        // service route's distance. That last value is not checked here and may be zero; later
        // checks drop non-positive values.
        if (clientDistanceMeters != null && clientDistanceMeters.intValue() > 0) {
            distance = clientDistanceMeters;
        } else {
            distance = lastDistance;
            if (distance == null || distance.intValue() <= 0) {
                distance = null;
            }
            if (distance == null) {
                BikerBleService currentService = BikerBleService.instance;
                Route route;
                if (currentService != null && (route = currentService.currentRoute) != null) {
                    distance = route.distanceMeters;
                } else {
                    distance = null;
                }
            }
        }

        if (distance != null && distance.intValue() > 0) {
            lastDistance = distance;
        }

        // The id is the UUID's hex digits without dashes, cut to the first 20 and lowercased.
        String uuid = UUID.randomUUID().toString();
        String shortId = StringUtils.take(20, StringSearch.replace(uuid, "-", ""));
        Locale locale = Locale.ROOT;
        String trackingId = shortId.toLowerCase(locale);

        String link;
        // The two hosts take the id differently, one as a query string and one as a path segment.
        // The choice depends on context and on the start and destination coordinates.
        if (TrackingDomain.usePrimaryDomain(context, startLat, startLng, destinationLat, destinationLng)) {
            link = "https://maps-main.example/tracking/?".concat(trackingId);
        } else {
            link = "https://maps-mirror.example/tracking/".concat(trackingId);
        }
        shareUrl = link;
        synchronized (NavigationLog.INSTANCE) {
            String stamp = NavigationLog.timeFormat.format(new Date());
            NavigationLog.events.add("[" + stamp + "] [SEGUIMIENTO_EN_VIVO] Enlace generado: " + link);
        }
        String title = StringUtils.isBlank(destination) ? "Destino en el mapa" : destination;
        String name = StringUtils.isBlank(destinationName) ? destination : destinationName;
        long createdAt = System.currentTimeMillis();
        Session newSession = new Session(trackingId, title, name, destinationLat, destinationLng, createdAt);
        // Fields are reset so the first location update is sent at once and stop timing starts
        // fresh.
        session = newSession;
        lastEmitMillis = 0L;
        stoppedSinceMillis = 0L;
        lastHeading = 0.0F;

        Job previousJob = pendingSendJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        // ServiceTaskCoroutine kind 3 is the 10 s heartbeat of this session.
        pendingSendJob = CoroutineLauncher.launch(scope, null, null, new ServiceTaskCoroutine(trackingId, null, 3), 3);

        UserProfile profile;
        if (context != null) {
            profile = UserProfileHelper.loadProfile(context);
        } else {
            profile = null;
        }

        UserAccount account;
        if (context != null) {
            account = BikerHelpersKt.loadUserAccount(context);
        } else {
            account = null;
        }

        // Phone: argument, then default, then profile
        if (phone != null && StringUtils.isBlank(phone)) {
            phone = null;
        }
        if (phone == null) {
            phone = defaultPhone;
            if (StringUtils.isBlank(phone)) {
                phone = null;
            }
            if (phone == null) {
                if (profile != null) {
                    phone = profile.getPhoneNumber();
                } else {
                    phone = null;
                }
                if (phone == null) {
                    phone = "";
                }
            }
        }

        // Nickname: profile first, then account
        String displayName = null;
        if (profile != null) {
            String apodo = profile.getApodo();
            if (apodo != null) {
                displayName = StringUtils.trim(apodo).toString();
                if (StringUtils.isBlank(displayName)) {
                    displayName = null;
                }
            }
        }
        // The account nickname is tried only when the profile had no usable one. displayName is
        // assigned inside the condition and reset to null if it is blank.
        if (displayName == null) {
            String apodo;
            if (account == null || (apodo = account.getApodo()) == null
                    || StringUtils.isBlank(displayName = StringUtils.trim(apodo).toString())) {
                displayName = null;
            }
        }

        // First word of the profile's first name
        String shortName = null;
        if (profile != null) {
            String firstName = profile.getFirstName();
            if (firstName != null) {
                String trimmed = StringUtils.trim(firstName).toString();
                // The hand-written split keeps every piece between whitespace runs. An empty first
                // name yields one empty piece, which the blank check then turns into null.
                Pattern whitespace = Pattern.compile("\\s+");
                StringUtils.checkLimit(0);
                Matcher matcher = whitespace.matcher(trimmed);
                List parts;
                if (!matcher.find()) {
                    parts = CollectionsKt.listOf(trimmed.toString());
                } else {
                    ArrayList pieces = new ArrayList<>(10);
                    int start = 0;
                    do {
                        pieces.add(trimmed.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    pieces.add(trimmed.subSequence(start, trimmed.length()).toString());
                    parts = pieces;
                }
                shortName = (String) CollectionUtils.firstOrNull(parts);
                if (shortName == null || StringUtils.isBlank(shortName)) {
                    shortName = null;
                }
            }
        }

        // Trimmed full name, or null when it is missing or blank; it is assigned inside the
        // condition.
        String fullName;
        String rawFullName;
        if (profile == null || (rawFullName = profile.getFullName()) == null
                || StringUtils.isBlank(fullName = StringUtils.trim(rawFullName).toString())) {
            fullName = null;
        }

        // Short name order is nickname, then first word of the first name, then first word of the
        // full name, then the default. Display name order is full name, then nickname, then the
        // default. For example, nickname N with full name F G gives short name N and display name
        // F G.
        if (displayName == null) {
            if (shortName == null) {
                // Fall back to the first word of the full name
                if (fullName != null) {
                    Pattern whitespace = Pattern.compile("\\s+");
                    StringUtils.checkLimit(0);
                    Matcher matcher = whitespace.matcher(fullName);
                    List parts;
                    if (!matcher.find()) {
                        parts = CollectionsKt.listOf(fullName.toString());
                    } else {
                        ArrayList pieces = new ArrayList<>(10);
                        int start = 0;
                        do {
                            pieces.add(fullName.subSequence(start, matcher.start()).toString());
                            start = matcher.end();
                        } while (matcher.find());
                        pieces.add(fullName.subSequence(start, fullName.length()).toString());
                        parts = pieces;
                    }
                    shortName = (String) CollectionUtils.firstOrNull(parts);
                    if (shortName == null || StringUtils.isBlank(shortName)) {
                        shortName = null;
                    }
                } else {
                    shortName = null;
                }
                if (shortName == null) {
                    shortName = "Piloto";
                }
            }
        } else {
            shortName = displayName;
        }

        if (fullName == null) {
            if (displayName == null) {
                displayName = "Piloto";
            }
        } else {
            displayName = fullName;
        }

        // driverName keeps the short name; displayName only goes into the start post.
        driverName = shortName;

        String distStr;
        // Same formatting as onLocationUpdate: 12345 m gives "12.3 km" and 999 m gives "999 m".
        if (distance != null && distance.intValue() > 0) {
            if (distance.intValue() >= 0x3e8) {
                distStr = String.format(Locale.US, "%.1f km", Arrays.copyOf(new Object[]{Double.valueOf(distance.intValue() / 1000.0)}, 1));
            } else {
                distStr = distance + " m";
            }
        } else {
            distStr = null;
        }

        String kmVal;
        if (distance != null) {
            kmVal = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{distance.intValue() / 1000.0}, 1));
        } else {
            kmVal = "null";
        }

        // Fragment with total meters, km value and text, added only when the distance is positive.
        String kmPart = distStr != null
                ? new StringBuilder(",\n                \"totalDistanceMeters\": ").append(distance)
                .append(",\n                \"remainingKm\": ").append(kmVal)
                .append(",\n                \"distanceRemaining\": \"").append(distStr).append("\"\n            ").toString() : "";

        active = false;
        String version;
        // App version name, with a fixed fallback when there is no context, when the lookup
        // throws, or when the name is null.
        if (context != null) {
            version = null;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception exception) {
            }
            if (version == null) {
                version = "3.35";
            }
        } else {
            version = "3.35";
        }

        // Without a start location, use the first route point
        if (startLat == null) {
            if (routePoints != null) {
                Pair first = (Pair) CollectionUtils.firstOrNull(routePoints);
                if (first != null) {
                    startLat = (Double) first.getFirst();
                } else {
                    startLat = null;
                }
            } else {
                startLat = null;
            }
        }
        if (startLng == null) {
            if (routePoints != null) {
                Pair first = (Pair) CollectionUtils.firstOrNull(routePoints);
                if (first != null) {
                    startLng = (Double) first.getSecond();
                } else {
                    startLng = null;
                }
            } else {
                startLng = null;
            }
        }

        // Coordinates are sent only as a pair; if one is missing, both are dropped.
        String locPart = startLat != null && startLng != null
                ? ",\n                \"lat\": " + startLat + ",\n                \"lng\": " + startLng : "";

        CoroutineScope launchScope = scope;
        // Runs on the IO dispatcher with the resolved names, phone and JSON fragments.
        CoroutineLauncher.launch(launchScope, Dispatchers.getIO(), null,
                new RouteStartPoster(routePoints, shortName, displayName, phone, newSession, kmPart, locPart, version, null), 2);
        // Returned before the post finishes, so callers get the session and its id right away.
        return newSession;
    }

    /**
     * Sends a new route for the live session, and does nothing without a session or points. A
     * limit of -1 means no truncation, so every point is encoded.
     */
    public static void pushRoute(ArrayList points) {
        Session current = session;
        if (current == null || points.isEmpty()) {
            return;
        }
        // lastRoute is updated before the upload so that a later startSession can reuse it.
        lastRoute = points;
        // Encoded as [[lat,lng],...] with five decimals, like the snapshot below.
        String encoded = CollectionsKt.joinToString(points, ",", "[", "]", -1, "...",
                item -> String.format(Locale.US, "[%.5f,%.5f]", ((Pair) item).getFirst(), ((Pair) item).getSecond()));
        CoroutineLauncher.launch(scope, null, null, new RouteSendContinuation(encoded, current, points, null, 0), 3);
    }

    /**
     * Unlike pushRoute, an empty list is still sent, as "[]", and it clears routeSnapshot.
     */
    public static void pushRouteSnapshot(ArrayList routePoints) {
        Session current = session;
        if (current == null) {
            return;
        }
        routeSnapshot = routePoints.isEmpty() ? null : routePoints;
        ArrayList candidato;
        if (!routePoints.isEmpty()) {
            candidato = routePoints;
        } else {
            candidato = null;
        }
        // Encodes the points as [[lat,lng],...] with five decimals
        String encoded;
        if (candidato != null) {
            StringBuilder sb = new StringBuilder("[");
            int size = candidato.size();
            int contador = 0;
            int position = 0;
            while (position < size) {
                Object item = candidato.get(position);
                position++;
                int indexVal = contador + 1;
                if (contador < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Pair point = (Pair) item;
                // A comma goes before every point except the first. For example, (1.0, 2.0) and
                // (3.5, 4.25) give [[1.00000,2.00000],[3.50000,4.25000]].
                if (contador > 0) {
                    sb.append(",");
                }
                sb.append("[");
                Locale locale = Locale.US;
                sb.append(String.format(locale, "%.5f", Arrays.copyOf(new Object[]{point.getFirst()}, 1)));
                sb.append(",");
                sb.append(String.format(locale, "%.5f", Arrays.copyOf(new Object[]{point.getSecond()}, 1)));
                sb.append("]");
                contador = indexVal;
            }
            encoded = sb.append("]").toString();
        } else {
            encoded = "[]";
        }

        CoroutineLauncher.launch(scope, null, null, new RouteSendContinuation(encoded, current, routePoints, null, 1), 3);
    }
}
