package unnamed

import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the APK of an update to cacheDir/updates and returns its file; a failed download
 * throws IOException. The progress in percent goes to the screen's progress callback: kind 0 is
 * the sign-in card (target its MaterialButton, CallbackDispatcher 1), kind 1 the home cards
 * (target the ActivityMainBinding, CallbackDispatcher 2).
 */
class PhotoLoadCoroutine3(
    private val activity: AppCompatActivity,
    private val url: String,
    private val record: FineRecord,
    private val target: Any,
    private val kind: Int
) {
    fun invoke(): File {
        @Suppress("UNCHECKED_CAST")
        val progress = CallbackDispatcher(if (kind == 0) 1 else 2, activity, target) as (Int) -> Unit
        val dir = File(activity.cacheDir, "updates")
        dir.mkdirs()
        val file = File(dir, "fensalin-" + record.version + ".apk")
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 15000
        connection.readTimeout = 30000
        try {
            if (connection.responseCode != 200) {
                throw IOException("HTTP " + connection.responseCode)
            }
            // A reply without a length reports no progress.
            val total = connection.contentLengthLong
            var done = 0L
            var lastPercent = -1
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            val percent = (done * 100 / total).toInt()
                            if (percent != lastPercent) {
                                lastPercent = percent
                                progress(percent)
                            }
                        }
                    }
                }
            }
        } finally {
            connection.disconnect()
        }
        return file
    }
}
