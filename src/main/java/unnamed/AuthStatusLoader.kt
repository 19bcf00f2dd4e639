/*
 * Checks on the IO dispatcher for a newer release record, then shows or hides an update card.
 * load() runs FormSubmitter as a suspend block. A null result leaves the views untouched. Any
 * exception is swallowed, so a failed check also changes nothing.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.fensalin.app.auth.AuthActivity
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthStatusLoader(
    private val threshold: Int,
    private val authActivity: AuthActivity,
    private val container: View,
    private val titleView: TextView,
    private val subtitleView: TextView,
    private val actionButton: MaterialButton
) {
    suspend fun load() {
        try {
            @Suppress("UNCHECKED_CAST")
            val fetch = FormSubmitter(this.authActivity, null, 0) as suspend CoroutineScope.() -> Any?
            val result = withContext(Dispatchers.IO, fetch) as FineRecord?

            if (result == null) return

            // Only a version strictly above threshold counts, so an equal version hides the card.
            // The record is cached before the card is bound.
            if (this.threshold < result.version) {
                UpdateManager.cacheUpdateInfo(this.authActivity, result)
                UpdateManager.bindAuthUpdateCard(
                    this.authActivity,
                    this.container,
                    this.titleView,
                    this.subtitleView,
                    this.actionButton,
                    result
                )
            } else {
                this.container.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
