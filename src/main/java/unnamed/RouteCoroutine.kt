package unnamed

import com.fensalin.app.ui.NativeMapActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Names the streets of a route built from stored points (RouteInstructionsLambda) and swaps the
 * named route in while it is still shown. kind 0 is a route the activity holds in activeRoute3,
 * kind 1 one it holds in activeRoute. completion is unused; callers pass null.
 */
class RouteCoroutine(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val route: Route,
    private val activity: NativeMapActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val named = RouteInstructionsLambda(route).run()
        // The same instance back means no step was renamed.
        if (named === route) return
        withContext(Dispatchers.Main) {
            if (kind == 0 && activity.activeRoute3 === route) {
                activity.activeRoute3 = named
            } else if (kind == 1 && activity.activeRoute === route) {
                activity.activeRoute = named
            } else {
                return@withContext
            }
            if (activity.routes.size == 1 && activity.routes[0] === route) activity.routes = listOf(named)
        }
    }
}
