package unnamed;

import kotlin.Pair;

/**
 * What MapLinkParser.resolveShortLink got from a shared map link: the coordinates as a
 * (latitude, longitude) pair, null when none were found; the place read from it; and the last URL
 * reached.
 */
public final class ResolvedLink {
    public final Pair location;
    public final DestinationInfo destination;
    public final String url;

    public ResolvedLink(Pair location, DestinationInfo destination, String url) {
        this.location = location;
        this.destination = destination;
        this.url = url;
    }
}
