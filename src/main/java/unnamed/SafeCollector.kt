@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

/** Flow creado a partir de un bloque; cada colección pasa por un SafeCollector que comprueba el contexto de emisión. */
class SafeFlow<T>(
    private val block: suspend FlowCollector<T>.() -> Unit
): Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // The collector is bound to the caller's context, so emitting from a different context
        // fails.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            safeCollector.block()
        } finally {
            // This is in finally so the intercepted continuation is released even when the block
            // throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}
