/*
 * Declares a buffered byte source that is both an okio Source and an NIO ReadableByteChannel. It
 * offers reads of fixed-width integers, decimal and hexadecimal longs, UTF-8 text, charset strings
 * and byte strings. Some reads declare EOFException in their signatures and others declare none,
 * so callers should check each signature.
 */
package unnamed;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import java.io.InputStream;
import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Source;

public interface BufferedSource extends Source, ReadableByteChannel {
	Buffer buffer();

	/**
	 * peek returns okio's own BufferedSource type, not this interface.
	 */
	okio.BufferedSource peek();

	void require(long byteCount);

	InputStream inputStream();

	byte readByte();

	int select(Options options);

	/**
	 * This overload copies a byte count into a Buffer; the one below fills a whole array.
	 */
	void readFully(Buffer sink, long byteCount) throws EOFException;

	long readHexadecimalLong() throws EOFException;

	int readInt();

	boolean rangeEquals(long offset, ByteString bytes);

	byte[] readByteArray();

	ByteString readByteString();

	ByteString readByteString(long byteCount);

	long readLong() throws EOFException;

	long readDecimalLong() throws EOFException;

	String readUtf8(long byteCount) throws EOFException;

	String readUtf8Line() throws EOFException;

	String readString(Charset charset);

	void readFully(byte[] sink) throws EOFException;

	/**
	 * request reports its outcome as a boolean, while require above returns nothing.
	 */
	boolean request(long byteCount);

	void skip(long byteCount);

	short readShort() throws EOFException;

	boolean exhausted();
}
