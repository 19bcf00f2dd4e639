package unnamed;

import android.view.View;

import com.fensalin.app.ui.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A card of the unit sheet (MainActionListener case 22): option 0 is metric, 1 imperial. The sheet
 * closes; a unit other than the current one is stored and handed to onUnitChanged.
 */
public final class UnitOptionClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;
    public final DistanceUnit current;
    public final MainActivity activity;
    public final MainActivityCallback onUnitChanged;
    public final int option;

    public UnitOptionClickListener(BottomSheetDialog sheet, DistanceUnit current, MainActivity activity,
            MainActivityCallback onUnitChanged, int option) {
        this.sheet = sheet;
        this.current = current;
        this.activity = activity;
        this.onUnitChanged = onUnitChanged;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        DistanceUnit chosen = this.option == 0 ? DistanceUnit.METRIC : DistanceUnit.IMPERIAL;
        this.sheet.dismiss();
        if (chosen != this.current) {
            this.activity.getSharedPreferences("biker_hud_prefs", 0).edit()
                    .putString("pref_distance_unit", chosen == DistanceUnit.METRIC ? "metric" : "imperial").apply();
            this.onUnitChanged.invoke(chosen);
        }
    }
}
