/*
 * Runs once as a named task: it consumes the given number of bytes from the source, writes a reset
 * for the stream id, then drops that id from the connection's pending streams.
 */
package unnamed;

import java.io.IOException;

// Skips the pushed data of a stream and resets that stream.
public final class DiscardDataTask extends NamedRunnable {
    public final Http2Connection connection;
    public final int streamId;
    public final BufferedSource source;
    public final int byteCount;

    public DiscardDataTask(String name, Http2Connection http2Connection, int streamId, BufferedSource bufferedSource, int byteCount, boolean inFinished) {
        super(name, true);
        this.connection = http2Connection;
        this.streamId = streamId;
        this.source = bufferedSource;
        this.byteCount = byteCount;
    }

    @Override
    public final long runOnce() {
        try {
            ConnectionObserver observer = this.connection.observer;
            BufferedSource source = this.source;
            int count = this.byteCount;
            // getClass throws NullPointerException if the connection has no observer, before any
            // bytes are skipped.
            observer.getClass();
            source.skip(count);
            this.connection.writer.resetStream(this.streamId, 9);
            synchronized (this.connection) {
                this.connection.pendingStreams.remove(this.streamId);
            }
        } catch (IOException unused) {
        }
        // Returns -1 both when the work finished and when an IOException cut it short.
        return -1L;
    }
}
