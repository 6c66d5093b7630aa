package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.sync.MutexImpl;

/**
 * Unlocks the mutex with the continuation's owner when invoked. The argument is ignored.
 */
public final class MutexUnlockHandler extends Lambda implements Function1 {

    public final int kind;
    public final MutexImpl mutex;
    public final CancellableContinuation continuation;

    public MutexUnlockHandler(MutexImpl mutex, CancellableContinuation continuation, int kind) {
        super(1);
        this.kind = kind;
        this.mutex = mutex;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Object owner = LibraryAccess.field(this.continuation.getClass(), "owner", this.continuation);
        MutexImpl mutex = this.mutex;
        // Both outer branches run the same inner switch, so only kind matters. Kind 0 unlocks
        // directly; any other kind first stores the owner in the mutex's owner field.
        switch (this.kind) {
            case 0:
                switch (this.kind) {
                    case 0:
                        mutex.unlock(owner);
                        break;
                    default:
                        ((AtomicReferenceFieldUpdater) LibraryAccess.field(MutexImpl.class, "owner$volatile$FU", null)).set(mutex, owner);
                        mutex.unlock(owner);
                        break;
                }
                return unit;
            default:
                switch (this.kind) {
                    case 0:
                        mutex.unlock(owner);
                        break;
                    default:
                        ((AtomicReferenceFieldUpdater) LibraryAccess.field(MutexImpl.class, "owner$volatile$FU", null)).set(mutex, owner);
                        mutex.unlock(owner);
                        break;
                }
                return unit;
        }
    }
}
