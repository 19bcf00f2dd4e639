/*
 * Checked-change listener for four route toggles, chosen by mode. Modes 0 to 2 write the highway,
 * toll and traffic-layer flags into the SharedPreferences held in target. Any other mode treats
 * target as a Context and handles the danger-zone toggle. After saving, each mode calls an
 * optional callback on the NavMenuSheet. target's type must match the mode, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Stores the navigation route toggles and notifies the nav menu sheet.
 */
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    /**
     * SharedPreferences for modes 0 to 2, and a Context for every other mode.
     */
    public final Object target;
    public final NavMenuSheet sheet;

    public SettingsToggleListener(Object object, NavMenuSheet navMenuSheet, int n) {
        this.mode = n;
        this.target = object;
        this.sheet = navMenuSheet;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.mode) {
            case 0: {
                SharedPreferences preferences = (SharedPreferences) this.target;
                NavMenuSheet navMenuSheet = this.sheet;
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the callback below already sees the new value.
                preferences.edit().putBoolean("nav_avoid_highways", checked).apply();
                Function0<Unit> routeSettings = navMenuSheet.routeSettings;
                if (routeSettings != null) {
                    // routeSettings takes no argument, so modes 0 and 1 call the same callback,
                    // and it must read the changed flag from preferences itself.
                    routeSettings.invoke();
                }
                return;
            }
            case 1: {
                SharedPreferences preferences = (SharedPreferences) this.target;
                NavMenuSheet navMenuSheet = this.sheet;
                preferences.edit().putBoolean("nav_avoid_tolls", checked).apply();
                Function0<Unit> routeSettings = navMenuSheet.routeSettings;
                if (routeSettings != null) {
                    routeSettings.invoke();
                }
                return;
            }
            case 2: {
                SharedPreferences preferences = (SharedPreferences) this.target;
                NavMenuSheet navMenuSheet = this.sheet;
                preferences.edit().putBoolean("nav_show_traffic_layer", checked).apply();
                Function1<Boolean, Unit> startPoint = navMenuSheet.startPoint;
                if (startPoint != null) {
                    startPoint.invoke(checked);
                }
                return;
            }
            default: {
                Context context = (Context) this.target;
                NavMenuSheet navMenuSheet = this.sheet;
                // Turning the switch on without the avoid_danger_zones feature unchecks it and
                // shows a toast. If this listener is set on that button, setChecked(false) calls
                // back in with checked false, which saves false and notifies the sheet.
                if (checked && !BikerHelpersKt.hasFeature(context, "avoid_danger_zones")) {
                    compoundButton.setChecked(false);
                    Toast.makeText(context, "Evitar zonas peligrosas es una función VIP", Toast.LENGTH_SHORT).show();
                } else {
                    context.getSharedPreferences("biker_nav_route_settings", 0).edit().putBoolean("nav_avoid_danger_zones", checked).apply();
                    // Zones load on the IO dispatcher in GlobalScope only when the toggle is
                    // enabled, zones are not yet loaded and the region check passes. The work is
                    // not tied to any lifecycle.
                    if (checked && !DangerZoneRepository.zonesLoaded && FensaLinSupport.isArgentinaRegion(context, null, null, null, null)) {
                        CoroutineLauncher.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), null, (scope, continuation) -> {
                            DangerZoneRepository.instance.getZones(context);
                            return Unit.INSTANCE;
                        }, 2);
                    }
                    Function1<Boolean, Unit> searchAlongRouteOption = navMenuSheet.searchAlongRouteOption;
                    if (searchAlongRouteOption != null) {
                        searchAlongRouteOption.invoke(checked);
                    }
                }
                return;
            }
        }
    }
}
