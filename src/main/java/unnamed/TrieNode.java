/*
 * Builds a trie keyed by TrieKey.indexAt values. Insert descends from position i through i2,
 * creating child nodes as needed, and stores the key on the node reached after position i2. For
 * example, insert(key, 0, 2) stores the key three levels below the starting node.
 */
package unnamed;

import android.util.SparseArray;

public final class TrieNode {
    public final SparseArray children;
    public TrieKey value;

    public TrieNode(int i) {
        this.children = new SparseArray(i);
    }

    public final void insert(TrieKey trieKey, int i, int i2) {
        int indexAt = trieKey.indexAt(i);
        SparseArray sparseArray = this.children;
        TrieNode trieNode = sparseArray == null ? null : (TrieNode) sparseArray.get(indexAt);
        if (trieNode == null) {
            trieNode = new TrieNode(1);
            sparseArray.put(trieKey.indexAt(i), trieNode);
        }
        if (i2 > i) {
            trieNode.insert(trieKey, i + 1, i2);
        } else {
            trieNode.value = trieKey;
        }
    }
}
