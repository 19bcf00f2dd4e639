package com.fensalin.app.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.databinding.DialogBackgroundLocationBinding;
import com.fensalin.app.databinding.DialogFeatureInfoBinding;
import com.fensalin.app.databinding.ItemFavoriteChipBinding;
import com.fensalin.app.databinding.ItemFineCardBinding;
import com.fensalin.app.databinding.ViewStartupSplashBinding;
import com.fensalin.app.model.FineItem;
import com.fensalin.app.model.FinesService;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.osmdroid.util.GeoPoint;

import unnamed.ActionClickListener3;
import unnamed.ActionTask;
import unnamed.ActivityActionFunction;
import unnamed.ActivityGuard;
import unnamed.BikerHelpersKt;
import unnamed.BleServiceWatcherKt;
import unnamed.CallbackDispatcher;
import unnamed.CustomRoute;
import unnamed.DeferredPreDrawListener;
import unnamed.DispatchRunnable;
import unnamed.MainActionListener;
import unnamed.MainActivityAction;
import unnamed.MainActivityCallback;
import unnamed.MainActivityRunnable;
import unnamed.MainClickListener;
import unnamed.MainLayoutListener;
import unnamed.MainNavigationListener;
import unnamed.MainStatsCollector;
import unnamed.MapLayerHelper;
import unnamed.MapLinkParser;
import unnamed.NavigationProgress;
import unnamed.NewUserFlag;
import unnamed.PreferencesHelper;
import unnamed.ReorderShortcutsSheet;
import unnamed.RouteFetchCoroutineKt;
import unnamed.RouteHolder;
import unnamed.RouteSearchHelper;
import unnamed.SessionHelper;
import unnamed.TaskRunnable;
import unnamed.UpdateManager;
import unnamed.WeatherCache;
import unnamed.WeatherState;

/**
 * The home screen: the bike link, parking, trip shortcuts, the mini navigation card, fines and
 * settings, under a bottom navigation bar. Its clicks and flow collectors are the unnamed Main*
 * classes, which reach back into the fields and methods here.
 */
public final class MainActivity extends AppCompatActivity {
    /** Read by the listeners only as a decompiler artefact; the value means nothing. */
    public static final int darkBackgroundColor = 0;
    /** Read by MapNavigationTask only as a decompiler artefact; the value means nothing. */
    public static final int NO_VALUE = 0;
    /** Read by ActionTask only as a decompiler artefact; the value means nothing. */
    public static final int classInit = 0;
    /** Read by ActionClickListener only as a decompiler artefact; the value means nothing. */
    public static final int Companion = 0;

    /** Saved routes shown as home shortcuts. */
    private static final int QUICK_ACCESS_MAX = 4;

    /** Whether the startup splash was shown in this process; logging out clears it. */
    public static boolean splashShown;

    public ActivityMainBinding binding;
    public BikeBleManager bleManager;
    /** The "app_theme_prefs" file: the theme choice and the dismissed home alerts. */
    public SharedPreferences themePrefs;
    /** Opens PersonalDataActivity; the result goes to MainNavigationListener.onActivityResult. */
    public ActivityResultLauncher<Intent> permissionLauncher;
    /** Registered with SessionHelper for feature-list updates. */
    public MainActivityCallback sessionListener;
    /** Set once onInitialize has run. */
    public boolean setupDone;
    /** Whether the parking card shows its save button; only used while no spot is saved. */
    public boolean parkingExpanded;
    /** Set while the bike colour picker is open or was already offered. */
    public boolean pendingFlag;
    /** Set once the mini map's style has loaded. */
    public boolean miniMapReady;
    public Animator splashPulseAnimator;
    public List<FineItem> fines = Collections.emptyList();

