package unnamed

import kotlin.collections.IndexedValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

/** Envía cada valor con su índice al canal y después cede el turno a otras corutinas. */
class SuspendingEmitter<T>(
    private val ch: Channel<IndexedValue<Any?>>,
    private val index: Int
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        ch.send(IndexedValue(index, value))
        // Yielding after each send lets the other collectors run, so one fast flow cannot keep the
        // channel to itself.
        yield()
    }
}
