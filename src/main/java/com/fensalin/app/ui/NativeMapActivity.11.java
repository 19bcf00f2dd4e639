package com.fensalin.app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import com.google.android.material.button.MaterialButton;
import java.util.List;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.osmdroid.util.GeoPoint;
import unnamed.MapLayerHelper;
import unnamed.Route;
import unnamed.CoroutineLauncher;
import unnamed.SearchResultAdapter;
import unnamed.NativeMapClickListener;
import unnamed.NearbyPlacesLoader;
import unnamed.CollectionUtils;
import unnamed.NativeMapLocationListener;
import unnamed.ResolveUrlRoutine;
import unnamed.ActivityGuard;
import unnamed.PlaceSearchResult;
import unnamed.StringUtils;
import unnamed.BikerHelpersKt;
import unnamed.Job;
import unnamed.AsyncTask;
import unnamed.SheetHeightTask;
import unnamed.EmptyList;
import unnamed.NativeMapLambda;

/**
 * Map screen that drives search, category chips and navigation state. Every method here reads the
 * view binding, so each one must run only after the binding has been assigned.
 */
public final class NativeMapActivity extends AppCompatActivity implements LocationListener {
    public ActivityNativeMapBinding binding;
    public Route activeRoute;
    public boolean isTrackingEnabled;
    public MapLibreMap mapLibreMap;
    public boolean isRecording;
    public Route alternateRoute;
    public GeoPoint destinationPoint;
    public String destinationLabel = "";
    public String destinationName = "";
    public boolean isNavigating;
    public Route navRoute;
    /**
     * Starts as an empty list rather than null, so the isEmpty check in updateChipVisibility is
     * safe before any route is loaded.
     */
    public List routes = EmptyList.INSTANCE;
    public Route activeRoute3;
    /**
     * Initial zoom only. showCategory overwrites it with the camera zoom in effect when a category
     * search starts.
     */
    public double defaultZoom = 13.0;
    public final NativeMapLocationListener activityHelper = new NativeMapLocationListener(this);
    public boolean radarsEnabled = true;
    public boolean camerasEnabled = true;
    public boolean autoCenterEnabled = true;
    public String originName = "";
    public String originLabel = "";
    public Marker destinationMarker;
    public String selectedCategory;
    public AsyncTask detourJob;
    public GeoPoint destinationPoint2;
    public Marker originMarker;
    public AsyncTask searchJob;
    public LatLng lastLatLng;
    public GeoPoint lastKnownPoint;
    public Location lastLocation;
    public float lastSpeed;
    public boolean canSearchArea;
    public Location lastLocation2;
    public final SearchResultAdapter carouselController = new SearchResultAdapter(new NativeMapLambda(this, 12));

