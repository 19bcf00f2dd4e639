package unnamed;

/**
 * Holds the listener told when the quick-access route order has been stored (CallbackDispatcher
 * case 8); null when nobody listens.
 */
public final class RouteHolder {
    public MainActivityAction onOrderChanged;
}
