/*
 * Runs the voice intercom screen. onCreate checks that the account has the intercom feature,
 * builds the layout, wires the controls and shows the QR onboarding sheet when asked to. onStart
 * binds to IntercomForegroundService and onStop unbinds and drops any pairing dialog.
 * startIntercom collects the missing runtime permissions, checks Wi-Fi and then starts the service
 * with an owner or client action. updateUi turns each IntercomState into button visibility, status
 * texts and a pairing dialog. The fields role, bound, intercomService, inCall and pairingDialog
 * carry state between these calls, and this class never assigns intercomService and only ever sets
 * bound to false.
 */
package com.fensalin.app.intercom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityIntercomBinding;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import unnamed.ActionClickListener3;
import unnamed.AnimUtils;
import unnamed.ArraysUtilsKt;
import unnamed.BikerHelpersKt;
import unnamed.CallState2;
import unnamed.ConnectedState;
import unnamed.CreatingRoomState;
import unnamed.DefaultSingleton;
import unnamed.DiscoveringState;
import unnamed.DuckedState;
import unnamed.ErrorResult;
import unnamed.ErrorResult2;
import unnamed.GroupRole;
import unnamed.IntercomClickListener;
import unnamed.IntercomOnboardingSheet;
import unnamed.IntercomServiceConnection;
import unnamed.IntercomState;
import unnamed.PairingConfirmListener;
import unnamed.PairingPending;
import unnamed.PermissionResultListener;
import unnamed.RoleCheckedListener;
import unnamed.SearchingPilotState;
import unnamed.SessionState;
import unnamed.StringUtils;

