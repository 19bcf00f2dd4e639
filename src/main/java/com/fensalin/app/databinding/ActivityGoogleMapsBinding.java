/*
 * Gives the Google Maps screen typed, final references to the views of the activity_google_maps
 * layout. Both inflate overloads build the tree and pass it to bind, which resolves sixteen
 * children by ID in a fixed order and casts each one. Only after all of them succeed does bind
 * call the private constructor; the first null lookup ends the chain and its ID goes into the
 * failure message. The root LinearLayout is cast inline in that constructor call and has no public
 * field of its own.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ViewLookup;

public final class ActivityGoogleMapsBinding {
    /**
     * The only reference to the root; no public field duplicates it, so getRoot or getRootView is
     * the way to reach it.
     */
    private final LinearLayout rootView;

    public final ImageView btnBackGoogleMaps;

    public final MaterialButton btnEnableNotificationListener;

    public final MaterialButton btnLaunchMaps;

    public final MaterialCardView cardMotoStatus;

    public final MaterialCardView cardNotificationAlert;

    public final ImageView ivCheckBluetooth;

    public final ImageView ivCheckNotificationListener;

    public final ImageView ivLinkArrow;

    public final LinearLayout layoutCheckNotificationListener;

    public final LinearLayout layoutGoogleMapsHeader;

    /**
     * Declared as plain View, and bind does not cast it, so any widget under R.id.motoStatusDot is
     * accepted; code that needs a specific subtype has to cast it itself.
     */
    public final View motoStatusDot;

    /**
     * The androidx NestedScrollView; another scroll container type under this ID fails the cast in
     * bind.
     */
    public final NestedScrollView scrollGoogleMaps;

    public final TextView tvCheckBluetooth;

    public final TextView tvCheckNotificationListener;

    public final TextView tvMotoStatusDesc;

    public final TextView tvMotoStatusTitle;

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent nothing is attached and the root gets no parent-built LayoutParams; use the
     * three-argument overload to place it in a ViewGroup.
     */
    public static ActivityGoogleMapsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Private and called only from bind once every lookup has succeeded, so each field of an
     * instance is non-null. Arguments are positional and several share a type (four ImageViews,
     * four TextViews), so a reordered parameter list would still compile but swap views.
     */
    private ActivityGoogleMapsBinding(LinearLayout rootView, ImageView btnBackGoogleMaps, MaterialButton btnEnableNotificationListener, MaterialButton btnLaunchMaps, MaterialCardView cardMotoStatus, MaterialCardView cardNotificationAlert, ImageView ivCheckBluetooth, ImageView ivCheckNotificationListener, ImageView ivLinkArrow, LinearLayout layoutCheckNotificationListener, LinearLayout layoutGoogleMapsHeader, View motoStatusDot, NestedScrollView scrollGoogleMaps, TextView tvCheckBluetooth, TextView tvCheckNotificationListener, TextView tvMotoStatusDesc, TextView tvMotoStatusTitle) {
        this.rootView = rootView;
        this.btnBackGoogleMaps = btnBackGoogleMaps;
        this.btnEnableNotificationListener = btnEnableNotificationListener;
        this.btnLaunchMaps = btnLaunchMaps;
        this.cardMotoStatus = cardMotoStatus;
        this.cardNotificationAlert = cardNotificationAlert;
        this.ivCheckBluetooth = ivCheckBluetooth;
        this.ivCheckNotificationListener = ivCheckNotificationListener;
        this.ivLinkArrow = ivLinkArrow;
        this.layoutCheckNotificationListener = layoutCheckNotificationListener;
        this.layoutGoogleMapsHeader = layoutGoogleMapsHeader;
        this.motoStatusDot = motoStatusDot;
        this.scrollGoogleMaps = scrollGoogleMaps;
        this.tvCheckBluetooth = tvCheckBluetooth;
        this.tvCheckNotificationListener = tvCheckNotificationListener;
        this.tvMotoStatusDesc = tvMotoStatusDesc;
        this.tvMotoStatusTitle = tvMotoStatusTitle;
    }

    /**
     * Works on any tree containing these IDs. Each step sets id, looks the view up and casts it,
     * and continues only on a non-null result. Example: if only R.id.tvCheckBluetooth is absent,
     * the twelve lookups before it run, the three after it are skipped, and the message names
     * tvCheckBluetooth.
     */
    public static ActivityGoogleMapsBinding bind(View rootView) {
        String missingId;
        // Initialised to the first ID so that a failure on the first lookup still names a real
        // view; each later step overwrites it before its lookup.
        int id = R.id.btnBackGoogleMaps;
        // The cast happens before the null check, so a view with this ID but another type throws
        // ClassCastException rather than reaching the missing-view message.
        ImageView btnBackGoogleMaps = (ImageView) ViewLookup.findRequiredView(R.id.btnBackGoogleMaps, rootView);
        if (btnBackGoogleMaps != null) {
            id = R.id.btnEnableNotificationListener;
            MaterialButton btnEnableNotificationListener = (MaterialButton) ViewLookup.findRequiredView(R.id.btnEnableNotificationListener, rootView);
            if (btnEnableNotificationListener != null) {
                id = R.id.btnLaunchMaps;
                MaterialButton btnLaunchMaps = (MaterialButton) ViewLookup.findRequiredView(R.id.btnLaunchMaps, rootView);
                if (btnLaunchMaps != null) {
                    id = R.id.cardMotoStatus;
                    MaterialCardView cardMotoStatus = (MaterialCardView) ViewLookup.findRequiredView(R.id.cardMotoStatus, rootView);
                    if (cardMotoStatus != null) {
                        id = R.id.cardNotificationAlert;
                        MaterialCardView cardNotificationAlert = (MaterialCardView) ViewLookup.findRequiredView(R.id.cardNotificationAlert, rootView);
                        if (cardNotificationAlert != null) {
                            id = R.id.ivCheckBluetooth;
                            ImageView ivCheckBluetooth = (ImageView) ViewLookup.findRequiredView(R.id.ivCheckBluetooth, rootView);
                            if (ivCheckBluetooth != null) {
                                id = R.id.ivCheckNotificationListener;
                                ImageView ivCheckNotificationListener = (ImageView) ViewLookup.findRequiredView(R.id.ivCheckNotificationListener, rootView);
                                if (ivCheckNotificationListener != null) {
                                    id = R.id.ivLinkArrow;
                                    ImageView ivLinkArrow = (ImageView) ViewLookup.findRequiredView(R.id.ivLinkArrow, rootView);
                                    if (ivLinkArrow != null) {
                                        id = R.id.layoutCheckNotificationListener;
                                        LinearLayout layoutCheckNotificationListener = (LinearLayout) ViewLookup.findRequiredView(R.id.layoutCheckNotificationListener, rootView);
                                        if (layoutCheckNotificationListener != null) {
                                            id = R.id.layoutGoogleMapsHeader;
                                            LinearLayout layoutGoogleMapsHeader = (LinearLayout) ViewLookup.findRequiredView(R.id.layoutGoogleMapsHeader, rootView);
                                            if (layoutGoogleMapsHeader != null) {
                                                id = R.id.motoStatusDot;
                                                // No cast here, so only absence can stop the chain
                                                // at this step.
                                                View motoStatusDot = ViewLookup.findRequiredView(R.id.motoStatusDot, rootView);
                                                if (motoStatusDot != null) {
                                                    id = R.id.scrollGoogleMaps;
                                                    NestedScrollView scrollGoogleMaps = (NestedScrollView) ViewLookup.findRequiredView(R.id.scrollGoogleMaps, rootView);
                                                    if (scrollGoogleMaps != null) {
                                                        id = R.id.tvCheckBluetooth;
                                                        TextView tvCheckBluetooth = (TextView) ViewLookup.findRequiredView(R.id.tvCheckBluetooth, rootView);
                                                        if (tvCheckBluetooth != null) {
                                                            id = R.id.tvCheckNotificationListener;
                                                            TextView tvCheckNotificationListener = (TextView) ViewLookup.findRequiredView(R.id.tvCheckNotificationListener, rootView);
                                                            if (tvCheckNotificationListener != null) {
                                                                id = R.id.tvMotoStatusDesc;
                                                                TextView tvMotoStatusDesc = (TextView) ViewLookup.findRequiredView(R.id.tvMotoStatusDesc, rootView);
                                                                if (tvMotoStatusDesc != null) {
                                                                    id = R.id.tvMotoStatusTitle;
                                                                    TextView tvMotoStatusTitle = (TextView) ViewLookup.findRequiredView(R.id.tvMotoStatusTitle, rootView);
                                                                    if (tvMotoStatusTitle != null) {
                                                                        // The root is cast only here, after all sixteen
                                                                        // lookups succeed, so a root that is not a
                                                                        // LinearLayout surfaces as ClassCastException only
                                                                        // once every child was found.
                                                                        return new ActivityGoogleMapsBinding((LinearLayout) rootView, btnBackGoogleMaps, btnEnableNotificationListener, btnLaunchMaps, cardMotoStatus, cardNotificationAlert, ivCheckBluetooth, ivCheckNotificationListener, ivLinkArrow, layoutCheckNotificationListener, layoutGoogleMapsHeader, motoStatusDot, scrollGoogleMaps, tvCheckBluetooth, tvCheckNotificationListener, tvMotoStatusDesc, tvMotoStatusTitle);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Gives, for example, "Missing required view with ID:
        // com.fensalin.app:id/tvMotoStatusTitle". If Checks.fail returns, bind returns null.
        missingId = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        Checks.fail(missingId);
        return null;
    }

    public static ActivityGoogleMapsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams
        // while inflate still returns the root itself, which bind needs.
        View root = inflater.inflate(R.layout.activity_google_maps, parent, false);
        // attachToParent true with a null parent throws NullPointerException here; the
        // one-argument overload passes false and never reaches addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Same object as getRoot, widened to View.
     */
    public View getRootView() {
        return getRoot();
    }
}
