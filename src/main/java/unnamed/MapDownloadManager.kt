package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.fensalin.app.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.offline.OfflineManager
import org.maplibre.android.offline.OfflineRegion
import org.maplibre.android.offline.OfflineTilePyramidRegionDefinition

/**
 * Offline-map downloads. stateFlow holds the current download's state; publicStateFlow is its
 * read-only view for the home download card and the offline maps screen.
 */
object MapDownloadManager {
    @JvmField
    val stateFlow = MutableStateFlow(MapDownloadState())

    @JvmField
    val publicStateFlow: StateFlow<MapDownloadState> = stateFlow.asStateFlow()

    private const val CHANNEL_ID = "biker_offline_maps_channel"
    private const val NOTIFICATION_ID = 7301

    /** The light map style (MapLayerHelper.loadMapStyle); its resources are what gets stored. */
    private const val STYLE_URL = "https://tiles.openfreemap.org/styles/liberty"

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Regions waiting for the running download, in order; read and changed under its own lock. */
    @JvmField
    val queue = ArrayDeque<QueuedDownload>()

    /**
     * Bumped by every start and by the cancel action. An OfflineDownloadObserver keeps the value
     * it started with, so callbacks of a replaced download are ignored.
     */
    @JvmField
    @Volatile
    var downloadId = 0

    /** Set once the running region reports complete. */
    @JvmField
    @Volatile
    var completed = false

    @JvmField
    @Volatile
    var progressMb = 0.0

    /** Regions completed since the queue last started from idle; above 1 means several maps. */
    @JvmField
    var retryCount = 0

    @JvmField
    var currentRegion: OfflineRegion? = null

    @JvmField
    var currentRegionName = ""

    /** The job that creates the running region; the cancel action cancels it. */
    @JvmField
    var downloadJob: Job? = null

    /** Cancelled with downloadJob by the cancel action; nothing here starts one. */
    @JvmField
    var progressJob: Job? = null

    /**
     * Downloads the region now, or queues it behind the download already running.
     */
    @JvmStatic
    fun enqueueDownload(context: Context, name: String, bounds: LatLngBounds, sizeMb: Double) {
        synchronized(queue) {
            if (stateFlow.value.isDownloading) {
                queue.addLast(QueuedDownload(name, bounds, sizeMb))
                // Flags 12 keep the running download's progress and size.
                stateFlow.value = MapDownloadState.copy(stateFlow.value, 0.0, ArrayList(queue.map { it.name }), 12)
                return
            }
        }
        retryCount = 0
        startDownload(context.applicationContext, name, bounds, sizeMb)
    }

    /**
     * Creates the MapLibre offline region (metadata {"region_name": name}) and starts it; an
     * OfflineDownloadObserver then publishes the progress and starts the next queued region.
     */
    @JvmStatic
    fun startDownload(context: Context, name: String, bounds: LatLngBounds, sizeMb: Double) {
        val epoch = ++downloadId
        completed = false
        progressMb = 0.0
        currentRegionName = name
        val pending = synchronized(queue) { ArrayList(queue.map { it.name }) }
        stateFlow.value = MapDownloadState(true, name, 0, 0.0, false, false, "", pending)
        downloadJob = scope.launch {
            // Zoom 14 is the deepest level of the vector tiles; closer zooms scale those tiles.
            val definition = OfflineTilePyramidRegionDefinition(
                STYLE_URL, bounds, 0.0, 14.0, context.resources.displayMetrics.density
            )
            val metadata = JSONObject().put("region_name", name).toString().toByteArray(Charsets.UTF_8)
            OfflineManager.getInstance(context).createOfflineRegion(definition, metadata,
                object : OfflineManager.CreateOfflineRegionCallback {
                    override fun onCreate(offlineRegion: OfflineRegion) {
                        if (epoch != downloadId) return
                        currentRegion = offlineRegion
                        offlineRegion.setObserver(
                            OfflineDownloadObserver(epoch, offlineRegion, context, name, bounds, sizeMb, pending)
                        )
                        offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE)
                    }

                    override fun onError(error: String) {
                        if (epoch != downloadId) return
                        val next = synchronized(queue) { queue.removeFirstOrNull() }
                        if (next != null) startDownload(context, next.name, next.bounds, next.sizeMb) else resetState(context)
                    }
                })
        }
    }

    /** Back to idle: the published state is cleared and the progress notification removed. */
    @JvmStatic
    fun resetState(context: Context) {
        completed = false
        progressMb = 0.0
        stateFlow.value = MapDownloadState()
        context.getSystemService(NotificationManager::class.java)?.cancel(NOTIFICATION_ID)
    }

    @JvmStatic
    fun showProgressNotification(context: Context, name: String, percent: Int, downloadedMb: Double) {
        val notification = NotificationCompat.Builder(context, channel(context))
            .setSmallIcon(R.drawable.ic_download)
            .setContentTitle(context.getString(R.string.offline_maps_downloading_format, name))
            .setContentText(String.format(Locale.getDefault(), "%.1f MB", downloadedMb))
            .setProgress(100, percent, false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        context.getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, notification)
    }

    /** Publishes the finished state (multiple: several maps came down) and says so in a notice. */
    @JvmStatic
    fun showDownloadComplete(context: Context, name: String, sizeMb: Double, multiple: Boolean) {
        stateFlow.value = MapDownloadState(false, name, 100, sizeMb, true, multiple, "", ArrayList<String>())
        val notification = NotificationCompat.Builder(context, channel(context))
            .setSmallIcon(R.drawable.ic_download)
            .setContentTitle(context.getString(if (multiple) R.string.maps_downloads_success else R.string.maps_download_success))
            .setContentText(name)
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, notification)
    }

    private fun channel(context: Context): String {
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Mapas offline", NotificationManager.IMPORTANCE_LOW)
        )
        return CHANNEL_ID
    }
}
