package unnamed;

/**
 * Kind of alert shown on the bike's cluster; getValue is the type byte of the 40-byte alert frame
 * (BikeBleManager.sendAlert, clearAlert): CLEAR (0) removes the alert.
 */
public enum AlertType {
    CLEAR(0),
    SMS(1),
    WAPP(2);

    private final int value;

    AlertType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
