/*
 * Lets the user pick map areas for offline use, either a selection drawn over a MapLibre map or a
 * city package from a list, and shows download progress and the saved regions. onCreate gates the
 * screen on a feature check, inflates the binding, wires the listeners and location updates, fills
 * the package list from a per-country city cache, and starts two coroutines on the lifecycle
 * scope. Saved regions are reloaded from AppUtils.loadOfflineRegions each time they are shown, and
 * their names are pushed into the package adapter. handleDownloadProgress maps a MapDownloadState
 * onto the progress card and the adapter's current, progress and queued fields, and onResume
 * replays the latest state from MapDownloadManager.publicStateFlow.
 */
package com.fensalin.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityOfflineMapBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Projection;
import org.maplibre.android.offline.OfflineManager;
import org.osmdroid.util.GeoPoint;

import unnamed.AnimUtils;
import unnamed.AppUtils;
import unnamed.BackPressedCallback;
import unnamed.BikerHelpersKt;
import unnamed.CheckedChangeWrapper;
import unnamed.City;
import unnamed.CityLookup;
import unnamed.MapDownloadManager;
import unnamed.ListenerWrapper;
import unnamed.MapDownloadState;
import unnamed.MapLayerHelper;
import unnamed.OfflineMapCallback;
import unnamed.OfflineMapClickListener;
import unnamed.OfflineMapReadyCallback;
import unnamed.OfflineMapRunnable;
import unnamed.OfflineMapToggleListener;
import unnamed.OfflineRegion2;
import unnamed.OfflineRegionAdapter;
import unnamed.OfflineResetAction;
import unnamed.OfflineUpdateClickListener;
import unnamed.RegionPackage;
import unnamed.RegionPackageAdapter;
import unnamed.ResolveUrlRoutine;
import unnamed.RouteSearchHelper;
import unnamed.ServiceTaskCoroutine;

/**
 * Implements LocationListener so the GPS and network registrations made in onCreate deliver fixes
 * to onLocationChanged, which forwards them to the map.
 */
public final class OfflineMapActivity extends AppCompatActivity implements LocationListener {

    /** Read by the listeners only as a decompiler artefact; the value means nothing. */
    public static final int DEFAULT_MODE = 0;

    /**
     * Assigned in onCreate only after the feature check passes, so it stays null when the screen
     * is locked and finishes at once.
     */
    public ActivityOfflineMapBinding binding;
    /**
     * Stays null until it is set outside these methods; getSelectionBounds, updateDownloadEstimate
     * and onLocationChanged all do nothing useful until then.
     */
    public MapLibreMap mapLibreMap;
    /**
     * Besides items and showSkeleton, handleDownloadProgress drives its query (the running
     * download's name, trimmed and lower-cased), progress and queuedNames (also trimmed and
     * lower-cased) fields.
     */
    public final RegionPackageAdapter packageAdapter =
            new RegionPackageAdapter(new OfflineMapCallback(this, 0), new OfflineMapCallback(this, 1));
    /**
     * Its regions list is replaced wholesale by refreshSavedRegions; it is never edited in place
     * here.
     */
    public final OfflineRegionAdapter savedRegionsAdapter = new OfflineRegionAdapter(
            new OfflineMapCallback(this, 2), new OfflineMapCallback(this, 3), new OfflineMapCallback(this, 4));

    public LocationManager locationManager;
    public OfflineManager offlineManager;

    /**
     * Replaces the package list, drops the loading skeleton, then recomputes downloaded names from
     * the saved regions so rows for packages already on disk can be marked; the LinkedHashSet
     * drops duplicate names and keeps their order.
     */
    public static final void applyRegionPackages(OfflineMapActivity activity, List<RegionPackage> packages) {
        RegionPackageAdapter packageAdapter = activity.packageAdapter;
        packageAdapter.items = packages;
        packageAdapter.showSkeleton = false;
        packageAdapter.notifyDataSetChanged();
        List<OfflineRegion2> regions = AppUtils.loadOfflineRegions(activity);
        List<String> names = new ArrayList<>(regions.size());
        for (OfflineRegion2 region : regions) {
            names.add(region.name);
        }
        packageAdapter.setDownloadedNames(new LinkedHashSet<>(names));
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wrapping the base context before super means every resource lookup in this activity uses
        // the context AnimUtils builds.
        super.attachBaseContext(AnimUtils.createLocalizedContext(newBase));
    }

