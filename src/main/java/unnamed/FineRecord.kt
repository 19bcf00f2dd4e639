package unnamed

/**
 * The newest app version the update server offers: its version code and the address of its APK,
 * read by FormSubmitter from the server's JSON reply ("version", "url").
 */
class FineRecord(@JvmField val version: Int, @JvmField val url: String)
