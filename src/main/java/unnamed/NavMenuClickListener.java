package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.databinding.BottomSheetNavMenuBinding;
import com.fensalin.app.service.BikerBleService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.osmdroid.util.GeoPoint;

/**
 * One listener class serves all menu rows. action 0 and 1 dismiss the sheet, 2 opens search along
 * the route, 3 shares or revokes live tracking, 4 toggles danger zones, and any other value opens
 * the maneuvers list.
 */
public final class NavMenuClickListener implements View.OnClickListener {
    public final int action;
    public final NavMenuSheet sheet;

    public NavMenuClickListener(NavMenuSheet navMenuSheet, int i) {
        this.action = i;
        this.sheet = navMenuSheet;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        final NavMenuSheet navMenuSheet = this.sheet;
        boolean z = true;
        switch (i) {
            case 0:
                navMenuSheet.dismiss();
                break;
            case 1:
                navMenuSheet.dismiss();
                break;
            case 2: {
                final SearchAlongRouteSheet searchAlongRouteSheet = new SearchAlongRouteSheet();
                searchAlongRouteSheet.userPoint = navMenuSheet.destinationPoint;
                ArrayList<GeoPoint> waypoints = navMenuSheet.waypointList;
                // Copies the waypoints into the new sheet's own list, so edits there do not change
                // the menu's list.
                ArrayList<GeoPoint> arrayList = searchAlongRouteSheet.waypoints;
                arrayList.clear();
                arrayList.addAll(waypoints);
                searchAlongRouteSheet.onPlaceSelected = new CallbackDispatcher(6, searchAlongRouteSheet, navMenuSheet);
                searchAlongRouteSheet.onClosed = new AuthActionRunnable(navMenuSheet, 7);
                searchAlongRouteSheet.onStopAdded = new ConfirmCallback(8, searchAlongRouteSheet, navMenuSheet);
                searchAlongRouteSheet.show(navMenuSheet.getParentFragmentManager(), "SearchAlongRouteSheet");
                break;
            }
            case 3: {
                xk scope = LiveTracking.scope;
                LiveSession session = LiveTracking.session;
                if (session == null || !session.active) {
                    z = false;
                }
                if (z) {
                    // Values are read before the session is cleared below, because they are needed
                    // to rebuild it afterwards.
                    final String str = session.destinationLabel;
                    final String destLabel = session.originLabel;
                    final double latitude = session.latitude;
                    final double longitude = session.longitude;
                    BikerBleService myRef = BikerBleService.instance;
                    Route route = myRef != null ? myRef.currentRoute : null;
                    List routePoints;
                    Iterable points;
                    // Prefers the service's current route. With no service or route, the last
                    // route kept by LiveTracking is used.
                    if (route != null && (points = route.points) != null) {
                        ArrayList converted = new ArrayList<>(hh.K(points, 10));
                        routePoints = converted;
                        for (GeoPoint next : (Iterable<GeoPoint>) points) {
                            converted.add(new RoutePoint(new Double(next.getLatitude()), new Double(next.getLongitude())));
                        }
                    } else {
                        routePoints = LiveTracking.lastRoute;
                    }
                    final Integer num = route != null ? route.distance : LiveTracking.lastDistance;
                    LiveSession current = LiveTracking.session;
                    if (current != null) {
                        // The session id is captured here because the request sent after clearing
                        // must still name the revoked session.
                        String sessionId = current.sessionId;
                        String shareCode = LiveTracking.shareCode;
                        g70 refreshJob = LiveTracking.refreshJob;
                        // Order matters: the refresh job is stopped before the session is cleared,
                        // so no refresh runs against a null session.
                        if (refreshJob != null) {
                            refreshJob.c(null);
                        }
                        LiveTracking.refreshJob = null;
                        synchronized (DebugLog.lock) {
                            String time = DebugLog.timeFormat.format(new Date());
                            String suffix = shareCode != null ? " (" + shareCode + ")" : "";
                            DebugLog.entries.add("[" + time + "] [SEGUIMIENTO_EN_VIVO] Enlace revocado manualmente por el usuario"
                                    + suffix);
                        }
                        LiveTracking.session = null;
                        LiveTracking.shareUrl = null;
                        LiveTracking.linkShared = false;
                        p70 heartbeatJob = LiveTracking.heartbeatJob;
                        if (heartbeatJob != null) {
                            heartbeatJob.c(null);
                        }
                        b21.s(LiveTracking.scope, null, null, new LiveTrackingRequest(sessionId, null, 1), 3);
                    }
                    // Rebuilt from the captured values and marked inactive, so the active check at
                    // the top of this case treats it as not live.
                    LiveTracking.startSession(navMenuSheet.requireContext(), str, destLabel, latitude, longitude, routePoints, null, num, null, null, null, 1856).active = false;
                    BottomSheetNavMenuBinding binding1 = navMenuSheet.binding;
                    binding1.tvShareLiveTitle.setText("Enlace revocado");
                    BottomSheetNavMenuBinding binding2 = navMenuSheet.binding;
                    binding2.tvShareLiveSubtitle.setText("Se dejó de compartir el viaje");
                    BottomSheetNavMenuBinding binding3 = navMenuSheet.binding;
                    // Disabled so the same link cannot be revoked twice.
                    binding3.btnShareLiveAction.setEnabled(false);
                    BottomSheetNavMenuBinding binding4 = navMenuSheet.binding;
                    binding4.btnShareLiveAction.setText("Revocado");
                    ga0 viewLifecycleOwner = navMenuSheet.getViewLifecycleOwner();
                    b21.s(jj1.j(viewLifecycleOwner), null, null, new ServiceTaskCoroutine(navMenuSheet, null, 5), 3);
                } else {
                    Intent shareIntent = LiveTracking.createShareIntent(navMenuSheet.noteText);
                    // Share state only changes after the chooser opened. If starting it throws, a
                    // toast is shown and the state stays as it was.
                    try {
                        navMenuSheet.startActivity(Intent.createChooser(shareIntent, "Compartir recorrido en vivo"));
                        navMenuSheet.updateShareLiveState(true);
                    } catch (Exception unused) {
                        Toast.makeText(navMenuSheet.requireContext(), navMenuSheet.getString(R.string.toast_share_menu_error), 0).show();
                    }
                }
                break;
            }
            case 4: {
                BottomSheetNavMenuBinding binding = navMenuSheet.binding;
                binding.switchDangerZones.toggle();
                break;
            }
            default: {
                final ManeuversLandingSheet maneuversLandingSheet = new ManeuversLandingSheet();
                String destinationName = navMenuSheet.destinationName;
                String metricsText = navMenuSheet.metricsText;
                List waypoints = navMenuSheet.waypoints;
                maneuversLandingSheet.destinationName = destinationName;
                maneuversLandingSheet.metricsText = metricsText;
                maneuversLandingSheet.maneuvers = waypoints;
                maneuversLandingSheet.show(navMenuSheet.getParentFragmentManager(), "ManeuversLandingSheet");
                break;
            }
        }
    }
}
