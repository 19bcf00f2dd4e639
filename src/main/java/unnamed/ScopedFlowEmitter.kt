package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// ── Clases auxiliares ─────────────────────────────────────────────────────────

/** Aguas abajo: lanza [collector] sobre [source] en un scope hijo y cancela la subscripción anterior */
class ScopedFlowEmitter(
    private val holder: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val source: suspend FlowCollector<Any?>.(Any?) -> Unit,
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    /**
     * Each new value replaces the subscription. The old job is cancelled and joined before the
     * next one is launched, so the holder never has two collectors running at once.
     */
    override suspend fun emit(value: Any?) {
        // Cancelar la subscripción anterior correctamente esperando su terminación
        holder.element?.let { oldJob ->
            val cause = CancellationException("Child of the scoped flow was cancelled")
            oldJob.cancel(cause)
            oldJob.join() // suspende hasta que la corrutina hija realmente termine
        }
        // UNDISPATCHED runs the new collector in the caller's thread until its first suspension.
        holder.element = scope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = { source(collector, value) }
        )
    }
}
