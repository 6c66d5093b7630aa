package unnamed;

import kotlinx.coroutines.channels.BufferedChannelKt;

/**
 * The cell states of kotlinx.coroutines.channels.BufferedChannelKt under the names that
 * BufferedReceiveIterator and ChannelSegment use. These are the library's own objects (most are
 * private there): UNINITIALIZED is NO_RECEIVE_RESULT, CLOSED is CHANNEL_CLOSED, SUSPENDED is
 * SUSPEND_NO_WAITER, INTERRUPTED is SUSPEND and RETRY is FAILED.
 */
public final class ChannelConstants {
    public static final int SEGMENT_SIZE = BufferedChannelKt.SEGMENT_SIZE;
    public static final Object CHANNEL_CLOSED = BufferedChannelKt.getCHANNEL_CLOSED();
    public static final Object BUFFERED = BufferedChannelKt.BUFFERED;
    public static final Object UNINITIALIZED = symbol("NO_RECEIVE_RESULT");
    public static final Object CLOSED = CHANNEL_CLOSED;
    public static final Object SUSPENDED = symbol("SUSPEND_NO_WAITER");
    public static final Object INTERRUPTED = symbol("SUSPEND");
    public static final Object RETRY = symbol("FAILED");
    public static final Object INTERRUPTED_SEND = symbol("INTERRUPTED_SEND");
    public static final Object INTERRUPTED_RCV = symbol("INTERRUPTED_RCV");
    public static final Object RESUMING_BY_RCV = symbol("RESUMING_BY_RCV");
    public static final Object RESUMING_BY_EB = symbol("RESUMING_BY_EB");
    public static final Object DONE_RCV = symbol("DONE_RCV");

    /** The library's WaiterEB, the waiter a buffer expansion stores in a cell. */
    public static final Class<?> WAITER_EB = LibraryAccess.type("kotlinx.coroutines.channels.WaiterEB");

    private ChannelConstants() {
    }

    private static Object symbol(String name) {
        return LibraryAccess.field(BufferedChannelKt.class, name, null);
    }
}
