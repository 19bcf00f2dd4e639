/*
 * A function of six arbitrary arguments that returns an `Object`.
 */
package unnamed;

public interface Function6 extends DataSource {
    public abstract Object invoke(final Object p0, final Object p1, final Object p2, final Object p3, final Object p4, final Object p5);
}
