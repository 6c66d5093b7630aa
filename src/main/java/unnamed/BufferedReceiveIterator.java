/*
 * Iterates a BufferedChannel by reaching its internal receive counter, segments and cell updates
 * through LibraryAccess. hasNext first claims a receiver index and tries the cell without a
 * waiter. If an element is ready, it stores it and answers at once. If the cell would suspend, it
 * creates a cancellable continuation, registers this iterator as the waiter in the same cell and
 * either leaves it pending or resumes it right away. next hands out what hasNext stored and resets
 * it, so the two must alternate.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CancellableContinuationKt;
import kotlinx.coroutines.DebugKt;
import kotlinx.coroutines.Waiter;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.ChannelSegment;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.internal.Segment;

public final class BufferedReceiveIterator implements Waiter {
    /**
     * These static updaters are looked up through LibraryAccess.field with no target. hasNext uses
     * them to read the receive segment and to claim receiver indices atomically.
     */
    private static final AtomicReferenceFieldUpdater RECEIVE_SEGMENT = (AtomicReferenceFieldUpdater) LibraryAccess.field(BufferedChannel.class, "receiveSegment$volatile$FU", null);
    private static final AtomicLongFieldUpdater RECEIVERS = (AtomicLongFieldUpdater) LibraryAccess.field(BufferedChannel.class, "receivers$volatile$FU", null);

    /**
     * Holds a handle only while this iterator is registered as a waiter. hasNext clears it once it
     * resumes, and invokeOnCancellation reads it.
     */
    public CancellableContinuationImpl continuation;
    public final BufferedChannel channel;
    /**
     * Holds the element found by hasNext, CLOSED after the channel closes, or UNINITIALIZED once
     * next has consumed it.
     */
    public Object result;

    public BufferedReceiveIterator(BufferedChannel channel) {
        this.channel = channel;
        this.result = ChannelConstants.UNINITIALIZED;
    }

    /**
     * Returns TRUE or FALSE directly, throws the close cause, or returns whatever the continuation
     * handle's getResult gives on the waiter path.
     */
    public final Object hasNext(ContinuationImpl completion) {
        ChannelSegment channelSegment;
        long receiverIndex;
        int i;
        Object cellResult;
        // The segment search starts from the current receive segment and moves forward as later
        // indices are claimed.
        ChannelSegment startSegment = (ChannelSegment) RECEIVE_SEGMENT.get(this.channel);
        while (true) {
            BufferedChannel channel = this.channel;
            // A closed channel ends the iteration. Without a close cause hasNext answers FALSE;
            // with one, it throws that cause unchecked.
            if (channel.isClosedForReceive()) {
                this.result = ChannelConstants.CLOSED;
                Throwable closeCause = (Throwable) LibraryAccess.call(BufferedChannel.class, "getCloseCause", channel);
                if (closeCause == null) {
                    return Boolean.FALSE;
                }
                throw sneakyThrow(closeCause);
            }
            // Every pass claims a new index, so a RETRY never reuses a cell. The index splits into
            // segment id and cell position: with a segment size of 32, index 70 gives segment 2,
            // cell 6.
            receiverIndex = RECEIVERS.getAndIncrement(channel);
            long j = ChannelConstants.SEGMENT_SIZE;
            long segmentId = receiverIndex / j;
            i = (int) (receiverIndex % j);
            if (startSegment.id != segmentId) {
                channelSegment = (ChannelSegment) LibraryAccess.call(BufferedChannel.class, "findSegmentReceive", channel, segmentId, startSegment);
                // On null the loop restarts, checks again for a close and claims another index.
                if (channelSegment == null) {
                    continue;
                }
            } else {
                channelSegment = startSegment;
            }
            // The first attempt passes no waiter, and INTERRUPTED is treated as impossible in that
            // case.
            cellResult = LibraryAccess.call(BufferedChannel.class, "updateCellReceive", channel, channelSegment, i, receiverIndex, null);
            if (cellResult == ChannelConstants.INTERRUPTED) {
                throw new IllegalStateException("unreachable".toString());
            }
            if (cellResult != ChannelConstants.RETRY) {
                break;
            }
            // cleanPrev runs here only when the index is below the senders counter.
            if (receiverIndex < channel.getSendersCounter$kotlinx_coroutines_core()) {
                channelSegment.cleanPrev();
            }
            startSegment = channelSegment;
        }
        // Any result other than SUSPENDED is an element. Earlier segments are cleaned, the element
        // is kept for next, and TRUE returns without building a continuation.
        if (cellResult != ChannelConstants.SUSPENDED) {
            channelSegment.cleanPrev();
            this.result = cellResult;
            return Boolean.TRUE;
        }
        BufferedChannel channel2 = this.channel;
        // Only the suspending path creates a continuation, and it is stored before the waiter is
        // registered so the registered iterator already carries it.
        CancellableContinuationImpl handle = CancellableContinuationKt.getOrCreateCancellableContinuation(IntrinsicsKt.intercepted(completion));
        suspended:
        {
            Object waiterCellResult;
            try {
                this.continuation = handle;
                // This is a second attempt on the same cell, now with this iterator as the waiter.
                // On INTERRUPTED the segment and cell are attached to the handle's cancellation,
                // and hasNext returns getResult without resuming the handle here.
                waiterCellResult = LibraryAccess.call(BufferedChannel.class, "updateCellReceive", channel2, channelSegment, i, receiverIndex, this);
                if (waiterCellResult == ChannelConstants.INTERRUPTED) {
                    invokeOnCancellation(channelSegment, i);
                    break suspended;
                }
            } catch (Throwable th) {
                // A failure while registering releases the claimed reusable continuation before
                // rethrowing.
                handle.releaseClaimedReusableContinuation$kotlinx_coroutines_core();
                throw th;
            }
            Function1 undelivered = null;
            CoroutineContext context = handle.getContext();
            // If the channel has an onUndeliveredElement handler, it is bound to the received
            // element and context and passed to resume.
            Function1 function1 = channel2.onUndeliveredElement;
            try {
                Boolean bool;
                if (waiterCellResult == ChannelConstants.RETRY) {
                    if (receiverIndex < channel2.getSendersCounter$kotlinx_coroutines_core()) {
                        channelSegment.cleanPrev();
                    }
                    // RETRY repeats the claim loop from the current receive segment, this time
                    // always registering the iterator as the waiter.
                    ChannelSegment receiveSegment = (ChannelSegment) RECEIVE_SEGMENT.get(channel2);
                    ChannelSegment nextSegment;
                    Object retryCellResult;
                    while (true) {
                        if (channel2.isClosedForReceive()) {
                            // The handle is taken and cleared before it is resumed. result becomes
                            // CLOSED, so a following next throws the receive exception.
                            CancellableContinuationImpl continuationHandle = this.continuation;
                            this.continuation = null;
                            this.result = ChannelConstants.CLOSED;
                            Throwable retryCloseCause = (Throwable) LibraryAccess.call(BufferedChannel.class, "getCloseCause", this.channel);
                            if (retryCloseCause == null) {
                                continuationHandle.resumeWith(Boolean.FALSE);
                                break suspended;
                            }
                            // A close with a cause resumes with a failure holding that
                            // cause. Without a cause it resumes with false.
                            continuationHandle.resumeWith(ResultKt.createFailure(retryCloseCause));
                            break suspended;
                        }
                        long retryReceiverIndex = RECEIVERS.getAndIncrement(channel2);
                        long j3 = ChannelConstants.SEGMENT_SIZE;
                        long retrySegmentId = retryReceiverIndex / j3;
                        int i2 = (int) (retryReceiverIndex % j3);
                        if (receiveSegment.id != retrySegmentId) {
                            nextSegment = (ChannelSegment) LibraryAccess.call(BufferedChannel.class, "findSegmentReceive", channel2, retrySegmentId, receiveSegment);
                            if (nextSegment == null) {
                                continue;
                            }
                        } else {
                            nextSegment = receiveSegment;
                        }
                        retryCellResult = LibraryAccess.call(BufferedChannel.class, "updateCellReceive", channel2, nextSegment, i2, retryReceiverIndex, this);
                        if (retryCellResult == ChannelConstants.INTERRUPTED) {
                            invokeOnCancellation(nextSegment, i2);
                            break suspended;
                        }
                        if (retryCellResult != ChannelConstants.RETRY) {
                            break;
                        }
                        if (retryReceiverIndex < channel2.getSendersCounter$kotlinx_coroutines_core()) {
                            nextSegment.cleanPrev();
                        }
                        receiveSegment = nextSegment;
                    }
                    // With a waiter registered, SUSPENDED is not an accepted outcome and throws.
                    if (retryCellResult == ChannelConstants.SUSPENDED) {
                        throw new IllegalStateException("unexpected".toString());
                    }
                    nextSegment.cleanPrev();
                    this.result = retryCellResult;
                    this.continuation = null;
                    bool = Boolean.TRUE;
                    if (function1 != null) {
                        undelivered = OnUndeliveredElementKt.bindCancellationFun(function1, retryCellResult, context);
                    }
                } else {
                    channelSegment.cleanPrev();
                    this.result = waiterCellResult;
                    this.continuation = null;
                    bool = Boolean.TRUE;
                    if (function1 != null) {
                        undelivered = OnUndeliveredElementKt.bindCancellationFun(function1, waiterCellResult, context);
                    }
                }
                // The handle is resumed before getResult is read below. For example, an element
                // found on retry gives TRUE with the bound undelivered handler.
                handle.resume(bool, undelivered);
            } catch (Throwable resumeFailure) {
                handle.releaseClaimedReusableContinuation$kotlinx_coroutines_core();
                throw resumeFailure;
            }
        }
        return handle.getResult();
    }

    @Override
    public final void invokeOnCancellation(Segment segment, int index) {
        CancellableContinuationImpl continuationHandle = this.continuation;
        if (continuationHandle != null) {
            continuationHandle.invokeOnCancellation(segment, index);
        }
    }

    /**
     * Throws IllegalStateException if hasNext has not run since the last next. A CLOSED result
     * throws the channel's receive exception instead of returning.
     */
    public final Object next() {
        Object obj = this.result;
        if (obj == ChannelConstants.UNINITIALIZED) {
            throw new IllegalStateException("`hasNext()` has not been invoked".toString());
        }
        // Reset happens before the CLOSED check, so each hasNext result serves exactly one next
        // call even when that call throws.
        this.result = ChannelConstants.UNINITIALIZED;
        if (obj == ChannelConstants.CLOSED) {
            Throwable closedReceiveError = (Throwable) LibraryAccess.call(BufferedChannel.class, "getReceiveException", this.channel);
            throw sneakyThrow(closedReceiveError);
        }
        return obj;
    }

    // Rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at run time, so the original Throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
