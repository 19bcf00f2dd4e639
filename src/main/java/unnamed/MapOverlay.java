package unnamed;

/**
 * An overlay covering the map screen. The map only checks whether one is shown (it then hides the
 * signals toggle); nothing in the sources opens one.
 */
public final class MapOverlay {
}
