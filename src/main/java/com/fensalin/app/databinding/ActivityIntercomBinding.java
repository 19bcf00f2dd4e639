/*
 * Holds typed references to the views of the activity_intercom layout so the intercom screen can
 * reach its buttons, cards, status texts and role toggle without repeated lookups. Both inflate
 * methods build the tree from R.layout.activity_intercom and pass its root to bind, which looks up
 * 26 required child views by id in a fixed order and stops at the first one that is absent. Only
 * when every lookup succeeds does bind call the private constructor, so a returned binding has
 * every field set. When an id is absent, missingId calls Checks.fail with that id's resource name,
 * and bind returns missingId's result, which is null once Checks.fail returns.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

/**
 * Binding View Binding para activity_intercom.xml.
 */
public final class ActivityIntercomBinding {

    /**
     * The view bind received, stored as a LinearLayout; the cast happens in bind only after every
     * child lookup has succeeded, so the layout's top-level element must be a LinearLayout or that
     * cast throws ClassCastException.
     */
    private final LinearLayout rootView;

    /**
     * Public and final so callers read views straight off the binding; each is set once in the
     * constructor and never reassigned. Each field type matches a cast in bind, so changing a
     * view's type in the layout means changing the field, the constructor parameter and the cast
     * together.
     */
    public final ImageView btnBack;
    public final MaterialButton btnCancelConnection;
    public final MaterialButton btnDisconnect;
    public final ImageView btnIntercomManual;
    public final MaterialButton btnMute;
    public final MaterialButton btnRoleClient;
    public final MaterialButton btnRoleOwner;
    public final MaterialButton btnStartIntercom;
    public final MaterialCardView cardHowItWorks;
    public final MaterialCardView cardRoleSelector;
    public final MaterialCardView cardStatusHero;
    public final FrameLayout containerStatusIcon;
    public final ImageView ivBtIndicator;
    public final ImageView ivChevronHowItWorks;
    public final ImageView ivStatusIcon;
    public final LinearLayout layoutBtStatus;
    public final LinearLayout layoutHeader;
    public final LinearLayout layoutHowItWorksContent;
    public final LinearLayout layoutHowItWorksHeader;
    public final LinearLayout layoutInCallControls;
    public final NestedScrollView scrollIntercom;
    public final MaterialButtonToggleGroup toggleGroupRole;
    public final TextView tvBtStatus;
    public final TextView tvRoleDescription;
    public final TextView tvStatusSubtitle;
    public final TextView tvStatusTitle;

