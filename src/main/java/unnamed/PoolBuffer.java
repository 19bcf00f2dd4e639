/*
 * Abstract holder of a BufferSegment array with capacity and size counters.
 */
package unnamed;

public abstract class PoolBuffer {
    public BufferSegment[] entries;
    public int capacity;
    public int size;
}
