/*
 * Coroutine body that installs a recalculated route on the map screen. It draws the route, stores
 * it and the waypoint list on the activity, hands it to the running BLE service, and refreshes the
 * navigation instruction from the first step. mode 0 shows the message for a route that avoids
 * risk zones, and any other mode shows the message for one without that restriction. invoke makes
 * a fresh copy for each call and runs its body straight through with Unit.
 */
package unnamed;

import android.widget.Toast;

import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RouteRecalcCoroutine implements Function2<Object, Object, Object> {
    public final int mode;
    public final NativeMapActivity activity;
    public final Route route;
    public final List waypoints;

    /**
     * The continuation is accepted but not kept.
     */
    public RouteRecalcCoroutine(NativeMapActivity nativeMapActivity, Route route, List list, Continuation continuation, int mode) {
        this.mode = mode;
        this.activity = nativeMapActivity;
        this.route = route;
        this.waypoints = list;
    }

    /**
     * The copy keeps mode 0 as 0 and turns any other mode into 1; both give the same behaviour as
     * the original.
     */
    public final RouteRecalcCoroutine create(Object value, Continuation continuation) {
        switch (this.mode) {
            case 0:
                return new RouteRecalcCoroutine(this.activity, this.route, this.waypoints, continuation, 0);
            default:
                return new RouteRecalcCoroutine(this.activity, this.route, this.waypoints, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RouteRecalcCoroutine routeRecalcCoroutine = create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so it finishes before invoke returns Unit.
        routeRecalcCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result is a failure, before any screen state changes.
        ResultUtils2.throwOnFailure(result);
        NativeMapActivity nativeMapActivity = this.activity;
        Route route = this.route;
        nativeMapActivity.drawRoute(route);
        this.activity.activeRoute = this.route;
        this.activity.routes = this.waypoints;
        BikerBleService bikerBleService2 = BikerBleService.instance;
        // The service copy is updated only while a service instance exists.
        if (bikerBleService2 != null) {
            bikerBleService2.currentRoute = this.route;
        }
        // An empty step list skips the instruction update entirely.
        RouteStep routeStep = (RouteStep) CollectionUtils.firstOrNull(this.route.steps);
        if (routeStep != null) {
            NativeMapActivity nativeMapActivity2 = this.activity;
            int stepDistance = routeStep.distanceMeters;
            Route route2 = this.route;
            int distance = route2.distanceMeters;
            String detourKey = nativeMapActivity2.lastDetourKey;
            if (detourKey == null) {
                // Keeps updateNavInstruction from ever getting a null key.
                detourKey = "";
            }
            // Seconds are turned into whole minutes by integer division; for example, 359 s gives
            // 5.
            nativeMapActivity2.updateNavInstruction(routeStep, stepDistance, distance, detourKey, route2.durationSeconds / 60, false);
        }
        // The toast is shown last, after the route, the lists and the instruction are in place.
        switch (this.mode) {
            case 0:
                Toast.makeText(this.activity, "Ruta recalculada evitando zonas de riesgo", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this.activity, "Ruta recalculada sin restricci\u00f3n de zonas de riesgo", Toast.LENGTH_SHORT).show();
                break;
        }
        return Unit.INSTANCE;
    }
}
