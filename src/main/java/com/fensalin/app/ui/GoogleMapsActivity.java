/*
 * Shows a screen that reports whether the bike is linked over Bluetooth and whether the app has
 * notification-listener access, and sets a launch button's state from both. onCreate checks a
 * feature flag, inflates the view binding, gets the BikeBleManager, wires click and back handlers
 * and starts a lifecycle-scoped coroutine. onResume repaints the status views through
 * updateStatusUi, using the manager's current connection-state string. updateStatusUi reads
 * notification access first, then picks one of four moto-status layouts: exactly "Conectado", a
 * status starting with "Conectando", or any other status split by whether a device is saved.
 * binding and bleManager are shared state that onCreate must set before any method that reads them
 * runs.
 */
package com.fensalin.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.ActivityGoogleMapsBinding;

import java.util.HashSet;
import java.util.Set;

import unnamed.AnimUtils;
import unnamed.BikerHelpersKt;
import unnamed.CoroutineLauncher;
import unnamed.ListenerWrapper;
import unnamed.MapsBackCallback;
import unnamed.MapsClickHandler;
import unnamed.NotificationAccess;
import unnamed.ServiceTaskCoroutine;
import unnamed.StringSearch;
import unnamed.SwitchRunnable;

public final class GoogleMapsActivity extends AppCompatActivity {
    /**
     * Set in onCreate only after the feature check passes, so it stays null if the activity
     * finishes early; every read below guards against that null.
     */
    public ActivityGoogleMapsBinding binding;
    /**
     * Obtained from BikeBleManager.Companion.getInstance in onCreate; updateStatusUi and onResume
     * both read its state, so it must be set before onResume runs.
     */
    public BikeBleManager bleManager;

