/*
 * A Collection base whose size() returns the abstract getSize, so subclasses implement getSize
 * instead of size.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class SizedCollection extends AbstractCollection implements Collection, kotlin.jvm.internal.markers.KMutableCollection {
    @Override
    public final int size() {
        return getSize();
    }

    public abstract int getSize();
}
