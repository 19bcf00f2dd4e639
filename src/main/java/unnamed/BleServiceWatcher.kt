/*
 * Polls BikerBleService.instance once a second until the scope is cancelled. When a service
 * exists, taskType 0 collects its navigating state and any other value collects its next maneuver,
 * each into a collector bound to the activity.
 */
package unnamed

import com.fensalin.app.service.BikerBleService
import com.fensalin.app.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun bleServiceWatcher(taskType: Int, activity: MainActivity, scope: CoroutineScope) {
    while (scope.isActive) {
        val bleSvc = BikerBleService.instance
        if (bleSvc != null) {
            when (taskType) {
                // collect suspends this loop until the flow completes.
                0 -> bleSvc.navigatingStateView.collect(MainStateCollector(activity, 0))
                else -> bleSvc.nextManeuverView.collect(FlowEventCollector(1, activity, bleSvc))
            }
        }
        delay(1000L)
    }
}