    /**
     * Wraps the incoming context before passing it to super, so resources and strings this
     * activity loads are resolved through the wrapped context rather than the raw one.
     */
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(AnimUtils.wrapContext(context));
    }

    /**
     * Opens the system notification-listener settings screen and shows a long toast asking for the
     * permission; if startActivity throws, for example because no activity handles that action, a
     * different guide toast is shown instead and no screen opens.
     */
    public final void openNotificationListenerSettings() {
        try {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            Toast.makeText(this, getString(R.string.whatsapp_toast_notification_perm_request), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.whatsapp_toast_notification_perm_guide), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Repaints the notification-access row and the moto status card and launch button for the
     * given connection status; safe to call repeatedly because each branch sets every view it
     * touches, so the previous state never leaks into the new one.
     */
    public final void updateStatusUi(String status) {
        BikeBleManager manager = this.bleManager;
        if (manager == null) {
            BikerHelpersKt.throwUninitialized("bleManager");
            throw null;
        }
        // The saved name comes from the manager's observable value and is read once, so the same
        // name appears in every status text built below.
        String motoName = (String) manager.savedNameView.getValue();
        // savedNameView may hold null when no name is stored; "Moto" is then used in every status
        // text.
        if (motoName == null) {
            motoName = "Moto";
        }
        // Access is decided by looking up this app's own package name among the enabled listener
        // packages.
        Set enabledPackages = NotificationAccess.getEnabledNotificationPackages(this);
        String packageName = getPackageName();
        // The cast requires the returned set to be a HashSet at runtime; any other Set type would
        // throw ClassCastException here.
        boolean hasNotificationAccess = ((HashSet) enabledPackages).contains(packageName);
        // This check runs before the status branches because the "Conectado" branch reuses
        // hasNotificationAccess to decide the launch button's text and tint.
        if (hasNotificationAccess) {
            ActivityGoogleMapsBinding binding2 = this.binding;
            // If onCreate never set binding, the helper is called and the throw null after it ends
            // the path, so the method never goes on with a null binding; the same guard repeats
            // before every binding read.
            if (binding2 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            // The alert card is hidden once access is granted and shown again when it is not.
            binding2.cardNotificationAlert.setVisibility(View.GONE);
            ActivityGoogleMapsBinding binding3 = this.binding;
            if (binding3 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding3.ivCheckNotificationListener.setImageResource(R.drawable.ic_check);
            ActivityGoogleMapsBinding binding4 = this.binding;
            if (binding4 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            // The same tint is used for the Bluetooth check icon in the connected state, so both
            // rows look alike when their condition holds.
            binding4.ivCheckNotificationListener.setImageTintList(ColorStateList.valueOf(Color.parseColor("#10B981")));
            ActivityGoogleMapsBinding binding5 = this.binding;
            if (binding5 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding5.tvCheckNotificationListener.setText("Acceso a notificaciones activo (Lectura de giros)");
        } else {
            ActivityGoogleMapsBinding binding6 = this.binding;
            if (binding6 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding6.cardNotificationAlert.setVisibility(View.VISIBLE);
            ActivityGoogleMapsBinding binding7 = this.binding;
            if (binding7 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding7.ivCheckNotificationListener.setImageResource(R.drawable.ic_close);
            ActivityGoogleMapsBinding binding8 = this.binding;
            if (binding8 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding8.ivCheckNotificationListener.setImageTintList(ColorStateList.valueOf(Color.parseColor("#EF4444")));
            ActivityGoogleMapsBinding binding9 = this.binding;
            if (binding9 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding9.tvCheckNotificationListener.setText("Acceso a notificaciones DENEGADO (Toca para habilitar)");
        }
        // Only the exact string "Conectado" reaches this branch; a status such as "Conectado." or
        // "conectado" falls through to the later branches.
        if (BikerHelpersKt.areEqual(status, "Conectado")) {
            ActivityGoogleMapsBinding binding10 = this.binding;
            if (binding10 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding10.tvMotoStatusTitle.setText("Moto conectada");
            ActivityGoogleMapsBinding binding11 = this.binding;
            if (binding11 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            // With no stored name this reads "Moto lista para proyectar giros".
            binding11.tvMotoStatusDesc.setText(motoName + " lista para proyectar giros");
            ActivityGoogleMapsBinding binding12 = this.binding;
            if (binding12 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding12.motoStatusDot.setBackgroundResource(R.drawable.ic_status_dot_online);
            ActivityGoogleMapsBinding binding13 = this.binding;
            if (binding13 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding13.cardMotoStatus.setStrokeColor(Color.parseColor("#10B981"));
            ActivityGoogleMapsBinding binding14 = this.binding;
            if (binding14 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            // The link arrow is hidden only while connected, since tapping the card is not needed
            // to start a connection then.
            binding14.ivLinkArrow.setVisibility(View.GONE);
            ActivityGoogleMapsBinding binding15 = this.binding;
            if (binding15 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding15.ivCheckBluetooth.setImageResource(R.drawable.ic_check);
            ActivityGoogleMapsBinding binding16 = this.binding;
            if (binding16 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding16.ivCheckBluetooth.setImageTintList(ColorStateList.valueOf(Color.parseColor("#10B981")));
            ActivityGoogleMapsBinding binding17 = this.binding;
            if (binding17 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding17.tvCheckBluetooth.setText("Enlace Bluetooth conectado con tu moto");
            // In both sub-branches the button stays enabled at full alpha; only its text and
            // background tint show whether notification access is still missing.
            if (hasNotificationAccess) {
                ActivityGoogleMapsBinding binding18 = this.binding;
                if (binding18 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding18.btnLaunchMaps.setEnabled(true);
                ActivityGoogleMapsBinding binding19 = this.binding;
                if (binding19 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding19.btnLaunchMaps.setAlpha(1.0f);
                ActivityGoogleMapsBinding binding20 = this.binding;
                if (binding20 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding20.btnLaunchMaps.setText("Abrir Google Maps e iniciar viaje");
                ActivityGoogleMapsBinding binding21 = this.binding;
                if (binding21 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                // A null tint list removes any tint set by an earlier call, so the button goes
                // back to its layout's own background.
                binding21.btnLaunchMaps.setBackgroundTintList(null);
            } else {
                ActivityGoogleMapsBinding binding22 = this.binding;
                if (binding22 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                // The button stays clickable without access; its click handler from onCreate
                // decides what a tap does in this state.
                binding22.btnLaunchMaps.setEnabled(true);
                ActivityGoogleMapsBinding binding23 = this.binding;
                if (binding23 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding23.btnLaunchMaps.setAlpha(1.0f);
                ActivityGoogleMapsBinding binding24 = this.binding;
                if (binding24 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding24.btnLaunchMaps.setText("Habilitar acceso a notificaciones para iniciar");
                ActivityGoogleMapsBinding binding25 = this.binding;
                if (binding25 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                // The red tint here marks the missing permission and is cleared again by the null
                // tint on the next connected-with-access repaint.
                binding25.btnLaunchMaps.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EF4444")));
            }
        } else if (StringSearch.startsWith(status, "Conectando", false)) {
            // Reached when status begins with "Conectando"; for example "Conectando..." with no
            // saved name gives the title "Conectando a Moto...".
            ActivityGoogleMapsBinding binding26 = this.binding;
            if (binding26 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding26.tvMotoStatusTitle.setText("Conectando a " + motoName + "...");
            ActivityGoogleMapsBinding binding27 = this.binding;
            if (binding27 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding27.tvMotoStatusDesc.setText("Estableciendo enlace Bluetooth...");
            ActivityGoogleMapsBinding binding28 = this.binding;
            if (binding28 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            // The offline dot is used while connecting as well, so only the online state gets the
            // online dot.
            binding28.motoStatusDot.setBackgroundResource(R.drawable.ic_status_dot_offline);
            ActivityGoogleMapsBinding binding29 = this.binding;
            if (binding29 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding29.cardMotoStatus.setStrokeColor(Color.parseColor("#3B82F6"));
            ActivityGoogleMapsBinding binding30 = this.binding;
            if (binding30 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding30.ivLinkArrow.setVisibility(View.VISIBLE);
            ActivityGoogleMapsBinding binding31 = this.binding;
            if (binding31 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding31.ivCheckBluetooth.setImageResource(R.drawable.ic_close);
            ActivityGoogleMapsBinding binding32 = this.binding;
            if (binding32 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding32.ivCheckBluetooth.setImageTintList(ColorStateList.valueOf(Color.parseColor("#3B82F6")));
            ActivityGoogleMapsBinding binding33 = this.binding;
            if (binding33 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding33.tvCheckBluetooth.setText("Conectando enlace Bluetooth...");
            ActivityGoogleMapsBinding binding34 = this.binding;
            if (binding34 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            // The button is disabled and dimmed to half alpha in every state except "Conectado",
            // so a trip cannot be started mid-connection.
            binding34.btnLaunchMaps.setEnabled(false);
            ActivityGoogleMapsBinding binding35 = this.binding;
            if (binding35 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding35.btnLaunchMaps.setAlpha(0.5f);
            ActivityGoogleMapsBinding binding36 = this.binding;
            if (binding36 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding36.btnLaunchMaps.setText("Conectando a tu moto...");
            ActivityGoogleMapsBinding binding37 = this.binding;
            if (binding37 == null) {
                BikerHelpersKt.throwUninitialized("binding");
                throw null;
            }
            binding37.btnLaunchMaps.setBackgroundTintList(null);
        } else {
            // Any other status, including null, ends here; the layout then depends only on whether
            // the manager reports a saved device, not on the status text.
            BikeBleManager savedManager = this.bleManager;
            if (savedManager == null) {
                BikerHelpersKt.throwUninitialized("bleManager");
                throw null;
            }
            boolean hasSavedDevice = savedManager.hasSavedDevice();
            // A saved device means the card invites reconnecting to that bike by name, for example
            // "Toca para conectar a Moto" when no name is stored.
            if (hasSavedDevice) {
                ActivityGoogleMapsBinding binding39 = this.binding;
                if (binding39 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding39.tvMotoStatusTitle.setText("Moto no conectada");
                ActivityGoogleMapsBinding binding40 = this.binding;
                if (binding40 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding40.tvMotoStatusDesc.setText("Toca para conectar a " + motoName);
                ActivityGoogleMapsBinding binding41 = this.binding;
                if (binding41 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding41.motoStatusDot.setBackgroundResource(R.drawable.ic_status_dot_offline);
                ActivityGoogleMapsBinding binding42 = this.binding;
                if (binding42 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                // The card stroke color is the only card difference between the saved-device and
                // no-device states apart from the texts.
                binding42.cardMotoStatus.setStrokeColor(Color.parseColor("#EF4444"));
                ActivityGoogleMapsBinding binding43 = this.binding;
                if (binding43 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding43.ivLinkArrow.setVisibility(View.VISIBLE);
                ActivityGoogleMapsBinding binding44 = this.binding;
                if (binding44 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding44.ivCheckBluetooth.setImageResource(R.drawable.ic_close);
                ActivityGoogleMapsBinding binding45 = this.binding;
                if (binding45 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding45.ivCheckBluetooth.setImageTintList(ColorStateList.valueOf(Color.parseColor("#EF4444")));
                ActivityGoogleMapsBinding binding46 = this.binding;
                if (binding46 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding46.tvCheckBluetooth.setText("Moto no conectada (Bluetooth inactivo)");
                ActivityGoogleMapsBinding binding47 = this.binding;
                if (binding47 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding47.btnLaunchMaps.setEnabled(false);
                ActivityGoogleMapsBinding binding48 = this.binding;
                if (binding48 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding48.btnLaunchMaps.setAlpha(0.5f);
                ActivityGoogleMapsBinding binding49 = this.binding;
                if (binding49 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding49.btnLaunchMaps.setText("Conecta tu moto para iniciar");
                ActivityGoogleMapsBinding binding50 = this.binding;
                if (binding50 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding50.btnLaunchMaps.setBackgroundTintList(null);
            } else {
                // No saved device: the texts ask the user to search for and link a bike, and the
                // name is not shown.
                ActivityGoogleMapsBinding binding51 = this.binding;
                if (binding51 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding51.tvMotoStatusTitle.setText("Sin moto vinculada");
                ActivityGoogleMapsBinding binding52 = this.binding;
                if (binding52 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding52.tvMotoStatusDesc.setText("Toca para buscar y vincular tu moto");
                ActivityGoogleMapsBinding binding53 = this.binding;
                if (binding53 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding53.motoStatusDot.setBackgroundResource(R.drawable.ic_status_dot_offline);
                ActivityGoogleMapsBinding binding54 = this.binding;
                if (binding54 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding54.cardMotoStatus.setStrokeColor(Color.parseColor("#F59E0B"));
                ActivityGoogleMapsBinding binding55 = this.binding;
                if (binding55 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding55.ivLinkArrow.setVisibility(View.VISIBLE);
                ActivityGoogleMapsBinding binding56 = this.binding;
                if (binding56 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding56.ivCheckBluetooth.setImageResource(R.drawable.ic_close);
                ActivityGoogleMapsBinding binding57 = this.binding;
                if (binding57 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding57.ivCheckBluetooth.setImageTintList(ColorStateList.valueOf(Color.parseColor("#EF4444")));
                ActivityGoogleMapsBinding binding58 = this.binding;
                if (binding58 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding58.tvCheckBluetooth.setText("Sin moto vinculada");
                ActivityGoogleMapsBinding binding59 = this.binding;
                if (binding59 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                // As in the other non-connected states, the launch button is disabled at half
                // alpha with its tint cleared.
                binding59.btnLaunchMaps.setEnabled(false);
                ActivityGoogleMapsBinding binding60 = this.binding;
                if (binding60 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding60.btnLaunchMaps.setAlpha(0.5f);
                ActivityGoogleMapsBinding binding61 = this.binding;
                if (binding61 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding61.btnLaunchMaps.setText("Vincula tu moto para iniciar");
                ActivityGoogleMapsBinding binding62 = this.binding;
                if (binding62 == null) {
                    BikerHelpersKt.throwUninitialized("binding");
                    throw null;
                }
                binding62.btnLaunchMaps.setBackgroundTintList(null);
            }
        }
    }

    /**
     * Sets up the screen once; the order matters because binding must exist before listeners are
     * attached and bleManager must exist before onResume calls updateStatusUi.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without the "bluetooth" feature, FeatureLockedActivity is started with a title,
        // description and required-permission extra, and this activity finishes before inflating
        // anything, so binding and bleManager stay null.
        if (!BikerHelpersKt.hasFeature(this, "bluetooth")) {
            Intent intent = new Intent(this, FeatureLockedActivity.class);
            intent.putExtra("extra_feature_title", "Conexión Bluetooth")
            .putExtra("extra_feature_desc", "La conexión y sincronización Bluetooth con la moto no está habilitada para tu cuenta.")
            .putExtra("extra_required_permission", "perm_bluetooth");
            startActivity(intent);
            finish();
            // Returning here skips all setup below; every later read of binding or bleManager
            // would then hit the uninitialized guard.
            return;
        }
        // The binding is stored in the field before setContentView so every guarded read below
        // finds it set.
        ActivityGoogleMapsBinding inflated = ActivityGoogleMapsBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        setContentView(inflated.getRoot());
        ActivityGoogleMapsBinding binding1 = this.binding;
        if (binding1 == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        LinearLayout root = binding1.getRoot();
        // The insets listener is attached to the root view so window insets reach this screen's
        // layout through that handler.
        ListenerWrapper insetsListener = new ListenerWrapper(this, 6);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        // Must run before the click handlers and coroutine, which are given this activity and may
        // read bleManager.
        this.bleManager = BikeBleManager.Companion.getInstance(this);
        ActivityGoogleMapsBinding binding2 = this.binding;
        if (binding2 == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        binding2.btnBackGoogleMaps.setOnClickListener(new MapsClickHandler(this, 0));
        // Back presses go through the dispatcher callback, tied to this activity's lifecycle so it
        // is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new MapsBackCallback(this, 0));
        ActivityGoogleMapsBinding binding3 = this.binding;
        if (binding3 == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        // Posting to the root view defers the runnable until the view's message queue handles it,
        // after onCreate returns and the layout has been set.
        binding3.getRoot().post(new SwitchRunnable(this, 17));
        ActivityGoogleMapsBinding binding4 = this.binding;
        if (binding4 == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        // The enable button and the notification check row both get click handlers built with this
        // activity, with indexes 1 and 2 picking the handler's case.
        binding4.btnEnableNotificationListener.setOnClickListener(new MapsClickHandler(this, 1));
        ActivityGoogleMapsBinding binding5 = this.binding;
        if (binding5 == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        binding5.layoutCheckNotificationListener.setOnClickListener(new MapsClickHandler(this, 2));
        ActivityGoogleMapsBinding binding6 = this.binding;
        if (binding6 == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        // The launch button's handler is attached once; updateStatusUi only changes its enabled
        // state, alpha, text and tint.
        binding6.btnLaunchMaps.setOnClickListener(new MapsClickHandler(this, 3));
        ActivityGoogleMapsBinding binding7 = this.binding;
        if (binding7 == null) {
            BikerHelpersKt.throwUninitialized("binding");
            throw null;
        }
        // The moto status card is clickable in every state; its text tells the user what a tap
        // does in the current state.
        binding7.cardMotoStatus.setOnClickListener(new MapsClickHandler(this, 4));
        // The coroutine runs in the activity's lifecycle scope, so it is cancelled when the
        // activity is destroyed.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new ServiceTaskCoroutine(this, null, 0), 3);
    }

    /**
     * Runs on each return to the screen so the notification-access row reflects a permission
     * granted or revoked in system settings meanwhile.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The feature is checked again on every resume, and the method returns before bleManager
        // is read if it is missing.
        if (!BikerHelpersKt.hasFeature(this, "bluetooth")) {
            finish();
            return;
        }
        BikeBleManager manager = this.bleManager;
        if (manager == null) {
            BikerHelpersKt.throwUninitialized("bleManager");
            throw null;
        }
        // The connection state value is cast to String; a null value falls to the final else
        // branch of updateStatusUi.
        this.updateStatusUi((String) manager.connectionState.getValue());
    }

}
