/*
 * Gives the native search screen typed access to the views of activity_native_search: the query
 * field and its buttons, section toggle, history and result lists, a custom scroll track and the
 * active-navigation banner. The inflate methods build the tree and pass its root to bind, which
 * looks up 29 required views by id in a fixed order, stopping at the first absent one and
 * returning whatever missingId gives back. One entry, layoutSearchSkeleton, is not kept as a view
 * but wrapped by LayoutSearchSkeletonBinding.bind, so the fields hold that nested binding beside
 * 28 plain views. The private constructor runs only after every lookup succeeds.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.fensalin.app.ui.IsolatedNestedRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

/**
 * Binding View Binding para activity_native_search.xml.
 */
public final class ActivityNativeSearchBinding {

    /**
     * The view bind received, cast to LinearLayout at the constructor call, so the layout's
     * top-level element must be a LinearLayout or that cast throws ClassCastException.
     */
    private final LinearLayout rootView;

    /**
     * Public and final, each assigned once in the constructor. Field types mirror the casts in
     * bind; a view whose type changes in the layout needs its field, constructor parameter and
     * cast updated together.
     */
    public final MaterialButton btnAddCustomPlace;
    public final ImageView btnBackNativeSearch;
    public final ImageButton btnClearSearch;
    public final MaterialButton btnClearSearchHistory;
    public final ImageView btnNavDashboardGuide;
    public final ImageButton btnPickOnMap;
    public final MaterialButton btnTabHistory;
    public final MaterialButton btnTabRecorded;
    public final MaterialCardView cardActiveNavBanner;
    public final MaterialCardView cardRecordNewRoute;
    public final MaterialCardView cardSearchBar;
    public final LinearLayout containerHistory;
    public final LinearLayout containerRecordedRoutes;
    public final LinearLayout containerSavedShortcuts;
    public final EditText etSearchQuery;
    public final LinearLayout layoutNativeSearchHeader;
    public final LinearLayout layoutRecentSearchHeader;
    public final MaterialCardView layoutRecentSearchUnderBar;
    public final FrameLayout layoutSearchHistoryContainer;
    public final FrameLayout layoutSearchHistoryScrollTrack;
    /**
     * Holds a binding object rather than a view: bind finds the view with id layoutSearchSkeleton
     * and passes it to LayoutSearchSkeletonBinding.bind, storing what that call returns.
     */
    public final LayoutSearchSkeletonBinding layoutSearchSkeleton;
    /**
     * Typed as the app's own IsolatedNestedRecyclerView, so the view with this id must be of that
     * class (or a subclass) for the cast in bind to succeed.
     */
    public final IsolatedNestedRecyclerView rvSearchHistory;
    public final RecyclerView rvSearchResults;
    public final NestedScrollView scrollNativeSearch;
    public final ProgressBar searchProgress;
    public final MaterialButtonToggleGroup toggleGroupSections;
    public final TextView tvActiveNavBannerSubtitle;
    public final TextView tvActiveNavBannerTitle;
    /**
     * Kept as a plain View, so bind applies no cast and any view type with this id is accepted.
     */
    public final View viewSearchHistoryScrollThumb;

