/*
 * Loads photos off the main thread and hands the result to the UI. runAuth runs the download
 * through PhotoLoadCoroutine3 on IO and posts PhotoUpdateRunnable when it succeeds or
 * DispatchRunnable when it fails. runFineDetail checks a disk cache first and fetches from the
 * network only when that cache yields no bitmap. It writes the bytes back to disk only if they
 * decode, stores the bitmap in FinePhotoCache.cache, and then updates the view on Main.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.fensalin.app.auth.AuthActivity
import com.fensalin.app.ui.FineDetailActivity
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class PhotoLoadCoroutine {

    suspend fun runAuth(
        activity: AuthActivity,
        photoId: String,
        cacheFile: FineRecord,
        image: MaterialButton,
        root: View
    ) {
        try {
            val file = withContext(Dispatchers.IO) {
                // A failed download throws here and takes the failure path below.
                PhotoLoadCoroutine3(activity, photoId, cacheFile, image, 0).invoke()
            } as File

            // UpdateManager.isDownloading is cleared on success and failure alike, before the UI
            // work is posted.
            UpdateManager.isDownloading = false
            activity.runOnUiThread(
                PhotoUpdateRunnable(file, image, activity, root, 0)
            )
        } catch (e: Exception) {
            e.message
            UpdateManager.isDownloading = false
            activity.runOnUiThread(
                DispatchRunnable(2, image, activity)
            )
        }
    }

    suspend fun runFineDetail(
        activity: FineDetailActivity,
        photoId: String,
        progressBar: ProgressBar,
        host: ImageView
    ) {
        // The directory is created when first needed. cacheFileName(photoId) plus ".jpg" maps the
        // same photoId to the same file each time.
        val fineDir = java.io.File(activity.cacheDir, "fine_photos").apply {
            if (!exists()) mkdirs()
        }
        val targetFile = java.io.File(fineDir, "${FinePhotoCache.cacheFileName(photoId)}.jpg")
        val resolvedBitmap = kotlin.jvm.internal.Ref.ObjectRef<android.graphics.Bitmap>()

        try {
            // An empty file counts as missing. When decodeFile cannot decode the file it returns
            // null, so the photo is fetched and the file is overwritten.
            if (targetFile.exists() && targetFile.length() > 0) {
                try {
                    resolvedBitmap.element = android.graphics.BitmapFactory.decodeFile(targetFile.absolutePath)
                } catch (_: Exception) {
                    targetFile.delete()
                }
            }

            if (resolvedBitmap.element == null) {
                val bytes = FinePhotoCache.fetchBytes(25_000, photoId)
                if (bytes != null && bytes.isNotEmpty()) {
                    resolvedBitmap.element = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    // Only bytes that decode are written to disk. If the write fails, the error is
                    // printed and the decoded bitmap is still shown.
                    if (resolvedBitmap.element != null) {
                        try {
                            targetFile.outputStream().use { it.write(bytes) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // The memory cache gets an entry only when a bitmap was produced.
            resolvedBitmap.element?.let { FinePhotoCache.cache.put(photoId, it) }
        } finally {
            // The result is handed to the main thread even when loading failed. A view reused for
            // another photo meanwhile (its tag is no longer photoId) is left alone; on failure the
            // placeholder stays.
            withContext(Dispatchers.Main) {
                if (host.tag == photoId) {
                    resolvedBitmap.element?.let { host.setImageBitmap(it) }
                    progressBar.visibility = android.view.View.GONE
                }
            }
        }
    }
}
