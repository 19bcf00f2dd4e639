/*
 * Holds the state for walking an emoji trie: the fixed root node, the current node, a state code
 * and a count of code points in flight. reset puts state back to 1 at the root and clears the
 * count.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiProcessor {
    public int mCodePointsInFlight;
    public TrieNode mCurrentRoot;
    public final TrieNode mRootTrieNode;
    public TrieNode mRun;
    public int mState;
    public int mSurrogateStartCodePoint;

    public EmojiProcessor(TrieNode trieNode) {
        this.mState = 1;
        this.mRootTrieNode = trieNode;
        this.mCurrentRoot = trieNode;
    }

    public final void reset() {
        this.mState = 1;
        this.mCurrentRoot = this.mRootTrieNode;
        this.mCodePointsInFlight = 0;
    }

    /**
     * Reports emoji style when readShort(6) on the current node's metadata gives a nonzero offset
     * and the byte at that offset past the cursor position is nonzero. Otherwise it checks whether
     * the stored start code point is the presentation selector.
     */
    public final boolean selectorIsEmojiStyle() {
        ViewTagIterator cursor = this.mCurrentRoot.metadata.getItem();
        int offset = cursor.readShort(6);
        if(offset != 0 && ((ByteBuffer) cursor.mData).get(offset + cursor.mPosition) != 0) {
            return true;
        }
        // 65039 is U+FE0F, the emoji presentation selector
        return this.mSurrogateStartCodePoint == 65039;
    }
}
