package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The intercom's own preferences: this phone's id for the pairing handshake ("local_device_id")
 * and the peers it trusts ("trusted_peer_<id>" holds the peer's name).
 */
class DevicePrefs(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("biker_intercom_prefs", Context.MODE_PRIVATE)

    fun trustPeer(peerId: String, peerName: String) {
        prefs.edit().putString("trusted_peer_$peerId", peerName).apply()
    }
}
