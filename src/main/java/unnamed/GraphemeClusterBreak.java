package unnamed;

import java.util.Arrays;

/**
 * Walks a trie of codepoints. reset returns the walk to the root.
 */
public final class GraphemeClusterBreak {

    public TrieNode pendingNode;
    public int codepoint;
    public int depth;
    public int state = 1;
    public final TrieNode root;
    public TrieNode current;
    public final boolean defaultStyle;
    public final int[] exceptions;

    public GraphemeClusterBreak(TrieNode root, boolean defaultStyle, int[] exceptions) {
        this.root = root;
        this.current = root;
        this.defaultStyle = defaultStyle;
        this.exceptions = exceptions;
    }

    public final void reset() {
        this.state = 1;
        this.current = this.root;
        this.depth = 0;
    }

    public final boolean shouldUseEmojiStyle() {
        MetadataTable table = this.current.data.getMetadataTable();
        int offset = table.fieldOffset(6);
        // A nonzero value in metadata field 6 selects emoji style.
        if (offset != 0 && table.buffer.get(offset + table.position) != 0) {
            return true;
        }
        // U+FE0F, variation selector-16
        if (this.codepoint == 65039) {
            return true;
        }
        if (this.defaultStyle) {
            // With default style on, emoji style applies unless the node's first codepoint is in
            // exceptions. binarySearch needs exceptions sorted in ascending order.
            if (this.exceptions == null || Arrays.binarySearch(this.exceptions, this.current.data.getCodepointAt(0)) < 0) {
                return true;
            }
        }
        return false;
    }
}
