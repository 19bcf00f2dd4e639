package unnamed;

/**
 * What RuntimeStatusChecker found at start: ready when everything the app relies on is there, a
 * warning when something is missing that the user can fix, an error otherwise.
 */
public final class RuntimeStatus {
    public final boolean ready;
    public final boolean warning;
    public final boolean error;
    public final String detail;

    public RuntimeStatus(boolean ready, boolean warning, boolean error, String detail) {
        this.ready = ready;
        this.warning = warning;
        this.error = error;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "RuntimeStatus(ready=" + ready + ", warning=" + warning + ", error=" + error + ", detail=" + detail + ")";
    }
}
