package unnamed;

import com.fensalin.app.ui.NativeMapActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import org.osmdroid.util.GeoPoint;

/**
 * Deferred action that starts a route calculation for the activity when invoked. It captures the
 * endpoints, the destination and the point list as they were at construction.
 */
public final class RouteStartTask implements Function0<Object> {
    public final NativeMapActivity activity;
    public final GeoPoint pointA;
    public final GeoPoint pointB;
    public final String destination;
    public final List points;
    public final boolean isReverse;
    public final boolean accumulateRoutes;

    public RouteStartTask(NativeMapActivity activity, GeoPoint pointA, GeoPoint pointB, String destination, List list, boolean isReverse, boolean accumulateRoutes) {
        this.activity = activity;
        this.pointA = pointA;
        this.pointB = pointB;
        this.destination = destination;
        this.points = list;
        this.isReverse = isReverse;
        this.accumulateRoutes = accumulateRoutes;
    }

    @Override
    public final Object invoke() {
        NativeMapActivity node = this.activity;
        // The calculation runs in a coroutine on the activity's lifecycle scope. invoke returns
        // Unit at once without waiting for it to finish.
        // isCustomRoute = true: the user already accepted the danger-zone warning, so the
        // calculation must not ask again.
        RouteCalculator calculator = new RouteCalculator(true, this.isReverse, node, this.pointA, this.pointB, this.destination, this.accumulateRoutes, (List<GeoPoint>) this.points);
        CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(node), null, null, (scope, continuation) -> calculator.calculate((Continuation) continuation), 3);
        return Unit.INSTANCE;
    }
}
