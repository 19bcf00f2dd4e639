package unnamed

import org.osmdroid.util.GeoPoint

/**
 * One manoeuvre of a Route: its turn, the instruction text, the street it leads onto, the metres
 * of the step, where the manoeuvre happens and, for roundabouts, the exit number (0 otherwise).
 * Java reads the fields directly.
 */
data class RouteStep(
    @JvmField val turnType: TurnType,
    @JvmField val instruction: String,
    @JvmField val streetName: String,
    @JvmField val distanceMeters: Int,
    @JvmField val location: GeoPoint,
    @JvmField val exit: Int
)
