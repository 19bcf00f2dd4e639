package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.lifecycleScope
import com.fensalin.app.R
import com.fensalin.app.auth.AuthActivity
import com.fensalin.app.databinding.ActivityMainBinding
import com.google.android.material.button.MaterialButton
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * App updates: asks the update server for the newest version, shows the update cards on the
 * sign-in and home screens when it is newer than the installed one, downloads its APK and opens
 * the installer. The update server's record is asked for on the two hosts of the landing page
 * (DispatchRunnable), primary first.
 */
object UpdateManager {
    /** Addresses of the update server's version record ({"version": code, "url": APK}), tried in order. */
    @JvmField
    val UPDATE_URLS: List<String> = listOf("https://app-primary.example/version.json", "https://app-mirror.example/version.json")

    /** The same addresses, under the name the download-progress callbacks read. */
    @JvmField
    val entries: List<String> = UPDATE_URLS

    /** Progress of the running download in percent, stored by the progress callbacks. */
    @JvmField
    @Volatile
    var downloadProgress: Int = 0

    /** True while an APK download runs, so another tap does not start a second one. */
    @JvmField
    @Volatile
    var isDownloading: Boolean = false

    private const val PREFS = "biker_update_prefs"

    /** Stores record as the newest known version, so the cards show without asking the server again. */
    @JvmStatic
    fun cacheUpdateInfo(context: Context, record: FineRecord) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt("version", record.version).putString("url", record.url).apply()
    }

    /** Forgets the stored version, so the next check asks the server. */
    @JvmStatic
    fun clearUpdateCache(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }

    /**
     * Sign-in screen: shows the card for a stored newer version; otherwise hides it and asks the
     * server in the background (AuthStatusLoader), which shows it when a newer version exists.
     */
    @JvmStatic
    fun bindAuthUpdate(activity: AuthActivity, card: View, title: TextView, subtitle: TextView, button: MaterialButton) {
        val installed = installedVersion(activity)
        val cached = cachedUpdate(activity)
        if (cached != null && cached.version > installed) {
            bindAuthUpdateCard(activity, card, title, subtitle, button, cached)
            return
        }
        card.visibility = View.GONE
        activity.lifecycleScope.launch {
            AuthStatusLoader(installed, activity, card, title, subtitle, button).load()
        }
    }

    /** Shows the sign-in card for record; its button downloads the APK and then installs it. */
    @JvmStatic
    fun bindAuthUpdateCard(
        activity: AuthActivity,
        container: View,
        title: TextView,
        subtitle: TextView,
        button: MaterialButton,
        record: FineRecord
    ) {
        container.visibility = View.VISIBLE
        title.text = "Nueva versión disponible"
        subtitle.text = "Versión " + record.version
        button.isEnabled = !isDownloading
        button.text = activity.getString(R.string.update_alert_button)
        button.setOnClickListener {
            if (!isDownloading) {
                isDownloading = true
                button.isEnabled = false
                activity.lifecycleScope.launch {
                    PhotoLoadCoroutine().runAuth(activity, record.url, record, button, container)
                }
            }
        }
    }

    /**
     * Home screen: shows the update cards on home and in settings for a stored newer version;
     * otherwise hides them and asks the server in the background, showing them when a newer
     * version exists.
     */
    @JvmStatic
    fun setupMainUpdates(activity: AppCompatActivity, binding: ActivityMainBinding) {
        val installed = installedVersion(activity)
        val cached = cachedUpdate(activity)
        if (cached != null && cached.version > installed) {
            bindMainUpdateCards(activity, binding, cached)
            return
        }
        binding.cardUpdateAlert.visibility = View.GONE
        binding.cardSettingsUpdateAlert.visibility = View.GONE
        activity.lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val fetch = FormSubmitter(activity, null, 0) as suspend CoroutineScope.() -> Any?
            val record = withContext(Dispatchers.IO, fetch) as FineRecord?
            if (record != null && record.version > installed) {
                cacheUpdateInfo(activity, record)
                bindMainUpdateCards(activity, binding, record)
            }
        }
    }

    /**
     * Opens the system installer for a downloaded APK, shared through the "<package>.fileprovider"
     * authority.
     */
    @JvmStatic
    fun installApk(activity: AppCompatActivity, file: File) {
        try {
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(activity, "No se pudo abrir el instalador", Toast.LENGTH_LONG).show()
        }
    }

    /** Opens url in the browser; with no app to open it, nothing happens. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.message
        }
    }

    private fun cachedUpdate(context: Context): FineRecord? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val url = prefs.getString("url", null) ?: return null
        return FineRecord(prefs.getInt("version", 0), url)
    }

    private fun installedVersion(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    /**
     * Both home cards share one download: the buttons are disabled while it runs, then
     * TaskRunnable 0 installs the file, or DispatchRunnable 3 opens the landing page when it fails.
     */
    private fun bindMainUpdateCards(activity: AppCompatActivity, binding: ActivityMainBinding, record: FineRecord) {
        val download = View.OnClickListener {
            if (!isDownloading) {
                isDownloading = true
                binding.btnDownloadUpdate.isEnabled = false
                binding.btnSettingsDownloadUpdate.isEnabled = false
                activity.lifecycleScope.launch {
                    try {
                        val file = withContext(Dispatchers.IO) {
                            PhotoLoadCoroutine3(activity, record.url, record, binding, 1).invoke()
                        }
                        isDownloading = false
                        activity.runOnUiThread(TaskRunnable(file, binding, activity, 0))
                    } catch (e: IOException) {
                        isDownloading = false
                        activity.runOnUiThread(DispatchRunnable(3, binding, activity))
                    }
                }
            }
        }
        binding.cardUpdateAlert.visibility = View.VISIBLE
        binding.cardSettingsUpdateAlert.visibility = View.VISIBLE
        binding.btnDownloadUpdate.setOnClickListener(download)
        binding.btnSettingsDownloadUpdate.setOnClickListener(download)
    }
}
