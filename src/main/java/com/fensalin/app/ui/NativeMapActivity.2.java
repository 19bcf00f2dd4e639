package com.fensalin.app.ui;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;
import unnamed.MapLayerHelper;
import unnamed.RouteCalculator;
import unnamed.Route;
import unnamed.CoroutineLauncher;
import unnamed.CompletedTrip;
import unnamed.PlaceType;
import unnamed.MathUtils;
import unnamed.CollectionUtils;
import unnamed.NativeMapLocationListener;
import unnamed.GroupList;
import unnamed.RegexMatcherWrapper;
import unnamed.CollectionUtils2;
import unnamed.NativeMapLocationLambda;
import unnamed.ActivityGuard;
import unnamed.StringUtils;
import unnamed.BikeBleManager;
import unnamed.CustomRoute;
import unnamed.PerformMapSearch;
import unnamed.BikerHelpersKt;
import unnamed.Cancellable;
import unnamed.StringSearch;
import unnamed.LaunchedTask;
import unnamed.RouteRenderer2;
import unnamed.LatLngPair;
import unnamed.EmptyItems;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {

    public static final int PERMISSION_REQUEST_CODE;
    public String addressLine1;
    public String addressLine2;
    public String routeLabel;
    public long lastUpdateTime;
    public String addressLine4;
    public boolean destinationReached;
    public GeoPoint destinationPoint;
    public int currentStepIndex;
    public boolean isNavigating;
    public boolean isRecording;
    public boolean waypointDetourActive;
    public GeoPoint lastKnownPoint;
    public Route previousRoute;
    public Marker destinationMarker;
    public Route navRoute;
    public LaunchedTask detourJob;
    public GeoPoint destinationPoint2;
    public float lastBearing;
    public long lastLocationTime;
    public int selectedRouteIndex;
    public RouteRenderer2 routeRenderer;
    public boolean isFollowing;
    public ActivityNativeMapBinding binding;
    public Location lastLocation;
    public BikeBleManager bleManager;
    public LocationManager locationManager;
    public LatLngPair currentRoute;
    public double currentBearing;
    public CustomRoute routeCacheManager;
    public MapLibreMap mapLibreMap;
    public boolean cameraFollowing2;
    public Marker destinationMarker2;
    public String languageCode;
    public boolean searchPending;
    public boolean recenterOnLocation;
    public boolean alternativesShown;
    public CompletedTrip activeRoute2;
    public Route alternateRoute;
    public Route alternativeRoute;
    public Route activeRoute3;
    public final ArrayList waypoints = new ArrayList<>();
    public final ArrayList alternativeRoutes = new ArrayList<>();
    public String destinationName = "";
    public String originName2 = "";
    public final ArrayList searchResults = new ArrayList<>();
    public double defaultZoom = 13.0;
    public final NativeMapLocationListener activityHelper = new NativeMapLocationListener(this);
    public String originName = "";
    public boolean radarsEnabled = true;

    /**
     * Starts routing to destinationPoint, first ending any active navigation. Bits of i mark
     * arguments to replace with defaults: 4 gives empty waypoints, 8 to 128 null the origin and
     * address texts, and 512 clears searchReverse. isCustomRoute has no parameter and is true
     * unless bit 256 is set. When isCustomRoute is true and the start point is within 25 m of the
     * destination, no route is requested.
     */
    public static void startNavigationTo(NativeMapActivity activity, String destinationName,
                                         GeoPoint destinationPoint, List waypoints, String originName,
                                         String addressLine1, String addressLine2, String routeLabel,
                                         String addressLine4, boolean searchReverse, int i) {
        List list6 = EmptyItems.INSTANCE;
        if ((i & 4) != 0) {
            waypoints = list6;
        }
        if ((i & 8) != 0) {
            originName = null;
        }
        if ((i & 16) != 0) {
            addressLine1 = null;
        }
        if ((i & 32) != 0) {
            addressLine2 = null;
        }
        if ((i & 64) != 0) {
            routeLabel = null;
        }
        if ((i & 128) != 0) {
            addressLine4 = null;
        }
        // True unless bit 256 is set. It controls the 25 m arrival shortcut below, and the same
        // value is stored in recenterOnLocation and passed to requestRoute.
        boolean isCustomRoute = (i & 256) == 0;
        if ((i & 512) != 0) {
            searchReverse = false;
        }

        ActivityNativeMapBinding currentBinding;

        activity.hideSearchPanels();
        currentBinding = activity.binding;
        // binding must be set before this method runs; otherwise throwUninitializedProperty ends
        // the call with an exception. The same rule applies at every later binding check.
        if (currentBinding == null) {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
        currentBinding.etSearchDestination.clearFocus();

        activity.hideKeyboard();

        activity.recenterOnLocation = isCustomRoute;
        // Navigation is stopped if either the activity or the service reports it active, so the
        // service and the bike both get a stop before the new route starts.
        if (activity.isNavigating || (BikerBleService.instance != null && BikerBleService.instance.navigationActive)) {
            BikerBleService bikerBleService = BikerBleService.instance;
            if (bikerBleService != null) {
                bikerBleService.stopNavigation();
            }
            BikeBleManager bleManager = activity.bleManager;
            if (bleManager == null) {
                BikerHelpersKt.throwUninitializedProperty("bleManager");
                throw null;
            }
            bleManager.sendStopNavigation();
            activity.isNavigating = false;
        }

        // Step index and routeCacheManager are reset so nothing from the previous route carries
        // over.
        activity.currentStepIndex = 0;
        activity.routeCacheManager = null;

        // Busca un destino guardado que coincida por id, por cercanía (< 150 m) o por nombre/dirección
        Iterator it = ActivityGuard.getSavedPlaces(activity).iterator();
        Object found;
        // The first saved destination that matches wins: by id equal to languageCode, then by
        // distance under 150 m, then by name or address. Places of other types are never matched.
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            CustomRoute customRoute = (CustomRoute) found;
            if (customRoute.type == PlaceType.SAVED_DESTINATION) {
                String str = activity.languageCode;
                if (str != null && BikerHelpersKt.areEqual(customRoute.id, str)) {
                    break;
                }
                // A place with either coordinate exactly 0.0 skips the distance test and can only
                // match by id or text.
                if (customRoute.latitude != 0.0 && customRoute.longitude != 0.0) {
                    float[] fArr = new float[1];
                    Location.distanceBetween(destinationPoint.getLatitude(), destinationPoint.getLongitude(), customRoute.latitude, customRoute.longitude, fArr);
                    if (fArr[0] < 150.0f) {
                        break;
                    }
                }
                if (!StringUtils.isBlank(destinationName) && (StringSearch.sameText(customRoute.name, destinationName) || (!StringUtils.isBlank(customRoute.address) && StringSearch.sameText(customRoute.address, destinationName)))) {
                    break;
                }
            }
        }

        CustomRoute customRoute2 = (CustomRoute) found;
        // Cleared to null when no saved place matched, so a stale id never outlives its
        // destination.
        activity.languageCode = customRoute2 != null ? customRoute2.id : null;

        activity.cameraFollowing2 = searchReverse;

        currentBinding = activity.binding;
        if (currentBinding == null) {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
        currentBinding.cardRouteEndpoints.setVisibility(View.GONE);
        currentBinding = activity.binding;
        if (currentBinding == null) {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
        currentBinding.cardSearchBar.setVisibility(View.VISIBLE);
        currentBinding = activity.binding;
        if (currentBinding == null) {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
        currentBinding.layoutNavInstructionHeader.setVisibility(View.VISIBLE);

        // Alternatives from the previous search are dropped before the new route is computed.
        activity.alternativesShown = false;
        activity.activeRoute2 = null;
        activity.alternateRoute = null;
        activity.alternativeRoute = null;

        activity.destinationPoint = destinationPoint;
        activity.destinationName = destinationName;
        activity.addressLine1 = addressLine1;
        activity.addressLine2 = addressLine2;
        activity.routeLabel = routeLabel;
        activity.addressLine4 = addressLine4;

        MapLibreMap map = activity.mapLibreMap;
        if (map != null) {
            MapLayerHelper.setTrackingEnabled(map, true);
        }

        // Texto entre paréntesis del destino, usado como nombre de origen si no se indicó otro
        Pattern pattern = Pattern.compile("\\(([^)]+)\\)");
        Matcher matcher = pattern.matcher(destinationName);
        RegexMatcherWrapper matchResult = BikerHelpersKt.findMatch(matcher, 0, destinationName);
        String bracketText = null;
        if (matchResult != null) {
            // Group 1 is the text inside the first pair of parentheses. For example, "Bar (Calle 9
            // 12)" gives "Calle 9 12".
            String str2 = (String) ((GroupList) matchResult.getGroups()).get(1);
            if (str2 != null) {
                bracketText = StringUtils.trim(str2).toString();
            }
        }
        // Origin name precedence: the originName argument, then the bracket text, then the whole
        // destinationName.
        String str3 = originName == null ? bracketText != null ? bracketText : destinationName : originName;
        activity.originName2 = str3;

        activity.updateParkingMarker();

        String str4 = destinationName;
        // Placeholder or blank names have no real address yet. The placeholder text is shown, and
        // a lookup for destinationPoint is launched below.
        boolean equalsIgnoreCase = str4.equalsIgnoreCase("Destino en el mapa") || str4.equalsIgnoreCase("Obteniendo dirección...") || StringUtils.isBlank(str4);
        if (equalsIgnoreCase) {
            activity.setSearchText("Obteniendo dirección...");
            currentBinding = activity.binding;
            if (currentBinding == null) {
                BikerHelpersKt.throwUninitializedProperty("binding");
                throw null;
            }
            currentBinding.tvNavInstruction.setText("Obteniendo dirección...");
        } else {
            activity.setSearchText(str4);
            currentBinding = activity.binding;
            if (currentBinding == null) {
                BikerHelpersKt.throwUninitializedProperty("binding");
                throw null;
            }
            currentBinding.tvNavInstruction.setText(destinationName);
        }

        if (equalsIgnoreCase) {
            CoroutineLauncher.launch(ActivityGuard.lifecycleScope(activity), null, null, new NativeMapLocationLambda(destinationPoint, activity, null, 2), 3);
        }

        // Start point fallback order: current fix, then lastKnownPoint, then a fixed default
        // point. This guarantees a non-null origin.
        GeoPoint currentPoint = activity.getCurrentPoint();
        if (currentPoint == null) {
            currentPoint = activity.lastKnownPoint;
            if (currentPoint == null) {
                currentPoint = new GeoPoint(-34.6037, -58.3816);
            }
        }
        activity.destinationPoint2 = currentPoint;

        if (isCustomRoute) {
            float[] fArr2 = new float[1];
            Location.distanceBetween(currentPoint.getLatitude(), currentPoint.getLongitude(), destinationPoint.getLatitude(), destinationPoint.getLongitude(), fArr2);
            // Ya se está en el destino (a 25 m o menos): no se calcula ruta
            if (fArr2[0] <= 25.0f) {
                // Map cleanup is skipped when the map is not ready, but the panels below are still
                // hidden.
                MapLibreMap map1 = activity.mapLibreMap;
                if (map1 != null) {
                    MapLayerHelper.removeRouteLines(map1);
                    MapLayerHelper.removeAlternativeLines(map1);
                    Marker marker = activity.destinationMarker2;
                    if (marker != null) {
                        map1.removeMarker(marker);
                        activity.destinationMarker2 = null;
                    }
                    activity.refreshMapMarkers();
                    // Centers on the destination at zoom 18 with an 800 ms animation.
                    map1.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(destinationPoint.getLatitude(), destinationPoint.getLongitude())).zoom(18.0).build()), 800);
                }
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.tvRouteBadge.setVisibility(View.GONE);
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.btnPipMode.setVisibility(View.GONE);
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.layoutRouteCarouselContainer.setVisibility(View.GONE);
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.cardSpeedLimit.setVisibility(View.GONE);
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.cardSpeedCameraAlert.setVisibility(View.GONE);
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.cardRecalculatingAlert.setVisibility(View.GONE);

                activity.updateHeaderState();
                activity.showParkingArrival();
                // Returns here so no route is requested and the navigation controls stay hidden.
                return;
            }
        }

        CoroutineLauncher.launch(ActivityGuard.lifecycleScope(activity), null, null, new NativeMapLocationLambda(currentPoint, activity, null, 3), 3);
        activity.resetArrivalViews();

        currentBinding = activity.binding;
        if (currentBinding == null) {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
        currentBinding.cardNavControl.setVisibility(View.VISIBLE);

        // Waypoints are used only when searchReverse is true; otherwise an empty list goes to
        // requestRoute.
        List waypointsActive = searchReverse ? waypoints : list6;
        // Mask 64 has none of bits 8, 16 or 32 set, so requestRoute keeps all the arguments passed
        // here.
        requestRoute(activity, currentPoint, destinationPoint, destinationName, waypointsActive, isCustomRoute, searchReverse, 64);
    }

    /**
     * Lanza el cálculo de la ruta en una corrutina ligada al ciclo de vida de la actividad.
     */
    public static void requestRoute(final NativeMapActivity activity0, GeoPoint geoPoint1, GeoPoint geoPoint2,
                                    String destinationName, List waypoints4, boolean shouldRewriteHistory, boolean wakeUp6, int i) {
        // Bit 8 of i gives empty waypoints, bit 16 forces isNavigation false, and bit 32 forces
        // allowSpeaker false.
        List waypoints5 = (i & 8) != 0 ? EmptyItems.INSTANCE : waypoints4;
        boolean isNavigation = (i & 16) != 0 ? false : shouldRewriteHistory;
        boolean allowSpeaker = (i & 32) != 0 ? false : wakeUp6;

        CoroutineLauncher.launch(ActivityGuard.lifecycleScope(activity0), null, null, new RouteCalculator(
                false, isNavigation, activity0, geoPoint1, geoPoint2, destinationName, allowSpeaker, waypoints5, null), 3);
    }

    /**
     * Bit 2 of i drops the label. isNewSearch is true unless bit 16 is set.
     */
    public static void launchSearch(NativeMapActivity activity, String query, String label, int i) {
        String searchLabel = (i & 2) != 0 ? null : label;
        boolean isNewSearch = (i & 16) == 0;
        CoroutineLauncher.launch(ActivityGuard.lifecycleScope(activity), null, null, new PerformMapSearch(activity, isNewSearch, query, null, searchLabel, null, null), 3);
    }

    /**
     * Reduces a place title to a short display name. Placeholder titles and blank input return "".
     */
    public static String cleanDestinationName(String str) {
        String trim = StringUtils.trim(str).toString();
        if (trim.length() == 0 || StringSearch.matchesText(trim, "Destino en el mapa", true) || StringSearch.matchesText(trim, "Ruta grabada", true)
                || trim.equalsIgnoreCase("Fin grabado") || trim.equalsIgnoreCase("Obteniendo dirección...")) {
            return "";
        }
        Pattern compile = Pattern.compile("\\(([^)]+)\\)");
        Matcher matcher = compile.matcher(trim);
        RegexMatcherWrapper matchResult = BikerHelpersKt.findMatch(matcher, 0, trim);
        if (matchResult != null) {
            Matcher found = matchResult.matcher;
            String bracketText = StringUtils.trim((String) ((GroupList) matchResult.getGroups()).get(1)).toString();
            // The parenthesised part is removed, and the text before and after it is joined with
            // one space.
            trim = StringUtils.trim(StringUtils.trim(trim.substring(0, MathUtils.rangeUntil(found.start(), found.end()).first)).toString() + " "
                    + StringUtils.trim(trim.substring(MathUtils.rangeUntil(found.start(), found.end()).last + 1)).toString()).toString();
            boolean bracketHasDigit = false;
            for (int i = 0; i < bracketText.length(); i++) {
                if (Character.isDigit(bracketText.charAt(i))) {
                    bracketHasDigit = true;
                    break;
                }
            }
            boolean restHasDigit = false;
            for (int i2 = 0; i2 < trim.length(); i2++) {
                if (Character.isDigit(trim.charAt(i2))) {
                    restHasDigit = true;
                    break;
                }
            }
            // Se prefiere la parte que lleva número; si ambas o ninguna, la más larga
            if (bracketHasDigit && !restHasDigit) {
                // Worked cases. "Casa (Calle 5 123)" gives "Calle 5 123" because only the bracket
                // has a digit. "Plaza Mayor (Centro)" keeps "Plaza Mayor" because it is longer.
                // "(Av. Sur 742)" gives the bracket text because the rest is empty. On equal
                // length the outside text is kept.
                trim = bracketText;
            } else if (!(restHasDigit && !bracketHasDigit)
                    && !((trim.length() >= bracketText.length() && trim.length() > 0) || StringUtils.isBlank(bracketText))) {
                trim = bracketText;
            }
        }
        // Stray or unmatched parentheses become spaces.
        Pattern compile2 = Pattern.compile("[()]+");
        String replaceAll = compile2.matcher(trim).replaceAll(" ");
        // For titles split by bullets, the first non-blank part containing a digit is chosen, or
        // else the first non-blank part. For example, "Bar • Calle 9 • Centro" gives "Calle 9". If
        // every part is blank, the text is left unchanged.
        if (StringUtils.contains(replaceAll, "•", false)) {
            Iterable parts = StringUtils.split(replaceAll, new String[]{"•"});
            ArrayList<String> trimmedParts = new ArrayList<>(CollectionUtils2.sizeOrDefault(parts, 10));
            for (String part : (Iterable<String>) parts) {
                trimmedParts.add(StringUtils.trim(part).toString());
            }
            ArrayList<String> arrayList = new ArrayList<>();
            for (String part : trimmedParts) {
                if (!StringUtils.isBlank(part)) {
                    arrayList.add(part);
                }
            }
            String partWithDigit = null;
            for (String candidate : arrayList) {
                boolean hasDigit = false;
                for (int i8 = 0; i8 < candidate.length(); i8++) {
                    if (Character.isDigit(candidate.charAt(i8))) {
                        hasDigit = true;
                        break;
                    }
                }
                if (hasDigit) {
                    partWithDigit = candidate;
                    break;
                }
            }
            String chosen = partWithDigit == null ? (String) CollectionUtils.firstOrNull(arrayList) : partWithDigit;
            if (chosen != null) {
                replaceAll = chosen;
            }
        }
        // Runs of whitespace left by the replacements collapse to one space before the edge
        // characters are passed to trimChars.
        Pattern compile3 = Pattern.compile("\\s+");
        String replaceAll2 = compile3.matcher(replaceAll).replaceAll(" ");
        return StringUtils.trimChars(replaceAll2, ' ', ',', '•', '-');
    }

    /**
     * Ends a pending waypoint detour. When restoreRoute is true, navRoute is drawn again and
     * becomes activeRoute3. Afterwards navigation is restarted if active; otherwise the start
     * button and current step are shown.
     */
    public final void cancelWaypointDetour(boolean restoreRoute) {
        Cancellable detour = this.detourJob;
        if (detour != null) {
            // The job is cancelled and its marker removed before the binding check, so both happen
            // even when binding is unset and the method throws.
            detour.cancel(null);
        }
        this.detourJob = null;
        this.waypointDetourActive = false;

        MapLibreMap mapLibre = this.mapLibreMap;
        if (mapLibre != null) {
            Marker marker = this.destinationMarker;
            if (marker != null) {
                mapLibre.removeMarker(marker);
            }
            this.destinationMarker = null;
        }

        ActivityNativeMapBinding binding = this.binding;
        if (binding != null) {
            binding.cardConfirmWaypointDetour.setVisibility(View.GONE);
            hideRouteSkeleton();
            if (restoreRoute) {
                Route pending = this.navRoute;
                if (pending != null) {
                    drawRoute(pending);
                    this.activeRoute3 = pending;
                }
            }
            // navRoute is cleared whether or not it was restored, so a later cancel cannot redraw
            // it.
            this.navRoute = null;

            if (this.isNavigating || (BikerBleService.instance != null && BikerBleService.instance.navigationActive)) {
                startNavigation();
            } else {
                setupStartNavButton();
                Route route = this.activeRoute3;
                if (route != null) {
                    // Only shown when a route remains active; with no activeRoute3, just the start
                    // button is set up.
                    showNavigationStep(route, destinationName);
                }
            }
        } else {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
    }

}
