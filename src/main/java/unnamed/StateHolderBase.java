/*
 * Abstract base holding one mutable RequestState field for subclasses.
 */
package unnamed;

public abstract class StateHolderBase {
    public RequestState state;
}
