package unnamed;

/**
 * What a Bluetooth device found by a scan is, as far as the bike link cares: headphones (or a
 * helmet headset) or anything else.
 */
public enum DeviceCategory {
    HEADPHONES,
    OTHER
}
