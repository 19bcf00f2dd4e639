/*
 * Provides the single shared BikeBleManager and the name test that decides whether a scanned
 * Bluetooth name counts as a motorcycle dashboard. getInstance creates the manager on first use
 * and stores it in BikeBleManager.instance. The BLE scan callback and the classic discovery
 * receiver call isClusterMotorcycle only after they have ruled out headphones.
 */
package com.fensalin.app.ble;

import android.content.Context;

import java.util.Locale;
import java.util.Objects;

import unnamed.FensaLinSupport;
import unnamed.StringUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.fensalin.app.ble.BikeBleManager;
import unnamed.StringUtils2;

public final class BikeBleManager$Companion {

    /**
     * Double-checked creation: the unlocked read handles the common case quickly, and the second
     * read inside the lock stops two racing callers from each building a manager.
     */
    public final BikeBleManager getInstance(Context context) {
        BikeBleManager bikeBleManager = BikeBleManager.instance;
        if (bikeBleManager == null) {
            synchronized (this) {
                BikeBleManager bikeBleManager2 = BikeBleManager.instance;
                bikeBleManager = bikeBleManager2;
                if (bikeBleManager2 == null) {
                    // The manager is given the application context, not the caller's, so an
                    // Activity passed in is not held for the life of the process; requireNonNull
                    // throws if that context is null.
                    BikeBleManager bikeBleManager3 = new BikeBleManager(Objects.requireNonNull(context.getApplicationContext()));
                    BikeBleManager.instance = bikeBleManager3;
                    bikeBleManager = bikeBleManager3;
                }
            }
        }
        return bikeBleManager;
    }

    /**
     * Returns true only when the name passes both filters: no intercom or headset marker, and at
     * least one bike keyword. Example: "NS200 Dash" gives true, while "Moto Helmet" gives false
     * because "helmet" is checked first.
     */
    public final boolean isClusterMotorcycle(String str) {
        String lowerCase;
        if (FensaLinSupport.isHelmetIntercomName(str)) {
            return false;
        }
        // Lowercasing with Locale.ROOT keeps the keyword match the same whatever the device
        // language is.
        lowerCase = StringUtils2.toLowerCase(str, Locale.ROOT);
        // Headset names are never taken for a dashboard, even when they contain a bike keyword
        if (!StringUtils.contains(lowerCase, "bt30", false) && !StringUtils.contains(lowerCase, "bt-30", false) && !StringUtils.contains(lowerCase, "auricular", false) && !StringUtils.contains(lowerCase, "headphone", false) && !StringUtils.contains(lowerCase, "helmet", false)) {
            if (StringUtils.contains(lowerCase, "moto", false) || StringUtils.contains(lowerCase, "cluster", false) || StringUtils.contains(lowerCase, "dash", false) || StringUtils.contains(lowerCase, "biker", false) || StringUtils.contains(lowerCase, "sport", false) || StringUtils.contains(lowerCase, "naked", false) || StringUtils.contains(lowerCase, "tourer", false) || StringUtils.contains(lowerCase, "ns200", false) || StringUtils.contains(lowerCase, "rs200", false) || StringUtils.contains(lowerCase, "ns160", false) || StringUtils.contains(lowerCase, "ns125", false) || StringUtils.contains(lowerCase, "avenger", false) || StringUtils.contains(lowerCase, "platina", false) || StringUtils.contains(lowerCase, "discover", false) || StringUtils.contains(lowerCase, "otc", false)) {
                return true;
            }
        }
        return false;
    }

    private BikeBleManager$Companion() {
    }

    public BikeBleManager$Companion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
