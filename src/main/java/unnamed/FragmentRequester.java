/*
 * FragmentOwner implementation that only holds the fragment passed to its constructor.
 */
package unnamed;

public final class FragmentRequester implements FragmentOwner {
    public final androidx.fragment.app.x fragment;

    public FragmentRequester(androidx.fragment.app.x xVar) {
        this.fragment = xVar;
    }
}
