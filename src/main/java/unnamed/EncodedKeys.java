package unnamed;

/**
 * Encoded keys read at run time. A release supplies the values; these sources hold none, so the
 * arrays are empty.
 */
public final class EncodedKeys {
    /** Mapbox access token, XOR-encoded; RouteSearchHelper decodes it. */
    public static byte[] encodedMapboxToken = new byte[0];

    private EncodedKeys() {
    }
}
