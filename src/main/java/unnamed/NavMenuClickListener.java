/*
 * Handles taps in the navigation menu sheet. Each button gets its own listener instance, and the
 * int passed at construction picks what the tap does. Two actions just close the menu, and one
 * toggles the danger-zones switch. Another opens a search-along-route sheet seeded with the menu's
 * destination and stops, and wires it back to the menu through callbacks. The fallback opens a
 * maneuvers sheet, while the live-sharing action either revokes an active shared link, by ending
 * the session and restarting an unshared one with the same trip data, or offers a share chooser.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.fensalin.app.R;
import com.fensalin.app.databinding.BottomSheetNavMenuBinding;
import com.fensalin.app.service.BikerBleService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.osmdroid.util.GeoPoint;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavMenuClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 and 1 dismiss the menu, 2 opens search along the route, 3
     * handles live sharing, 4 flips the danger-zones switch, and any other value opens the
     * maneuvers list.
     */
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
        // Starts true and is cleared in case 3 when there is no session or the session has not
        // been shared; the other cases never read it.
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
                // The search sheet centres on the menu's destination point and gets the menu's
                // stops in its own list, which is cleared first so it holds only those stops.
                searchAlongRouteSheet.userPoint = navMenuSheet.destinationPoint;
                ArrayList<GeoPoint> waypoints = navMenuSheet.waypointList;
                ArrayList<GeoPoint> arrayList = searchAlongRouteSheet.waypoints;
                arrayList.clear();
                arrayList.addAll(waypoints);
                searchAlongRouteSheet.onPlaceSelected = new CallbackDispatcher(6, searchAlongRouteSheet, navMenuSheet);
                // Back in the menu, the stop count is brought up to date.
                searchAlongRouteSheet.onClosed = () -> {
                    if (navMenuSheet.binding != null) {
                        navMenuSheet.updateWaypointsBadge();
                    }
                    return Unit.INSTANCE;
                };
                // As ActionRouter kind 8: both sheets close, then the menu's pick-on-map action runs.
                searchAlongRouteSheet.onStopAdded = () -> {
                    searchAlongRouteSheet.dismiss();
                    navMenuSheet.dismiss();
                    Function0 action = navMenuSheet.navigationState;
                    if (action != null) {
                        action.invoke();
                    }
                    return Unit.INSTANCE;
                };
                searchAlongRouteSheet.show(navMenuSheet.getParentFragmentManager(), "SearchAlongRouteSheet");
                break;
            }
            case 3: {
                // A session whose link has been shared counts as live.
                Session session = LiveTracking.session;
                if (session == null || !session.shared) {
                    z = false;
                }
                if (z) {
                    // Trip details are read into locals before the session is ended, and the
                    // restarted session is built from these values.
                    final String str = session.title;
                    final String destLabel = session.destinationName;
                    final double latitude = session.destinationLat;
                    final double longitude = session.destinationLng;
                    BikerBleService myRef = BikerBleService.instance;
                    // Route points come from the service's current route, converted to
                    // latitude/longitude pairs, when the service exists and its route has points;
                    // otherwise the last route saved by LiveTracking is reused. The distance falls
                    // back to the saved value the same way when there is no route.
                    Route route = myRef != null ? myRef.currentRoute : null;
                    List routePoints;
                    Iterable points;
                    if (route != null && (points = route.points) != null) {
                        ArrayList converted = new ArrayList<>(route.points.size());
                        routePoints = converted;
                        for (GeoPoint next : (Iterable<GeoPoint>) points) {
                            converted.add(new Pair(next.getLatitude(), next.getLongitude()));
                        }
                    } else {
                        routePoints = LiveTracking.lastRoute;
                    }
                    final Integer num = route != null ? route.distanceMeters : LiveTracking.lastDistance;
                    Session current = LiveTracking.session;
                    if (current != null) {
                        String shareCode = LiveTracking.shareUrl;
                        // The revocation is logged with a timestamp and, when a share URL exists,
                        // that URL in brackets; the append is made while holding the NavigationLog
                        // lock.
                        synchronized (NavigationLog.INSTANCE) {
                            String time = NavigationLog.timeFormat.format(new Date());
                            String suffix = shareCode != null ? " (" + shareCode + ")" : "";
                            NavigationLog.events.add("[" + time + "] [SEGUIMIENTO_EN_VIVO] Enlace revocado manualmente por el usuario"
                                    + suffix);
                        }
                        // Ending the session stops its uploads and retires the shared link.
                        LiveTracking.endSession(false, null, null, null);
                    }
                    // Rebuilt from the captured values and not shared, so the check at the top of
                    // this case treats it as not live.
                    LiveTracking.startSession(navMenuSheet.requireContext(), str, destLabel, latitude, longitude, routePoints, null, num, null, null, null, 1856).shared = false;
                    // The share card switches to a revoked state and its button is disabled, so
                    // the same tap cannot be repeated from this menu.
                    BottomSheetNavMenuBinding binding1 = navMenuSheet.binding;
                    binding1.tvShareLiveTitle.setText("Enlace revocado");
                    BottomSheetNavMenuBinding binding2 = navMenuSheet.binding;
                    binding2.tvShareLiveSubtitle.setText("Se dejó de compartir el viaje");
                    BottomSheetNavMenuBinding binding3 = navMenuSheet.binding;
                    binding3.btnShareLiveAction.setEnabled(false);
                    BottomSheetNavMenuBinding binding4 = navMenuSheet.binding;
                    binding4.btnShareLiveAction.setText("Revocado");
                    CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(navMenuSheet.getViewLifecycleOwner()), null, null,
                            new ServiceTaskCoroutine(navMenuSheet, null, 5), 3);
                } else {
                    // With no shared session, the share text is built from the menu's note and
                    // offered through a chooser. The card is marked as shared only if the chooser
                    // starts, and any exception shows a toast instead.
                    Intent shareIntent = LiveTracking.createShareIntent(navMenuSheet.noteText);
                    try {
                        navMenuSheet.startActivity(Intent.createChooser(shareIntent, "Compartir recorrido en vivo"));
                        navMenuSheet.updateShareLiveState(true);
                    } catch (Exception unused) {
                        Toast.makeText(navMenuSheet.requireContext(), navMenuSheet.getString(R.string.toast_share_menu_error), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 4: {
                BottomSheetNavMenuBinding binding = navMenuSheet.binding;
                // The row tap is passed on to the switch so its checked state flips.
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
                // The menu's waypoints list is handed over as the maneuver list shown by the
                // landing sheet.
                maneuversLandingSheet.maneuvers = waypoints;
                maneuversLandingSheet.show(navMenuSheet.getParentFragmentManager(), "ManeuversLandingSheet");
                break;
            }
        }
    }
}
