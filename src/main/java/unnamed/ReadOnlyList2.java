package unnamed;

import java.util.List;

/**
 * A List also tagged with IterableMarker. It adds no members.
 */
public interface ReadOnlyList2 extends List, kotlin.jvm.internal.markers.KMappedMarker {
}
