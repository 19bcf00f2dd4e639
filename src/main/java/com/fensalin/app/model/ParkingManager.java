/*
 * Keeps one saved parking spot for the whole app in a single SharedPreferences entry and mirrors
 * it in a StateFlow that observers read through getParkingState. The flow is filled lazily on the
 * first loadFromPrefs or getCurrentParking call. saveParking, clearParking and updateNotes write
 * preferences first, then the flow, then refresh widgets. onLocationUpdate clears the spot once
 * the rider moves away. requestSingleLocation suspends until one location fix arrives or a timeout
 * passes.
 */
package com.fensalin.app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import unnamed.ActivityGuard;
import unnamed.BikerHelpersKt;
import unnamed.CoroutineLauncher;
import unnamed.IoDispatcher;
import unnamed.LocationCleanupAction;
import unnamed.LocationTimeoutTask;
import unnamed.OneShotLocationListener;
import unnamed.PreferencesHelper;
import unnamed.StringUtils;

public final class ParkingManager {
    /**
     * Set after the first load attempt, whether it succeeded or not; volatile so the unlocked
     * fast-path check in loadFromPrefs sees the write.
     */
    public static volatile boolean cacheLoaded;
    public static final ParkingManager INSTANCE = new ParkingManager();
    /**
     * A supervisor job, so one failed launch does not cancel the scope or later launches.
     */
    public static final CoroutineScope scope;
    public static final MutableStateFlow<ParkingLocation> parkingStateFlow;
    public static final StateFlow<ParkingLocation> parkingState;

    static {
        CompletableJob ctxBuilder = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher coroutineDispatcher = Dispatchers.getIO();
        scope = ActivityGuard.createScope(BikerHelpersKt.plusContext(ctxBuilder, IoDispatcher.instance));
        // Starts as null; the flow reflects stored data only after loadFromPrefs has run.
        parkingStateFlow = StateFlowKt.MutableStateFlow(null);
        // Read-only view handed out by getParkingState, so outside code cannot set the value.
        parkingState = FlowKt.asStateFlow(parkingStateFlow);
    }

    // Listens on GPS, else on the network provider; resumes with null when neither is enabled.
    public static final Object requestSingleLocation(LocationManager manager, Continuation continuation) {
        return CancellableContinuationKt.suspendCancellableCoroutine(cont -> {
        CancellableContinuation result = (CancellableContinuation) cont;
        // Passed to the listener and the timeout task and also used here. This block sets it
        // before resuming, so a later path can see that the request has finished.
        Ref.BooleanRef finished = new Ref.BooleanRef();
        OneShotLocationListener listener = new OneShotLocationListener(finished, manager, result);
        Handler handler = new Handler(Looper.getMainLooper());
        LocationTimeoutTask timeout = new LocationTimeoutTask(finished, manager, listener, result, 1);
        try {
            // GPS is preferred, and the network provider is used only when GPS is off. Updates
            // arrive on the main looper with no minimum time or distance.
            if (manager.isProviderEnabled("gps")) {
                manager.requestLocationUpdates("gps", 0L, 0.0F, listener, Looper.getMainLooper());
            } else if (manager.isProviderEnabled("network")) {
                manager.requestLocationUpdates("network", 0L, 0.0F, listener, Looper.getMainLooper());
            } else {
                // With no provider nothing is registered, so the block resumes with null and
                // returns before adding a cancellation handler.
                finished.element = true;
                if (result.isActive()) {
                    result.resumeWith(null);
                }
                return Unit.INSTANCE;
            }
            // Gives the provider 3.5 seconds, after which the timeout task acts on the same flag,
            // listener and continuation.
            handler.postDelayed(timeout, 3500L);
        } catch (Exception e) {
            // A failure while registering also resumes with null, but only if no other path has
            // already finished.
            if (!finished.element) {
                finished.element = true;
                if (result.isActive()) {
                    result.resumeWith(null);
                }
            }
        }
        result.invokeOnCancellation(new LocationCleanupAction(handler, timeout, manager, listener));
        return Unit.INSTANCE;
        }, continuation);
    }

    public final void saveCurrentLocationAsParking(Context c, Location userLoc, Function1 onSaved) {
        Context app = c.getApplicationContext();
        app.getClass();
        // Loading first means the state flow holds the stored spot before the launched block runs.
        loadFromPrefs(app);
        // The block runs saveCurrentLocationAsParking (SaveCurrentLocationAsParkingBlock.kt).
        CoroutineLauncher.launch(scope, null, null, (coroutineScope, cont) ->
                SaveCurrentLocationAsParkingBlockKt.saveCurrentLocationAsParking(userLoc, app, onSaved, (Continuation) cont), 3);
    }

