package unnamed

import kotlinx.coroutines.delay

class DelayedSyncCoroutine(
    val coHere: SearchAlongRouteSheet,
    val coKey: String,
    val kind: Int
) {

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
