/*
 * Shows the dashboard guide screen and can open a PDF manual in an outside viewer. Before
 * super.onCreate, it applies night mode from a stored preference. The base context is swapped for
 * a localized one before any resources are used. onCreate inflates the view binding, puts an
 * insets listener on the root and wires the back button and the manual card. openPdf turns a File
 * into a content URI through the app's FileProvider and offers a chooser of PDF viewers. Any
 * failure is logged and reported with a toast.
 */
package com.fensalin.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import com.fensalin.app.databinding.ActivityDashboardGuideBinding;

import java.io.File;

import unnamed.AnimUtils;
import unnamed.AppLog;
import unnamed.BikerHelpersKt;
import unnamed.DashboardGuideClickListener;
import unnamed.ListenerWrapper;
import unnamed.ThemeUtils;

public final class DashboardGuideActivity extends AppCompatActivity {
    public static final int initialState = 0;
    public ActivityDashboardGuideBinding binding;

    public final void openPdf(File file) {
        try {
            // The authority is the package name plus ".fileprovider", so it must match the
            // provider declared for the app. getUriForFile throws IllegalArgumentException for a
            // file outside that provider's configured paths, and the catch below handles it.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
            Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uri, "application/pdf");
            // Grant read access to the URI and start in a new task
            intent.addFlags(1);
            intent.addFlags(268435456);
            // Any exception from building the URI, the intent or starting the chooser falls to the
            // catch, so the screen stays open and only a toast appears.
            startActivity(Intent.createChooser(intent, "Abrir manual con..."));
        } catch (Exception e) {
            AppLog.error("DashboardGuide", "Error al lanzar intent de PDF", e);
            Toast.makeText(this, "No se encontró una aplicación para abrir archivos PDF en tu teléfono", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Resources on this screen resolve against the localized context returned by the helper.
        super.attachBaseContext(AnimUtils.createLocalizedContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // An unset preference counts as dark, because getBoolean defaults to true.
        SharedPreferences prefs = getSharedPreferences("app_theme_prefs", 0);
        // 2 = dark night mode, 1 = light
        if (prefs.getBoolean("is_dark_theme", true)) {
            ThemeUtils.applyNightMode(2);
        } else {
            ThemeUtils.applyNightMode(1);
        }
        super.onCreate(savedInstanceState);
        // The binding is stored in the field before each null check below reads it back.
        ActivityDashboardGuideBinding newBinding = ActivityDashboardGuideBinding.inflate(getLayoutInflater());
        this.binding = newBinding;
        setContentView(newBinding.getRoot());
        ActivityDashboardGuideBinding activityDashboardGuideBinding = this.binding;
        if (activityDashboardGuideBinding == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        LinearLayout rootDashboardGuide = activityDashboardGuideBinding.rootDashboardGuide;
        // The insets listener gets this activity and the selector 3, so the root layout reacts to
        // window insets.
        ListenerWrapper insetsListener = new ListenerWrapper(this, 3);
        ViewCompat.setOnApplyWindowInsetsListener(rootDashboardGuide, insetsListener);
        ActivityDashboardGuideBinding activityDashboardGuideBinding2 = this.binding;
        if (activityDashboardGuideBinding2 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // One listener class serves both views and is built with 0 for the back button and 1 for
        // the manual card.
        activityDashboardGuideBinding2.btnBackGuide.setOnClickListener(new DashboardGuideClickListener(this, 0));
        ActivityDashboardGuideBinding activityDashboardGuideBinding3 = this.binding;
        if (activityDashboardGuideBinding3 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityDashboardGuideBinding3.cardManualPdf.setOnClickListener(new DashboardGuideClickListener(this, 1));
    }
}
