package com.fensalin.app.model;

import unnamed.CoroutineRunner;
import unnamed.EnumEntries;

/**
 * Entries are built from values(), so they keep declaration order.
 */
public enum CameraType {
    SPEED_CAMERA,
    TRAFFIC_LIGHT_CAMERA,
    SURVEILLANCE_CAMERA,
    TRAFFIC_SIGNAL;

    private static final EnumEntries $ENTRIES = CoroutineRunner.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
