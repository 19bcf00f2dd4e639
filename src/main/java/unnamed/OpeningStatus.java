package unnamed;

/**
 * Whether a place is open now, read from its OpenStreetMap opening_hours: open around the clock,
 * open, closed, or unknown when the hours are missing or unreadable.
 */
public enum OpeningStatus {
    OPEN_24_7,
    OPEN,
    CLOSED,
    UNKNOWN
}
