/*
 * Handles clicks on the main screen. One listener class serves many buttons, and the integer
 * action chosen at construction picks which branch of onClick runs. Most branches hand off to the
 * MainActivity in the activity field: they show info dialogs, open system settings or start other
 * screens. A few change state themselves: they write flags to the activity's themePrefs, swap
 * views in its binding, or drive its bleManager. Branches that use binding, themePrefs or
 * bleManager need those activity fields set first; when one is null the branch ends by throwing
 * instead of going on.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeSearchActivity;
import com.fensalin.app.ui.PersonalDataActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;

/**
 * Each instance is tied to one action code for its whole life, so each button gets its own
 * listener built with that button's code.
 */
public final class MainActionListener implements View.OnClickListener {
    /**
     * Codes 0 to 23 select fixed branches; any other value, negatives included, takes the default
     * Bluetooth branch.
     */
    public final int action;
    public final MainActivity activity;

    public MainActionListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            // Some codes share behaviour. 0 and 1 both show the beginner dialog, 3 and 5 the
            // battery dialog, 6 and 7 the rain dialog, and 8 and 9 the danger zone dialog.
            case 0:
                MainActivity activity = this.activity;
                activity.showFeatureInfoDialog(R.drawable.ic_beginner, Color.parseColor("#0284C7"), activity.getString(R.string.beginner_dialog_title), activity.getString(R.string.beginner_dialog_desc));
                return;
            case 1:
                MainActivity activity2 = this.activity;
                activity2.showFeatureInfoDialog(R.drawable.ic_beginner, Color.parseColor("#0284C7"), activity2.getString(R.string.beginner_dialog_title), activity2.getString(R.string.beginner_dialog_desc));
                return;
            case 2:
                MainActivity activity3 = this.activity;
                // While the app is still under battery optimization, the tap asks for the
                // exemption. Only when it is already exempt does it go on to the settings guidance
                // below.
                if (!activity3.isBatteryOptimizationIgnored()) {
                    activity3.requestIgnoreBatteryOptimization();
                    return;
                }
                // A long toast, so the guide stays up while the settings screen
                // opens.
                Toast.makeText(activity3, activity3.getString(R.string.toast_battery_opt_disable_guide), Toast.LENGTH_LONG).show();
                // Tries the system battery optimization list first. If no activity handles that
                // action, startActivity throws and the app's own details page opens instead; a
                // short toast follows only when both fail.
                try {
                    activity3.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                    return;
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The package: URI points the details screen at this app.
                        intent.setData(Uri.parse("package:" + activity3.getPackageName()));
                        activity3.startActivity(intent);
                        return;
                    } catch (Exception e2) {
                        Toast.makeText(activity3, activity3.getString(R.string.toast_open_battery_settings), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            case 3:
                MainActivity activity4 = this.activity;
                activity4.showFeatureInfoDialog(R.drawable.ic_battery, Color.parseColor("#F59E0B"), activity4.getString(R.string.battery_dialog_title), activity4.getString(R.string.battery_dialog_desc));
                return;
            case 4:
                MainActivity activity5 = this.activity;
                MainActivityAction mainActivityAction = new MainActivityAction(activity5, 0);
                DialogUtilsKt.showConfirmationDialog(activity5, activity5.getString(R.string.settings_logout_confirm_title), activity5.getString(R.string.settings_logout_confirm_desc), null, activity5.getString(R.string.settings_logout), activity5.getString(R.string.btn_cancel), R.drawable.ic_logout, null, true, null, mainActivityAction, 1304);
                return;
            case 5:
                MainActivity activity6 = this.activity;
                activity6.showFeatureInfoDialog(R.drawable.ic_battery, Color.parseColor("#F59E0B"), activity6.getString(R.string.battery_dialog_title), activity6.getString(R.string.battery_dialog_desc));
                return;
            case 6:
                MainActivity activity7 = this.activity;
                activity7.showFeatureInfoDialog(R.drawable.ic_weather_rain, Color.parseColor("#38BDF8"), activity7.getString(R.string.rain_dialog_title), activity7.getString(R.string.rain_dialog_desc));
                return;
            case 7:
                MainActivity activity8 = this.activity;
                activity8.showFeatureInfoDialog(R.drawable.ic_weather_rain, Color.parseColor("#38BDF8"), activity8.getString(R.string.rain_dialog_title), activity8.getString(R.string.rain_dialog_desc));
                return;
            case 8:
                MainActivity activity9 = this.activity;
                activity9.showFeatureInfoDialog(R.drawable.ic_danger_zone, Color.parseColor("#EF4444"), activity9.getString(R.string.settings_danger_zones_info_title), activity9.getString(R.string.settings_danger_zones_info_desc));
                return;
            case 9:
                MainActivity activity10 = this.activity;
                activity10.showFeatureInfoDialog(R.drawable.ic_danger_zone, Color.parseColor("#EF4444"), activity10.getString(R.string.settings_danger_zones_info_title), activity10.getString(R.string.settings_danger_zones_info_desc));
                return;
            case 10:
                MainActivity activity11 = this.activity;
                // uiMode & 48 keeps the night bits (Configuration.UI_MODE_NIGHT_MASK), and 32 is
                // UI_MODE_NIGHT_YES. The new theme is therefore the opposite of what the current
                // configuration shows, not of the stored preference.
                boolean isDarkMode = (activity11.getResources().getConfiguration().uiMode & 48) == 32;
                boolean newDarkTheme = !isDarkMode;
                SharedPreferences sharedPreferences = activity11.themePrefs;
                if (sharedPreferences != null) {
                    // The choice is saved before the mode is applied; ThemeUtils.setNightMode gets
                    // 2 when dark is chosen and 1 otherwise.
                    sharedPreferences.edit().putBoolean("is_dark_theme", newDarkTheme).apply();
                    ThemeUtils.setNightMode(newDarkTheme ? 2 : 1);
                    ActivityMainBinding binding = activity11.binding;
                    if (binding == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    // The toggle shows a sun while the dark theme is on and a moon while the light
                    // theme is on.
                    binding.btnToggleTheme.setIconResource(newDarkTheme ? R.drawable.ic_sun : R.drawable.ic_moon);
                    return;
                }
                // Reached only when themePrefs is null, before anything has been saved or applied.
                BikerHelpersKt.throwLateinitError("themePrefs");
                throw null;
            case 11:
                MainActivity activity12 = this.activity;
                activity12.openNotificationListenerSettings();
                return;
            case 12:
                MainActivity activity13 = this.activity;
                SharedPreferences sharedPreferences2 = activity13.themePrefs;
                if (sharedPreferences2 != null) {
                    // The dismissal is recorded under its own preference key, not only in the
                    // card's visibility, and then the card is hidden at once.
                    sharedPreferences2.edit().putBoolean("home_notification_alert_dismissed", true).apply();
                    ActivityMainBinding binding2 = activity13.binding;
                    if (binding2 == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    binding2.cardHomeNotificationPermissionAlert.setVisibility(View.GONE);
                    return;
                }
                BikerHelpersKt.throwLateinitError("themePrefs");
                throw null;
            case 13:
                MainActivity activity14 = this.activity;
                // Unlike case 23, this screen is started through permissionLauncher rather than
                // startActivity.
                activity14.permissionLauncher.launch(new Intent(activity14, PersonalDataActivity.class));
                return;
            case 14:
                MainActivity activity15 = this.activity;
                // Same request as case 2, but when the app is already exempt this tap does
                // nothing.
                if (!activity15.isBatteryOptimizationIgnored()) {
                    activity15.requestIgnoreBatteryOptimization();
                    return;
                }
                return;
            case 15:
                MainActivity activity16 = this.activity;
                SharedPreferences sharedPreferences3 = activity16.themePrefs;
                if (sharedPreferences3 != null) {
                    // Same pattern as case 12, with the battery alert's key and card.
                    sharedPreferences3.edit().putBoolean("home_battery_alert_dismissed", true).apply();
                    ActivityMainBinding binding3 = activity16.binding;
                    if (binding3 == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    binding3.cardHomeBatteryOptimizationAlert.setVisibility(View.GONE);
                    return;
                }
                BikerHelpersKt.throwLateinitError("themePrefs");
                throw null;
            case 16:
                MainActivity activity17 = this.activity;
                activity17.openNotificationListenerSettings();
                return;
            case 17:
                MainActivity activity18 = this.activity;
                // Cases 17 and 18 share this dialog, as cases 11 and 16 share the notification
                // listener settings.
                activity18.showBackgroundLocationDialog();
                return;
            case 18:
                MainActivity activity19 = this.activity;
                activity19.showBackgroundLocationDialog();
                return;
            case 19:
                ActivityMainBinding binding4 = this.activity.binding;
                if (binding4 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                // Cases 19 and 20 are inverses: each hides one of the two settings scroll views
                // and shows the other, so after either tap exactly one of them is visible.
                binding4.scrollSettings.setVisibility(View.GONE);
                ActivityMainBinding binding5 = this.activity.binding;
                if (binding5 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding5.scrollMoreSettings.setVisibility(View.VISIBLE);
                return;
            case 20:
                ActivityMainBinding binding6 = this.activity.binding;
                if (binding6 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding6.scrollMoreSettings.setVisibility(View.GONE);
                ActivityMainBinding binding7 = this.activity.binding;
                if (binding7 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding7.scrollSettings.setVisibility(View.VISIBLE);
                return;
            case 21:
                MainActivity activity20 = this.activity;
                // The callback gets code 0 here and code 1 in case 22, so the two branches hand
                // different work to MainActivityCallback.
                AnimUtils.runWithCallback(activity20, new MainActivityCallback(activity20, 0));
                return;
            case 22:
                MainActivity activity21 = this.activity;
                MainActivityCallback mainActivityCallback = new MainActivityCallback(activity21, 1);
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity21);
                // The sheet view is inflated without a root and then set as the sheet's content.
                // It only has the sheet's container as its parent after setContentView, which is
                // why the parent lookup comes after.
                View inflate = LayoutInflater.from(activity21).inflate(R.layout.bottom_sheet_unit_selector, null);
                bottomSheetDialog.setContentView(inflate);
                ViewParent parent = inflate.getParent();
                View view2 = parent instanceof View ? (View) parent : null;
                if (view2 != null) {
                    // Colour 0 is fully transparent, so the container draws no background behind
                    // the inflated layout.
                    view2.setBackgroundColor(0);
                }
                DistanceUnit distanceUnit = DistanceUnit.METRIC;
                // Reads the unit from the private biker_hud_prefs file. Only the exact value
                // imperial selects IMPERIAL, so a missing key, metric or any other text leaves
                // METRIC.
                if (BikerHelpersKt.objectsEqual(activity21.getSharedPreferences("biker_hud_prefs", 0).getString("pref_distance_unit", "metric"), "imperial")) {
                    distanceUnit = DistanceUnit.IMPERIAL;
                }
                MaterialCardView materialCardView = (MaterialCardView) inflate.findViewById(R.id.cardUnitMetric);
                MaterialCardView materialCardView2 = (MaterialCardView) inflate.findViewById(R.id.cardUnitImperial);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.ivCheckMetric);
                ImageView imageView2 = (ImageView) inflate.findViewById(R.id.ivCheckImperial);
                View cancelButton = inflate.findViewById(R.id.btnCancelUnitSheet);
                // The selected option gets its check icon, the highlight stroke colour and its own
                // card colour; the other option gets the plain style.
                imageView.setVisibility(distanceUnit == DistanceUnit.METRIC ? View.VISIBLE : View.GONE);
                imageView2.setVisibility(distanceUnit == DistanceUnit.IMPERIAL ? View.VISIBLE : View.GONE);
                float f = activity21.getResources().getDisplayMetrics().density;
                materialCardView.setStrokeColor(distanceUnit == DistanceUnit.METRIC ? Color.parseColor("#38BDF8") : Color.parseColor("#334155"));
                // The stroke is 2 dp for the selected card and 1 dp otherwise, converted to pixels
                // and cut down by the int cast. At density 2.75 that gives 5 px and 2 px.
                materialCardView.setStrokeWidth((int) ((distanceUnit == DistanceUnit.METRIC ? 2.0f : 1.0f) * f));
                materialCardView.setCardBackgroundColor(distanceUnit == DistanceUnit.METRIC ? Color.parseColor("#1E293B") : Color.parseColor("#111827"));
                materialCardView2.setStrokeColor(distanceUnit == DistanceUnit.IMPERIAL ? Color.parseColor("#38BDF8") : Color.parseColor("#334155"));
                materialCardView2.setStrokeWidth((int) ((distanceUnit == DistanceUnit.IMPERIAL ? 2.0f : 1.0f) * activity21.getResources().getDisplayMetrics().density));
                materialCardView2.setCardBackgroundColor(distanceUnit == DistanceUnit.IMPERIAL ? Color.parseColor("#1E293B") : Color.parseColor("#111827"));
                // Both option listeners get the same dialog and callback, and the unit that was
                // current when the sheet opened. Each also gets its own index: 0 for metric, 1 for
                // imperial.
                materialCardView.setOnClickListener(new UnitOptionClickListener(bottomSheetDialog, distanceUnit, activity21, mainActivityCallback, 0));
                materialCardView2.setOnClickListener(new UnitOptionClickListener(bottomSheetDialog, distanceUnit, activity21, mainActivityCallback, 1));
                cancelButton.setOnClickListener(new DialogDismissListener(bottomSheetDialog, 0));
                bottomSheetDialog.show();
                return;
            case 23:
                MainActivity activity22 = this.activity;
                activity22.startActivity(new Intent(activity22, NativeSearchActivity.class));
                return;
            default:
                MainActivity activity23 = this.activity;
                // Without the bluetooth feature, the user is sent to FeatureLockedActivity with a
                // Spanish title, a description and the permission key as extras, and no Bluetooth
                // call is made.
                if (!BikerHelpersKt.hasFeature(activity23, "bluetooth")) {
                    Intent intent2 = new Intent(activity23, FeatureLockedActivity.class);
                    intent2.putExtra("extra_feature_title", "Conexión Bluetooth");
                    intent2.putExtra("extra_feature_desc", "La conexión y sincronización Bluetooth con la moto no está habilitada para tu cuenta.");
                    intent2.putExtra("extra_required_permission", "perm_bluetooth");
                    activity23.startActivity(intent2);
                    return;
                }
                BikeBleManager bikeBleManager = activity23.bleManager;
                if (bikeBleManager == null) {
                    BikerHelpersKt.throwLateinitError("bleManager");
                    throw null;
                }
                // The published connection state is compared with the literal Conectado. On a
                // match the tap disconnects; otherwise it starts a connection, so one button
                // toggles both ways.
                if (BikerHelpersKt.objectsEqual(bikeBleManager.publicConnectionState.getValue(), "Conectado")) {
                    BikeBleManager bikeBleManager2 = activity23.bleManager;
                    if (bikeBleManager2 != null) {
                        BikeBleManager.fullDisconnect(bikeBleManager2);
                        return;
                    } else {
                        BikerHelpersKt.throwLateinitError("bleManager");
                        throw null;
                    }
                }
                BikeBleManager bikeBleManager3 = activity23.bleManager;
                if (bikeBleManager3 == null) {
                    BikerHelpersKt.throwLateinitError("bleManager");
                    throw null;
                }
                // Passive scanning stops before any connection attempt, on both the saved-device
                // path and the picker path.
                bikeBleManager3.stopPassiveScan();
                BikeBleManager bikeBleManager4 = activity23.bleManager;
                if (bikeBleManager4 == null) {
                    BikerHelpersKt.throwLateinitError("bleManager");
                    throw null;
                } else if (bikeBleManager4.hasSavedDevice()) {
                    try {
                        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older
                        // versions start the service without the check. On 31 and above the
                        // service starts only when the helper returns 0.
                        if (Build.VERSION.SDK_INT < 31 || BikerHelpersKt.checkPermissionState(activity23, "android.permission.BLUETOOTH_CONNECT") == 0) {
                            activity23.startForegroundService(new Intent(activity23, BikerBleService.class));
                        }
                    } catch (Exception e3) {
                        e3.getMessage();
                    }
                    // Reached whether the service started, was skipped by the permission check, or
                    // failed with a swallowed exception; the saved-device connection is tried in
                    // every case.
                    BikeBleManager bikeBleManager5 = activity23.bleManager;
                    if (bikeBleManager5 != null) {
                        bikeBleManager5.connectSavedDevice();
                        return;
                    } else {
                        BikerHelpersKt.throwLateinitError("bleManager");
                        throw null;
                    }
                } else {
                    // With no saved device, the user picks one instead.
                    activity23.openBleDevicePicker();
                    return;
                }
        }
    }
}
