/*
 * Keeps the current vehicle mode in a private preferences file and mirrors it into a process-wide
 * StateFlow that observers can collect. While multi-vehicle support is off, reads report MOTO and
 * writes are ignored. When no mode is stored, a read falls back to the mode of the most recent
 * trip, then to MOTO. That fallback is pushed to the flow but not persisted. The flow starts at
 * VehicleMode's default and changes only when getCurrentMode or setMode succeeds.
 */
package com.fensalin.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensalin.app.service.BikerBleService;

import java.util.Iterator;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import unnamed.FensaLinSupport;
import unnamed.CompletedTrip;
import unnamed.StringUtils;

public final class VehicleModeStore {

    private static final String PREF_NAME = "biker_vehicle_mode_prefs";
    private static final String KEY_MODE = "current_vehicle_mode";
    /**
     * Held only in memory, so it returns to true whenever the process starts again.
     */
    public static boolean multiVehicleEnabled = true;

    public static final VehicleModeStore INSTANCE = new VehicleModeStore();
    public static final MutableStateFlow<VehicleMode> currentModeState;
    public static final StateFlow<VehicleMode> currentModeFlow;

    static {
        MutableStateFlow<VehicleMode> initialState = StateFlowKt.MutableStateFlow(VehicleMode.Companion.getDEFAULT());
        currentModeState = initialState;
        // The read-only view shares its state with currentModeState, so setting the mutable flow
        // updates every collector of currentModeFlow.
        currentModeFlow = FlowKt.asStateFlow(initialState);
    }

    /**
     * Each successful read also pushes its result into the state flow, so calling it refreshes
     * observers as a side effect.
     */
    public static VehicleMode getCurrentMode(Context context) {
        if (!multiVehicleEnabled) {
            return VehicleMode.MOTO;
        }
        SharedPreferences preferences;
        boolean hasStoredMode;
        try {
            preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            hasStoredMode = preferences.contains(KEY_MODE);
        } catch (Exception e) {
            return VehicleMode.MOTO;
        }
        if (hasStoredMode) {
            try {
                VehicleMode.Companion companion = VehicleMode.Companion;
                // An unparsable stored id throws into the empty catch and falls through to the
                // final MOTO return, and in that case the flow is not updated.
                String string = preferences.getString(KEY_MODE, companion.getDEFAULT().getId());
                VehicleMode fromId = companion.fromId(string);
                currentModeState.setValue(fromId);
                return fromId;
            } catch (Exception ignored) {
            }
        } else {
            VehicleMode mode = null;
            try {
                // Senza una modalità salvata, usa quella del viaggio più recente
                Iterator iterator = FensaLinSupport.INSTANCE.getTrips(context).iterator();
                // A linear scan keeps the trip with the largest timestamp. The strict comparison
                // keeps the earlier trip on ties, so timestamps 5, 9, 9 select the second trip. An
                // empty trip list leaves latest null.
                Object latest = null;
                if (iterator.hasNext()) {
                    latest = iterator.next();
                    if (iterator.hasNext()) {
                        long latestTimestamp = ((CompletedTrip) latest).timestamp;
                        do {
                            Object candidate = iterator.next();
                            long timestamp = ((CompletedTrip) candidate).timestamp;
                            if (latestTimestamp < timestamp) {
                                latest = candidate;
                                latestTimestamp = timestamp;
                            }
                        } while (iterator.hasNext());
                    }
                }
                CompletedTrip latestTrip = (CompletedTrip) latest;
                if (latestTrip != null) {
                    String modeId = latestTrip.vehicleMode;
                    // A blank or missing mode id on the latest trip leaves mode null, which
                    // becomes MOTO below.
                    if (!StringUtils.isBlank(modeId)) {
                        mode = VehicleMode.Companion.fromId(modeId);
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                if (mode == null) {
                    mode = VehicleMode.MOTO;
                }
                // The fallback mode is not written to preferences, so every later call without a
                // stored mode scans the trips again.
                currentModeState.setValue(mode);
                return mode;
            } catch (Exception ignored) {
            }
        }
        return VehicleMode.MOTO;
    }

    /**
     * The service is passed in as the Context for the preference and trip lookups.
     */
    public static boolean isMotoMode(BikerBleService service) {
        return getCurrentMode(service) == VehicleMode.MOTO;
    }

    public final StateFlow<VehicleMode> getCurrentModeFlow() {
        return currentModeFlow;
    }

    public final void setMode(Context context, VehicleMode mode) {
        if (!multiVehicleEnabled) {
            return;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // The mode is persisted by its id, which getCurrentMode later turns back into a mode
            // with fromId.
            preferences.edit().putString(KEY_MODE, mode.getId()).apply();
            currentModeState.setValue(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setMultiVehicleEnabled(boolean enabled) {
        multiVehicleEnabled = enabled;
    }
}
