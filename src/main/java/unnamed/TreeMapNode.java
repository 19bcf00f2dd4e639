/*
 * Node of a binary search tree map that also threads every node into a circular doubly linked list
 * through next and prev, with a header node as the list's sentinel. Each node carries a height for
 * the tree's balancing, starting at 1 for a new node. As a Map.Entry, a node compares and hashes
 * by key and value only, ignoring its links.
 */
package unnamed;

import java.util.Map;

public final class TreeMapNode implements Map.Entry {
    public TreeMapNode left;
    public TreeMapNode next;
    /**
     * Decides whether setValue accepts null; it is fixed at construction.
     */
    public final boolean allowNullValue;
    public TreeMapNode parent;
    public TreeMapNode prev;
    public TreeMapNode right;
    public Object value;
    public final Object key;
    public int height;

    // Creates a header node that links to itself in both directions.
    public TreeMapNode(boolean allowNullValue) {
        this.key = null;
        this.allowNullValue = allowNullValue;
        this.next = this;
        this.prev = this;
    }

    /**
     * Splices the new node between prev and next. For example, with a header H alone in its list,
     * passing next=H and prev=H makes H.next and H.prev both point to this node.
     */
    public TreeMapNode(boolean allowNullValue, TreeMapNode parent, Object key, TreeMapNode next, TreeMapNode prev) {
        this.parent = parent;
        this.key = key;
        this.allowNullValue = allowNullValue;
        this.height = 1;
        this.next = next;
        this.prev = prev;
        prev.next = this;
        next.prev = this;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object newValue) {
        // A rejected null is handed to Checks.fail; if that call returns, the old value stays and
        // null is returned.
        if (newValue == null && !this.allowNullValue) {
            Checks.fail("value == null");
            return null;
        }
        Object oldValue = this.value;
        this.value = newValue;
        return oldValue;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) o;
        Object ownKey = this.key;
        // Keys and then values are compared with null-safe equality, so a node equals any
        // Map.Entry holding the same key and value.
        if (ownKey != null ? ownKey.equals(entry.getKey()) : entry.getKey() == null) {
            Object ownValue = this.value;
            if (ownValue != null ? ownValue.equals(entry.getValue()) : entry.getValue() == null) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        Object ownKey = this.key;
        int keyHash = ownKey == null ? 0 : ownKey.hashCode();
        Object ownValue = this.value;
        // Key hash XOR value hash, with null counting as 0, so that equal entries hash alike.
        return keyHash ^ (ownValue != null ? ownValue.hashCode() : 0);
    }

    @Override // java.util.Map.Entry
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
