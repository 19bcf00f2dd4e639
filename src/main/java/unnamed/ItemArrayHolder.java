/*
 * Holds a fixed array of item entries, exposed as an ItemSource.
 */
package unnamed;

public final class ItemArrayHolder implements ItemSource {
    public final ItemEntry[] items;

    public ItemArrayHolder(ItemEntry[] itemEntryArr) {
        this.items = itemEntryArr;
    }
}
