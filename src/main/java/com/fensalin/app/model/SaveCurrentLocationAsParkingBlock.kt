/*
 * Picks a location for the parking spot, saves it with no address, passes the result to onSaved on
 * the main thread, then reverse-geocodes the point and saves the address onto the same record. The
 * location search steps up only as needed. The given fix is used if it is at most 90 seconds old.
 * Otherwise the newest last-known fix from GPS, network, passive or the given fix is taken. A new
 * single fix is requested only when none exists or the best is over 120 seconds old. Exceptions
 * are logged, not thrown.
 */
package com.fensalin.app.model

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.osmdroid.util.GeoPoint
import unnamed.RouteSearchHelper

/**
 * Usa la mejor ubicación reciente disponible y geocodifica en segundo plano.
 */
internal suspend fun saveCurrentLocationAsParking(
    fallbackLocation: Location?,
    appContext: Context,
    onSaved: ((ParkingLocation) -> Unit)?,
) {
    try {
        val now = System.currentTimeMillis()
        var location = fallbackLocation
        // Example: a fix 100000 ms old exceeds 90000, so the providers' last-known fixes are
        // compared, while a 60 s old fix is kept as is.
        val needsExtraLocation = location == null || now - location.time > 90_000L
        if (needsExtraLocation) {
            val lm = appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            // An exception from one provider becomes null, so it does not stop the other providers
            // being checked.
            fun lastKnown(provider: String): Location? = try {
                lm?.getLastKnownLocation(provider)
            } catch (e: Exception) {
                null
            }
            // fallbackLocation is included so it still wins when it is newer than every provider's
            // fix; if all four are null, location stays null.
            val bestRecent = listOf(
                lastKnown(LocationManager.GPS_PROVIDER),
                lastKnown(LocationManager.NETWORK_PROVIDER),
                lastKnown(LocationManager.PASSIVE_PROVIDER),
                fallbackLocation,
            ).filterNotNull().maxByOrNull { it.time }
            location = bestRecent
        }
        // A fix between 90 and 120 s old is used without waiting for a new one.
        val shouldRequestNow = location == null ||
                (now - location.time > 120_000L)
        if (shouldRequestNow) {
            val lm = appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            // A null result or a missing LocationManager leaves the older fix in place.
            val fresh = lm?.let { manager ->
                suspendCoroutineUninterceptedOrReturn<Any?> { ParkingManager.requestSingleLocation(manager, it) } as Location?
            }
            if (fresh != null) location = fresh
        }
        val bestLocation = location
        if (bestLocation == null) {
            Log.w("ParkingManager", "No se pudo obtener coordenadas para guardar estacionamiento automático.")
            return
        }

        // The timestamp stored is now, not the fix time, and it is later used to recognise this
        // record when the address is added.
        var saved = ParkingManager.saveParking(
            appContext,
            bestLocation.latitude,
            bestLocation.longitude,
            null,
            null,
            now,
        )
        // onSaved runs before geocoding, so the caller does not wait for the address lookup.
        withContext(Dispatchers.Main) { onSaved?.invoke(saved) }

        try {
            val geo = RouteSearchHelper.reverseGeocodeSuspend(GeoPoint(bestLocation.latitude, bestLocation.longitude))
            // "Calle Mayor 5" with subtitle "Madrid" gives "Calle Mayor 5, Madrid"; a blank result
            // counts as no address.
            val address = geo?.let {
                val base = it.title
                if (it.subtitle.isNotBlank()) "$base, ${it.subtitle}" else base
            }?.takeIf { it.isNotBlank() }
            if (address != null) {
                // Re-reads the stored parking and keeps its coordinates, notes and timestamp, so
                // only the address is added; if nothing is stored or the stored parking is a
                // different one, the first result stays.
                saved = ParkingManager.INSTANCE.getCurrentParking(appContext)?.takeIf { current ->
                    current.timestamp == saved.timestamp &&
                        current.latitude == saved.latitude &&
                        current.longitude == saved.longitude
                }?.let { current ->
                    ParkingManager.saveParking(
                        appContext,
                        current.latitude,
                        current.longitude,
                        address,
                        current.notes,
                        current.timestamp,
                    )
                } ?: saved
            }
        } catch (e: Exception) {
            // A geocoding failure only skips the address; the parking already saved is kept.
            Log.w("ParkingManager", "Error geocodificando estacionamiento: ${e.message}")
        }
    } catch (e: Exception) {
        Log.e("ParkingManager", "Error en saveCurrentLocationAsParking: ${e.message}", e)
    }
}
