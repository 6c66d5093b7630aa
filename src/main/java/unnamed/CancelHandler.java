package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Unlocks the mutex with the segment's owner when invoked. The argument is ignored.
 */
public final class CancelHandler extends Lambda implements Function1 {

    public final int kind;
    public final ConnectMutex channel;
    public final SegmentNode segment;

    public CancelHandler(ConnectMutex connectMutex, SegmentNode segmentNode, int i) {
        super(1);
        this.kind = i;
        this.channel = connectMutex;
        this.segment = segmentNode;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        SegmentNode segmentNode = this.segment;
        ConnectMutex connectMutex = this.channel;
        // Both outer branches run the same inner switch, so only kind matters. Kind 0 unlocks
        // directly; any other kind first stores the owner through OWNER_UPDATER.
        switch (this.kind) {
            case 0:
                switch (this.kind) {
                    case 0:
                        connectMutex.unlock(segmentNode.owner);
                        break;
                    default:
                        ConnectMutex.OWNER_UPDATER.set(connectMutex, segmentNode.owner);
                        connectMutex.unlock(segmentNode.owner);
                        break;
                }
                return unit;
            default:
                switch (this.kind) {
                    case 0:
                        connectMutex.unlock(segmentNode.owner);
                        break;
                    default:
                        ConnectMutex.OWNER_UPDATER.set(connectMutex, segmentNode.owner);
                        connectMutex.unlock(segmentNode.owner);
                        break;
                }
                return unit;
        }
    }
}
