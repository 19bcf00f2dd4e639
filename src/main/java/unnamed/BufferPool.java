/*
 * Pools PooledBuffer objects in lock-free shards chosen by thread id. Each shard holds a chain of
 * buffers linked through next. A thread claims a shard by swapping in emptyBuffer, which serves as
 * a busy marker, and it must then store a chain back. While a buffer is pooled, the head's size
 * field holds the chain's running total, and obtain resets it to 0.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class BufferPool {
    private static final int MAX_CHAIN_BYTES_RESERVED = 65536;
    public static final PooledBuffer emptyBuffer;
    public static final int shardMask;
    public static final AtomicReference<PooledBuffer>[] shards;

    static {
        PooledBuffer pooledBuffer = new PooledBuffer(new byte[0], 0, 0, false);
        emptyBuffer = pooledBuffer;
        // The shard count is the largest power of two below twice the processor count. For
        // example, 4 processors give highestOneBit(7) = 4 shards. Masking a thread id with
        // shardMask - 1 keeps the index inside the array, and 1 processor gives one shard with
        // mask 0.
        int iRuntime = Runtime.getRuntime().availableProcessors() * 2;
        int iHighestOneBit = Integer.highestOneBit(iRuntime - 1);
        shardMask = iHighestOneBit;
        AtomicReference<PooledBuffer>[] atomicReferenceArr = new AtomicReference[iHighestOneBit];
        for (int i = 0; i < iHighestOneBit; i++) {
            atomicReferenceArr[i] = new AtomicReference<>();
        }
        shards = atomicReferenceArr;
    }

    public static PooledBuffer obtain() {
        int iId = (int) (Thread.currentThread().getId() & (shardMask - 1L));
        AtomicReference<PooledBuffer> atomicReference = shards[iId];
        PooledBuffer pooledBufferAndSet = atomicReference.getAndSet(emptyBuffer);
        // Another thread holds the chain, so allocate instead of waiting and leave the marker for
        // that thread to replace.
        if (pooledBufferAndSet == emptyBuffer) {
            return new PooledBuffer();
        }
        // The shard was empty; putting null back keeps later calls from seeing the shard as busy.
        if (pooledBufferAndSet == null) {
            atomicReference.set(null);
            return new PooledBuffer();
        }
        // Publishing the rest of the chain pops the head and releases the marker in one step.
        atomicReference.set(pooledBufferAndSet.next);
        pooledBufferAndSet.next = null;
        pooledBufferAndSet.size = 0;
        return pooledBufferAndSet;
    }

    public static void recycle(PooledBuffer pooledBuffer) {
        if (pooledBuffer.next != null || pooledBuffer.parent != null) {
            TransactionCompat.fail("Failed requirement.");
            return;
        }
        if (pooledBuffer.readOnly) {
            return;
        }
        int iId = (int) (Thread.currentThread().getId() & (shardMask - 1L));
        AtomicReference<PooledBuffer> atomicReference = shards[iId];
        PooledBuffer pooledBuffer3 = emptyBuffer;
        // Take the shard's chain while it is updated; the empty marker means another thread holds it.
        PooledBuffer pooledBuffer2 = atomicReference.getAndSet(pooledBuffer3);
        // The shard is busy, so the buffer is dropped instead of pooled.
        if (pooledBuffer2 == pooledBuffer3) {
            return;
        }
        int chainSize = pooledBuffer2 != null ? pooledBuffer2.size : 0;
        // Each pooled buffer adds 8192 to the head's total, so totals run 8192, 16384 and so on up
        // to 65536. Once eight buffers are chained, a ninth is refused and the chain is put back
        // unchanged.
        if (chainSize >= MAX_CHAIN_BYTES_RESERVED) {
            atomicReference.set(pooledBuffer2);
            return;
        }
        pooledBuffer.next = pooledBuffer2;
        pooledBuffer.offset = 0;
        pooledBuffer.size = chainSize + 8192;
        atomicReference.set(pooledBuffer);
    }
}
