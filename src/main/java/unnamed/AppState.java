package unnamed;

/**
 * App-wide screen state read by the diagnostics: whether the diagnostics screen is in front.
 */
public final class AppState {
    /** Set by DiagnosticActivity on resume and cleared on pause. */
    public static volatile boolean inForeground;

    private AppState() {
    }
}
