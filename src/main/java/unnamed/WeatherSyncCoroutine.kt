package unnamed

import androidx.work.ListenableWorker
import com.fensalin.app.telemetry.WeatherSyncWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WeatherSyncCoroutine(private val worker: WeatherSyncWorker) {
    suspend fun run(): ListenableWorker.Result {
        return try
        {
            WeatherCache.loadCache(worker.applicationContext)
                  if(!WeatherCache.isCacheFresh()) {
                      CachedRainForecastLoader(0.0, 0.0, true, worker.applicationContext).load()
                  }
                    // The widgets are redrawn on the main thread even when the cache was already
                    // fresh and no refresh ran.
                    withContext(Dispatchers.Main) {
                        updateAllWidgets(worker.applicationContext)
                    }

            ListenableWorker.Result.success()
        } catch (e: Exception) {
            e.message
            // Any failure, a failed refresh included, makes WorkManager retry the job.
            ListenableWorker.Result.retry()
        }
    }
}
