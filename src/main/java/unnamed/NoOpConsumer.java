/*
 * encode never returns normally: a null first argument fails at getClass, and any other argument
 * ends in ClassCastException.
 */
package unnamed;

public final class NoOpConsumer implements ValueEncoder {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    static {
        FieldDescriptor.of("clientMetrics");
    }

    @Override
    public final void encode(
        final Object o,
        final Object o2
    ) {
        o.getClass();
        throw new ClassCastException();
    }
}
