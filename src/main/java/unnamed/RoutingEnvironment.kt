package unnamed

import android.content.Context

/**
 * Application context for offline routing, set before the offline graph is used.
 */
object RoutingEnvironment {
    @Volatile
    var appContext: Context? = null

    /** Keeps the application context; calls after the first change nothing. */
    fun init(context: Context) {
        if (appContext == null) appContext = context.applicationContext
    }
}
