/*
 * Holds typed references to the views of the activity_dashboard_guide layout. inflate creates the
 * layout and hands its root to bind, which looks up four child views by id and builds the binding
 * only when all of them are found, reporting the first missing id through Checks.fail otherwise.
 * rootDashboardGuide is not looked up: it is the root view itself, so it and getRoot return the
 * same object.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.card.MaterialCardView;

import unnamed.ResultUtils2;
import unnamed.Checks;

public final class ActivityDashboardGuideBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView btnBackGuide;
    public final MaterialCardView cardManualPdf;
    public final LinearLayout layoutGuideHeader;
    /**
     * The same object as rootView, because bind passes the root for both.
     */
    public final LinearLayout rootDashboardGuide;
    public final NestedScrollView scrollGuide;

    private ActivityDashboardGuideBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView btnBackGuide,
            @NonNull MaterialCardView cardManualPdf,
            @NonNull LinearLayout layoutGuideHeader,
            @NonNull LinearLayout rootDashboardGuide,
            @NonNull NestedScrollView scrollGuide) {
        this.rootView = rootView;
        this.btnBackGuide = btnBackGuide;
        this.cardManualPdf = cardManualPdf;
        this.layoutGuideHeader = layoutGuideHeader;
        this.rootDashboardGuide = rootDashboardGuide;
        this.scrollGuide = scrollGuide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDashboardGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDashboardGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only layout params, and attaching is done by hand afterwards;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_dashboard_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDashboardGuideBinding bind(@NonNull View view) {
        int id = R.id.btnBackGuide;
        ImageView btnBackGuide = ResultUtils2.findChildViewById(id, view);
        if (btnBackGuide != null) {
            id = R.id.cardManualPdf;
            MaterialCardView cardManualPdf = ResultUtils2.findChildViewById(id, view);
            if (cardManualPdf != null) {
                id = R.id.layoutGuideHeader;
                LinearLayout layoutGuideHeader = ResultUtils2.findChildViewById(id, view);
                if (layoutGuideHeader != null) {
                    // The root is reused without a lookup, so no id is tried for it and a failure
                    // message never names it; the cast throws if the layout root is not a
                    // LinearLayout.
                    LinearLayout rootDashboardGuide = (LinearLayout) view;
                    id = R.id.scrollGuide;
                    NestedScrollView scrollGuide = ResultUtils2.findChildViewById(id, view);
                    if (scrollGuide != null) {
                        return new ActivityDashboardGuideBinding((LinearLayout) view, btnBackGuide, cardManualPdf, layoutGuideHeader, rootDashboardGuide, scrollGuide);
                    }
                }
            }
        }
        // id holds the first missing view's id, e.g. R.id.scrollGuide when only that lookup
        // failed; the null return is reached only if Checks.fail returns.
        Checks.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
