/*
 * Declares a buffered byte sink that can also be used as an NIO WritableByteChannel. buffer()
 * exposes the sink's Buffer, each write and emit method returns a BufferedSink so calls can be
 * chained, and writeAll pulls from an okio Source and reports a long count.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;
import okio.Buffer;
import okio.ByteString;
import okio.Source;

public interface BufferedSink extends Sink, WritableByteChannel {

    Buffer buffer();

    BufferedSink emit();

    BufferedSink emitCompleteSegments();

    @Override
    void flush();

    long writeAll(Source source);

    BufferedSink writeByte(int b);

    BufferedSink writeByteString(ByteString byteString);

    BufferedSink writeBytes(byte[] source);

    BufferedSink writeBytesRange(byte[] source, int offset, int byteCount);

    BufferedSink writeDecimalLong(long v);

    BufferedSink writeInt(int i);

    BufferedSink writeLong(long v);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String string);

}
