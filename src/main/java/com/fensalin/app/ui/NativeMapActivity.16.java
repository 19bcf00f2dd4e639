package com.fensalin.app.ui;

import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import java.util.ArrayList;
import java.util.List;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;
import unnamed.EmptyItems;
import unnamed.ListUtils;
import unnamed.LocationIconHelper;
import unnamed.NavMenuAction;
import unnamed.NavMenuBottomSheet;
import unnamed.NavMenuCallback;
import unnamed.NavMenuPointAction;
import unnamed.NullChecks;
import unnamed.RouteInfo;
import unnamed.StringChecks;
import unnamed.StringJoin;
import unnamed.UnitFormatter;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {
    public MapLibreMap map;
    public Marker userMarker;
    public Marker destinationMarker;
    public final ArrayList routeOverlays = new ArrayList();
    public String destinationName = "";
    public GeoPoint destinationPoint;
    public double zoomLevel = 13.0;
    public final ArrayList waypoints = new ArrayList();
    public GeoPoint lastKnownPoint;
    public Location lastLocation;
    public float currentBearing;
    public RouteInfo currentRoute;
    public boolean navigationActive;
    public boolean mapReady;
    public String etaText;
    public ObjectAnimator compassAnimator;
    public boolean autoFollow = true;
    public final ArrayList extraMarkers = new ArrayList();
    public ActivityNativeMapBinding binding;

    public final void showNavMenu() {
        RouteInfo route;
        List stops;
        String metrics;
        // The sheet opens only during navigation, and never on a finishing or destroyed activity,
        // where a fragment transaction cannot be committed.
        if (this.navigationActive && !isFinishing() && !isDestroyed()) {
            Fragment existingSheet = getSupportFragmentManager().findFragmentByTag("NavMenuBottomSheet");
            // The tag lookup keeps repeated taps from stacking a second sheet over one already
            // added.
            if (existingSheet == null || !existingSheet.isAdded()) {
                route = currentRoute;
                GeoPoint destPoint = null;
                // With no route of its own, the activity borrows the route held by the running
                // service; with no service, route stays null.
                if (route == null) {
                    BikerBleService service = BikerBleService.instance;
                    if (service != null) {
                        route = service.currentRoute;
                    } else {
                        route = null;
                    }
                }

                // A missing route or stop list becomes an empty list, so the sheet always receives
                // non-null steps.
                if (route == null || (stops = route.stops) == null) {
                    stops = EmptyItems.LIST;
                }

                if (etaText != null && !StringChecks.isBlank(etaText)) {
                    String dist = route != null ? UnitFormatter.formatDistance(this, route.distance) : "";
                    // Integer division drops seconds, so 1500 s gives "25 min • <distance> •
                    // <eta>"; with no route both leading parts are empty.
                    metrics = (route != null ? StringJoin.concat(route.durationSeconds / 60, " min") : "") + " • " + dist + " • " + etaText;
                } else {
                    ActivityNativeMapBinding currentBinding = binding;
                    if (currentBinding == null) {
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }

                    metrics = currentBinding.tvRouteMetrics.getText().toString();
                    // A blank on-screen metrics label falls back to a fixed text.
                    if (StringChecks.isBlank(metrics)) {
                        metrics = "Navegación activa";
                    }
                }

                GeoPoint loc = getCurrentPoint();
                if (loc == null) {
                    loc = lastKnownPoint;
                }

                GeoPoint knownDest = this.destinationPoint;
                // The fallback destination is the last point of this activity's own route, not the
                // service route used above.
                if (knownDest == null) {
                    RouteInfo routeForDest = this.currentRoute;
                    if (routeForDest != null) {
                        List routePoints = routeForDest.points;
                        if (routePoints != null) {
                            destPoint = (GeoPoint) ListUtils.lastOrNull(routePoints);
                        }
                    }
                } else {
                    destPoint = knownDest;
                }

                String title = this.destinationName;
                if (StringChecks.isBlank(title)) {
                    title = "Destino";
                }

                String eta = this.etaText;
                if (eta == null) {
                    eta = "";
                }

                NavMenuBottomSheet sheet = new NavMenuBottomSheet();
                sheet.title = title;
                sheet.metrics = metrics;
                sheet.eta = eta;
                sheet.steps = stops;
                ArrayList sheetWaypoints = sheet.waypoints;
                // The sheet gets a copy of the waypoints, so later changes here do not reach an
                // open sheet.
                sheetWaypoints.clear();
                sheetWaypoints.addAll(this.waypoints);
                sheet.currentLocation = loc;
                sheet.onEndNavigation = new NavMenuAction(this, 4);
                sheet.onStepSelected = new NavMenuCallback(this, 16);
                sheet.onShowOverview = new NavMenuAction(this, 5);
                sheet.onToggleVoice = new NavMenuAction(this, 6);
                new NavMenuAction(this, 7);
                sheet.onReportHazard = new NavMenuAction(this, 8);
                sheet.onOpenExternal = new NavMenuPointAction(destPoint, loc, this, 3);
                sheet.show(getSupportFragmentManager(), "NavMenuBottomSheet");
            }
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any exception from these layout refreshes is discarded, so a configuration change never
        // ends the activity.
        try {
            this.updateCompassMargins();
            this.positionSignalsToggle(false);
            this.scheduleLayoutUpdate(false);
            MapLibreMap mapInstance = this.map;
            // The map is null until it is ready; the icon scale follows picture-in-picture mode.
            if (mapInstance != null) {
                LocationIconHelper.applyLocationIconScale(mapInstance, this, this.isInPictureInPictureMode());
            }

        } catch (Exception e) {
            e.getMessage();
        }

    }
}
