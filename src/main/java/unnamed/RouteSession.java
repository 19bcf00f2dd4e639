package unnamed;

/**
 * Session state of a route on the map screen. NativeMapActivity declares a field of this type;
 * nothing in the sources sets or reads it.
 */
public final class RouteSession {
}
