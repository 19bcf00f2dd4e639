/*
 * Carries out a committed map search that ends in either a result list or navigation to one place.
 * It turns off camera following and shows the loading skeleton unless hideResults is set. It then
 * queries RouteSearchHelper with the current point and retries once with fallbackQuery when the
 * first search finds nothing. The list appears only when results are visible, there is more than
 * one, and no title was supplied; otherwise the first result goes straight to
 * NativeMapActivity.startNavigationTo. With no results it shows a toast and not-found texts, and
 * search exceptions are not caught here.
 */
package unnamed

import com.fensalin.app.R
import com.fensalin.app.ui.NativeMapActivity
import org.osmdroid.util.GeoPoint

internal class PerformMapSearch(
    private val activity: NativeMapActivity,
    private val hideResults: Boolean,
    private val query: String,
    private val fallbackQuery: String?,
    private val title: String?,
    private val subtitle: String?
) {
    suspend fun perform() {
        activity.cameraFollowing = false
        if (!hideResults) {
            NativeMapActivity.showMapSearchLoading(activity)
            activity.setSearchLoading(true)
        } else {
            activity.binding.cardSearchResults.visibility = android.view.View.GONE
            activity.binding.rvMapSearchResults.visibility = android.view.View.GONE
            activity.binding.layoutMapSearchSkeleton.root.visibility = android.view.View.GONE
        }
        val p = activity.getCurrentPoint()
        var results = RouteSearchHelper.searchSuspend(query, p)
        // The retry is skipped when the fallback is null, blank or equal to query, which would
        // repeat the same lookup: query "x" with fallback "x" runs one search.
        if (results.isEmpty() && !fallbackQuery.isNullOrBlank() && fallbackQuery != query) {
            results = RouteSearchHelper.searchSuspend(fallbackQuery, p)
        }
        if (!hideResults) {
            activity.setSearchLoading(false)
            activity.binding.layoutMapSearchSkeleton.root.clearAnimation()
            activity.binding.layoutMapSearchSkeleton.root.visibility = android.view.View.GONE
        }
        if (results.isNotEmpty()) {
            // A single result, hideResults or a supplied title each skip the list, so hideResults
            // with three results navigates to the first one without offering a choice.
            if (!hideResults && results.size != 1 && title == null) {
                activity.hideKeyboard()

                activity.binding.tvNavInstruction.text =
                    activity.getString(R.string.map_search_dest_title)
                activity.binding.tvNavSubtext.text =
                    activity.getString(R.string.map_search_results_count, results.size, query)
                activity.binding.tvSearchResultsCount.text =
                    activity.getString(R.string.map_search_places_found, results.size)

                // Dynamic height resizing (up to 4 cards)
                val density = activity.resources.displayMetrics.density
                // Four rows at most, 62 dp each: 2 results at density 3.0 give 372 px.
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
            } else {
                activity.binding.cardSearchResults.visibility = android.view.View.GONE
                // The list is non-empty here, so index 0 exists, and a given title or subtitle
                // replaces the place's own title or brand.
                val r = results[0]
                // Mask 260 keeps the default waypoints and route kind, as for a destination
                // passed in the launch intent.
                NativeMapActivity.startNavigationTo(
                    activity,
                    title ?: r.title,
                    r.location,
                    emptyList<GeoPoint>(),
                    r.fullAddress,
                    r.openingHoursText(),
                    r.phone,
                    r.website,
                    subtitle ?: r.brand,
                    false,
                    260
                )
            }
        } else {
            // Both the route skeleton and the results card are hidden, so no placeholder or stale
            // list remains beside the not-found message.
            activity.hideRouteSkeleton()
            activity.binding.cardSearchResults.visibility = android.view.View.GONE

            android.widget.Toast.makeText(
                activity,
                activity.getString(R.string.toast_no_results_format, query),
                android.widget.Toast.LENGTH_SHORT
            ).show()

            activity.binding.tvNavInstruction.text =
                activity.getString(R.string.map_search_dest_not_found)
            activity.binding.tvRouteMetrics.visibility = android.view.View.GONE
            activity.binding.tvNavSubtext.text =
                activity.getString(R.string.map_search_no_results_sub)
        }
    }
}
