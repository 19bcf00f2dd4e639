package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Background work started once a rider signs in (AuthActivity.onLoginSuccess, kind 0), with the
 * application context so it outlives the sign-in screen. Kinds 1 and 2 run the background sync in
 * its two variants; nothing starts them. Each step (the route and trip sync, the token fetch that
 * follows it on the main thread, the error handling, the background sync) does nothing.
 */
class ServiceStartupTask(
    private val context: Context,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    constructor(context: Context, completion: Continuation<*>?, kind: Int) : this(context, kind)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        run()
        return Unit
    }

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

    /** Syncs the rider's routes and trips; the result (hasMoto) is whether the rider has a bike. */
    private fun routeTripSync(context: Context): Boolean = false

    /** Fetches the service token once the sync is done, on the main thread. */
    private fun neonTokenFetcher(hasMoto: Boolean) {
    }

    /** Reports a failed sign-in step on the main thread; kind 0 passes 2. */
    private fun errorHandler(code: Int) {
    }

    /** The background sync; variant 0 for kind 1, 1 for kind 2. */
    private fun backgroundSyncTask(context: Context, variant: Int) {
    }
}
