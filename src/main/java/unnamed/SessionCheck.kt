package unnamed

import android.widget.Toast
import com.fensalin.app.R
import com.fensalin.app.intercom.IntercomForegroundService

/**
 * Tells the rider that the audio link could not be made, just before IntercomStateWatcher stops the
 * session: kind 0 when no link came up within 30 s of the start, 1 when a reconnect did not finish
 * within 45 s. Both show the same text. Runs on the main thread.
 */
internal class SessionCheck(
    private val service: IntercomForegroundService,
    kind: Int,
) : Runnable {
    override fun run() {
        Toast.makeText(service, R.string.intercom_error_connection_generic, Toast.LENGTH_LONG).show()
    }
}