    private View splashView;
    private MapLibreMap miniMap;
    private boolean miniMapCreated;
    private NavigationProgress miniNavProgress;
    /** "todas", "caba" or "pba". */
    private String fineFilter = "todas";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        themePrefs = getSharedPreferences("app_theme_prefs", MODE_PRIVATE);
        bleManager = BikeBleManager.Companion.getInstance(this);
        // A result launcher must be registered before the activity starts, so not in onInitialize.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new MainNavigationListener(this));
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        CoordinatorLayout root = binding.getRoot();
        if (splashShown) {
            root.post(new MainActivityRunnable(this, savedInstanceState, 1));
            return;
        }
        splashShown = true;
        ViewStartupSplashBinding splash = ViewStartupSplashBinding.inflate(getLayoutInflater(),
                (ViewGroup) getWindow().getDecorView(), true);
        splashView = splash.getRoot();
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(splash.splashPulseDot,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.6f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.6f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f));
        pulse.setDuration(900L);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
        splashPulseAnimator = pulse;
        // onInitialize runs once the splash has drawn its first frame, or after 1.5 s should no
        // frame come; the flag lets only the first of the two run it.
        ActionTask initialize = new ActionTask(new NewUserFlag(), this, savedInstanceState, 0);
        DeferredPreDrawListener preDraw = new DeferredPreDrawListener(root, initialize);
        root.getViewTreeObserver().addOnPreDrawListener(preDraw);
        root.postDelayed(new TaskRunnable(root, preDraw, initialize, 10), 1500L);
    }

    /** The home screen's setup, run once after the first frame; then the splash fades out. */
    public final void onInitialize(Bundle savedInstanceState) {
        ActivityMainBinding b = binding;
        MainNavigationListener navigation = new MainNavigationListener(this);
        ViewCompat.setOnApplyWindowInsetsListener(b.getRoot(), navigation);
        ViewCompat.requestApplyInsets(b.getRoot());
        b.bottomNav.inflateMenu(R.menu.menu_main_bottom_nav);
        b.bottomNav.setOnItemSelectedListener(navigation);
        b.bottomNav.setOnItemReselectedListener(navigation);

        b.cardParkingStatus.setOnClickListener(new MainClickListener(this, 0));
        b.btnSaveParking.setOnClickListener(new MainClickListener(this, 1));
        b.btnEditParkingNote.setOnClickListener(new MainClickListener(this, 2));
        b.tvParkingNote.setOnClickListener(new MainClickListener(this, 3));
        b.btnNavigateToParking.setOnClickListener(new MainClickListener(this, 4));
        b.btnRemoveParking.setOnClickListener(new MainClickListener(this, 5));
        b.btnOpenMap.setOnClickListener(new MainClickListener(this, 6));
        b.cardMiniNavigation.setOnClickListener(new MainClickListener(this, 6));
        b.btnLoadFines.setOnClickListener(new MainClickListener(this, 8));
        b.btnFinesHowCalculated.setOnClickListener(new MainClickListener(this, 10));
        b.chipFinesAll.setOnClickListener(new MainClickListener(this, 11));
        b.chipFinesCaba.setOnClickListener(new MainClickListener(this, 12));
        b.chipFinesPba.setOnClickListener(new MainClickListener(this, 13));
        b.btnFinesSetPlate.setOnClickListener(new MainClickListener(this, 14));
        b.btnFinesInfo.setOnClickListener(new MainClickListener(this, 15));
        b.tvHomeDownloadSubtitle.setOnClickListener(new MainClickListener(this, 16));
        b.cardHomeMapDownload.setOnClickListener(new MainClickListener(this, 17));
        b.rowSettingsBluetooth.setOnClickListener(new MainClickListener(this, 18));
        b.btnChangeDevice.setOnClickListener(new MainClickListener(this, 19));
        b.weatherCardView.setOnClickListener(new MainClickListener(this, 21));
        b.cardHomeSearch.setOnClickListener(new MainClickListener(this, 22));
        b.btnPickOnMap.setOnClickListener(new MainClickListener(this, 23));
        b.cardGoogleMapsMode.setOnClickListener(new MainClickListener(this, 24));
        b.cardOfflineMaps.setOnClickListener(new MainClickListener(this, 25));
        b.cardWhatsappAlerts.setOnClickListener(new MainClickListener(this, 26));
        b.cardVoiceNavigation.setOnClickListener(new MainClickListener(this, 27));
        b.cardIntercom.setOnClickListener(new MainClickListener(this, 28));
        // Ids above 28 run the beginner-mode switch branch.
        b.switchBeginnerMode.setOnClickListener(new MainClickListener(this, 29));

        b.ivBeginnerInfo.setOnClickListener(new MainActionListener(this, 0));
        b.rowBatteryOptimization.setOnClickListener(new MainActionListener(this, 2));
        b.ivBatteryInfo.setOnClickListener(new MainActionListener(this, 3));
        b.btnLogout.setOnClickListener(new MainActionListener(this, 4));
        b.ivRainInfo.setOnClickListener(new MainActionListener(this, 6));
        b.ivDangerZonesInfo.setOnClickListener(new MainActionListener(this, 8));
        b.btnToggleTheme.setOnClickListener(new MainActionListener(this, 10));
        b.rowNotificationAccess.setOnClickListener(new MainActionListener(this, 11));
        b.btnDismissNotificationAlert.setOnClickListener(new MainActionListener(this, 12));
        b.rowPersonalData.setOnClickListener(new MainActionListener(this, 13));
        b.btnEnableBatteryOptimization.setOnClickListener(new MainActionListener(this, 14));
        b.btnDismissBatteryAlert.setOnClickListener(new MainActionListener(this, 15));
        b.btnEnableNotificationAccess.setOnClickListener(new MainActionListener(this, 16));
        b.rowBackgroundLocation.setOnClickListener(new MainActionListener(this, 17));
        b.btnMoreSettings.setOnClickListener(new MainActionListener(this, 19));
        b.btnBackFromMoreSettings.setOnClickListener(new MainActionListener(this, 20));
        b.rowLanguage.setOnClickListener(new MainActionListener(this, 21));
        b.rowDistanceUnit.setOnClickListener(new MainActionListener(this, 22));
        // Codes above 23 run the connect/disconnect toggle.
        b.btnLinkBike.setOnClickListener(new MainActionListener(this, 24));

        b.btnCloseHomeDownload.setOnClickListener(v -> new MainActivityAction(this, 3).invoke());
        b.tvSettingsAppVersion.setOnClickListener(new ActionClickListener3(0, b, this));
        // The weather card follows the bike hero's height and visibility.
        b.containerBikeHero.addOnLayoutChangeListener(new MainLayoutListener(this, 0));
        b.containerBikeHero.addOnLayoutChangeListener(new MainLayoutListener(this, 1));

        b.switchBeginnerMode.setChecked(RouteSearchHelper.INSTANCE.isBeginnerMode(this));
        // The icon shows the theme a tap switches to.
        b.btnToggleTheme.setIconResource(isDarkTheme() ? R.drawable.ic_sun : R.drawable.ic_moon);
        WeatherCache.loadCache(this);
        applyWeather(WeatherCache.rebuildPhrases());
        refreshFeatureVisibility();
        updatePersonalDataSubtitle();
        updateSettingsSubtitles();
        updateParkingCard(ParkingManager.INSTANCE.getCurrentParking(this));
        updateQuickAccess();
        UpdateManager.setupMainUpdates(this, b);

        // Variants 0-3 collect the link state, handlebar commands, parking and map downloads.
        for (int variant = 0; variant < 4; variant++) {
            int collector = variant;
            launch(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                    new MainStatsCollector(this, collector).run(continuation));
        }
        launch(Dispatchers.getIO(), (scope, continuation) ->
                new MainStatsCollector(this, 4).run(continuation));
        launch(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                BleServiceWatcherKt.bleServiceWatcher(0, this, scope, continuation));
        launch(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                BleServiceWatcherKt.bleServiceWatcher(1, this, scope, continuation));
        refreshWeather();
        if (hasFeature("bluetooth") && bleManager.hasSavedDevice()) {
            bleManager.startPassiveScan();
        }

        sessionListener = new MainActivityCallback(this, 2);
        SessionHelper.addListener(this, sessionListener);
        // Callback types above 6 take the Boolean "features changed".
        BikerHelpersKt.refreshFeaturesDaily(this, new MainActivityCallback(this, 7));
        UserProfileHelper.fetchProfileFromCloud(this, new MainActivityCallback(this, 6));
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(navigation);
        } catch (IllegalStateException e) {
            // Firebase is not set up in this process; the token is synced on a later start.
        }
        b.getRoot().post(new MainActivityRunnable(this, savedInstanceState, 0));
        handleIntent(getIntent());
        setupDone = true;

        View splash = splashView;
        if (splash != null) {
            splashView = null;
            splash.animate().alpha(0.0f).setDuration(250L)
                    .withEndAction(new DispatchRunnable(22, this, splash)).start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Before setup, onInitialize handles the intent.
        if (setupDone) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (miniMapCreated) {
            binding.miniMapView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (miniMapCreated) {
            binding.miniMapView.onResume();
        }
        // Settings screens and the map may have changed what home shows.
        if (setupDone) {
            updateSettingsSubtitles();
            updateQuickAccess();
            launch(Dispatchers.getIO(), (scope, continuation) ->
                    new MainStatsCollector(this, 4).run(continuation));
        }
    }

    @Override
    protected void onPause() {
        if (miniMapCreated) {
            binding.miniMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (miniMapCreated) {
            binding.miniMapView.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (sessionListener != null) {
            SessionHelper.removeListener(sessionListener);
        }
        if (splashPulseAnimator != null) {
            splashPulseAnimator.cancel();
            splashPulseAnimator = null;
        }
        if (miniMapCreated) {
            binding.miniMapView.onDestroy();
        }
        super.onDestroy();
    }

    /** Sets up the home mini map; its style callback sets miniMapReady and draws the trip. */
    public static void initMiniMap(MainActivity activity, Bundle savedInstanceState) {
        MapView mapView = activity.binding.miniMapView;
        mapView.onCreate(savedInstanceState);
        activity.miniMapCreated = true;
        // Created after the activity started, so the map catches up with its lifecycle here.
        Lifecycle.State state = activity.getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            mapView.onStart();
        }
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            mapView.onResume();
        }
        mapView.getMapAsync(map -> {
            activity.miniMap = map;
            MapLayerHelper.loadMapStyle(map, activity, new CallbackDispatcher(4, activity, map));
        });
    }

    /** Shows the tab of a bottom-nav item; any item but fines and settings is home. */
    public final void showTab(int itemId) {
        ActivityMainBinding b = binding;
        boolean finesTab = itemId == R.id.nav_fines;
        boolean settingsTab = itemId == R.id.nav_settings;
        b.scrollHome.setVisibility(!finesTab && !settingsTab ? View.VISIBLE : View.GONE);
        b.layoutTabFines.setVisibility(finesTab ? View.VISIBLE : View.GONE);
        b.scrollSettings.setVisibility(settingsTab ? View.VISIBLE : View.GONE);
        b.scrollMoreSettings.setVisibility(View.GONE);
        if (finesTab) {
            loadFines();
        } else if (settingsTab) {
            updateSettingsSubtitles();
        }
    }

    /** The personal-data row shows the rider's name and plate. */
    public final void updatePersonalDataSubtitle() {
        UserProfile profile = UserProfileHelper.loadProfile(this);
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{profile.getFullName().trim(), profile.getPlate().trim()}) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        if (parts.isEmpty()) {
            binding.tvPersonalDataSubtitle.setText(R.string.settings_personal_data_empty);
        } else {
            binding.tvPersonalDataSubtitle.setText(String.join(" • ", parts));
        }
    }

    /**
     * Refreshes the settings subtitles from what the system grants now, and shows a home alert
     * card for notification access or battery optimisation unless the user dismissed it.
     */
    public final void updateSettingsSubtitles() {
        ActivityMainBinding b = binding;
        boolean batteryIgnored = isBatteryOptimizationIgnored();
        boolean listenerEnabled = NotificationManagerCompat.getEnabledListenerPackages(this)
                .contains(getPackageName());
        boolean backgroundLocation = BikerHelpersKt.checkPermissionState(this,
                "android.permission.ACCESS_BACKGROUND_LOCATION") == 0;
        b.tvBatteryOptimizationSubtitle.setText(statusText(batteryIgnored));
        b.tvNotificationAccessSubtitle.setText(statusText(listenerEnabled));
        b.tvBackgroundLocationSubtitle.setText(statusText(backgroundLocation));
        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
        Locale locale = locales.isEmpty() ? Locale.getDefault() : locales.get(0);
        b.tvLanguageSubtitle.setText(locale.getDisplayLanguage(locale));
        updateDistanceUnitSubtitle();
        boolean showNotificationAlert = !listenerEnabled
                && !themePrefs.getBoolean("home_notification_alert_dismissed", false);
        b.cardHomeNotificationPermissionAlert.setVisibility(
                showNotificationAlert ? View.VISIBLE : View.GONE);
        boolean showBatteryAlert = !batteryIgnored
                && !themePrefs.getBoolean("home_battery_alert_dismissed", false);
        b.cardHomeBatteryOptimizationAlert.setVisibility(showBatteryAlert ? View.VISIBLE : View.GONE);
    }

    private int statusText(boolean enabled) {
        return enabled ? R.string.settings_status_on : R.string.settings_status_off;
    }

    /** Shows the unit in biker_hud_prefs/pref_distance_unit; anything but "imperial" is metric. */
    public final void updateDistanceUnitSubtitle() {
        String unit = getSharedPreferences("biker_hud_prefs", MODE_PRIVATE)
                .getString("pref_distance_unit", "metric");
        binding.tvDistanceUnitSubtitle.setText(
                "imperial".equals(unit) ? R.string.unit_imperial : R.string.unit_metric);
    }

    /** Shows or hides what the account's feature list gates on this screen. */
    public final void refreshFeatureVisibility() {
        binding.bottomNav.getMenu().findItem(R.id.nav_fines).setVisible(hasFeature("multas"));
        // A new layout pass runs MainLayoutListener 1, which shows the weather card only with
        // both the "weather" and "bluetooth" features.
        binding.containerBikeHero.requestLayout();
    }

    public final boolean hasFeature(String feature) {
        return BikerHelpersKt.hasFeature(this, feature);
    }

    /**
     * Shows the fines cached for the rider's plate (biker_fines_cache_prefs/cached_fines_json, in
     * FineItem.toJson form), then fetches the plate's fines from FinesService in the background
     * and, when it answers, caches and shows them; a failed fetch keeps the cached ones.
     */
    public final void loadFines() {
        SharedPreferences cache =
                PreferencesHelper.INSTANCE.getPreferences(this, "biker_fines_cache_prefs");
        fines = parseFines(cache.getString("cached_fines_json", null));
        refreshFinesState();
        String plate = UserProfileHelper.loadProfile(this).getPlate().trim();
        if (plate.isEmpty()) {
            return;
        }
        launch(Dispatchers.getIO(), (scope, continuation) -> {
            String json = FinesService.fetchFinesJson(this, plate);
            if (json != null) {
                runOnUiThread(() -> {
                    cache.edit().putString("cached_fines_json", json).apply();
                    fines = parseFines(json);
                    refreshFinesState();
                });
            }
            return Unit.INSTANCE;
        });
    }

    private static List<FineItem> parseFines(String json) {
        List<FineItem> parsed = new ArrayList<>();
        if (json == null) {
            return parsed;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                double amount = o.optDouble("amount", 0.0);
                List<String> photos = new ArrayList<>();
                JSONArray photoArray = o.optJSONArray("photos");
                for (int p = 0; photoArray != null && p < photoArray.length(); p++) {
                    photos.add(photoArray.getString(p));
                }
                parsed.add(new FineItem(o.optString("id"), o.optString("actNumber"),
                        o.optString("jurisdiction"), o.optString("infractionDescription"),
                        o.optString("location"), o.optString("dateTime"), amount,
                        o.optDouble("discountAmount", amount * 0.5), o.optInt("scoringPoints", 0),
                        o.optString("status", "IMPAGA"), o.optString("paymentUrl"),
                        o.optBoolean("hasPhoto", false), o.optString("photoUrl"), photos,
                        o.optString("radarSpeed"), o.optString("dueDate")));
            }
        } catch (JSONException e) {
            // A damaged cache shows as no fines; the next load replaces it.
            return new ArrayList<>();
        }
        return parsed;
    }

    /** Shows only the fines of one jurisdiction: "caba", "pba", or "todas" for all. */
    public final void applyFineFilter(String filter) {
        fineFilter = filter;
        refreshFinesState();
    }

    /**
     * Redraws the fines tab: a prompt for the plate when the profile has none, otherwise the
     * filtered fines with the total to pay (the discounted amount where the fine has not expired).
     */
    public final void refreshFinesState() {
        ActivityMainBinding b = binding;
        b.chipFinesAll.setChecked("todas".equals(fineFilter));
        b.chipFinesCaba.setChecked("caba".equals(fineFilter));
        b.chipFinesPba.setChecked("pba".equals(fineFilter));
        b.layoutFinesList.removeAllViews();
        boolean hasPlate = !UserProfileHelper.loadProfile(this).getPlate().trim().isEmpty();
        List<FineItem> shown = new ArrayList<>();
        if (hasPlate) {
            for (FineItem fine : fines) {
                if ("todas".equals(fineFilter) || fine.getJurisdiction().equalsIgnoreCase(fineFilter)) {
                    shown.add(fine);
                }
            }
        }
        b.btnFinesSetPlate.setVisibility(hasPlate ? View.GONE : View.VISIBLE);
        b.btnLoadFines.setVisibility(hasPlate ? View.VISIBLE : View.GONE);
        b.tvFinesStatus.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        b.tvFinesStatus.setText(hasPlate ? R.string.fines_empty : R.string.fines_no_plate);
        MainActivityCallback openFine = new MainActivityCallback(this, 5);
        double total = 0.0;
        for (FineItem fine : shown) {
            total += fine.getEffectivePayAmount();
            ItemFineCardBinding row =
                    ItemFineCardBinding.inflate(getLayoutInflater(), b.layoutFinesList, true);
            row.tvInfractionDescription.setText(fine.getInfractionDescription());
            row.tvFineLocation.setText(fine.getLocation());
            row.tvFineDate.setText(fine.getDateTime());
            row.tvJurisdictionBadge.setText(fine.getJurisdiction());
            row.tvFineDiscountAmount.setText(fine.getFormattedEffectivePayAmount());
            row.tvFineDiscountLabel.setVisibility(fine.isExpired() ? View.GONE : View.VISIBLE);
            row.tvFineDueDate.setText(fine.getDueDate());
            row.layoutDueDateRow.setVisibility(fine.getDueDate().isEmpty() ? View.GONE : View.VISIBLE);
            row.tvScoringBadge.setText(String.valueOf(fine.getScoringPoints()));
            row.tvScoringBadge.setVisibility(fine.getScoringPoints() > 0 ? View.VISIBLE : View.GONE);
            row.tvPhotoBadge.setVisibility(fine.getHasPhoto() ? View.VISIBLE : View.GONE);
            row.getRoot().setOnClickListener(v -> openFine.invoke(fine));
        }
        b.tvFinesTotal.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
        b.tvFinesTotal.setText(NumberFormat.getCurrencyInstance(new Locale("es", "AR")).format(total));
    }

    /**
     * Redraws the parking card: with no saved spot, a chevron that expands the save button; with
     * one, its address, time and note with the navigate, edit and remove actions.
     */
    public final void updateParkingCard(ParkingLocation parking) {
        ActivityMainBinding b = binding;
        boolean saved = parking != null;
        b.ivParkingChevron.setVisibility(saved ? View.GONE : View.VISIBLE);
        b.ivParkingChevron.setRotation(parkingExpanded ? 90.0f : 0.0f);
        b.layoutParkingExpandable.setVisibility(!saved && parkingExpanded ? View.VISIBLE : View.GONE);
        b.layoutParkingSaved.setVisibility(saved ? View.VISIBLE : View.GONE);
        if (!saved) {
            b.tvParkingStatus.setText(R.string.home_parking_empty);
            return;
        }
        String address = parking.getAddress() != null
                ? parking.getAddress() : getString(R.string.home_parking_saved_loc);
        String time = DateFormat.getTimeFormat(this).format(new Date(parking.timestamp));
        b.tvParkingStatus.setText(address + " • " + time);
        b.tvParkingNote.setText(parking.getNotes() != null
                ? parking.getNotes() : getString(R.string.home_parking_add_note));
    }

    /** The spot was just saved from home: the card collapses and shows it. */
    public final void saveParkingLocation(ParkingLocation parking) {
        parkingExpanded = false;
        updateParkingCard(parking);
    }

    /** A new value of the parking state (null once cleared). */
    public final void showParkingLocation(ParkingLocation parking) {
        updateParkingCard(parking);
    }

    /** Shows the saved routes marked for quick access as shortcuts that start the trip. */
    public final void updateQuickAccess() {
        LinearLayout container = binding.layoutQuickAccess;
        container.removeAllViews();
        List<CustomRoute> routes = ActivityGuard.quickAccessRoutes(this, QUICK_ACCESS_MAX);
        for (CustomRoute route : routes) {
            ItemFavoriteChipBinding chip =
                    ItemFavoriteChipBinding.inflate(getLayoutInflater(), container, true);
            chip.tvChipTitle.setText(route.name);
            chip.btnChipEdit.setOnClickListener(v -> {
                // The reorder sheet stores the order, then home redraws the shortcuts.
                RouteHolder holder = new RouteHolder();
                holder.onOrderChanged = new MainActivityAction(this, 2);
                ReorderShortcutsSheet.show(this, holder);
            });
            chip.getRoot().setOnClickListener(new ActionClickListener3(3, this, route));
        }
        container.setVisibility(routes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Opens the device picker; a chosen bike comes back to ActivityActionFunction 0. */
    public final void openBleDevicePicker() {
        DevicePickerBottomSheet sheet = new DevicePickerBottomSheet();
        sheet.scanJob = new ActivityActionFunction(this, 0);
        sheet.show(getSupportFragmentManager(), "DevicePicker");
    }

    public final void openNotificationListenerSettings() {
        try {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            // The device has no such settings screen; nothing opens.
        }
    }

    public final boolean isBatteryOptimizationIgnored() {
        PowerManager powerManager = getSystemService(PowerManager.class);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(getPackageName());
    }

    /** Asks the system to exempt the app from battery optimisation. */
    public final void requestIgnoreBatteryOptimization() {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.toast_open_battery_settings),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /** Explains background location; "configure" asks for it (request code 102). */
    public final void showBackgroundLocationDialog() {
        DialogBackgroundLocationBinding dialogBinding =
                DialogBackgroundLocationBinding.inflate(getLayoutInflater());
        AlertDialog dialog = transparentDialog(dialogBinding.getRoot());
        dialogBinding.btnBgLocationLater.setOnClickListener(v -> dialog.dismiss());
        dialogBinding.btnBgLocationConfigure.setOnClickListener(v -> {
            dialog.dismiss();
            BikerHelpersKt.requestPermissionsCompat(this,
                    new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 102);
        });
        dialog.show();
    }

    /** A dialog with a tinted icon, a title, a description and a dismiss button. */
    public final void showFeatureInfoDialog(int iconRes, int color, String title, String description) {
        DialogFeatureInfoBinding dialogBinding = DialogFeatureInfoBinding.inflate(getLayoutInflater());
        dialogBinding.ivInfoIcon.setImageResource(iconRes);
        dialogBinding.ivInfoIcon.setImageTintList(ColorStateList.valueOf(color));
        dialogBinding.tvInfoTitle.setText(title);
        dialogBinding.tvInfoDescription.setText(description);
        AlertDialog dialog = transparentDialog(dialogBinding.getRoot());
        dialogBinding.btnInfoDismiss.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** A dialog whose window is transparent, so only the layout's own card shows. */
    private AlertDialog transparentDialog(View content) {
        AlertDialog dialog = new MaterialAlertDialogBuilder(this).setView(content).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    /**
     * Opens a push deep link: a web link in the browser, an app link (bogui://…, fensalin://…, by
     * default bogui://home) on the home tab.
     */
    public final void handleDeepLink(String link) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException e) {
                // No browser; the link is dropped.
            }
            return;
        }
        binding.bottomNav.setSelectedItemId(R.id.nav_home);
    }

    /** A push deep link (EXTRA_DEEPLINK), else a shared or viewed map link. */
    private void handleIntent(Intent intent) {
        String deepLink = intent.getStringExtra("EXTRA_DEEPLINK");
        if (deepLink != null) {
            // Removed so a recreated activity does not open it again.
            intent.removeExtra("EXTRA_DEEPLINK");
            binding.getRoot().post(new DispatchRunnable(20, this, deepLink));
            return;
        }
        MapLinkParser.handleIntent(this, intent);
    }

    /** The newest cached fix of any provider, or null. */
    public final GeoPoint getLastKnownGeoPoint() {
        return MapLinkParser.getLastKnownPoint(this);
    }

    /** Draws the last navigation progress on the mini map once its style has loaded. */
    public final void updateNativeNavMap() {
        NavigationProgress progress = miniNavProgress;
        if (!miniMapReady || miniMap == null || progress == null) {
            return;
        }
        if (progress.remainingPolyline != null && progress.remainingPolyline.size() >= 2) {
            MapLayerHelper.drawRoute(miniMap, progress.remainingPolyline, isDarkTheme(), false);
        }
        Location location = progress.location;
        if (location != null) {
            // A copy, since the location component changes the bearing of what it is given.
            MapLayerHelper.pushLocationUpdate(miniMap, new Location(location), null);
            miniMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 15.0));
        }
    }

    /** The mini navigation card shows while the service navigates natively. */
    public final void updateNativeNavState(boolean navigating) {
        binding.cardMiniNavigation.setVisibility(navigating ? View.VISIBLE : View.GONE);
        if (!navigating) {
            miniNavProgress = null;
        }
        updateNativeNavMap();
    }

    /** Shows the next manoeuvre's distance and the ETA of the trip to destination. */
    public final void updateMiniNavigation(NavigationProgress progress, String destination) {
        ActivityMainBinding b = binding;
        miniNavProgress = progress;
        boolean noName = destination == null || destination.trim().isEmpty();
        b.tvMiniNavDestination.setText(noName ? getString(R.string.home_nav_active_route) : destination);
        int meters = progress.distToTurnMeters;
        b.tvMiniNavDistance.setText(meters >= 1000
                ? String.format(Locale.US, "%.1f km", meters / 1000.0)
                : meters + " m");
        b.tvMiniNavEta.setText(progress.etaString);
        updateNativeNavMap();
    }

    public final void applyWeather(WeatherState weather) {
        binding.weatherCardView.setWeather(weather);
    }

    /** Fetches the weather for the last known position when the cache is stale. */
    private void refreshWeather() {
        GeoPoint point = getLastKnownGeoPoint();
        if (!hasFeature("weather") || point == null || WeatherCache.isCacheFresh()) {
            return;
        }
        Ref.DoubleRef latitude = new Ref.DoubleRef();
        latitude.element = point.getLatitude();
        Ref.DoubleRef longitude = new Ref.DoubleRef();
        longitude.element = point.getLongitude();
        launch(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                RouteFetchCoroutineKt.routeFetchCoroutine(latitude, longitude, this, true,
                        continuation));
    }

    private boolean isDarkTheme() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Starts a coroutine in this activity's lifecycle scope; it ends with the activity. */
    private void launch(CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), context,
                CoroutineStart.DEFAULT, block);
    }
}
