package unnamed;

/**
 * UI state of the map screen. NativeMapActivity declares a field of this type; nothing in the
 * sources sets or reads it.
 */
public final class MapUiState {
}
