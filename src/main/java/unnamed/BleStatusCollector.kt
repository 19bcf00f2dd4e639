package unnamed

import com.fensalin.app.service.BikerBleService
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Subscribe to the navigation status flows exposed by BikerBleService and
 * hand each to the map's collector for it: NavUpdateCollector for the next
 * maneuver, FlowEventCollector for navigation ending, NavigationStateCollector
 * for new routes and for the off-route (recalculating) flag. Until the service
 * is running, each collector polls for it once a second.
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
        svc.nextManeuverView.collect(NavUpdateCollector(parent, svc))
    }
}

internal fun CoroutineScope.collectNavigatingState(parent: NativeMapActivity) = launch {
    while (isActive) {
        val svc = BikerBleService.instance
        if (svc == null) {
            delay(1000)
            continue
        }
        // A new collector on each subscription, so it starts from "not navigating" again.
        svc.navigatingStateView.collect(FlowEventCollector(2, parent, null))
    }
}

internal fun CoroutineScope.collectCurrentStep(parent: NativeMapActivity) = launch {
    while (isActive) {
        val svc = BikerBleService.instance
        if (svc == null) {
            delay(1000)
            continue
        }
        svc.currentStepFlowView.collect(NavigationStateCollector(parent, 0))
    }
}

internal fun CoroutineScope.collectOffRoute(parent: NativeMapActivity) = launch {
    while (isActive) {
        val svc = BikerBleService.instance
        if (svc == null) {
            delay(1000)
            continue
        }
        svc.offRouteStateView.collect(NavigationStateCollector(parent, 1))
    }
}
