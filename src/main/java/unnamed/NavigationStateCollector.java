/*
 * Applies values collected from navigation flows to a NativeMapActivity's map and navigation card.
 * A new route is drawn and sent to LiveTracking only while navigating, and a small chip announces
 * it and then hides after a delay. The recalculating flag swaps the card's content and outline,
 * and the parking location places or removes the parked marker. One instance serves one flow,
 * since the cast it applies depends on its fixed kind.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import org.maplibre.android.annotations.Marker;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;

/**
 * switching_field selects the flow: 0 handles route updates, 1 handles the recalculating flag, and
 * any other value handles the parking location. Every case returns Unit.INSTANCE.
 */
public final class NavigationStateCollector implements FlowCollector {

   public final int switching_field;
   public final NativeMapActivity activity;

   public NavigationStateCollector(final NativeMapActivity nativeMapActivity, final int n) {
      switching_field = n;
      activity = nativeMapActivity;
   }

   @Override
   public final Object emit(final Object route, final Continuation continuation) {
      // Each emitted value is cast by kind, so the flow must emit what its kind expects: a Route
      // or null, a Boolean, or a ParkingLocation or null.
      final int kind = switching_field;
      final Unit result = Unit.INSTANCE;
      final NativeMapActivity nativeMapActivity = activity;
      switch (kind) {
         case 0: {
            final Route newRoute = (Route)route;
            // A null route, or a state that is not navigating, leaves the activity untouched.
            if (newRoute != null && nativeMapActivity.isNavigating) {
               nativeMapActivity.activeRoute = newRoute;
               // The new route becomes the only selectable route, at index 0, replacing any
               // alternatives.
               nativeMapActivity.routes = CollectionsKt.listOf(newRoute);
               nativeMapActivity.selectedRouteIndex = 0;
               nativeMapActivity.drawRoute(newRoute);
               final Iterable<GeoPoint> points = newRoute.points;
               // Capacity comes from the number of points.
               final ArrayList<Pair> coordinates = new ArrayList<>(newRoute.points.size());
               // Each point becomes a (latitude, longitude) pair of boxed doubles for
               // LiveTracking.
               for (final GeoPoint point : points) {
                  coordinates.add(new Pair(Double.valueOf(point.getLatitude()), Double.valueOf(point.getLongitude())));
               }
               LiveTracking.pushRoute(coordinates);
               final ActivityNativeMapBinding binding = nativeMapActivity.binding;
               // Clears any recalculating look: the recalculating content is hidden, the default
               // content returns and the card outline is removed.
               binding.layoutNavRecalculatingContent.setVisibility(View.GONE);
               final ActivityNativeMapBinding binding2 = nativeMapActivity.binding;
               binding2.layoutNavDefaultContent.setVisibility(View.VISIBLE);
               final ActivityNativeMapBinding binding3 = nativeMapActivity.binding;
               binding3.cardNavControl.setStrokeWidth(0);
               final boolean navigating = nativeMapActivity.isNavigating;
               if (navigating) {
                  final MapUiTask detourChipCallback = nativeMapActivity.detourCallback;
                  // A pending hide task from an earlier route is cancelled first, so it cannot cut
                  // the new chip's display short.
                  if (detourChipCallback != null) {
                     final ActivityNativeMapBinding binding4 = nativeMapActivity.binding;
                     binding4.cardNewRouteChip.removeCallbacks(detourChipCallback);
                  }
                  final ActivityNativeMapBinding binding5 = nativeMapActivity.binding;
                  binding5.cardNewRouteChip.setVisibility(View.VISIBLE);
                  final ActivityNativeMapBinding binding6 = nativeMapActivity.binding;
                  // The chip starts transparent at 85 percent scale and grows to full size over
                  // 300 ms. The overshoot tension of 1.2 makes it briefly pass full scale.
                  binding6.cardNewRouteChip.setAlpha(0.0f);
                  final ActivityNativeMapBinding binding7 = nativeMapActivity.binding;
                  binding7.cardNewRouteChip.setScaleX(0.85f);
                  final ActivityNativeMapBinding binding8 = nativeMapActivity.binding;
                  binding8.cardNewRouteChip.setScaleY(0.85f);
                  final ActivityNativeMapBinding binding9 = nativeMapActivity.binding;
                  binding9.cardNewRouteChip.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300L).setInterpolator(new OvershootInterpolator(1.2f)).start();
                  final MapUiTask runnable2;
                  // The MapUiTask is kept in detourCallback so a later route can cancel it, and it
                  // runs 3.5 s after the chip appears.
                  nativeMapActivity.detourCallback = (runnable2 = new MapUiTask(nativeMapActivity, 19));
                  final ActivityNativeMapBinding binding10 = nativeMapActivity.binding;
                  binding10.cardNewRouteChip.postDelayed(runnable2, 3500L);
               }
            }
            return result;
         }
         case 1: {
            // Unboxing means a null value would throw here.
            final boolean isRecalculating = (Boolean)route;
            final ActivityNativeMapBinding binding11 = nativeMapActivity.binding;
            // The recalculating alert card is hidden on every emission, whether navigating or not.
            binding11.cardRecalculatingAlert.setVisibility(View.GONE);
            final boolean navigating2 = nativeMapActivity.isNavigating;
            if (navigating2) {
               ActivityNativeMapBinding binding12 = nativeMapActivity.binding;
               if (isRecalculating) {
                  binding12.layoutNavDefaultContent.setVisibility(View.GONE);
                  binding12 = nativeMapActivity.binding;
                  binding12.layoutNavRecalculatingContent.setVisibility(View.VISIBLE);
                  binding12 = nativeMapActivity.binding;
                  binding12.cardNavControl.setStrokeColor(Color.parseColor("#38BDF8"));
                  final ActivityNativeMapBinding binding13 = nativeMapActivity.binding;
                  // The outline is 2 dp in pixels, for example 6 px at density 3, and it is drawn
                  // in sky blue while recalculating.
                  final int strokeWidth = (int)(2.0f * nativeMapActivity.getResources().getDisplayMetrics().density);
                  binding13.cardNavControl.setStrokeWidth(strokeWidth);
               }
               else {
                  binding12.layoutNavRecalculatingContent.setVisibility(View.GONE);
                  binding12 = nativeMapActivity.binding;
                  binding12.layoutNavDefaultContent.setVisibility(View.VISIBLE);
                  binding12 = nativeMapActivity.binding;
                  binding12.cardNavControl.setStrokeWidth(0);
               }
            }
            return result;
         }
         default: {
            final ParkingLocation parkingLocation = (ParkingLocation)route;
            // A null location removes the parked marker when both the map and the marker exist,
            // then clears the reference so it is not removed twice. A non-null location leaves
            // placement to updateParkingMarker.
            if (parkingLocation == null) {
               final MapLibreMap mapLibreMap = nativeMapActivity.mapLibreMap;
               if (mapLibreMap != null) {
                  final Marker marker = nativeMapActivity.parkedMarker;
                  if (marker != null) {
                     mapLibreMap.removeMarker(marker);
                     nativeMapActivity.parkedMarker = null;
                  }
               }
            }
            else {
               nativeMapActivity.updateParkingMarker();
            }
            return result;
         }
      }
   }
}
