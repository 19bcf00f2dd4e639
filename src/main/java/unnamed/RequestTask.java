/*
 * Named task that writes one HTTP/2 window update of delta for streamId through the connection's
 * writer. If the write throws IOException, the connection is closed with codes 2 and 2 and that
 * exception. runOnce always returns -1, whether the write succeeds or fails.
 */
package unnamed;

import java.io.IOException;

public final class RequestTask extends NamedRunnable {
    public final Http2Connection connection;
    public final int streamId;
    public final long delta;

    public RequestTask(String name, Http2Connection connection, int streamId, long delta) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.delta = delta;
    }

    @Override
    public long runOnce() {
        Http2Connection connection = this.connection;

        try {
            connection.writer.writeWindowUpdate(this.streamId, this.delta);
        } catch (IOException e) {
            connection.close(2, 2, e);
        }

        return -1L;
    }
}
