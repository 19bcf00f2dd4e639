/*
 * Names the four danger-zone categories. DangerZoneItem.fromJson maps several Spanish labels onto
 * them, and toJson writes the lower-cased constant name, which fromJson reads back.
 */
package com.fensalin.app.model;

import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.enums.EnumEntries;

public enum DangerZoneCategory {
    RIESGO_ALTO,
    VILLA,
    RIESGO_MEDIO,
    HECHO_DELICTIVO;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
