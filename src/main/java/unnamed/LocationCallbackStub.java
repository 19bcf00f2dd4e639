/*
 * Binder stub for the location callback interface: notifyLocationResult casts the stored handle to
 * LocationListenerHolder and posts a LocationResultNotifier built from this stub to its listener
 * holder.
 */
package unnamed;

public final class LocationCallbackStub extends TransactionStub {
    public final LocationCallbackHandle locationCallback;

    public LocationCallbackStub(LocationCallbackHandle locationCallback) {
        super("com.google.android.gms.location.ILocationCallback", 1);
        this.locationCallback = locationCallback;
    }

    public final void notifyLocationResult() {
        ((LocationListenerHolder) this.locationCallback).getListenerHolder()
                .notifyListener(new LocationResultNotifier(this));
    }
}
