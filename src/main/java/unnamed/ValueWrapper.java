/*
 * Final holder that keeps the StatsRecorder given at construction as delegate.
 */
package unnamed;

public final class ValueWrapper {
    public final StatsRecorder delegate;

    public ValueWrapper(StatsRecorder statsRecorder) {
        this.delegate = statsRecorder;
    }
}
