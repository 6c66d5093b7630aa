package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.sync.MutexImpl;

/**
 * Unlocks the mutex with the segment's owner when invoked. The argument is ignored.
 */
public final class CancelHandler extends Lambda implements Function1 {

    public final int kind;
    public final MutexImpl channel;
    public final CancellableContinuation segment;

    public CancelHandler(MutexImpl connectMutex, CancellableContinuation segmentNode, int i) {
        super(1);
        this.kind = i;
        this.channel = connectMutex;
        this.segment = segmentNode;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Object owner = LibraryAccess.field(this.segment.getClass(), "owner", this.segment);
        MutexImpl connectMutex = this.channel;
        // Both outer branches run the same inner switch, so only kind matters. Kind 0 unlocks
        // directly; any other kind first stores the owner through OWNER_UPDATER.
        switch (this.kind) {
            case 0:
                switch (this.kind) {
                    case 0:
                        connectMutex.unlock(owner);
                        break;
                    default:
                        ((AtomicReferenceFieldUpdater) LibraryAccess.field(MutexImpl.class, "owner$volatile$FU", null)).set(connectMutex, owner);
                        connectMutex.unlock(owner);
                        break;
                }
                return unit;
            default:
                switch (this.kind) {
                    case 0:
                        connectMutex.unlock(owner);
                        break;
                    default:
                        ((AtomicReferenceFieldUpdater) LibraryAccess.field(MutexImpl.class, "owner$volatile$FU", null)).set(connectMutex, owner);
                        connectMutex.unlock(owner);
                        break;
                }
                return unit;
        }
    }
}
