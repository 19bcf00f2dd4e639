/*
 * Exposes a shared SessionState subtype instance through INSTANCE.
 */
package unnamed;

public final class DefaultSingleton extends SessionState {
    public static final DefaultSingleton INSTANCE = new DefaultSingleton();
}
