package unnamed;

import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Sustituye la ruta activa del mapa por la ruta destino si la ruta esperada
 * sigue vigente, y actualiza los puntos de la ruta actual del servicio.
 */
public final class MapStateSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Variante del lambda; ambas ejecutan la misma sincronización.
    public final int mode;
    public final NativeMapActivity activity;
    public final Route expected;
    public final Route target;

    /**
     * expected is compared with activeRoute3 when the body runs. target replaces it only if they
     * match.
     */
    public MapStateSyncCoroutine(NativeMapActivity activity, Route expected, 
    Route target, Continuation completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.activity = activity;
        this.expected = expected;
        this.target = target;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The copy keeps the same activity and routes. Mode 0 stays 0, and any other mode becomes
        // 1.
        switch (mode) {
            case 0: {
                Route target = this.target;
                return new MapStateSyncCoroutine(activity, expected, target, completion, 0);
            } default: {
                Route target = this.target;
                return new MapStateSyncCoroutine(activity, expected, target, completion, 1);
            }
        }
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) value;
        Continuation completion = (Continuation) value1;
        // Each call builds a fresh instance, runs it with Unit, and returns Unit whatever
        // invokeSuspend returns.
        switch (mode) {
            case 0: {
                ((MapStateSyncCoroutine) create(scope, completion))
                        // invokeSuspend procesa el resultado de la suspensión.
                        .invokeSuspend(unit);
                return unit;
            } default: {
                ((MapStateSyncCoroutine) create(scope, completion))
                        // invokeSuspend procesa el resultado de la suspensión.
                        .invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (mode) {
            case 0: {
                // A failed result is rethrown before any field changes.
                ResultUtils2.throwOnFailure(result);

                // Verificación: ¿Sigue siendo esta la ruta esperada?
                if (BikerHelpersKt.objectsEqual(this.activity.activeRoute3, expected)) {
                    Route hydrated = target;

                    NativeMapActivity activity = this.activity;
                    activity.activeRoute3 = hydrated;
                    // routes is set together with activeRoute3, so the list holds exactly the new
                    // route.
                    activity.routes = AppUtils.asSingletonList(hydrated);

                    // Actualiza los puntos de la ruta actual en el servicio.
                    BikerBleService service = BikerBleService.INSTANCE;
                    BikerBleService svc = BikerBleService.INSTANCE;
                    // The service instance may be null. A service without a current route is left
                    // without one; no route is created there.
                    if (svc != null) {
                        List points = hydrated.points;
                        Route r = svc.currentRoute;
                        if (r != null) {
                            // The service keeps its own route object, and only its points are
                            // taken from target.
                            svc.currentRoute = Route.withPoints(r, points);
                        }
                    }
                }

                return Unit.INSTANCE; // Tarea finalizada con éxito.
            } default: {
                // This runs the same steps as mode 0.
                ResultUtils2.throwOnFailure(result);

                // Verificación: ¿Sigue siendo esta la ruta esperada?
                if (BikerHelpersKt.objectsEqual(this.activity.activeRoute3, expected)) {
                    Route hydrated = target;

                    NativeMapActivity activity = this.activity;
                    activity.activeRoute3 = hydrated;
                    activity.routes = AppUtils.asSingletonList(hydrated);

                    // Actualiza los puntos de la ruta actual en el servicio.
                    BikerBleService service = BikerBleService.INSTANCE;
                    BikerBleService svc = BikerBleService.INSTANCE;
                    if (svc != null) {
                        List points = hydrated.points;
                        Route r = svc.currentRoute;
                        if (r != null) {
                            svc.currentRoute = Route.withPoints(r, points);
                        }
                    }
                }

                return Unit.INSTANCE; // Tarea finalizada con éxito.
            }
        }
    }
}
