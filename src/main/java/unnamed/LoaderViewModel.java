/*
 * Holds loader records in a sparse list and, when the view model is cleared, tears each one down
 * and then empties the list. Each record is torn down in a fixed order: stop work, detach the
 * observer, report a reset if data was already delivered, unregister, then reset the loader.
 */
package unnamed;

public class LoaderViewModel extends ViewModel {
    public static final FactoryProvider FACTORY = new FactoryProvider(1);
    public final SparseArrayList loaders = new SparseArrayList();

    public boolean creatingLoader = false;

    @Override
    public final void onCleared() {
        SparseArrayList sparseArrayList = this.loaders;
        int i = sparseArrayList.size;
        for (int i2 = 0; i2 < i; i2++) {
            LoaderInfo loaderInfo = (LoaderInfo) sparseArrayList.values[i2];
            Loader loader = loaderInfo.loader;
            loader.cancelLoad();
            loader.abandon();
            LoaderObserver loaderObserver = loaderInfo.observer;
            if (loaderObserver != null) {
                loaderInfo.removeObserver(loaderObserver);
                if (loaderObserver.delivered) {
                    loaderObserver.callback.onLoaderReset(loaderObserver.data);
                }
            }
            loader.unregisterListener(loaderInfo);
            if (loaderObserver != null) {
                boolean z = loaderObserver.delivered;
            }
            loader.reset();
        }
        // Value slots up to size are nulled so the records can be collected, then size drops to
        // zero.
        int i3 = sparseArrayList.size;
        Object[] objArr = sparseArrayList.values;
        for (int i4 = 0; i4 < i3; i4++) {
            objArr[i4] = null;
        }
        sparseArrayList.size = 0;
    }
}
