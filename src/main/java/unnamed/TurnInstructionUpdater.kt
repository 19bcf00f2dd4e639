/*
 * Holds two suspend helpers. updateTurn looks up a street name on the IO dispatcher and rewrites
 * one step's Spanish instruction in the service's current route. It also refreshes
 * nextManeuverFlow and the turn notification when that step is the active maneuver. collectAll
 * forwards one flow's values into a shared channel, tagged with the flow's index, and decrements a
 * shared counter when that flow ends. The collector that brings the counter to zero closes the
 * channel, so runningCount has to start at the number of flows.
 */
package unnamed

import com.fensalin.app.service.BikerBleService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

// ── Clases auxiliares ─────────────────────────────────────────────────────────

/** Actualiza el texto de una maniobra con el nombre de la calle real */
class TurnInstructionUpdater {
    internal suspend fun updateTurn(step: RouteStep, route: Route, service: BikerBleService, index: Int) {
        try {
            // The name is looked up at the point that nearestAheadPoint picks from route.points
            // for the step's location.
            val firstPt = RouteSearchHelper.nearestAheadPoint(step.location, route.points)
            val streetName = withContext(Dispatchers.IO) {
                RouteInstructionEngine.reverseNameForTurn(firstPt)
            }
            // A null or blank name leaves the route untouched.
            if (!streetName.isNullOrBlank()) {
                // La ruta vigente del servicio puede haber cambiado mientras se buscaba el nombre
                val current = service.currentRoute
                if (current != null) {
                    val steps = current.steps
                    // The rewrite is dropped if the service's route changed during the lookup,
                    // meaning the index is out of range or the step there no longer equals the
                    // given one.
                    if (index < steps.size && steps[index] == step) {
                        val target = steps[index]
                        // Turn types not listed yield an empty string, which gives the short form
                        // "Hacia <calle>."
                        val turnStr = when (target.turnType) {
                            TurnType.TURN_LEFT -> "a la izquierda"
                            TurnType.TURN_RIGHT -> "a la derecha"
                            TurnType.U_TURN -> "en U"
                            TurnType.TURN_SLIGHT_LEFT -> "leve a la izquierda"
                            TurnType.TURN_SLIGHT_RIGHT -> "leve a la derecha"
                            TurnType.TURN_SHARP_LEFT -> "cerrado a la izquierda"
                            TurnType.TURN_SHARP_RIGHT -> "cerrado a la derecha"
                            else -> ""
                        }
                        // For example, TURN_LEFT with the street "Calle 5" gives "Girá a la
                        // izquierda hacia Calle 5."
                        val newInstruction = if (turnStr.isNotBlank()) "Girá $turnStr hacia $streetName." else "Hacia $streetName."
                        val updatedStep = target.copy(instruction = newInstruction, streetName = streetName)
                        // The steps are copied and the route is replaced with a copy, instead of
                        // mutating current.steps in place.
                        val mutableSteps = ArrayList(steps)
                        mutableSteps[index] = updatedStep
                        service.currentRoute = current.copy(steps = mutableSteps)
                        // Actualizar nextManeuver si esta maniobra sigue siendo la activa
                        val currentNav = service.nextManeuverFlow.value
                        // Only the active maneuver is refreshed. Every NavigationProgress field is
                        // copied unchanged except the step.
                        if (currentNav != null && currentNav.stepIndex == index) {
                            service.nextManeuverFlow.value = NavigationProgress(
                                currentNav.location, updatedStep, currentNav.stepIndex, currentNav.distToTurnMeters,
                                currentNav.totalRemainingMeters, currentNav.etaString, currentNav.durationMinutes,
                                currentNav.finished, currentNav.remainingPolyline, currentNav.isCruisingStraight
                            )
                            // The notification shows the new text with the same distances.
                            service.updateTurnNotification(updatedStep, currentNav.distToTurnMeters, currentNav.totalRemainingMeters)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Si falla la búsqueda se conserva la instrucción original
        }
    }

    internal suspend fun collectAll(
        flows: Array<out Flow<Any?>>,
        i: Int,
        runningCount: AtomicInteger,
        channel: Channel<Any?>
    ) {
        try {
            flows[i].collect {
                // Tagging each value as IndexedValue(i, value) lets the receiver tell which flow
                // sent it.
                channel.send(IndexedValue(i, it))
            }
        } finally {
            // Un flujo terminó. Solo cerramos el canal si TODOS terminaron.
            val remaining = runningCount.decrementAndGet()
            if (remaining == 0) {
                channel.close()
            }
        }
    }
}
