package unnamed;

public final class EmitContinuation2 extends ContinuationImpl2 {

    public Object result;

    public int label;

    public final Collector collector;

    public EmitContinuation2(Collector collector, p7 continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
