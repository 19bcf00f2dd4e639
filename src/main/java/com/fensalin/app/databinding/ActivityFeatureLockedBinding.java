/*
 * Gives screen code typed, final references to the views of the activity_feature_locked layout.
 * Both inflate overloads build the tree and pass it to bind. bind looks up each child by ID in a
 * fixed order, casts it and hands the set to the private constructor. The first lookup that yields
 * null stops the chain and reports that view's ID.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensalin.app.R;

import unnamed.Checks;
import unnamed.ViewLookup;

public final class ActivityFeatureLockedBinding {
    private final LinearLayout rootView;

    public final ImageView btnBackLocked;

    public final ImageView ivLockedIcon;

    public final LinearLayout layoutLockedHeader;

    /**
     * Not looked up: bind casts the root view itself, so this is the same object getRoot returns.
     */
    public final LinearLayout rootFeatureLocked;

    public final TextView tvLockedMessage;

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityFeatureLockedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private ActivityFeatureLockedBinding(LinearLayout rootView, ImageView btnBackLocked, ImageView ivLockedIcon, LinearLayout layoutLockedHeader, LinearLayout rootFeatureLocked, TextView tvLockedMessage) {
        this.rootView = rootView;
        this.btnBackLocked = btnBackLocked;
        this.ivLockedIcon = ivLockedIcon;
        this.layoutLockedHeader = layoutLockedHeader;
        this.rootFeatureLocked = rootFeatureLocked;
        this.tvLockedMessage = tvLockedMessage;
    }

    public static ActivityFeatureLockedBinding bind(View rootView) {
        String missingId;
        // Set before each lookup so that, on failure, id names the first view that came back null,
        // for example ivLockedIcon if only that one is absent.
        int id = R.id.btnBackLocked;
        ImageView btnBackLocked = (ImageView) ViewLookup.findRequiredView(R.id.btnBackLocked, rootView);
        if (btnBackLocked != null) {
            id = R.id.ivLockedIcon;
            ImageView ivLockedIcon = (ImageView) ViewLookup.findRequiredView(R.id.ivLockedIcon, rootView);
            if (ivLockedIcon != null) {
                id = R.id.layoutLockedHeader;
                LinearLayout layoutLockedHeader = (LinearLayout) ViewLookup.findRequiredView(R.id.layoutLockedHeader, rootView);
                if (layoutLockedHeader != null) {
                    // Throws ClassCastException if the layout's root is not a LinearLayout.
                    LinearLayout rootFeatureLocked = (LinearLayout) rootView;
                    id = R.id.tvLockedMessage;
                    TextView tvLockedMessage = (TextView) ViewLookup.findRequiredView(R.id.tvLockedMessage, rootView);
                    if (tvLockedMessage != null) {
                        return new ActivityFeatureLockedBinding(rootFeatureLocked, btnBackLocked, ivLockedIcon, layoutLockedHeader, rootFeatureLocked, tvLockedMessage);
                    }
                }
            }
        }
        // Gives, for example, "Missing required view with ID:
        // com.fensalin.app:id/tvLockedMessage". If Checks.fail returns, the result is null.
        missingId = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        Checks.fail(missingId);
        return null;
    }

    public static ActivityFeatureLockedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams
        // from it without attaching, and keeps the root as the returned view; the next step
        // attaches by hand, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_feature_locked, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRootView() {
        return getRoot();
    }
}
