/*
 * Refreshes search UI on an activity whenever a view gains or loses focus. The map activity
 * refreshes its search button, shows search history on gaining focus, and on losing focus closes
 * its search panels only if the history list is showing. The search activity refreshes its recent
 * searches whatever the focus state.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

/**
 * One listener class serves two targets chosen by kind: 1 for the map activity, and any other
 * value for the search activity.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    /**
     * The target must be the activity type that matches kind, or the cast in onFocusChange throws
     * ClassCastException.
     */
    public FocusChangeListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean focused) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 1:
                NativeMapActivity mapActivity = (NativeMapActivity) obj;
                // Runs on both gaining and losing focus, before the focus state is checked.
                mapActivity.updateSearchButton();
                if (focused) {
                    mapActivity.updateSearchHistoryVisibility();
                    return;
                }
                ActivityNativeMapBinding activityNativeMapBinding = mapActivity.binding;
                // Panels are hidden only while the history list is visible, so losing focus with
                // the list already hidden changes nothing else.
                if (activityNativeMapBinding.rvMapSearchHistory.getVisibility() == View.VISIBLE) {
                    mapActivity.hideSearchPanels();
                    return;
                }
                return;
            default:
                NativeSearchActivity searchActivity = (NativeSearchActivity) obj;
                // The focused flag is ignored here, so gaining and losing focus trigger the same
                // refresh.
                searchActivity.updateRecentSearches();
                return;
        }
    }
}
