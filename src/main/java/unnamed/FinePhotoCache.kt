package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Photos of fines: decoded bitmaps cached in memory by URL, their files in the disk cache
 * (cacheDir/fine_photos) and their download.
 */
object FinePhotoCache {
    /** Decoded photos by URL; an eighth of the available heap in KB, at least 1024. */
    @JvmField
    val cache = BitmapLruCache(((Runtime.getRuntime().maxMemory() / 1024L) / 8L).toInt().coerceAtLeast(1024), 0)

    /** File name, without extension, of the disk copy of url: its SHA-1 in hex. */
    @JvmStatic
    fun cacheFileName(url: String): String =
        MessageDigest.getInstance("SHA-1").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Downloads url with timeoutMs for connecting and for reading. Returns null for any status but
     * 200 and for any failure.
     */
    @JvmStatic
    fun fetchBytes(timeoutMs: Int, url: String): ByteArray? {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            try {
                if (connection.responseCode == 200) connection.inputStream.use { it.readBytes() } else null
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Loads url in the background into the memory cache, from the disk copy or else the network,
     * so the carousel can show it at once. A cached or blank url does nothing.
     */
    @JvmStatic
    fun preload(context: Context, url: String) {
        if (url.isBlank() || cache.get(url) != null) return
        val dir = File(context.cacheDir, "fine_photos")
        CoroutineScope(Dispatchers.IO).launch {
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, "${cacheFileName(url)}.jpg")
            var bitmap: Bitmap? = if (file.exists() && file.length() > 0) BitmapFactory.decodeFile(file.absolutePath) else null
            if (bitmap == null) {
                val bytes = fetchBytes(25_000, url)
                if (bytes != null && bytes.isNotEmpty()) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    if (bitmap != null) {
                        try {
                            file.outputStream().use { it.write(bytes) }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            bitmap?.let { cache.put(url, it) }
        }
    }
}
