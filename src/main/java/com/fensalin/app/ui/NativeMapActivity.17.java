package com.fensalin.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fensalin.app.R;
import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.VehicleModeStore;
import com.fensalin.app.service.BikerBleService;
import com.google.android.material.button.MaterialButton;
import org.maplibre.android.annotations.Marker;
import unnamed.ActivityGuard;
import unnamed.AlertDialogBuilder;
import unnamed.AlertDialogHandle;
import unnamed.AuthorizationRunner;
import unnamed.BackPressCallbacks;
import unnamed.BackPressListener;
import unnamed.BikeBleManager;
import unnamed.BikerHelpersKt;
import unnamed.FensaLinSupport;
import unnamed.BleStatusCollector;
import unnamed.CameraRepository;
import unnamed.CarouselPageCallback;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineRunner;
import unnamed.DialogButtonListener;
import unnamed.DragFlag;
import unnamed.EditorActionListener;
import unnamed.FocusChangeListener;
import unnamed.InsetsListenerBinder;
import unnamed.LayoutChangeListener;
import unnamed.LocationEngine;
import unnamed.LongClickListener;
import unnamed.MapAction;
import unnamed.MapActionClickListener;
import unnamed.MapCallback;
import unnamed.MapController;
import unnamed.MapReadyCallback;
import unnamed.MapTouchListener;
import unnamed.MapUiTask;
import unnamed.MultiTextWatcher;
import unnamed.NativeMapClickListener;
import unnamed.NativeMapCoroutine;
import unnamed.NativeMapListener;
import unnamed.NavCardGestureListener;
import unnamed.Route;
import unnamed.RouteSwipeGestureListener;
import unnamed.SearchResultAdapter;
import unnamed.SearchScrollListener;
import unnamed.TouchAnchor;
import unnamed.WeatherCache;
import unnamed.WindowInsetsControllerApi30;
import unnamed.WindowInsetsControllerImpl;
import unnamed.WindowInsetsStatusBarController;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {

    public ActivityNativeMapBinding binding;
    public boolean cameraFollowing = true;
    public Marker destinationMarker;
    public final BackPressCallbacks routeCarouselAdapter = new BackPressCallbacks(new MapCallback(this, 11), new MapAction(this, 17));
    public Route alternativeRoute;
    public final SearchResultAdapter carouselController = new SearchResultAdapter(new MapCallback(this, 12));
    public final BackPressCallbacks searchHistoryAdapter = new BackPressCallbacks(new MapCallback(this, 13), new MapCallback(this, 0));
    public boolean favoritesHidden;

    public boolean signalsEnabled;
    private static final String PREFS_NAME = "biker_map_prefs";
    private static final String KEY_SIGNALS_ENABLED = "signals_enabled";

    public boolean camerasEnabled = true;
    public boolean dangerZonesEnabled;
    public long lastRadarAlertTime;
    public boolean radarsEnabled = true;
    public boolean wasMovingForDestination;

    public BikeBleManager bleManager;
    public LocationManager locationManager;
    public LocationEngine locationHelper;
    public MapController mapController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view is inflated, so a signed-out user never builds the map. The finish
        // and return stop every later step. CLEAR_TASK starts a fresh task, so Back from the
        // sign-in screen cannot return here.
        if (!BikerHelpersKt.isSignedInWithEmail(this)) {
            Intent intent = new Intent(this, AuthActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        ActivityNativeMapBinding inflate = ActivityNativeMapBinding.inflate(getLayoutInflater());

        binding = inflate;
        setContentView(inflate.getRoot());
        // Absent the extra, favourites stay shown.
        favoritesHidden = getIntent().getBooleanExtra("EXTRA_FROM_HOME_SHORTCUT", false);
        // The night bits of uiMode are masked with 48 (0x30) and compared to 32 (0x20, night yes).
        // Any other value, including undefined, gives the light colours.
        boolean isDarkMode = (getResources().getConfiguration().uiMode & 48) == 32;
        int navBarColor = isDarkMode ? Color.parseColor("#0C1017") : Color.parseColor("#FFFFFF");
        int statusBarColor = isDarkMode ? Color.parseColor("#0C1017") : Color.parseColor("#F4F6F9");
        getWindow().setNavigationBarColor(navBarColor);
        getWindow().setStatusBarColor(statusBarColor);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();

        AuthorizationRunner authorizationRunner = new AuthorizationRunner(decorView);
        // The API checks run from highest to lowest, so API 35 and above gets the first
        // controller, 30 to 34 the second, and anything older the third.
        CoroutineRunner runner = Build.VERSION.SDK_INT >= 35 ? new WindowInsetsControllerApi30(window, authorizationRunner) : Build.VERSION.SDK_INT >= 30 ? new WindowInsetsStatusBarController(window, authorizationRunner) : new WindowInsetsControllerImpl(window, authorizationRunner);
        // Light bars mean dark icons. The flag is the inverse of dark mode so the icons stay
        // readable on the bar colours set above.
        runner.setLightStatusBars(!isDarkMode);
        runner.setLightNavigationBars(!isDarkMode);

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        CameraRepository.INSTANCE.removeRegion(this, "live_sync");
        CameraRepository.INSTANCE.removeRegion(this, "route_dynamic");
        this.signalsEnabled = sharedPreferences.getBoolean(KEY_SIGNALS_ENABLED, false);
        // When no value is stored, this default of true keeps following on, matching the field
        // initializer.
        this.cameraFollowing = sharedPreferences.getBoolean("nav_3d_buildings_enabled", true);
        this.radarsEnabled = sharedPreferences.getBoolean("radars_enabled", true);
        this.camerasEnabled = sharedPreferences.getBoolean("cameras_enabled", true);
        // Both the region check and the preference must pass, and the preference defaults to
        // false. Outside the region the preference is never read, so the flag stays off whatever
        // is stored.
        this.dangerZonesEnabled = FensaLinSupport.isArgentinaRegion(this, null, null, null, null) &&
            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean("danger_zones_enabled", false);
        // Called only after all four filter flags are loaded, so the filters start from the stored
        // preferences rather than the field defaults.
        refreshSignalFilters();
        WeatherCache.loadCache(this);

        InsetsListenerBinder.setOnApplyWindowInsetsListener(
            binding.getRoot(),
            new NativeMapListener(this)
        );

        this.bleManager = BikeBleManager.Companion.getInstance(this);
        // The service name is the LOCATION_SERVICE constant, so the cast below matches what the
        // platform returns.
        Object systemService = getSystemService("location");
        this.locationManager = (LocationManager) systemService;
        this.locationHelper = new LocationEngine(this);
        // The map view must receive onCreate with the saved state before getMapAsync. The ready
        // callback fires later, so nothing below may assume the map exists yet.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(new MapReadyCallback(this, 1));

        binding.fabToggleSignals.setOnClickListener(new MapActionClickListener(this, 19));
        binding.fabToggleSignals.setOnLongClickListener(new LongClickListener(this, 0));
        binding.btnFilterRadars.setOnClickListener(new NativeMapClickListener(this, 7));
        binding.btnFilterCameras.setOnClickListener(new NativeMapClickListener(this, 18));
        binding.btnFilterSignals.setOnClickListener(new NativeMapClickListener(this, 20));
        binding.btnFilterDanger.setOnClickListener(new NativeMapClickListener(this, 21));
        binding.topHeaderContainer.addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
        binding.cardRouteEndpoints.addOnLayoutChangeListener(new LayoutChangeListener(this, 2));
        binding.btnBack.setOnClickListener(new NativeMapClickListener(this, 22));

        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressListener(this, 2));

        binding.cardNavControl.addOnLayoutChangeListener(new LayoutChangeListener(this, 3));
        binding.cardRecordingHud.addOnLayoutChangeListener(new LayoutChangeListener(this, 0));

        binding.btnCancelNavWhileRecalc.setOnClickListener(new MapActionClickListener(this, 20));
        binding.btnCloseCameraAlert.setOnClickListener(new MapActionClickListener(this, 21));
        binding.btnSearch.setOnClickListener(new MapActionClickListener(this, 22));
        binding.btnClearSearchDestination.setOnClickListener(new MapActionClickListener(this, 23));

        binding.etSearchDestination.addTextChangedListener(new MultiTextWatcher(this, 2));
        binding.etSearchDestination.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        binding.etSearchDestination.setOnClickListener(new MapActionClickListener(this, 24));
        binding.btnClearMapSearchHistory.setOnClickListener(new MapActionClickListener(this, 25));
        binding.etSearchDestination.setOnEditorActionListener(new EditorActionListener(this, 0));

        binding.rvMapSearchResults.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMapSearchResults.setAdapter(carouselController);
        binding.rvMapSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMapSearchHistory.setAdapter(searchHistoryAdapter);
        binding.rvMapSearchHistory.addOnScrollListener(new SearchScrollListener(this, 1));

        binding.btnStartRecord.setOnClickListener(new MapActionClickListener(this, 26));
        binding.btnPauseRecord.setOnClickListener(new MapActionClickListener(this, 27));
        binding.btnStopAndSaveRecord.setOnClickListener(new MapActionClickListener(this, 28));
        binding.btnPipMode.setOnClickListener(new MapActionClickListener(this, 29));

        binding.btnStartJourneyFromParking.setOnClickListener(new NativeMapClickListener(this, 0));
        binding.btnCloseParkingArrival.setOnClickListener(new NativeMapClickListener(this, 1));
        binding.btnArrivalViewRoute.setOnClickListener(new NativeMapClickListener(this, 2));
        binding.btnArrivalNewTrip.setOnClickListener(new NativeMapClickListener(this, 3));
        binding.btnArrivalGoHome.setOnClickListener(new NativeMapClickListener(this, 4));
        binding.btnBackFromEndpoints.setOnClickListener(new NativeMapClickListener(this, 5));
        binding.btnSwapEndpoints.setOnClickListener(new NativeMapClickListener(this, 6));

        setupDragListeners(
            binding.cardSwipeConfirmStop,
            binding.cardSwipeThumb,
            binding.tvSwipeConfirmLabel,
            binding.btnCancelSwipeConfirm,
            binding.containerNavStartOrSwipe,
            new MapAction(this, 0),
            new MapAction(this, 2),
            new MapAction(this, 3)
        );

        binding.btnCancelSwipeConfirm.setOnClickListener(new MapActionClickListener(this, 1));

        setupDragListeners(
            binding.cardSwipeConfirmStopRecalc,
            binding.cardSwipeThumbRecalc,
            binding.tvSwipeConfirmRecalcLabel,
            binding.btnCancelSwipeConfirmRecalc,
            binding.layoutNavRecalculatingContent,
            new MapAction(this, 4),
            new MapAction(this, 5),
            new MapAction(this, 6)
        );

        binding.btnCancelSwipeConfirmRecalc.setOnClickListener(new MapActionClickListener(this, 2));

        // For recording, the confirm card doubles as the container argument. Unlike the two calls
        // above, no separate layout is passed.
        setupDragListeners(
            binding.cardSwipeConfirmStopRecord,
            binding.cardSwipeThumbRecord,
            binding.tvSwipeConfirmRecordLabel,
            binding.btnCancelSwipeConfirmRecord,
            binding.cardSwipeConfirmStopRecord,
            new MapAction(this, 7),
            new MapAction(this, 8),
            new MapAction(this, 1)
        );

        binding.btnCancelSwipeConfirmRecord.setOnClickListener(new MapActionClickListener(this, 0));

        setupStartNavButton();

        // Vehicle selector is only shown when more than one vehicle mode is available
        if (!VehicleModeStore.multiVehicleEnabled) {
            binding.layoutVehiclePillSwitch.setVisibility(View.GONE);
        } else {
            // Initial state without animation
            updateVehicleToggle(VehicleModeStore.getCurrentMode(this), false);
            // Posted so it runs on a later main-thread pass, after the initial toggle state has
            // been applied without animation.
            binding.layoutVehiclePillSwitch.post(new MapUiTask(this, 8));

            binding.layoutVehiclePillSwitch.setOnClickListener(new MapActionClickListener(this, 13));

            // Shared touch state for dragging the toggle horizontally
            TouchAnchor touchAnchor = new TouchAnchor();
            // The anchor and flag are created per activity and shared only with this touch
            // listener, so drag state lives across one gesture's events.
            DragFlag dragFlag = new DragFlag();
            binding.layoutVehiclePillSwitch.setOnTouchListener(new MapTouchListener(touchAnchor, dragFlag, this));
        }

        binding.btnStopAndSaveRecord.setOnClickListener(new NativeMapClickListener(this, 8));
        binding.btnCopyAddress.setOnClickListener(new NativeMapClickListener(this, 9));
        binding.tvNavInstruction.setOnClickListener(new NativeMapClickListener(this, 10));
        binding.btnShareLive.setOnClickListener(new NativeMapClickListener(this, 11));
        binding.cardWeatherFeedback.setOnClickListener(new NativeMapClickListener(this, 12));
        binding.btnDismissWeatherFeedback.setOnClickListener(new NativeMapClickListener(this, 13));
        binding.btnFavoritePlace.setOnClickListener(new NativeMapClickListener(this, 14));
        binding.fabFollowLocation.setOnClickListener(new NativeMapClickListener(this, 15));
        binding.fabParking.setOnClickListener(new NativeMapClickListener(this, 16));
        binding.cardSpeedCameraAlert.setOnClickListener(new NativeMapClickListener(this, 17));

        // Evaluated after favoritesHidden and the filter flags are set, so the first layout
        // already reflects them.
        updateFabVisibility();

        binding.fabVoiceToggle.setOnClickListener(new NativeMapClickListener(this, 19));
        binding.fabVoiceToggle.setOnLongClickListener(new LongClickListener(this, 1));

        binding.chipMapGas.setOnClickListener(new MapActionClickListener(this, 3));
        binding.chipMapAtm.setOnClickListener(new MapActionClickListener(this, 4));
        binding.chipMapPharmacy.setOnClickListener(new MapActionClickListener(this, 5));
        binding.chipMapMarket.setOnClickListener(new MapActionClickListener(this, 6));
        binding.chipMapWorkshop.setOnClickListener(new MapActionClickListener(this, 7));
        binding.chipMapTire.setOnClickListener(new MapActionClickListener(this, 8));
        binding.chipMapCafe.setOnClickListener(new MapActionClickListener(this, 9));
        binding.chipMapParking.setOnClickListener(new MapActionClickListener(this, 10));
        binding.chipMapPark.setOnClickListener(new MapActionClickListener(this, 11));

        binding.btnSearchThisArea.setOnClickListener(new MapActionClickListener(this, 12));

        updateChipVisibility();

        // This detector is not attached to the carousel. It is passed into the nav card's touch
        // listener below, together with that card's own detector.
        GestureDetector gestureDetector = new GestureDetector(this, new RouteSwipeGestureListener(this));
        binding.vpRouteCarousel.setAdapter(routeCarouselAdapter);
        binding.vpRouteCarousel.registerOnPageChangeCallback(new CarouselPageCallback(this));

        GestureDetector navCardDetector = new GestureDetector(this, new NavCardGestureListener(this, 0));
        MapTouchListener navCardTouchListener = new MapTouchListener(this, navCardDetector, gestureDetector);
        binding.cardNavControl.setOnTouchListener(navCardTouchListener);

        // Location updates start only after the location manager and location engine above are
        // assigned.
        startLocationUpdates();

        // Each collector is launched in the scope tied to this activity, so it is cancelled when
        // the activity is destroyed.
        CoroutineLauncher.launch(ActivityGuard.scopeFor(this), null, null, new BleStatusCollector(this, null, 0), 3);
        CoroutineLauncher.launch(ActivityGuard.scopeFor(this), null, null, new BleStatusCollector(this, null, 1), 3);
        CoroutineLauncher.launch(ActivityGuard.scopeFor(this), null, null, new BleStatusCollector(this, null, 2), 3);
        CoroutineLauncher.launch(ActivityGuard.scopeFor(this), null, null, new BleStatusCollector(this, null, 3), 3);
        CoroutineLauncher.launch(ActivityGuard.scopeFor(this), null, null, new NativeMapCoroutine(this, null, 0), 3);

        // A failed foreground-service start is swallowed, so the map still opens. The BLE service
        // is then simply not running.
        try {
            startForegroundService(new Intent(this, BikerBleService.class));
        } catch (Exception exception) { }

        // Offer background location setup unless granted or postponed by the user
        if (Build.VERSION.SDK_INT >= 29) {
            // A check result of 0 is treated as granted.
            boolean hasBgLocation = BikerHelpersKt.checkPermissionState(this, "android.permission.ACCESS_BACKGROUND_LOCATION") == 0;
            SharedPreferences sharedPreferences2 = getSharedPreferences("app_theme_prefs", MODE_PRIVATE);
            if (hasBgLocation) {
                // Once the permission is granted the postponed flag is cleared. If the permission
                // is later revoked, the dialog is offered again.
                sharedPreferences2.edit().remove("bg_location_postponed").apply();
            } else if (!sharedPreferences2.getBoolean("bg_location_postponed", false) && BikerHelpersKt.checkPermissionState(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                // The view is inflated without a parent because the dialog supplies its own
                // container.
                View inflated = LayoutInflater.from(this).inflate(R.layout.dialog_background_location, null);
                View findViewById = inflated.findViewById(R.id.btnBgLocationLater);
                MaterialButton btnLater = (MaterialButton) findViewById;
                View findViewById2 = inflated.findViewById(R.id.btnBgLocationConfigure);
                MaterialButton btnConfigure = (MaterialButton) findViewById2;
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                alertDialogBuilder.setView(inflated);
                AlertDialogHandle dialog = alertDialogBuilder.create();
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    // A transparent window lets the layout's own background and shape show instead
                    // of the default dialog frame.
                    window2.setBackgroundDrawableResource(android.R.color.transparent);
                }
                // Both buttons receive the dialog handle so either one can dismiss it after
                // acting.
                btnLater.setOnClickListener(new DialogButtonListener(dialog, this, 0));
                btnConfigure.setOnClickListener(new DialogButtonListener(dialog, this, 1));
                dialog.show();
            }
        }
    }

}
