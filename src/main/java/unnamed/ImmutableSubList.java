/*
 * Presents a window onto a parent immutable list without copying elements. Indexes are checked
 * against the window's size and then shifted by the offset into the parent. A sublist of this view
 * is requested from the parent with shifted bounds. Flattened positions are measured from the
 * parent's flattened start, and the parent's backing array is returned as the internal array.
 */
package unnamed;

public final class ImmutableSubList extends ImmutableList {
    public final transient int offset;
    public final ImmutableList parentList;
    public final transient int size;

    public ImmutableSubList(ImmutableList immutableList, int i, int i2) {
        this.parentList = immutableList;
        this.offset = i;
        this.size = i2;
    }

    @Override // unnamed.ImmutableList, java.util.List
    public final ImmutableList subList(int i, int i2) {
        BikerHelpersKt.checkFromToIndex(i, i2, this.size);
        int i3 = this.offset;
        // Example: with offset 3, subList(1, 4) is first checked against this view's size and then
        // asks the parent for 4 to 7.
        return this.parentList.subList(i + i3, i2 + i3);
    }

    @Override // java.util.List
    public final Object get(int i) {
        BikerHelpersKt.checkIndex(i, this.size);
        return this.parentList.get(i + this.offset);
    }

    @Override // unnamed.ImmutableList
    public final int getFlattenedEnd() {
        // Example: a parent starting at 10, with offset 3 and size 5, gives start 13 and end 18.
        return this.parentList.getFlattenedStart() + this.offset + this.size;
    }

    @Override // unnamed.ImmutableList
    public final int getFlattenedStart() {
        return this.parentList.getFlattenedStart() + this.offset;
    }

    @Override // unnamed.ImmutableList
    public final boolean isPartialView() {
        // Always true, because this view covers only part of what its parent can reach.
        return true;
    }

    @Override // java.util.Collection
    public final int size() {
        return this.size;
    }

    @Override // unnamed.ImmutableList
    public final Object[] internalArray() {
        return this.parentList.internalArray();
    }
}
