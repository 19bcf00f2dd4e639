/*
 * Builds a ViewModelProvider for the activity, taking its ViewModelStore through a
 * ViewModelStoreOwner cast.
 */
package unnamed;

public abstract class ViewModelProviderFactory {
    public static ViewModelProvider createViewModelProvider(ComponentActivity2 componentActivity) {
        return new ViewModelProvider(componentActivity, ((ViewModelStoreOwner) componentActivity).getViewModelStore());
    }
}
