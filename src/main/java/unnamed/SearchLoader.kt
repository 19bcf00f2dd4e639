/*
 * Runs a search for the query near the activity's last known location and shows the outcome in the
 * search activity's views. Both entry points hide the progress bar and skeleton once the search
 * returns, then size and fill the results list or hide it when nothing matched. loadSilently waits
 * MIN_SKELETON_MS before searching and stays quiet on an empty result, while loadWithToast
 * searches at once and shows a toast on an empty result. Both write to views after the suspending
 * search, so the calling coroutine must resume on the main thread.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.fensalin.app.R
import com.fensalin.app.ui.NativeSearchActivity
import kotlinx.coroutines.delay

internal class SearchLoader(
    private val activity: NativeSearchActivity,
    private val query: String
) {
    companion object {

        // Wait before the search starts; the skeleton stays until it ends.
        private const val MIN_SKELETON_MS = 380L
    }

    suspend fun loadSilently() {
        delay(MIN_SKELETON_MS)
        val result = RouteSearchHelper.searchSuspend(query, activity.getLastKnownGeoPoint())
        // The progress bar and skeleton are cleared before the result is checked, so neither
        // outcome leaves them on screen.
        activity.binding.searchProgress.visibility = View.GONE
        activity.binding.layoutSearchSkeleton.root.clearAnimation()
        activity.binding.layoutSearchSkeleton.root.visibility = View.GONE
        if (result.isNotEmpty()) {
            val density = activity.resources.displayMetrics.density
            // For example, five results on a screen with density 2.0 give a fixed list of 656 px.
            // Four or fewer results wrap to their content with nested scrolling off.
            if (result.size > 4) {
                // More than four results: fixed 328dp height, scrollable.
                val rvSearchResults = activity.binding.rvSearchResults
                val layoutParams = rvSearchResults.layoutParams
                // The dp-to-pixel product is truncated by toInt, so 328 at density 1.5 gives 492.
                layoutParams.height = (328.0f * density).toInt()
                rvSearchResults.layoutParams = layoutParams
                activity.binding.rvSearchResults.isNestedScrollingEnabled = true
            } else {
                val rvSearchResults = activity.binding.rvSearchResults
                val layoutParams = rvSearchResults.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                rvSearchResults.layoutParams = layoutParams
                activity.binding.rvSearchResults.isNestedScrollingEnabled = false
            }
            activity.binding.rvSearchResults.visibility = View.VISIBLE
            val adapter = activity.searchResultsAdapter
            adapter.items = result
            // The whole items list is replaced, so the full refresh redraws every row.
            adapter.notifyDataSetChanged()
        } else {
            activity.binding.rvSearchResults.visibility = View.GONE
        }
    }

    /**
     * Unlike loadSilently, the search starts with no initial delay.
     */
    suspend fun loadWithToast() {
        val result = RouteSearchHelper.searchSuspend(query, activity.getLastKnownGeoPoint())
        activity.binding.searchProgress.visibility = View.GONE
        activity.binding.layoutSearchSkeleton.root.clearAnimation()
        activity.binding.layoutSearchSkeleton.root.visibility = View.GONE
        if (result.isNotEmpty()) {
            val density = activity.resources.displayMetrics.density
            if (result.size > 4) {
                // More than four results: fixed 328dp height, scrollable.
                val rvSearchResults = activity.binding.rvSearchResults
                val layoutParams = rvSearchResults.layoutParams
                layoutParams.height = (328.0f * density).toInt()
                rvSearchResults.layoutParams = layoutParams
                activity.binding.rvSearchResults.isNestedScrollingEnabled = true
            } else {
                val rvSearchResults = activity.binding.rvSearchResults
                val layoutParams = rvSearchResults.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                rvSearchResults.layoutParams = layoutParams
                activity.binding.rvSearchResults.isNestedScrollingEnabled = false
            }
            activity.binding.rvSearchResults.visibility = View.VISIBLE
            val adapter = activity.searchResultsAdapter
            adapter.items = result
            adapter.notifyDataSetChanged()
        } else {
            activity.binding.rvSearchResults.visibility = View.GONE
            // The query is formatted into the no-results message, so the user sees which term
            // found nothing.
            Toast.makeText(
                activity,
                activity.getString(R.string.toast_no_results_format, query),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
