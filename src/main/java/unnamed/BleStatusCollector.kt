package unnamed

import android.util.Log
import com.fensalin.app.service.BikerBleService
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Subscribe to the navigation status flows exposed by BikerBleService and
 * mirror the latest values onto the native cluster. Until the service is
 * running, each collector polls for it once a second.
 */
internal fun CoroutineScope.collectNextManeuver(parent: NativeMapActivity) = launch {
    while (isActive) {
        val svc = BikerBleService.instance
        if (svc == null) {
            delay(1000)
            continue
        }
        // collect returns only if the flow completes; the loop then re-reads the instance, so a
        // restarted service is picked up.
        svc.nextManeuverView.collect {
            // Null values keep the previous maneuver instead of clearing it.
            if (it != null) parent.cluster.lastNextManeuver = it
        }
    }
}

internal fun CoroutineScope.collectNavigatingState(parent: NativeMapActivity) = launch {
    while (isActive) {
        val svc = BikerBleService.instance
        if (svc == null) {
            delay(1000)
            continue
        }
        // Reset on each subscription so the first value after resubscribing is always applied;
        // repeated values are then skipped without touching the cluster.
        var lastNavigating: Boolean? = null
        svc.navigatingStateView.collect { value ->
            if (value == lastNavigating) return@collect
            lastNavigating = value
            val prev = parent.cluster
            parent.cluster = prev.copy(isNavigating = value)
            Log.d("NativeMap", "bleNavigating=$value")
            parent.updateCluster("flow_navigating")
            parent.updateNavStatus(true)
        }
    }
}

internal fun CoroutineScope.collectCurrentStep(parent: NativeMapActivity) = launch {
    while (isActive) {
        val svc = BikerBleService.instance
        if (svc == null) {
            delay(1000)
            continue
        }
        svc.currentStepFlowView.collect { step ->
            if (step != null) parent.cluster = parent.cluster.copy(
                navigationStep = step.instructions,
                navigationDist = step.distance,
            )
            // The redraw runs for every emission, including null steps that leave the cluster
            // unchanged.
            parent.updateCluster("flow_step")
        }
    }
}

internal fun CoroutineScope.collectOffRoute(parent: NativeMapActivity) = launch {
    while (isActive) {
        val svc = BikerBleService.instance
        if (svc == null) {
            delay(1000)
            continue
        }
        svc.offRouteStateView.collect { info ->
            if (info != null) parent.cluster = parent.cluster.copy(offRouteInfo = info)
            parent.updateCluster("flow_offroute")
        }
    }
}
