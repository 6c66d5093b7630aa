package unnamed;

/**
 * The single method takes a collector and a continuation and returns an Object.
 */
public interface Collectable {
    Object collect(FlowCollector2 collector, Continuation continuation);
}
