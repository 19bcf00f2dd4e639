/*
 * Singleton collector that ignores every value and returns UnitResult.INSTANCE.
 */
package unnamed;

public final class NoOpEmitter implements ValueCollector {
    public static final NoOpEmitter INSTANCE = new NoOpEmitter();

    @Override
    public final Object emit(Object value, ContinuationHandle continuation) {
        return UnitResult.INSTANCE;
    }
}
