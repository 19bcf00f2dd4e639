package unnamed

import android.view.View
import com.fensalin.app.R
import com.fensalin.app.auth.AuthActivity
import com.google.android.material.button.MaterialButton
import java.io.File

/**
 * Runs on the main thread once the sign-in card's APK download ends (kind 0, the only kind): the
 * button turns into "install", the button and the card then start the install again, and the
 * installer opens at once.
 */
class PhotoUpdateRunnable(
    private val file: File,
    private val button: MaterialButton,
    private val activity: AuthActivity,
    private val root: View,
    private val kind: Int
) : Runnable {
    override fun run() {
        val install = View.OnClickListener { UpdateManager.installApk(activity, file) }
        button.isEnabled = true
        button.text = activity.getString(R.string.update_alert_install)
        button.setOnClickListener(install)
        root.setOnClickListener(install)
        UpdateManager.installApk(activity, file)
    }
}