public final class IntercomActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Starts as OWNER to match the toggle that onCreate checks. It picks the start action sent to
     * the service and is passed to startSession.
     */
    public GroupRole role = GroupRole.OWNER;

    public ActivityIntercomBinding binding;

    /**
     * Holds the pairing dialog that is currently shown, so repeated PairingPending states do not
     * stack a second dialog. updateUi and onStop reset it to null.
     */
    public AlertDialog pairingDialog;

    public IntercomForegroundService intercomService;
    /**
     * Gates every direct call on intercomService in startIntercom and the unbindService call in
     * onStop.
     */
    public boolean bound;
    /**
     * Records whether the previous updateUi saw a connected call, so the call-ended toast fires
     * only when that changes.
     */
    public boolean inCall;

    public final ActivityResultLauncher<String[]> permissionLauncher;
    public final IntercomServiceConnection serviceConnection;

    public IntercomActivity() {
        super();
        // registerForActivityResult must run before the activity reaches STARTED, and registering
        // during construction meets that rule.
        ActivityResultLauncher<String[]> requestMultiplePermissions = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultListener(this));
        this.permissionLauncher = requestMultiplePermissions;
        this.serviceConnection = new IntercomServiceConnection(this);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AnimUtils.wrap(newBase));
    }

    /**
     * Does nothing on this pass if any permission is missing or Wi-Fi is off; it only requests the
     * missing permissions or opens settings. A later call has to retry the start.
     */
    public final void startIntercom() {
        ArrayList arrayList = ArraysUtilsKt.toArrayList(new String[]{"android.permission.RECORD_AUDIO"});
        // On API 33 and up, NEARBY_WIFI_DEVICES and POST_NOTIFICATIONS are runtime permissions;
        // below that, fine location is requested instead. For example, API 30 yields RECORD_AUDIO
        // and ACCESS_FINE_LOCATION, while API 34 yields four entries once BLUETOOTH_CONNECT is
        // added below.
        if (Build.VERSION.SDK_INT >= 33) {
            arrayList.add("android.permission.NEARBY_WIFI_DEVICES");
            arrayList.add("android.permission.POST_NOTIFICATIONS");
        } else {
            arrayList.add("android.permission.ACCESS_FINE_LOCATION");
        }
        // BLUETOOTH_CONNECT became a runtime permission in API 31.
        if (Build.VERSION.SDK_INT >= 31) {
            arrayList.add("android.permission.BLUETOOTH_CONNECT");
        }
        String[] requested = (String[]) arrayList.toArray(new String[0]);
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : requested) {
            // Any result other than 0 counts as missing, so only those permissions reach the
            // launcher.
            if (BikerHelpersKt.checkPermissionState(this, permission) != 0) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            String[] missingArray = missing.toArray(new String[0]);
            this.permissionLauncher.launch(missingArray);
            return;
        } else {
            // "wifi" is Context.WIFI_SERVICE. When no WifiManager comes back, Wi-Fi is treated as
            // enabled and the start goes ahead.
            Object systemService = getApplicationContext().getSystemService("wifi");
            WifiManager wifiManager = systemService instanceof WifiManager ? (WifiManager) systemService : null;
            if (!(wifiManager == null || wifiManager.isWifiEnabled())) {
                Toast.makeText(this, getString(R.string.intercom_status_wifi_disabled), Toast.LENGTH_LONG).show();
                // Opening settings may fail on some devices. The exception is swallowed and the
                // method returns either way, so the service is not started while Wi-Fi is off.
                try {
                    startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            Intent serviceIntent = new Intent(this, IntercomForegroundService.class);
            serviceIntent.setAction(this.role == GroupRole.OWNER ? "com.fensalin.app.intercom.ACTION_START_OWNER" : "com.fensalin.app.intercom.ACTION_START_CLIENT");
            // The service is started on every call, even if it is already running. startSession is
            // called directly only when a bound service reference exists.
            startForegroundService(serviceIntent);
            if (this.bound) {
                IntercomForegroundService intercomForegroundService = this.intercomService;
                if (intercomForegroundService != null) {
                    intercomForegroundService.startSession(this.role);
                }
            }
        }
    }

    /**
     * Derives four flags from the state; an error in either the session or the audio state
     * overrides the rest. Example: audioState ConnectedState with no error gives isConnected true
     * and showConnecting false. active true with a DiscoveringState session and no connected audio
     * gives showConnecting true. An ErrorResult session forces both to false, which shows the idle
     * layout with a retry label.
     */
    public final void updateUi(IntercomState uiState) {
        SessionState sessionState = uiState.sessionState;
        boolean isConnecting = uiState.active;
        CallState2 callState = uiState.audioState;
        boolean hasError = (sessionState instanceof ErrorResult) || (callState instanceof ErrorResult2);
        boolean callActive = callState instanceof ConnectedState;
        boolean isConnected = (callActive || (callState instanceof DuckedState)) && !hasError;
        boolean showConnecting = isConnecting && !hasError && !isConnected;
        // A drop into reconnecting keeps active true, so it does not toast. stopIntercom clears
        // inCall before calling here, so a manual stop does not toast either.
        if (this.inCall && !isConnecting && !hasError) {
            Toast.makeText(this, getString(R.string.intercom_status_call_ended), Toast.LENGTH_SHORT).show();
        }
        this.inCall = isConnected;
        // Exactly one of three layouts applies: in-call controls, a cancel button while
        // connecting, or the start button. The role buttons are enabled only in the third.
        if (isConnected) {
            this.binding.btnStartIntercom.setVisibility(View.GONE);
            this.binding.btnCancelConnection.setVisibility(View.GONE);
            this.binding.layoutInCallControls.setVisibility(View.VISIBLE);
            this.binding.btnRoleOwner.setEnabled(false);
            this.binding.btnRoleClient.setEnabled(false);
            this.binding.cardHowItWorks.setVisibility(View.GONE);
        } else if (showConnecting) {
            this.binding.btnStartIntercom.setVisibility(View.GONE);
            this.binding.btnCancelConnection.setVisibility(View.VISIBLE);
            this.binding.layoutInCallControls.setVisibility(View.GONE);
            this.binding.btnRoleOwner.setEnabled(false);
            this.binding.btnRoleClient.setEnabled(false);
            this.binding.cardHowItWorks.setVisibility(View.GONE);
        } else {
            this.binding.btnStartIntercom.setVisibility(View.VISIBLE);
            // After any error the start button reads as retry.
            this.binding.btnStartIntercom.setText(getString(hasError ? R.string.intercom_btn_retry : R.string.intercom_btn_start));
            this.binding.btnCancelConnection.setVisibility(View.GONE);
            this.binding.layoutInCallControls.setVisibility(View.GONE);
            this.binding.btnRoleOwner.setEnabled(true);
            this.binding.btnRoleClient.setEnabled(true);
            this.binding.cardHowItWorks.setVisibility(View.VISIBLE);
        }
        // Only the label changes with the mute state; the icon resource is the same in both
        // branches.
        if (uiState.muted) {
            this.binding.btnMute.setText(getString(R.string.intercom_btn_unmute));
            this.binding.btnMute.setIconResource(R.drawable.ic_mic);
        } else {
            this.binding.btnMute.setText(getString(R.string.intercom_btn_mute));
            this.binding.btnMute.setIconResource(R.drawable.ic_mic);
        }
        if (uiState.btConnected) {
            this.binding.tvBtStatus.setText(getString(R.string.intercom_audio_headset));
            this.binding.tvBtStatus.setTextColor(getColor(R.color.accent_green));
            this.binding.ivBtIndicator.setImageResource(R.drawable.ic_headphones);
            this.binding.ivBtIndicator.setImageTintList(ColorStateList.valueOf(getColor(R.color.accent_green)));
        } else {
            this.binding.tvBtStatus.setText(getString(R.string.intercom_audio_speaker));
            this.binding.tvBtStatus.setTextColor(getColor(R.color.light_text_secondary));
            this.binding.ivBtIndicator.setImageResource(R.drawable.ic_volume_up);
            this.binding.ivBtIndicator.setImageTintList(ColorStateList.valueOf(getColor(R.color.light_text_secondary)));
        }
        // The status title and subtitle come from the first branch that matches, in this order:
        // error, idle, reconnecting, ducked, active call, creating room, discovering, searching
        // pilot, pairing, plain connecting. If no branch matches, the previous texts remain.
        if (hasError) {
            this.binding.ivStatusIcon.setImageResource(R.drawable.ic_headphones);
            if (sessionState instanceof ErrorResult) {
                this.binding.tvStatusTitle.setText(getString(R.string.intercom_error_connection_title));
                String safeMessage = ((ErrorResult) sessionState).message;
                TextView textView = this.binding.tvStatusSubtitle;
                String str2 = safeMessage;
                // A busy peer is reported either in the message text or with reason 2
                if (StringUtils.contains(str2, "ocupado", true) || ((ErrorResult) sessionState).reason == 2) {
                    safeMessage = getString(R.string.intercom_error_connection_busy);
                } else if (str2.length() == 0) {
                    String string = getString(R.string.intercom_error_connection_generic);
                    safeMessage = string;
                }
                textView.setText(safeMessage);
            } else if (callState instanceof ErrorResult2) {
                this.binding.tvStatusTitle.setText(getString(R.string.intercom_error_audio_title));
                TextView textView2 = this.binding.tvStatusSubtitle;
                String safeMessage2 = ((ErrorResult2) callState).message;
                // An empty audio error message falls back to the generic audio error string.
                if (safeMessage2.length() == 0) {
                    safeMessage2 = getString(R.string.intercom_error_audio_generic);
                }
                textView2.setText(safeMessage2);
            }
        } else if (!isConnecting) {
            this.binding.tvStatusTitle.setText(getString(R.string.intercom_status_idle));
            this.binding.tvStatusSubtitle.setText(getString(R.string.intercom_subtitle_idle));
            this.binding.ivStatusIcon.setImageResource(R.drawable.ic_headphones);
        } else if (uiState.reconnecting) {
            this.binding.tvStatusTitle.setText("Reconectando llamada...");
            this.binding.tvStatusSubtitle.setText("Se interrumpió la señal. Reanudando automáticamente...");
            this.binding.ivStatusIcon.setImageResource(R.drawable.ic_headphones);
        } else if (callState instanceof DuckedState) {
            this.binding.tvStatusTitle.setText(getString(R.string.intercom_status_gps_ducked));
            this.binding.tvStatusSubtitle.setText(getString(R.string.intercom_subtitle_gps_ducked));
            this.binding.ivStatusIcon.setImageResource(R.drawable.ic_volume_up);
        } else if (callActive) {
            String str3 = uiState.peerName;
            // With no peer name, the label of the other role is used: an OWNER sees the passenger
            // name and a client sees the pilot name.
            String peerRole = str3 == null ? getString(uiState.role == GroupRole.OWNER ? R.string.intercom_role_passenger_name : R.string.intercom_role_pilot_name) : str3;
            this.binding.tvStatusTitle.setText(getString(R.string.intercom_status_active));
            this.binding.tvStatusSubtitle.setText(getString(R.string.intercom_status_in_call_format, peerRole));
            this.binding.ivStatusIcon.setImageResource(R.drawable.ic_headphones);
        } else if (sessionState instanceof CreatingRoomState) {
            this.binding.tvStatusTitle.setText(getString(R.string.intercom_status_creating_room));
            this.binding.tvStatusSubtitle.setText(getString(R.string.intercom_subtitle_creating_room));
        } else if (sessionState instanceof DiscoveringState) {
            this.binding.tvStatusTitle.setText(getString(R.string.intercom_status_waiting_passenger));
            this.binding.tvStatusSubtitle.setText(getString(R.string.intercom_subtitle_waiting_passenger));
        } else if (sessionState instanceof SearchingPilotState) {
            this.binding.tvStatusTitle.setText(getString(R.string.intercom_status_searching_pilot));
            this.binding.tvStatusSubtitle.setText(getString(R.string.intercom_subtitle_searching_pilot));
        } else if (callState instanceof PairingPending) {
            this.binding.tvStatusTitle.setText(getString(R.string.intercom_status_confirm_code));
            this.binding.tvStatusSubtitle.setText(getString(R.string.intercom_subtitle_confirm_code, ((PairingPending) callState).pin));
        } else if (sessionState instanceof DefaultSingleton) {
            this.binding.tvStatusTitle.setText(getString(R.string.intercom_status_connecting));
            this.binding.tvStatusSubtitle.setText(getString(R.string.intercom_subtitle_connecting));
        }
        // A dialog is built only when none exists or the stored one is hidden. While a dialog is
        // shown, later PairingPending states return here and leave it as it is.
        if (callState instanceof PairingPending) {
            Dialog existingDialog = this.pairingDialog;
            if (existingDialog == null || !existingDialog.isShowing()) {
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_intercom_pairing, null);
                TextView textView3 = (TextView) dialogView.findViewById(R.id.tvPairingCode);
                TextView peerInfo = (TextView) dialogView.findViewById(R.id.tvPairingPeerInfo);
                Button btnReject = (Button) dialogView.findViewById(R.id.btnRejectPairing);
                Button btnConfirm = (Button) dialogView.findViewById(R.id.btnConfirmPairing);
                View layoutPrompt = dialogView.findViewById(R.id.layoutPairingPrompt);
                View layoutSuccess = dialogView.findViewById(R.id.layoutPairingSuccess);
                View successBadge = dialogView.findViewById(R.id.containerSuccessBadge);
                View successTitle = dialogView.findViewById(R.id.tvSuccessTitle);
                View successSub = dialogView.findViewById(R.id.tvSuccessSubtitle);
                textView3.setText(((PairingPending) callState).pin);
                peerInfo.setText(getString(R.string.intercom_pairing_device_format, ((PairingPending) callState).peerName));
                // Not cancelable, so the dialog closes only through its buttons or through this
                // method and onStop.
                AlertDialog dialog = new MaterialAlertDialogBuilder(this).setView(dialogView).setCancelable(false).create();
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background leaves only the inflated layout's own
                    // background visible.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                btnReject.setOnClickListener(new ActionClickListener3(2, this, dialog));
                btnConfirm.setOnClickListener(new PairingConfirmListener(btnReject, btnConfirm, layoutPrompt, layoutSuccess, successBadge, successTitle, successSub, this, dialog));
                // Stored before show so the next update sees it and does not build a duplicate.
                this.pairingDialog = dialog;
                dialog.show();
                return;
            }
            return;
        } else if (!(callActive || (callState instanceof ErrorResult2) || !isConnecting)) {
            return;
        }
        AlertDialog cleanPairingDialog = this.pairingDialog;
        if (cleanPairingDialog != null) {
            cleanPairingDialog.dismiss();
        }
        this.pairingDialog = null;
    }

    /**
     * The tag lookup stops onCreate and onNewIntent from stacking two sheets. The lifecycle checks
     * avoid showing a fragment on an activity that is closing.
     */
    public final void showOnboardingSheet() {
        if (!isFinishing() && !isDestroyed() && getSupportFragmentManager().findFragmentByTag("IntercomOnboardingSheet") == null) {
            new IntercomOnboardingSheet().show(getSupportFragmentManager(), "IntercomOnboardingSheet");
        }
    }

    /**
     * inCall is cleared before updateUi so that a freshly constructed state does not trigger the
     * call-ended toast.
     */
    public final void stopIntercom() {
        this.inCall = false;
        updateUi(new IntercomState());
        try {
            IntercomForegroundService intercomForegroundService = this.intercomService;
            if (intercomForegroundService != null) {
                // Failures from the bound service are ignored so that the stop intent below is
                // still sent.
                intercomForegroundService.stopSession();
            }
        } catch (Exception e) {
        }
        Intent serviceIntent = new Intent(this, IntercomForegroundService.class);
        // The stop intent reaches the service whether or not it is bound. startService can throw,
        // for example IllegalStateException while the app is in the background, and that is
        // swallowed.
        serviceIntent.setAction("com.fensalin.app.intercom.ACTION_STOP");
        try {
            startService(serviceIntent);
        } catch (Exception e2) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        boolean all;
        super.onCreate(savedInstanceState);
        // Without the feature, the locked screen opens with a title, a description and a
        // permission key, and this activity finishes. Calling finish in onCreate skips onStart, so
        // no bind happens and binding stays null.
        if (!BikerHelpersKt.hasFeature(this, "intercom")) {
            Intent intent = new Intent(this, FeatureLockedActivity.class);
            intent.putExtra("extra_feature_title", "Intercomunicador BT");
            intent.putExtra("extra_feature_desc", "La comunicación por voz con acompañante o grupo no está habilitada para tu cuenta.");
            intent.putExtra("extra_required_permission", "perm_intercom");
            startActivity(intent);
            finish();
            return;
        }
        ActivityIntercomBinding inflate = ActivityIntercomBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(this.binding.getRoot(), new PermissionResultListener(this));
        // Each control gets the same listener class with the activity and a different number.
        this.binding.btnBack.setOnClickListener(new IntercomClickListener(this, 1));
        this.binding.btnIntercomManual.setOnClickListener(new IntercomClickListener(this, 2));
        this.binding.btnStartIntercom.setOnClickListener(new IntercomClickListener(this, 3));
        this.binding.btnCancelConnection.setOnClickListener(new IntercomClickListener(this, 4));
        this.binding.btnDisconnect.setOnClickListener(new IntercomClickListener(this, 5));
        this.binding.btnMute.setOnClickListener(new IntercomClickListener(this, 6));
        this.binding.layoutHowItWorksHeader.setOnClickListener(new IntercomClickListener(this, 0));
        // The owner button is checked before the listener is added, so this initial check does not
        // notify RoleCheckedListener.
        this.binding.toggleGroupRole.check(R.id.btnRoleOwner);
        this.binding.toggleGroupRole.addOnButtonCheckedListener(new RoleCheckedListener(this, 0));
        Intent intent2 = getIntent();
        Uri data = intent2 != null ? intent2.getData() : null;
        // The onboarding sheet is shown when the launch URI has query parameter source=qr or when
        // the extra flag is true.
        boolean fromQr = "qr".equals(data != null ? data.getQueryParameter("source") : null);
        Intent intent3 = getIntent();
        boolean showExtra = intent3 != null && intent3.getBooleanExtra("extra_show_qr_onboarding", false);
        all = fromQr || showExtra;
        if (all) {
            showOnboardingSheet();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        boolean all;
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent instead of the one that
        // first created the activity.
        setIntent(intent);
        Uri data = intent != null ? intent.getData() : null;
        if ("qr".equals(data != null ? data.getQueryParameter("source") : null)) {
            all = true;
        } else {
            all = intent != null && intent.getBooleanExtra("extra_show_qr_onboarding", false);
        }
        if (all) {
            showOnboardingSheet();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Intent intent = new Intent(this, IntercomForegroundService.class);
        ServiceConnection serviceConnection2 = this.serviceConnection;
        // Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if it is not running.
        // This bind is paired with the unbind in onStop.
        bindService(intent, serviceConnection2, 1);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog window from outliving the visible activity. Clearing
        // the reference lets the next PairingPending update build a new dialog.
        AlertDialog dialog = this.pairingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.pairingDialog = null;
        // unbindService throws IllegalArgumentException for a connection that is not bound, hence
        // the bound check.
        if (this.bound) {
            unbindService(this.serviceConnection);
            this.bound = false;
        }
    }
}
