/*
 * Drives the diagnostics screen. onCreate sets the layout, obtains the shared Store, keeps
 * references to the status badges and console views, wires the toolbar navigation and seven
 * buttons to ClickListener instances told apart by an integer index, and starts three
 * DiagnosticCoroutine jobs in the lifecycle scope. Views are looked up with findViewById rather
 * than through the binding class. onResume and onPause toggle AppState.inForeground, and each
 * resume refreshes the listener badge.
 */
package com.fensalin.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.fensalin.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.Set;

import unnamed.AppLog;
import unnamed.AppState;
import unnamed.ClickListener;
import unnamed.CoroutineLauncher;
import unnamed.DiagnosticCoroutine;
import unnamed.NotificationAccess;
import unnamed.Store;

public final class DiagnosticActivity extends AppCompatActivity {
    public TextView tvConsoleLogs;
    
    public ScrollView scrollConsole;
    
    public TextView tvListenerStatusBadge;
    
    public TextView tvBleStatusBadge;
    
    /**
     * Assigned in onCreate through Store.Companion.getInstance, so it is null until onCreate has
     * run.
     */
    public Store store;
    

    /**
     * Chooses one of three badge states, with the live connection taking priority over the
     * permission check; for example, enabled=true and connected=false selects the middle branch,
     * which suggests rebinding, while connected=true shows the active state whatever enabled is.
     */
    public final void updateListenerStatus() {
        final Set enabledPackages=NotificationAccess.getEnabledNotificationPackages(this);
        final String packageName=this.getPackageName();
        // Permission counts as granted only when this app's own package name is in the set of
        // packages with notification access.
        final boolean enabled=enabledPackages.contains(packageName);
        final boolean connected=((Boolean)AppLog.listenerConnected.getValue()).booleanValue();
        if(connected){
            this.tvListenerStatusBadge.setText("Activo y Conectado");
            this.tvListenerStatusBadge.setBackgroundColor(Color.parseColor("#10B981"));
        }else if(enabled){
            this.tvListenerStatusBadge.setText("Permiso OK (Re-vincular)");
            this.tvListenerStatusBadge.setBackgroundColor(Color.parseColor("#F59E0B"));
        }else{
            this.tvListenerStatusBadge.setText("Permiso DENEGADO");
            this.tvListenerStatusBadge.setBackgroundColor(Color.parseColor("#EF4444"));
        }
    }
    @Override
    public final void onPause() {
        super.onPause();
        // Cleared after the superclass call, so the flag reads false for as long as the screen is
        // paused.
        AppState.inForeground=false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppState.inForeground=true;
        // Recomputed on every resume, not only at creation, so a change in notification access
        // made while the activity was paused shows up when it returns.
        this.updateListenerStatus();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every ID looked up below must exist in this layout, because each result is used or cast
        // with no null check.
        this.setContentView(R.layout.activity_diagnostics);
        this.store=Store.Companion.getInstance(this);
        MaterialToolbar toolbar=this.findViewById(R.id.toolbarDiagnostics);
        // Index 0 selects the toolbar navigation action and indices 1 to 7 go to the buttons
        // below, so each index must stay paired with its view.
        toolbar.setNavigationOnClickListener(new ClickListener(this, 0));
        View viewToInit=this.findViewById(R.id.tvListenerStatusBadge);
        this.tvListenerStatusBadge=((TextView) viewToInit);
        viewToInit=this.findViewById(R.id.tvBleStatusBadge);
        this.tvBleStatusBadge=((TextView) viewToInit);
        viewToInit=this.findViewById(R.id.tvConsoleLogs);
        this.tvConsoleLogs=((TextView) viewToInit);
        viewToInit=this.findViewById(R.id.scrollConsole);
        this.scrollConsole=((android.widget.ScrollView) viewToInit);
        MaterialButton btnRebind=this.findViewById(R.id.btnRebindListener);
        btnRebind.setOnClickListener(new ClickListener(this, 1));
        MaterialButton btnTestWA=this.findViewById(R.id.btnTestWhatsappAlert);
        btnTestWA.setOnClickListener(new ClickListener(this, 2));
        MaterialButton btnTestIncoming=this.findViewById(R.id.btnTestIncomingCall);
        btnTestIncoming.setOnClickListener(new ClickListener(this, 3));
        MaterialButton btnTestMissed=this.findViewById(R.id.btnTestMissedCall);
        btnTestMissed.setOnClickListener(new ClickListener(this, 4));
        MaterialButton btnClearCluster=this.findViewById(R.id.btnClearCluster);
        btnClearCluster.setOnClickListener(new ClickListener(this, 5));
        MaterialButton btnCopyLogs=this.findViewById(R.id.btnCopyLogs);
        btnCopyLogs.setOnClickListener(new ClickListener(this, 6));
        MaterialButton btnClearLogs=this.findViewById(R.id.btnClearLogs);
        btnClearLogs.setOnClickListener(new ClickListener(this, 7));
        // Three background jobs in the activity's lifecycle scope, one per task index
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new DiagnosticCoroutine(this, null, 0), 3);
        // All three jobs run in the activity's lifecycle scope, so they are cancelled when the
        // activity is destroyed; only the task index differs between the calls.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new DiagnosticCoroutine(this, null, 1), 3);
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new DiagnosticCoroutine(this, null, 2), 3);
    }
}