    /**
     * Private, so instances come only from bind, which passes arguments in this exact order.
     * Several parameters share a type (six MaterialButton, five ImageView), so swapping two of
     * them still compiles; a new view must go at matching positions in the parameter list, the
     * assignments and the call in bind.
     */
    private ActivityIntercomBinding(
            LinearLayout rootView,
            ImageView btnBack,
            MaterialButton btnCancelConnection,
            MaterialButton btnDisconnect,
            ImageView btnIntercomManual,
            MaterialButton btnMute,
            MaterialButton btnRoleClient,
            MaterialButton btnRoleOwner,
            MaterialButton btnStartIntercom,
            MaterialCardView cardHowItWorks,
            MaterialCardView cardRoleSelector,
            MaterialCardView cardStatusHero,
            FrameLayout containerStatusIcon,
            ImageView ivBtIndicator,
            ImageView ivChevronHowItWorks,
            ImageView ivStatusIcon,
            LinearLayout layoutBtStatus,
            LinearLayout layoutHeader,
            LinearLayout layoutHowItWorksContent,
            LinearLayout layoutHowItWorksHeader,
            LinearLayout layoutInCallControls,
            NestedScrollView scrollIntercom,
            MaterialButtonToggleGroup toggleGroupRole,
            TextView tvBtStatus,
            TextView tvRoleDescription,
            TextView tvStatusSubtitle,
            TextView tvStatusTitle
    ) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnCancelConnection = btnCancelConnection;
        this.btnDisconnect = btnDisconnect;
        this.btnIntercomManual = btnIntercomManual;
        this.btnMute = btnMute;
        this.btnRoleClient = btnRoleClient;
        this.btnRoleOwner = btnRoleOwner;
        this.btnStartIntercom = btnStartIntercom;
        this.cardHowItWorks = cardHowItWorks;
        this.cardRoleSelector = cardRoleSelector;
        this.cardStatusHero = cardStatusHero;
        this.containerStatusIcon = containerStatusIcon;
        this.ivBtIndicator = ivBtIndicator;
        this.ivChevronHowItWorks = ivChevronHowItWorks;
        this.ivStatusIcon = ivStatusIcon;
        this.layoutBtStatus = layoutBtStatus;
        this.layoutHeader = layoutHeader;
        this.layoutHowItWorksContent = layoutHowItWorksContent;
        this.layoutHowItWorksHeader = layoutHowItWorksHeader;
        this.layoutInCallControls = layoutInCallControls;
        this.scrollIntercom = scrollIntercom;
        this.toggleGroupRole = toggleGroupRole;
        this.tvBtStatus = tvBtStatus;
        this.tvRoleDescription = tvRoleDescription;
        this.tvStatusSubtitle = tvStatusSubtitle;
        this.tvStatusTitle = tvStatusTitle;
    }

    /**
     * Returns the same view bind received; every public field is a descendant found beneath it, so
     * this is the view to place on screen.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching; with a null parent the inflater has nothing
     * to resolve the root's layout parameters against.
     */
    public static ActivityIntercomBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, because parent.addView is then called on it.
     */
    public static ActivityIntercomBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Always passes false for attachToRoot so the inflater returns the layout's own root
        // rather than the parent, while still using parent to build layout parameters; bind needs
        // that root, not the parent.
        View root = inflater.inflate(R.layout.activity_intercom, parent, false);
        if (attachToParent) {
            // Attaching is done here, before bind runs, so the view is already in the parent even
            // if a lookup in bind then finds an id missing.
            parent.addView(root);
        }
        // The inflated root goes through the same checks as a view bound directly, so both paths
        // give the same result for the same layout.
        return bind(root);
    }

    /**
     * Usable on a view inflated elsewhere. Every lookup takes the same four steps: set id, find
     * the child under rootView by that id, cast it to the field type, and return missingId's
     * result if nothing was found. A view found with that id but of another type makes the cast
     * throw ClassCastException.
     */
    public static ActivityIntercomBinding bind(View rootView) {
        // Shared by all lookups and set just before each one, so missingId always receives the id
        // of the lookup that failed.
        int id;

        // Example: if the layout lacked btnMute, the four lookups before it succeed, the fifth
        // finds null and missingId reports R.id.btnMute; the lookups after it never run, so only
        // the first missing id is ever reported.
        id = R.id.btnBack;
        ImageView btnBack = (ImageView) ResultUtils2.findChildViewById(id, rootView);
        if (btnBack == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnCancelConnection;
        MaterialButton btnCancelConnection = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnCancelConnection == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnDisconnect;
        MaterialButton btnDisconnect = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnDisconnect == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnIntercomManual;
        ImageView btnIntercomManual = (ImageView) ResultUtils2.findChildViewById(id, rootView);
        if (btnIntercomManual == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnMute;
        MaterialButton btnMute = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnMute == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnRoleClient;
        MaterialButton btnRoleClient = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnRoleClient == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnRoleOwner;
        MaterialButton btnRoleOwner = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnRoleOwner == null) {
            return missingId(rootView, id);
        }

        id = R.id.btnStartIntercom;
        MaterialButton btnStartIntercom = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
        if (btnStartIntercom == null) {
            return missingId(rootView, id);
        }

        id = R.id.cardHowItWorks;
        MaterialCardView cardHowItWorks = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
        if (cardHowItWorks == null) {
            return missingId(rootView, id);
        }

        id = R.id.cardRoleSelector;
        MaterialCardView cardRoleSelector = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
        if (cardRoleSelector == null) {
            return missingId(rootView, id);
        }

        id = R.id.cardStatusHero;
        MaterialCardView cardStatusHero = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
        if (cardStatusHero == null) {
            return missingId(rootView, id);
        }

        id = R.id.containerStatusIcon;
        FrameLayout containerStatusIcon = (FrameLayout) ResultUtils2.findChildViewById(id, rootView);
        if (containerStatusIcon == null) {
            return missingId(rootView, id);
        }

        id = R.id.ivBtIndicator;
        ImageView ivBtIndicator = (ImageView) ResultUtils2.findChildViewById(id, rootView);
        if (ivBtIndicator == null) {
            return missingId(rootView, id);
        }

        id = R.id.ivChevronHowItWorks;
        ImageView ivChevronHowItWorks = (ImageView) ResultUtils2.findChildViewById(id, rootView);
        if (ivChevronHowItWorks == null) {
            return missingId(rootView, id);
        }

        id = R.id.ivStatusIcon;
        ImageView ivStatusIcon = (ImageView) ResultUtils2.findChildViewById(id, rootView);
        if (ivStatusIcon == null) {
            return missingId(rootView, id);
        }

        id = R.id.layoutBtStatus;
        LinearLayout layoutBtStatus = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
        if (layoutBtStatus == null) {
            return missingId(rootView, id);
        }

        id = R.id.layoutHeader;
        LinearLayout layoutHeader = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
        if (layoutHeader == null) {
            return missingId(rootView, id);
        }

        id = R.id.layoutHowItWorksContent;
        LinearLayout layoutHowItWorksContent = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
        if (layoutHowItWorksContent == null) {
            return missingId(rootView, id);
        }

        id = R.id.layoutHowItWorksHeader;
        LinearLayout layoutHowItWorksHeader = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
        if (layoutHowItWorksHeader == null) {
            return missingId(rootView, id);
        }

        id = R.id.layoutInCallControls;
        LinearLayout layoutInCallControls = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
        if (layoutInCallControls == null) {
            return missingId(rootView, id);
        }

        id = R.id.scrollIntercom;
        NestedScrollView scrollIntercom = (NestedScrollView) ResultUtils2.findChildViewById(id, rootView);
        if (scrollIntercom == null) {
            return missingId(rootView, id);
        }

        id = R.id.toggleGroupRole;
        MaterialButtonToggleGroup toggleGroupRole = (MaterialButtonToggleGroup) ResultUtils2.findChildViewById(id, rootView);
        if (toggleGroupRole == null) {
            return missingId(rootView, id);
        }

        id = R.id.tvBtStatus;
        TextView tvBtStatus = (TextView) ResultUtils2.findChildViewById(id, rootView);
        if (tvBtStatus == null) {
            return missingId(rootView, id);
        }

        id = R.id.tvRoleDescription;
        TextView tvRoleDescription = (TextView) ResultUtils2.findChildViewById(id, rootView);
        if (tvRoleDescription == null) {
            return missingId(rootView, id);
        }

        id = R.id.tvStatusSubtitle;
        TextView tvStatusSubtitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
        if (tvStatusSubtitle == null) {
            return missingId(rootView, id);
        }

        // The last lookup; a new view needs a block of this shape before the constructor call, and
        // its id must exist in R or the code does not compile.
        id = R.id.tvStatusTitle;
        TextView tvStatusTitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
        if (tvStatusTitle == null) {
            return missingId(rootView, id);
        }

        // Reached only when all 26 lookups found a view; the argument order must match the
        // constructor's parameter order.
        return new ActivityIntercomBinding(
                (LinearLayout) rootView,
                btnBack, btnCancelConnection, btnDisconnect, btnIntercomManual, btnMute,
                btnRoleClient, btnRoleOwner, btnStartIntercom, cardHowItWorks, cardRoleSelector,
                cardStatusHero, containerStatusIcon, ivBtIndicator, ivChevronHowItWorks,
                ivStatusIcon, layoutBtStatus, layoutHeader, layoutHowItWorksContent,
                layoutHowItWorksHeader, layoutInCallControls, scrollIntercom, toggleGroupRole,
                tvBtStatus, tvRoleDescription, tvStatusSubtitle, tvStatusTitle
        );
    }

    /**
     * Resources.getResourceName gives the id as package:type/entry, so a missing btnMute yields
     * "Missing required view with ID: com.fensalin.app:id/btnMute".
     */
    private static ActivityIntercomBinding missingId(View rootView, int id) {
        Checks.fail("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        // Reached only if Checks.fail returns normally; bind hands this null straight to its
        // caller, which then has no binding to use.
        return null;
    }
}
