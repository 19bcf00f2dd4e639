package unnamed

import android.location.Location

/**
 * A location fix snapped to a route polyline: the fix to show, whether it was snapped, the index
 * of the nearest segment (-1 for none) and the distance to it in metres.
 */
data class SnapResult(
    val location: Location,
    val snapped: Boolean,
    val segmentIndex: Int,
    val distanceMeters: Float
)
