package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fensalin.app.intercom.IntercomActivity
import com.fensalin.app.intercom.IntercomForegroundService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * IntercomActivity's connection to the intercom service: once bound, the activity holds the
 * service and redraws from its state while it is started.
 */
class IntercomServiceConnection(private val activity: IntercomActivity) : ServiceConnection {
    private var job: Job? = null

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val service = (binder as IntercomForegroundService.ServiceBinder).service
        activity.intercomService = service
        activity.bound = true
        // A new bind replaces the collector of the previous one.
        job?.cancel()
        job = activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                service.readableState.collect { activity.updateUi(it) }
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        job?.cancel()
        job = null
        activity.intercomService = null
        activity.bound = false
    }
}
