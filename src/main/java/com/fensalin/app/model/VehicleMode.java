/*
 * Lists the two vehicle modes, each with a short id and a Spanish display label. Companion.fromId
 * maps an id back to its mode and falls back to DEFAULT, which is MOTO, when no id matches.
 */
package com.fensalin.app.model;

import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.enums.EnumEntries;
import unnamed.StringSearch;

public enum VehicleMode {
    MOTO("moto", "Modo Moto"),
    CAR("car", "Modo Auto");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);
    private static final VehicleMode DEFAULT;
    private final String displayName;
    private final String id;

    static {
        VehicleMode emode = MOTO;
        DEFAULT = emode;
    }

    VehicleMode(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getId() {
        return this.id;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final VehicleMode getDEFAULT() {
            return VehicleMode.DEFAULT;
        }

        /**
         * Searches values() in order and returns the first mode whose id matches; e.g. "car"
         * yields CAR, while an id matching neither constant yields DEFAULT.
         */
        public final VehicleMode fromId(String id) {
            VehicleMode[] modes = VehicleMode.values();
            VehicleMode vehicle = null;
            for (VehicleMode next : modes) {
                if (StringSearch.areEqual(next.getId(), id)) {
                    vehicle = next;
                    break;
                }
            }
            return vehicle == null ? getDEFAULT() : vehicle;
        }
    }
}
