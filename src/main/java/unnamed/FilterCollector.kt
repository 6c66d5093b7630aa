package unnamed

class FilterCollector(
    private val predicate: suspend (Any?) -> Boolean,
    private val downstream: FlowCollector2
) : FlowCollector2 {
    override suspend fun emit(value: Any?) {
        if (predicate(value)) {
            downstream.emit(value)
        } else {
            // A rejected value ends collection by throwing, so downstream receives nothing more.
            throw SuspendStopException(this)
        }
    }
}
