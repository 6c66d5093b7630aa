package unnamed;

public final class ValueCollector implements FlowCollector2 {
    public final JobHolder holder;

    public ValueCollector(JobHolder jobHolder) {
        this.holder = jobHolder;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        this.holder.value = value;
        throw new SuspendStopException(this);
    }
}
