/*
 * Kotlin no-argument callback that either stops the running navigation or prepares the service for
 * a map pick, then opens the native map activity with the pick-on-map flag.
 */
package unnamed;

import android.content.Intent;

import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PickOnMapAction implements Function0<Object> {
    public final boolean stopNavigation;
    public final BikerBleService service;
    public final MainActivity activity;

    public PickOnMapAction(boolean stopNavigation, BikerBleService bikerBleService, MainActivity mainActivity) {
        this.stopNavigation = stopNavigation;
        this.service = bikerBleService;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Both branches end by opening the map activity; stopGoogleMapsNavigation is given false.
        if (this.stopNavigation) {
            this.service.stopGoogleMapsNavigation(false);
        } else {
            this.service.prepareForMapPick();
        }
        Intent intent = new Intent(this.activity, NativeMapActivity.class);
        intent.putExtra("EXTRA_PICK_ON_MAP", true);
        this.activity.startActivity(intent);
        // Function0 must return a value, so Unit stands in for no result.
        return Unit.INSTANCE;
    }
}
