/*
 * Downloads one photo over HTTP, saves it to the local file and puts it in the in-memory bitmap
 * cache, then shows it in the image view. The network and file work run on the caller's
 * dispatcher; only the view updates switch to Main. Whatever the outcome, the progress bar is
 * hidden.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

internal class PhotoDownloader(
    private val remoteId: String,
    private val name: String,
    private val ctx: Context,
    private val cacheKey: String,
    private val localFile: File,
    private val progressBar: ProgressBar?,
    private val imgView: ImageView,
    private val placeholderView: View,
) {
    suspend fun run() {
        val remoteUrl = "https://photos.example/photo-motos/$remoteId/$name.webp"
        var bitmap: Bitmap? = null
        try {
            val conn = URL(remoteUrl).openConnection() as HttpURLConnection
            // The connection waits at most 6 s and each read at most 8 s; a timeout falls through
            // to the catch.
            conn.connectTimeout = 6000
            conn.readTimeout = 8000
            conn.instanceFollowRedirects = true
            conn.setRequestProperty("User-Agent", "FensaLin-Android")
            // Any status but 200 leaves the bitmap unset, and the views are still updated.
            if (conn.responseCode == 200) {
                val bytes = conn.inputStream.use { it.readBytes() }
                MotoColorHelper.getPhotoDir(ctx).let { dir ->
                    val tmp = File(dir, "$cacheKey.tmp")
                    FileOutputStream(tmp).use { it.write(bytes) }
                    tmp.renameTo(localFile)
                }
                // A null decode is not cached and leaves the bitmap unset, even though the file
                // was already saved.
                val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                bitmap = bmp
                bmp?.let { MotoColorHelper.bitmapCache.put(cacheKey, it) }
            }
        } catch (e: Exception) {
            // Any failure leaves the bitmap unset
        }
        val loaded = bitmap
        withContext(Dispatchers.Main) {
            if (loaded != null) {
                imgView.setImageBitmap(loaded)
                placeholderView.visibility = View.VISIBLE
            }
            progressBar?.visibility = View.GONE
        }
    }
}