    /**
     * Returns null before the map is ready, the whole visible region when nothing is selected, and
     * otherwise the selection rectangle projected to coordinates.
     */
    public final LatLngBounds getSelectionBounds() {
        MapLibreMap map = mapLibreMap;
        if (map == null) {
            return null;
        }
        // RectF.isEmpty is true when left >= right or top >= bottom, so an unset or collapsed
        // selection falls back to the visible region.
        RectF rectf = binding.selectionOverlay.getSelectionRect();
        if (rectf.isEmpty()) {
            return map.getProjection().getVisibleRegion().latLngBounds;
        }
        Projection projection = map.getProjection();
        LatLng northwest = projection.fromScreenLocation(new PointF(rectf.left, rectf.top));
        LatLng southeast = projection.fromScreenLocation(new PointF(rectf.right, rectf.bottom));
        // The corners are re-paired with min and max because the projected top-left need not be
        // the north-west point, for example on a rotated map; this keeps north >= south and east
        // >= west.
        double north = Math.max(northwest.getLatitude(), southeast.getLatitude());
        double south = Math.min(northwest.getLatitude(), southeast.getLatitude());
        double east = Math.max(northwest.getLongitude(), southeast.getLongitude());
        double west = Math.min(northwest.getLongitude(), southeast.getLongitude());
        return new LatLngBounds.Builder().include(new LatLng(north, east)).include(new LatLng(south, west)).build();
    }

