package unnamed;

import androidx.compose.ui.node.LayoutNode;
import kotlin.Pair;

import java.util.Comparator;

public final class MultiComparator implements Comparator {

    public final int kind;

    public MultiComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // kind picks the ordering. 0 delegates to the LayoutNode z-order comparator, 1 orders (start,
        // end) pairs by span length, and any other value compares byte arrays.
        switch (kind) {
            case 0: return LayoutNode.Companion.getZComparator$ui_release().compare((LayoutNode) o1, (LayoutNode) o2);
            case 1: return ((Integer) ((Pair) o1).getSecond() - (Integer) ((Pair) o1).getFirst()) - ((Integer) ((Pair) o2).getSecond() - (Integer) ((Pair) o2).getFirst());
            default: {
                // Byte arrays: shorter first, equal lengths compared byte by byte.
                byte[] first = (byte[]) o1;
                byte[] second = (byte[]) o2;
                if (first.length == second.length) {
                    for (int i = 0; i < first.length; i++) {
                        byte left = first[i];
                        byte right = second[i];
                        if (left != right) {
                            // Bytes are signed, so (byte) 0xFF, which is -1, sorts before 0x01.
                            return left - right;
                        }
                    }
                    return 0;
                }
                return first.length - second.length;
            }
        }
    }

}
