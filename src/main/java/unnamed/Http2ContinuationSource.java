/*
 * Presents the payloads of a run of HTTP/2 continuation frames as one byte stream. read drains the
 * current frame and, once nothing is left, skips its padding and parses the next frame header
 * (length, type, flags, stream id). It stops at the end-headers flag and fails if the frame type
 * or stream id changes.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Http2ContinuationSource implements SourceStream {
   public final ByteStreamSource source;
   public int left;
   public int flags;
   public int streamId;
   public int length;
   public int padding;

   public Http2ContinuationSource(ByteStreamSource source) {
      source.getClass();
      this.source = source;
   }

   @Override
   public final long read(BufferedSource sink, long byteCount) {
      // Read continuation frame headers until one with payload is found.
      while(this.left == 0) {
         this.source.skip((long)this.padding);
         this.padding = 0;
         // Flag 0x4 is END_HEADERS, so once that frame's payload is used up the stream reports end
         // with -1.
         if ((this.flags & 4) != 0) {
            return -1L;
         }

         int previousStreamId = this.streamId;
         int frameLength = CollectionUtils3.readLength(this.source);
         this.left = frameLength;
         this.length = frameLength;
         int type = this.source.readByte() & 255;
         this.flags = this.source.readByte() & 255;
         Logger logger = Http2.LOGGER;
         if (logger.isLoggable(Level.FINE)) {
            ByteSequence prefix = Http2Frames.PREFIX;
            logger.fine(Http2Frames.frameLog(true, this.streamId, this.length, type, this.flags));
         }

         // The reserved top bit of the stream id is masked off.
         this.streamId = this.source.readInt() & Integer.MAX_VALUE;
         if (type != 9) {
            Checks.fail(NumberFormatter.join(type, " != TYPE_CONTINUATION"));
            return 0L;
         }

         if (this.streamId != previousStreamId) {
            Checks.fail("TYPE_CONTINUATION streamId changed");
            return 0L;
         }
      }

      // A single read asks for at most 8192 bytes and never goes past the current frame. For
      // example, with 20000 bytes left and a byteCount of 10000, it asks for 8192.
      long read = this.source.read(sink, Math.min(byteCount, Math.min(8192L, (long)this.left)));
      if (read == -1L) {
         return -1L;
      } else {
         this.left -= (int)read;
         return read;
      }
   }

   @Override
   public final Timeout timeout() {
      return this.source.timeout();
   }

   @Override
   public final void close() {
   }
}
