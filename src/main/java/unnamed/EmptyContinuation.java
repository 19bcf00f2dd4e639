/*
 * Each method switches on the final kind field, so behaviour is fixed at construction and the two
 * shared instances never change. Only 0 is special-cased: every other value falls to the default
 * branches, so a kind of 2 or more acts exactly like IDLE. For kind 0, toString returns the same
 * message that the other two methods throw.
 */
package unnamed;

/**
 * Placeholder continuation. Kind 0 rejects every use as already complete;
 * kind 1 reports an empty context and ignores results.
 */
public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation COMPLETED = new EmptyContinuation(0);

    public static final EmptyContinuation IDLE = new EmptyContinuation(1);

    public final int kind;

    public EmptyContinuation(int kind) {
        this.kind = kind;
    }

    private final void discard(Object value) {}

    @Override
    public final CoroutineContext getContext() {
        switch (kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return EmptyContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        switch (kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return "This continuation is already complete";
            default:
                return super.toString();
        }
    }
}
