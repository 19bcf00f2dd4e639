package com.fensalin.app.telemetry

import android.content.ContentValues
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.FuelDatabaseHelper

/**
 * Tarea de WorkManager para procesar la subida de los viajes
 * guardados en la base de datos local (modo offline).
 */
class TelemetrySyncWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // 1. Instanciamos la base de datos local SQLite
        val dbHelper = FuelDatabaseHelper.getInstance(context)

        // An error here ends the upload loop, but the penalty download and cleanup below still
        // run.
        try {
            // 2. Obtenemos la lista de viajes pendientes
            val pendingTrips = dbHelper.getUnsyncedTrips()

            if (pendingTrips.isEmpty()) {
                 android.util.Log.d("TelemetrySyncWorker", "No hay viajes pendientes de subir")
            } else {
                // 3. Subir cada uno en el dispatcher de IO
                for (trip in pendingTrips) {
                    val isUploaded = withContext(Dispatchers.IO) {
                        unnamed.ServiceTaskCoroutine(trip, 6).invoke(this) as Boolean
                    }
                    
                    // Only trips reported as uploaded are marked; the others keep their status.
                    if (isUploaded) {
                        // 4. Marcar el viaje como sincronizado (sync_status = 1)
                        try {
                            val db = dbHelper.writableDatabase
                            val values = ContentValues().apply {
                                put("sync_status", 1)
                            }
                            db.update("offline_trips", values, "trip_id = ?", arrayOf(trip.tripId))
                        } catch (e: Exception) {
                            // Un fallo al marcar un viaje no detiene la subida del resto
                        }
                    }
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("TelemetrySyncWorker", "Error durante la subida de viajes: ${e.message}", e)
        }

        // ─── Descargar penalizaciones pendientes ──────────
        try {
            val penalties = withContext(Dispatchers.IO) {
                unnamed.ListSplitCoroutine().run()
            }
            // An empty download leaves saved penalties untouched.
            if (penalties.isNotEmpty()) {
                dbHelper.savePenalties(penalties)
            }
        } catch (e: Exception) {
            // Los errores de descarga se ignoran
        }

        // ─── Limpiar viajes sincronizados con más de 14 días ─────────────
        try {
            // The window is 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms. Only trips already marked
            // synced and older than that are deleted; unsynced trips are kept however old.
            val fourteenDaysAgo = System.currentTimeMillis() - (14L * 24 * 60 * 60 * 1000)
            dbHelper.writableDatabase.delete(
                "offline_trips",
                "sync_status = 1 AND created_at < ?",
                arrayOf(fourteenDaysAgo.toString())
            )
        } catch (e: Exception) {
            // Los errores de limpieza se ignoran
        }

        // Always reports success, even if upload, download or cleanup failed, so a failed step
        // does not make this run count as failed.
        return Result.success()
    }
}
