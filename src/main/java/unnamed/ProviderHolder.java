/*
 * Holds a source object and two volatile cache slots. The slots start null, and nothing in this
 * class assigns them.
 */
package unnamed;

public final class ProviderHolder {
    public volatile EventBuilder cachedProvider;
    public volatile ViewPagerAdapter cachedClient;
    public final EmojiCompatHolder source;

    public ProviderHolder(EmojiCompatHolder source) {
        this.source = source;
    }
}
