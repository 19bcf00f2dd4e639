/*
 * Passes its int straight to IndexedValue2's constructor and adds nothing else.
 */
package unnamed;

public final class PositionedItem extends IndexedValue2 {

    public PositionedItem(int i) {
        super(i);
    }
}
