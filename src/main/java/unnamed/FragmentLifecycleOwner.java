/*
 * Gives a fragment its own lifecycle, saved-state registry, view-model store and default
 * view-model creation extras. The lifecycle registry and saved-state controller are created lazily
 * by ensureInitialized, which the three getters call first. onLifecycleEvent does not call it, so
 * one of those getters or ensureInitialized must run before any event is delivered.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import java.util.Map;

public final class FragmentLifecycleOwner implements ExtrasOwner, SavedStateRegistryOwner, ViewModelStoreOwner {
    public final Fragment fragment;
    public final ResourceRegistry viewModelStore;
    public final androidx.fragment.app.j onInitialized;
    /**
     * Both stay null until ensureInitialized runs; delivering an event while the registry is null
     * throws a NullPointerException.
     */
    public LifecycleRegistry lifecycleRegistry = null;
    public SavedStateController savedStateController = null;

    public FragmentLifecycleOwner(
            Fragment fragment, ResourceRegistry viewModelStore, androidx.fragment.app.j onInitialized
    ) {
        this.fragment = fragment;
        this.viewModelStore = viewModelStore;
        this.onInitialized = onInitialized;
    }

    public final void onLifecycleEvent(LifecycleEvent event) {
        lifecycleRegistry.handleLifecycleEvent(event);
    }

    /**
     * The null check guards the whole block, so attaching the saved-state controller and running
     * onInitialized happen at most once. The controller is attached before the callback runs.
     */
    public final void ensureInitialized() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
            savedStateController = new SavedStateController(this);
            savedStateController.performAttach();
            onInitialized.run();
        }
    }

    @Override
    public final StartableTask getDefaultViewModelCreationExtras() {
        final Context appContext = fragment.requireContext().getApplicationContext();
        Application application = null;
        // Unwrap the context until the Application is found.
        Context current = appContext;
        while (current instanceof ContextWrapper) {
            if (current instanceof Application) {
                application = (Application) current;
                break;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        StartableTask extras = new MutableServiceMap();
        Map map = extras.map;
        // When no Application turns up in the wrapper chain, the key is left out rather than
        // mapped to null.
        if (application != null) {
            map.put(ViewModelKeys.APPLICATION_KEY, application);
        }
        map.put(ExecutorHolder.FRAGMENT_KEY, this.fragment);
        map.put(ExecutorHolder.OWNER_KEY, this);
        if (fragment.getArguments() != null) {
            map.put(ExecutorHolder.ARGS_KEY, fragment.getArguments());
        }
        return extras;
    }

    @Override
    public final Subscriber getLifecycle() {
        ensureInitialized();
        return lifecycleRegistry;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        ensureInitialized();
        return savedStateController.registry;
    }

    @Override
    public final ResourceRegistry getViewModelStore() {
        ensureInitialized();
        return viewModelStore;
    }
}
