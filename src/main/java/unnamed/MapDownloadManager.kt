package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Offline-map downloads. stateFlow holds the current download's state; publicStateFlow is its
 * read-only view for the home download card and the offline maps screen.
 */
object MapDownloadManager {
    @JvmField
    val stateFlow = MutableStateFlow(MapDownloadState())

    @JvmField
    val publicStateFlow: StateFlow<MapDownloadState> = stateFlow.asStateFlow()
}
