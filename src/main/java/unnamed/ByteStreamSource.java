/*
 * Contract for a byte source that is also a ReadableByteChannel, with reads of single bytes,
 * fixed-width integers, whole arrays and UTF-8 text or lines, plus peek, require and skip by byte
 * count.
 */
package unnamed;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;

public interface ByteStreamSource extends SourceStream, ReadableByteChannel {
   ByteBlock peek(long byteCount);

   byte[] readByteArray() throws EOFException;

   String readUtf8(long byteCount) throws EOFException;

   String readUtf8Line() throws EOFException;

   void require(long byteCount);

   byte readByte();

   int readInt();

   short readShort();

   void skip(long byteCount);

   long readLong() throws EOFException;
}
