package unnamed;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.android.LayoutIntrinsicsKt;

import java.util.Comparator;

public final class MultiComparator implements Comparator {

    public final int kind;

    public MultiComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // kind picks the ordering. 0 and 1 delegate to other comparators, and any other value
        // compares byte arrays.
        switch (kind) {
            case 0: return LayoutNode.a((LayoutNode) o1, (LayoutNode) o2);
            case 1: return LayoutIntrinsicsKt.a((EncryptedPair) o1, (EncryptedPair) o2);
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
