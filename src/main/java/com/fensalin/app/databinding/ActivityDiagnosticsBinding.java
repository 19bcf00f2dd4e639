/*
 * Wraps the inflated diagnostics layout and exposes its toolbar, seven buttons, scroll console and
 * three text views as typed final fields, so callers reach each child without repeated lookups.
 * inflate builds the view tree from R.layout.activity_diagnostics and hands it to bind. bind
 * resolves every child by ID in a fixed order and calls the private constructor only after all of
 * them are found. If any lookup yields null, bind stops there, reports the resource name of the
 * missing ID and returns null instead of a binding.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fensalin.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import unnamed.ErrorReporter;
import unnamed.ViewFinder;

/**
 * Instances only hold references: every field is set once in the constructor, and all fields are
 * non-null whenever an instance exists because bind constructs one only after each lookup
 * succeeds.
 */
public final class ActivityDiagnosticsBinding {
    /**
     * The top-level view of the layout, cast from whatever view bind received, so bind requires
     * that root to be a LinearLayout or the cast throws ClassCastException.
     */
    private final LinearLayout rootView;

    public final MaterialButton btnClearCluster;

    public final MaterialButton btnClearLogs;

    public final MaterialButton btnCopyLogs;

    public final MaterialButton btnRebindListener;

    public final MaterialButton btnTestIncomingCall;

    public final MaterialButton btnTestMissedCall;

    public final MaterialButton btnTestWhatsappAlert;

    public final ScrollView scrollConsole;

    public final MaterialToolbar toolbarDiagnostics;

    public final TextView tvBleStatusBadge;

    public final TextView tvConsoleLogs;

    public final TextView tvListenerStatusBadge;

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Private so that bind is the only route to an instance, which keeps the guarantee that no
     * argument is null.
     */
    private ActivityDiagnosticsBinding(
            LinearLayout rootView,
                    MaterialButton btnClearCluster,
            MaterialButton btnClearLogs,
            MaterialButton btnCopyLogs,
            MaterialButton btnRebindListener,
            MaterialButton btnTestIncomingCall,
            MaterialButton btnTestMissedCall,
            MaterialButton btnTestWhatsappAlert,
            ScrollView scrollConsole,
            MaterialToolbar toolbarDiagnostics,
            TextView tvBleStatusBadge,
            TextView tvConsoleLogs,
            TextView tvListenerStatusBadge) {
        this.rootView=rootView;
        this.btnClearCluster=btnClearCluster;
        this.btnClearLogs=btnClearLogs;
        this.btnCopyLogs=btnCopyLogs;
        this.btnRebindListener=btnRebindListener;
        this.btnTestIncomingCall=btnTestIncomingCall;
        this.btnTestMissedCall=btnTestMissedCall;
        this.btnTestWhatsappAlert=btnTestWhatsappAlert;
        this.scrollConsole=scrollConsole;
        this.toolbarDiagnostics=toolbarDiagnostics;
        this.tvBleStatusBadge=tvBleStatusBadge;
        this.tvConsoleLogs=tvConsoleLogs;
        this.tvListenerStatusBadge=tvListenerStatusBadge;
    }

    /**
     * Inflates with no parent and without attaching, so the returned root gets no layout
     * parameters from a container until the caller places it somewhere.
     */
    public static ActivityDiagnosticsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDiagnosticsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; the view is added afterwards only when asked, so
        // attachToParent=true needs a non-null parent or addView throws NullPointerException.
        final View rootView=inflater.inflate(R.layout.activity_diagnostics, parent, false);
        if(attachToParent){
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static ActivityDiagnosticsBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress, so that on failure the report names
        // exactly the view that was missing.
        int id;
        id=R.id.btnClearCluster;
        // Lookups nest in a fixed order and the first null skips all the rest; for example, if
        // btnCopyLogs is absent, id is left at R.id.btnCopyLogs and the remaining nine IDs are
        // never queried.
        MaterialButton btnClearCluster=(MaterialButton) ViewFinder.findView(R.id.btnClearCluster, rootView);
        if (btnClearCluster!=null) {
            id=R.id.btnClearLogs;
            MaterialButton btnClearLogs=(MaterialButton) ViewFinder.findView(R.id.btnClearLogs, rootView);
            if (btnClearLogs!=null) {
                id=R.id.btnCopyLogs;
                MaterialButton btnCopyLogs=(MaterialButton) ViewFinder.findView(R.id.btnCopyLogs, rootView);
                if (btnCopyLogs!=null) {
                    id=R.id.btnRebindListener;
                    MaterialButton btnRebindListener=(MaterialButton) ViewFinder.findView(R.id.btnRebindListener, rootView);
                    if (btnRebindListener!=null) {
                        id=R.id.btnTestIncomingCall;
                        MaterialButton btnTestIncomingCall=(MaterialButton) ViewFinder.findView(R.id.btnTestIncomingCall, rootView);
                        if (btnTestIncomingCall!=null) {
                            id=R.id.btnTestMissedCall;
                            MaterialButton btnTestMissedCall=(MaterialButton) ViewFinder.findView(R.id.btnTestMissedCall, rootView);
                            if (btnTestMissedCall!=null) {
                                id=R.id.btnTestWhatsappAlert;
                                MaterialButton btnTestWhatsappAlert=(MaterialButton) ViewFinder.findView(R.id.btnTestWhatsappAlert, rootView);
                                if (btnTestWhatsappAlert!=null) {
                                    id=R.id.scrollConsole;
                                    // Each result is cast to the widget type the field expects, so
                                    // a view with the right ID but a different class fails with
                                    // ClassCastException rather than reaching the null check.
                                    ScrollView scrollConsole=(ScrollView) ViewFinder.findView(R.id.scrollConsole, rootView);
                                    if (scrollConsole!=null) {
                                        id=R.id.toolbarDiagnostics;
                                        MaterialToolbar toolbarDiagnostics=(MaterialToolbar) ViewFinder.findView(R.id.toolbarDiagnostics, rootView);
                                        if (toolbarDiagnostics!=null) {
                                            id=R.id.tvBleStatusBadge;
                                            TextView tvBleStatusBadge=(TextView) ViewFinder.findView(R.id.tvBleStatusBadge, rootView);
                                            if (tvBleStatusBadge!=null) {
                                                id=R.id.tvConsoleLogs;
                                                TextView tvConsoleLogs=(TextView) ViewFinder.findView(R.id.tvConsoleLogs, rootView);
                                                if (tvConsoleLogs!=null) {
                                                    id=R.id.tvListenerStatusBadge;
                                                    TextView tvListenerStatusBadge=(TextView) ViewFinder.findView(R.id.tvListenerStatusBadge, rootView);
                                                    if (tvListenerStatusBadge!=null) {
                                                        // Reached only when all twelve children were found;
                                                        // the root cast to LinearLayout also happens here,
                                                        // not earlier.
                                                        return new ActivityDiagnosticsBinding(
                                                        (LinearLayout) rootView, btnClearCluster, btnClearLogs, btnCopyLogs, btnRebindListener, btnTestIncomingCall, btnTestMissedCall, btnTestWhatsappAlert, scrollConsole, toolbarDiagnostics, tvBleStatusBadge, tvConsoleLogs, tvListenerStatusBadge);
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
        // Every failed check falls through to here; getResourceName turns the integer in id into
        // its package-qualified name for the message.
        ErrorReporter.report( "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Returns null rather than throwing, so inflate passes that null on as well and callers
        // must check the result before touching any field.
        return null;
    }
}
