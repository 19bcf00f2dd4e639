/*
 * Combines the latest value of several flows. One coroutine per flow sends each value, tagged with
 * its flow index, into a shared channel. The calling coroutine drains that channel, updates one
 * slot per index and, once every slot is filled, passes the snapshot to transform2 with the
 * collector. The channel closes after the last collector ends, which ends run.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.collections.IndexedValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

// Combina los últimos valores de cada flow.
// Solo emite cuando CADA flow ha emitido al menos una vez; nunca una combinación parcial.
class ConstraintsCombineCoroutine<R, T>(
    private val flows: Array<Flow<T?>>,
    private val transform: () -> Array<T?>?,
    private val transform2: suspend FlowCollector<R>.(Array<T?>) -> Unit,
    private val collector: FlowCollector<R>
) {
    /**
     * Marks a slot that has not received a value yet; flows may emit null, so null cannot mark it.
     */
    private val uninitialized = Any()

    @Suppress("UNCHECKED_CAST")
    suspend fun CoroutineScope.run() {
        val size = flows.size
        if (size == 0) return
        val latest = Array<Any?>(size) { uninitialized }
        // Capacity equals the number of flows.
        val nonClosed = Channel<IndexedValue<Any?>>(size)
        val active = ByteArray(size)
        val activeCounter = AtomicInteger(size)
        for (idx in 0 until size) {
            launch {
                try {
                    flows[idx].collect(SuspendingEmitter(nonClosed, idx))
                } finally {
                    if (activeCounter.decrementAndGet() == 0) nonClosed.close()
                }
            }
        }
        var nonClosedRemaining = size
        var checkRound: Byte = 1
        while (true) {
            var next = nonClosed.receiveCatching().getOrNull() ?: break
            // Drains values that are already queued without suspending, so a burst produces a
            // single emission. The batch ends when the channel is empty or when an index repeats
            // within this round; a repeated index still overwrites its slot with the newer value.
            do {
                val index = next.index
                // With two flows: A sends 1 (remaining becomes 1, nothing is emitted), then B
                // sends 2 (remaining becomes 0, [1, 2] is emitted), then A sends 3 ([3, 2] is
                // emitted).
                if (latest[index] === uninitialized) nonClosedRemaining--
                latest[index] = next.value // per index
                if (active[index] == checkRound) break // checked
                active[index] = checkRound
                next = nonClosed.tryReceive().getOrNull() ?: break
            } while (true)
            // Emitir solo si TODOS los flows han emitido >=1 vez
            if (nonClosedRemaining == 0) {
                val mapped = transform()
                // With no array from transform, the live latest array itself is passed and is
                // overwritten in later rounds. Otherwise its contents are copied into the returned
                // array, which must hold at least size elements.
                if (mapped == null) {
                    transform2(collector, latest as Array<T?>)
                } else {
                    latest.copyInto(mapped as Array<Any?>)
                    transform2(collector, mapped)
                }
            }
            // A new round value makes every index's mark stale without clearing the array.
            checkRound = (checkRound + 1).toByte()
        }
    }
}
