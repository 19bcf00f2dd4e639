/*
 * Wraps an observer and passes a change on only when the data's version differs from the version
 * last passed on.
 */
package unnamed;

public final class VersionChangeObserver implements ValueObserver {
    /**
     * Starts at -1, so the first change whose version is not -1 is passed on.
     */
    public int lastVersion = -1;
    public final ValueObserver observer;
    public final VersionedData liveData;

    public VersionChangeObserver(VersionedData liveData, ValueObserver observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.lastVersion;
        VersionedData liveData = this.liveData;
        if (i != liveData.getVersion()) {
            this.lastVersion = liveData.getVersion();
            this.observer.onChanged(obj);
        }
    }
}
