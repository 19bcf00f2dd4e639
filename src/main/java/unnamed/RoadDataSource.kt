package unnamed

/**
 * Where the telemetry sync downloads the road penalties from (ListSplitCoroutine). That server is
 * not in the sources (jobs.md §5 S24), so there is nothing to download: download gives null and
 * the sync keeps the penalties it already has.
 */
object RoadDataSource {
    /** The download's token for fetchRoadSegments, or null when nothing can be downloaded. */
    @JvmStatic
    fun download(refresh: Boolean): String? = null
}
