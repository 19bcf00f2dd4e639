package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServiceStartupTask(
    private val kind: Int,
    private val context: Context
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                try {
                    val hasMoto = withContext(Dispatchers.IO) {
                        routeTripSync(context)
                    }

                    withContext(Dispatchers.Main) {
                        neonTokenFetcher(hasMoto)
                    }
                } catch (e: Throwable) {
                    e.message
                    withContext(Dispatchers.Main) {
                        errorHandler(2)
                    }
                }
            }
            1 -> {
                withContext(Dispatchers.IO) {
                    backgroundSyncTask(context, 0)
                }
            }
            else -> {
                withContext(Dispatchers.IO) {
                    backgroundSyncTask(context, 1)
                }
            }
        }
    }
}
