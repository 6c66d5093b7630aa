/*
 * Carries the state of a walk through a metadata trie: the root, the node reached so far, a depth,
 * a numeric state and the last codepoint seen. reset() returns the walk to the root in state 1.
 * shouldUseEmojiStyle() uses the current node and that codepoint to decide whether the match
 * should use emoji presentation.
 */
package androidx.emoji2.text;

import java.util.Arrays;

public final class EmojiProcessorStateMachine {

    public MetadataRepo.Node pendingNode;
    public int lastCodepoint;
    public int depth;
    /**
     * Starts at 1, the same value reset() restores.
     */
    public int state = 1;
    public final MetadataRepo.Node root;
    public MetadataRepo.Node current;
    public final boolean useEmojiAsDefaultStyle;
    public final int[] exceptions;

    public EmojiProcessorStateMachine(MetadataRepo.Node root, boolean useEmojiAsDefaultStyle, int[] exceptions) {
        this.root = root;
        this.current = root;
        this.useEmojiAsDefaultStyle = useEmojiAsDefaultStyle;
        this.exceptions = exceptions;
    }

    /**
     * Leaves pendingNode and lastCodepoint as they were.
     */
    public final void reset() {
        this.state = 1;
        this.current = this.root;
        this.depth = 0;
    }

    public final boolean shouldUseEmojiStyle() {
        // Checks run in order and the first that holds returns true; for example, with default
        // style on and exceptions null, every node gets emoji style.
        if (this.current.getData().isDefaultEmoji()) {
            return true;
        }
        // U+FE0F, variation selector-16
        if (this.lastCodepoint == 65039) {
            return true;
        }
        if (this.useEmojiAsDefaultStyle) {
            // With default style on, emoji style applies unless the node's first lastCodepoint is in
            // exceptions. binarySearch needs exceptions sorted in ascending order.
            if (this.exceptions == null || Arrays.binarySearch(this.exceptions, this.current.getData().getCodepointAt(0)) < 0) {
                return true;
            }
        }
        return false;
    }
}
