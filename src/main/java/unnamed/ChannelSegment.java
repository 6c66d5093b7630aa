/*
 * Holds one segment of a BufferedChannel's cells in a single atomic array and handles a waiter
 * being cancelled on one of those cells. onCancellation maps the waiter index to a slot and a
 * sender or receiver role. It then loops on getState and compareAndSetState until it either swaps
 * a waiter for an interrupted marker or finds a state that needs no work. After an interruption it
 * clears the slot's element and calls completeSlot so the segment records the cleaned slot. For a
 * sender, it also passes the lost element to the channel's onUndeliveredElement, and any exception
 * from that handler goes to the coroutine exception handler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.Waiter;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.UndeliveredElementException;

public final class ChannelSegment extends Segment {
    public final BufferedChannel channel;
    /**
     * Each slot takes two entries: the element at slot * 2 and the state at slot * 2 + 1, so slot
     * 3 uses entries 6 and 7.
     */
    public final AtomicReferenceArray data;

    public ChannelSegment(long id, ChannelSegment prev, BufferedChannel channel, int pointers) {
        super(id, prev, pointers);
        this.channel = channel;
        // The array is twice SEGMENT_SIZE because each slot stores both an element and a state.
        this.data = new AtomicReferenceArray<>(ChannelConstants.SEGMENT_SIZE * 2);
    }

    @Override
    public final void onCancellation(int index, Throwable cause, CoroutineContext coroutineContext) {
        boolean isSender;
        int segmentSize = ChannelConstants.SEGMENT_SIZE;
        // Sender waiters are registered with indices offset by SEGMENT_SIZE, so index SEGMENT_SIZE
        // + 3 means the sender on slot 3, while index 3 means the receiver on slot 3.
        if (index >= segmentSize) {
            isSender = true;
        } else {
            isSender = false;
        }
        int slot = isSender ? index - segmentSize : index;
        // The element is read once before the loop, so the value handed to onUndeliveredElement is
        // the one present when cancellation began.
        Object element = this.data.get(slot * 2);
        while (true) {
            Object cellState = getState(slot);
            boolean isWaiter = cellState instanceof Waiter;
            BufferedChannel channel = this.channel;
            // DONE_RCV, BUFFERED and CHANNEL_CLOSED need nothing. RESUMING_BY_EB and RESUMING_BY_RCV
            // fall through and re-read the state until it changes. Any other state throws
            // IllegalStateException.
            if (!isWaiter && !ChannelConstants.WAITER_EB.isInstance(cellState)) {
                // A cell already interrupted only needs its element dropped; for a sender, the
                // element still goes to the undelivered handler.
                if (cellState != ChannelConstants.INTERRUPTED_SEND && cellState != ChannelConstants.INTERRUPTED_RCV) {
                    if (cellState != ChannelConstants.RESUMING_BY_EB && cellState != ChannelConstants.RESUMING_BY_RCV) {
                        if (cellState != ChannelConstants.DONE_RCV && cellState != ChannelConstants.BUFFERED) {
                            if (cellState != ChannelConstants.CHANNEL_CLOSED) {
                                throw new IllegalStateException(("unexpected state: " + cellState).toString());
                            }
                            return;
                        }
                        return;
                    }
                } else {
                    setElementLazy(slot, null);
                    if (isSender) {
                        Function1 onUndeliveredElement = channel.onUndeliveredElement;
                        if (onUndeliveredElement != null) {
                            UndeliveredElementException undeliveredException = OnUndeliveredElementKt.callUndeliveredElementCatchingException(onUndeliveredElement, element, null);
                            if (undeliveredException != null) {
                                CoroutineExceptionHandlerKt.handleCoroutineException(coroutineContext, undeliveredException);
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
            } else if (compareAndSetState(slot, cellState, isSender ? ChannelConstants.INTERRUPTED_SEND : ChannelConstants.INTERRUPTED_RCV)) {
                setElementLazy(slot, null);
                // The role flag is inverted because completeSlot expects a receiver flag and
                // isSender is true for senders.
                completeSlot(slot, !isSender);
                if (isSender) {
                    Function1 onUndeliveredElement = channel.onUndeliveredElement;
                    if (onUndeliveredElement != null) {
                        UndeliveredElementException undeliveredException = OnUndeliveredElementKt.callUndeliveredElementCatchingException(onUndeliveredElement, element, null);
                        if (undeliveredException != null) {
                            CoroutineExceptionHandlerKt.handleCoroutineException(coroutineContext, undeliveredException);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final int getNumberOfSlots() {
        // Reports SEGMENT_SIZE slots even though data holds twice that many entries, because each
        // slot counts once.
        return ChannelConstants.SEGMENT_SIZE;
    }

    /**
     * Retries only while the stored state still equals expected, and returns false as soon as a
     * different state is seen.
     */
    public final boolean compareAndSetState(int index, Object expected, Object value) {
        for (int i = index * 2 + 1; !this.data.compareAndSet(i, expected, value); i = index * 2 + 1) {
            if (this.data.get(i) != expected) {
                return false;
            }
        }
        return true;
    }

    public final Object getState(int index) {
        return this.data.get((index * 2) + 1);
    }

    public final void completeSlot(int index, boolean isReceiver) {
        if (isReceiver) {
            long segmentSize = ChannelConstants.SEGMENT_SIZE;
            // Converts the slot to a channel-wide cell number, id * SEGMENT_SIZE + index; slot 5
            // of segment 2 gives 2 * SEGMENT_SIZE + 5.
            this.channel.waitExpandBufferCompletion$kotlinx_coroutines_core(this.id * segmentSize + index);
        }
        onSlotCleaned();
    }

    public final void setElementLazy(int index, Object value) {
        // lazySet does an ordered write without an immediate visibility fence, which is enough to
        // drop the element reference.
        this.data.lazySet(index * 2, value);
    }

    public final void setStateValue(int index, Object value) {
        this.data.set((index * 2) + 1, value);
    }
}
