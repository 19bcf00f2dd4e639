package unnamed;

/**
 * Phone call state as the bike's cluster shows it (BikeBleManager.callState). getValue goes into
 * bits 0..2 of the status frame's byte 1, with NO_CALL as 0. (The intercom audio state is CallState2.)
 */
public enum CallState {
    NO_CALL(0),
    INCOMING_CALL(1),
    ACTIVE_CALL(2),
    OUTGOING_CALL(3),
    MISSED_CALL(4);

    private final int value;

    CallState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
