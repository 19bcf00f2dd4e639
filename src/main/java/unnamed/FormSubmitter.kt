package unnamed

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * Coroutine body that asks the update server for its newest version (kind 0, the only kind): the
 * addresses of UpdateManager.UPDATE_URLS in order, the first one answering 200 with a version
 * record wins. The result is that FineRecord, or null when no address answers; [target] is the
 * screen that asked.
 */
class FormSubmitter(val target: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {

    constructor(target: Any?, completion: Continuation<*>?, kind: Int) : this(target, kind)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        for (address in UpdateManager.UPDATE_URLS) {
            try {
                val connection = URL(address).openConnection() as HttpURLConnection
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                try {
                    if (connection.responseCode == 200) {
                        val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                        return FineRecord(json.getInt("version"), json.getString("url"))
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // An address that fails or answers something else is skipped.
            }
        }
        return null
    }
}
