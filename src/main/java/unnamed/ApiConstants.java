package unnamed;

/**
 * The bike cluster's GATT UUIDs, each kept masked as 36 bytes (every byte XORed with 123) that
 * BikeBleManager's GATT callback unmasks into the UUID's text form. The values are not in the
 * sources: these fields hold no data, and a release supplies the values.
 */
public final class ApiConstants {
    /** The cluster's service. */
    public static final byte[] serviceUuid = new byte[0];

    /** Navigation frames. */
    public static final byte[] commandUuid = new byte[0];

    /** Handlebar buttons, read and subscribed to. */
    public static final byte[] controlUuid = new byte[0];

    /** Status frames. */
    public static final byte[] statusUuid = new byte[0];

    /** Missed-call frames. */
    public static final byte[] callUuid = new byte[0];

    /** Alert frames. */
    public static final byte[] alertUuid = new byte[0];

    /** The notification descriptor (CCCD). */
    public static final byte[] cccdUuid = new byte[0];

    private ApiConstants() {
    }
}
