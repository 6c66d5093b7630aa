package unnamed;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * Buffered byte reader that can also act as a ReadableByteChannel.
 */
public interface BufferedSource extends yb0, ReadableByteChannel {
	m1 buffer();

	z20 peek();

	void require(long byteCount);

	k1 inputStream();

	byte readByte();

	int select(iz options);

	/**
	 * Several reads declare EOFException for input that ends before the requested bytes.
	 */
	void readFully(m1 sink, long byteCount) throws EOFException;

	long readHexadecimalLong() throws EOFException;

	int readInt();

	boolean rangeEquals(long offset, y1 bytes);

	byte[] readByteArray();

	y1 readByteString();

	y1 readByteString(long byteCount);

	long readLong() throws EOFException;

	long readDecimalLong() throws EOFException;

	String readUtf8(long byteCount) throws EOFException;

	String readUtf8Line() throws EOFException;

	String readString(Charset charset);

	void readFully(byte[] sink) throws EOFException;

	boolean request(long byteCount);

	void skip(long byteCount);

	short readShort() throws EOFException;

	boolean exhausted();
}
