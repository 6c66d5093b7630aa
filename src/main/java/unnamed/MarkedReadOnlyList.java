package unnamed;

import java.util.List;

/**
 * A List also tagged with KMappedMarker. It adds no members.
 */
public interface MarkedReadOnlyList extends List, kotlin.jvm.internal.markers.KMappedMarker {
}
