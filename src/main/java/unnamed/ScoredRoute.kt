package unnamed

import org.osmdroid.util.GeoPoint

/**
 * A candidate route with its penalty score, the number of danger zones and heavily penalised
 * steps it crosses, the point of its worst stretch, and whether it counts as clean.
 */
data class ScoredRoute(
    val route: Route,
    val score: Double,
    val dangerZoneCount: Int,
    val worstPoint: GeoPoint?,
    val isClean: Boolean
)