    /**
     * Private, so only bind creates instances, passing arguments in exactly this order. Many
     * parameters share a type (six MaterialButton, six LinearLayout including the root), so a swap
     * still compiles; new entries must go at matching positions here, in the assignments and in
     * the call in bind.
     */
    private ActivityNativeSearchBinding(
            LinearLayout rootView,
            MaterialButton btnAddCustomPlace,
            ImageView btnBackNativeSearch,
            ImageButton btnClearSearch,
            MaterialButton btnClearSearchHistory,
            ImageView btnNavDashboardGuide,
            ImageButton btnPickOnMap,
            MaterialButton btnTabHistory,
            MaterialButton btnTabRecorded,
            MaterialCardView cardActiveNavBanner,
            MaterialCardView cardRecordNewRoute,
            MaterialCardView cardSearchBar,
            LinearLayout containerHistory,
            LinearLayout containerRecordedRoutes,
            LinearLayout containerSavedShortcuts,
            EditText etSearchQuery,
            LinearLayout layoutNativeSearchHeader,
            LinearLayout layoutRecentSearchHeader,
            MaterialCardView layoutRecentSearchUnderBar,
            FrameLayout layoutSearchHistoryContainer,
            FrameLayout layoutSearchHistoryScrollTrack,
            LayoutSearchSkeletonBinding layoutSearchSkeleton,
            IsolatedNestedRecyclerView rvSearchHistory,
            RecyclerView rvSearchResults,
            NestedScrollView scrollNativeSearch,
            ProgressBar searchProgress,
            MaterialButtonToggleGroup toggleGroupSections,
            TextView tvActiveNavBannerSubtitle,
            TextView tvActiveNavBannerTitle,
            View viewSearchHistoryScrollThumb
    ) {
        this.rootView = rootView;
        this.btnAddCustomPlace = btnAddCustomPlace;
        this.btnBackNativeSearch = btnBackNativeSearch;
        this.btnClearSearch = btnClearSearch;
        this.btnClearSearchHistory = btnClearSearchHistory;
        this.btnNavDashboardGuide = btnNavDashboardGuide;
        this.btnPickOnMap = btnPickOnMap;
        this.btnTabHistory = btnTabHistory;
        this.btnTabRecorded = btnTabRecorded;
        this.cardActiveNavBanner = cardActiveNavBanner;
        this.cardRecordNewRoute = cardRecordNewRoute;
        this.cardSearchBar = cardSearchBar;
        this.containerHistory = containerHistory;
        this.containerRecordedRoutes = containerRecordedRoutes;
        this.containerSavedShortcuts = containerSavedShortcuts;
        this.etSearchQuery = etSearchQuery;
        this.layoutNativeSearchHeader = layoutNativeSearchHeader;
        this.layoutRecentSearchHeader = layoutRecentSearchHeader;
        this.layoutRecentSearchUnderBar = layoutRecentSearchUnderBar;
        this.layoutSearchHistoryContainer = layoutSearchHistoryContainer;
        this.layoutSearchHistoryScrollTrack = layoutSearchHistoryScrollTrack;
        this.layoutSearchSkeleton = layoutSearchSkeleton;
        this.rvSearchHistory = rvSearchHistory;
        this.rvSearchResults = rvSearchResults;
        this.scrollNativeSearch = scrollNativeSearch;
        this.searchProgress = searchProgress;
        this.toggleGroupSections = toggleGroupSections;
        this.tvActiveNavBannerSubtitle = tvActiveNavBannerSubtitle;
        this.tvActiveNavBannerTitle = tvActiveNavBannerTitle;
        this.viewSearchHistoryScrollThumb = viewSearchHistoryScrollThumb;
    }

