/*
 * Gate screen for a feature the user may not have. On every start and resume, it reads the
 * required feature key from the intent, strips "perm_" and lowercases it. If the feature is
 * already available, it shows a granted state and, one second later, runs a SwitchRunnable.
 * Otherwise it registers permissionCallback with SessionHelper to hear about later changes. The
 * listener is removed in onStop and onDestroy, and pending handler work is dropped in onDestroy.
 * The unlockScheduled flag lets the granted sequence start at most once per activity instance.
 */
package com.fensalin.app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityFeatureLockedBinding;

import java.util.Locale;

import unnamed.ActionCallback;
import unnamed.AnimUtils;
import unnamed.BikerHelpersKt;
import unnamed.FeatureLockedClickListener;
import unnamed.ListenerWrapper;
import unnamed.SessionHelper;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.SwitchRunnable;

public final class FeatureLockedActivity extends AppCompatActivity {
    public static final int initialState = 0;
    /** Read by ActionClickListener3 only as a decompiler artefact; the value means nothing. */
    public static final int REQUEST_CODE = 0;
    public ActivityFeatureLockedBinding binding;
    /**
     * Set once in showGranted and never reset here, so later checks after a grant change nothing
     * on screen.
     */
    public boolean unlockScheduled;
    /**
     * The handler is bound to the main looper, so the delayed runnable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This one callback instance is both added and removed, so removeListener can find it.
     */
    public final ActionCallback permissionCallback = new ActionCallback(this, 4);

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AnimUtils.createLocalizedContext(newBase));
    }

    public final void checkPermission() {
        // A missing extra becomes the empty string, which the blank check below rejects.
        String stringExtra = getIntent().getStringExtra("extra_required_permission");
        String fallback = "";
        if (stringExtra == null) {
            stringExtra = fallback;
        }
        // The extra carries the feature key with a "perm_" prefix
        stringExtra = StringUtils.removePrefix(stringExtra, "perm_");
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps lowercasing independent of the device language; for example,
        // "perm_Navigation" becomes "navigation".
        stringExtra = StringUtils2.toLowerCase(stringExtra, locale);
        // A blank key does nothing: no grant is shown and no listener is added.
        if (!StringUtils.isNullOrBlank(stringExtra)) {
            if (BikerHelpersKt.hasFeature((Context) this, stringExtra)) {
                showGranted();
            } else {
                // Once registered, the listener stays until onStop or onDestroy removes it.
                SessionHelper.addListener(this, this.permissionCallback);
            }
        }
    }

    public final void showGranted() {
        // The guard makes repeated calls from onStart, onResume or the callback run the UI change
        // and the delayed post only once.
        if (!this.unlockScheduled) {
            this.unlockScheduled = true;
            try {
                ActivityFeatureLockedBinding activityFeatureLockedBinding = this.binding;
                if (activityFeatureLockedBinding == null) {
                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityFeatureLockedBinding.ivLockedIcon.setImageResource(R.drawable.ic_check);
                activityFeatureLockedBinding = this.binding;
                if (activityFeatureLockedBinding == null) {
                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityFeatureLockedBinding.ivLockedIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#10B981")));
                activityFeatureLockedBinding = this.binding;
                if (activityFeatureLockedBinding == null) {
                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityFeatureLockedBinding.tvLockedMessage.setText("¡Acceso concedido! Desbloqueando sección...");
                // The SwitchRunnable (selector 12) runs 1000 ms after the granted icon and message
                // appear.
                this.handler.postDelayed(new SwitchRunnable(this, 12), 1000L);
            } catch (Exception e) {
                // If updating the views fails, the screen reports RESULT_OK (-1) and finishes at
                // once, without the delay.
                setResult(-1);
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The binding must be set here before checkPermission runs from onStart, because
        // showGranted reads it.
        super.onCreate(savedInstanceState);
        ActivityFeatureLockedBinding newBinding = ActivityFeatureLockedBinding.inflate(getLayoutInflater());
        this.binding = newBinding;
        setContentView(newBinding.getRoot());
        ActivityFeatureLockedBinding activityFeatureLockedBinding = this.binding;
        if (activityFeatureLockedBinding == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        LinearLayout root = activityFeatureLockedBinding.getRoot();
        ListenerWrapper insetsListener = new ListenerWrapper(this, 4);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        activityFeatureLockedBinding = this.binding;
        if (activityFeatureLockedBinding == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The caller's description of the locked feature (extra_feature_desc).
        activityFeatureLockedBinding.tvLockedMessage.setText(getIntent().getStringExtra("extra_feature_desc"));
        // The back button gets the shared click listener with selector 0.
        activityFeatureLockedBinding.btnBackLocked.setOnClickListener(new FeatureLockedClickListener(this, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The listener is removed again here, in case onStop did not run after the last
        // registration.
        SessionHelper.removeListener(this.permissionCallback);
        // A null token removes every pending message, including the delayed SwitchRunnable, so it
        // cannot run after destruction.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checking again on resume picks up a feature that became available while the screen was
        // covered.
        checkPermission();
    }

    @Override
    public final void onStart() {
        super.onStart();
        checkPermission();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The activity stops listening while it is not visible. onStart registers the listener
        // again through checkPermission when needed.
        SessionHelper.removeListener(this.permissionCallback);
    }
}
