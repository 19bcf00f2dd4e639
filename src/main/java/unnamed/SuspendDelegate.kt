/*
 * Wraps a Deferred in suspend blocks that await it and return its result; both functions do the
 * same.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

fun awaitingBlock(deferred: Deferred<*>): suspend CoroutineScope.() -> Any? = {
    deferred.await()
}

fun awaitingBlockSecondary(deferred: Deferred<*>): suspend CoroutineScope.() -> Any? = {
    deferred.await()
}
