/*
 * Wraps a receiver as a no-argument function: invoke casts the stored receiver to ActionTarget,
 * calls perform, and returns the shared UnitValue instance.
 */
package unnamed;

public final class ActionInvoker2 extends FunctionReferenceBase implements NoArgFunction {
    public final int actionIndex;

    public ActionInvoker2(int arity, Object receiver, Class owner, String name, String signature, int flags, int actionIndex) {
        super(arity, receiver, owner, name, signature, flags);
        this.actionIndex = actionIndex;
    }

    @Override
    public final Object invoke() {
        int index = this.actionIndex;
        UnitValue unit = UnitValue.INSTANCE;
        // Both branches make the same call, so any actionIndex, not only 0, leads to one perform
        // call.
        switch (index) {
            case 0:
                ((ActionTarget) this.receiver).perform();
                return unit;
            default:
                ((ActionTarget) this.receiver).perform();
                return unit;
        }
    }
}
