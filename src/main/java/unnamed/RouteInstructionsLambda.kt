/*
 * Fills in street names for route steps that lack a useful one, rewriting each such step's
 * instruction text in Spanish according to its turn type. Steps are handled in order, and their
 * lookups run one after another on the IO dispatcher. The original route object is returned when
 * no step was renamed.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RouteInstructionsLambda(
    private val route: Route
) {
    suspend fun run(): Route {
        // Without steps or points there is nothing to look up, so the same instance is returned.
        if (route.steps.isEmpty() || route.points.isEmpty()) {
            return route
        }

        var changed = false
        val updated = route.steps.map { step ->
            if (step.turnType == TurnType.DESTINATION_REACHED ||
                RouteSearchHelper.isUsefulStreetName(step.streetName)
            ) {
                return@map step
            }

            // The lookup point comes from nearestAheadPoint over the route's points, not from the
            // step location itself.
            val point = RouteSearchHelper.nearestAheadPoint(step.location, route.points)
            val street = withContext(Dispatchers.IO) {
                RouteInstructionEngine.reverseNameForTurn(point)
            }
            if (street.isNullOrBlank()) {
                step
            } else {
                changed = true
                // Example: TURN_RIGHT with the street "Mitre" gives "Girá a la derecha hacia
                // Mitre.". A turn type with no phrase gives "Hacia Mitre.".
                val ubicacion = when (step.turnType) {
                    TurnType.TURN_LEFT -> "a la izquierda"
                    TurnType.TURN_RIGHT -> "a la derecha"
                    TurnType.KEEP_LEFT -> "leve a la izquierda"
                    TurnType.KEEP_RIGHT -> "leve a la derecha"
                    TurnType.TURN_SHARP_LEFT -> "cerrado a la izquierda"
                    TurnType.TURN_SHARP_RIGHT -> "cerrado a la derecha"
                    TurnType.U_TURN -> "en U"
                    else -> ""
                }
                val text = if (ubicacion.isBlank()) {
                    "Hacia $street."
                } else {
                    "Girá $ubicacion hacia $street."
                }
                step.copy(instruction = text, streetName = street)
            }
        }

        // A copy is made only when at least one step was renamed.
        return if (changed) route.copy(steps = updated) else route
    }
}
