package unnamed;

public final class NullSink implements Sink {

    @Override
    public final void write(Buffer source, long byteCount) {
        // Consumes byteCount bytes from source so they are dropped. flush and close have nothing
        // to do.
        source.skip(byteCount);
    }

    @Override
    public final void flush() {
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void close() {
    }

}
