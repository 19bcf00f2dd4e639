package unnamed;

import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.OfflineMapActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.osmdroid.util.GeoPoint;

/**
 * Coroutine blocks, chosen by constructor. The offline maps one loads the predefined city packages
 * for the country at the user's position (CityLookup, network or day-old cache) off the main
 * thread, and shows them unless the list already shown is the same. The map screen's ones: a
 * shared link is resolved (off the main thread, where the caller launches it) and opened; a stop
 * picked while navigating gets its detour route (current point, the stops already added, the new
 * stop, destination) and the detour prompt; a vehicle change asks for the route again.
 */
public final class ResolveUrlRoutine implements Function2<Object, Object, Object> {
    public final Ref.ObjectRef citiesHolder;
    public final OfflineMapActivity activity;
    public final String countryCode;
    public final GeoPoint point;
    public final Continuation continuation;
    public final NativeMapActivity mapActivity;
    public final String url;
    public final String preferredName;
    public final String preferredAddress;
    public final GeoPoint origin;
    public final GeoPoint destination;
    public final PlaceSearchResult stop;

    /** Opens the shared link url on the map; the preferred name and address win over the link's. */
    public ResolveUrlRoutine(String url, String preferredName, String preferredAddress, NativeMapActivity activity,
            Continuation continuation) {
        this(null, null, null, null, continuation, activity, url, preferredName, preferredAddress, null, null, null);
    }

    /** Proposes stop as a stop on the way from origin to destination (kind 3). */
    public ResolveUrlRoutine(GeoPoint origin, GeoPoint destination, NativeMapActivity activity, PlaceSearchResult stop,
            Continuation continuation, int kind) {
        this(null, null, null, null, continuation, activity, null, null, null, origin, destination, stop);
    }

    /** Asks again for the routes from origin to destination, as after a vehicle change. */
    public ResolveUrlRoutine(GeoPoint origin, GeoPoint destination, NativeMapActivity activity, String name,
            Continuation continuation) {
        this(null, null, null, null, continuation, activity, null, name, null, origin, destination, null);
    }

    private ResolveUrlRoutine(Ref.ObjectRef citiesHolder, OfflineMapActivity offlineActivity, String countryCode, GeoPoint point,
            Continuation continuation, NativeMapActivity mapActivity, String url, String preferredName, String preferredAddress,
            GeoPoint origin, GeoPoint destination, PlaceSearchResult stop) {
        this.citiesHolder = citiesHolder;
        this.activity = offlineActivity;
        this.countryCode = countryCode;
        this.point = point;
        this.continuation = continuation;
        this.mapActivity = mapActivity;
        this.url = url;
        this.preferredName = preferredName;
        this.preferredAddress = preferredAddress;
        this.origin = origin;
        this.destination = destination;
        this.stop = stop;
    }

    public ResolveUrlRoutine(Ref.ObjectRef citiesHolder, OfflineMapActivity activity, String countryCode, GeoPoint point,
            Continuation continuation) {
        this.citiesHolder = citiesHolder;
        this.activity = activity;
        this.countryCode = countryCode;
        this.point = point;
        this.continuation = continuation;
        this.mapActivity = null;
        this.url = null;
        this.preferredName = null;
        this.preferredAddress = null;
        this.origin = null;
        this.destination = null;
        this.stop = null;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        if (this.mapActivity != null) {
            return runForMap((CoroutineScope) scope);
        }
        OfflineMapActivity activity = this.activity;
        String countryCode = this.countryCode;
        BuildersKt.launch((CoroutineScope) scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (ioScope, ioContinuation) -> {
            List packages = CityLookup.listCities(activity, countryCode);
            activity.runOnUiThread(() -> {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (packages != null && !packages.isEmpty()) {
                    if (!packagesEqual(packages, (List) this.citiesHolder.element)) {
                        this.citiesHolder.element = packages;
                        OfflineMapActivity.applyRegionPackages(activity, packages);
                    }
                } else if (activity.packageAdapter.showSkeleton) {
                    // Nothing from the network or the cache: the placeholder rows give way to an
                    // empty list.
                    activity.packageAdapter.showSkeleton = false;
                    activity.packageAdapter.notifyDataSetChanged();
                }
            });
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    private Object runForMap(CoroutineScope scope) {
        NativeMapActivity activity = this.mapActivity;
        if (this.url != null) {
            // Blocking: the link is followed hop by hop; the result is applied on the main thread.
            ResolvedLink link = MapLinkParser.resolveShortLink(url, preferredName, preferredAddress);
            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    new NativeMapLaunchCoroutine(activity, link, preferredName, url, preferredAddress, null));
        } else if (this.stop != null) {
            PlaceSearchResult stop = this.stop;
            BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (ioScope, ioContinuation) -> {
                Route detour = routeVia(activity, origin, destination, stop.location);
                activity.runOnUiThread(() -> {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    if (detour != null) {
                        NativeMapActivity.showWaypointDetour(activity, stop, detour, origin);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.map_toast_pos_detour_error), Toast.LENGTH_SHORT).show();
                        activity.cancelWaypointDetour(true);
                    }
                });
                return Unit.INSTANCE;
            });
        } else {
            NativeMapActivity.requestRoute(activity, origin, destination, preferredName, CollectionsKt.emptyList(),
                    activity.walkingToBike, false, 0);
        }
        return Unit.INSTANCE;
    }

    /** The first route from origin to destination through the stops already added, then via (the new stop), from the first routing host that gives one; null when none does. */
    private static Route routeVia(NativeMapActivity activity, GeoPoint origin, GeoPoint destination, GeoPoint via) {
        for (String routeUrl : RouteSearchHelper.INSTANCE.buildRouteUrls(origin, destination, via, false, activity, (List<GeoPoint>) activity.waypointPoints)) {
            org.json.JSONArray found = RouteSearchHelper.INSTANCE.fetchRoutesJson(routeUrl);
            List<Route> parsed = found != null ? RouteSearchHelper.INSTANCE.parseRoutes(found, false, null) : CollectionsKt.emptyList();
            if (!parsed.isEmpty()) {
                return parsed.get(0);
            }
        }
        return null;
    }

    private static boolean packagesEqual(List a, List b) {
        if (b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!((RegionPackage) a.get(i)).name.equals(((RegionPackage) b.get(i)).name)) {
                return false;
            }
        }
        return true;
    }
}
