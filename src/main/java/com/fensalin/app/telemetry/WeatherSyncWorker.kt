/*
 * Runs WeatherSyncCoroutine on the IO dispatcher as a WorkManager job and uses its run() value
 * directly as the job's Result.
 */
package com.fensalin.app.telemetry

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.WeatherSyncCoroutine

/**
 * Tarea de WorkManager para sincronizar los datos del clima.
 */
class WeatherSyncWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // Switches to Dispatchers.IO so any blocking work inside run() stays off the worker's
        // default dispatcher.
        return withContext(Dispatchers.IO) {
            WeatherSyncCoroutine(this@WeatherSyncWorker).run()
        }
    }
}