    /**
     * Shows exactly one header variant. The route endpoints card hides the whole search bar;
     * otherwise recording wins over navigating, and navigating wins over the plain search field.
     */
    public final void updateHeaderState() {
        ActivityNativeMapBinding activityNativeMapBinding = this.binding;
        if (activityNativeMapBinding == null) {
            // If binding is null, the helper is called, and the throw below guarantees execution
            // never continues past this point. The same pattern guards every binding access in
            // this class.
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        if (activityNativeMapBinding.cardRouteEndpoints.getVisibility() == 0) {
            ActivityNativeMapBinding activityNativeMapBinding2 = this.binding;
            if (activityNativeMapBinding2 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding2.cardSearchBar.setVisibility(8);
            // This early return also skips the drag-handle update at the end, so the handle keeps
            // whatever visibility it had while the endpoints card is shown.
            return;
        } else {
            ActivityNativeMapBinding activityNativeMapBinding3 = this.binding;
            if (activityNativeMapBinding3 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding3.cardSearchBar.setVisibility(0);
            if (this.isRecording) {
                ActivityNativeMapBinding activityNativeMapBinding4 = this.binding;
                if (activityNativeMapBinding4 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding4.tvNavigatingHeaderTitle.setVisibility(8);
                ActivityNativeMapBinding activityNativeMapBinding5 = this.binding;
                if (activityNativeMapBinding5 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding5.etSearchDestination.setVisibility(8);
                ActivityNativeMapBinding activityNativeMapBinding6 = this.binding;
                if (activityNativeMapBinding6 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding6.btnSearch.setVisibility(8);
                ActivityNativeMapBinding activityNativeMapBinding7 = this.binding;
                if (activityNativeMapBinding7 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding7.tvRecordingHeaderTitle.setVisibility(0);
            } else if (this.isNavigating) {
                ActivityNativeMapBinding activityNativeMapBinding8 = this.binding;
                if (activityNativeMapBinding8 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding8.tvRecordingHeaderTitle.setVisibility(8);
                ActivityNativeMapBinding activityNativeMapBinding9 = this.binding;
                if (activityNativeMapBinding9 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding9.etSearchDestination.setVisibility(8);
                ActivityNativeMapBinding activityNativeMapBinding10 = this.binding;
                if (activityNativeMapBinding10 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding10.btnSearch.setVisibility(8);
                ActivityNativeMapBinding activityNativeMapBinding11 = this.binding;
                if (activityNativeMapBinding11 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding11.tvNavigatingHeaderTitle.setVisibility(0);
                String headerTitle = this.destinationName;
                // A blank or empty destination name falls back to a fixed title, so the navigating
                // header is never left empty.
                if (StringUtils.isBlank(headerTitle)) {
                    headerTitle = "Navegación activa";
                }
                ActivityNativeMapBinding activityNativeMapBinding12 = this.binding;
                if (activityNativeMapBinding12 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding12.tvNavigatingHeaderTitle.setText(headerTitle);
            } else {
                ActivityNativeMapBinding activityNativeMapBinding13 = this.binding;
                if (activityNativeMapBinding13 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding13.tvRecordingHeaderTitle.setVisibility(8);
                ActivityNativeMapBinding activityNativeMapBinding14 = this.binding;
                if (activityNativeMapBinding14 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding14.tvNavigatingHeaderTitle.setVisibility(8);
                ActivityNativeMapBinding activityNativeMapBinding15 = this.binding;
                if (activityNativeMapBinding15 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding15.etSearchDestination.setVisibility(0);
                ActivityNativeMapBinding activityNativeMapBinding16 = this.binding;
                if (activityNativeMapBinding16 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding16.btnSearch.setVisibility(0);
            }
        }
        ActivityNativeMapBinding activityNativeMapBinding17 = this.binding;
        if (activityNativeMapBinding17 != null) {
            // The drag handle is tied only to isNavigating. It stays visible during navigation
            // even when recording has taken over the header.
            activityNativeMapBinding17.viewNavControlDragHandle.setVisibility(this.isNavigating ? 0 : 8);
        } else {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
    }

    /**
     * Tapping the category that is already selected acts as a toggle and resets the POI search
     * instead. category must not be null unless no category is selected yet, because
     * category.equals is called on it.
     */
    public final void showCategory(String category, String fallbackLabel) {
        if (BikerHelpersKt.objectsEqual(this.selectedCategory, category)) {
            resetPoiSearch();
            return;
        }
        // The category flag and selection are set before the map check below. If the map or style
        // is not ready, the chips and text still update, but no search is launched.
        this.canSearchArea = true;
        this.selectedCategory = category;

        ActivityNativeMapBinding activityNativeMapBinding = this.binding;
        if (activityNativeMapBinding == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        MaterialButton materialButton = activityNativeMapBinding.chipMapGas;
        // getClass() is used purely as a null check on the bound view. The same applies to the
        // chips below.
        materialButton.getClass();
        // Each chip is restyled on every call, so exactly one chip ends up selected. An unknown
        // category leaves all nine chips unselected.
        styleChip(materialButton, category.equals("gas"));

        ActivityNativeMapBinding activityNativeMapBinding2 = this.binding;
        if (activityNativeMapBinding2 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        MaterialButton materialButton2 = activityNativeMapBinding2.chipMapAtm;
        materialButton2.getClass();
        styleChip(materialButton2, category.equals("atm"));

        ActivityNativeMapBinding activityNativeMapBinding3 = this.binding;
        if (activityNativeMapBinding3 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        MaterialButton materialButton3 = activityNativeMapBinding3.chipMapPharmacy;
        materialButton3.getClass();
        styleChip(materialButton3, category.equals("pharmacy"));

        ActivityNativeMapBinding activityNativeMapBinding4 = this.binding;
        if (activityNativeMapBinding4 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        MaterialButton materialButton4 = activityNativeMapBinding4.chipMapMarket;
        materialButton4.getClass();
        styleChip(materialButton4, category.equals("market"));

        ActivityNativeMapBinding activityNativeMapBinding5 = this.binding;
        if (activityNativeMapBinding5 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        MaterialButton materialButton5 = activityNativeMapBinding5.chipMapWorkshop;
        materialButton5.getClass();
        styleChip(materialButton5, category.equals("workshop"));

        ActivityNativeMapBinding activityNativeMapBinding6 = this.binding;
        if (activityNativeMapBinding6 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        MaterialButton materialButton6 = activityNativeMapBinding6.chipMapTire;
        materialButton6.getClass();
        styleChip(materialButton6, category.equals("tire"));

        ActivityNativeMapBinding activityNativeMapBinding7 = this.binding;
        if (activityNativeMapBinding7 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        MaterialButton materialButton7 = activityNativeMapBinding7.chipMapCafe;
        materialButton7.getClass();
        styleChip(materialButton7, category.equals("cafe"));

        ActivityNativeMapBinding activityNativeMapBinding8 = this.binding;
        if (activityNativeMapBinding8 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        MaterialButton materialButton8 = activityNativeMapBinding8.chipMapParking;
        materialButton8.getClass();
        styleChip(materialButton8, category.equals("parking"));

        ActivityNativeMapBinding activityNativeMapBinding9 = this.binding;
        if (activityNativeMapBinding9 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        MaterialButton materialButton9 = activityNativeMapBinding9.chipMapPark;
        materialButton9.getClass();
        styleChip(materialButton9, category.equals("park"));

        setSearchText(fallbackLabel);

        // A search runs only when both the map and its style are loaded, since the layer helpers
        // below need the style.
        MapLibreMap map = this.mapLibreMap;
        if (map != null) {
            Style style = map.getStyle();
            if (style != null) {
                // Night mode is active when the UI mode's night bits equal UI_MODE_NIGHT_YES
                boolean isNightMode = (getResources().getConfiguration().uiMode & 48) == 32;
                MapLayerHelper.applyStyle(map, style, this, isNightMode);
                // Other overlay layers are switched off so the category results are not mixed with
                // them.
                MapLayerHelper.setLayerVisibility(map, false);
                MapLayerHelper.setLayersVisibility(map, false, false, false);
                // The loading state is shown before the location is resolved and the job is
                // launched.
                setSearchLoading(true);

                // The search centre falls back in order: current fix, then camera target, then a
                // fixed coordinate. This means the search always has a point.
                GeoPoint currentPoint = getCurrentPoint();
                GeoPoint geoPoint = currentPoint;
                if (currentPoint == null) {
                    LatLng latLng = map.getCameraPosition().target;
                    GeoPoint cameraPoint = null;
                    if (latLng != null) {
                        cameraPoint = new GeoPoint(latLng.getLatitude(), latLng.getLongitude());
                    }
                    geoPoint = cameraPoint;
                    if (geoPoint == null) {
                        geoPoint = new GeoPoint(-34.6037, -58.3816);
                    }
                }

                // These record the centre and zoom this search was made from.
                this.lastLatLng = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                this.defaultZoom = map.getCameraPosition().zoom;

                hideSearchThisArea(false);
                this.isTrackingEnabled = false;
                // Any running search is cancelled first, so results from a previously tapped
                // category cannot arrive after the new one.
                Job searchJob = this.searchJob;
                if (searchJob != null) {
                    searchJob.cancel(null);
                }
                // The job is launched in the activity's lifecycle scope, so it is cancelled when
                // the activity is destroyed. The handle is kept so the next call can cancel it.
                this.searchJob = CoroutineLauncher.launch(ActivityGuard.getLifecycleScope(this), null, null, new NearbyPlacesLoader(this, category, fallbackLabel, map, geoPoint, null), 3);
            }
        }
    }

    /**
     * Category chips show only when nothing else occupies the screen. That means no route,
     * alternatives or navigation (including navigation reported by the BLE service), no recording,
     * no endpoints card, not picture-in-picture, no typed query, and no results or skeleton.
     */
    public final void updateChipVisibility() {
        boolean hasActiveRoute = true;
        boolean noRouteState = this.routes.isEmpty() && this.activeRoute3 == null && !this.isNavigating;
        if (noRouteState) {
            BikerBleService bikerBleService = BikerBleService.instance;
            BikerBleService bikerBleService2 = BikerBleService.instance;
            if (bikerBleService2 == null || !bikerBleService2.isNativeNavigating) {
                hasActiveRoute = false;
            }
        }
        ActivityNativeMapBinding activityNativeMapBinding = this.binding;
        if (activityNativeMapBinding == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        // Text in the search field counts as a typed query only outside category mode. The
        // category label placed there by showCategory therefore does not hide the chips.
        boolean hasTypedQuery = StringUtils.trim(activityNativeMapBinding.etSearchDestination.getText().toString()).toString().length() > 0 && !this.canSearchArea;
        ActivityNativeMapBinding activityNativeMapBinding2 = this.binding;
        if (activityNativeMapBinding2 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        boolean resultsVisible = activityNativeMapBinding2.cardSearchResults.getVisibility() == 0;
        ActivityNativeMapBinding activityNativeMapBinding3 = this.binding;
        if (activityNativeMapBinding3 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        // The loading skeleton counts as an open panel, so the chips stay hidden while results are
        // still loading.
        boolean searchPanelVisible = resultsVisible || activityNativeMapBinding3.layoutMapSearchSkeleton.getRoot().getVisibility() == 0;
        ActivityNativeMapBinding activityNativeMapBinding4 = this.binding;
        if (activityNativeMapBinding4 != null) {
            boolean endpointsVisible = activityNativeMapBinding4.cardRouteEndpoints.getVisibility() == 0;
            boolean isInPictureInPictureMode = isInPictureInPictureMode();
            boolean showChips = (hasActiveRoute || this.isRecording || endpointsVisible || isInPictureInPictureMode || hasTypedQuery || searchPanelVisible) ? false : true;
            ActivityNativeMapBinding activityNativeMapBinding5 = this.binding;
            if (activityNativeMapBinding5 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding5.scrollMapCategoryChips.setVisibility(showChips ? 0 : 8);

            // The search-this-area prompt is hidden whenever the chips are hidden or no category
            // search is active.
            if (!showChips || !this.canSearchArea) {
                hideSearchThisArea(false);
            }
        } else {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
    }

    /**
     * Adds the selected place as a stop on the current navigation. This does nothing unless
     * navigation is active and the activity is neither finishing nor destroyed. selectedResult
     * must not be null.
     */
    public final void startNavigation(PlaceSearchResult selectedResult) {
        if (this.isNavigating && !isFinishing() && !isDestroyed()) {
            GeoPoint currentPoint = getCurrentPoint();
            // The start falls back from current fix, to last known point, to the first point of
            // the active route.
            if (currentPoint == null) {
                currentPoint = this.lastKnownPoint;
                if (currentPoint == null) {
                    Route route = this.activeRoute3;
                    List points;
                    currentPoint = (route == null || (points = route.points) == null) ? null : (GeoPoint) CollectionUtils.first(points);
                }
            }
            GeoPoint savedDestination = this.destinationPoint;
            GeoPoint endPoint = savedDestination;
            // The end falls back to the last point of the active route when no destination was
            // saved.
            if (savedDestination == null) {
                Route route2 = this.activeRoute3;
                List points;
                endPoint = (route2 == null || (points = route2.points) == null) ? null : (GeoPoint) CollectionUtils.last(points);
            }
            // Without both ends no stop route can be built. The user is told, and the call is
            // handed to the no-argument overload.
            if (currentPoint == null || endPoint == null) {
                Toast.makeText(this, getString(R.string.map_toast_pos_detour_error), 0).show();
                startNavigation();
                return;
            }
            // The route in effect is kept before the stop route is resolved below.
            this.navRoute = this.activeRoute3;
            String subtitle = selectedResult.title;

            ActivityNativeMapBinding activityNativeMapBinding = this.binding;
            if (activityNativeMapBinding == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding.cardNavControl.setVisibility(0);
            ActivityNativeMapBinding activityNativeMapBinding2 = this.binding;
            if (activityNativeMapBinding2 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding2.layoutNavDefaultContent.setVisibility(0);
            ActivityNativeMapBinding activityNativeMapBinding3 = this.binding;
            if (activityNativeMapBinding3 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding3.layoutNavRecalculatingContent.setVisibility(8);
            hideRouteSkeleton();
            ActivityNativeMapBinding activityNativeMapBinding4 = this.binding;
            if (activityNativeMapBinding4 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding4.containerNavIcon.setVisibility(0);
            ActivityNativeMapBinding activityNativeMapBinding5 = this.binding;
            if (activityNativeMapBinding5 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding5.ivNavInstructionIcon.setVisibility(0);
            ActivityNativeMapBinding activityNativeMapBinding6 = this.binding;
            if (activityNativeMapBinding6 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding6.ivNavInstructionIcon.setImageResource(R.drawable.ic_destination_marker);
            ActivityNativeMapBinding activityNativeMapBinding7 = this.binding;
            if (activityNativeMapBinding7 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding7.ivNavInstructionIcon.setImageTintList(ColorStateList.valueOf(resolveThemeColor(com.google.android.material.R.attr.colorOnSurface)));
            ActivityNativeMapBinding activityNativeMapBinding8 = this.binding;
            if (activityNativeMapBinding8 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding8.tvNavArrow.setVisibility(8);
            ActivityNativeMapBinding activityNativeMapBinding9 = this.binding;
            if (activityNativeMapBinding9 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            // Placeholder instruction shown while the stop route is being resolved. The place
            // title goes in the subtext.
            activityNativeMapBinding9.tvNavInstruction.setText("Trazando parada...");
            ActivityNativeMapBinding activityNativeMapBinding10 = this.binding;
            if (activityNativeMapBinding10 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding10.tvNavSubtext.setText(subtitle);
            ActivityNativeMapBinding activityNativeMapBinding11 = this.binding;
            if (activityNativeMapBinding11 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding11.tvNavSubtext.setVisibility(0);
            ActivityNativeMapBinding activityNativeMapBinding12 = this.binding;
            if (activityNativeMapBinding12 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding12.tvRouteMetrics.setVisibility(8);
            ActivityNativeMapBinding activityNativeMapBinding13 = this.binding;
            if (activityNativeMapBinding13 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding13.layoutRouteCarouselContainer.setVisibility(8);
            ActivityNativeMapBinding activityNativeMapBinding14 = this.binding;
            if (activityNativeMapBinding14 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding14.layoutNavActions.setVisibility(0);
            ActivityNativeMapBinding activityNativeMapBinding15 = this.binding;
            if (activityNativeMapBinding15 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding15.btnStartNav.setVisibility(0);
            ActivityNativeMapBinding activityNativeMapBinding16 = this.binding;
            if (activityNativeMapBinding16 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            // The start button is repurposed as a cancel button for the pending stop. It gets a
            // fixed colour rather than a theme colour, and its own click handler.
            activityNativeMapBinding16.btnStartNav.setText("Cancelar");
            ActivityNativeMapBinding activityNativeMapBinding17 = this.binding;
            if (activityNativeMapBinding17 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding17.btnStartNav.setIcon(null);
            ActivityNativeMapBinding activityNativeMapBinding18 = this.binding;
            if (activityNativeMapBinding18 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding18.btnStartNav.setEnabled(true);
            ActivityNativeMapBinding activityNativeMapBinding19 = this.binding;
            if (activityNativeMapBinding19 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding19.btnStartNav.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#334155")));
            ActivityNativeMapBinding activityNativeMapBinding20 = this.binding;
            if (activityNativeMapBinding20 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding20.btnStartNav.setOnClickListener(new NativeMapClickListener(this, 14));
            // Resolution runs in the lifecycle scope with the start point, end point and selected
            // place chosen above.
            CoroutineLauncher.launch(ActivityGuard.getLifecycleScope(this), null, null, new ResolveUrlRoutine(currentPoint, endPoint, this, selectedResult, null, 3), 3);
        }
    }

    /**
     * Selected chips use primary colours, no stroke and 4 dp elevation. Unselected chips use
     * surface colours, a 1 dp stroke and 2 dp elevation. For example, at density 2.625 the stroke
     * is (int) 2.625 = 2 px and the selected elevation is 10.5 px.
     */
    public final void styleChip(MaterialButton materialButton, boolean selected) {
        float density = getResources().getDisplayMetrics().density;
        if (selected) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, typedValue, true);
            materialButton.setBackgroundColor(typedValue.data);
            // This reuses the same TypedValue, so the background must be set before this call
            // overwrites data with the on-primary colour.
            getTheme().resolveAttribute(com.google.android.material.R.attr.colorOnPrimary, typedValue, true);
            materialButton.setTextColor(typedValue.data);
            materialButton.setIconTint(ColorStateList.valueOf(typedValue.data));
            materialButton.setStrokeWidth(0);
            materialButton.setElevation(density * 4.0f);
            return;
        }
        TypedValue typedValue2 = new TypedValue();
        getTheme().resolveAttribute(com.google.android.material.R.attr.colorSurface, typedValue2, true);
        materialButton.setBackgroundColor(typedValue2.data);
        TypedValue typedValue3 = new TypedValue();
        getTheme().resolveAttribute(com.google.android.material.R.attr.colorOnSurface, typedValue3, true);
        materialButton.setTextColor(typedValue3.data);
        materialButton.setStrokeWidth((int) (density * 1.0f));
        TypedValue typedValue4 = new TypedValue();
        getTheme().resolveAttribute(com.google.android.material.R.attr.colorOutlineVariant, typedValue4, true);
        materialButton.setStrokeColor(ColorStateList.valueOf(typedValue4.data));
        TypedValue typedValue5 = new TypedValue();
        getTheme().resolveAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant, typedValue5, true);
        materialButton.setIconTint(ColorStateList.valueOf(typedValue5.data));
        materialButton.setElevation(density * 2.0f);
    }

    /**
     * Does nothing if the input method service is unavailable. The root view's window token covers
     * whichever field currently has focus.
     */
    public final void hideKeyboard() {
        Object systemService = getSystemService("input_method");
        InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
        if (inputMethodManager != null) {
            ActivityNativeMapBinding activityNativeMapBinding = this.binding;
            if (activityNativeMapBinding != null) {
                inputMethodManager.hideSoftInputFromWindow(activityNativeMapBinding.getRoot().getWindowToken(), 0);
            } else {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
        }
    }

    /**
     * Drives the custom scroll track next to the search history list.
     */
    public final void updateScrollTrack() {
        ActivityNativeMapBinding activityNativeMapBinding = this.binding;
        if (activityNativeMapBinding == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        RecyclerView recyclerView = activityNativeMapBinding.rvMapSearchHistory;
        recyclerView.getClass();
        ActivityNativeMapBinding activityNativeMapBinding2 = this.binding;
        if (activityNativeMapBinding2 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        FrameLayout frameLayout = activityNativeMapBinding2.layoutMapSearchHistoryScrollTrack;
        frameLayout.getClass();
        ActivityNativeMapBinding activityNativeMapBinding3 = this.binding;
        if (activityNativeMapBinding3 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        View view = activityNativeMapBinding3.viewMapSearchHistoryScrollThumb;
        view.getClass();
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        int computeVerticalScrollRange = recyclerView.computeVerticalScrollRange();
        int computeVerticalScrollExtent = recyclerView.computeVerticalScrollExtent();
        // This is how far the list can actually scroll. For example, a range of 1200 and an extent
        // of 800 give 400; an offset of 200 is then halfway along the track.
        int maxScrollOffset = computeVerticalScrollRange - computeVerticalScrollExtent;
        // When the content fits (range not above extent), there is nothing to scroll and the track
        // is hidden.
        if (maxScrollOffset <= 0) {
            frameLayout.setVisibility(8);
        } else {
            frameLayout.setVisibility(0);
            // Thumb sizing is posted so it runs after the track, just made visible, has been laid
            // out.
            frameLayout.post(new SheetHeightTask(frameLayout, this, computeVerticalScrollExtent, computeVerticalScrollRange, view, computeVerticalScrollOffset, maxScrollOffset, 0));
        }
    }

    /**
     * Closes every search panel and the loading state, and then recomputes chip visibility.
     */
    public final void hideSearchPanels() {
        ActivityNativeMapBinding activityNativeMapBinding = this.binding;
        if (activityNativeMapBinding == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        activityNativeMapBinding.cardSearchResults.setVisibility(8);
        ActivityNativeMapBinding activityNativeMapBinding2 = this.binding;
        if (activityNativeMapBinding2 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        activityNativeMapBinding2.rvMapSearchResults.setVisibility(8);
        ActivityNativeMapBinding activityNativeMapBinding3 = this.binding;
        if (activityNativeMapBinding3 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        activityNativeMapBinding3.rvMapSearchHistory.setVisibility(8);
        ActivityNativeMapBinding activityNativeMapBinding4 = this.binding;
        if (activityNativeMapBinding4 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        activityNativeMapBinding4.layoutMapSearchHistoryContainer.setVisibility(8);
        ActivityNativeMapBinding activityNativeMapBinding5 = this.binding;
        if (activityNativeMapBinding5 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        activityNativeMapBinding5.btnClearMapSearchHistory.setVisibility(8);
        ActivityNativeMapBinding activityNativeMapBinding6 = this.binding;
        if (activityNativeMapBinding6 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        // The skeleton animation is cleared before the view is hidden, so it does not keep running
        // on a view that is gone.
        activityNativeMapBinding6.layoutMapSearchSkeleton.getRoot().clearAnimation();
        ActivityNativeMapBinding activityNativeMapBinding7 = this.binding;
        if (activityNativeMapBinding7 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        activityNativeMapBinding7.layoutMapSearchSkeleton.getRoot().setVisibility(8);
        setSearchLoading(false);
        // This must come last, because the chip rule reads the panel and skeleton visibilities set
        // above.
        updateChipVisibility();
    }
}
