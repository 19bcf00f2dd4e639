/*
 * Builds a lookup table from DangerZoneCategory ordinals to small case numbers 1 to 4, so a switch
 * can branch on a category by array index. Constants not listed here keep the default 0.
 */
package unnamed;

import com.fensalin.app.model.DangerZoneCategory;

public abstract class DangerZoneCategoryMap {
    public static final int[] $SwitchMap$com$fensalin$app$model$DangerZoneCategory;

    static {
        // The array is sized by the enum's current constant count, so every ordinal is a valid
        // index.
        int[] categories = new int[DangerZoneCategory.values().length];
        // If a constant is absent when this runs, NoSuchFieldError is swallowed, its entry stays 0
        // and the remaining entries are still filled.
        try {
            categories[DangerZoneCategory.VILLA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            categories[DangerZoneCategory.RIESGO_ALTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            categories[DangerZoneCategory.RIESGO_MEDIO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            categories[DangerZoneCategory.HECHO_DELICTIVO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Published only after every category entry is set.
        $SwitchMap$com$fensalin$app$model$DangerZoneCategory = categories;
        int[] maneuvers = new int[ManeuverType.values().length];
        try {
            maneuvers[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[17] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[14] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[13] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[18] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[11] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[19] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[12] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            maneuvers[22] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
