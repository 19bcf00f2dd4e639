package unnamed

import org.maplibre.android.geometry.LatLngBounds

/**
 * An offline region waiting in MapDownloadManager.queue: its name, area and estimated size in MB.
 */
class QueuedDownload(
    @JvmField val name: String,
    @JvmField val bounds: LatLngBounds,
    @JvmField val sizeMb: Double
)
