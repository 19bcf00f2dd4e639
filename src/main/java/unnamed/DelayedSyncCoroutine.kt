package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * Coroutine body of a search in SearchAlongRouteSheet: kind 0 (typed text) waits 350 ms first,
 * kind 1 (a category chip) searches at once.
 */
class DelayedSyncCoroutine(
    val coHere: SearchAlongRouteSheet,
    val coKey: String,
    val kind: Int
) : suspend (CoroutineScope) -> Any? {

    constructor(coHere: SearchAlongRouteSheet, coKey: String, completion: Continuation<*>?, kind: Int) : this(coHere, coKey, kind)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        coInvoke()
        return Unit
    }

    suspend fun coInvoke() {
        // Kind 0 waits briefly before searching; any other kind searches right away
        if (kind == 0) {
            delay(350L)
        }

        val coCurrentCat = coHere.selectedCategory
        // A blank category is sent as "custom", so fetchResults never gets an empty one.
        val coSyncCat = coCurrentCat.ifBlank { "custom" }

        coHere.fetchResults(coKey, coSyncCat)
    }
}
