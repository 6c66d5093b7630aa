package unnamed;

/**
 * A readable flow that can also be written to, either suspending through emit or without waiting
 * through tryEmit.
 */
public interface ChannelEmitter extends db0, ReadOnlyFlow {

    void reset();

    @Override
    Object emit(Object value, Continuation continuation);

    /**
     * Returns a result instead of suspending; false means the value was not taken.
     */
    boolean tryEmit(Object value);
}
