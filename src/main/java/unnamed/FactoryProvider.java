/*
 * Builds a view model chosen by `kind`. The requested class is ignored: kind 0 gives a `y(true)`,
 * and any other kind gives a `LoaderViewModel`.
 */
package unnamed;

public final class FactoryProvider implements ViewModelFactory {
    public final int kind;

    public FactoryProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final ViewModel create(final Class clazz) {
        switch (this.kind) {
            case 0:
                return new androidx.fragment.app.y(true);
            default:
                return new LoaderViewModel();
        }
    }
}
