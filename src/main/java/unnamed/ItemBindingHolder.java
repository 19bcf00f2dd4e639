/*
 * Abstract TaskBase that keeps a mutable reference to its ViewHolderOwner.
 */
package unnamed;

public abstract class ItemBindingHolder extends TaskBase {
    public ViewHolderOwner owner;

    public ItemBindingHolder(ViewHolderOwner itemBinder) {
        this.owner = itemBinder;
    }
}
