package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Emits each received value after passing it through the given transform
fun <T, R> emitMapped(transform: suspend (T) -> R): suspend FlowCollector<R>.(T) -> Unit = { value ->
    emit(transform(value))
}
