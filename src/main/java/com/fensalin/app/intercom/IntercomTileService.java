/*
 * Backs a Quick Settings tile for the pilot (OWNER) role of IntercomForegroundService. A tap reads
 * the service's current IntercomState from its static instance, then opens a screen, sends a
 * start-owner or stop intent, or toggles mute. It then shows an immediate state through
 * setTileState. A single coroutine held in observeJob runs between onStartListening and
 * onStopListening, and refreshTileState draws a full state onto the tile.
 */
package com.fensalin.app.intercom;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.fensalin.app.R;
import com.fensalin.app.ui.FeatureLockedActivity;

import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.StateFlow;

import unnamed.AnimUtils;
import unnamed.BikerHelpersKt;
import unnamed.CallState2;
import unnamed.ConnectedInfo;
import unnamed.ConnectedState;
import unnamed.DiscoveringState;
import unnamed.ErrorResult2;
import unnamed.GroupRole;
import unnamed.IntercomState;
import unnamed.PairingPending;
import unnamed.ServiceTaskCoroutine;

public final class IntercomTileService extends TileService {
    public static final int STABLE;
    /**
     * Time of the last mute-toggling tap. It starts at 0, so the first tap is never a double tap,
     * and the stop paths leave it unchanged.
     */
    public long lastToggleMillis;
    /**
     * Observer coroutine, present only while the tile is listening.
     */
    public Job observeJob;

    static {
        STABLE = 0;
    }

    /**
     * The tile is active (state 2) only for an active session in the OWNER role; any other role,
     * an inactive session or a null st gives the inactive state and the generic subtitle. It does
     * nothing when no tile is bound.
     */
    public static final void refreshTileState(IntercomTileService service, IntercomState st) {
        String sub;
        Tile tile = service.getQsTile();
        if (tile == null) {
            return;
        }
        boolean isOwner = st != null && st.active && st.role == GroupRole.OWNER;
        if (isOwner) {
            tile.setState(2);
            tile.setLabel(service.getString(R.string.intercom_tile_pilot_label));
        } else {
            tile.setState(1);
            tile.setLabel(service.getString(R.string.intercom_tile_pilot_label));
        }
        // Subtitles are available from API 29 only.
        if (Build.VERSION.SDK_INT >= 29) {
            if (!isOwner) {
                sub = service.getString(R.string.intercom_tile_intercom_subtitle);
            } else {
                // Priority order: PIN, then reconnecting, then muted, then connected audio, then
                // session phases. For example, reconnecting with a muted flag still reads
                // "Reconectando…".
                CallState2 audioState = st.audioState;
                if (audioState instanceof PairingPending) {
                    sub = "PIN: ".concat(((PairingPending) audioState).pin);
                } else if (st.reconnecting) {
                    sub = "Reconectando…";
                } else if (st.muted) {
                    sub = service.getString(R.string.intercom_tile_muted);
                } else if (audioState instanceof ConnectedState) {
                    sub = service.getString(R.string.intercom_tile_connected);
                } else if (st.sessionState instanceof ConnectedInfo) {
                    sub = "Conectando audio…";
                } else if (st.sessionState instanceof DiscoveringState) {
                    sub = "Buscando acompañante…";
                } else {
                    sub = service.getString(R.string.intercom_tile_starting);
                }
            }
            tile.setSubtitle(sub);
        }
        // Changes take effect on screen only after updateTile.
        tile.updateTile();
    }

