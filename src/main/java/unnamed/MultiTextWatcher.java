/*
 * One TextWatcher serves five screens: kind picks the branch to run and target is the screen it
 * acts on. Kinds 0, 1, 3 and 4 act in afterTextChanged, kind 2 acts in onTextChanged, and
 * beforeTextChanged never acts. The search branches (kinds 2, 3 and 4) trim the text and cancel
 * the job stored on the target. They then either reset the views or launch a new coroutine, whose
 * job is stored back on that target, so each edit supersedes the previous search. Kinds 0 to 3
 * null-check the screen's binding before each use and throw if it is unset, so those screens must
 * create their binding before any edit arrives.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.SearchView;

import com.fensalin.app.R;
import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.databinding.ActivityAuthBinding;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.databinding.ActivityNativeSearchBinding;
import com.fensalin.app.ui.DevicePickerBottomSheet;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

public final class MultiTextWatcher implements TextWatcher {
    /**
     * Fixed at construction; the same value picks the case in both afterTextChanged and
     * onTextChanged.
     */
    public final int kind;
    /**
     * Held as Object and cast to the type that kind implies on every callback, so the cast is
     * re-done on each keystroke.
     */
    public final Object target;

    /**
     * The target must match the kind: 0 AuthActivity, 1 DevicePickerBottomSheet, 2 NativeMapActivity, 3
     * NativeSearchActivity and 4 SearchAlongRouteSheet; any other value does nothing. A mismatch
     * throws ClassCastException on the first edit.
     */
    public MultiTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void noopChangeA(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void noopChangeB(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void noopChangeC(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void noopChangeD(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void noopChangeE(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void noopChangeF(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void noopChangeG(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void noopChangeH(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void noopChangeI(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void noopChangeJ(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void noopEditableA(Editable editable) {
    }

    private final void noopEditableB(Editable editable) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Object object = this.target;
        switch (this.kind) {
            // Nickname field: this case only ever clears errors, and only the two errors it can
            // recognise. Any other error on the layout is left as it is.
            case 0: {
                AuthActivity auth = (AuthActivity) object;
                // A null Editable becomes empty text, so the checks below still run.
                String rawInput = editable != null ? editable.toString() : null;
                if (rawInput == null) {
                    rawInput = "";
                }
                // Errors are matched by value against these freshly loaded strings, so only errors
                // that were set from the same resources will match.
                String errorRequired = auth.getString(R.string.auth_error_nickname_required);
                String str = errorRequired;
                String errorMax = auth.getString(R.string.auth_error_max_chars);
                String str2 = errorMax;
                // The required error goes away as soon as the text has any non-space character,
                // e.g. "a". Text made only of spaces, such as "   ", keeps it.
                if (!StringsKt.isBlank(rawInput)) {
                    ActivityAuthBinding activityAuthBinding = auth.binding;
                    if (activityAuthBinding == null) {
                        // If throwUninitialized ever returns, throw null still ends this branch
                        // with a NullPointerException, so the code below never runs with a null
                        // binding.
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    if (Intrinsics.areEqual(activityAuthBinding.layoutOnboardingNickname.getError(), str)) {
                        ActivityAuthBinding activityAuthBinding2 = auth.binding;
                        if (activityAuthBinding2 == null) {
                            BikerHelpersKt.throwUninitialized("binding");
                            throw null;
                        }
                        activityAuthBinding2.layoutOnboardingNickname.setError(null);
                        ActivityAuthBinding activityAuthBinding3 = auth.binding;
                        if (activityAuthBinding3 == null) {
                            BikerHelpersKt.throwUninitialized("binding");
                            throw null;
                        }
                        activityAuthBinding3.layoutOnboardingNickname.setErrorEnabled(false);
                    }
                }
                // Clearing the length error needs fewer than 10 characters of untrimmed text, so
                // spaces count toward the length. For example, 9 characters go on to the check
                // below, while 10 return here with the error still shown.
                if (rawInput.length() >= 10) {
                    return;
                }
                ActivityAuthBinding activityAuthBinding4 = auth.binding;
                if (activityAuthBinding4 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                // The max-chars error is cleared only if it is the error currently shown; any
                // other error on the field is kept.
                if (!Intrinsics.areEqual(activityAuthBinding4.layoutOnboardingNickname.getError(), str2)) {
                    return;
                }
                ActivityAuthBinding activityAuthBinding5 = auth.binding;
                if (activityAuthBinding5 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                activityAuthBinding5.layoutOnboardingNickname.setError(null);
                ActivityAuthBinding activityAuthBinding6 = auth.binding;
                if (activityAuthBinding6 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                activityAuthBinding6.layoutOnboardingNickname.setErrorEnabled(false);
                return;
            }
            // Device picker: the trimmed text is stored as the adapter's query before applyFilter
            // is called, so the filter runs with the new value in place. For example, " bike " is
            // stored as "bike".
            case 1: {
                DiscoveredBikeAdapter adapter = ((DevicePickerBottomSheet) object).getViewModel();
                String raw = editable != null ? editable.toString() : null;
                if (raw == null) {
                    raw = "";
                }
                adapter.query = StringsKt.trim((CharSequence) raw).toString();
                adapter.applyFilter();
                return;
            }
            // Kind 2 reacts in onTextChanged, so nothing happens here.
            case 2:
                return;
            case 3: {
                // Search screen: trims the text, cancels the earlier search, updates the buttons,
                // then either starts a search or resets the result views.
                NativeSearchActivity nativeSearchActivity = (NativeSearchActivity) object;
                String text;
                String trimmed = (editable == null || (text = editable.toString()) == null) ? null : StringsKt.trim((CharSequence) text).toString();
                String query = trimmed != null ? trimmed : "";
                // The stored job is cancelled before anything else. Each launch below replaces it,
                // so at most one search started by this watcher is live at a time.
                Job job = nativeSearchActivity.pendingTask;
                if (job != null) {
                    job.cancel((java.util.concurrent.CancellationException) null);
                }
                // z looks at the untrimmed text. With "   ", z is false, so the clear button
                // shows, yet query is "" and the empty branch below runs.
                boolean z = editable == null || editable.length() == 0;
                ActivityNativeSearchBinding activityNativeSearchBinding = nativeSearchActivity.binding;
                if (activityNativeSearchBinding == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                // The clear and pick-on-map buttons are always opposite.
                activityNativeSearchBinding.btnClearSearch.setVisibility(z ? View.GONE : View.VISIBLE);
                ActivityNativeSearchBinding activityNativeSearchBinding2 = nativeSearchActivity.binding;
                if (activityNativeSearchBinding2 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                activityNativeSearchBinding2.btnPickOnMap.setVisibility(z ? View.VISIBLE : View.GONE);
                // Recent searches are hidden for any non-empty trimmed query. They are not shown
                // again here; the empty case is left to onQueryCleared.
                if (query.length() > 0) {
                    ActivityNativeSearchBinding activityNativeSearchBinding3 = nativeSearchActivity.binding;
                    if (activityNativeSearchBinding3 == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    activityNativeSearchBinding3.layoutRecentSearchUnderBar.setVisibility(View.GONE);
                }
                // Two trimmed characters start a search: " ab " searches for "ab", while "a" takes
                // the else branch.
                if (query.length() >= 2) {
                    ActivityNativeSearchBinding activityNativeSearchBinding4 = nativeSearchActivity.binding;
                    if (activityNativeSearchBinding4 == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    activityNativeSearchBinding4.searchProgress.setVisibility(View.VISIBLE);
                    ActivityNativeSearchBinding activityNativeSearchBinding5 = nativeSearchActivity.binding;
                    if (activityNativeSearchBinding5 == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    activityNativeSearchBinding5.layoutSearchSkeleton.getRoot().setVisibility(View.VISIBLE);
                    // Pulsing skeleton while results load
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.35f, 0.95f);
                    // Fades over 650 ms, then reverses (repeat mode 2) with no end (-1), until the
                    // short-query branch calls clearAnimation.
                    alphaAnimation.setDuration(650L);
                    alphaAnimation.setRepeatMode(2);
                    alphaAnimation.setRepeatCount(-1);
                    ActivityNativeSearchBinding b = nativeSearchActivity.binding;
                    if (b == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    b.layoutSearchSkeleton.getRoot().startAnimation(alphaAnimation);
                    ActivityNativeSearchBinding activityNativeSearchBinding6 = nativeSearchActivity.binding;
                    if (activityNativeSearchBinding6 == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    // Old results are hidden while the new query loads.
                    activityNativeSearchBinding6.rvSearchResults.setVisibility(View.GONE);
                    // The lambda captures this edit's trimmed query. The returned job is kept in
                    // pendingTask so the next edit can cancel it.
                    nativeSearchActivity.pendingTask = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(nativeSearchActivity), null, null,
                            (scope, continuation) -> new SearchLoader(nativeSearchActivity, query).loadSilently((Continuation) continuation), 3);
                    return;
                } else {
                    // Under two characters, the progress bar, the skeleton and its animation, and
                    // the results are all hidden, so a search cancelled above leaves no loading
                    // state on screen.
                    ActivityNativeSearchBinding activityNativeSearchBinding7 = nativeSearchActivity.binding;
                    if (activityNativeSearchBinding7 == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    activityNativeSearchBinding7.searchProgress.setVisibility(View.GONE);
                    ActivityNativeSearchBinding b2 = nativeSearchActivity.binding;
                    if (b2 == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    b2.layoutSearchSkeleton.getRoot().clearAnimation();
                    ActivityNativeSearchBinding activityNativeSearchBinding9 = nativeSearchActivity.binding;
                    if (activityNativeSearchBinding9 == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    activityNativeSearchBinding9.layoutSearchSkeleton.getRoot().setVisibility(View.GONE);
                    ActivityNativeSearchBinding activityNativeSearchBinding10 = nativeSearchActivity.binding;
                    if (activityNativeSearchBinding10 == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    activityNativeSearchBinding10.rvSearchResults.setVisibility(View.GONE);
                    // onQueryCleared runs only for an empty trimmed query. A single character such
                    // as "a" just leaves everything hidden.
                    if (query.length() == 0) {
                        nativeSearchActivity.onQueryCleared();
                        return;
                    }
                    return;
                }
            }
            case 4: {
                // Route sheet: same cancel-then-relaunch pattern as kind 3, but the sheet's own
                // methods handle the loading and suggestion views, and its binding is used without
                // a null check.
                SearchAlongRouteSheet sheet = (SearchAlongRouteSheet) object;
                String text;
                String trimmed = (editable == null || (text = editable.toString()) == null) ? null : StringsKt.trim((CharSequence) text).toString();
                String query = trimmed != null ? trimmed : "";
                Job currentJob = sheet.searchJob;
                if (currentJob != null) {
                    currentJob.cancel((java.util.concurrent.CancellationException) null);
                }
                // Below two trimmed characters, the loading state and old results are removed and
                // the section title is hidden.
                if (query.length() < 2) {
                    sheet.hideLoadingState();
                    sheet.binding.containerSearchResults.removeAllViews();
                    sheet.binding.tvSectionTitle.setVisibility(View.GONE);
                    // Suggestions are refreshed only when selectedCategory is blank. With a
                    // category chosen, the emptied list stays as it is.
                    if (StringsKt.isBlank(sheet.selectedCategory)) {
                        sheet.refreshSuggestions();
                        return;
                    }
                    return;
                }
                // Suggestion sections are hidden and the skeleton is shown before the delayed
                // search starts, so the sheet shows loading at once.
                sheet.hideSuggestionSections();
                sheet.showSkeleton();
                // Uses the scope from ActivityGuard.scopeOf, not lifecycleScopeOf as kinds 2 and 3
                // do. The job is kept in searchJob so the next edit cancels it.
                sheet.searchJob = CoroutineLauncher.launch(ActivityGuard.scopeOf(sheet), null, null, new DelayedSyncCoroutine(sheet, query, null, 0), 3);
                return;
            }
            // Any other kind value is ignored instead of failing.
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Only kind 2 acts here. It reads the new text from charSequence, not from an Editable.
        boolean z;
        Object object = this.target;
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            case 2: {
                NativeMapActivity nativeMapActivity = (NativeMapActivity) object;
                // Typing counts as a destination search only when the activity has no waypoints
                // and the destination field has focus. Otherwise it falls through to hiding the
                // panels at the end.
                if (!nativeMapActivity.hasWaypoints) {
                    ActivityNativeMapBinding mapBinding = nativeMapActivity.binding;
                    if (mapBinding == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    if (mapBinding.etSearchDestination.hasFocus()) {
                        // When canSearchArea is set, the area POI search is reset on every
                        // keystroke, before the text is examined.
                        if (nativeMapActivity.canSearchArea) {
                            nativeMapActivity.resetPoiSearch();
                        }
                        String text;
                        String trimmed = (charSequence == null || (text = charSequence.toString()) == null) ? null : StringsKt.trim((CharSequence) text).toString();
                        String query = trimmed != null ? trimmed : "";
                        // The pending search is cancelled even if the new text is blank, so
                        // clearing the field also stops the last lookup.
                        Job job = nativeMapActivity.routeCalcJob;
                        if (job != null) {
                            job.cancel((java.util.concurrent.CancellationException) null);
                        }
                        // The placeholder shown while the address is resolved is not a query
                        if (StringsKt.isBlank(query) || query.equalsIgnoreCase("Obteniendo direcci\u00f3n...")) {
                            // For blank or placeholder text, search history is shown if the field
                            // still has focus; otherwise the panels are hidden.
                            nativeMapActivity.updateSearchButton();
                            ActivityNativeMapBinding focusBinding = nativeMapActivity.binding;
                            if (focusBinding == null) {
                                BikerHelpersKt.throwUninitialized("binding");
                                throw null;
                            }
                            if (focusBinding.etSearchDestination.hasFocus()) {
                                nativeMapActivity.updateSearchHistoryVisibility();
                                return;
                            } else {
                                nativeMapActivity.hideSearchPanels();
                                return;
                            }
                        }
                        nativeMapActivity.updateSearchButton();
                        // z is true when any route exists or activeRoute3 is set. Together with
                        // isNavigating, it stops new searches while a route is shown or navigation
                        // runs.
                        if (!nativeMapActivity.routes.isEmpty()) {
                            z = true;
                        } else {
                            z = nativeMapActivity.activeRoute3 != null;
                        }
                        boolean isNavActive = z || nativeMapActivity.isNavigating;
                        // A query of two or more characters searches only when no route or
                        // navigation is active. Otherwise it reaches the final else and nothing
                        // more changes.
                        if (query.length() >= 2 && !isNavActive) {
                            ActivityNativeMapBinding historyBinding = nativeMapActivity.binding;
                            if (historyBinding == null) {
                                BikerHelpersKt.throwUninitialized("binding");
                                throw null;
                            }
                            // The history list, its container and its clear button are hidden so
                            // the loading state takes their place.
                            historyBinding.rvMapSearchHistory.setVisibility(View.GONE);
                            ActivityNativeMapBinding containerBinding = nativeMapActivity.binding;
                            if (containerBinding == null) {
                                BikerHelpersKt.throwUninitialized("binding");
                                throw null;
                            }
                            containerBinding.layoutMapSearchHistoryContainer.setVisibility(View.GONE);
                            ActivityNativeMapBinding clearBinding = nativeMapActivity.binding;
                            if (clearBinding == null) {
                                BikerHelpersKt.throwUninitialized("binding");
                                throw null;
                            }
                            clearBinding.btnClearMapSearchHistory.setVisibility(View.GONE);
                            NativeMapActivity.showMapSearchLoading(nativeMapActivity);
                            nativeMapActivity.setSearchLoading(true);
                            // The new job replaces routeCalcJob, so the next keystroke cancels
                            // this search before starting another.
                            DebouncedMapSearch search = new DebouncedMapSearch(nativeMapActivity, query, 1);
                            nativeMapActivity.routeCalcJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(nativeMapActivity), null, null, (scope, continuation) -> search.run((Continuation) continuation), 3);
                            return;
                        } else if (query.length() < 2) {
                            if (query.length() == 0) {
                                nativeMapActivity.updateSearchHistoryVisibility();
                                return;
                            } else {
                                nativeMapActivity.hideSearchPanels();
                                return;
                            }
                        } else {
                            // Reached when the query has two or more characters but a route or
                            // navigation is active. The search button was already updated above.
                            return;
                        }
                    }
                }
                // No waypoints were blocking, or the field had no focus: the panels are hidden and
                // the search button is refreshed.
                nativeMapActivity.hideSearchPanels();
                nativeMapActivity.updateSearchButton();
                return;
            }
            case 3:
                return;
            case 4:
                return;
            default: {
                return;
            }
        }
    }
}
