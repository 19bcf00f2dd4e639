package unnamed;

/**
 * Session state of the map screen. NativeMapActivity declares a field of this type; nothing in the
 * sources sets or reads it.
 */
public final class MapSession {
}