    /**
     * getString here resolves through the context returned by AnimUtils.wrap.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(AnimUtils.wrap(base));
    }

    /**
     * Shows the expected result of a command right away, before the observer reports the real
     * state.
     */
    public final void setTileState(String subtitle, boolean active) {
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }
        tile.setState(active ? 2 : 1);
        tile.setLabel(getString(R.string.intercom_tile_pilot_label));
        if (Build.VERSION.SDK_INT >= 29) {
            tile.setSubtitle(subtitle);
        }
        tile.updateTile();
    }

    @Override
    public final void onClick() {
        StateFlow<IntercomState> stateHolder;
        IntercomState st;
        long now;
        super.onClick();
        // The feature check runs before the permission checks, and both run before the service is
        // read; a failure opens a screen and ends the tap.
        if (!BikerHelpersKt.hasFeature(this, "intercom")) {
            Intent intent = new Intent(this, FeatureLockedActivity.class);
            intent.setFlags(268435456);
            intent.putExtra("extra_required_permission", "perm_intercom");
            intent.putExtra("extra_feature_title", "Intercomunicador VIP");
            intent.putExtra("extra_feature_desc", "Requiere activación VIP en /admin");
            // API 34 and up take a PendingIntent, built with FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE,
            // and FLAG_ACTIVITY_NEW_TASK is set on the intent itself.
            if (Build.VERSION.SDK_INT >= 34) {
                startActivityAndCollapse(PendingIntent.getActivity(this, 0, intent, 201326592));
                return;
            } else {
                startActivityAndCollapse(intent);
                return;
            }
        }
        boolean hasMic = BikerHelpersKt.checkPermissionState(this, "android.permission.RECORD_AUDIO") == 0;
        // The required Wi-Fi Direct permission depends on the API level: NEARBY_WIFI_DEVICES from
        // 33, fine location before that.
        boolean hasNetwork = Build.VERSION.SDK_INT >= 33 ? BikerHelpersKt.checkPermissionState(this, "android.permission.NEARBY_WIFI_DEVICES") == 0 : BikerHelpersKt.checkPermissionState(this, "android.permission.ACCESS_FINE_LOCATION") == 0;
        if (!hasMic || !hasNetwork) {
            Intent intent2 = new Intent(this, IntercomActivity.class);
            intent2.setFlags(268435456);
            if (Build.VERSION.SDK_INT >= 34) {
                startActivityAndCollapse(PendingIntent.getActivity(this, 0, intent2, 201326592));
                return;
            } else {
                startActivityAndCollapse(intent2);
                return;
            }
        }
        IntercomForegroundService service = IntercomForegroundService.instance;
        // A missing service or state flow leaves st null, which counts as not running.
        if (service == null || (stateHolder = service.readableState) == null) {
            st = null;
        } else {
            st = (IntercomState) stateHolder.getValue();
        }
        boolean isRunning = st != null && st.active;
        boolean isOwnerRunning = isRunning && (st != null ? st.role : null) == GroupRole.OWNER;
        Objects.toString(st != null ? st.role : null);
        // Not running: start the service as owner and show the starting text.
        if (!isRunning) {
            Intent intent3 = new Intent(this, IntercomForegroundService.class);
            intent3.setAction("com.fensalin.app.intercom.ACTION_START_OWNER");
            startForegroundService(intent3);
            String string = getString(R.string.intercom_tile_starting);
            setTileState(string, true);
            return;
        }
        if (isOwnerRunning) {
            boolean isActive = (st != null ? st.audioState : null) instanceof ConnectedState;
            // Mute toggling needs connected audio, or a connected session whose audio is not in
            // error, and no reconnect in progress; otherwise the tap stops the session.
            if (isActive || (((st != null ? st.sessionState : null) instanceof ConnectedInfo) && !(st.audioState instanceof ErrorResult2))) {
                if (st == null || !st.reconnecting) {
                    now = System.currentTimeMillis();
                    // Taps at 8000 and 8900 ms: the first toggles mute and stores 8000, the second
                    // sees 900 < 1000 and sends stop. A third tap at 9500 would compare against
                    // 8000 again, because stop does not update the stored time.
                    if (now - this.lastToggleMillis < 1000) {
                        Intent intent4 = new Intent(this, IntercomForegroundService.class);
                        intent4.setAction("com.fensalin.app.intercom.ACTION_STOP");
                        startService(intent4);
                        String string2 = getString(R.string.intercom_tile_intercom_subtitle);
                        setTileState(string2, false);
                        return;
                    }
                    this.lastToggleMillis = now;
                    // toggleMute returns the resulting muted flag.
                    boolean isMuted = service.toggleMute();
                    String string3 = getString(isMuted ? R.string.intercom_tile_muted : R.string.intercom_tile_connected);
                    setTileState(string3, true);
                    return;
                }
            }
            Intent intent5 = new Intent(this, IntercomForegroundService.class);
            intent5.setAction("com.fensalin.app.intercom.ACTION_STOP");
            startService(intent5);
            String string4 = getString(R.string.intercom_tile_intercom_subtitle);
            setTileState(string4, false);
            return;
        }
        // Active, but in a role other than OWNER: a start-owner intent is sent to the same
        // service.
        Intent intent6 = new Intent(this, IntercomForegroundService.class);
        intent6.setAction("com.fensalin.app.intercom.ACTION_START_OWNER");
        startForegroundService(intent6);
        String string5 = getString(R.string.intercom_tile_starting);
        setTileState(string5, true);
    }

    @Override
    public final void onStartListening() {
        super.onStartListening();
        Job localJob = this.observeJob;
        if (localJob != null) {
            localJob.cancel(null);
        }
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        this.observeJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ServiceTaskCoroutine(this, null, 2));
    }

    @Override
    public final void onStopListening() {
        super.onStopListening();
        Job localJob = this.observeJob;
        if (localJob != null) {
            localJob.cancel(null);
        }
        this.observeJob = null;
    }
}
