package unnamed;

/**
 * FensaLinSupport.classifyBluetoothDevice's result: the device's category and the icon its row in
 * the device picker shows.
 */
public final class DeviceClassification {
    public final DeviceCategory category;
    public final int iconRes;

    public DeviceClassification(DeviceCategory category, int iconRes) {
        this.category = category;
        this.iconRes = iconRes;
    }
}
