package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.fensalin.app.databinding.BottomSheetSearchAlongRouteBinding
import com.fensalin.app.databinding.ItemSearchAlongRouteResultBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.osmdroid.util.GeoPoint

/**
 * Bottom sheet of the navigation menu that searches places along the active route, by category
 * chip or typed text, around userPoint. A picked result goes to the map as a stop through
 * onPlaceSelected (at most 3 stops); the nav menu sets the callbacks before showing the sheet.
 */
class SearchAlongRouteSheet : BottomSheetDialogFragment() {
    lateinit var binding: BottomSheetSearchAlongRouteBinding

    /** Point the places are searched around. */
    @JvmField
    var userPoint: GeoPoint? = null

    /** The route's current stops; the sheet's own copy of the menu's list. */
    @JvmField
    val waypoints = ArrayList<GeoPoint>()

    /** Gets the picked place, to add it as a stop. */
    @JvmField
    var onPlaceSelected: ((PlaceSearchResult) -> Unit)? = null

    /** Runs when the sheet closes. */
    @JvmField
    var onClosed: (() -> Unit)? = null

    /** Runs after the sheet is dismissed to pick the stop on the map instead. */
    @JvmField
    var onStopAdded: (() -> Unit)? = null

    /** The running search; a new search or edit cancels it. */
    @JvmField
    var searchJob: Job? = null

    /** Category key of the chip last tapped; blank while none is. */
    @JvmField
    var selectedCategory: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetSearchAlongRouteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ids are MapFilterClickListener's: 0 closes, 5 picks on the map, the rest search.
        binding.btnCloseSearchRoute.setOnClickListener(MapFilterClickListener(this, 0))
        binding.chipCategoryTire.setOnClickListener(MapFilterClickListener(this, 1))
        binding.chipCategoryCafe.setOnClickListener(MapFilterClickListener(this, 2))
        binding.chipCategoryParking.setOnClickListener(MapFilterClickListener(this, 3))
        binding.chipCategoryPark.setOnClickListener(MapFilterClickListener(this, 4))
        binding.btnSelectWaypointOnMap.setOnClickListener(MapFilterClickListener(this, 5))
        binding.chipCategoryGas.setOnClickListener(MapFilterClickListener(this, 6))
        binding.chipCategoryAtm.setOnClickListener(MapFilterClickListener(this, 7))
        binding.chipCategoryPharmacy.setOnClickListener(MapFilterClickListener(this, 8))
        binding.chipCategoryMarket.setOnClickListener(MapFilterClickListener(this, 9))
        binding.chipCategoryWorkshop.setOnClickListener(MapFilterClickListener(this, 10))
        binding.etSearchAlongRoute.addTextChangedListener(MultiTextWatcher(this, 4))
        hideLoadingState()
        binding.tvSectionTitle.visibility = View.GONE
        refreshSuggestions()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClosed?.invoke()
    }

    /** A category chip: searches key at once, under the title label. */
    fun applySearch(key: String, label: String) {
        searchJob?.cancel()
        selectedCategory = key
        hideSuggestionSections()
        binding.tvSectionTitle.text = label
        binding.tvSectionTitle.visibility = View.VISIBLE
        showSkeleton()
        searchJob = lifecycleScope.launch { DelayedSyncCoroutine(this@SearchAlongRouteSheet, key, 1).coInvoke() }
    }

    /**
     * Searches and lists the results. category "custom" searches query as free text; a category
     * key searches that category, keeping only the places whose name contains query when query is
     * typed text rather than the key itself.
     */
    suspend fun fetchResults(query: String, category: String) {
        val places = if (category == "custom") {
            search(this, userPoint, query)
        } else {
            search(this, userPoint, category).filter { query == category || it.title.contains(query, ignoreCase = true) }
        }
        hideLoadingState()
        val container = binding.containerSearchResults
        container.removeAllViews()
        binding.tvSectionTitle.visibility = View.VISIBLE
        if (places.isEmpty()) {
            binding.tvSectionTitle.text = "No se encontraron lugares"
            return
        }
        if (category == "custom") {
            binding.tvSectionTitle.text = "Resultados"
        }
        for (place in places) {
            val item = ItemSearchAlongRouteResultBinding.inflate(layoutInflater, container, false)
            item.tvResultTitle.text = place.title
            item.tvResultSubtitle.text = place.subtitle
            item.tvResultDistance.text = place.distanceText()
            item.ivResultIcon.setImageResource(place.markerIconRes())
            item.tvResultDetourBadge.visibility = View.GONE
            // Checks the stop limit, then hands the place on and closes the sheet.
            val pick = ActionClickListener3(12, this, place)
            item.cardResultRoot.setOnClickListener(pick)
            item.btnAddCandidateStop.setOnClickListener(pick)
            container.addView(item.root)
        }
    }

    fun showSkeleton() {
        binding.containerSearchResults.removeAllViews()
        binding.layoutSearchSkeleton.root.visibility = View.VISIBLE
        binding.pbSearchLoading.visibility = View.VISIBLE
    }

    fun hideLoadingState() {
        binding.layoutSearchSkeleton.root.visibility = View.GONE
        binding.pbSearchLoading.visibility = View.GONE
    }

    fun hideSuggestionSections() {
        binding.tvQuickAccessHeader.visibility = View.GONE
        binding.scrollQuickAccess.visibility = View.GONE
        binding.tvActiveStopsHeader.visibility = View.GONE
        binding.containerActiveWaypoints.visibility = View.GONE
        binding.tvSearchHistoryHeader.visibility = View.GONE
        binding.containerSearchHistory.visibility = View.GONE
    }

    /**
     * Shown while nothing is searched: the number of stops, and the saved places marked for quick
     * access as buttons that pick them as a stop. No search history is kept, so that section stays
     * hidden.
     */
    fun refreshSuggestions() {
        hideSuggestionSections()
        if (waypoints.isNotEmpty()) {
            binding.tvActiveStopsHeader.text = "Paradas " + waypoints.size + " / 3"
            binding.tvActiveStopsHeader.visibility = View.VISIBLE
        }
        val favorites = loadRoutes(requireContext()).filter { it.showInQuickAccess }
        binding.containerQuickAccess.removeAllViews()
        for (route in favorites) {
            val button = MaterialButton(requireContext())
            button.text = route.name
            button.setOnClickListener(ActionClickListener3(11, this, route))
            binding.containerQuickAccess.addView(button)
        }
        if (favorites.isNotEmpty()) {
            binding.tvQuickAccessHeader.visibility = View.VISIBLE
            binding.scrollQuickAccess.visibility = View.VISIBLE
        }
    }

    companion object {
        /** Places for query (a category key or free text) around point, else the owner's userPoint. */
        @JvmStatic
        suspend fun search(owner: SearchAlongRouteSheet, point: GeoPoint?, query: String?): List<PlaceSearchResult> =
            PlaceSearch.searchNearby(query ?: "", point ?: owner.userPoint)
    }
}
