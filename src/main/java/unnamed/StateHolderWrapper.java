/*
 * StateHolderWrapper holds one StateHolder and forwards toString to it, so the wrapper prints
 * exactly like its holder.
 */
package unnamed;

public final class StateHolderWrapper {
    public final StateHolder delegate;

    public StateHolderWrapper(StateHolder holder) {
        super();
        this.delegate = holder;
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
