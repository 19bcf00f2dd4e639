/*
 * Names the four camera kinds; getEntries returns the entry list built once from values() when the
 * enum loads.
 */
package com.fensalin.app.model;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum CameraType {
    SPEED_CAMERA,
    TRAFFIC_LIGHT_CAMERA,
    SURVEILLANCE_CAMERA,
    TRAFFIC_SIGNAL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
