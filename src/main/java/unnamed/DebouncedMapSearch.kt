/*
 * Runs a place search for one query and fills the map screen's search-results card. Mode 0
 * searches at once. Any other mode waits 400 ms and then launches a fresh mode-0 instance in the
 * activity's lifecycle scope. The search step reads the current point, queries RouteSearchHelper,
 * clears the loading skeleton, and then either hides the card or sizes and shows the list.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.launch

internal class DebouncedMapSearch(
    private val activity: NativeMapActivity,
    private val query: String,
    private val mode: Int
) {
    suspend fun run() {
        if (mode == 0) {
            search()
        } else {
            debounce()
        }
    }

    private suspend fun debounce() {
        // delay is cancellable, so cancelling the caller during these 400 ms means no search is
        // launched. Once launched, the search no longer depends on the caller's coroutine.
        kotlinx.coroutines.delay(400)
        activity.lifecycleScope.launch {
            DebouncedMapSearch(activity, query, 0).search()
        }
    }

    private suspend fun search() {
        try {
            NativeMapActivity.showMapSearchLoading(activity)
            activity.setSearchLoading(true)
            val p = activity.getCurrentPoint()
            val results = RouteSearchHelper.searchSuspend(query, p)
            activity.setSearchLoading(false)
            activity.binding.layoutMapSearchSkeleton.root.clearAnimation()
            activity.binding.layoutMapSearchSkeleton.root.visibility = android.view.View.GONE
            if (results.isEmpty()) {
                activity.binding.cardSearchResults.visibility = android.view.View.GONE
                return
            }
            if (results.size == 1) {
                activity.binding.tvSearchResultsCount.text = "1 lugar encontrado"
            } else {
                activity.binding.tvSearchResultsCount.text = "${results.size} lugares encontrados"
            }

            val density = activity.resources.displayMetrics.density
            // Height is 62 dp per row, capped at four rows and converted to pixels: 7 results at
            // density 2.0 give 4 * 62 * 2 = 496 px.
            activity.binding.rvMapSearchResults.layoutParams.height =
                (minOf(results.size, 4) * 62 * density).toInt()
            activity.binding.rvMapSearchResults.requestLayout()

            activity.binding.rvMapSearchHistory.visibility = android.view.View.GONE
            activity.binding.layoutMapSearchHistoryContainer.visibility = android.view.View.GONE
            activity.binding.btnClearMapSearchHistory.visibility = android.view.View.GONE
            activity.binding.rvMapSearchResults.visibility = android.view.View.VISIBLE

            activity.mapSearchResultsAdapter.items = results
            activity.mapSearchResultsAdapter.notifyDataSetChanged()
            activity.binding.cardSearchResults.visibility = android.view.View.VISIBLE
        } catch (e: Exception) {
            // Any exception from the lookup or the view updates hides the panels instead of
            // propagating.
            activity.hideSearchPanels()
        }
    }
}
