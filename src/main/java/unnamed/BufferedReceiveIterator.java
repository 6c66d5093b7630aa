package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * result holds UNINITIALIZED before hasNext, CLOSED once the channel is closed, or else the
 * received element. next consumes it, so each next must follow one hasNext.
 */
public final class BufferedReceiveIterator implements ReceiverWaiter {

    public ContinuationHandle continuation;
    public final p1 channel;
    public Object result;

    public BufferedReceiveIterator(p1 channel) {
        this.channel = channel;
        this.result = ChannelConstants.UNINITIALIZED;
    }

    /**
     * First tries without a waiter. Only when the cell reports SUSPENDED does it register this
     * iterator and suspend.
     */
    public final Object hasNext(ContinuationImpl2 continuationImpl2) {
        ChannelSegment channelSegment;
        long andIncrement;
        int i;
        Object cellResult;
        ChannelSegment startSegment = (ChannelSegment) p1.l.get(this.channel);
        while (true) {
            p1 channel = this.channel;
            // A closed channel ends iteration: hasNext returns false when there is no cause,
            // otherwise the cause is thrown.
            if (channel.u(p1.g.get(channel), true)) {
                this.result = ChannelConstants.CLOSED;
                Throwable closeCause = channel.p();
                if (closeCause == null) {
                    return Boolean.FALSE;
                }
                int enabled = StackTraceRecovery.enabled;
                throw sneakyThrow(closeCause);
            }
            // The claimed index splits into a segment id and a slot. With a segment size of 32,
            // index 70 is segment 2, slot 6.
            andIncrement = p1.h.getAndIncrement(channel);
            long j = ChannelConstants.SEGMENT_SIZE;
            long j2 = andIncrement / j;
            i = (int) (andIncrement % j);
            if (startSegment.id != j2) {
                channelSegment = channel.o(j2, startSegment);
                // On null the loop claims a fresh index instead of reusing this one.
                if (channelSegment == null) {
                    continue;
                }
            } else {
                channelSegment = startSegment;
            }
            cellResult = channel.ac(channelSegment, i, andIncrement, null);
            // With a null waiter the cell is not expected to report INTERRUPTED, so this branch
            // throws.
            if (cellResult == ChannelConstants.INTERRUPTED) {
                throw new IllegalStateException("unreachable".toString());
            }
            if (cellResult != ChannelConstants.RETRY) {
                break;
            }
            // cleanPrev runs here only when the index is below s().
            if (andIncrement < channel.s()) {
                channelSegment.cleanPrev();
            }
            startSegment = channelSegment;
        }
        if (cellResult != ChannelConstants.SUSPENDED) {
            channelSegment.cleanPrev();
            this.result = cellResult;
            return Boolean.TRUE;
        }
        // Second attempt on the same cell, now with this iterator as the waiter.
        p1 channel2 = this.channel;
        ContinuationHandle handle = m8.ab(m8.ag(continuationImpl2));
        suspended:
        {
            Object cellResult2;
            try {
                // The continuation is set before the cell call, so a resume that arrives during
                // registration finds it.
                this.continuation = handle;
                cellResult2 = channel2.ac(channelSegment, i, andIncrement, this);
                if (cellResult2 == ChannelConstants.INTERRUPTED) {
                    // For an interrupted cell, cancellation is bound to this segment and slot, and
                    // the suspended result is returned.
                    onCancellation(channelSegment, i);
                    break suspended;
                }
            } catch (Throwable th) {
                // Any failure aborts the handle before rethrowing, so it is not left pending.
                handle.abort();
                throw th;
            }
            UndeliveredException undelivered = null;
            CoroutineContext context = handle.context;
            Function1 function1 = channel2.f;
            try {
                Boolean bool;
                if (cellResult2 == ChannelConstants.RETRY) {
                    if (andIncrement < channel2.s()) {
                        channelSegment.cleanPrev();
                    }
                    ChannelSegment receiveSegment = (ChannelSegment) p1.l.get(channel2);
                    ChannelSegment nextSegment;
                    Object cellResult3;
                    while (true) {
                        if (channel2.u(p1.g.get(channel2), true)) {
                            ContinuationHandle continuationHandle = this.continuation;
                            this.continuation = null;
                            this.result = ChannelConstants.CLOSED;
                            Throwable closeCause2 = this.channel.p();
                            if (closeCause2 == null) {
                                continuationHandle.resumeWith(Boolean.FALSE);
                                break suspended;
                            }
                            // A close with a cause resumes with ConnectCancelled wrapping that
                            // cause. Without a cause it resumes with false.
                            continuationHandle.resumeWith(new ConnectCancelled(closeCause2));
                            break suspended;
                        }
                        long andIncrement2 = p1.h.getAndIncrement(channel2);
                        long j3 = ChannelConstants.SEGMENT_SIZE;
                        long j4 = andIncrement2 / j3;
                        int i2 = (int) (andIncrement2 % j3);
                        if (receiveSegment.id != j4) {
                            nextSegment = channel2.o(j4, receiveSegment);
                            if (nextSegment == null) {
                                continue;
                            }
                        } else {
                            nextSegment = receiveSegment;
                        }
                        cellResult3 = channel2.ac(nextSegment, i2, andIncrement2, this);
                        if (cellResult3 == ChannelConstants.INTERRUPTED) {
                            onCancellation(nextSegment, i2);
                            break suspended;
                        }
                        if (cellResult3 != ChannelConstants.RETRY) {
                            break;
                        }
                        if (andIncrement2 < channel2.s()) {
                            nextSegment.cleanPrev();
                        }
                        receiveSegment = nextSegment;
                    }
                    // With this iterator already passed as the waiter, SUSPENDED is not expected
                    // here and throws.
                    if (cellResult3 == ChannelConstants.SUSPENDED) {
                        throw new IllegalStateException("unexpected".toString());
                    }
                    nextSegment.cleanPrev();
                    this.result = cellResult3;
                    this.continuation = null;
                    bool = Boolean.TRUE;
                    // When the channel's function1 is set, its result for the element is passed to
                    // resume together with true.
                    if (function1 != null) {
                        undelivered = tu.n(function1, cellResult3, context);
                    }
                } else {
                    channelSegment.cleanPrev();
                    this.result = cellResult2;
                    this.continuation = null;
                    bool = Boolean.TRUE;
                    if (function1 != null) {
                        undelivered = tu.n(function1, cellResult2, context);
                    }
                }
                handle.resume(bool, undelivered);
            } catch (Throwable th2) {
                handle.abort();
                throw th2;
            }
        }
        return handle.getResult();
    }

    @Override
    public final void onCancellation(SegmentBase segment, int index) {
        ContinuationHandle continuationHandle = this.continuation;
        if (continuationHandle != null) {
            continuationHandle.onCancellation(segment, index);
        }
    }

    /**
     * Throws IllegalStateException if hasNext has not run since the last next. A CLOSED result
     * throws the channel's q() error instead of returning.
     */
    public final Object next() {
        Object obj = this.result;
        if (obj == ChannelConstants.UNINITIALIZED) {
            throw new IllegalStateException("`hasNext()` has not been invoked".toString());
        }
        this.result = ChannelConstants.UNINITIALIZED;
        if (obj == ChannelConstants.CLOSED) {
            Throwable closedReceiveError = this.channel.q();
            int enabled = StackTraceRecovery.enabled;
            throw sneakyThrow(closedReceiveError);
        }
        return obj;
    }

    // Rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
