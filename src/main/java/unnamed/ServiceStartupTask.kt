package unnamed

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fensalin.app.ble.BikeBleManager
import com.fensalin.app.telemetry.TelemetrySyncWorker
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Background work started once a rider signs in (AuthActivity.onLoginSuccess, kind 0), with the
 * application context so it outlives the sign-in screen. Kinds 1 and 2 run the background sync in
 * its two variants; nothing starts them.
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

    /**
     * Queues the rider's route and trip sync: the cloud data (saved routes and places, profile) and
     * the offline trips' telemetry. The result (hasMoto) is whether the rider has a bike saved.
     */
    private fun routeTripSync(context: Context): Boolean {
        backgroundSyncTask(context, 0)
        backgroundSyncTask(context, 1)
        return BikeBleManager.Companion.getInstance(context).hasSavedDevice()
    }

    /**
     * Fetches the push token once the sync is queued, on the main thread, and syncs it as home
     * does (MainNavigationListener.onComplete); the token is fetched whether or not a bike is saved.
     */
    private fun neonTokenFetcher(hasMoto: Boolean) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            val token = if (task.isSuccessful) task.result else null
            if (!token.isNullOrBlank()) {
                syncFcmToken(context, token)
            }
        }
    }

    /** Logs a failed startup step; kind 0 passes 2. */
    private fun errorHandler(code: Int) {
        AppLog.log("E", "ServiceStartupTask", "Error al iniciar la sincronización (paso $code)")
    }

    /**
     * The background sync; variant 0 queues the cloud data sync (and pushes it at once), 1 the
     * telemetry sync of the offline trips.
     */
    private fun backgroundSyncTask(context: Context, variant: Int) {
        if (variant == 0) {
            scheduleCloudSync(context)
            return
        }
        val req = OneTimeWorkRequest.Builder(TelemetrySyncWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork("biker_telemetry_immediate_sync", ExistingWorkPolicy.REPLACE, req)
    }
}
