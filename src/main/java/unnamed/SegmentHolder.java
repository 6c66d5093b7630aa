/*
 * An abstract base that only holds one mutable okio Segment reference for subclasses.
 */
package unnamed;

import okio.Segment;

public abstract class SegmentHolder {
    public Segment segment;
}
