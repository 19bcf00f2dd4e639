/*
 * Reverse geocodes one point through RouteSearchHelper and writes the result into the map
 * activity's origin, destination or place fields, with the variant choosing which fields. Variant
 * 4 always ends with some name, falling back to stored names and then to the raw coordinates, and
 * passes it to copyAddress. Variants 0 to 3 and the default branch return without changes when the
 * lookup yields null, and most of them also when the title or address is blank. Their exceptions
 * are swallowed so the previous state stays. The default branch also pushes the origin to the BLE
 * service and to the navigation log.
 */
package unnamed

import com.fensalin.app.service.BikerBleService
import com.fensalin.app.ui.NativeMapActivity
import org.osmdroid.util.GeoPoint

/**
 * Geocodifica inversamente [point] y aplica el resultado a la actividad según [variant].
 */
internal class NativeMapLocationLambda(
    private val activity: NativeMapActivity,
    private val point: GeoPoint,
    private val variant: Int
) {

    /**
     * Each call performs exactly one reverse geocode lookup, and every field write happens after
     * it returns.
     */
    suspend fun run() {

        // Esta variante no captura errores del geocodificador.
        if (variant == 4) {

            val result = RouteSearchHelper.reverseGeocodeSuspend(point)

            val fullAddress =
                result?.fullAddress?.trim().orEmpty()

            // Example: a blank address, a blank originName2 and a destinationName of "Plaza" give
            // the cleaned form of "Plaza". If the cleaned name is blank too, finalGeo becomes the
            // coordinates, e.g. "-34.6, -58.4".
            val geoName =
                if (fullAddress.isNotBlank()) {

                    NativeMapActivity.cleanDestinationName(
                        fullAddress
                    )

                } else {
                    val base =
                        activity.originName2.ifBlank {
                            activity.destinationName
                        }
                    NativeMapActivity.cleanDestinationName(base)
                }

            val finalGeo =
                geoName.ifBlank {
                    "${point.latitude}, ${point.longitude}"
                }

            activity.originName2 = finalGeo

            activity.copyAddress(finalGeo)

            return
        }

        try {

            when (variant) {

                // A non-blank title is required. The full address is then stored as the
                // destination label, even when it is blank.
                0 -> {

                    val result = RouteSearchHelper.reverseGeocodeSuspend(point)
                        ?: return

                    val title = result.title

                    if (title.isBlank()) return

                    activity.originName = title

                    activity.destinationLabel = result.fullAddress

                    activity.originMarker?.title = title
                }

                1 -> {

                    val result = RouteSearchHelper.reverseGeocodeSuspend(point)
                        ?: return

                    val fullAddress = result.fullAddress

                    if (fullAddress.isBlank()) return

                    activity.originName2 = fullAddress
                }

                2 -> {

                    val result = RouteSearchHelper.reverseGeocodeSuspend(point)
                        ?: return

                    val fullAddress = result.fullAddress

                    // With a blank address the name fields are left alone, but the place details
                    // below are still filled and refreshed.
                    if (fullAddress.isNotBlank()) {

                        // Actualizar origen con la dirección legible
                        activity.originName2 = fullAddress

                        // Setear el destino con el nombre real de la calle
                        val destLabel = result.title.ifBlank { fullAddress }
                        // Example: an empty title and the address "Calle 5" give destLabel "Calle
                        // 5". The instruction text is overwritten only when not navigating, while
                        // the active route's step display is refreshed either way.
                        activity.destinationName = destLabel
                        activity.setSearchText(fullAddress)
                        if (!activity.isNavigating) {
                            activity.binding.tvNavInstruction.text = destLabel
                        }
                        activity.activeRoute3?.let { route ->
                            activity.showNavigationStep(route, destLabel)
                        }
                    }

                    // Completar solo los campos que aún están vacíos
                    if (activity.placeOpeningHours.isNullOrBlank()) activity.placeOpeningHours = result.openingHoursText()
                    if (activity.placePhone.isNullOrBlank()) activity.placePhone = result.phone
                    if (activity.placeWebsite.isNullOrBlank())       activity.placeWebsite       = result.website
                    if (activity.placeBrand.isNullOrBlank()) activity.placeBrand = result.brand

                    activity.updatePlaceDetails()
                }

                // Here the address is the gate, unlike variant 0, so a blank title can still be
                // written as originName.
                3 -> {

                    val result = RouteSearchHelper.reverseGeocodeSuspend(point)
                        ?: return

                    val fullAddress = result.fullAddress

                    if (fullAddress.isBlank()) return

                    activity.originName = result.title
                    activity.destinationLabel = fullAddress
                }

                else -> {
                    val result = RouteSearchHelper.reverseGeocodeSuspend(point)
                        ?: return

                    val title = result.title

                    // A title containing "Tu ubicación" (compared case-sensitively) is skipped
                    // entirely. The service update below also rejects "Origen", ignoring case.
                    // With no service instance, only the activity fields and the log are updated.
                    if (!title.isBlank() && !title.contains("Tu ubicación")) {
                        val fullAddress = result.fullAddress
                            .ifBlank { title }

                        activity.originName = title
                        activity.destinationLabel = fullAddress

                        BikerBleService.instance?.let { service ->
                            if (title.isNotBlank() &&
                                !title.equals(
                                    "Tu ubicación",
                                    ignoreCase = true
                                ) &&
                                !title.equals(
                                    "Origen",
                                    ignoreCase = true
                                )
                            ) {
                                service.originName =
                                    title

                                // Example: the title "Museo" with an empty address sets both
                                // destinationLabel and originStreet to "Museo".
                                service.originStreet = fullAddress.ifBlank { title }

                                // Propagar la dirección enriquecida al log en tiempo real
                                NavigationLog.INSTANCE.updateOrigin(title)
                            }
                        }

                        // También actualizar el log
                        NavigationLog.INSTANCE.updateOrigin(title)
                    }
                }
            }

        } catch (_: Exception) {
            // Reverse geocoding final es opcional: si falla, se conserva el estado previo.
        }
    }

}
