package unnamed

/**
 * The two intercom roles: the pilot owns the Wi-Fi Direct group and listens for the audio link,
 * the passenger joins the group as client and connects to it.
 */
enum class GroupRole {
    OWNER,
    CLIENT,
}
