package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * Receives the pager together with the adapter it had before and the new one.
 */
public interface AdapterChangeListener {
    void onAdapterChanged(ViewPager viewPager, oq0 oldAdapter, oq0 newAdapter);
}
