package unnamed

import androidx.work.ListenableWorker
import com.fensalin.app.telemetry.WeatherSyncWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WeatherSyncCoroutine(private val worker: WeatherSyncWorker) {
    suspend fun run(): ListenableWorker.Result {
        return try
        {
            WeatherCache.loadCache(worker.context)
                  if(!WeatherCache.isCacheFresh()) {
                      WeatherCache.refreshWeather(0.0, 0.0, worker.context, true)
                  }
                    // Listeners are notified on the main thread even when the cache was already
                    // fresh and no refresh ran.
                    withContext(Dispatchers.Main) {
                        worker.notifyAllListeners()
                    }

            ListenableWorker.Result.success()
        } catch (e: Exception) {
            e.message
            // Any failure, a failed refresh included, makes WorkManager retry the job.
            ListenableWorker.Result.retry()
        }
    }
}
