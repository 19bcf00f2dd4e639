/*
 * Resolves views through the container lookup whenever that lookup has a view, and otherwise asks
 * the fragment directly. hasView is true when either of the two reports a view.
 */
package unnamed;

import android.view.View;

public final class FragmentViewFinder extends ViewLookup {
    public final androidx.fragment.app.i fragment;
    public final ViewLookup container;

    public FragmentViewFinder(androidx.fragment.app.i fragment, ViewLookup container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public final View findView(int id) {
        ViewLookup container = this.container;
        if(container.hasView()) {
            return container.findView(id);
        }
        return this.fragment.onFindViewById(id);
    }

    @Override
    public final boolean hasView() {
        return this.container.hasView() || this.fragment.onHasView();
    }
}