    public final void loadFromPrefs(Context context) {
        context.getClass();
        if (cacheLoaded) {
            return;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads that both pass the first check still
            // load only once.
            if (!cacheLoaded) {
                MutableStateFlow<ParkingLocation> stateHolder = parkingStateFlow;
                ParkingLocation loaded = null;
                try {
                    SharedPreferences shared = PreferencesHelper.instance.getPreferences(context, "biker_parking_prefs");
                    String rawJson = shared.getString("saved_parking_data_json", null);
                    if (rawJson != null) {
                        loaded = ParkingLocation.Companion.fromJson(new JSONObject(rawJson));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // After a parse or preferences error, loaded stays null and cacheLoaded is still
                // set, so a corrupt entry is not retried while the process lives.
                stateHolder.setValue(loaded);
                cacheLoaded = true;
            }
        }
    }

    public final ParkingLocation getCurrentParking(Context c) {
        c.getClass();
        if (!cacheLoaded) {
            loadFromPrefs(c);
        }
        return (ParkingLocation) parkingStateFlow.getValue();
    }

    public static ParkingLocation saveParking(Context c, double lat, double lon, String address, String notes, long timestamp) {
        c.getClass();
        ParkingLocation parking = new ParkingLocation(lat, lon, timestamp, address, notes);
        try {
            SharedPreferences shared = PreferencesHelper.instance.getPreferences(c, "biker_parking_prefs");
            SharedPreferences.Editor edit = shared.edit();
            String strJson = parking.toJson().toString();
            SharedPreferences.Editor putString = edit.putString("saved_parking_data_json", strJson);
            // apply queues the disk write asynchronously, so the flow is updated without waiting
            // for it.
            putString.apply();
            parkingStateFlow.setValue(parking);
        } catch (Exception e) {
            // If serialising or writing throws, the new spot is still returned, but the flow keeps
            // its old value and widgets are not refreshed.
            e.getMessage();
            return parking;
        }
        try {
            BikerHelpersKt.updateAllWidgets(c);
        } catch (Exception e2) {
            // Widget refresh failures are ignored.
        }
        return parking;
    }

    public static void clearParking(Context c) {
        c.getClass();
        try {
            SharedPreferences shared = PreferencesHelper.instance.getPreferences(c, "biker_parking_prefs");
            SharedPreferences.Editor edit = shared.edit();
            SharedPreferences.Editor remove = edit.remove("saved_parking_data_json");
            remove.apply();
            parkingStateFlow.setValue(null);
        } catch (Exception e) {
            // On failure the flow keeps the old spot and widgets are not refreshed.
            e.getMessage();
            return;
        }
        try {
            BikerHelpersKt.updateAllWidgets(c);
        } catch (Exception e2) {
            // Widget refresh failures are ignored.
        }
    }

    public final ParkingLocation updateNotes(Context c, String newNotes) {
        ParkingLocation current = getCurrentParking(c);
        if (current == null) {
            // Returns null without writing anything when no spot is saved.
            return null;
        }
        double lat = current.latitude;
        double lon = current.longitude;
        String address = current.getAddress();
        // Notes are trimmed, and blank or null input clears them. Latitude, longitude, address and
        // the original timestamp are kept, so the spot's age does not change.
        String trimmed = newNotes != null ? StringUtils.trim(newNotes).toString() : null;
        if (trimmed != null && StringUtils.isBlank(trimmed)) {
            trimmed = null;
        }
        return saveParking(c, lat, lon, address, trimmed, current.timestamp);
    }

    // Clears the saved spot once the rider has clearly moved away from it.
    public final void onLocationUpdate(Context c, Location loc) {
        ParkingLocation parking = getCurrentParking(c);
        if (parking == null) {
            return;
        }
        long minAgeMillis = 30000;
        // A spot younger than 30 seconds is never cleared, whatever the distance.
        if (System.currentTimeMillis() - parking.timestamp < minAgeMillis) {
            return;
        }
        float[] results = new float[1];
        Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), parking.latitude, parking.longitude, results);
        float distanceMeters = results[0];
        // Without a speed reading the rider counts as stationary, so only the 45 m rule can apply.
        float speedKmh = loc.hasSpeed() ? loc.getSpeed() * 3.6f : 0.0f;
        // Clears at 45 m or more, or at 25 m or more when moving at 12 km/h or faster; e.g. 30 m
        // at 5 m/s (18 km/h) clears, while 30 m at 2 m/s (7.2 km/h) does not.
        if (distanceMeters >= 45.0f || (speedKmh >= 12.0f && distanceMeters >= 25.0f)) {
            clearParking(c);
        }
    }

    public final StateFlow<ParkingLocation> getParkingState() {
        return parkingState;
    }
}