    /**
     * Tries gps, then network, then passive, and returns the first cached fix; a provider that
     * throws, such as one without permission, is skipped rather than ending the search.
     */
    public final LatLng getLastKnownLatLng() {
        Object service = getSystemService(Context.LOCATION_SERVICE);
        LocationManager manager = service instanceof LocationManager ? (LocationManager) service : null;
        if (manager == null) {
            return null;
        }
        for (String provider : Arrays.asList("gps", "network", "passive")) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new LatLng(location.getLatitude(), location.getLongitude());
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Reloads saved regions, refreshes both lists and switches between the empty message and the
     * list plus clear-cache button.
     */
    public final void refreshSavedRegions() {
        List<OfflineRegion2> regions = AppUtils.loadOfflineRegions(this);
        savedRegionsAdapter.regions = regions;
        savedRegionsAdapter.notifyDataSetChanged();
        List<String> names = new ArrayList<>(regions.size());
        for (OfflineRegion2 region : regions) {
            names.add(region.name);
        }
        packageAdapter.setDownloadedNames(new LinkedHashSet<>(names));
        if (regions.isEmpty()) {
            binding.tvEmptySavedRegions.setVisibility(View.VISIBLE);
            binding.rvSavedRegions.setVisibility(View.GONE);
            binding.btnClearCache.setVisibility(View.GONE);
            binding.tvCacheStatus.setText(getString(R.string.offline_maps_no_vector_maps));
        } else {
            binding.tvEmptySavedRegions.setVisibility(View.GONE);
            binding.rvSavedRegions.setVisibility(View.VISIBLE);
            binding.btnClearCache.setVisibility(View.VISIBLE);
            // Sum of per-region estimates, e.g. regions of 12.5 and 30.0 MB give 42.5, passed with
            // the count to the status string.
            double totalMb = 0.0;
            for (OfflineRegion2 region : regions) {
                totalMb += region.estimatedMb;
            }
            binding.tvCacheStatus.setText(getString(R.string.offline_maps_saved_status, regions.size(), totalMb));
        }
    }

    /**
     * Shows the size with one decimal in the default locale, e.g. 12.34 gives "12.3 MB", or "12,3
     * MB" where a comma is the decimal mark; the cancel button has no listener and only dismisses.
     */
    public final void showUpdateDialog(OfflineRegion2 region) {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.offline_maps_update_dialog_title))
                .setMessage(getString(R.string.offline_maps_update_dialog_msg, region.name,
                        String.format(Locale.getDefault(), "%.1f MB", region.estimatedMb)))
                .setPositiveButton(getString(R.string.offline_maps_cd_update),
                        new OfflineUpdateClickListener(0, this, region))
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .show();
    }

    /**
     * Updates only the status text and clear-cache button from a fresh load, without touching
     * either list.
     */
    public final void updateCacheStatus() {
        List<OfflineRegion2> regions = AppUtils.loadOfflineRegions(this);
        double totalMb = 0.0;
        for (OfflineRegion2 region : regions) {
            totalMb += region.estimatedMb;
        }
        if (regions.isEmpty()) {
            binding.tvCacheStatus.setText(getString(R.string.offline_maps_no_vector_maps));
            binding.btnClearCache.setVisibility(View.GONE);
        } else {
            binding.tvCacheStatus.setText(getString(R.string.offline_maps_saved_status, regions.size(), totalMb));
            binding.btnClearCache.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two paths: while a download runs, the card, current row and queue rows are refreshed;
     * otherwise the current marker is cleared, the queue is taken from the state and the card
     * shows completion or hides.
     */
    public final void handleDownloadProgress(MapDownloadState state) {
        List<OfflineRegion2> regions = AppUtils.loadOfflineRegions(this);
        List<String> names = new ArrayList<>(regions.size());
        for (OfflineRegion2 region : regions) {
            names.add(region.name);
        }
        // Downloaded names are refreshed on every state, so a package finishing between updates is
        // marked right away.
        Set<String> savedNames = new LinkedHashSet<>(names);
        packageAdapter.setDownloadedNames(savedNames);
        if (state.isDownloading) {
            binding.cardDownloadProgress.setVisibility(View.VISIBLE);
            binding.tvProgressTitle.setText(getString(R.string.offline_maps_downloading_format, state.mapName));
            binding.progressDownload.setProgress(state.progressPercent);
            binding.tvProgressPercent.setText(state.progressPercent + "%");
            binding.tvProgressDetail.setText(state.detailText);

            // The running download is no longer queued; track it and its progress in the package list
            String current = state.mapName.trim().toLowerCase(Locale.ROOT);
            // Remembered so the row of the previous download can be redrawn once another package
            // takes over.
            String previous = packageAdapter.query;
            packageAdapter.query = current;
            packageAdapter.progress = state.progressPercent;
            Set<String> remaining = new LinkedHashSet<>();
            boolean removed = false;
            // queuedNames is a set, so at most one entry can match; everything else is copied into
            // a fresh set.
            for (String name : packageAdapter.queuedNames) {
                if (!removed && current.equals(name)) {
                    removed = true;
                } else {
                    remaining.add(name);
                }
            }
            packageAdapter.queuedNames = remaining;

            // Both sides are lower-cased and trimmed here, matching how query was stored.
            if (previous != null && !previous.equals(current)) {
                int previousIndex = -1;
                int index = 0;
                for (RegionPackage pack : packageAdapter.items) {
                    if (pack.name.trim().toLowerCase(Locale.ROOT).equals(previous)) {
                        previousIndex = index;
                        break;
                    }
                    index++;
                }
                if (previousIndex != -1) {
                    packageAdapter.notifyItemChanged(previousIndex);
                }
            }

            int currentIndex = -1;
            int index = 0;
            for (RegionPackage pack : packageAdapter.items) {
                // equalsIgnoreCase on the raw names finds the same row as the lower-cased
                // comparison, without needing the normalized copy.
                if (pack.name.trim().equalsIgnoreCase(state.mapName.trim())) {
                    currentIndex = index;
                    break;
                }
                index++;
            }
            if (currentIndex != -1) {
                packageAdapter.notifyItemChanged(currentIndex);
            } else {
                // If the running map has no row, the whole list is redrawn instead of one item.
                packageAdapter.notifyDataSetChanged();
            }

            // The queue is rebuilt from the state one name at a time, each step assigning a new
            // set, so the row for each queued name is redrawn with that name already included;
            // e.g. [" A", "b "] becomes {"a", "b"}.
            packageAdapter.queuedNames = new LinkedHashSet<>();
            for (String name : state.queuedNames) {
                String normalized = name.trim().toLowerCase(Locale.ROOT);
                Set<String> queued = new LinkedHashSet<>(packageAdapter.queuedNames);
                queued.add(normalized);
                packageAdapter.queuedNames = queued;
                int queuedIndex = -1;
                int position = 0;
                for (RegionPackage pack : packageAdapter.items) {
                    if (pack.name.trim().equalsIgnoreCase(name.trim())) {
                        queuedIndex = position;
                        break;
                    }
                    position++;
                }
                if (queuedIndex != -1) {
                    packageAdapter.notifyItemChanged(queuedIndex);
                } else {
                    packageAdapter.notifyDataSetChanged();
                }
            }
            return;
        }
        // Not downloading: no current marker, the queue mirrors the state, and every row is
        // redrawn since rows may lose their running or queued look.
        Set<String> waiting = new LinkedHashSet<>();
        for (String name : state.queuedNames) {
            waiting.add(name.trim().toLowerCase(Locale.ROOT));
        }
        packageAdapter.query = null;
        packageAdapter.queuedNames = waiting;
        packageAdapter.notifyDataSetChanged();
        // A completed state keeps the card up at 100% and refreshes the saved list and cache
        // status.
        if (state.isCompleted) {
            binding.cardDownloadProgress.setVisibility(View.VISIBLE);
            binding.progressDownload.setProgress(100);
            binding.tvProgressPercent.setText("100%");
            String detail = state.detailText;
            // A blank detail text falls back to the generic completed message.
            if (detail.trim().isEmpty()) {
                detail = getString(R.string.offline_maps_completed);
            }
            binding.tvProgressDetail.setText(detail);
            refreshSavedRegions();
            updateCacheStatus();
            // The card shows 100% for 2.5 s and then hides itself unless another download has
            // started. The delay is posted on the card's view, so it runs on the UI thread.
            binding.cardDownloadProgress.postDelayed(new OfflineMapRunnable(this, 1), 2500L);
            return;
        }
        // Neither running nor completed: the card hides only when nothing is queued; with a queue
        // it keeps whatever visibility it had.
        if (state.queuedNames.isEmpty()) {
            binding.cardDownloadProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the feature, FeatureLockedActivity is started with title, description and
        // permission extras and this activity finishes. Finishing in onCreate makes Android go
        // straight to onDestroy, so only onDestroy must cope with a null binding.
        if (!BikerHelpersKt.hasFeature(this, "offline_maps")) {
            Intent targetIntent = new Intent(this, FeatureLockedActivity.class);
            targetIntent.putExtra("extra_feature_title", "Mapas Offline");
            targetIntent.putExtra("extra_feature_desc",
                    "La descarga y navegación con mapas offline no está habilitada para tu cuenta.");
            targetIntent.putExtra("extra_required_permission", "perm_offline_maps");
            startActivity(targetIntent);
            finish();
            return;
        }

        binding = ActivityOfflineMapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Window insets are handled by a ListenerWrapper built with this activity.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new ListenerWrapper(this, 21));

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        offlineManager = OfflineManager.Companion.getInstance(this);

        // MapView needs onCreate with the saved state before getMapAsync; the later lifecycle
        // methods forward to it in the same order.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(new OfflineMapReadyCallback(this, 2));

        binding.btnBack.setOnClickListener(view -> finish());

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 4));

        binding.btnDownloadArea.setOnClickListener(new OfflineMapClickListener(this, 5));

        binding.btnCancelDownload.setOnClickListener(new OfflineMapClickListener(this, 6));

        binding.btnClearCache.setOnClickListener(new OfflineMapClickListener(this, 7));

        binding.fabMyLocation.setOnClickListener(new OfflineMapClickListener(this, 8));

        // Initial switch state comes from the "key_auto_update_maps" preference, false when never
        // stored.
        binding.switchAutoUpdateMaps.setChecked(
                getSharedPreferences("biker_offline_regions", MODE_PRIVATE).getBoolean("key_auto_update_maps", false));
        binding.switchAutoUpdateMaps.setOnCheckedChangeListener(new CheckedChangeWrapper(this, 2));

        boolean openSavedTab = getIntent().getBooleanExtra("extra_open_saved_tab", false);
        if (openSavedTab) {
            // The tab is checked before the toggle listener is added, so no listener fires; the
            // visibility changes below are done by hand for that reason.
            binding.toggleOfflineSections.check(R.id.tabSaved);
            binding.cardCustomMapControls.setVisibility(View.GONE);
            binding.containerPredefinedTab.setVisibility(View.GONE);
            binding.containerSavedTab.setVisibility(View.VISIBLE);
            binding.selectionOverlay.setVisibility(View.GONE);
            binding.fabMyLocation.setVisibility(View.GONE);
            refreshSavedRegions();
            // Posted to the root view, so it runs after the first layout pass.
            binding.getRoot().post(new OfflineMapRunnable(this, 0));
        } else {
            binding.toggleOfflineSections.check(R.id.tabDownload);
        }

        binding.toggleOfflineSections.addOnButtonCheckedListener(new OfflineMapToggleListener(this, 0));

        // Same order as the tabs: the initial mode is set before its listener exists.
        binding.toggleSelectionMode.check(R.id.btnModeRect);
        binding.toggleSelectionMode.addOnButtonCheckedListener(new OfflineMapToggleListener(this, 1));

        binding.selectionOverlay.setOnAreaChanged(new OfflineResetAction(this, 0));

        binding.btnPresetSmall.setOnClickListener(new OfflineMapClickListener(this, 1));

        binding.btnPresetMedium.setOnClickListener(new OfflineMapClickListener(this, 2));

        binding.btnPresetLarge.setOnClickListener(new OfflineMapClickListener(this, 3));

        binding.btnResetFreeDraw.setOnClickListener(new OfflineMapClickListener(this, 4));

        binding.rvRegionPackages.setLayoutManager(new LinearLayoutManager(this));
        binding.rvRegionPackages.setAdapter(packageAdapter);

        binding.rvSavedRegions.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSavedRegions.setAdapter(savedRegionsAdapter);

        // Updates are requested at most every 1000 ms and 2 m, only from enabled providers; a
        // provider that throws, e.g. without location permission, is skipped.
        List<String> providers = Arrays.asList("gps", "network");
        for (String provider : providers) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 1000L, 2.0f, this);
                }
            } catch (Exception ignored) {
            }
        }

        updateCacheStatus();

        // A quick first guess at position and country from the cached fix, handed to the coroutine
        // below; the point is null when no provider has a fix.
        LatLng fastCenter = getLastKnownLatLng();
        GeoPoint fastPoint = fastCenter != null
                ? new GeoPoint(fastCenter.getLatitude(), fastCenter.getLongitude())
                : null;
        String fastCountryCode = RouteSearchHelper.countryCodeFor(fastPoint);
        // A shared holder so the coroutine can see and replace the list shown on the fast path.
        Ref.ObjectRef<List<RegionPackage>> citiesHolder = new Ref.ObjectRef<>();
        // The last resolved country is cached under "__last_country"; when present its cached
        // cities are converted to packages, and a null cache counts as empty.
        String lastResolvedCountry =
                getSharedPreferences("offline_city_cache", MODE_PRIVATE).getString("__last_country", null);
        List<RegionPackage> fastCache = Collections.emptyList();
        if (lastResolvedCountry != null) {
            List<City> cachedCities = CityLookup.readCityCache(this, lastResolvedCountry, true);
            if (cachedCities == null) {
                cachedCities = Collections.emptyList();
            }
            List<RegionPackage> cachedPackages = new ArrayList<>(cachedCities.size());
            for (City city : cachedCities) {
                cachedPackages.add(CityLookup.toRegion(city));
            }
            fastCache = cachedPackages;
        }
        citiesHolder.element = fastCache;

        // A non-empty cache is shown immediately; otherwise the skeleton is turned on, and the
        // guard avoids a redundant redraw if it is already on.
        if (!fastCache.isEmpty()) {
            applyRegionPackages(this, citiesHolder.element);
        } else if (!packageAdapter.showSkeleton) {
            packageAdapter.showSkeleton = true;
            packageAdapter.notifyDataSetChanged();
        }

        // Resolves the package list in the background, starting from the fast-path country code,
        // point and holder.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new ResolveUrlRoutine(citiesHolder, this, fastCountryCode, fastPoint, null));

        refreshSavedRegions();

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (Function2) new ServiceTaskCoroutine(this, null, 7));

        // Posted to the map view's queue, so it runs after the map view has been laid out.
        binding.mapView.post(new OfflineMapRunnable(this, 2));
    }

    @Override
    public final void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        binding.mapView.onResume();
        // Replays the current download state, so progress made or finished while the screen was
        // paused is shown on return.
        handleDownloadProgress((MapDownloadState) MapDownloadManager.publicStateFlow.getValue());
        refreshSavedRegions();
        updateCacheStatus();
    }

    @Override
    public final void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        binding.mapView.onStop();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onCreate returns before setup when the feature is locked
        if (locationManager != null) {
            // Drops the registrations made in onCreate so the location service stops calling this
            // destroyed activity.
            locationManager.removeUpdates(this);
        }
        if (binding != null) {
            binding.mapView.onDestroy();
        }
    }

    /**
     * Estimate is the selection's degree span product times 120, clamped to 5..45 MB: 0.1° by 0.2°
     * gives 2.4 and shows 5; 0.3° by 0.5° gives 18; 1° by 1° gives 120 and shows 45.
     */
    public final void updateDownloadEstimate() {
        LatLngBounds bounds = getSelectionBounds();
        if (bounds == null) {
            return;
        }
        double latDiff = bounds.getLatitudeSpan();
        double lonDiff = bounds.getLongitudeSpan();
        double estimatedMb = Math.min(Math.max(lonDiff * latDiff * 120.0, 5.0), 45.0);
        binding.tvDownloadInfo.setText(getString(R.string.offline_maps_estimate_format, estimatedMb));
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Fixes that arrive before the map is ready are dropped, not queued.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MapLibreMap map = mapLibreMap;
        if (map != null) {
            MapLayerHelper.pushLocationFix(map, latLng, null);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent. Unlike in onCreate, the tab
        // listener is already attached here, so checking the saved tab runs its normal handling.
        setIntent(intent);
        boolean openSavedTab = intent != null && intent.getBooleanExtra("extra_open_saved_tab", false);
        if (openSavedTab) {
            binding.toggleOfflineSections.check(R.id.tabSaved);
        }
    }
}