    /**
     * Returns the same view passed to bind; every field is found beneath it, so this is the view
     * to put on screen.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent to resolve the root's layout parameters against.
     */
    public static ActivityNativeSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, since parent.addView is then called on
     * it.
     */
    public static ActivityNativeSearchBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Passes false for attachToRoot even when attaching, so the inflater returns the layout's
        // root instead of parent while still using parent to build layout parameters; bind needs
        // that root.
        View root = inflater.inflate(R.layout.activity_native_search, parent, false);
        if (attachToParent) {
            // The view is added to parent before bind runs, so it stays attached even when bind
            // then finds an id missing.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Usable on a view inflated elsewhere. Each lookup sets id, finds the child under rootView,
     * casts it to the field type and returns missingId's result if nothing was found; a view with
     * the right id but another type makes the cast throw ClassCastException.
     */
    public static ActivityNativeSearchBinding bind(View rootView) {
        // Reassigned before every lookup so that missingId gets the id of the lookup that failed,
        // not an earlier one.
        int id;

        // Example: if etSearchQuery were absent, the 14 lookups before it succeed, the fifteenth
        // returns null and bind stops there, so only that first missing id is reported.
        id = R.id.btnAddCustomPlace;
        MaterialButton btnAddCustomPlace = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnAddCustomPlace == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnBackNativeSearch;
        ImageView btnBackNativeSearch = (ImageView) ResultUtils2.findChildViewById(id, rootView);
        if (btnBackNativeSearch == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnClearSearch;
        ImageButton btnClearSearch = (ImageButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnClearSearch == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnClearSearchHistory;
        MaterialButton btnClearSearchHistory = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnClearSearchHistory == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnNavDashboardGuide;
        ImageView btnNavDashboardGuide = (ImageView) ResultUtils2.findChildViewById(id, rootView);
        if (btnNavDashboardGuide == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnPickOnMap;
        ImageButton btnPickOnMap = (ImageButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnPickOnMap == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnTabHistory;
        MaterialButton btnTabHistory = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnTabHistory == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnTabRecorded;
        MaterialButton btnTabRecorded = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnTabRecorded == null) {
            return missingId(rootView, id);
        }

        id = R.id.cardActiveNavBanner;
        MaterialCardView cardActiveNavBanner = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
        if (cardActiveNavBanner == null) {
            return missingId(rootView, id);
        }

        id = R.id.cardRecordNewRoute;
        MaterialCardView cardRecordNewRoute = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
        if (cardRecordNewRoute == null) {
            return missingId(rootView, id);
        }

        id = R.id.cardSearchBar;
        MaterialCardView cardSearchBar = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
        if (cardSearchBar == null) {
            return missingId(rootView, id);
        }

        id = R.id.containerHistory;
        LinearLayout containerHistory = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
        if (containerHistory == null) {
            return missingId(rootView, id);
        }

        id = R.id.containerRecordedRoutes;
        LinearLayout containerRecordedRoutes = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
        if (containerRecordedRoutes == null) {
            return missingId(rootView, id);
        }

        id = R.id.containerSavedShortcuts;
        LinearLayout containerSavedShortcuts = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
        if (containerSavedShortcuts == null) {
            return missingId(rootView, id);
        }

        id = R.id.etSearchQuery;
        EditText etSearchQuery = (EditText) ResultUtils2.findChildViewById(id, rootView);
        if (etSearchQuery == null) {
            return missingId(rootView, id);
        }

        id = R.id.layoutNativeSearchHeader;
        LinearLayout layoutNativeSearchHeader = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
        if (layoutNativeSearchHeader == null) {
            return missingId(rootView, id);
        }

        id = R.id.layoutRecentSearchHeader;
        LinearLayout layoutRecentSearchHeader = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
        if (layoutRecentSearchHeader == null) {
            return missingId(rootView, id);
        }

        id = R.id.layoutRecentSearchUnderBar;
        MaterialCardView layoutRecentSearchUnderBar = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
        if (layoutRecentSearchUnderBar == null) {
            return missingId(rootView, id);
        }

        id = R.id.layoutSearchHistoryContainer;
        FrameLayout layoutSearchHistoryContainer = (FrameLayout) ResultUtils2.findChildViewById(id, rootView);
        if (layoutSearchHistoryContainer == null) {
            return missingId(rootView, id);
        }

        id = R.id.layoutSearchHistoryScrollTrack;
        FrameLayout layoutSearchHistoryScrollTrack = (FrameLayout) ResultUtils2.findChildViewById(id, rootView);
        if (layoutSearchHistoryScrollTrack == null) {
            return missingId(rootView, id);
        }

        // The skeleton view is found like the others but left uncast, because it is handed on to a
        // nested binding instead of stored.
        id = R.id.layoutSearchSkeleton;
        View layoutSearchSkeleton = ResultUtils2.findChildViewById(id, rootView);
        if (layoutSearchSkeleton == null) {
            return missingId(rootView, id);
        }
        // Runs only after the null check, so the nested bind always receives a found view; its
        // result is stored as is, and any failure inside it happens before the lookups after it
        // run.
        LayoutSearchSkeletonBinding bindingLayoutSearchSkeleton =
                LayoutSearchSkeletonBinding.bind(layoutSearchSkeleton);

        id = R.id.rvSearchHistory;
        // Cast to the app's own class, so a plain RecyclerView under this id fails here with
        // ClassCastException rather than reaching the null check.
        IsolatedNestedRecyclerView rvSearchHistory = (IsolatedNestedRecyclerView) ResultUtils2.findChildViewById(id, rootView);
        if (rvSearchHistory == null) {
            return missingId(rootView, id);
        }

        id = R.id.rvSearchResults;
        RecyclerView rvSearchResults = (RecyclerView) ResultUtils2.findChildViewById(id, rootView);
        if (rvSearchResults == null) {
            return missingId(rootView, id);
        }

        id = R.id.scrollNativeSearch;
        NestedScrollView scrollNativeSearch = (NestedScrollView) ResultUtils2.findChildViewById(id, rootView);
        if (scrollNativeSearch == null) {
            return missingId(rootView, id);
        }

        id = R.id.searchProgress;
        ProgressBar searchProgress = (ProgressBar) ResultUtils2.findChildViewById(id, rootView);
        if (searchProgress == null) {
            return missingId(rootView, id);
        }

        id = R.id.toggleGroupSections;
        MaterialButtonToggleGroup toggleGroupSections = (MaterialButtonToggleGroup) ResultUtils2.findChildViewById(id, rootView);
        if (toggleGroupSections == null) {
            return missingId(rootView, id);
        }

        id = R.id.tvActiveNavBannerSubtitle;
        TextView tvActiveNavBannerSubtitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
        if (tvActiveNavBannerSubtitle == null) {
            return missingId(rootView, id);
        }

        id = R.id.tvActiveNavBannerTitle;
        TextView tvActiveNavBannerTitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
        if (tvActiveNavBannerTitle == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewSearchHistoryScrollThumb;
        // No cast is needed because the field is typed View; only a missing id stops this step.
        View viewSearchHistoryScrollThumb = ResultUtils2.findChildViewById(id, rootView);
        if (viewSearchHistoryScrollThumb == null) {
            return missingId(rootView, id);
        }

        // Reached only after all 29 lookups succeed; arguments follow the constructor's order,
        // with the nested skeleton binding passed where the skeleton view would otherwise go.
        return new ActivityNativeSearchBinding(
                (LinearLayout) rootView,
                btnAddCustomPlace, btnBackNativeSearch, btnClearSearch, btnClearSearchHistory,
                btnNavDashboardGuide, btnPickOnMap, btnTabHistory, btnTabRecorded,
                cardActiveNavBanner, cardRecordNewRoute, cardSearchBar, containerHistory,
                containerRecordedRoutes, containerSavedShortcuts, etSearchQuery,
                layoutNativeSearchHeader, layoutRecentSearchHeader, layoutRecentSearchUnderBar,
                layoutSearchHistoryContainer, layoutSearchHistoryScrollTrack,
                bindingLayoutSearchSkeleton, rvSearchHistory, rvSearchResults,
                scrollNativeSearch, searchProgress, toggleGroupSections,
                tvActiveNavBannerSubtitle, tvActiveNavBannerTitle, viewSearchHistoryScrollThumb
        );
    }

    /**
     * The message uses getResourceName, which returns the id as package:type/entry; a missing
     * searchProgress yields "Missing required view with ID: com.fensalin.app:id/searchProgress".
     */
    private static ActivityNativeSearchBinding missingId(View rootView, int id) {
        Checks.fail("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        // Reached only if Checks.fail returns normally; bind then passes this null to its caller
        // in place of a binding.
        return null;
    }
}
