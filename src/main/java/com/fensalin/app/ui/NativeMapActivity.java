package com.fensalin.app.ui;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Editable;
import android.text.format.DateUtils;
import android.util.Rational;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.CameraType;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.model.VehicleMode;
import com.fensalin.app.model.VehicleModeStore;
import com.fensalin.app.service.BikerBleService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.maplibre.android.annotations.Icon;
import org.maplibre.android.annotations.IconFactory;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.annotations.MarkerOptions;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.location.LocationComponent;
import org.maplibre.android.location.modes.RenderMode;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.android.maps.UiSettings;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.LineString;
import org.maplibre.geojson.Point;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

import unnamed.Action;
import unnamed.ActionClickListener3;
import unnamed.ActionRouter;
import unnamed.ActivityDialogClickListener;
import unnamed.ActivityGuard;
import unnamed.AnimUtils;
import unnamed.AppUtils;
import unnamed.ArraysUtilsKt;
import unnamed.ArrivalRestoreTask;
import unnamed.ArrivalTextUpdater;
import unnamed.BackPressCallbacks;
import unnamed.BackPressListener;
import unnamed.BikerHelpersKt;
import unnamed.BleStatusCollectorKt;
import unnamed.CallbackRunnable;
import unnamed.CameraRecord;
import unnamed.CameraRepository;
import unnamed.CarouselPageCallback;
import unnamed.CollectionUtils;
import unnamed.CollectionUtils2;
import unnamed.CompletedTrip;
import unnamed.CoroutineLauncher;
import unnamed.CountdownCoroutine;
import unnamed.CustomRoute;
import unnamed.DangerZoneRepository;
import unnamed.DelegationTask;
import unnamed.DetourConfirmListener;
import unnamed.DialogButtonListener;
import unnamed.DialogDismissListener;
import unnamed.DialogUtilsKt;
import unnamed.EditorActionListener;
import unnamed.FensaLinSupport;
import unnamed.FocusChangeListener;
import unnamed.HashUtils;
import unnamed.HudOffsetTask;
import unnamed.IoDispatcher;
import unnamed.LayoutChangeListener;
import unnamed.LiveTracking;
import unnamed.LocationEngine;
import unnamed.LongClickListener;
import unnamed.MapActionClickListener;
import unnamed.MapLongClickListener;
import unnamed.MapActivityRunnable;
import unnamed.MapLayerHelper;
import unnamed.MapOverlay;
import unnamed.MapReadyCallback;
import unnamed.MapSession;
import unnamed.MapTouchListener;
import unnamed.MapTouchListener2;
import unnamed.MapUiState;
import unnamed.MapUiTask;
import unnamed.MathUtils;
import unnamed.MultiTaskLambda;
import unnamed.MultiTextWatcher;
import unnamed.NativeMapClickListener;
import unnamed.NativeMapCoroutine;
import unnamed.NativeMapCoroutine2;
import unnamed.NativeMapLambda;
import unnamed.NativeMapListener;
import unnamed.NativeMapLocationLambda;
import unnamed.NativeMapLocationListener;
import unnamed.NavCardGestureListener;
import unnamed.NavMenuSheet;
import unnamed.NavigationEvents;
import unnamed.NavigationLog;
import unnamed.NavigationProgress;
import unnamed.NearbyPlacesLoader;
import unnamed.ParkingSheetClickListener;
import unnamed.PendingRouteStore;
import unnamed.PerformMapSearch;
import unnamed.PipHelper;
import unnamed.PlaceSearchResult;
import unnamed.PlaceType;
import unnamed.RadarAlertCoroutine;
import unnamed.RecordingState;
import unnamed.ResolveUrlRoutine;
import unnamed.Route;
import unnamed.RouteBoundsCoroutine;
import unnamed.RouteCalculator;
import unnamed.RouteCarouselAdapter;
import unnamed.RouteCoroutine;
import unnamed.RouteLoader;
import unnamed.RouteRenderer2;
import unnamed.RouteSearchHelper;
import unnamed.RouteSession;
import unnamed.RouteStartCoroutine;
import unnamed.RouteStep;
import unnamed.RouteSwipeListener;
import unnamed.SearchResultAdapter;
import unnamed.SearchScrollListener;
import unnamed.SessionHelper;
import unnamed.SheetHeightTask;
import unnamed.StringSearch;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.TaskRunnable;
import unnamed.TripBackgroundTask;
import unnamed.TurnType;
import unnamed.UiRunnable;
import unnamed.UnitFormatter;
import unnamed.VoiceNavigator;
import unnamed.VoicePack;
import unnamed.VoicePacks;
import unnamed.WeatherCache;
import unnamed.WeatherState;

/**
 * Activity principal del mapa nativo para navegación y exploración.
 */
public final class NativeMapActivity extends AppCompatActivity implements LocationListener {
    public static final int PERMISSION_REQUEST_CODE;
    public String placeOpeningHours;
    public boolean arrivalShown;
    public String placePhone;
    public String lastDetourKey;
    public String addressLine3;
    public long lastRecalcTime;
    /** Total time the current recording has spent paused, in milliseconds. */
    public long pausedMillis;
    public String placeBrand;
    public boolean alternativesShown;
    public GeoPoint destinationPoint;
    public MapUiTask detourCallback;
    public int selectedRouteIndex;
    public boolean cameraMovedByRider;
    public View compassView;
    public boolean cameraSyncRunning;
    public Boolean lastNightMode;
    public Long lastCameraId;
    public String selectedCategory;
    public MapUiTask hideAlertTask;
    public boolean cameraLocked;
    public boolean isNavigating;
    public Job routeJob;
    public String savedRouteId;
    public Job searchJob;
    public Job geocodeJob;
    public Job recalcSwipeJob;
    public Job alertsJob;
    public LatLng lastLatLng;
    public Job rerouteJob;
    public boolean hasPendingRedraw;
    public boolean waypointDetourActive;
    public GeoPoint lastKnownPoint;
    public Route navRoute;
    public Location lastLocation;
    public Marker detourMarker;
    public Route currentRoute;
    public Job waypointCountdownJob;
    public GeoPoint pendingDestination;
    public float lastBearing;
    public float lastSpeed;
    public boolean isSignExpanded;
    public long lastDangerZoneAlertTime;
    public int speedLimit;
    public boolean hasActiveRoute;
    public boolean walkingToBike; // Modo a pie (guía hasta la moto)
    public RouteRenderer2 arrivalState;
    public boolean favoritesHidden;
    public ObjectAnimator pulseAnimator;
    public boolean isRecording;
    public int currentStepIndex;
    /**
     * Every access checks binding and throws an uninitialized-property exception when it is null.
     * No method here may run before binding is assigned.
     */
    public ActivityNativeMapBinding binding;
    public long recordingStartMillis;
    public Location previousLocation;
    public BikeBleManager bleManager;
    public long pauseStartMillis;
    public long lastFixTime;
    public LocationManager locationManager;
    public long lastCameraUpdateTime;
    public Location bestLocation;
    public LocationEngine locationHelper;
    public Job locationJob;
    public Pair latLngPair;
    /**
     * Zero doubles as "no bearing yet", so a true heading of exactly north is treated as unset by
     * computeBearing.
     */
    public double currentBearing;
    public CustomRoute customRoute;
    public CameraRecord cameraRecord;
    public MapLibreMap mapLibreMap;           // MapLibre GL nativo
    public boolean hasWaypoints;
    public Marker destinationMarker;
    public boolean hasPendingDetour;
    public Marker originMarker;
    public String lastDangerZoneId;
    public Marker parkedMarker;
    public boolean signalsEnabled;
    public boolean followUser;
    public boolean canSearchArea;
    public CompletedTrip completedTrip;
    public Route tripOutboundRoute;
    public int bottomInset;
    public Route tripReturnRoute;
    public Job mapUpdateJob;
    public int instructionIndex;
    public int rerouteCount;
    public Route selectedRoute;
    public boolean retryPending;
    public final ArrayList routePoints = new ArrayList<>();
    public final ArrayList waypoints = new ArrayList<>();
    /**
     * The list starts empty rather than null, so code that reads it before the first route arrives
     * can iterate it.
     *
     * Starts as an empty list rather than null, so the isEmpty check in updateChipVisibility is
     * safe before any route is loaded.
     */
    public List<Route> routes = CollectionsKt.emptyList();
    /**
     * Name and detail fields start empty rather than null, which the blank checks in
     * saveCompletedTrip rely on.
     */
    public String destinationName = "";
    public String destinationAddress = "";
    public boolean cameraFollowing = true; // Estado de seguimiento de la cámara
    public final ArrayList searchResults = new ArrayList<>();
    /**
     * Initial zoom only. showCategory overwrites it with the camera zoom in effect when a category
     * search starts.
     */
    public double defaultZoom = 13.0; // Zoom predeterminado
    public final RouteCarouselAdapter routeCarouselAdapter = new RouteCarouselAdapter(
        new NativeMapLambda(this, 11),
        new Action(this, 17)
    );
    public final SearchResultAdapter mapSearchResultsAdapter;
    public final BackPressCallbacks searchHistoryAdapter = new BackPressCallbacks(
        new NativeMapLambda(this, 13),
        new NativeMapLambda(this, 0)
    );
    public boolean autoCenter = true; // Control de centrado automático
    public final NativeMapLocationListener activityHelper = new NativeMapLocationListener(this);
    public String originName = "";
    public String placeWebsite;
    public RecordingState recordingState = RecordingState.IDLE;
    public final ArrayList recordedPoints = new ArrayList<>();
    public boolean radarsEnabled = true;
    public boolean camerasEnabled = true;
    /**
     * Work posted here runs on the main thread, where views may be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final NativeMapLambda locationCallback = new NativeMapLambda(this, 1);
    public final ArrayList alignmentPoints = new ArrayList<>();
    public final ArrayList<GeoPoint> alternativePoints = new ArrayList<>();
    public final ArrayList detourItems = new ArrayList<>();
    public boolean dangerZonesEnabled;
    public int lastStepIndex = -1;
    /** Where and how long the remaining route was last redrawn (NavUpdateCollector); -1 before the first. */
    public Location lastPolylineLocation;
    public int lastPolylineSize = -1;
    public boolean destinationReached;
    public Route previousRoute;
    public Job detourJob;
    public GeoPoint routeStartPoint;
    public RouteRenderer2 routeRenderer;
    public boolean isFollowing;
    public CustomRoute routeCacheManager;
    public boolean followingSavedRoute;
    public Marker destinationMarker2;
    public boolean searchPending;
    public boolean recenterOnLocation;
    public CompletedTrip activeRoute2;
    public Route activeRoute3;
    public final ArrayList navTrackPoints = new ArrayList<>();
    public String originName2 = "";
    public Job weatherFeedbackJob;
    public boolean isTracking;
    public CustomRoute loadedRecordedRoute;
    public int navTrackMeters;
    public Marker waypointMarker;
    public int recordedMeters;
    public Location lastLocation2;
    public String lastPlaceName;
    public MapUiTask scheduledTask;
    public boolean suppressSpeedCameras;
    public GeoPoint originPoint;
    public boolean firstFixReceived;
    public int updateCount;
    public boolean routeRecordingMode;
    public boolean routePreviewActive;
    public boolean openSearchOnReset;
    public Marker parkingMarker;
    public boolean walkingMode;
    /** Set by the nav menu's "pick on the map": the next tap on the map adds that point as a stop. */
    public boolean pickingStopOnMap;
    public boolean mapStyleLoaded;
    public final ArrayList cameraMarkers = new ArrayList<>();
    public double currentZoom = 13.0;
    public final ArrayList waypointStops = new ArrayList<>();
    public String statusText;
    public String detailText;
    public View overlayView;
    public boolean isMapReady;
    public Long startTimeMillis;
    public String pendingPoiName;
    public boolean isSearching;
    public Job swipeConfirmJob;
    public Job countdownJob;
    public Job feedbackJob;
    public Route activeRoute;
    public int lastRouteBoundsHash;
    public boolean hasRestoredState;
    public int recordingSampleCount;
    public Pair lastPair;
    public Marker selectionMarker;
    public boolean isCameraMoving;
    public boolean isWalkingMode;
    public final ArrayList markers = new ArrayList<>();
    public final ArrayList routeWaypoints = new ArrayList<>();
    public String routeId;
    public String destinationLabel = "";
    public CustomRoute activeSavedRoute;
    public Marker mapMarker;
    public boolean camera2dMode;
    public boolean lockMapCardContainer;
    public boolean mapMoved;
    public boolean speedAlertShown;
    public MapOverlay mapOverlay;
    public boolean recalculating;
    public long lastUpdateTime2;
    public Pair currentRoute2;
    public MapSession mapSession;
    public final ArrayList secondaryPoints = new ArrayList<>();
    public boolean overviewPending;
    public MapUiState uiState;
    public Job navigationJob;
    public CameraRecord currentSegment;
    public Route previewRoute;
    public Job routeCalcJob;
    public final ArrayList stepList = new ArrayList<>();
    public Boolean pendingFlag;
    public Boolean pendingToggle;
    public String addressLine;
    public Route pendingRoute;
    public boolean followingLocation;
    public CompletedTrip shownTrip;
    public int traveledDistanceMeters;
    public boolean autoCenterEnabled = true;
    public String originLabel = "";
    public float lastZoomLevel;
    public int retryCount;
    public boolean isRecalculating;
    public GeoPoint currentUserLocation;
    public final SearchResultAdapter searchResultAdapter =
            new SearchResultAdapter(new NativeMapLambda(this, 12));
    public String lastOriginName;
    public MapOverlay activeOverlay;
    public float swipeStartX = 0f;
    public float swipeStartY = 0f;
    /**
     * This is true only between a DOWN inside the nav card's widened area and the next UP or
     * CANCEL, or until the swipe opens the menu.
     */
    public boolean isSwipingNavCard = false;
    public String searchText;
    public boolean signalsMenuShown;
    public int wrongWayCount;
    public boolean wrongWayAlertShown;
    public Pair lastSegmentMatch;
    public boolean showingCompletedTrip;
    public Route completedTripRoute;
    public Route reversedTripRoute;
    public final ArrayList overlayItems = new ArrayList<>();
    public String originAddress = "";
    public Job routeRequestJob;
    public Pair lastSelectedLatLon;
    public MapLibreMap map;
    public Marker userMarker;
    public final ArrayList routeOverlays = new ArrayList();
    public double zoomLevel = 13.0;
    public boolean navigationActive;
    public boolean mapReady;
    public String etaText;
    public ObjectAnimator compassAnimator;
    public boolean autoFollow = true;
    public final ArrayList extraMarkers = new ArrayList();
    private static final String PREFS_NAME = "biker_map_prefs";
    private static final String KEY_SIGNALS_ENABLED = "signals_enabled";
    public long lastRadarAlertTime;
    public boolean wasMovingForDestination;
    public static final int NOTIFICATION_ID = 2002;
    public boolean isPipRequested;
    public boolean isRouteLoaded;
    public boolean isSpeedCameraVisible;
    public Location lastAlertLocation;
    public int routeDuration;
    public final ArrayList routePolylines = new ArrayList<>();
    public boolean autoCenter2 = true;
    public final ArrayList dangerZones = new ArrayList<>();
    public boolean isFirstLayout = true;
    public boolean routePending;
    public float dragStartY;
    public float dragStartX;
    public boolean pipRequested;
    public String pendingAddress;
    public boolean overlayShown;
    public final ArrayList routeOptions = new ArrayList<>();
    public String lastInstruction = "";
    public final ArrayList routeMarkers = new ArrayList<>();
    public boolean stateRestored;
    public LocationEngine locationEngine;
    public RouteSession routeSession;
    public final ArrayList annotations = new ArrayList<>();
    public boolean signalsMenuVisible;
    public MapUiTask hideSignalsMenuTask;
    public boolean navigationPaused;
    public boolean ignoreSearchTextChange;
    public Route originalRoute;
    public Marker waypointCandidateMarker;
    public Route pendingDetourRoute;
    public Job detourRouteJob;
    public GeoPoint pickedPoint;
    public long navigationStartTime;
    public ObjectAnimator animator;
    public int stepIndex;
    public Pair lastCoordinates;
    public boolean hasPendingRequest;
    public String pendingRequest;
    public boolean pendingRequestHandled;
    public boolean isParkingNavigation;
    public int traveledDistance;
    public Route backupRoute;
    public final ArrayList trackPoints = new ArrayList<>();
    public String destinationDetail = "";
    public String originDetail = "";
    public final ArrayList waypointNames = new ArrayList<>();
    public final ArrayList waypointPoints = new ArrayList<>();
    public final ArrayList waypointMarkers = new ArrayList<>();

    static {
        PERMISSION_REQUEST_CODE = 0;
    }

    public static float distanceMeters(GeoPoint geoPoint, GeoPoint geoPoint2) {
        float[] fArr = new float[1];
        // distanceBetween writes the distance in meters into the first slot of the array.
        Location.distanceBetween(geoPoint.getLatitude(), geoPoint.getLongitude(), geoPoint2.getLatitude(), geoPoint2.getLongitude(), fArr);
        return fArr[0];
    }

    public static void showRouteSyncing(NativeMapActivity nativeMapActivity, String message) {
        ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
        // The binding is read again before every view access. If it is null, the helper is called
        // and an exception ends the method, so this must run only after the layout is bound.
        if (activityNativeMapBinding != null) {
            activityNativeMapBinding.tvNavInstruction.setText("Trazando nueva ruta");
            ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
            if (activityNativeMapBinding2 != null) {
                activityNativeMapBinding2.tvRouteMetrics.setVisibility(View.GONE);
                ActivityNativeMapBinding activityNativeMapBinding3 = nativeMapActivity.binding;
                if (activityNativeMapBinding3 != null) {
                    // A blank message, or the shared-location text, is replaced with the generic
                    // searching text.
                    activityNativeMapBinding3.tvNavSubtext.setText(StringUtils.isBlank(message) || message.equals("Ubicación compartida") ? "Buscando alternativas disponibles..." : message);
                    nativeMapActivity.resetArrivalViews();
                    ActivityNativeMapBinding activityNativeMapBinding4 = nativeMapActivity.binding;
                    if (activityNativeMapBinding4 != null) {
                        activityNativeMapBinding4.cardNavControl.setVisibility(View.VISIBLE);
                        ActivityNativeMapBinding activityNativeMapBinding5 = nativeMapActivity.binding;
                        if (activityNativeMapBinding5 != null) {
                            activityNativeMapBinding5.layoutNavActions.setVisibility(View.VISIBLE);
                            ActivityNativeMapBinding activityNativeMapBinding6 = nativeMapActivity.binding;
                            if (activityNativeMapBinding6 != null) {
                                activityNativeMapBinding6.ivNavInstructionIcon.setImageResource(R.drawable.ic_clock);
                                ActivityNativeMapBinding activityNativeMapBinding7 = nativeMapActivity.binding;
                                if (activityNativeMapBinding7 != null) {
                                    activityNativeMapBinding7.ivNavInstructionIcon.setVisibility(View.VISIBLE);
                                    ActivityNativeMapBinding activityNativeMapBinding8 = nativeMapActivity.binding;
                                    if (activityNativeMapBinding8 != null) {
                                        activityNativeMapBinding8.tvNavArrow.setVisibility(View.GONE);
                                        ActivityNativeMapBinding activityNativeMapBinding9 = nativeMapActivity.binding;
                                        if (activityNativeMapBinding9 != null) {
                                            activityNativeMapBinding9.tvNavArrow.setText("");
                                            ActivityNativeMapBinding activityNativeMapBinding10 = nativeMapActivity.binding;
                                            if (activityNativeMapBinding10 != null) {
                                                activityNativeMapBinding10.layoutRouteCarouselContainer.setVisibility(View.GONE);
                                                ActivityNativeMapBinding activityNativeMapBinding11 = nativeMapActivity.binding;
                                                if (activityNativeMapBinding11 != null) {
                                                    activityNativeMapBinding11.btnFavoritePlace.setVisibility(View.GONE);
                                                    ActivityNativeMapBinding activityNativeMapBinding12 = nativeMapActivity.binding;
                                                    if (activityNativeMapBinding12 != null) {
                                                        activityNativeMapBinding12.btnCopyAddress.setVisibility(View.GONE);
                                                        ActivityNativeMapBinding activityNativeMapBinding13 = nativeMapActivity.binding;
                                                        if (activityNativeMapBinding13 != null) {
                                                            activityNativeMapBinding13.layoutVehiclePillSwitch.setVisibility(View.GONE);
                                                            ActivityNativeMapBinding activityNativeMapBinding14 = nativeMapActivity.binding;
                                                            if (activityNativeMapBinding14 != null) {
                                                                activityNativeMapBinding14.btnStartNav.setText("Sincronizando...");
                                                                ActivityNativeMapBinding activityNativeMapBinding15 = nativeMapActivity.binding;
                                                                if (activityNativeMapBinding15 != null) {
                                                                    activityNativeMapBinding15.btnStartNav.setEnabled(false);
                                                                    ActivityNativeMapBinding activityNativeMapBinding16 = nativeMapActivity.binding;
                                                                    if (activityNativeMapBinding16 != null) {
                                                                        activityNativeMapBinding16.btnStartNav.setIcon(null);
                                                                        ActivityNativeMapBinding activityNativeMapBinding17 = nativeMapActivity.binding;
                                                                        if (activityNativeMapBinding17 != null) {
                                                                            activityNativeMapBinding17.layoutRouteSyncSkeleton.setVisibility(View.VISIBLE);
                                                                            ActivityNativeMapBinding activityNativeMapBinding18 = nativeMapActivity.binding;
                                                                            if (activityNativeMapBinding18 != null) {
                                                                                // The pulse only starts if no animation is attached
                                                                                // yet, so calling this repeatedly does not restart
                                                                                // it.
                                                                                if (activityNativeMapBinding18.layoutRouteSyncSkeleton.getAnimation() == null) {
                                                                                    AlphaAnimation pulse = new AlphaAnimation(0.35f, 0.95f);
                                                                                    pulse.setDuration(650L);
                                                                                    // Repeat mode 2 is REVERSE and a count of -1 is
                                                                                    // INFINITE, so the alpha swings between 0.35 and
                                                                                    // 0.95 every 650 ms until it is cleared elsewhere.
                                                                                    pulse.setRepeatMode(2);
                                                                                    pulse.setRepeatCount(-1);
                                                                                    ActivityNativeMapBinding activityNativeMapBinding19 = nativeMapActivity.binding;
                                                                                    if (activityNativeMapBinding19 != null) {
                                                                                        activityNativeMapBinding19.layoutRouteSyncSkeleton.startAnimation(pulse);
                                                                                        return;
                                                                                    } else {
                                                                                        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                                                        throw null;
                                                                                    }
                                                                                }
                                                                                return;
                                                                            }
                                                                            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public static String formatDuration(int minutes) {
        // Zero or negative minutes both show "< 1 min".
        if (minutes <= 0) {
            return "< 1 min";
        }
        if (minutes < 60) {
            return HashUtils.concat(minutes, " min");
        }
        // Example: 125 gives "2 h 5 min", and 120 gives just "2 h".
        int hours = minutes / 60;
        int mins = minutes % 60;
        if (mins == 0) {
            return HashUtils.concat(hours, " h");
        }
        return hours + " h " + mins + " min";
    }

    public static final void showMapSearchLoading(NativeMapActivity nativeMapActivity) {
        ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
        // A null binding throws, so this must run after the layout is bound.
        if (activityNativeMapBinding == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding.cardSearchResults.setVisibility(View.VISIBLE);
        ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
        if (activityNativeMapBinding2 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding2.tvSearchResultsCount.setText("Buscando lugares...");
        ActivityNativeMapBinding activityNativeMapBinding3 = nativeMapActivity.binding;
        if (activityNativeMapBinding3 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding3.rvMapSearchResults.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding4 = nativeMapActivity.binding;
        if (activityNativeMapBinding4 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding4.rvMapSearchHistory.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding5 = nativeMapActivity.binding;
        if (activityNativeMapBinding5 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding5.layoutMapSearchHistoryContainer.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding6 = nativeMapActivity.binding;
        if (activityNativeMapBinding6 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding6.btnClearMapSearchHistory.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding7 = nativeMapActivity.binding;
        if (activityNativeMapBinding7 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding7.layoutMapSearchSkeleton.getRoot().setVisibility(View.VISIBLE);
        ActivityNativeMapBinding activityNativeMapBinding8 = nativeMapActivity.binding;
        if (activityNativeMapBinding8 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Like the route skeleton, the pulse is started only once, and further calls leave the
        // running animation in place.
        if (activityNativeMapBinding8.layoutMapSearchSkeleton.getRoot().getAnimation() == null) {
            Animation pulse = new AlphaAnimation(0.35f, 0.95f);
            pulse.setDuration(650L);
            pulse.setRepeatMode(2);
            pulse.setRepeatCount(-1);
            ActivityNativeMapBinding activityNativeMapBinding9 = nativeMapActivity.binding;
            if (activityNativeMapBinding9 == null) {
                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding9.layoutMapSearchSkeleton.getRoot().startAnimation(pulse);
        }
    }

    // Decides whether a new fix should replace the previous one, weighing age, accuracy and provider.
    public static boolean isBetterLocation(Location location, Location location2) {
        // With no previous fix to compare against, any fix is accepted.
        if (location2 == null) {
            return true;
        }
        long timeDiff = location.getTime() - location2.getTime();
        // Sixty seconds separates a merely newer fix from a significantly newer or older one.
        boolean isSignificantlyNewer = timeDiff > 60000;
        boolean isSignificantlyOlder = timeDiff < -60000;
        boolean isNewer = timeDiff > 0;
        // A fix more than a minute older than the current one is always rejected, whatever its
        // accuracy.
        if (isSignificantlyOlder) {
            return false;
        }
        // A coarse fix, worse than 60 m, never replaces a sharp one of 25 m or better unless it is
        // at least three minutes newer. This also covers slightly older fixes that passed the
        // one-minute check above.
        if (location.hasAccuracy() && location.getAccuracy() > 60.0f && location2.hasAccuracy() && location2.getAccuracy() <= 25.0f && timeDiff < 180000) {
            return false;
        }
        // The gap is truncated to whole meters, so a fix only 0.5 m better counts as equal, not
        // more accurate. Example: new 40 m against old 10 m gives 30, which is over 25 and marks
        // the new fix as significantly less accurate. A fix without accuracy reports 0.0 here, so
        // it compares as perfect.
        int accuracyDelta = (int) (location.getAccuracy() - location2.getAccuracy());
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 25;
        boolean isSameProvider = BikerHelpersKt.areEqual(location.getProvider(), location2.getProvider());
        boolean isFromPreciseProvider = BikerHelpersKt.areEqual(location.getProvider(), "fused") || BikerHelpersKt.areEqual(location.getProvider(), "gps");
        boolean isFromLessPreciseProvider = BikerHelpersKt.areEqual(location2.getProvider(), "fused") || BikerHelpersKt.areEqual(location2.getProvider(), "gps");
        // The new fix is accepted if any one of these holds. It is more accurate. It is newer,
        // from the same provider, and not much worse. It is newer and from fused or gps while the
        // previous fix came from some other provider. It is over a minute newer and not much
        // worse.
        return isMoreAccurate || (isNewer && !isSignificantlyLessAccurate && isSameProvider) || ((isNewer && isFromPreciseProvider && !isFromLessPreciseProvider) || (isSignificantlyNewer && !isSignificantlyLessAccurate));
    }

    public static final void showWaypointDetour(NativeMapActivity nativeMapActivity, PlaceSearchResult place, Route route, GeoPoint userPoint) {
        int duration = route.durationSeconds;
        Route activeRoute = nativeMapActivity.activeRoute3;
        // Durations are divided by 60 into whole minutes, truncated. Example: 1500 against 1200
        // gives 300 / 60 = 5. With no current route the difference is 0. A detour that is shorter
        // or under a minute longer still shows 1.
        int extraMinutes = Math.max(1, (duration - (activeRoute != null ? activeRoute.durationSeconds : duration)) / 60);
        String distanceLabel = place.distanceText();
        GeoPoint placeLocation = place.location;
        String title = place.title;
        if (distanceLabel == null) {
            Double distance = place.distanceMeters;
            // If the place has no distance, 1500 m is shown.
            int meters = (int) (distance != null ? distance.doubleValue() : 1500.0);
            // Example: 850 shows as "850 m" and 2345 as "2.3 km".
            if (meters < 1000) {
                distanceLabel = HashUtils.concat(meters, " m");
            } else {
                // Locale.US keeps the decimal point as a dot whatever the device locale.
                distanceLabel = String.format(Locale.US, "%.1f km", Arrays.copyOf(new Object[]{Double.valueOf(meters / 1000.0)}, 1));
            }
        }
        // Only "en" gets the English fallback. The match ignores case, and every other language
        // gets Spanish.
        String fallbackDetail = StringSearch.equals(AnimUtils.getLanguage(nativeMapActivity), "en", true) ? "On route" : "En trayecto";
        String detail = place.subtitle;
        // The detail falls back in order: subtitle, then full address, then the localized "on
        // route" text.
        if (StringUtils.isBlank(detail)) {
            String fullAddress = place.fullAddress;
            detail = !StringUtils.isBlank(fullAddress) ? fullAddress : fallbackDetail;
        }
        ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
        if (activityNativeMapBinding == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding.tvWaypointDetourName.setText(title);
        ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
        if (activityNativeMapBinding2 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding2.tvWaypointDetourDetails.setText(nativeMapActivity.getString(R.string.map_stop_detour_format, Integer.valueOf(extraMinutes), distanceLabel, detail));
        // Pick the stop icon from keywords in the place name
        String lowerTitle = title.toLowerCase(Locale.ROOT);
        // These are plain substring checks, tested in order fuel, service, food, parking, and the
        // first group that matches wins. Example: a title containing "moto" and "bar" gets the
        // service icon, and any title containing "bar" or "gas" anywhere matches its group. A
        // title that matches no group gets the destination marker.
        int iconRes = !StringUtils.contains(lowerTitle, "ypf", false) && !StringUtils.contains(lowerTitle, "shell", false) && !StringUtils.contains(lowerTitle, "axion", false)
                && !StringUtils.contains(lowerTitle, "gas", false) && !StringUtils.contains(lowerTitle, "combustible", false) && !StringUtils.contains(lowerTitle, "nafta", false)
                && !StringUtils.contains(lowerTitle, "gnc", false) && !StringUtils.contains(lowerTitle, "puma", false) && !StringUtils.contains(lowerTitle, "petro", false)
                ? !StringUtils.contains(lowerTitle, "taller", false) && !StringUtils.contains(lowerTitle, "moto", false) && !StringUtils.contains(lowerTitle, "gomer", false)
                && !StringUtils.contains(lowerTitle, "mecanic", false)
                ? !StringUtils.contains(lowerTitle, "caf", false) && !StringUtils.contains(lowerTitle, "bar", false) && !StringUtils.contains(lowerTitle, "restauran", false)
                && !StringUtils.contains(lowerTitle, "comida", false)
                ? !StringUtils.contains(lowerTitle, "parking", false) && !StringUtils.contains(lowerTitle, "estacionamiento", false) && !StringUtils.contains(lowerTitle, "cochera", false)
                && !StringUtils.contains(lowerTitle, "garage", false) ? R.drawable.ic_destination_marker : R.drawable.ic_parking
                : R.drawable.ic_cafe : R.drawable.ic_service : R.drawable.ic_gas;
        ActivityNativeMapBinding activityNativeMapBinding3 = nativeMapActivity.binding;
        if (activityNativeMapBinding3 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding3.ivWaypointDetourIcon.setImageResource(iconRes);
        // Any countdown from an earlier detour prompt is cancelled first, so that only the new one
        // can fire.
        Job countdownJob = nativeMapActivity.waypointCountdownJob;
        if (countdownJob != null) {
            countdownJob.cancel(null);
        }
        ActivityNativeMapBinding activityNativeMapBinding4 = nativeMapActivity.binding;
        if (activityNativeMapBinding4 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding4.cardConfirmWaypointDetour.setVisibility(View.VISIBLE);
        ActivityNativeMapBinding activityNativeMapBinding5 = nativeMapActivity.binding;
        if (activityNativeMapBinding5 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding5.cardNavControl.setVisibility(View.GONE);
        nativeMapActivity.waypointDetourActive = true;
        MapLibreMap map = nativeMapActivity.mapLibreMap;
        if (map != null) {
            // The previous detour marker is removed, so at most one stays on the map.
            Marker oldMarker = nativeMapActivity.detourMarker;
            if (oldMarker != null) {
                map.removeMarker(oldMarker);
            }
            LatLng position = new LatLng(placeLocation.getLatitude(), placeLocation.getLongitude());
            Bitmap bitmap = MapLayerHelper.createDestinationPinIcon(nativeMapActivity);
            Icon icon = IconFactory.getInstance(nativeMapActivity).fromBitmap(bitmap);
            nativeMapActivity.detourMarker = map.addMarker(new MarkerOptions().position(position).title(title).icon(icon));
        }
        // The preview is drawn even when the map is null and no marker was placed.
        nativeMapActivity.drawRoute(route);
        // Cancel and close share a single listener, so both dismiss the prompt the same way.
        NativeMapClickListener cancelListener = new NativeMapClickListener(nativeMapActivity, 15);
        ActivityNativeMapBinding activityNativeMapBinding6 = nativeMapActivity.binding;
        if (activityNativeMapBinding6 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding6.btnCancelWaypointDetour.setOnClickListener(cancelListener);
        ActivityNativeMapBinding activityNativeMapBinding7 = nativeMapActivity.binding;
        if (activityNativeMapBinding7 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding7.btnCloseWaypointDetour.setOnClickListener(cancelListener);
        DetourConfirmListener confirmListener = new DetourConfirmListener(nativeMapActivity, place, route, userPoint, 2);
        ActivityNativeMapBinding activityNativeMapBinding8 = nativeMapActivity.binding;
        if (activityNativeMapBinding8 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding8.btnConfirmWaypointDetour.setOnClickListener(confirmListener);
        ActivityNativeMapBinding activityNativeMapBinding9 = nativeMapActivity.binding;
        if (activityNativeMapBinding9 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The bar is refilled to 100 before the countdown is relaunched, so a reused card does not
        // start partly drained.
        activityNativeMapBinding9.pbWaypointCountdown.setMax(100);
        ActivityNativeMapBinding activityNativeMapBinding10 = nativeMapActivity.binding;
        if (activityNativeMapBinding10 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding10.pbWaypointCountdown.setProgress(100);
        // The countdown runs in the activity's lifecycle scope and is kept in waypointCountdownJob
        // so a later prompt can cancel it.
        nativeMapActivity.waypointCountdownJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(nativeMapActivity), null, null,
                (scope, continuation) -> new CountdownCoroutine(nativeMapActivity, place, route, userPoint).run((Continuation) continuation), 3);
    }

    public static double angleDifference(double a1, double a2) {
        // The result is the smaller angle between two bearings, from 0 to 180. Example: 350 and 10
        // give 340, which folds to 20. The abs is taken before the modulo, so negative inputs also
        // work.
        double diff = Math.abs(a1 - a2) % 360.0d;
        if (diff > 180.0d) {
            double d = 360.0d - diff;
            return d;
        }
        return diff;
    }

    // Samples about 30 points of the route and returns the smallest distance to them.
    public static double minDistanceToRoute(GeoPoint geoPoint, List routePoints) {
        float[] fArr = new float[1];
        // The method takes one sample every size/30 points, and every point when there are fewer
        // than 60. Example: 95 points gives step 3 and samples indices 0, 3, ... 93, 32 points in
        // all. The result is the distance to the nearest sampled point, not to every point.
        int i = routePoints.size() / 30;
        int step = i >= 1 ? i : 1;
        IntProgression intProgression = MathUtils.step(MathUtils.until(0, routePoints.size()), step);
        int i2 = intProgression.getFirst();
        int i3 = intProgression.getLast();
        int i4 = intProgression.getStep();
        // When the progression has no elements, as with an empty list, Double.MAX_VALUE is
        // returned, so an empty route reads as infinitely far away.
        if (i4 > 0 && i2 <= i3 || i4 < 0 && i3 <= i2) {
            double min = Double.MAX_VALUE;
            while (true) {
                GeoPoint geoPoint2 = (GeoPoint) routePoints.get(i2);
                Location.distanceBetween(geoPoint.getLatitude(), geoPoint.getLongitude(), geoPoint2.getLatitude(), geoPoint2.getLongitude(), fArr);
                double d = fArr[0];
                if (d < min) {
                    min = d;
                }
                // The loop visits first, first+step, and so on, and ends after the progression's
                // last element.
                if (i2 == i3) {
                    break;
                }
                i2 += i4;
            }
            return min;
        }
        return Double.MAX_VALUE;
    }

    // Touch handling for the slide-to-confirm control: drag the thumb right, release past 65% to confirm.
    public static final boolean handleSlideTouch(View edgeView, View thumbView, Ref.FloatRef startRawX, Ref.FloatRef startTranslation,
            Ref.BooleanRef dragging, ViewGroup container, NativeMapActivity nativeMapActivity, Function0 onDragStart, View labelView,
            Function0 onDragCancel, View trackView, Function0 onConfirm, MotionEvent event, boolean anywhere) {
        float density = thumbView.getResources().getDisplayMetrics().density;
        int padding = (int) (8.0F * density);
        // The travel width uses the track's width if it is laid out, otherwise the container's,
        // otherwise the screen width minus 32 dp. From that it subtracts the thumb width, or 42 dp
        // if the thumb is not measured yet, and then 8 dp of padding. Example: at density 2, a 600
        // px track with an 84 px thumb gives 600 - 84 - 16 = 500 px.
        float maxTranslation = (trackView.getWidth() > 0 ? trackView.getWidth()
                : container.getWidth() > 0 ? container.getWidth()
                : (int) (thumbView.getResources().getDisplayMetrics().widthPixels - 32.0F * density))
                - (thumbView.getWidth() > 0 ? thumbView.getWidth() : (int) (42.0F * density)) - padding;
        // A floor of 100 px keeps the ratio math below meaningful when views are not measured or
        // are very narrow.
        if (maxTranslation < 100.0F) {
            maxTranslation = 100.0F;
        }
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            if (!anywhere) {
                // Unless anywhere is set, a press at or to the right of 12 dp before edgeView is
                // refused. Returning false lets other views take that gesture.
                float limit = edgeView.getX() - 12.0F * density;
                if (event.getX() >= limit) {
                    return false;
                }
            }
            // The start point is stored in raw screen coordinates, so the drag stays stable while
            // the thumb itself moves under the finger.
            startRawX.element = event.getRawX();
            startTranslation.element = thumbView.getTranslationX();
            dragging.element = true;
            // Both parents are told not to intercept, so a horizontal drag is not taken over as a
            // scroll. The same two are released on up or cancel.
            container.requestDisallowInterceptTouchEvent(true);
            ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
            if (activityNativeMapBinding == null) {
                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding.cardNavControl.requestDisallowInterceptTouchEvent(true);
            onDragStart.invoke();
            return true;
        }
        if (actionMasked == MotionEvent.ACTION_MOVE) {
            if (dragging.element) {
                float delta = event.getRawX() - startRawX.element;
                // The thumb is clamped between its rest position and the full travel width.
                float translation = MathUtils.coerceIn(startTranslation.element + delta, 0.0F, maxTranslation);
                thumbView.setTranslationX(translation);
                // The label fades 1.5 times faster than the thumb moves and is fully transparent
                // at two thirds of the travel. Example: 250 of 500 px gives alpha 0.25.
                float alpha = 1.0F - translation / maxTranslation * 1.5F;
                labelView.setAlpha(!(alpha < 0.0F) ? alpha : 0.0F);
            }
            // Move events are consumed even when no drag is active.
            return true;
        }
        // Only up and cancel go on from here. Any other action is not consumed.
        if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        // If the press was refused, no drag is active and the release is only consumed.
        if (dragging.element) {
            dragging.element = false;
            container.requestDisallowInterceptTouchEvent(false);
            ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
            if (activityNativeMapBinding2 == null) {
                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding2.cardNavControl.requestDisallowInterceptTouchEvent(false);
            // The check uses the thumb's current position, so a cancel event past the threshold
            // confirms as well. Example: 325 of 500 px is exactly 0.65 and confirms.
            if (thumbView.getTranslationX() / maxTranslation >= 0.65F) {
                try {
                    // Feedback constant 0 is LONG_PRESS.
                    thumbView.performHapticFeedback(0);
                } catch (Exception e) {
                    // Haptic feedback is optional
                }
                // onConfirm runs only after the 80 ms snap to the end has finished.
                thumbView.animate().translationX(maxTranslation).setDuration(80L).withEndAction(new CallbackRunnable(onConfirm, 0)).start();
                return true;
            }
            // Below the threshold the thumb springs back with a slight overshoot and the label
            // fades back in.
            thumbView.animate().translationX(0.0F).setDuration(220L).setInterpolator(new OvershootInterpolator(1.1F)).start();
            labelView.animate().alpha(1.0F).setDuration(180L).start();
            onDragCancel.invoke();
            return true;
        }
        return true;
    }

    /**
     * Starts routing to destinationPoint, first ending any active navigation. Bits of i mark
     * arguments to replace with defaults: 4 gives empty waypoints, 8 to 128 null the origin and
     * address texts, and 512 clears followSavedRoute. isCustomRoute has no parameter and is true
     * unless bit 256 is set. When isCustomRoute is true and the start point is within 25 m of the
     * destination, no route is requested.
     */
    public static void startNavigationTo(NativeMapActivity activity, String destinationName,
                                         GeoPoint destinationPoint, List waypoints, String originName,
                                         String openingHours, String phone, String website,
                                         String brand, boolean followSavedRoute, int i) {
        List list6 = CollectionsKt.emptyList();
        if ((i & 4) != 0) {
            waypoints = list6;
        }
        if ((i & 8) != 0) {
            originName = null;
        }
        if ((i & 16) != 0) {
            openingHours = null;
        }
        if ((i & 32) != 0) {
            phone = null;
        }
        if ((i & 64) != 0) {
            website = null;
        }
        if ((i & 128) != 0) {
            brand = null;
        }
        // True unless bit 256 is set. It controls the 25 m arrival shortcut below, and the same
        // value is stored in recenterOnLocation and passed to requestRoute.
        boolean isCustomRoute = (i & 256) == 0;
        if ((i & 512) != 0) {
            followSavedRoute = false;
        }

        ActivityNativeMapBinding currentBinding;

        activity.hideSearchPanels();
        currentBinding = activity.binding;
        // binding must be set before this method runs; otherwise throwUninitializedProperty ends
        // the call with an exception. The same rule applies at every later binding check.
        if (currentBinding == null) {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
        currentBinding.etSearchDestination.clearFocus();

        activity.hideKeyboard();

        activity.recenterOnLocation = isCustomRoute;
        // Navigation is stopped if either the activity or the service reports it active, so the
        // service and the bike both get a stop before the new route starts.
        if (activity.isNavigating || (BikerBleService.instance != null && BikerBleService.instance.navigationActive)) {
            BikerBleService bikerBleService = BikerBleService.instance;
            if (bikerBleService != null) {
                bikerBleService.stopNavigation();
            }
            BikeBleManager bleManager = activity.bleManager;
            if (bleManager == null) {
                BikerHelpersKt.throwUninitializedProperty("bleManager");
                throw null;
            }
            bleManager.sendIdleNavigation();
            activity.isNavigating = false;
        }

        // Step index and routeCacheManager are reset so nothing from the previous route carries
        // over.
        activity.currentStepIndex = 0;
        activity.routeCacheManager = null;

        // Busca un destino guardado que coincida por id, por cercanía (< 150 m) o por nombre/dirección
        Iterator it = ActivityGuard.loadRoutes(activity).iterator();
        Object found;
        // The first saved destination that matches wins: by id equal to savedRouteId, then by
        // distance under 150 m, then by name or address. Places of other types are never matched.
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            CustomRoute customRoute = (CustomRoute) found;
            if (customRoute.type == PlaceType.SAVED_DESTINATION) {
                String str = activity.savedRouteId;
                if (str != null && BikerHelpersKt.areEqual(customRoute.id, str)) {
                    break;
                }
                // A place with either coordinate exactly 0.0 skips the distance test and can only
                // match by id or text.
                if (customRoute.destLat != 0.0 && customRoute.destLon != 0.0) {
                    float[] fArr = new float[1];
                    Location.distanceBetween(destinationPoint.getLatitude(), destinationPoint.getLongitude(), customRoute.destLat, customRoute.destLon, fArr);
                    if (fArr[0] < 150.0f) {
                        break;
                    }
                }
                if (!StringUtils.isBlank(destinationName) && (StringSearch.sameText(customRoute.name, destinationName) || (!StringUtils.isBlank(customRoute.destinationName) && StringSearch.sameText(customRoute.destinationName, destinationName)))) {
                    break;
                }
            }
        }

        CustomRoute customRoute2 = (CustomRoute) found;
        // Cleared to null when no saved place matched, so a stale id never outlives its
        // destination.
        activity.savedRouteId = customRoute2 != null ? customRoute2.id : null;

        activity.followingSavedRoute = followSavedRoute;

        currentBinding = activity.binding;
        if (currentBinding == null) {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
        currentBinding.cardRouteEndpoints.setVisibility(View.GONE);
        currentBinding = activity.binding;
        if (currentBinding == null) {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
        currentBinding.cardSearchBar.setVisibility(View.VISIBLE);
        currentBinding = activity.binding;
        if (currentBinding == null) {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
        currentBinding.layoutNavInstructionHeader.setVisibility(View.VISIBLE);

        // Alternatives from the previous search are dropped before the new route is computed.
        activity.alternativesShown = false;
        activity.activeRoute2 = null;
        activity.tripOutboundRoute = null;
        activity.tripReturnRoute = null;

        activity.destinationPoint = destinationPoint;
        activity.destinationName = destinationName;
        activity.placeOpeningHours = openingHours;
        activity.placePhone = phone;
        activity.placeWebsite = website;
        activity.placeBrand = brand;

        MapLibreMap map = activity.mapLibreMap;
        if (map != null) {
            MapLayerHelper.setLocationTracking(map, true);
        }

        // Texto entre paréntesis del destino, usado como nombre de origen si no se indicó otro
        Pattern pattern = Pattern.compile("\\(([^)]+)\\)");
        Matcher matcher = pattern.matcher(destinationName);
        MatchResult matchResult = BikerHelpersKt.findMatchResult(matcher, 0, destinationName);
        String bracketText = null;
        if (matchResult != null) {
            // Group 1 is the text inside the first pair of parentheses. For example, "Bar (Calle 9
            // 12)" gives "Calle 9 12".
            String str2 = matchResult.getGroupValues().get(1);
            if (str2 != null) {
                bracketText = StringUtils.trim(str2).toString();
            }
        }
        // Origin name precedence: the originName argument, then the bracket text, then the whole
        // destinationName.
        String str3 = originName == null ? bracketText != null ? bracketText : destinationName : originName;
        activity.originName2 = str3;

        activity.updateParkingMarker();

        String str4 = destinationName;
        // Placeholder or blank names have no real address yet. The placeholder text is shown, and
        // a lookup for destinationPoint is launched below.
        boolean equalsIgnoreCase = str4.equalsIgnoreCase("Destino en el mapa") || str4.equalsIgnoreCase("Obteniendo dirección...") || StringUtils.isBlank(str4);
        if (equalsIgnoreCase) {
            activity.setSearchText("Obteniendo dirección...");
            currentBinding = activity.binding;
            if (currentBinding == null) {
                BikerHelpersKt.throwUninitializedProperty("binding");
                throw null;
            }
            currentBinding.tvNavInstruction.setText("Obteniendo dirección...");
        } else {
            activity.setSearchText(str4);
            currentBinding = activity.binding;
            if (currentBinding == null) {
                BikerHelpersKt.throwUninitializedProperty("binding");
                throw null;
            }
            currentBinding.tvNavInstruction.setText(destinationName);
        }

        if (equalsIgnoreCase) {
            CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null,
                    (scope, continuation) -> new NativeMapLocationLambda(activity, destinationPoint, 2).run((Continuation) continuation), 3);
        }

        // Start point fallback order: current fix, then lastKnownPoint, then a fixed default
        // point. This guarantees a non-null origin.
        GeoPoint currentPoint = activity.getCurrentPoint();
        if (currentPoint == null) {
            currentPoint = activity.lastKnownPoint;
            if (currentPoint == null) {
                currentPoint = new GeoPoint(-34.6037, -58.3816);
            }
        }
        activity.routeStartPoint = currentPoint;

        if (isCustomRoute) {
            float[] fArr2 = new float[1];
            Location.distanceBetween(currentPoint.getLatitude(), currentPoint.getLongitude(), destinationPoint.getLatitude(), destinationPoint.getLongitude(), fArr2);
            // Ya se está en el destino (a 25 m o menos): no se calcula ruta
            if (fArr2[0] <= 25.0f) {
                // Map cleanup is skipped when the map is not ready, but the panels below are still
                // hidden.
                MapLibreMap map1 = activity.mapLibreMap;
                if (map1 != null) {
                    MapLayerHelper.clearRoute(map1);
                    MapLayerHelper.updateAltRouteSources(map1);
                    Marker marker = activity.destinationMarker2;
                    if (marker != null) {
                        map1.removeMarker(marker);
                        activity.destinationMarker2 = null;
                    }
                    activity.updateParkingMarker();
                    // Centers on the destination at zoom 18 with an 800 ms animation.
                    map1.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(destinationPoint.getLatitude(), destinationPoint.getLongitude())).zoom(18.0).build()), 800);
                }
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.tvRouteBadge.setVisibility(View.GONE);
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.btnPipMode.setVisibility(View.GONE);
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.layoutRouteCarouselContainer.setVisibility(View.GONE);
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.cardSpeedLimit.setVisibility(View.GONE);
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.cardSpeedCameraAlert.setVisibility(View.GONE);
                currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                currentBinding.cardRecalculatingAlert.setVisibility(View.GONE);

                activity.updateHeaderState();
                activity.showParkingArrival();
                // Returns here so no route is requested and the navigation controls stay hidden.
                return;
            }
        }

        NativeMapLocationLambda originLookup = new NativeMapLocationLambda(activity, currentPoint, 3);
        CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null, (scope, continuation) -> originLookup.run((Continuation) continuation), 3);
        activity.resetArrivalViews();

        currentBinding = activity.binding;
        if (currentBinding == null) {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
        currentBinding.cardNavControl.setVisibility(View.VISIBLE);

        // Waypoints are used only when followSavedRoute is true; otherwise an empty list goes to
        // requestRoute.
        List waypointsActive = followSavedRoute ? waypoints : list6;
        // Mask 64 has none of bits 8, 16 or 32 set, so requestRoute keeps all the arguments passed
        // here.
        requestRoute(activity, currentPoint, destinationPoint, destinationName, waypointsActive, isCustomRoute, followSavedRoute, 64);
    }

    /**
     * Lanza el cálculo de la ruta en una corrutina ligada al ciclo de vida de la actividad.
     */
    public static void requestRoute(final NativeMapActivity activity, GeoPoint start, GeoPoint destination,
                                    String destinationName, List waypoints, boolean walking, boolean followWaypoints, int i) {
        // Bit 8 of i gives empty waypoints, bit 16 forces isWalking false, and bit 32 forces
        // useWaypoints false.
        List routeWaypoints = (i & 8) != 0 ? CollectionsKt.emptyList() : waypoints;
        boolean isWalking = (i & 16) != 0 ? false : walking;
        boolean useWaypoints = (i & 32) != 0 ? false : followWaypoints;

        RouteCalculator calculator = new RouteCalculator(
                false, isWalking, activity, start, destination, destinationName, useWaypoints, routeWaypoints);
        CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null, (scope, continuation) -> calculator.calculate((Continuation) continuation), 3);
    }

    /**
     * Bit 2 of i drops the label. isNewSearch is true unless bit 16 is set.
     */
    public static void launchSearch(NativeMapActivity activity, String query, String label, int i) {
        String searchLabel = (i & 2) != 0 ? null : label;
        boolean isNewSearch = (i & 16) == 0;
        PerformMapSearch search = new PerformMapSearch(activity, isNewSearch, query, null, searchLabel, null);
        CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null, (scope, continuation) -> search.perform((Continuation) continuation), 3);
    }

    /**
     * Reduces a place title to a short display name. Placeholder titles and blank input return "".
     */
    public static String cleanDestinationName(String str) {
        String trim = StringUtils.trim(str).toString();
        if (trim.length() == 0 || StringSearch.matchesText(trim, "Destino en el mapa", true) || StringSearch.matchesText(trim, "Ruta grabada", true)
                || trim.equalsIgnoreCase("Fin grabado") || trim.equalsIgnoreCase("Obteniendo dirección...")) {
            return "";
        }
        Pattern compile = Pattern.compile("\\(([^)]+)\\)");
        Matcher matcher = compile.matcher(trim);
        MatchResult matchResult = BikerHelpersKt.findMatchResult(matcher, 0, trim);
        if (matchResult != null) {
            IntRange found = matchResult.getRange();
            String bracketText = StringUtils.trim(matchResult.getGroupValues().get(1)).toString();
            // The parenthesised part is removed, and the text before and after it is joined with
            // one space.
            trim = StringUtils.trim(StringUtils.trim(trim.substring(0, found.getFirst())).toString() + " "
                    + StringUtils.trim(trim.substring(found.getLast() + 1)).toString()).toString();
            boolean bracketHasDigit = false;
            for (int i = 0; i < bracketText.length(); i++) {
                if (Character.isDigit(bracketText.charAt(i))) {
                    bracketHasDigit = true;
                    break;
                }
            }
            boolean restHasDigit = false;
            for (int i2 = 0; i2 < trim.length(); i2++) {
                if (Character.isDigit(trim.charAt(i2))) {
                    restHasDigit = true;
                    break;
                }
            }
            // Se prefiere la parte que lleva número; si ambas o ninguna, la más larga
            if (bracketHasDigit && !restHasDigit) {
                // Worked cases. "Casa (Calle 5 123)" gives "Calle 5 123" because only the bracket
                // has a digit. "Plaza Mayor (Centro)" keeps "Plaza Mayor" because it is longer.
                // "(Av. Sur 742)" gives the bracket text because the rest is empty. On equal
                // length the outside text is kept.
                trim = bracketText;
            } else if (!(restHasDigit && !bracketHasDigit)
                    && !((trim.length() >= bracketText.length() && trim.length() > 0) || StringUtils.isBlank(bracketText))) {
                trim = bracketText;
            }
        }
        // Stray or unmatched parentheses become spaces.
        Pattern compile2 = Pattern.compile("[()]+");
        String replaceAll = compile2.matcher(trim).replaceAll(" ");
        // For titles split by bullets, the first non-blank part containing a digit is chosen, or
        // else the first non-blank part. For example, "Bar • Calle 9 • Centro" gives "Calle 9". If
        // every part is blank, the text is left unchanged.
        if (StringUtils.contains(replaceAll, "•", false)) {
            Iterable parts = StringUtils.split(replaceAll, new String[]{"•"});
            ArrayList<String> trimmedParts = new ArrayList<>(CollectionUtils2.sizeOrDefault(parts, 10));
            for (String part : (Iterable<String>) parts) {
                trimmedParts.add(StringUtils.trim(part).toString());
            }
            ArrayList<String> arrayList = new ArrayList<>();
            for (String part : trimmedParts) {
                if (!StringUtils.isBlank(part)) {
                    arrayList.add(part);
                }
            }
            String partWithDigit = null;
            for (String candidate : arrayList) {
                boolean hasDigit = false;
                for (int i8 = 0; i8 < candidate.length(); i8++) {
                    if (Character.isDigit(candidate.charAt(i8))) {
                        hasDigit = true;
                        break;
                    }
                }
                if (hasDigit) {
                    partWithDigit = candidate;
                    break;
                }
            }
            String chosen = partWithDigit == null ? (String) CollectionUtils.firstOrNull(arrayList) : partWithDigit;
            if (chosen != null) {
                replaceAll = chosen;
            }
        }
        // Runs of whitespace left by the replacements collapse to one space before the edge
        // characters are passed to trimChars.
        Pattern compile3 = Pattern.compile("\\s+");
        String replaceAll2 = compile3.matcher(replaceAll).replaceAll(" ");
        return StringUtils.trimChars(replaceAll2, ' ', ',', '•', '-');
    }

    /**
     * Ends a pending waypoint detour. When restoreRoute is true, navRoute is drawn again and
     * becomes activeRoute3. Afterwards navigation is restarted if active; otherwise the start
     * button and current step are shown.
     */
    public final void cancelWaypointDetour(boolean restoreRoute) {
        Job detour = this.detourJob;
        if (detour != null) {
            // The job is cancelled and its marker removed before the binding check, so both happen
            // even when binding is unset and the method throws.
            detour.cancel(null);
        }
        this.detourJob = null;
        this.waypointDetourActive = false;

        MapLibreMap mapLibre = this.mapLibreMap;
        if (mapLibre != null) {
            Marker marker = this.destinationMarker;
            if (marker != null) {
                mapLibre.removeMarker(marker);
            }
            this.destinationMarker = null;
        }

        ActivityNativeMapBinding binding = this.binding;
        if (binding != null) {
            binding.cardConfirmWaypointDetour.setVisibility(View.GONE);
            hideRouteSkeleton();
            if (restoreRoute) {
                Route pending = this.navRoute;
                if (pending != null) {
                    drawRoute(pending);
                    this.activeRoute3 = pending;
                }
            }
            // navRoute is cleared whether or not it was restored, so a later cancel cannot redraw
            // it.
            this.navRoute = null;

            if (this.isNavigating || (BikerBleService.instance != null && BikerBleService.instance.navigationActive)) {
                startNavigation();
            } else {
                setupStartNavButton();
                Route route = this.activeRoute3;
                if (route != null) {
                    // Only shown when a route remains active; with no activeRoute3, just the start
                    // button is set up.
                    showNavigationStep(route, destinationName);
                }
            }
        } else {
            BikerHelpersKt.throwUninitializedProperty("binding");
            throw null;
        }
    }

    /**
     * Shows the full-screen arrival overlay once per arrival. It returns without doing anything if
     * the activity is finishing or destroyed, if the overlay is already visible, or if an arrival
     * is already stored in arrivalState. In picture-in-picture mode it stores the arrival and
     * brings the activity to the front instead of drawing anything.
     */
    public final void showArrivalOverlay(int distanceMeters, int duration, String destination) {
        NativeMapActivity activity = this;

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (activity.binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
                if (activity.arrivalState == null) {
                    if (!activity.isInPictureInPictureMode()) {
                        // Set before any other step, so it is already true even if a later step
                        // throws.
                        activity.arrivalShown = true;

                        // PiP parameters are only updated on API 31 and above. Any exception is
                        // swallowed so the overlay still appears.
                        if (Build.VERSION.SDK_INT >= 31) {
                            try {
                                PictureInPictureParams.Builder pipBuilder = PipHelper.configure(
                                        new PictureInPictureParams.Builder().setAspectRatio(new Rational(4, 5))
                                );

                                PictureInPictureParams params = pipBuilder.build();
                                activity.setPictureInPictureParams(params);
                            } catch (Exception ignored) {}
                        }
                        CoroutineScope scope1 = LiveTracking.scope;
                        if (LiveTracking.isSessionActive()) {
                            // The position comes from getCurrentPoint first, then lastKnownPoint,
                            // then the element from navTrackPoints.
                            GeoPoint currentPoint = activity.getCurrentPoint();
                            if (currentPoint == null) {
                                currentPoint = activity.lastKnownPoint;
                            }
                            // Fall back to the recorded points when no position is known
                            Double lat;
                            if (currentPoint != null) {
                                lat = currentPoint.getLatitude();
                            } else {
                                GeoPoint fallbackPoint = (GeoPoint) CollectionUtils.elementOrNull(activity.navTrackPoints);
                                if (fallbackPoint == null) {
                                    lat = null;
                                } else {
                                    lat = fallbackPoint.getLatitude();
                                }
                            }

                            Double lon;
                            // This repeats the fallback used for lat and reassigns currentPoint,
                            // so lat and lon always come from the same point. Both are null only
                            // when every source is empty.
                            if (currentPoint == null
                                    && (currentPoint = (GeoPoint) CollectionUtils.elementOrNull(activity.navTrackPoints)) == null) {
                                lon = null;
                            } else {
                                lon = currentPoint.getLongitude();
                            }

                            final List recordingPoints;
                            final BikerBleService bleService = BikerBleService.instance;

                            // With no running service this falls back to an empty list, which then
                            // fails the size check below.
                            final List tripTrackSnapshot = bleService != null ? bleService.getTripTrackSnapshot() : CollectionsKt.emptyList();

                            // The service track is used only when it has at least two points. With
                            // 0 or 1 points the local navTrackPoints copy is sent instead.
                            if (tripTrackSnapshot.size() >= 2) {
                                recordingPoints = tripTrackSnapshot;
                            } else {
                                recordingPoints = CollectionUtils.toList(activity.navTrackPoints);
                            }

                            final List finalPoints;
                            // An empty list is sent as null, never as an empty list.
                            if (recordingPoints.isEmpty()) {
                                finalPoints = null;
                            } else {
                                finalPoints = recordingPoints;
                            }

                            LiveTracking.endSession(true, finalPoints, lat, lon);
                        }

                        activity.binding.btnShareLive.setVisibility(View.GONE);
                        activity.isNavigating = false;
                        activity.binding.tvRouteBadge.setVisibility(View.GONE);
                        activity.binding.btnPipMode.setVisibility(View.GONE);
                        activity.binding.cardSpeedLimit.setVisibility(View.GONE);
                        activity.binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                        activity.binding.cardRecalculatingAlert.setVisibility(View.GONE);
                        activity.binding.cardNewRouteChip.setVisibility(View.GONE);
                        activity.binding.layoutNavRecalculatingContent.setVisibility(View.GONE);
                        // The default content is restored while the card is hidden, so a later
                        // show does not open on the recalculating layout.
                        activity.binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
                        activity.binding.cardNavControl.setStrokeWidth(0);
                        activity.binding.cardNavControl.setVisibility(View.GONE);

                        // HapticFeedbackConstants.CONFIRM exists only from API 30. Older devices
                        // get a 120 ms vibration instead. Failures are ignored because feedback is
                        // optional.
                        try {
                            if (Build.VERSION.SDK_INT >= 30) {
                                activity.binding.getRoot().performHapticFeedback(HapticFeedbackConstants.CONFIRM);
                            } else {
                                Object vibratorService = activity.getSystemService("vibrator");
                                Vibrator vibrator;
                                if (vibratorService instanceof Vibrator) {
                                    vibrator = (Vibrator) vibratorService;
                                } else {
                                    vibrator = null;
                                }

                                if (vibrator != null) {
                                    vibrator.vibrate(120L);
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        VoiceNavigator.announce(VoiceNavigator.instance, activity, NavigationEvents.ARRIVAL);

                        // The name falls back from the argument, to destinationName, to a fixed
                        // label. Blank values count as missing at each step.
                        String arrivalDest = destination;
                        if (StringUtils.isBlank(arrivalDest)) {
                            arrivalDest = activity.destinationName;
                            if (StringUtils.isBlank(arrivalDest)) {
                                arrivalDest = "Destino alcanzado";
                            }
                        }
                        activity.binding.tvArrivalDestinationNameFull.setText(arrivalDest);

                        int dist2;
                        // A non-positive distance is replaced by navTrackMeters, clamped to at
                        // least 1. For example, distanceMeters 0 and navTrackMeters 0 give 1.
                        if (distanceMeters > 0) {
                            dist2 = distanceMeters;
                        } else {
                            dist2 = activity.navTrackMeters;
                            if (dist2 < 1) {
                                dist2 = 1;
                            }
                        }

                        activity.binding.tvArrivalDistValueFull.setText(UnitFormatter.formatDistance(activity, dist2));

                        int totalSeconds = duration;
                        // The text uses the raw duration, even when it is zero or negative. Only
                        // the count-up animation below clamps it.
                        String formattedTime = formatDuration(totalSeconds);
                        activity.binding.tvArrivalTimeValueFull.setText(formattedTime);

                        activity.binding.layoutFullScreenArrivalOverlay.setVisibility(View.VISIBLE);
                        // Alpha is reset to 0 after the view is made visible, so the fade-in
                        // always starts from fully transparent.
                        activity.binding.layoutFullScreenArrivalOverlay.setAlpha(0.0f);
                        activity.binding.layoutFullScreenArrivalOverlay.animate()
                                .alpha(1.0f)
                                .setDuration(350L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        // The entrance animations are staggered by start delay: badge 80 ms, badge
                        // container 160, title 220, name 260, metrics card 320, counters 340,
                        // actions 420.
                        activity.binding.tvArrivalBadgeTop.setAlpha(0.0f);
                        activity.binding.tvArrivalBadgeTop.setScaleX(0.85f);
                        activity.binding.tvArrivalBadgeTop.setScaleY(0.85f);
                        activity.binding.tvArrivalBadgeTop.animate()
                                .alpha(1.0f)
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setStartDelay(80L)
                                .setDuration(350L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        activity.binding.containerArrivalBadgeFull.setScaleX(0.0f);
                        activity.binding.containerArrivalBadgeFull.setScaleY(0.0f);
                        activity.binding.containerArrivalBadgeFull.setAlpha(0.0f);
                        activity.binding.containerArrivalBadgeFull.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .alpha(1.0f)
                                .setStartDelay(160L)
                                .setDuration(480L)
                                .setInterpolator(new android.view.animation.OvershootInterpolator(1.4f))
                                .start();

                        activity.binding.tvArrivalTitleFull.setTranslationY(30.0f);
                        activity.binding.tvArrivalTitleFull.setAlpha(0.0f);
                        activity.binding.tvArrivalTitleFull.animate()
                                .translationY(0.0f)
                                .alpha(1.0f)
                                .setStartDelay(220L)
                                .setDuration(400L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        activity.binding.tvArrivalDestinationNameFull.setTranslationY(30.0f);
                        activity.binding.tvArrivalDestinationNameFull.setAlpha(0.0f);
                        activity.binding.tvArrivalDestinationNameFull.animate()
                                .translationY(0.0f)
                                .alpha(1.0f)
                                .setStartDelay(260L)
                                .setDuration(400L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        activity.binding.cardArrivalMetricsFull.setTranslationY(50.0f);
                        activity.binding.cardArrivalMetricsFull.setAlpha(0.0f);
                        activity.binding.cardArrivalMetricsFull.animate()
                                .translationY(0.0f)
                                .alpha(1.0f)
                                .setStartDelay(320L)
                                .setDuration(450L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        // The counter animates kilometres, not metres. For example, dist2 = 2350
                        // animates from 0 to 2.35.
                        android.animation.ValueAnimator distAnim = android.animation.ValueAnimator.ofFloat(0.0f, dist2 / 1000.0f);
                        distAnim.setDuration(750L);
                        distAnim.setStartDelay(340L);
                        distAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
                        distAnim.addUpdateListener(new ArrivalTextUpdater(activity, 0));
                        distAnim.start();

                        // Clamped to at least 1 so the counter always animates over a non-empty
                        // range. A duration of 0 runs from 0 to 1.
                        int safeDuration = totalSeconds > 0 ? totalSeconds : 1;

                        android.animation.ValueAnimator timeAnim = android.animation.ValueAnimator.ofInt(0, safeDuration);
                        timeAnim.setDuration(650L);
                        timeAnim.setStartDelay(340L);
                        timeAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
                        timeAnim.addUpdateListener(new ArrivalTextUpdater(activity, 1));
                        timeAnim.start();

                        activity.binding.layoutArrivalActionsFull.setTranslationY(50.0f);
                        activity.binding.layoutArrivalActionsFull.setAlpha(0.0f);
                        activity.binding.layoutArrivalActionsFull.animate()
                                .translationY(0.0f)
                                .alpha(1.0f)
                                .setStartDelay(420L)
                                .setDuration(450L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        // Cancelling the previous pulse keeps a repeated arrival from leaving an
                        // earlier endless animator running.
                        ObjectAnimator existingAnimator = activity.pulseAnimator;
                        if (existingAnimator != null) {
                            existingAnimator.cancel();
                        }

                        android.animation.PropertyValuesHolder outerScaleX = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.8f);
                        android.animation.PropertyValuesHolder outerScaleY = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.8f);
                        android.animation.PropertyValuesHolder outerAlpha = android.animation.PropertyValuesHolder.ofFloat(View.ALPHA, 0.7f, 0.0f);

                        ObjectAnimator outerPulse = android.animation.ObjectAnimator.ofPropertyValuesHolder(
                                activity.binding.viewArrivalPulseRingOuter,
                                outerScaleX, outerScaleY, outerAlpha
                        );
                        outerPulse.setDuration(1500L);
                        // A repeat count of -1 makes the pulse run until it is cancelled.
                        outerPulse.setRepeatCount(-1);
                        outerPulse.setRepeatMode(ObjectAnimator.RESTART);
                        outerPulse.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());

                        android.animation.PropertyValuesHolder innerScaleX = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.45f);
                        android.animation.PropertyValuesHolder innerScaleY = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.45f);
                        android.animation.PropertyValuesHolder innerAlpha = android.animation.PropertyValuesHolder.ofFloat(View.ALPHA, 0.85f, 0.0f);

                        ObjectAnimator innerPulse = android.animation.ObjectAnimator.ofPropertyValuesHolder(
                                activity.binding.viewArrivalPulseRingInner,
                                innerScaleX, innerScaleY, innerAlpha
                        );
                        innerPulse.setDuration(1500L);
                        // The inner ring starts 280 ms after the outer ring, so the two rings
                        // pulse out of step.
                        innerPulse.setStartDelay(280L);
                        innerPulse.setRepeatCount(-1);
                        innerPulse.setRepeatMode(ObjectAnimator.RESTART);
                        innerPulse.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());

                        outerPulse.start();
                        innerPulse.start();

                        // Only the outer ring's animator is kept for the cancel above.
                        activity.pulseAnimator = outerPulse;
                        return;
                    }

                    // In picture-in-picture: keep the arrival for later and bring the activity back to the front
                    activity.arrivalState = new RouteRenderer2(destination, distanceMeters, duration);
                    activity.isNavigating = false;
                    // While arrivalState is set, later calls to this method return at the
                    // arrivalState check. The overlay is shown only after the activity leaves
                    // picture-in-picture.
                    activity.binding.layoutFullScreenArrivalOverlay.setVisibility(View.GONE);
                    activity.binding.layoutPipNavBanner.setVisibility(View.GONE);

                    if (Build.VERSION.SDK_INT >= 31) {
                        try {
                            PictureInPictureParams.Builder pipBuilder2 = PipHelper.configure(
                                    new PictureInPictureParams.Builder().setAspectRatio(new Rational(4, 5))
                            );
                            PictureInPictureParams params2 = pipBuilder2.build();
                            activity.setPictureInPictureParams(params2);
                        } catch (Exception ignored2) {
                        }
                    }

                    Intent intent = new Intent(activity, NativeMapActivity.class);
                    // The extra marks this launch as a return from PiP for an arrival.
                    intent.setFlags(0x20020000);
                    intent.putExtra("EXTRA_EXIT_PIP_FOR_ARRIVAL", true);

                    // The PendingIntent is tried first. If it fails, startActivity is used. If
                    // both fail, the error is dropped and the task is still moved to the front
                    // below.
                    try {
                        PendingIntent pi = PendingIntent.getActivity(
                                activity, 888, intent, 0x8000000 | 0x4000000
                        );
                        pi.send();
                    } catch (Exception e) {
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e2) {
                            e2.getMessage();
                        }
                    }

                    try {
                        Object amService = activity.getSystemService("activity");
                        ActivityManager am;
                        if (amService instanceof ActivityManager) {
                            am = (ActivityManager) amService;
                        } else {
                            am = null;
                        }
                        if (am != null) {
                            // This runs regardless of whether the launch above succeeded. Failures
                            // are ignored.
                            am.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                        }
                    } catch (Exception ignored3) {
                    }
                }
            }
        }
    }

    /**
     * Cancels any pending weather-feedback job and clears the field, even when it was already
     * null. The card is animated out only if it is currently visible. Otherwise nothing else
     * happens.
     */
    public final void hideWeatherFeedback() {
        Job job = this.weatherFeedbackJob;
        if (job != null) {
            job.cancel(null);
        }
        this.weatherFeedbackJob = null;

        // The end action runs only after the 240 ms fade and shrink have finished.
        if (this.binding.cardWeatherFeedback.getVisibility() == View.VISIBLE) {
            this.binding.cardWeatherFeedback.animate()
                    .alpha(0.0F)
                    .scaleX(0.95F)
                    .scaleY(0.95F)
                    .setDuration(240L)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(new MapUiTask(this, 0))
                    .start();
            return;
        }
    }

    /**
     * Returns true only when the recent-search list was actually shown. It never shows during
     * navigation or recording.
     */
    public final boolean updateSearchHistoryVisibility() {
        if ((isNavigating || isRecording)) {
            return false;
        }

        String currentQuery = StringUtils.trim(binding.etSearchDestination.getText().toString()).toString();
        // The placeholder text counts as an empty query. Any other text means the user is typing,
        // and history stays hidden.
        if (currentQuery.length() > 0 && !currentQuery.equalsIgnoreCase("Obteniendo direcci\u00f3n...")) {
            return false;
        }

        List fullHistory = AnimUtils.getSearchHistory(this);

        if (fullHistory.isEmpty()) {
            binding.rvMapSearchHistory.setVisibility(View.GONE);
            binding.layoutMapSearchHistoryContainer.setVisibility(View.GONE);
            binding.btnClearMapSearchHistory.setVisibility(View.GONE);
            binding.cardSearchResults.setVisibility(View.GONE);
            updateChipVisibility();
            return false;
        }

        binding.tvSearchResultsCount.setText("Recientes");
        binding.btnClearMapSearchHistory.setVisibility(View.VISIBLE);

        // The skeleton's animation is stopped before hiding it; otherwise a running animation can
        // keep it drawing over the history list.
        binding.layoutMapSearchSkeleton.getRoot().clearAnimation();
        binding.layoutMapSearchSkeleton.getRoot().setVisibility(View.GONE);
        binding.rvMapSearchResults.setVisibility(View.GONE);
        float density = getResources().getDisplayMetrics().density;
        // Up to three entries wrap their content; longer lists get a fixed height with a scroll track
        if (fullHistory.size() <= 3) {
            binding.rvMapSearchHistory.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.layoutMapSearchHistoryScrollTrack.setVisibility(View.GONE);
        } else {
            // A fixed height of 174dp caps the list to roughly three rows. At density 2.75 this is
            // 478 px after truncation.
            int heightPx = (int) (174 * density);
            binding.rvMapSearchHistory.getLayoutParams().height = heightPx;
            binding.layoutMapSearchHistoryScrollTrack.setVisibility(View.VISIBLE);
        }
        binding.rvMapSearchHistory.requestLayout();

        searchHistoryAdapter.items = fullHistory;
        searchHistoryAdapter.notifyDataSetChanged();
        binding.rvMapSearchHistory.setVisibility(View.VISIBLE);
        binding.layoutMapSearchHistoryContainer.setVisibility(View.VISIBLE);
        binding.cardSearchResults.setVisibility(View.VISIBLE);
        binding.rvMapSearchHistory.post(new MapUiTask(this, 17));
        updateChipVisibility();
        return true;
    }

    public final void updateParkingMarker() {
        MapLibreMap map = mapLibreMap;
        if (map == null) {
            return;
        }

        Intent intent = getIntent();
        boolean hasCompletedTrip = intent.hasExtra("EXTRA_COMPLETED_TRIP_ID");
        // Parking is hidden while a completed trip is shown, whether it arrives through the intent
        // extra or is already held in activeRoute2.
        if (hasCompletedTrip || activeRoute2 != null) {
            if (parkedMarker != null) {
                map.removeMarker(parkedMarker);
                parkedMarker = null;
            }
            MapLayerHelper.clearParkingSource(map);
            return;
        }

        ParkingManager parkingManager = ParkingManager.INSTANCE;
        ParkingLocation parking = parkingManager.getCurrentParking(this);
        // With nothing parked and alerts enabled there is nothing to mark, so both the legacy
        // marker and the style-layer pin are cleared.
        if (parking == null && !walkingToBike) {
            if (parkedMarker != null) {
                map.removeMarker(parkedMarker);
                parkedMarker = null;
            }
            MapLayerHelper.clearParkingSource(map);
            return;
        }
        if (parking == null && destinationPoint == null) {
            if (parkedMarker != null) {
                map.removeMarker(parkedMarker);
                parkedMarker = null;
            }
            MapLayerHelper.clearParkingSource(map);
            return;
        }

        // When alerts are disabled and a destination exists, the pin goes to the destination
        // rather than the stored parking spot. The checks above mean parking is never read while
        // null: a null parking reaches here only with walkingToBike set and a destination
        // present.
        double targetLat = walkingToBike && destinationPoint != null ? destinationPoint.getLatitude() : parking.latitude;
        double targetLng = walkingToBike && destinationPoint != null ? destinationPoint.getLongitude() : parking.longitude;

        LatLng parkingPos = new LatLng(targetLat, targetLng);

        if (parkedMarker != null) {
            map.removeMarker(parkedMarker);
        }

        // The destination marker and source are removed because the pin placed below takes over
        // that spot on the map.
        if (destinationMarker2 != null) {
            map.removeMarker(destinationMarker2);
            destinationMarker2 = null;
        }
        MapLayerHelper.clearDestinationSource(map);

        try {
            Style style;
            if ((style = map.getStyle()) != null) {
                String parkingIconId = "biker-parking-icon";
                // The icon is registered once per style. A style reload drops its images, so the
                // check runs on every call rather than being cached in a field.
                if (style.getImage(parkingIconId) == null) {
                    android.graphics.Bitmap bitmap = MapLayerHelper.createLocationIcon(this);
                    style.addImage(parkingIconId, bitmap);
                }

                Feature feature = Feature.fromGeometry(Point.fromLngLat(parkingPos.getLongitude(), parkingPos.getLatitude()));
                FeatureCollection fc = FeatureCollection.fromFeature(feature);

                String parkingSourceId = "biker-parking-source";
                String parkingLayerId = "biker-parking-layer";

                // The source is reused when present so that repeated calls move the single feature
                // instead of adding duplicate sources.
                GeoJsonSource source = (GeoJsonSource) style.getSourceAs(parkingSourceId);
                if (source != null) {
                    source.setGeoJson(fc);
                } else {
                    GeoJsonSource geoJsonSource = new GeoJsonSource(parkingSourceId, fc, MapLayerHelper.defaultGeoJsonOptions());
                    style.addSource(geoJsonSource);
                }

                org.maplibre.android.style.layers.Layer layer = style.getLayer(parkingLayerId);
                double currentZoom = 1.0;
                Expression iconSizeExpr = MapLayerHelper.createIconSizeExpression((float) currentZoom);

                if (layer == null) {
                    Expression svgDensityScale = iconSizeExpr;
                    SymbolLayer symbolLayer = new SymbolLayer(parkingLayerId, parkingSourceId);
                    symbolLayer.setProperties(
                        PropertyFactory.iconImage(parkingIconId),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconIgnorePlacement(true),
                        PropertyFactory.iconPitchAlignment("viewport"),
                        PropertyFactory.iconRotationAlignment("viewport"),
                        PropertyFactory.symbolZOrder("source"),
                        PropertyFactory.iconAnchor("center"),
                        PropertyFactory.iconSize(svgDensityScale)
                    );
                    // Keep the parking icon beneath the user location layer
                    String beforeLayerId = null;
                    // Only the first layer whose id contains "location" is used. If none exists,
                    // the pin goes on top of all layers.
                    for (org.maplibre.android.style.layers.Layer l : style.getLayers()) {
                        if (StringUtils.contains(l.getId(), "location", true)) {
                            beforeLayerId = l.getId();
                            break;
                        }
                    }
                    if (beforeLayerId != null) {
                        style.addLayerBelow(symbolLayer, beforeLayerId);
                    } else {
                        style.addLayer(symbolLayer);
                    }
                } else {
                    Expression svgDensityScaleExpr = iconSizeExpr;
                    layer.setProperties(
                        PropertyFactory.iconSize(svgDensityScaleExpr)
                    );
                }
                MapLayerHelper.addPinLayers(map);
            }
        } catch (Exception err) {
            err.getMessage();
        }

        MarkerOptions markerOptions = new MarkerOptions()
            .position(parkingPos)
            .title("Mi Moto Estacionada")
            .icon(MapLayerHelper.getCachedMarkerIcon(this));
        parkedMarker = map.addMarker(markerOptions);
    }

    public final void showRecordingNotification(boolean isPaused) {
        try {
            String serviceStr = "notification";
            Object managerObj = getSystemService(serviceStr);
            NotificationManager notificationManager = (NotificationManager) managerObj;

            String channelId = "biker_hud_recording_channel";

            // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
            Class<NativeMapActivity> targetIntent = NativeMapActivity.class;
            Intent contentIntent = new Intent(this, targetIntent);
            // 201326592 on the PendingIntents is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
            int pendingFlags = 603979776;
            int flags = pendingFlags;
            contentIntent.setFlags(flags);
            PendingIntent contentPendingInt = PendingIntent.getActivity(this, 300, contentIntent, 201326592);

            Class<NativeMapActivity> targetClass2 = NativeMapActivity.class;
            Intent stopIntent = new Intent(this, targetClass2);
            int stopFlags = 603979776;
            int finalFlags = stopFlags;
            stopIntent.setFlags(finalFlags);
            stopIntent.putExtra("EXTRA_STOP_AND_SAVE_RECORDING", true);
            // Request code 301 differs from 300 because extras are ignored when PendingIntents are
            // matched. With the same code, the stop intent would be folded into the content
            // intent.
            PendingIntent stopPendingInt = PendingIntent.getActivity(this, 301, stopIntent, 201326592);

            String title, rawTitle;
            rawTitle = "Grabando recorrido en curso...";
            if (isPaused) {
                rawTitle = "Grabaci\u00f3n de ruta en pausa";
            }
            title = rawTitle;

            String str = "%.1f km recorridos \u2022 Toca para abrir o Finalizar";
            // The value is divided by 1000 and shown with one decimal, so 12345 is shown as "12.3
            // km".
            Object[] args = new Object[] { (double)recordedMeters / 1000.0 };
            String text = String.format(Locale.getDefault(), str, Arrays.copyOf(args, 1));

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setContentTitle(title);
            builder.setContentText(text);
            int iconRes = R.drawable.ic_record;
            builder.setSmallIcon(iconRes);
            builder.setContentIntent(contentPendingInt);
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
            String stopLabel = "Finalizar";
            builder.addAction(R.drawable.ic_stop, stopLabel, stopPendingInt);
            Notification notificationObj = builder.build();
            // The fixed id makes each call replace the previous recording notification instead of
            // stacking a new one, so pause and resume updates stay in one entry.
            int notifId = 2002;
            notificationManager.notify(notifId, notificationObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The skeleton is hidden first on every path, including an empty route list.
     */
    public final void showRouteCarousel(List routes) {
        hideRouteSkeleton();
        if (routes.isEmpty()) {
            binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
            binding.layoutRouteDots.setVisibility(View.GONE);
            binding.layoutCompletedTripSummary.setVisibility(View.GONE);
            return;
        }

        CompletedTrip completedTrip;
        completedTrip = this.activeRoute2;
        // A completed trip replaces the carousel with its summary until alternatives are
        // explicitly shown.
        if (completedTrip != null && !alternativesShown) {
            binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
            binding.layoutRouteDots.setVisibility(View.GONE);
            binding.layoutCompletedTripSummary.setVisibility(View.VISIBLE);
            binding.layoutNavActions.setVisibility(View.VISIBLE);
            binding.tvRouteMetrics.setVisibility(View.GONE);
            binding.tvNavSubtext.setVisibility(View.GONE);
            bindCompletedTrip(completedTrip);
            return;
        }

        binding.layoutCompletedTripSummary.setVisibility(View.GONE);
        binding.layoutRouteCarouselContainer.setVisibility(View.VISIBLE);
        binding.layoutNavActions.setVisibility(View.VISIBLE);
        binding.tvRouteMetrics.setVisibility(View.GONE);
        binding.tvNavSubtext.setVisibility(View.GONE);

        routeCarouselAdapter.items = routes;
        routeCarouselAdapter.notifyDataSetChanged();
        // The jump is not animated so the restored selection appears without scrolling through
        // earlier pages.
        binding.vpRouteCarousel.setCurrentItem(this.selectedRouteIndex, false);
        updateRouteCarousel(routes.size() <= 1);

        // Dots are drawn only when there is more than one route to choose between.
        if (routes.size() > 1) {
            drawRouteDots(this.selectedRouteIndex, routes.size());
            binding.layoutRouteDots.post(new MapUiTask(this, 14));
        } else {
            binding.layoutRouteDots.setVisibility(View.GONE);
        }
    }

    public final void showParkingArrival() {
        // walkingToBike is reset before the parking is cleared. With no stored parking and alerts
        // enabled, a later updateParkingMarker removes the pin instead of pointing it at the
        // destination.
        walkingToBike = false;

        ParkingManager.clearParking(this);

        binding.cardNavControl.setClipToOutline(true);
        binding.cardNavControl.setVisibility(View.VISIBLE);

        binding.layoutNavDefaultContent.setVisibility(View.GONE);
        binding.layoutParkingArrivalContent.setVisibility(View.VISIBLE);

        binding.tvRouteBadge.setVisibility(View.GONE);
        binding.btnPipMode.setVisibility(View.GONE);

        binding.cardSpeedLimit.setVisibility(View.GONE);
        binding.cardSpeedCameraAlert.setVisibility(View.GONE);
        binding.cardRecalculatingAlert.setVisibility(View.GONE);

        scheduleLayoutUpdate(true);

        try {
            // CONFIRM haptics need API 30. Older devices fall back to a 50 ms vibration when a
            // Vibrator service is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                binding.getRoot().performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            } else {
                Object vibratorObj = getSystemService("vibrator");
                Vibrator v;
                if (vibratorObj instanceof Vibrator) {
                    v = (Vibrator) vibratorObj;
                } else {
                    v = null;
                }
                if (v != null) {
                    v.vibrate(50L);
                }
            }
        } catch (Exception e) {
        }

        VoiceNavigator voiceNavigator = VoiceNavigator.instance;
        VoiceNavigator.speakAlert(voiceNavigator, this, NavigationEvents.PARKING_ARRIVAL);

        binding.cardNavControl.post(new MapUiTask(this, 9));
    }

    public final void updateSpeedCameraLayers() {
        MapLibreMap mapLibre = this.mapLibreMap;
        if (mapLibre == null) return;

        // When the feature is off or cameras are suppressed, all three safety layers are hidden
        // and the data is not touched.
        if (!BikerHelpersKt.hasFeature(this, "speed_cams") || this.suppressSpeedCameras) {
            MapLayerHelper.setSafetyLayersVisibility(mapLibre, false, false, false);
            return;
        }

        Style currentStyle = mapLibre.getStyle();
        if (currentStyle != null) {
            MapLayerHelper.addSafetyLayers(mapLibre, currentStyle);
        }

        List<CameraRecord> cams = CameraRepository.INSTANCE.getCameras(this);
        int lastHashCode = MapLayerHelper.lastZoomA;

        try {
            Style activeStyle = mapLibre.getStyle();
            if (activeStyle != null) {
                // The list's hash is kept in MapLayerHelper.lastZoomA. When the camera list hashes
                // to the same value as on the last call, the three sources are left as they are
                // and only visibility and markers are refreshed.
                int camsHash = cams.hashCode();
                // Sources are only rebuilt when the camera list has changed
                if (camsHash != lastHashCode) {
                    // The hash is stored before the sources are rebuilt. If an exception stops the
                    // rebuild partway, later calls with the same list skip it until the list's
                    // hash changes.
                    MapLayerHelper.lastZoomA = camsHash;

                    GeoJsonSource sourceCams = (GeoJsonSource) activeStyle.getSourceAs("biker-cameras-source");
                    GeoJsonSource sourceRadars = (GeoJsonSource) activeStyle.getSourceAs("biker-radars-source");
                    GeoJsonSource sourceSignals = (GeoJsonSource) activeStyle.getSourceAs("biker-signals-source");

                    ArrayList<Feature> featuresCams = new ArrayList<>();
                    ArrayList<Feature> featuresRadars = new ArrayList<>();
                    ArrayList<Feature> featuresSignals = new ArrayList<>();

                    for (CameraRecord cam : cams) {
                        double lat = cam.latitude;
                        double lng = cam.longitude;

                        // NaN, infinite and (0, 0) coordinates count as missing. Latitudes beyond
                        // ±85.05 fall outside the Web Mercator range the map can project, so those
                        // records are dropped too.
                        if (Double.isNaN(lat) || Double.isNaN(lng) ||
                                Double.isInfinite(lat) || Double.isInfinite(lng) ||
                                (lat == 0.0 && lng == 0.0) ||
                                lat < -85.05 || lat > 85.05 ||
                                lng < -180.0 || lng > 180.0) continue;

                        Feature f = Feature.fromGeometry(Point.fromLngLat(lng, lat));
                        f.addStringProperty("id", String.valueOf(cam.id));
                        f.addStringProperty("roadName", cam.getRoadName());
                        f.addStringProperty("type", cam.getType().name());

                        if (cam.getMaxSpeed() != null) {
                            f.addNumberProperty("maxSpeed", cam.getMaxSpeed());
                        }

                        CameraType ct = cam.getType();
                        switch (ct) {
                            case TRAFFIC_SIGNAL: {
                                // Only the first 120 valid traffic signals are kept. Cameras and
                                // radars have no cap.
                                if (featuresSignals.size() < 120) {
                                    featuresSignals.add(f);
                                }
                                break;
                            }
                            case TRAFFIC_LIGHT_CAMERA: {
                                f.addStringProperty("icon", "icon_waze_camera_traffic");
                                featuresCams.add(f);
                                break;
                            }
                            // Every type other than signals and traffic-light cameras is drawn as
                            // a radar. Without a positive max speed it uses the generic radar
                            // icon.
                            default: {
                                String iconName = "icon_waze_radar_speed";
                                if (cam.getMaxSpeed() != null && cam.getMaxSpeed() > 0) {
                                    // Speed limit rounded to the nearest multiple of 5
                                    int speedKey = ((cam.getMaxSpeed() + 2) / 5) * 5;
                                    // Integer division makes this round to the nearest 5. For
                                    // example, 43 gives (45 / 5) * 5 = 45, and 42 gives (44 / 5) *
                                    // 5 = 40.
                                    iconName = "icon_waze_radar_speed_" + speedKey;

                                    // Each rounded speed gets its own icon image, added to the
                                    // style once and reused by every radar with that key.
                                    if (activeStyle.getImage(iconName) == null) {
                                        activeStyle.addImage(iconName, MapLayerHelper.createRadarSpeedIcon(Integer.valueOf(speedKey)));
                                    }
                                }

                                f.addStringProperty("icon", iconName);
                                featuresRadars.add(f);
                                break;
                            }
                        }
                    }

                    if (sourceCams != null) {
                        sourceCams.setGeoJson(FeatureCollection.fromFeatures(featuresCams));
                    }
                    if (sourceRadars != null) {
                        sourceRadars.setGeoJson(FeatureCollection.fromFeatures(featuresRadars));
                    }
                    if (sourceSignals != null) {
                        sourceSignals.setGeoJson(FeatureCollection.fromFeatures(featuresSignals));
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // Visibility is applied on every call, even when the rebuild was skipped, so toggling the
        // three flags takes effect without a data change.
        MapLayerHelper.setSafetyLayersVisibility(mapLibre, signalsEnabled, radarsEnabled, camerasEnabled);

        // Cameras are shown only through the style layers. Any point markers left in cameraMarkers
        // are removed and the list emptied.
        ArrayList<Marker> tempMarkers = this.cameraMarkers;
        for (Marker m : tempMarkers) {
            mapLibre.removeMarker(m);
        }
        tempMarkers.clear();
    }

    public final void showParkingInfoSheet(ParkingLocation location) {
        ParkingLocation currentParking;
        // A null argument means the saved parking spot is used. If none is saved, no sheet is
        // shown.
        if (location == null) {
            currentParking = ParkingManager.INSTANCE.getCurrentParking(this);
            if (currentParking == null) return;
        } else {
            currentParking = location;
        }

        BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_parking_info, null);
        sheetDialog.setContentView(sheetView);

        TextView tvAddress = sheetView.findViewById(R.id.tvParkingSheetAddress);
        TextView tvTime = sheetView.findViewById(R.id.tvParkingSheetTime);
        TextView tvDistance = sheetView.findViewById(R.id.tvParkingDistanceText);

        View btnWalkingRoute = sheetView.findViewById(R.id.btnParkingWalkRoute);
        View btnOpenMaps = sheetView.findViewById(R.id.btnParkingOpenGoogleMaps);
        View btnDeleteParking = sheetView.findViewById(R.id.btnParkingDelete);
        View btnClose = sheetView.findViewById(R.id.btnParkingSheetClose);

        View layoutNote = sheetView.findViewById(R.id.layoutParkingSheetNote);
        View btnEditNote = sheetView.findViewById(R.id.btnParkingSheetEditNote);
        View btnAddNote = sheetView.findViewById(R.id.btnParkingSheetAddNote);

        String address = currentParking.getAddress();
        // A null address shows a generic label instead.
        tvAddress.setText(address != null ? address : "Ubicación registrada");

        String formattedTime = ParkingLocation.formatElapsedTime(currentParking);

        // Falls back to the last known point. If both are null, only the elapsed time is shown.
        GeoPoint currentPoint = this.getCurrentPoint();
        if (currentPoint == null) {
            currentPoint = this.lastKnownPoint;
        }

        if (currentPoint != null) {
            float[] results = new float[1];
            Location.distanceBetween(
                    currentPoint.getLatitude(), currentPoint.getLongitude(),
                    currentParking.latitude, currentParking.longitude, results
            );
            // The distance is truncated to whole metres. Under 1000 m it is shown in metres;
            // otherwise in kilometres with one decimal, so 1534 m gives "1.5" in the default
            // locale's format.
            int distanceMeters = (int) results[0];
            String distanceStr = distanceMeters < 1000 ?
                    distanceMeters + " metros" :
                    String.format(Locale.getDefault(), "%.1f", distanceMeters / 1000.0f) + " km";
            tvTime.setText("A " + distanceStr + " • " + formattedTime);
        } else {
            tvTime.setText(formattedTime);
        }

        String notes = currentParking.getNotes();
        // A note made only of whitespace counts as no note, so the add button is shown instead.
        if (notes != null && !StringUtils.isBlank(notes)) {
            layoutNote.setVisibility(View.VISIBLE);
            btnAddNote.setVisibility(View.GONE);
            TextView tvSheetNote = sheetView.findViewById(R.id.tvParkingSheetNote);
            tvSheetNote.setText(currentParking.getNotes());
        } else {
            layoutNote.setVisibility(View.GONE);
            btnAddNote.setVisibility(View.VISIBLE);
        }

        if (btnEditNote != null) {
            btnEditNote.setOnClickListener(new ParkingSheetClickListener(sheetDialog, this, currentParking, 0));
        }

        layoutNote.setOnClickListener(new ParkingSheetClickListener(sheetDialog, this, currentParking, 1));
        btnAddNote.setOnClickListener(new ParkingSheetClickListener(sheetDialog, this, currentParking, 2));
        btnClose.setOnClickListener(new DialogDismissListener(sheetDialog, 2));

        btnWalkingRoute.setOnClickListener(new ParkingSheetClickListener(sheetDialog, this, currentParking, 3));
        btnOpenMaps.setOnClickListener(new ParkingSheetClickListener(sheetDialog, currentParking, this));

        // The sheet is passed in so the delete action can close it.
        btnDeleteParking.setOnClickListener(new ActionClickListener3(7, sheetDialog, this));

        sheetDialog.show();
    }

    public final void enterMapSelectionMode() {
        // Route state is reset before clearRouteDisplay runs, so nothing from the previous route
        // is redrawn.
        this.routePreviewActive = false;
        this.activeRoute3 = null;
        this.destinationPoint = null;
        this.destinationName = "";
        this.routes = CollectionsKt.emptyList();
        this.clearRouteDisplay();

        ActivityNativeMapBinding bn = this.binding;
        bn.ivNavInstructionIcon.setVisibility(View.VISIBLE);
        this.binding.tvNavArrow.setVisibility(View.GONE);
        this.binding.tvNavArrow.setText("");
        this.binding.tvNavInstruction.setText("Seleccionar en el mapa");
        this.binding.tvNavSubtext.setText("Toca cualquier punto para trazar la ruta");
        this.binding.tvNavSubtext.setVisibility(View.VISIBLE);

        this.binding.layoutNavActions.setVisibility(View.GONE);
        this.binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
        this.binding.layoutPlaceCommercialDetails.setVisibility(View.GONE);
        this.binding.tvRouteMetrics.setVisibility(View.GONE);

        this.binding.btnCopyAddress.setVisibility(View.GONE);
        this.binding.layoutVehiclePillSwitch.setVisibility(View.GONE);
        this.binding.tvRouteBadge.setVisibility(View.GONE);
        this.binding.btnPipMode.setVisibility(View.GONE);

        this.binding.cardSpeedLimit.setVisibility(View.GONE);
        this.binding.cardSpeedCameraAlert.setVisibility(View.GONE);
        this.binding.cardRecalculatingAlert.setVisibility(View.GONE);

        this.binding.cardNavControl.setVisibility(View.VISIBLE);
        this.binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);

        this.binding.layoutParkingArrivalContent.setVisibility(View.GONE);

        if (this.openSearchOnReset) {
            this.binding.cardSearchBar.setVisibility(View.VISIBLE);
            this.binding.etSearchDestination.setVisibility(View.VISIBLE);
            this.binding.etSearchDestination.requestFocus();
            // The task runs 250 ms after focus is requested, not immediately.
            this.binding.etSearchDestination.postDelayed(new MapUiTask(this, 24), 250);
        }
    }

    public final void updateRouteOverlays() {
        MapLibreMap mapLibre = this.mapLibreMap;
        if (mapLibre == null) return;

        // Only the night bits of uiMode are compared, so other UI mode flags do not affect the
        // colours.
        int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean isDarkMode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;

        if (!this.routes.isEmpty()) {
            SharedPreferences routeSettingsPrefs = this.getSharedPreferences("biker_nav_route_settings", Context.MODE_PRIVATE);
            boolean showTrafficLayer = routeSettingsPrefs.getBoolean("nav_show_traffic_layer", true);

            List incomingRoutes = this.routes;
            int incomingSelected = this.selectedRouteIndex;
            boolean incomingIsNav = this.walkingMode;

            Style activeStyle = mapLibre.getStyle();

            if (activeStyle != null) {
                if (incomingRoutes.isEmpty()) {
                    MapLayerHelper.clearRoute(mapLibre);
                } else {
                    // Out-of-range indexes are clamped. For example, 7 with 3 routes gives 2, and
                    // -1 gives 0.
                    int safeSelectedIndex = MathUtils.clamp(incomingSelected, 0, incomingRoutes.size() - 1);

                    // Alternative routes other than the selected one
                    for (int i = 0; i < 5; i++) {
                        String sourceId = StringUtils2.withIndex(i, "biker-alt-source-");
                        String layerId = StringUtils2.withIndex(i, "biker-alt-layer-");

                        if (i < incomingRoutes.size() && i != safeSelectedIndex) {
                            Route routeToDraw = (Route) incomingRoutes.get(i);
                            List<GeoPoint> simplifiedCoords = MapLayerHelper.simplifyRoute(routeToDraw.points);

                            // A LineString needs at least two points, so a route that simplifies
                            // to fewer has its slot emptied instead of drawn.
                            if (simplifiedCoords.size() < 2) {
                                GeoJsonSource geoSource = (GeoJsonSource) activeStyle.getSourceAs(sourceId);
                                if (geoSource != null) {
                                    geoSource.setGeoJson(FeatureCollection.fromFeatures(CollectionsKt.emptyList()));
                                }
                            } else {
                                ArrayList<Point> lngLatPoints = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(simplifiedCoords, 10));
                                for (GeoPoint pt : simplifiedCoords) {
                                    lngLatPoints.add(Point.fromLngLat(pt.getLongitude(), pt.getLatitude()));
                                }

                                FeatureCollection trafficCollection = FeatureCollection.fromFeature(
                                        Feature.fromGeometry(LineString.fromLngLats(lngLatPoints))
                                );

                                GeoJsonSource geoSource = (GeoJsonSource) activeStyle.getSourceAs(sourceId);
                                // The source and layer are created only the first time a slot is
                                // used. After that only the GeoJSON is replaced, so the colour
                                // chosen here stays fixed even if the day/night mode changes
                                // later.
                                if (geoSource == null) {
                                    geoSource = new GeoJsonSource(sourceId, trafficCollection, MapLayerHelper.trafficGeoJsonOptions());
                                    activeStyle.addSource(geoSource);

                                    LineLayer trafficLayer = new LineLayer(layerId, sourceId);
                                    String altAlternativeColor = isDarkMode ? "#64748B" : "#94A3B8";

                                    trafficLayer.setProperties(
                                            PropertyFactory.lineColor(Color.parseColor(altAlternativeColor)),
                                            PropertyFactory.lineWidth(5f),
                                            PropertyFactory.lineCap("round"),
                                            PropertyFactory.lineJoin("round"),
                                            PropertyFactory.lineMiterLimit(2.0f)
                                    );

                                    Layer targetRoad = MapLayerHelper.findRoadNameLayer(activeStyle);
                                    Layer locationIndicator = null;
                                    for (Layer layer : activeStyle.getLayers()) {
                                        String id = layer.getId();
                                        if (StringUtils.contains(id, "location", true)) {
                                            locationIndicator = layer;
                                            break;
                                        }
                                    }

                                    String beforeLayerId = (targetRoad != null) ? targetRoad.getId() : null;
                                    if (beforeLayerId == null) {
                                        beforeLayerId = (locationIndicator != null) ? locationIndicator.getId() : null;
                                    }

                                    // Alternatives sit under the main route's casing when it
                                    // exists. Otherwise they go below the road-name layer, then
                                    // below the first layer whose id contains "location", and only
                                    // as a last resort on top.
                                    if (activeStyle.getLayer("biker-route-casing-layer") != null) {
                                        activeStyle.addLayerBelow(trafficLayer, "biker-route-casing-layer");
                                    } else if (beforeLayerId != null) {
                                        activeStyle.addLayerBelow(trafficLayer, beforeLayerId);
                                    } else {
                                        activeStyle.addLayer(trafficLayer);
                                    }
                                } else {
                                    geoSource.setGeoJson(trafficCollection);
                                }
                            }
                        } else {
                            GeoJsonSource geoSource = (GeoJsonSource) activeStyle.getSourceAs(sourceId);
                            if (geoSource != null) {
                                geoSource.setGeoJson(FeatureCollection.fromFeatures(CollectionsKt.emptyList()));
                            }
                        }
                    }

                    Route activeRoute = (Route) incomingRoutes.get(safeSelectedIndex);
                    MapLayerHelper.drawRoute(mapLibre, activeRoute.points, isDarkMode, incomingIsNav);

                    // The traffic overlay is shown only when not walking and the preference allows
                    // it. The preference defaults to on when never set.
                    if (!incomingIsNav && showTrafficLayer) {
                        MapLayerHelper.updateTrafficOverlay(mapLibre, activeRoute, isDarkMode);
                    } else {
                        MapLayerHelper.clearTrafficOverlay(mapLibre);
                    }
                }
            }

            List calculatedRoutePoints = ((Route) this.routes.get(MathUtils.clamp(this.selectedRouteIndex, 0, this.routes.size() - 1))).points;
            // Endpoint markers are placed only for a route with points and never while recording.
            // Each marker is removed before it is re-added, so repeated calls do not stack
            // markers.
            if (!calculatedRoutePoints.isEmpty() && !this.routeRecordingMode) {
                // A plain route gets a single pin at the destination. A completed trip or custom
                // route gets separate origin and destination markers.
                if (this.completedTrip == null && this.customRoute == null) {
                    MapLayerHelper.clearCabifySources(mapLibre);
                    if (this.originMarker != null) {
                        mapLibre.removeMarker(this.originMarker);
                        this.originMarker = null;
                    }

                    GeoPoint originPt = this.destinationPoint;
                    // Falls back to the route's last point when no destination was set.
                    if (originPt == null) originPt = (GeoPoint) CollectionUtils.last(calculatedRoutePoints);

                    if (this.destinationMarker != null) {
                        mapLibre.removeMarker(this.destinationMarker);
                        this.destinationMarker = null;
                    }

                    // In walking mode the destination pin is replaced by the parking marker.
                    if (this.walkingMode) {
                        MapLayerHelper.clearDestinationSource(mapLibre);
                        this.updateParkingMarker();
                    } else {
                        LatLng latLngOrigin = new LatLng(originPt.getLatitude(), originPt.getLongitude());
                        String destLabel = this.destinationName;
                        if (destLabel.length() == 0) destLabel = "Destino";
                        this.destinationMarker = MapLayerHelper.addPinMarker(mapLibre, this, latLngOrigin, destLabel);
                    }
                } else {
                    MapLayerHelper.clearDestinationSource(mapLibre);
                    MapLayerHelper.clearParkingSource(mapLibre);

                    if (this.parkingMarker != null) {
                        mapLibre.removeMarker(this.parkingMarker);
                        this.parkingMarker = null;
                    }
                    if (this.originMarker != null) {
                        mapLibre.removeMarker(this.originMarker);
                        this.originMarker = null;
                    }
                    if (this.destinationMarker != null) {
                        mapLibre.removeMarker(this.destinationMarker);
                        this.destinationMarker = null;
                    }

                    GeoPoint originPt = this.originPoint;
                    // Missing endpoints fall back to the first and last route points.
                    if (originPt == null) originPt = (GeoPoint) CollectionUtils.first(calculatedRoutePoints);

                    GeoPoint destPt = this.destinationPoint;
                    if (destPt == null) destPt = (GeoPoint) CollectionUtils.last(calculatedRoutePoints);

                    LatLng latLngStart = new LatLng(originPt.getLatitude(), originPt.getLongitude());
                    String startLabel = this.originName;
                    if (startLabel.length() == 0) startLabel = "Origen";
                    this.originMarker = MapLayerHelper.addOriginMarker(mapLibre, this, latLngStart, startLabel);

                    LatLng latLngEnd = new LatLng(destPt.getLatitude(), destPt.getLongitude());
                    String endLabel = this.destinationName;
                    if (endLabel.length() == 0) endLabel = "Destino";
                    this.destinationMarker = MapLayerHelper.addDestinationMarker(mapLibre, this, latLngEnd, endLabel);
                }
            }
        }

        if (!this.waypointStops.isEmpty()) {
            MapLayerHelper.updateWaypointStops(mapLibre, this, this.waypointStops);
        } else {
            MapLayerHelper.clearWaypointStops(mapLibre);
        }

        // Walking takes priority over recording state, and recording over navigation. An empty
        // label means no badge.
        String routeStatusLabel = "";
        if (this.walkingMode) {
            routeStatusLabel = "A pie";
        } else {
            boolean currentIsRecording = this.routeRecordingMode;
            RecordingState currentRecordingState = this.recordingState;
            if (currentIsRecording && currentRecordingState == RecordingState.RECORDING) {
                routeStatusLabel = "● Grabando";
            } else if (currentIsRecording && currentRecordingState == RecordingState.PAUSED) {
                routeStatusLabel = "❚❚ En pausa";
            } else if (currentIsRecording) {
                routeStatusLabel = "Listo";
            } else if (this.isNavigating) {
                routeStatusLabel = "Navegando";
            }
        }

        // The badge stays hidden while the user is typing a search
        boolean hideBadge = routeStatusLabel.length() == 0;
        if (!hideBadge) {
            ActivityNativeMapBinding bind = this.binding;
            if (bind.etSearchDestination.hasFocus()) {
                Editable searchEdit = this.binding.etSearchDestination.getText();
                if (StringUtils.trim(searchEdit.toString()).toString().length() > 0) {
                    hideBadge = true;
                }
            }
        }

        if (hideBadge) {
            this.binding.tvRouteBadge.setVisibility(View.GONE);
        } else {
            this.binding.tvRouteBadge.setVisibility(View.GONE);
            this.binding.tvRouteBadge.setText(routeStatusLabel);
            this.binding.tvRouteBadge.setBackgroundResource(
                    this.routeRecordingMode ? R.drawable.badge_route_alternative : R.drawable.badge_route_ready
            );
        }
        // Runs on every call, including when no routes exist.
        this.updateSearchButton();
    }

    public final void showPoiFeedback(int iconRes, String message, Integer tintColor, long durationMillis) {
        // Both pending feedback jobs are cancelled first, so an older timer cannot act on the card
        // shown here. The weather card is hidden so that only one feedback card is visible at a
        // time.
        Job feedback = feedbackJob;
        if (feedback != null) {
            feedback.cancel(null);
        }
        Job weatherFeedback = weatherFeedbackJob;
        if (weatherFeedback != null) {
            weatherFeedback.cancel(null);
        }
        binding.cardWeatherFeedback.setVisibility(View.GONE);
        boolean isDark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        binding.cardPoiFeedback.setCardBackgroundColor(Color.parseColor(isDark ? "#161E2C" : "#FFFFFF"));
        binding.cardPoiFeedback.setStrokeColor(Color.parseColor(isDark ? "#334155" : "#CBD5E1"));
        binding.tvPoiFeedbackText.setTextColor(Color.parseColor(isDark ? "#F8FAFC" : "#0F172A"));
        binding.ivPoiFeedbackIcon.setImageResource(iconRes);
        // A null tint clears any tint left on the icon by an earlier call.
        if (tintColor != null) {
            binding.ivPoiFeedbackIcon.setImageTintList(ColorStateList.valueOf(tintColor));
        } else {
            binding.ivPoiFeedbackIcon.setImageTintList(null);
        }
        binding.tvPoiFeedbackText.setText(message);
        scheduleLayoutUpdate(false);
        // Alpha is set back to fully opaque before the card is shown, whatever value it had
        // before.
        binding.cardPoiFeedback.setAlpha(1f);
        binding.cardPoiFeedback.setVisibility(View.VISIBLE);
        // The new job receives durationMillis and is kept so the next call can cancel it.
        feedbackJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null,
                (scope, continuation) -> new NativeMapCoroutine2(this, durationMillis).run((Continuation) continuation), 3);
    }

    /**
     * Draws route with its markers; the name the callers use for renderRoute.
     */
    public final void drawRoute(Route route) {
        renderRoute(route);
    }

    /**
     * Removes the drawn route, its alternatives and its origin and destination markers from the
     * map, for a fresh pick on the map.
     */
    public final void clearRouteDisplay() {
        MapLibreMap map = this.mapLibreMap;
        if (map == null) {
            return;
        }
        MapLayerHelper.clearAllRoutes(map);
        if (this.originMarker != null) {
            map.removeMarker(this.originMarker);
            this.originMarker = null;
        }
        if (this.destinationMarker != null) {
            map.removeMarker(this.destinationMarker);
            this.destinationMarker = null;
        }
    }

    public final void renderRoute(Route route) {
        MapLibreMap map = this.mapLibreMap;
        if (map == null) {
            return;
        }
        boolean isDark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        MapLayerHelper.clearRoute(map);
        // Saved route layers stay on the map while a completed trip or custom route is shown. They
        // are cleared only for an ordinary route.
        if (this.completedTrip == null && customRoute == null) {
            MapLayerHelper.clearCabifySources(map);
        }
        List points = route.points;
        MapLayerHelper.drawRoute(map, points, isDark, isWalkingMode);
        // The traffic preference defaults to shown when it has never been set. Walking mode never
        // draws traffic, whatever the setting.
        boolean showTraffic = getSharedPreferences("biker_nav_route_settings", 0)
                .getBoolean("nav_show_traffic_layer", true);
        if (!isWalkingMode && showTraffic) {
            MapLayerHelper.updateTrafficOverlay(map, route, isDark);
        } else {
            MapLayerHelper.clearTrafficOverlay(map);
        }
        // Markers are rebuilt only for a route with points, and never while recording, because
        // recording mode clears both endpoint markers.
        if (!points.isEmpty() && !this.isRecording) {
            Marker origin = this.originMarker;
            if (origin != null) {
                map.removeMarker(origin);
                this.originMarker = null;
            }
            GeoPoint destination = destinationPoint;
            // Without an explicit destination, the route's last point is used as the destination.
            if (destination == null) {
                destination = (GeoPoint) CollectionUtils.last(points);
            }
            Marker currentDestination = destinationMarker;
            if (currentDestination != null) {
                map.removeMarker(currentDestination);
                destinationMarker = null;
            }
            if (isWalkingMode) {
                MapLayerHelper.clearDestinationSource(map);
                updateParkingMarker();
            } else {
                CompletedTrip trip = this.completedTrip;
                String fallbackTitle = "Destino";
                // An ordinary route gets a single destination marker. Completed trips and custom
                // routes get origin and route-end markers instead, after the destination, origin
                // and selection layers are cleared.
                if (trip == null && customRoute == null) {
                    LatLng destinationLatLng = new LatLng(destination.getLatitude(), destination.getLongitude());
                    String name = this.destinationName;
                    destinationMarker = MapLayerHelper.addDestinationMarker(map, this, destinationLatLng,
                            name.length() != 0 ? name : fallbackTitle);
                } else {
                    MapLayerHelper.clearDestinationSource(map);
                    MapLayerHelper.clearCabifySources(map);
                    Marker selection = this.selectionMarker;
                    if (selection != null) {
                        map.removeMarker(selection);
                        this.selectionMarker = null;
                    }
                    GeoPoint origin1 = originPoint;
                    // Without an explicit origin, the route's first point is used as the origin.
                    if (origin1 == null) {
                        origin1 = (GeoPoint) CollectionUtils.first(points);
                    }
                    // The origin marker is left off while navigating. The end marker is always
                    // drawn.
                    if (!isNavigating) {
                        LatLng originLatLng = new LatLng(origin1.getLatitude(), origin1.getLongitude());
                        String origName = this.originName;
                        this.originMarker = MapLayerHelper.addOriginMarker(map, this, originLatLng,
                                origName.length() == 0 ? "Origen" : origName);
                    }
                    LatLng destinationLatLng = new LatLng(destination.getLatitude(), destination.getLongitude());
                    String name = this.destinationName;
                    destinationMarker = MapLayerHelper.addDestinationMarker(map, this, destinationLatLng,
                            name.length() != 0 ? name : fallbackTitle);
                }
            }
            if (!points.isEmpty()) {
                // Fit the camera again only when the route's endpoints change
                int firstHash = ((GeoPoint) CollectionUtils.first(points)).hashCode() * 31;
                int boundsHash = ((GeoPoint) CollectionUtils.last(points)).hashCode() + firstHash;
                // lastRouteBoundsHash starts at 0, so the first non-empty route refits unless its
                // value happens to be 0.
                if (boundsHash != lastRouteBoundsHash) {
                    lastRouteBoundsHash = boundsHash;
                    CoroutineScope scope = ActivityGuard.lifecycleScopeOf(this);
                    CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                    // Bounds for the whole point list are worked out off the main thread on
                    // IoDispatcher.
                    CoroutineLauncher.launch(scope, IoDispatcher.instance, null,
                            (scope1, continuation) -> new RouteBoundsCoroutine(points, this).run((Continuation) continuation), 2);
                }
            }
        }
        ArrayList waypoints = routeWaypoints;
        if (!waypoints.isEmpty()) {
            MapLayerHelper.updateWaypointStops(map, this, waypoints);
        } else {
            MapLayerHelper.clearWaypointStops(map);
        }
        String badgeText;
        if (isWalkingMode) {
            badgeText = "A pie";
        } else {
            boolean recording = this.isRecording;
            if (recording && recordingState == RecordingState.RECORDING) {
                badgeText = "\u25cf Grabando";
            } else if (recording && recordingState == RecordingState.PAUSED) {
                badgeText = "\u275a\u275a En pausa";
            } else if (recording) {
                badgeText = "Listo";
            } else if (isNavigating) {
                badgeText = "Navegando";
            } else {
                badgeText = "";
            }
        }
        // The badge text and background are refreshed only when there is a badge and the search
        // field is not focused with typed text. Otherwise they keep their earlier values. Both
        // paths end by updating the chips.
        if (badgeText.length() != 0
                && !(binding.etSearchDestination.hasFocus()
                        && StringUtils.trim(binding.etSearchDestination.getText().toString()).toString().length() > 0)) {
            binding.tvRouteBadge.setVisibility(View.GONE);
            binding.tvRouteBadge.setText(badgeText);
            binding.tvRouteBadge.setBackgroundResource(this.isRecording ? R.drawable.badge_route_alternative
                    : R.drawable.badge_route_ready);
            updateChipVisibility();
            return;
        }
        binding.tvRouteBadge.setVisibility(View.GONE);
        updateChipVisibility();
    }

    public final void enterPipMode() {
        // Picture-in-picture is skipped while the arrival overlay is visible or an arrival state
        // exists.
        if (binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE && arrivalState == null) {
            try {
                if (!isInPictureInPictureMode()) {
                    // A 4:5 aspect ratio gives a portrait window.
                    enterPictureInPictureMode(new PictureInPictureParams.Builder()
                            .setAspectRatio(new Rational(4, 5))
                            .build());
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void showSearchThisAreaButton() {
        // The button applies only when area search is enabled and a category is selected, outside
        // navigation and outside completed-trip view.
        boolean shouldShow = canSearchArea && selectedCategory != null && !isNavigating && completedTrip == null;
        // The entry animation runs only on the change from hidden to visible, so repeated calls do
        // not restart it.
        if (shouldShow && binding.btnSearchThisArea.getVisibility() != View.VISIBLE) {
            final View v = binding.btnSearchThisArea;
            v.setAlpha(0f);
            v.setScaleX(0.85f);
            v.setScaleY(0.85f);
            v.setVisibility(View.VISIBLE);
            v.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(220)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    public final void enterRecordingMode() {
        // Without the record_route feature, a locked-feature screen opens and this activity
        // finishes, so nothing below runs.
        if (!BikerHelpersKt.hasFeature(this, "record_route")) {
            android.content.Intent intent = new android.content.Intent(this, FeatureLockedActivity.class);
            intent.putExtra("extra_feature_title", "Grabador de rutas");
            intent.putExtra("extra_feature_desc",
                    "Esta función no está disponible, por favor, contacte con soporte.");
            intent.putExtra("extra_required_permission", "perm_record_route");
            startActivity(intent);
            finish();
            return;
        }

        // Navigation running in the BLE service is stopped too, even when the local flag is
        // already false.
        if (isNavigating || (BikerBleService.instance != null && BikerBleService.instance.isNativeNavigating)) {
            isNavigating = false;
            if (BikerBleService.instance != null) {
                com.fensalin.app.service.BikerBleService.instance.stopNativeNavigation();
            }
        }

        // Recording begins in IDLE with no points and a zero sample count. Recording itself starts
        // from the start button shown below.
        isRecording = true;
        recordingState = RecordingState.IDLE;
        recordedPoints.clear();
        recordingSampleCount = 0;

        binding.cardRouteEndpoints.setVisibility(View.GONE);
        binding.cardSearchBar.setVisibility(View.VISIBLE);

        binding.layoutNavInstructionHeader.setVisibility(View.VISIBLE);

        alternativesShown = false;
        cancelRouteNotification();

        MapLibreMap map = mapLibreMap;
        if (map != null) {
            MapLayerHelper.clearAllRoutes(map);
            Marker destination = destinationMarker;
            if (destination != null) {
                map.removeMarker(destination);
                destinationMarker = null;
            }
            Marker origin = originMarker;
            if (origin != null) {
                map.removeMarker(origin);
                originMarker = null;
            }
        }

        updateHeaderState();

        binding.tvRouteBadge.setVisibility(View.GONE);
        binding.tvRouteBadge.setText("Listo");
        binding.tvRouteBadge.setBackgroundResource(R.drawable.badge_route_ready);
        binding.tvRouteBadge.setTextColor(Color.parseColor("#10B981"));

        binding.cardNavControl.setVisibility(View.GONE);
        binding.cardRecordingHud.setVisibility(View.VISIBLE);
        binding.fabVoiceToggle.setVisibility(View.GONE);
        binding.spaceFabControls.setVisibility(View.GONE);

        scheduleLayoutUpdate(true);

        // The language match is case-insensitive. Any other language gets the Spanish title.
        boolean isEn = StringSearch.matchesText(AnimUtils.getLanguage(this), "en", true);
        binding.tvRecordingStatusTitle.setText(isEn ? "Record new route" : "Grabar nueva ruta");
        binding.tvRecordingSubtext.setText(getString(R.string.map_recording_start_prompt));
        binding.tvRecordingStats.setText("0.0 km • 00:00");
        binding.btnStartRecord.setVisibility(View.VISIBLE);
        binding.layoutRecordingActiveActions.setVisibility(View.GONE);
        binding.dotRecordingStatus.setBackgroundResource(R.drawable.ic_status_dot_offline);
    }

    public final void resetNavigationUi() {
        // An active waypoint detour is cancelled before the navigation sheets are dismissed.
        if (waypointDetourActive) {
            cancelWaypointDetour(false);
        }

        try {
            // dismissAllowingStateLoss lets these sheets close even after the activity state has
            // been saved. Any failure while looking them up is ignored so the rest of the reset
            // still runs.
            Fragment existingMenu = getSupportFragmentManager().findFragmentByTag("NavMenuBottomSheet");
            DialogFragment m = (existingMenu instanceof DialogFragment) ? (DialogFragment) existingMenu : null;
            if (m != null)
                m.dismissAllowingStateLoss();

            Fragment maneuvers = getSupportFragmentManager().findFragmentByTag("ManeuversLandingSheet");
            DialogFragment mlb = (maneuvers instanceof DialogFragment) ? (DialogFragment) maneuvers : null;
            if (mlb != null)
                mlb.dismissAllowingStateLoss();

            Fragment searchSheet = getSupportFragmentManager().findFragmentByTag("SearchAlongRouteSheet");
            DialogFragment sheet = (searchSheet instanceof DialogFragment) ? (DialogFragment) searchSheet : null;
            if (sheet != null)
                sheet.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }

        binding.btnFavoritePlace.setVisibility(View.GONE);
        binding.btnStartNav.setVisibility(View.GONE);

        // Running animations are cancelled first so they cannot overwrite the reset position and
        // alpha.
        binding.cardSwipeThumb.animate().cancel();
        binding.tvSwipeConfirmLabel.animate().cancel();
        binding.cardSwipeThumb.setTranslationX(0f);
        binding.tvSwipeConfirmLabel.setAlpha(1f);
        binding.cardSwipeConfirmStop.setVisibility(View.VISIBLE);

        // Any earlier swipe job is cancelled so only one runs for the stop-swipe control.
        Job previous = swipeConfirmJob;
        if (previous != null)
            previous.cancel(null);
        swipeConfirmJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null,
                new NativeMapCoroutine(this, 5), 3);
    }

    public final void searchDestination() {
        // A query that is empty after trimming is ignored.
        String query = StringUtils.trim(binding.etSearchDestination.getText().toString()).toString();
        if (query.length() == 0)
            return;

        // While navigating, a new search needs confirmation in a dialog, because searching stops
        // the current trip. A blank destination name is shown as the current trip.
        if (isNavigating) {
            String currentDest = destinationName;
            String currentDestDisplay = StringUtils.isBlank(currentDest) ? "Viaje actual" : currentDest;
            DialogUtilsKt.showActiveTripConflictDialogDefaults(
                    this,
                    currentDestDisplay,
                    query,
                    false,
                    "Buscar y cambiar",
                    "Continuar viaje",
                    StringUtils2.concat(
                            "Tienes un viaje en curso hacia \"",
                            destinationName,
                            "\". Si buscas un nuevo destino, se detendrá la navegación actual."),
                    new Action(this, 13),
                    new ActionRouter(3, this, query),
                    8);
        } else {
            launchSearch(this, query, null, 30);
        }
    }

    public final void resetRecordSwipe() {
        binding.layoutRecordingActiveActions.setVisibility(View.GONE);
        // The same reset as the navigation stop-swipe, applied to the recording controls. Its job
        // is kept in countdownJob.
        binding.cardSwipeThumbRecord.animate().cancel();
        binding.tvSwipeConfirmRecordLabel.animate().cancel();
        binding.cardSwipeThumbRecord.setTranslationX(0f);
        binding.tvSwipeConfirmRecordLabel.setAlpha(1f);
        binding.cardSwipeConfirmStopRecord.setVisibility(View.VISIBLE);

        Job previous = countdownJob;
        if (previous != null)
            previous.cancel(null);
        countdownJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null,
                new NativeMapCoroutine(this, 4), 3);
    }

    public final void resetPoiSearch() {
        // Returns early when there is no category and no area search pending, so a repeated reset
        // changes nothing.
        if (!canSearchArea && selectedCategory == null) return;
        canSearchArea = false;
        selectedCategory = null;
        if (searchJob != null) searchJob.cancel(null);
        searchResults.clear();
        hideSearchThisArea(false);
        lastLatLng = null;
        cameraMovedByRider = false;

        styleChip(binding.chipMapGas, false);
        styleChip(binding.chipMapAtm, false);
        styleChip(binding.chipMapPharmacy, false);
        styleChip(binding.chipMapMarket, false);
        styleChip(binding.chipMapWorkshop, false);
        styleChip(binding.chipMapTire, false);
        styleChip(binding.chipMapCafe, false);
        styleChip(binding.chipMapParking, false);
        styleChip(binding.chipMapPark, false);

        if (mapLibreMap != null) {
            try {
                MapLayerHelper.poiHash = 0;
                Style style = mapLibreMap.getStyle();
                if (style != null) {
                    GeoJsonSource source = (GeoJsonSource) style.getSourceAs("biker-category-poi-source");
                    if (source != null) {
                        // The source is emptied rather than removed, so the layer stays in the
                        // style and can be filled again later.
                        source.setGeoJson(FeatureCollection.fromFeatures(CollectionsKt.emptyList()));
                    }
                }
            } catch (Exception e) {
                // Errors while clearing are ignored, so POI visibility and speed cameras are still
                // updated below.
                e.getMessage();
            }
            MapLayerHelper.setPoiVisibility(mapLibreMap, true);
            updateSpeedCameraLayers();
        }

        // Clear the search field if it still shows one of the category labels
        String query = StringUtils.trim(binding.etSearchDestination.getText().toString()).toString();
        // These must stay the same as the category labels put into the search field, or a category
        // label stays in the field after reset.
        List infoCategories = ArraysUtilsKt.listOf(new String[]{
                "Estaciones",
                "Cajeros",
                "Farmacias",
                "Supermercados",
                "Talleres moto",
                "Gomerías",
                "Cafés",
                "Estacionamiento",
                "Plazas"
        });
        for (Object category : infoCategories) {
            if (StringSearch.matchesQuery((String) category, query)) {
                setSearchText("");
                break;
            }
        }

        updateSearchButton();
        updateChipVisibility();
    }

    public final void showWeatherFeedback(String message) {
        if (weatherFeedbackJob != null) weatherFeedbackJob.cancel(null);
        // Only one feedback card is shown at a time: the POI feedback job is cancelled and its
        // card hidden.
        if (feedbackJob != null) feedbackJob.cancel(null);
        binding.cardPoiFeedback.setVisibility(View.GONE);

        binding.tvWeatherFeedbackText.setText(message);
        scheduleLayoutUpdate(false);
        // The card starts transparent and at 95% scale so the 220 ms animation fades and grows it
        // into place.
        binding.cardWeatherFeedback.setAlpha(0f);
        binding.cardWeatherFeedback.setScaleX(0.95f);
        binding.cardWeatherFeedback.setScaleY(0.95f);
        binding.cardWeatherFeedback.setVisibility(View.VISIBLE);
        binding.cardWeatherFeedback.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(220L)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // The job is kept so a later call can cancel it before showing a new message.
        weatherFeedbackJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null, new NativeMapCoroutine(this, 1), 3);
    }

    public final CustomRoute findMatchingRoute() {
        CustomRoute best;
        java.util.List routes = ActivityGuard.loadRoutes(this);
        if (routes.isEmpty()) return null;

        if (this.activeSavedRoute != null) {
            best = this.activeSavedRoute;
        } else {
            String query = this.routeId;
            // A routeId set on the activity takes precedence over the intent extra.
            if (query == null) {
                Intent intent = getIntent();
                query = intent != null ? intent.getStringExtra("EXTRA_RECORDED_ROUTE_ID") : null;
            }
            best = null;
            if (query != null && !StringUtils.isBlank(query)) {
                for (Object item : routes) {
                    CustomRoute route = (CustomRoute) item;
                    if (Intrinsics.areEqual(route.id, query) && route.type == PlaceType.RECORDED_TRAJECTORY) {
                        best = route;
                        break;
                    }
                }
            }
        }
        // Once a recorded route has been found, saved-destination matching is skipped even if this
        // branch returns null.
        if (best != null) {
            // Prefer the stored copy of the recording if it is still shown in quick access
            for (Object item : routes) {
                CustomRoute route = (CustomRoute) item;
                if (Intrinsics.areEqual(route.id, best.id) || (route.type == PlaceType.RECORDED_TRAJECTORY && StringSearch.matchesQuery(route.name, best.name))) {
                    // Only the first entry matching by id or name decides: its stored copy wins if
                    // shown in quick access, otherwise best if flagged, otherwise null.
                    return route.showInQuickAccess ? route : (best.showInQuickAccess ? best : null);
                }
            }
            // No entry matched, so the recorded route is returned only when it is itself flagged
            // for quick access.
            return best.showInQuickAccess ? best : null;
        }

        // Saved destinations are tried in order: by id, by track similarity, by destination
        // distance, then by name.
        java.util.List destinationRoutes = new java.util.ArrayList();
        for (Object route : routes) {
            if (((CustomRoute) route).type == PlaceType.SAVED_DESTINATION) {
                destinationRoutes.add(route);
            }
        }
        if (destinationRoutes.isEmpty()) return null;

        String targetId = null;
        if (this.routeId == null) {
            Intent fallbackIntent = getIntent();
            if (fallbackIntent != null) {
                targetId = fallbackIntent.getStringExtra("EXTRA_SAVED_ROUTE_ID");
            }
        } else {
            targetId = this.routeId;
        }

        if (targetId != null && !StringUtils.isBlank(targetId)) {
            for (Object item : destinationRoutes) {
                CustomRoute candidate = (CustomRoute) item;
                if (Intrinsics.areEqual(candidate.id, targetId)) return candidate;
            }
        }

        Route selectedRoute = this.activeRoute;
        if (selectedRoute != null && !selectedRoute.points.isEmpty()) {
            for (Object item : destinationRoutes) {
                CustomRoute candidate = (CustomRoute) item;
                if (!candidate.waypoints.isEmpty()) {
                    java.util.List waypointSet = candidate.waypoints;
                    java.util.List actualPoints = selectedRoute.points;
                    double distance = Double.MAX_VALUE;
                    // Track matching: the route is sampled at a stride of size/10 (at least 1), so
                    // 95 points give stride 9 and samples 0, 9, ..., 90 (11 points), and 4 points
                    // give stride 1 (all 4).
                    if (!actualPoints.isEmpty() && !waypointSet.isEmpty()) {
                        // Average distance of up to 10 sampled track points to the saved route
                        int sampleSize = actualPoints.size() < 10 ? actualPoints.size() : 10;
                        int step = actualPoints.size() / sampleSize;
                        if (step < 1) step = 1;

                        double total = 0.0;
                        int count = 0;
                        IntProgression range = MathUtils.step(MathUtils.until(0, actualPoints.size()), step);
                        int first = range.getFirst();
                        int last = range.getLast();
                        int stepValue = range.getStep();

                        // Loop over the stepped range from first to last inclusive; an empty range
                        // skips the loop and count stays 0.
                        if (stepValue > 0 && first <= last || stepValue < 0 && last <= first) {
                            while (true) {
                                total += minDistanceToRoute((GeoPoint) actualPoints.get(first), waypointSet);
                                count++;
                                if (first == last) break;
                                first += stepValue;
                            }
                        }
                        if (count > 0) distance = total / count;
                    }
                    // If no points were sampled, distance stays at Double.MAX_VALUE and never
                    // passes this 80 m test.
                    if (distance < 80.0) return candidate;
                }
            }
        }

        GeoPoint destination = this.destinationPoint;
        if (destination == null) {
            Route focusedRoute = this.activeRoute;
            // Without an explicit destination, the first point of the active route is used as the
            // reference.
            destination = focusedRoute != null && focusedRoute.points != null ? (GeoPoint) CollectionUtils.first(focusedRoute.points) : null;
        }
        if (destination != null) {
            for (Object item : destinationRoutes) {
                CustomRoute candidate = (CustomRoute) item;
                // Candidates whose stored latitude or longitude is exactly 0.0 are treated as
                // having no destination and are skipped.
                if (candidate.destLat != 0.0 && candidate.destLon != 0.0) {
                    float[] distanceResult = new float[1];
                    Location.distanceBetween(destination.getLatitude(), destination.getLongitude(), candidate.destLat, candidate.destLon, distanceResult);
                    // distanceBetween writes the distance in meters to distanceResult[0], so this
                    // accepts destinations within 150 m.
                    if (distanceResult[0] < 150.0f) return candidate;
                }
            }
        }

        String nameQuery = StringUtils.trim(destinationName).toString();
        if (!StringUtils.isBlank(nameQuery)) {
            for (Object item : destinationRoutes) {
                CustomRoute candidate = (CustomRoute) item;
                String routeName = candidate.name;
                String routeDestinationName = candidate.destinationName;
                if (StringSearch.matchesQuery(routeName, nameQuery)) return candidate;
                // Falls back to a case-insensitive exact match on the stored destination name when
                // the route name does not match.
                if (!StringUtils.isBlank(routeDestinationName) && routeDestinationName.equalsIgnoreCase(nameQuery)) return candidate;
            }
        }

        return null;
    }

    public final void startLocationUpdates() {
        try {
            LocationEngine engine = this.locationHelper;
            // The engine is created once and reused by later calls.
            if (engine == null) {
                engine = new LocationEngine(this);
                this.locationHelper = engine;
            }
            engine.startLocationUpdates(true, 1000L, 500L, 0.0f, new NativeMapLambda(this, 9));
            // A one-off location request is made in addition to continuous updates.
            engine.requestSingleLocation(new NativeMapLambda(this, 10));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void centerOnParking() {
        ParkingLocation parking = ParkingManager.INSTANCE.getCurrentParking(this);
        // Does nothing when no parking is saved or the map is not ready yet.
        if (parking == null || mapLibreMap == null) return;

        // The marker is refreshed before the camera moves so the target point already shows it.
        updateParkingMarker();
        LatLng latLng = new LatLng(parking.latitude, parking.longitude);
        CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(16.5).build();
        mapLibreMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 600);
        showParkingInfoSheet(parking);
    }

    public final void startRouteNavigation() {
        if (hasActiveRoute) return;
        // The flag is set before any route display so that a second call made while this one is
        // still running returns at the guard above. It is cleared again right away when there is
        // no route, so a later call can still start.
        hasActiveRoute = true; // ← marcar ANTES de cualquier display de ruta
        if (activeRoute3 == null) { hasActiveRoute = false; return; }

        try {
            resetSwipe();
            resetRecalcSwipe(); // Resetear posición de botones de recálculo pendientes
            isNavigating = true;
            autoCenter = true; // Asegurar que comienza con auto-centrado activo
            activeRoute2 = null; // Ya no hay ruta previa

            // ── Limpiar estado de simulación POR COMPLETO ──────────────────
            if (mapLibreMap != null) {
                MapLayerHelper.clearCabifySources(mapLibreMap);
                MapLayerHelper.updateAltRouteSources(mapLibreMap);
                if (originMarker != null && mapLibreMap != null) {
                    mapLibreMap.removeMarker(originMarker);
                    originMarker = null;
                }
                if (destinationMarker != null && mapLibreMap != null) {
                    mapLibreMap.removeMarker(destinationMarker);
                    destinationMarker = null;
                }

                // The navigation style is applied only while the camera is following and not in
                // walking mode.
                if (cameraFollowing && !walkingToBike) {
                    MapLayerHelper.set3dBuildings(mapLibreMap, true, isDarkMode());
                }

                MapLayerHelper.setPoiVisibility(mapLibreMap, false);
            }

            // UI Navegación Activa
            binding.btnStartNav.setText("Detener ruta");
            binding.btnStartNav.setIcon(null);
            binding.btnFavoritePlace.setVisibility(View.GONE);
            binding.btnCopyAddress.setVisibility(View.GONE);


            // Ocultar selector de vehículo en nav activa
            binding.layoutVehiclePillSwitch.setVisibility(View.GONE);
            // Compartir ubicación en vivo solo fuera del modo a pie
            if (!walkingToBike) {
                binding.btnShareLive.setVisibility(View.VISIBLE);

                // When activeRoute3 is null, the route shared live falls back to the one held by
                // the service singleton.
                Route routeForLive = activeRoute3;
                if (routeForLive == null) {
                    BikerBleService service = BikerBleService.instance;
                    routeForLive = service != null ? service.currentRoute : null;
                }

                // Without a set destination, the shared destination becomes the route's last
                // point. Sharing is skipped when neither exists.
                GeoPoint finalDest = destinationPoint;
                if (finalDest == null && routeForLive != null && routeForLive.points != null) {
                    finalDest = (GeoPoint) CollectionUtils.lastOrNull(routeForLive.points);
                }

                if (finalDest != null) {
                    ArrayList<Pair> routePoints = null;
                    if (routeForLive != null && routeForLive.points != null) {
                        routePoints = new ArrayList<>();
                        for (GeoPoint gp : (Iterable<GeoPoint>) routeForLive.points) {
                            routePoints.add(new Pair(Double.valueOf(gp.getLatitude()), Double.valueOf(gp.getLongitude())));
                        }
                    }

                    // Obtener posición actual para calcular el progreso inicial
                    GeoPoint currentPosForLive = getCurrentPoint();
                    // The position used for the initial live progress falls back through the last
                    // known point, then routeStartPoint, then the first route point.
                    if (currentPosForLive == null) currentPosForLive = lastKnownPoint;
                    if (currentPosForLive == null) currentPosForLive = routeStartPoint;
                    if (currentPosForLive == null && routePoints != null) {
                        Pair firstPoint = (Pair) CollectionUtils.firstOrNull(routePoints);
                        if (firstPoint != null) {
                            currentPosForLive = new GeoPoint(((Number) firstPoint.getFirst()).doubleValue(), ((Number) firstPoint.getSecond()).doubleValue());
                        }
                    }

                    ArrayList<Pair> altPoints = new ArrayList<>();
                    for (GeoPoint ap : alternativePoints) {
                        altPoints.add(new Pair(Double.valueOf(ap.getLatitude()), Double.valueOf(ap.getLongitude())));
                    }

                    LiveTracking.startSession(
                        this,
                        StringUtils.isBlank(destinationName) ? "Destino" : destinationName,
                        StringUtils.isBlank(originName2) ? destinationName : originName2,
                        finalDest.getLatitude(),
                        finalDest.getLongitude(),
                        routePoints,
                        null,
                        routeForLive != null ? Integer.valueOf(routeForLive.distanceMeters) : null,
                        currentPosForLive != null ? Double.valueOf(currentPosForLive.getLatitude()) : null,
                        currentPosForLive != null ? Double.valueOf(currentPosForLive.getLongitude()) : null,
                        altPoints,
                        64
                    );
                }
            } else {
                binding.btnShareLive.setVisibility(View.GONE);
            }

            // The rain alert is best effort. Any exception is swallowed so it can never stop
            // navigation from starting. A missing preference counts as enabled.
            try {
                android.content.SharedPreferences rainPrefs = getSharedPreferences(
                    "biker_rain_alert_prefs", MODE_PRIVATE);
                if (rainPrefs.getBoolean("pref_rain_alert_enabled", true)) {
                    WeatherState w = WeatherCache.currentWeather;
                    String rainAlertMsg = null;
                    if (w.isRaining) {
                        rainAlertMsg = "Lluvia en la zona • Manejá con precaución";
                    } else if (w.rainExpectedSoon) {
                        // The chance is appended only when it is above zero, e.g. 40 gives
                        // "Pronóstico de lluvia próxima (40%)".
                        String chance = w.rainProbability > 0 ? " ("+w.rainProbability+"%)" : "";
                        rainAlertMsg = "Pronóstico de lluvia próxima" + chance;
                    }
                    if (rainAlertMsg != null) {
                        // The alert is posted to the view's message queue, so it is shown after
                        // the current UI changes are applied.
                        binding.cardNavControl.post(new MapActivityRunnable(this, rainAlertMsg, 0));
                    }
                }
            } catch (Exception ignored) {}

            CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null, new NativeMapCoroutine(this, 2), 3);

            binding.tvRouteBadge.setVisibility(View.GONE);
            binding.tvRouteBadge.setText(walkingToBike ? "A pie" : "Navegando");
            binding.tvRouteBadge.setBackgroundResource(R.drawable.badge_route_ready);

            // Mostrar botón PiP (oculto si estamos caminando)
            binding.btnPipMode.setVisibility(walkingToBike ? View.GONE : View.VISIBLE);
            enterPictureInPicture2();

            // Quitar panel de endpoints durante navegación
            binding.cardRouteEndpoints.setVisibility(View.GONE);
            binding.cardSearchBar.setVisibility(View.VISIBLE);

            // Mostrar cabecera de navegación activa
            binding.layoutNavInstructionHeader.setVisibility(View.VISIBLE);
            updateHeaderState();

            // The previous trip and the alternatives flag are read into locals before the fields
            // are cleared below. Restore mode needs both alternatives to have been shown and a
            // saved trip.
            CompletedTrip snapshot = completedTrip;
            boolean wasAlternativesShown = alternativesShown;
            boolean restoreMode = wasAlternativesShown && snapshot != null;
            boolean hadSnapshot = snapshot != null;

            completedTrip = null;
            tripReturnRoute = null;
            tripOutboundRoute = null;
            followingSavedRoute = false;
            alternativesShown = false;
            if (mapLibreMap != null) {
                MapLayerHelper.setLocationTracking(mapLibreMap, true);
            }
            // FABs en modo activo
            updateFabVisibility();
            updateCompassMargins();
            positionSignalsToggle(true);
            binding.layoutRouteCarouselContainer.setVisibility(View.GONE); // Ocultar carrusel

            binding.layoutCompletedTripSummary.setVisibility(View.GONE);

            binding.tvRouteMetrics.setVisibility(View.GONE);
            binding.layoutPlaceCommercialDetails.setVisibility(View.GONE);


            if (walkingToBike) { // si es a pie, ocultar elementos de moto
                binding.cardSpeedLimit.setVisibility(View.GONE);
                binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                binding.cardRecalculatingAlert.setVisibility(View.GONE);
            }

            Route selectedRoute = activeRoute3;
            if (selectedRoute == null) return;

            currentStepIndex = 0; // ← reiniciar índice al iniciar navegación
            // Taking now as the last recalculation time keeps a recalculation from firing right
            // after the route starts.
            lastRecalcTime  = System.currentTimeMillis(); // ← resetear cooldown
            // Recalcular SIEMPRE desde la posición real actual del usuario hasta el destino
            GeoPoint startPos2 = getCurrentPoint();
            // Fallbacks si el GPS todavía no disparó
            if (startPos2 == null) startPos2 = lastKnownPoint;
            if (startPos2 == null) startPos2 = routeStartPoint;
            if (startPos2 == null) startPos2 = (GeoPoint) CollectionUtils.firstOrNull(selectedRoute.points);
            // This fixed coordinate is the last fallback, so startPos2 is never null for the
            // distance check and the route request below.
            if (startPos2 == null) startPos2 = new GeoPoint(-34.6037, -58.3816); // último recurso absoluto

            // The resolved start position is stored in routeStartPoint, and the later fallback
            // chains read it from there.
            routeStartPoint = startPos2;

            // Nombre de origen: el propio si existe y no es genérico, si no "Tu ubicación"
            boolean hasCustomOrigin = !StringUtils.isBlank(originName)
                    && !StringSearch.sameText(originName, "Tu ubicación")
                    && !StringSearch.sameText(originName, "Origen");
            String originDisplayName = hasCustomOrigin ? originName : "Tu ubicación";
            // A blank destination label, or one equal to "Origen", shows the origin display name
            // instead.
            String destDisplayName = !StringUtils.isBlank(destinationLabel)
                    && !StringSearch.sameText(destinationLabel, "Origen")
                    ? destinationLabel : originDisplayName;

            // Tarea en segundo plano sobre el punto de partida cuando no hay nombre de origen propio
            if (!hasCustomOrigin) {
                NativeMapLocationLambda originLookup = new NativeMapLocationLambda(this, startPos2, 5);
                CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this),
                        Dispatchers.getIO(), null,
                        (scope, continuation) -> originLookup.run((Continuation) continuation), 2);
            }

            // Extremos guardados del viaje anterior, si los hay
            GeoPoint snapshotOrigin = snapshot != null
                    ? new GeoPoint(snapshot.originLat, snapshot.originLon) : null;
            // Without a saved trip this takes destinationPoint, which may be null. A null sends
            // the choice below to the branch that falls back to the route's last point.
            GeoPoint snapshotDest = snapshot != null
                    ? new GeoPoint(snapshot.destLat, snapshot.destLon) : destinationPoint;

            // En modo restauración el destino es el origen del viaje anterior
            GeoPoint recalcDest;
            // In restore mode the new target is the previous trip's origin. It falls back to the
            // current destination point and then to the route's first point.
            if (restoreMode) {
                recalcDest = snapshotOrigin;
                if (recalcDest == null) recalcDest = destinationPoint;
                if (recalcDest == null) recalcDest = (GeoPoint) CollectionUtils.first(selectedRoute.points);
            } else if (snapshotDest == null) {
                recalcDest = destinationPoint;
                if (recalcDest == null) recalcDest = (GeoPoint) CollectionUtils.last(selectedRoute.points);
            } else {
                recalcDest = snapshotDest;
            }

            String destinationTitle = "Origen";
            if (!restoreMode) {
                String label;
                if (snapshot != null && (label = snapshot.destinationName) != null) {
                    if (StringUtils.isBlank(label)) {
                        label = snapshot.fullAddress;
                        if (StringUtils.isBlank(label)) {
                            label = !StringUtils.isBlank(destinationName) ? destinationName : "Destino";
                        }
                    }
                    destinationTitle = label;
                } else {
                    destinationTitle = !StringUtils.isBlank(destinationName) ? destinationName : "Destino";
                }
            } else if (snapshot != null) {
                String label = snapshot.originName;
                // The saved origin name is used when it is not blank. When it is blank, the
                // assignment inside the condition switches to the saved origin address, which is
                // used if not blank. A null origin name keeps the title "Origen".
                if (label != null && (!StringUtils.isBlank(label) || !StringUtils.isBlank(label = snapshot.originAddress))) {
                    destinationTitle = label;
                }
            }

            destinationPoint = recalcDest;
            this.destinationName = destinationTitle;
            binding.etSearchDestination.setText(destinationTitle);


            BikeBleManager ble = bleManager;
            boolean isConnected = BikerHelpersKt.objectsEqual(ble.connectionState.getValue(), "Conectado");
            ParkingLocation parking = ParkingManager.INSTANCE.getCurrentParking(this);
            // Starting a ride while connected to the bike and within 60 m of the saved parking
            // spot clears that parking and its marker. This never happens in walking mode.
            if (!walkingToBike && isConnected && parking != null) {
                float[] results = new float[1];
                Location.distanceBetween(startPos2.getLatitude(), startPos2.getLongitude(),
                        parking.latitude, parking.longitude, results);
                if (results[0] <= 60.0F) {
                    ParkingManager.clearParking(this);
                    if (this.mapLibreMap != null) {
                        if (parkedMarker != null && this.mapLibreMap != null) {
                            this.mapLibreMap.removeMarker(parkedMarker);
                            parkedMarker = null;
                        }
                    }
                }
            }

            navTrackPoints.clear();
            navTrackMeters = 0; // ← RESET EXPLICITO


            // The navTrackPoints list is emptied and then seeded with the start position
            // as its first point.
            navTrackPoints.add(startPos2);

            RouteStartCoroutine routeStart = new RouteStartCoroutine(selectedRoute, hadSnapshot, startPos2, recalcDest, this, snapshot, originDisplayName, destDisplayName);
            CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null, (scope, continuation) -> routeStart.run((Continuation) continuation), 3);

            // Feedback de navegación
            if (walkingToBike) {
                Toast.makeText(this, getString(R.string.toast_walking_guide_to_bike), Toast.LENGTH_SHORT).show();
            } else {
                VoiceNavigator.INSTANCE.reset(this);
            }
            // 3D Cinematic Camera Tilt
            Location bestLoc = getBestLocation();
            GeoPoint renderPos = getCurrentPoint();
            if (renderPos == null) renderPos = lastKnownPoint;
            if (renderPos == null) renderPos = routeStartPoint;
            if (renderPos == null) renderPos = (GeoPoint) CollectionUtils.firstOrNull(selectedRoute.points);
            if (renderPos != null) {
                if (bestLoc == null) {
                    // Without any fix, a synthetic Location at the render position is built so
                    // that the bearing and the marker still have an input.
                    bestLoc = new Location("moto");
                    bestLoc.setLatitude(renderPos.getLatitude());
                    bestLoc.setLongitude(renderPos.getLongitude());
                }
                double dynamicBearing = computeBearing(bestLoc);
                MapLibreMap mlMap = this.mapLibreMap;
                if (mlMap != null) {
                    MapLayerHelper.resetLocationRenderMode(mlMap);
                    MapLayerHelper.pushLocationUpdate(mlMap, bestLoc, dynamicBearing);
                    // Walking uses a flat, north-up view at zoom 16.5. Riding uses 55° tilt and
                    // zoom 17 while following, or 35° and 16.5 otherwise. The animation takes 500
                    // ms.
                    double pitch = walkingToBike ? 0.0 : (cameraFollowing ? 55.0 : 35.0);
                    double zoom = walkingToBike ? 16.5 : (cameraFollowing ? 17.0 : 16.5);
                    mlMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder()
                            .target(new LatLng(renderPos.getLatitude(), renderPos.getLongitude()))
                            .zoom(zoom)
                            .bearing(walkingToBike ? 0.0 : dynamicBearing)
                            .tilt(pitch)
                            .build()), 500);
                }
            }

        } catch (Exception e) {
            e.getMessage();
            // Any exception while starting clears the guard flag, so navigation can be started
            // again instead of staying locked.
            hasActiveRoute = false;
        }
    }

    /**
     * A null argument falls back to the stored parking. When there is none, nothing happens.
     */
    public final void navigateToParkedMoto(ParkingLocation pMoto) {
        if (pMoto == null) {
            pMoto = ParkingManager.INSTANCE.getCurrentParking(this);
        }
        if (pMoto == null) return;

        double targetLon = pMoto.longitude;
        double targetLat = pMoto.latitude;
        final ParkingLocation finalPMoto = pMoto;

        // 1. Posición actual
        GeoPoint currentPos = getCurrentPoint();
        if (currentPos == null) currentPos = lastKnownPoint;
        final GeoPoint finalPos = currentPos;
        final boolean hasLastPosition = finalPos != null;
        final GeoPoint destPoint = new GeoPoint(targetLat, targetLon);

        // 2. Distancia hasta la moto
        if (hasLastPosition) {
            float[] distResult = new float[1];
            Location.distanceBetween(finalPos.getLatitude(), finalPos.getLongitude(),
                    finalPMoto.latitude, finalPMoto.longitude, distResult);
            float distMeters = distResult[0];

            // Within 25 m of the bike no route is started. The map is cleared, zoomed to the bike
            // and the arrival card is shown.
            if (distMeters <= 25f) {
                // Ya estamos encima de la moto estacionada: No iniciar recorrido, mostrar tarjeta de llegada
                MapLibreMap mlMap = this.mapLibreMap;
                if (mlMap != null) {
                    MapLayerHelper.clearRoute(mlMap);
                    MapLayerHelper.clearCabifySources(mlMap);
                    if (destinationMarker != null && mlMap != null) {
                        mlMap.removeMarker(destinationMarker);
                        destinationMarker = null;
                    }
                    updateParkingMarker();

                    // Enfocar con zoom amigable sobre las coordenadas de la moto
                    mlMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(targetLat, targetLon))
                            .zoom(18.0)
                            .build()), 800);
                }
                showParkingArrival();
                return;
            }
        }

        // 3. Somos peatones / el GPS nos tiene que guiar sobre ruta hacia la moto
        this.destinationPoint = destPoint;
        // This switches to walking mode before the route starts. Walking mode hides the speed and
        // recalculation cards, skips live sharing and uses the flat camera.
        walkingToBike = true;

        updateParkingMarker();

        // UI helpers
        binding.etSearchDestination.setText("Mi Moto");

        String address = finalPMoto.getAddress();
        startNavigationTo(
                this,
                "Mi Moto",
                destinationPoint,
                null, // sin ruta previa
                (address != null ? address : "Mi Moto Estacionada"),
                null, null, null,
                null, false, 756
        );
    }

    /**
     * Retorna la mejor ubicación disponible en este instante, consultando
     * múltiples fuentes sin esperar a que el LocationListener dispare.
     */
    public final Location getBestLocation() {
        // Primero: si tenemos algo reciente (< 30 s) y preciso (<= 25 m) lo usamos directo.
        Location current = lastLocation;
        if (current != null) {
            // The age compares wall-clock time with the fix time.
            long ageMs = System.currentTimeMillis() - current.getTime();
            if (ageMs < 30_000 && current.hasAccuracy() && current.getAccuracy() <= 25f) {
                return current;
            }
        }

        // Sin señal previa válida: consultar todas las fuentes disponibles.
        Location best = lastLocation; // puede ser null o muy vieja

        // 1. BikerBleService singleton
        BikerBleService svc = BikerBleService.instance;
        // The service's own lastLocation is preferred, and getBestLastLocation is used only when
        // that is null.
        Location fromService = (svc != null)
                ? (svc.lastLocation != null ? svc.lastLocation : svc.getBestLastLocation())
                : null;
        if (fromService != null) best = isBetterLocation(fromService, best) ? fromService : best;

        // 2. LocationHelper interno
        if (locationHelper != null) {
            Location fromHelper = locationHelper.getLastKnownLocation();
            if (fromHelper != null) best = isBetterLocation(fromHelper, best) ? fromHelper : best;
        }

        // 3. LocationManager: proveedores GPS, red y pasivo
        for (String provider : new String[]{
                LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            // Each provider is queried on its own. A failure, such as missing location permission
            // or an unavailable provider, skips only that provider.
            try {
                Location loc = locationManager.getLastKnownLocation(provider);
                if (loc != null) best = isBetterLocation(loc, best) ? loc : best;
            } catch (Exception ignored) {}
        }

        // Guardar en cache local para llamadas futuras
        if (best != null) lastLocation = best;
        return best;
    }

    public final void stopRecording() {
        VoiceNavigator.stopPlayback();
        if (LiveTracking.isSessionActive()) {
            GeoPoint endPoint = getCurrentPoint();
            if (endPoint == null) endPoint = lastKnownPoint;
            GeoPoint firstPoint = (GeoPoint) CollectionUtils.firstOrNull(waypoints);
            // End coordinates come from the current point, then lastKnownPoint, then the first
            // waypoint. Both stay null when all three are missing.
            Double endLat = endPoint != null ? (Double) endPoint.getLatitude() : (firstPoint == null) ? null : (Double) firstPoint.getLatitude();
            Double endLon = endPoint != null ? (Double) endPoint.getLongitude() : (firstPoint == null) ? null : (Double) firstPoint.getLongitude();

            BikerBleService svc = BikerBleService.instance;
            List snapshot;
            if (svc != null) {
                snapshot = svc.getTripTrackSnapshot();
            } else {
                snapshot = CollectionsKt.emptyList();
            }
            List liveSnapshot = snapshot;
            // A service track with fewer than two points is replaced by the local waypoints. An
            // empty result reaches endSession as null rather than as an empty list.
            if (liveSnapshot.size() < 2) liveSnapshot = CollectionUtils.copyOf(waypoints);
            LiveTracking.endSession(
                    /* discard= */ false,
                    liveSnapshot.isEmpty() ? null : liveSnapshot,
                    endLat, endLon
            );
        }
        binding.btnShareLive.setVisibility(View.GONE);
        if (weatherFeedbackJob != null) {
            weatherFeedbackJob.cancel(null);
        }

        binding.cardWeatherFeedback.setVisibility(View.GONE);

        // The saved flag is read before svc.stopNavigation() runs, so it reflects the state before
        // that call.
        boolean tripAlreadySaved = false;
        BikerBleService svcHistory = BikerBleService.instance;
        if (svcHistory != null) {
            tripAlreadySaved = svcHistory.tripSavedToHistory;
        }
        BikerBleService svc = BikerBleService.instance;
        if (svc != null) svc.stopNavigation();
        bleManager.sendIdleNavigation();
        isNavigating = false;
        // A route request is made only when the service has not already marked the trip as saved
        // to history.
        if (!tripAlreadySaved) {
            Route currentRoute = activeRoute3;
            if (currentRoute != null) {
                saveCompletedTrip(currentRoute);
            }
        }
        waypoints.clear();
        navTrackMeters = 0;
        clearRouteMarkers();
        activeRoute = null;
    }

    public final GeoPoint getCurrentPoint() {
        Location loc = getBestLocation();
        if (loc != null) return new GeoPoint(loc.getLatitude(), loc.getLongitude());
        if (lastKnownPoint != null) return lastKnownPoint;
        double lat = getIntent().getDoubleExtra("EXTRA_START_LAT", 0.0);
        double lon = getIntent().getDoubleExtra("EXTRA_START_LON", 0.0);
        // A zero in either coordinate counts as missing, so a start point on the equator or the
        // prime meridian is ignored and the camera centre is tried instead. The centre gets the
        // same zero check, and null comes back when nothing usable is found.
        if (lat == 0.0 || lon == 0.0) {
            CameraPosition cp = mapLibreMap != null ? mapLibreMap.getCameraPosition() : null;
            LatLng center = cp != null ? cp.target : null;
            if (center != null && center.getLatitude() != 0.0 && center.getLongitude() != 0.0)
                return new GeoPoint(center.getLatitude(), center.getLongitude());
            return null;
        }
        return new GeoPoint(lat, lon);
    }

    public final void finishRecording() {
        if (navigationJob != null) navigationJob.cancel(null);
        cancelRouteNotification();
        // The notification text is changed only when no navigation is running. The connection
        // state must equal "Conectado" exactly.
        if (!isNavigating) {
            String voice = (String) bleManager.savedNameView.getValue();
            if (voice == null) voice = "moto";
            if (Objects.equals(bleManager.connectionState.getValue(), "Conectado"))
                voice = "Conectado a ".concat(voice);
            else voice = "Rider maps activo";
            BikerBleService svc = BikerBleService.instance;
            if (svc != null)
                BikerBleService.updateNotification2(svc, voice);
        }
        // A trace needs at least two points and enough samples before it is aligned
        if (recordedPoints.size() < 2 || recordedMeters < 10) {
            Toast.makeText(this, getString(R.string.map_toast_recording_too_short), Toast.LENGTH_SHORT).show();
            enterRecordingMode();
            return;
        }
        recordingState = RecordingState.IDLE;
        // The launched alignment task gets rawPoints, not the recordedPoints field.
        List rawPoints = CollectionUtils.copyOf(recordedPoints);
        Toast.makeText(this, getString(R.string.map_toast_aligning_trace), Toast.LENGTH_SHORT).show();
        CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null, new MultiTaskLambda(rawPoints, this, null, 9), 3);
    }

    public final Pair findCameraForLocation(Location loc, Float heading) {
        long now = SystemClock.elapsedRealtime();
        // The first call has no previous location, so the distance is Float.MAX_VALUE and a lookup
        // always runs.
        float moveDist = previousLocation != null ? loc.distanceTo(previousLocation) : Float.MAX_VALUE;
        // Reuse the cached lookup while the rider has barely moved
        boolean quickCheck = (now - lastUpdateTime2) < 1500 && moveDist < 15f;
        // The cache is used only when the last lookup found something. A null result is looked up
        // again on every call, however close together the calls are.
        if (quickCheck && currentRoute2 != null) return currentRoute2;
        // The timestamp and the reference position change only on a real lookup. So the 1500 ms
        // and 15 m window counts from the last lookup, not from the last call.
        lastUpdateTime2 = now;
        // This keeps its own copy, so later changes to the caller's Location object cannot shift
        // the distance check.
        previousLocation = new Location(loc);
        double lat = loc.getLatitude();
        double lng = loc.getLongitude();
        CameraRepository repo = CameraRepository.INSTANCE;
        float radius = 420f;
        currentRoute2 = repo.findNearestCamera(this, lat, lng, heading, radius);
        CameraRecord found = currentRoute2 != null ? (CameraRecord) currentRoute2.getFirst() : null;
        if (found == null) {
            // The wider 1200 m search ignores heading and only fills currentSegment. The method
            // still returns the 420 m result, which can be null while currentSegment holds a
            // camera.
            Pair fallback = repo.findNearestCamera(this, loc.getLatitude(), loc.getLongitude(), null, 1200f);
            found = fallback != null ? (CameraRecord) fallback.getFirst() : null;
        }
        currentSegment = found;
        return currentRoute2;
    }

    public final void resetToRouteOverview() {
        List points = CollectionsKt.emptyList();
        resetSwipe();
        resetRecalcSwipe();

        BikerBleService svcFollowing = BikerBleService.instance;
        int distMoved = svcFollowing != null ? svcFollowing.distanceTraveledMeters : 0;
        // This is true when either measure reaches 150. For example, navTrackMeters 20 with 300 m
        // travelled counts as moved far, and 149 with 149 m does not.
        boolean userMovedFar = !(navTrackMeters < 150 && distMoved < 150);

        List snapshot;
        BikerBleService svcSnap = BikerBleService.instance;
        if (svcSnap != null) {
            snapshot = svcSnap.getTripTrackSnapshot();
        } else {
            snapshot = points;
        }
        // The service track is used when it has at least two points. Otherwise the waypoints are
        // used if they have at least two. Otherwise the list stays empty and endSession gets null.
        if (snapshot.size() >= 2) {
            points = snapshot;
        } else if (waypoints.size() >= 2) {
            points = CollectionUtils.copyOf(waypoints);
        }
        boolean hasPoints = points.size() >= 2;
        // A route request is made only with alerts on, enough movement, a track of two or more
        // points and no trip already saved by the service.
        if (!walkingToBike && userMovedFar && hasPoints) {
            boolean alreadySaved = false;
            BikerBleService svcSaved = BikerBleService.instance;
            if (svcSaved != null) alreadySaved = svcSaved.tripSavedToHistory;
            if (!alreadySaved) {
                Route currentRoute = activeRoute3;
                if (currentRoute != null) saveCompletedTrip(currentRoute);
            }
        }
        GeoPoint routesForEndLat = getCurrentPoint();
        if (routesForEndLat == null) routesForEndLat = lastKnownPoint;
        GeoPoint firstPoint = (GeoPoint) CollectionUtils.firstOrNull(points);
        Double routesForEndLatDouble = routesForEndLat != null ? (Double) routesForEndLat.getLatitude() : (firstPoint == null) ? null : (Double) firstPoint.getLatitude();
        Double routesForEndLonDouble = routesForEndLat != null ? (Double) routesForEndLat.getLongitude() : (firstPoint == null) ? null : (Double) firstPoint.getLongitude();
        // Unlike stopRecording, this ends the live session without first checking
        // LiveTracking.isSessionActive().
        LiveTracking.endSession(false, points.isEmpty() ? null : points, routesForEndLatDouble, routesForEndLonDouble);

        waypoints.clear();
        navTrackMeters = 0;
        clearRouteMarkers();
        VoiceNavigator.stopPlayback();
        BikerBleService svc = BikerBleService.instance;
        if (svc != null) svc.stopNavigation();
        bleManager.sendIdleNavigation();
        isNavigating = false;
        // Picture-in-picture params can only be reset on Android 12 (API 31) and above. A failure
        // here is swallowed, so the reset carries on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                PictureInPictureParams.Builder builder = PipHelper.configure(new PictureInPictureParams.Builder());
                setPictureInPictureParams(builder.build());
            } catch (Exception e) {
                String string = e.getMessage();
            }
        }
        activeRoute2 = null;
        loadedRecordedRoute = null;
        followingSavedRoute = false;
        binding.btnShareLive.setVisibility(View.GONE);
        // Prefer the route being navigated and fall back to the stored one. The result stays in
        // activeRoute3 even when walkingToBike sends the method down the plain reset path.
        Route routeForRestore = activeRoute != null ? activeRoute : activeRoute3;
        activeRoute = null;
        this.activeRoute3 = routeForRestore;
        if (routeForRestore != null) {
            if (walkingToBike) {
                resetNavigationState();
                return;
            }
            Route routeForRestore2 = routeForRestore;
            currentBearing = 0.0;
            MapLibreMap map = this.mapLibreMap;
            if (map != null) {
                MapLibreMap map2 = map;
                MapLayerHelper.resetLocationRenderMode(map2);
                MapLayerHelper.set3dBuildings(map2, false, isDarkMode());
                MapLayerHelper.setPoiVisibility(map2, true);
                // Only the tilt is flattened. Zoom, bearing and target are kept from the current
                // camera.
                CameraPosition overviewPos = new CameraPosition.Builder(map2.getCameraPosition()).tilt(0.0).build();
                map2.animateCamera(CameraUpdateFactory.newCameraPosition(overviewPos), 600);
            }
            binding.btnPipMode.setVisibility(View.GONE);
            binding.cardSpeedLimit.setVisibility(View.GONE);
            binding.cardSpeedCameraAlert.setVisibility(View.GONE);
            binding.cardRecalculatingAlert.setVisibility(View.GONE);
            binding.cardNewRouteChip.setVisibility(View.GONE);
            binding.layoutNavRecalculatingContent.setVisibility(View.GONE);
            binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
            binding.cardNavControl.setStrokeWidth(0);

            // The repeat flag from the launching intent decides the button label and icon.
            final boolean showRepeat = getIntent().getBooleanExtra("EXTRA_IS_REPEAT", false);
            binding.btnStartNav.setVisibility(View.VISIBLE);
            binding.btnStartNav.setText(showRepeat ? "Repetir" : "Iniciar");
            if (showRepeat) {
                binding.btnStartNav.setIconResource(R.drawable.ic_refresh);
            } else {
                binding.btnStartNav.setIcon(null);
            }

            setupStartNavButton();
            binding.layoutNavActions.setVisibility(View.VISIBLE);
            binding.btnFavoritePlace.setVisibility(View.VISIBLE);
            binding.tvRouteBadge.setVisibility(View.GONE);
            // This becomes a one-entry list, so selectedRouteIndex 0 always points at the restored
            // route.
            this.routes = CollectionsKt.listOf(routeForRestore2);
            this.selectedRouteIndex = 0;
            showNavigationStep(routeForRestore2, this.destinationName);
            updateRouteOverlays();
            drawRoute2(routeForRestore2);
            updateHeaderState();
            updateSearchButton();
            updateCompassMargins();
            positionSignalsToggle(true);
            scheduleLayoutUpdate(true);
            return;
        }
        resetNavigationState();
    }

    public final int getTopInsetPx() {
        float scale = this.getResources().getDisplayMetrics().density;
        int measuredTop = 0;
        boolean isOverviewRedesign = binding.cardRouteEndpoints.getVisibility() == View.VISIBLE && !isNavigating;
        // Overview mode measures the bottom of the endpoints card in root coordinates. It falls
        // back to header top plus card bottom, then to the header bottom. Last comes padding, or
        // 36dp, plus 165dp; at density 2.0 with no padding that gives 72 + 330 = 402 px.
        if (isOverviewRedesign) {
            int endpointsHeight = binding.cardRouteEndpoints.getHeight();
            // A height of 0 means the card has not been laid out yet, so measuring is skipped.
            if (endpointsHeight > 0) {
                try {
                    Rect r = new Rect();
                    binding.cardRouteEndpoints.getDrawingRect(r);
                    binding.getRoot().offsetDescendantRectToMyCoords(binding.cardRouteEndpoints, r);
                    if (r.bottom > 0) {
                        measuredTop = r.bottom;
                    }
                } catch (Exception e) {
                }
                if (measuredTop <= 0) {
                    int headerTop = binding.topHeaderContainer.getTop();
                    measuredTop = headerTop + binding.cardRouteEndpoints.getBottom();
                }
            }
            if (measuredTop > 0) return measuredTop;
            if (binding.topHeaderContainer.getBottom() > 0) {
                return binding.topHeaderContainer.getBottom();
            }
            int typicalPaddingTop = binding.topHeaderContainer.getPaddingTop();
            Integer safePadding = typicalPaddingTop > 0 ? typicalPaddingTop : null;
            int statusBarHeight = safePadding != null ? safePadding : (int) (36 * scale);
            return statusBarHeight + (int) (165 * scale);
        }
        int top = binding.topHeaderContainer.getPaddingTop();
        Integer safeTop = top > 0 ? top : null;
        int paddingTop = safeTop != null ? safeTop : (int) (30 * scale);
        // This is the lowest allowed inset. At density 3.0 with no padding it is 90 + 168 = 258
        // px.
        int topSafe = paddingTop + (int) (56 * scale);
        boolean searchVisible = binding.btnSearchThisArea.getVisibility() == View.VISIBLE;
        // When the search button is showing, its height plus 8dp is taken off the header bottom,
        // so the button does not push the inset down.
        int hBottom = searchVisible ? binding.topHeaderContainer.getBottom() - binding.btnSearchThisArea.getHeight() - (int) (8 * scale) : binding.topHeaderContainer.getBottom();
        return Math.max(hBottom, topSafe);
    }

    public final void updateCompassMargins() {
        float scale = this.getResources().getDisplayMetrics().density;
        int topOffset = getTopInsetPx();
        boolean isOverviewRedesign = binding.cardRouteEndpoints.getVisibility() == View.VISIBLE && !isNavigating;
        // Controls get 6dp below the header in overview mode and 10dp otherwise, always 16dp from
        // the right edge.
        int spacing = (int) ((isOverviewRedesign ? 6f : 10f) * scale);

        int finalMarginTop = topOffset + spacing;
        int finalMarginRight = (int) (16 * scale);

        MapLibreMap map = this.mapLibreMap;
        if (map != null) {
            UiSettings uiSettings = map.getUiSettings();
            if (uiSettings != null) {
                uiSettings.setCompassMargins(0, finalMarginTop, finalMarginRight, 0);
            }
        }
        positionSignalsToggle(false);
    }

    public final int resolveThemeColor(int attr) {
        TypedValue tv = new TypedValue();
        try {
            boolean resolved = this.getTheme().resolveAttribute(attr, tv, true);
            if (resolved) {
                // A non-zero resourceId means the attribute points at a colour resource. Otherwise
                // the colour value sits inline in data.
                if (tv.resourceId != 0) return this.getColor(tv.resourceId);
                return tv.data;
            }
        } catch (Exception ignored) {
        }
        // Fallback
        return Color.parseColor("#38BDF8");
    }

    public final void drawRouteDots(int activeIndex, int totalRoutes) {
        try {
            // If clearing fails, the method returns and leaves the row's visibility unchanged.
            binding.layoutRouteDots.removeAllViews();
        } catch (Exception e) {
            String string = e.getMessage();
            return;
        }
        try {
            // Zero or one route hides the dot row completely.
            if (totalRoutes <= 1) {
                binding.layoutRouteDots.setVisibility(View.GONE);
                return;
            }
            binding.layoutRouteDots.setVisibility(View.VISIBLE);
            float scale = this.getResources().getDisplayMetrics().density;
            int activeColor = resolveThemeColor(com.google.android.material.R.attr.colorPrimary);
            int inactiveColor = Color.parseColor("#4B5563");
            for (int i = 0; i < totalRoutes; i++) {
                View dot = new View(NativeMapActivity.this);
                boolean isActive = i == activeIndex;
                // The active dot is 18dp wide and the others 7dp, all 7dp high with 3dp on each
                // side. At density 2.0, three routes take 36 + 14 + 14 + 36 = 100 px. An
                // activeIndex outside the range highlights no dot.
                int width = (int) (isActive ? 18 * scale : 7 * scale);
                int height = (int) (7 * scale);
                int margin = (int) (3 * scale);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(margin, 0, margin, 0);
                dot.setLayoutParams(params);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(4f * scale);
                drawable.setColor(isActive ? activeColor : inactiveColor);
                dot.setBackground(drawable);

                binding.layoutRouteDots.addView(dot);
            }
            binding.layoutRouteDots.requestLayout();
        } catch (Exception e) {
            String string = e.getMessage();
        }
    }

    /**
     * Back press peels off one layer at a time, in priority order. Open swipe-to-confirm cards go
     * first, then search results, the area search and the parking arrival content, and only then
     * the activity itself. While the arrival overlay is up, back always leaves through exitToMain.
     */
    public final void handleBackPressed() {
        if (binding.cardSwipeConfirmStop.getVisibility() == View.VISIBLE) {
            resetSwipe();
        } else if (binding.cardSwipeConfirmStopRecalc.getVisibility() == View.VISIBLE) {
            resetRecalcSwipe();
        } else if (binding.cardSwipeConfirmStopRecord.getVisibility() == View.VISIBLE) {
            resetSwipeState();
        } else if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
            if (binding.cardSearchResults.getVisibility() == View.VISIBLE) {
                hideSearchPanels();
            } else if (canSearchArea) {
                resetPoiSearch();
            } else if (binding.layoutParkingArrivalContent.getVisibility() == View.VISIBLE) {
                navigateToMain();
            } else {
                // This flag is the favorite-picker mode set while handling the launch intent. The
                // pending favorite statics are cleared because a non-null pending favorite would
                // put the next launch straight back into picker mode.
                if (this.followingLocation) {
                    this.followingLocation = false;
                    PendingRouteStore.pendingRequest = null;
                    PendingRouteStore.pendingRoute = null;
                    finish();
                    // On API 34 and above the close transition is applied by the helper. Older
                    // versions use overridePendingTransition.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.slide_in_left, R.anim.slide_out_right);
                        return;
                    }
                    NativeMapActivity nativeMapActivity = this;
                    nativeMapActivity.overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_right);
                } else if (isRecording) {
                    RecordingState recordingState = this.recordingState;
                    // Outside an active or paused recording, the activity tears down without
                    // asking. A running or paused recording asks for confirmation first, and the
                    // negative button only dismisses the dialog.
                    if (recordingState != RecordingState.RECORDING && recordingState != RecordingState.PAUSED) {
                        Job job = this.navigationJob;
                        if (job != null) {
                            job.cancel(null);
                        }
                        cancelRouteNotification();
                        this.recordingState = RecordingState.IDLE;
                        this.isRecording = false;
                        binding.cardRecordingHud.setVisibility(View.GONE);
                        updateHeaderState();
                        binding.tvRouteBadge.setVisibility(View.GONE);
                        binding.cardNavControl.setVisibility(View.VISIBLE);
                        updateFabVisibility();
                        finish();

                    } else {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                        builder.setTitle(R.string.map_cancel_recording_title);
                        builder.setMessage(R.string.map_cancel_recording_msg);
                        builder.setPositiveButton(R.string.map_cancel_recording_exit,
                                new ActivityDialogClickListener(this, 0));
                        builder.setNegativeButton(R.string.map_cancel_recording_continue, null);
                        builder.show();
                    }
                } else if (isNavigating) {
                    Intent intent = new Intent(this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings back the existing MainActivity and drops
                    // the activities above it, instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();

                } else {
                    // When this is the only activity in the task, MainActivity is started so back
                    // does not leave the app.
                    if (isTaskRoot()) {
                        startActivity(new Intent(this, MainActivity.class));

                    }
                    finish();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.slide_in_left, R.anim.slide_out_right);
                        return;
                    }
                    NativeMapActivity nativeMapActivity2 = this;
                    nativeMapActivity2.overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_right);
                }
            }
        } else {
            exitToMain();
        }
    }

    /**
     * Posted to the root view so it runs after the current layout pass.
     */
    public final void scheduleLayoutUpdate(boolean z) {
        binding.getRoot().post(new HudOffsetTask(this, z, 1));
    }

    /**
     * Each launch flag is handled by the first matching branch, which returns. One-shot extras are
     * removed before acting, so handling the same intent again does not repeat the action.
     */
    public final void handleLaunchIntent() {
        PlaceType placeType = PlaceType.RECORDED_TRAJECTORY;
        if (getIntent().getBooleanExtra("EXTRA_CONFIRM_STOP_NAVIGATION", false)) {
            getIntent().removeExtra("EXTRA_CONFIRM_STOP_NAVIGATION");


            // Delayed 300 ms so the stop confirmation runs after the layout has settled.
            binding.getRoot().postDelayed(new MapUiTask(this, 15), 300L);
            return;
        }


        if (getIntent().getBooleanExtra("EXTRA_SHOW_ARRIVAL", false)) {
            getIntent().removeExtra("EXTRA_SHOW_ARRIVAL");
            BikerBleService bikerBleService = BikerBleService.instance;
            BikerBleService bikerBleService2 = BikerBleService.instance;
            String str;
            if (bikerBleService2 == null || (str = bikerBleService2.destinationName) == null) {
                str = this.destinationName;
            }
            // Distance comes from the BLE service whenever an instance exists, even if it reports
            // 0. The name falls back to this activity's destination when the service or its name
            // is null.
            showArrivalOverlay(bikerBleService2 != null ? bikerBleService2.distanceTraveledMeters : this.traveledDistanceMeters, 0, str);

            return;
        }

        if (getIntent().getBooleanExtra("EXTRA_NAVIGATE_TO_PARKING", false)) {
            getIntent().removeExtra("EXTRA_NAVIGATE_TO_PARKING");
            navigateToParkedMoto(null);

            return;
        }

        if (getIntent().getBooleanExtra("EXTRA_FOCUS_PARKING", false)) {
            getIntent().removeExtra("EXTRA_FOCUS_PARKING");
            centerOnParking();

            return;
        }

        if (getIntent().getBooleanExtra("EXTRA_STOP_AND_SAVE_RECORDING", false)) {
            finishRecording();
            return;
        }

        if (getIntent().getBooleanExtra("EXTRA_START_RECORDING", false)) {
            enterRecordingMode();
            return;
        }

        // 0. Update map center if provided
        double doubleExtra = getIntent().getDoubleExtra("EXTRA_START_LAT", 0.0);
        double doubleExtra2 = getIntent().getDoubleExtra("EXTRA_START_LON", 0.0);
        // A coordinate of exactly 0.0 on either axis counts as absent. The start point is then
        // left unchanged.
        if (doubleExtra != 0.0 && doubleExtra2 != 0.0) {
            this.lastKnownPoint = new GeoPoint(doubleExtra, doubleExtra2);
        }


        boolean isManualSearch = getIntent().getBooleanExtra("EXTRA_IS_MANUAL_SEARCH", false);


        String stringExtra = null;
        // Captured before the extra is removed further down, because the name-based match below
        // still needs to know the route came from a recording.
        boolean hasRecordedExtra = getIntent().hasExtra("EXTRA_RECORDED_ROUTE_ID");

        // A manual search ignores any route ID. Otherwise a saved-route ID wins over a
        // recorded-route ID. Both IDs are removed whatever the outcome.
        if (!isManualSearch) {
            stringExtra = getIntent().getStringExtra("EXTRA_SAVED_ROUTE_ID");


            if (stringExtra == null) {
                stringExtra = getIntent().getStringExtra("EXTRA_RECORDED_ROUTE_ID");
            }
        }
        getIntent().removeExtra("EXTRA_SAVED_ROUTE_ID");
        getIntent().removeExtra("EXTRA_RECORDED_ROUTE_ID");

        if (stringExtra != null) {
            Iterator it = ActivityGuard.loadRoutes(this).iterator();
            Object found = null;
            while (it.hasNext()) {
                Object r = it.next();

                CustomRoute it2 = (CustomRoute) r;

                // The ID may match, or the type is a recorded trajectory and the names match
                boolean matchById = BikerHelpersKt.objectsEqual(it2.id, stringExtra);
                // The name fallback applies only when the intent carried a recorded-route ID and
                // the saved entry is a recorded trajectory. Names are compared ignoring case.
                boolean matchByRecording = hasRecordedExtra && (it2.type == placeType) && StringSearch.equalsIgnoreCase(it2.name, getIntent().getStringExtra("EXTRA_DEST_NAME"));

                if (matchById || matchByRecording) {
                    found = r;
                    break;
                }
            }
            CustomRoute customRoute = (CustomRoute) found;
            if (customRoute != null) {
                // Falls back to lastKnownPoint, which may have just been set from the
                // start-coordinate extras.
                GeoPoint currentOrigin = getCurrentPoint();
                if (currentOrigin == null) {
                    currentOrigin = this.lastKnownPoint;
                }

                // Use the saved destination coordinates, else the last waypoint
                GeoPoint currentDestination = (customRoute.destLat != 0.0 && customRoute.destLon != 0.0)
                        ? new GeoPoint(customRoute.destLat, customRoute.destLon)
                        : (GeoPoint) CollectionUtils.lastOrNull(customRoute.waypoints);

                // When the destination name differs from the route name, both are shown, as in
                // "Route (Destination)". Otherwise only the route name is shown.
                String safeName = (!StringUtils.isBlank(customRoute.destinationName)
                        && !BikerHelpersKt.objectsEqual(customRoute.destinationName, customRoute.name))
                        ? customRoute.name + " (" + customRoute.destinationName + ")"
                        : customRoute.name;
                String safeDestForCheck = (!StringUtils.isBlank(customRoute.destinationName))
                        ? customRoute.destinationName
                        : customRoute.name;


                // Proximity check to decide if we reuse geometry or do a fresh search


                if (currentOrigin != null && currentDestination != null) {
                    // With fewer than two saved waypoints there is nothing to compare against, so
                    // the saved route is reused as is.
                    boolean reuseGeometry = true;
                    List wps = customRoute.waypoints;
                    if (wps.size() >= 2) {
                        GeoPoint savedOrigin = (GeoPoint) CollectionUtils.first(wps);
                        GeoPoint savedDestination = (customRoute.destLat == 0.0 || customRoute.destLon == 0.0)
                                ? (GeoPoint) CollectionUtils.last(wps)
                                : new GeoPoint(customRoute.destLat, customRoute.destLon);

                        // Proximity threshold: 10% of the trip length, min 250m, max 1500m
                        int distanceMeters = customRoute.totalDistanceMeters;
                        // Proximity radius is 10% of the saved trip length, clamped to 250–1500 m.
                        // For example, 8000 m gives 800 m, 1000 m gives 250 m and 20000 m gives
                        // 1500 m. When the saved distance is 0, the straight-line distance between
                        // the saved endpoints is used instead.
                        float dynamicThreshold = MathUtils.clamp(
                                (distanceMeters > 0 ? distanceMeters : distanceMeters(savedOrigin, savedDestination)) * 0.1f,
                                250f,
                                1500f
                        );

                        // Both origin and destination must be near those of the saved trip
                        boolean nearOrigin = distanceMeters(currentOrigin, savedOrigin) <= dynamicThreshold;
                        boolean nearDestination = distanceMeters(currentDestination, savedDestination) <= dynamicThreshold;
                        // Saved geometry is reused only when both the current origin and the
                        // requested destination lie within the radius of the saved ones. Otherwise
                        // the trip is routed afresh from its destination.
                        reuseGeometry = nearOrigin && nearDestination;
                    }

                    if (reuseGeometry) {
                        this.savedRouteId = customRoute.id;
                        this.cameraFollowing = true;
                        // Recorded trajectories are previewed from their stored points without a
                        // routing request. Other saved routes go through startNavigationTo with
                        // their saved waypoints.
                        if (customRoute.type == placeType) {
                            // Recorded trajectory
                            ArrayList list = this.alignmentPoints;
                            this.cameraFollowing = true;
                            this.loadedRecordedRoute = customRoute;
                            String str5 = customRoute.name;
                            String str6 = customRoute.destinationName;
                            this.destinationName = str5;
                            List list2 = customRoute.waypoints;
                            // The destination is the last recorded point, or the saved coordinates
                            // when there are no points. The origin is the first point, falling
                            // back to the destination.
                            GeoPoint geoPoint = !list2.isEmpty()
                                    ? (GeoPoint) CollectionUtils.last(list2)
                                    : new GeoPoint(customRoute.destLat, customRoute.destLon);
                            this.destinationPoint = geoPoint;
                            GeoPoint geoPoint2 = (GeoPoint) CollectionUtils.firstOrNull(list2);
                            final GeoPoint geoPoint3 = geoPoint2 == null ? geoPoint : geoPoint2;
                            this.routeStartPoint = geoPoint3;
                            this.originName = "Origen";
                            this.destinationLabel = "";
                            // The "Fin grabado" placeholder is treated the same as a blank
                            // address.
                            this.destinationAddress = (StringUtils.isBlank(str6) || str6.equalsIgnoreCase("Fin grabado")) ? "" : str6;
                            CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null,
                                    (scope, continuation) -> new NativeMapLocationLambda(this, geoPoint3, 0).run((Continuation) continuation), 3);
                            CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null,
                                    (scope, continuation) -> new NativeMapLocationLambda(this, geoPoint, 1).run((Continuation) continuation), 3);
                            List listD = RouteSearchHelper.buildInstructions(str5, list2);
                            int dist = customRoute.totalDistanceMeters;
                            // Estimated duration at 8.3 m/s, at least 60 s
                            int dur = (int) (dist / 8.3);
                            if (dur < 60) dur = 60;

                            Route route = new Route(
                                    customRoute.waypoints,
                                    dist,
                                    dur,
                                    listD,
                                    customRoute.name
                            );
                            this.activeRoute = route;
                            this.routes = CollectionsKt.listOf(route);
                            this.selectedRouteIndex = 0;
                            // The route is only previewed here. Navigation starts from the start
                            // button, which is relabelled below.
                            this.isNavigating = false;
                            this.savedRouteId = customRoute.id;
                            binding.btnPipMode.setVisibility(View.GONE);

                            showRouteCarousel(this.routes);
                            updateRouteOverlays();

                            MapLibreMap map = this.mapLibreMap;
                            // Waypoint stops are drawn only once the map exists and there are
                            // alignment points.
                            if (map != null && !list.isEmpty()) {
                                MapLayerHelper.updateWaypointStops(map, this, list);
                            }
                            showNavigationStep(route, str5);


                            CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), IoDispatcher.dispatcher, null,
                                    new RouteCoroutine(1, null, route, this), 2);
                            binding.tvNavInstruction.setText(str5);

                            binding.btnStartNav.setText("Iniciar ruta grabada");
                            binding.btnStartNav.setIcon(null);
                            binding.cardRouteEndpoints.setVisibility(View.GONE);
                            binding.cardSearchBar.setVisibility(View.VISIBLE);
                            binding.layoutNavInstructionHeader.setVisibility(View.VISIBLE);
                            // Clears completed-trip and alternative-route state so nothing from an
                            // earlier view is drawn next to this route.
                            this.alternativesShown = false;
                            this.shownTrip = null;
                            this.tripOutboundRoute = null;
                            this.tripReturnRoute = null;
                            drawRoute2(route);

                            return;
                        }
                        binding.etSearchDestination.setText(safeName);

                        startNavigationTo(this, safeName, currentDestination, customRoute.waypoints, safeDestForCheck, null, null, null, null, true, 496);
                        return;
                    }
                }

                // ── FRESH SEARCH: SAVED TRIP ─────────────────────────────────
                if (currentDestination != null) {
                    this.savedRouteId = customRoute.id;
                    this.loadedRecordedRoute = null;
                    this.cameraFollowing = false;
                    binding.etSearchDestination.setText(safeName);
                    startNavigationTo(this, safeName, currentDestination, CollectionsKt.emptyList(), safeDestForCheck, null, null, null, null, false, 496);
                    return;
                }
            }
        }

        // HISTORICAL TRAJECTORY CHECK
        String str6 = getIntent().getStringExtra("EXTRA_COMPLETED_TRIP_ID");
        if (str6 != null) {
            Iterator it3 = FensaLinSupport.INSTANCE.getTrips(this).iterator();
            Object next = null;
            while (it3.hasNext()) {
                Object next2 = it3.next();
                if (BikerHelpersKt.objectsEqual(((CompletedTrip) next2).id, str6)) {
                    next = next2;
                    break;
                }
            }

            CompletedTrip completedTrip = (CompletedTrip) next;
            if (completedTrip != null) {
                this.cameraFollowing = true;
                showCompletedTrip(completedTrip);
                return;
            }
        }

        String stringExtra2 = getIntent().getStringExtra("EXTRA_RESOLVE_URL");
        if (stringExtra2 != null) {
            getIntent().removeExtra("EXTRA_RESOLVE_URL");
            final String str8 = getIntent().getStringExtra("EXTRA_PREFERRED_NAME");
            final String str9 = getIntent().getStringExtra("EXTRA_PREFERRED_ADDRESS");
            if (str8 != null && !StringUtils.isBlank(str8)) {
                setSearchText(str8);
                binding.etSearchDestination.clearFocus();
            }

            // Without a preferred name, a generic searching message is shown while the URL
            // resolves in the background.
            String str10 = (str8 == null) ? "Buscando alternativas disponibles..." : str8;

            NativeMapActivity.showRouteSyncing(this, str10);

            CoroutineScope scope = ActivityGuard.lifecycleScopeOf(this);
            CoroutineDispatcher dispatchers = Dispatchers.getIO();
            CoroutineLauncher.launch(scope, IoDispatcher.dispatcher, null, new ResolveUrlRoutine(stringExtra2, str8, str9, this, null), 2);
            return;
        }

        // Query-based resolve
        String stringExtra4 = getIntent().getStringExtra("EXTRA_RESOLVE_QUERY");
        if (stringExtra4 != null) {
            getIntent().removeExtra("EXTRA_RESOLVE_QUERY");
            final String placeName = getIntent().getStringExtra("EXTRA_PREFERRED_NAME");
            final String str12 = placeName != null ? placeName : stringExtra4;
            setSearchText(str12);
            binding.etSearchDestination.clearFocus();
            NativeMapActivity.showRouteSyncing(this, str12);
            NativeMapActivity.launchSearch(this, stringExtra4, str12, 12);
            return;
        }

        // Favorite route picker mode
        if (getIntent().getBooleanExtra("EXTRA_PICK_ROUTE_FOR_FAVORITE", false)
                || PendingRouteStore.pendingRequest != null) {
            this.followingLocation = true;
        }
        getIntent().removeExtra("EXTRA_PICK_ROUTE_FOR_FAVORITE");

        final String str12 = getIntent().getStringExtra("EXTRA_DEST_NAME");
        final String str13 = getIntent().getStringExtra("EXTRA_FULL_ADDRESS");
        final double dEXTRA_DEST_LAT = getIntent().getDoubleExtra("EXTRA_DEST_LAT", 0.0);
        final double dEXTRA_DEST_LON = getIntent().getDoubleExtra("EXTRA_DEST_LON", 0.0);
        final String openingHours = getIntent().getStringExtra("EXTRA_OPENING_HOURS");
        final String phone = getIntent().getStringExtra("EXTRA_PHONE");
        final String website = getIntent().getStringExtra("EXTRA_WEBSITE");
        final String brand = getIntent().getStringExtra("EXTRA_BRAND");
        final String str18;
        // Coordinates without a name get the "Ubicación compartida" label. Without either, there
        // is no destination.
        if (str12 == null || StringUtils.isBlank(str12)) {
            str18 = (dEXTRA_DEST_LAT == 0.0 || dEXTRA_DEST_LON == 0.0) ? null : "Ubicación compartida";
        } else {
            str18 = str12;
        }

        // The destination extras are removed first, so re-handling the intent does not start the
        // same navigation again.
        if (str18 != null && dEXTRA_DEST_LAT != 0.0 && dEXTRA_DEST_LON != 0.0) {
            getIntent().removeExtra("EXTRA_DEST_NAME");
            getIntent().removeExtra("EXTRA_DEST_LAT");
            getIntent().removeExtra("EXTRA_DEST_LON");
            getIntent().removeExtra("EXTRA_FULL_ADDRESS");
            setSearchText(str18);
            // In picker mode, focus stays on the search field for the user to type.
            if (!this.followingLocation) binding.etSearchDestination.clearFocus();
            NativeMapActivity.showRouteSyncing(this, str18);
            NativeMapActivity.startNavigationTo(this, str18, new GeoPoint(dEXTRA_DEST_LAT, dEXTRA_DEST_LON),
                    null, str13, openingHours, phone, website, brand, false, 260);
        } else if (getIntent().getBooleanExtra("EXTRA_PICK_ON_MAP", false)
                || str18 == null && !isNavigating && !isRecording && activeRoute == null) {
            enterMapSelectionMode();
        }

        // Favorite picker: show the search bar and focus it
        if (this.followingLocation) {
            binding.cardSearchBar.setVisibility(View.VISIBLE);
            binding.etSearchDestination.setVisibility(View.VISIBLE);
            binding.etSearchDestination.requestFocus();
            // Place cursor at end without selecting
            if (binding.etSearchDestination.getText().length() > 0) {
                binding.etSearchDestination.setSelection(binding.etSearchDestination.getText().length());
            }


            // Show the keyboard
            binding.etSearchDestination.postDelayed(new MapUiTask(this, 16), 250L);

        }
    }

    /*
     * Map screen that drives search, category chips and navigation state. Every method here reads the
     * view binding, so each one must run only after the binding has been assigned.
     */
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
        if (activityNativeMapBinding.cardRouteEndpoints.getVisibility() == View.VISIBLE) {
            ActivityNativeMapBinding activityNativeMapBinding2 = this.binding;
            if (activityNativeMapBinding2 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding2.cardSearchBar.setVisibility(View.GONE);
            // This early return also skips the drag-handle update at the end, so the handle keeps
            // whatever visibility it had while the endpoints card is shown.
            return;
        } else {
            ActivityNativeMapBinding activityNativeMapBinding3 = this.binding;
            if (activityNativeMapBinding3 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding3.cardSearchBar.setVisibility(View.VISIBLE);
            if (this.isRecording) {
                ActivityNativeMapBinding activityNativeMapBinding4 = this.binding;
                if (activityNativeMapBinding4 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding4.tvNavigatingHeaderTitle.setVisibility(View.GONE);
                ActivityNativeMapBinding activityNativeMapBinding5 = this.binding;
                if (activityNativeMapBinding5 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding5.etSearchDestination.setVisibility(View.GONE);
                ActivityNativeMapBinding activityNativeMapBinding6 = this.binding;
                if (activityNativeMapBinding6 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding6.btnSearch.setVisibility(View.GONE);
                ActivityNativeMapBinding activityNativeMapBinding7 = this.binding;
                if (activityNativeMapBinding7 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding7.tvRecordingHeaderTitle.setVisibility(View.VISIBLE);
            } else if (this.isNavigating) {
                ActivityNativeMapBinding activityNativeMapBinding8 = this.binding;
                if (activityNativeMapBinding8 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding8.tvRecordingHeaderTitle.setVisibility(View.GONE);
                ActivityNativeMapBinding activityNativeMapBinding9 = this.binding;
                if (activityNativeMapBinding9 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding9.etSearchDestination.setVisibility(View.GONE);
                ActivityNativeMapBinding activityNativeMapBinding10 = this.binding;
                if (activityNativeMapBinding10 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding10.btnSearch.setVisibility(View.GONE);
                ActivityNativeMapBinding activityNativeMapBinding11 = this.binding;
                if (activityNativeMapBinding11 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding11.tvNavigatingHeaderTitle.setVisibility(View.VISIBLE);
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
                activityNativeMapBinding13.tvRecordingHeaderTitle.setVisibility(View.GONE);
                ActivityNativeMapBinding activityNativeMapBinding14 = this.binding;
                if (activityNativeMapBinding14 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding14.tvNavigatingHeaderTitle.setVisibility(View.GONE);
                ActivityNativeMapBinding activityNativeMapBinding15 = this.binding;
                if (activityNativeMapBinding15 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding15.etSearchDestination.setVisibility(View.VISIBLE);
                ActivityNativeMapBinding activityNativeMapBinding16 = this.binding;
                if (activityNativeMapBinding16 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding16.btnSearch.setVisibility(View.VISIBLE);
            }
        }
        ActivityNativeMapBinding activityNativeMapBinding17 = this.binding;
        if (activityNativeMapBinding17 != null) {
            // The drag handle is tied only to isNavigating. It stays visible during navigation
            // even when recording has taken over the header.
            activityNativeMapBinding17.viewNavControlDragHandle.setVisibility(this.isNavigating ? View.VISIBLE : View.GONE);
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
                MapLayerHelper.addCategoryPoiLayer(map, style, this, isNightMode);
                // Other overlay layers are switched off so the category results are not mixed with
                // them.
                MapLayerHelper.setPoiVisibility(map, false);
                MapLayerHelper.setSafetyLayersVisibility(map, false, false, false);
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
                this.cameraMovedByRider = false;
                // Any running search is cancelled first, so results from a previously tapped
                // category cannot arrive after the new one.
                Job searchJob = this.searchJob;
                if (searchJob != null) {
                    searchJob.cancel(null);
                }
                // The job is launched in the activity's lifecycle scope, so it is cancelled when
                // the activity is destroyed. The handle is kept so the next call can cancel it.
                GeoPoint center = geoPoint;
                this.searchJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null,
                        (scope, continuation) -> NearbyPlacesLoader.nearbyPlacesLoader(this, category, fallbackLabel, map, center, (Continuation) continuation), 3);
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
        boolean resultsVisible = activityNativeMapBinding2.cardSearchResults.getVisibility() == View.VISIBLE;
        ActivityNativeMapBinding activityNativeMapBinding3 = this.binding;
        if (activityNativeMapBinding3 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        // The loading skeleton counts as an open panel, so the chips stay hidden while results are
        // still loading.
        boolean searchPanelVisible = resultsVisible || activityNativeMapBinding3.layoutMapSearchSkeleton.getRoot().getVisibility() == View.VISIBLE;
        ActivityNativeMapBinding activityNativeMapBinding4 = this.binding;
        if (activityNativeMapBinding4 != null) {
            boolean endpointsVisible = activityNativeMapBinding4.cardRouteEndpoints.getVisibility() == View.VISIBLE;
            boolean isInPictureInPictureMode = isInPictureInPictureMode();
            boolean showChips = (hasActiveRoute || this.isRecording || endpointsVisible || isInPictureInPictureMode || hasTypedQuery || searchPanelVisible) ? false : true;
            ActivityNativeMapBinding activityNativeMapBinding5 = this.binding;
            if (activityNativeMapBinding5 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding5.scrollMapCategoryChips.setVisibility(showChips ? View.VISIBLE : View.GONE);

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
                Toast.makeText(this, getString(R.string.map_toast_pos_detour_error), Toast.LENGTH_SHORT).show();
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
            activityNativeMapBinding.cardNavControl.setVisibility(View.VISIBLE);
            ActivityNativeMapBinding activityNativeMapBinding2 = this.binding;
            if (activityNativeMapBinding2 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding2.layoutNavDefaultContent.setVisibility(View.VISIBLE);
            ActivityNativeMapBinding activityNativeMapBinding3 = this.binding;
            if (activityNativeMapBinding3 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding3.layoutNavRecalculatingContent.setVisibility(View.GONE);
            hideRouteSkeleton();
            ActivityNativeMapBinding activityNativeMapBinding4 = this.binding;
            if (activityNativeMapBinding4 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding4.containerNavIcon.setVisibility(View.VISIBLE);
            ActivityNativeMapBinding activityNativeMapBinding5 = this.binding;
            if (activityNativeMapBinding5 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding5.ivNavInstructionIcon.setVisibility(View.VISIBLE);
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
            activityNativeMapBinding8.tvNavArrow.setVisibility(View.GONE);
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
            activityNativeMapBinding11.tvNavSubtext.setVisibility(View.VISIBLE);
            ActivityNativeMapBinding activityNativeMapBinding12 = this.binding;
            if (activityNativeMapBinding12 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding12.tvRouteMetrics.setVisibility(View.GONE);
            ActivityNativeMapBinding activityNativeMapBinding13 = this.binding;
            if (activityNativeMapBinding13 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding13.layoutRouteCarouselContainer.setVisibility(View.GONE);
            ActivityNativeMapBinding activityNativeMapBinding14 = this.binding;
            if (activityNativeMapBinding14 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding14.layoutNavActions.setVisibility(View.VISIBLE);
            ActivityNativeMapBinding activityNativeMapBinding15 = this.binding;
            if (activityNativeMapBinding15 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            activityNativeMapBinding15.btnStartNav.setVisibility(View.VISIBLE);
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
            CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null, new ResolveUrlRoutine(currentPoint, endPoint, this, selectedResult, null, 3), 3);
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
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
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
        activityNativeMapBinding.cardSearchResults.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding2 = this.binding;
        if (activityNativeMapBinding2 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        activityNativeMapBinding2.rvMapSearchResults.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding3 = this.binding;
        if (activityNativeMapBinding3 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        activityNativeMapBinding3.rvMapSearchHistory.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding4 = this.binding;
        if (activityNativeMapBinding4 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        activityNativeMapBinding4.layoutMapSearchHistoryContainer.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding5 = this.binding;
        if (activityNativeMapBinding5 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        activityNativeMapBinding5.btnClearMapSearchHistory.setVisibility(View.GONE);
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
        activityNativeMapBinding7.layoutMapSearchSkeleton.getRoot().setVisibility(View.GONE);
        setSearchLoading(false);
        // This must come last, because the chip rule reads the panel and skeleton visibilities set
        // above.
        updateChipVisibility();
    }

    /*
     * Map screen that drives route search, turn-by-turn guidance and the picture-in-picture view; it
     * also receives location updates as a LocationListener.
     */
    public NativeMapActivity() {
        super();
        
        // The carousel adapter is built here because its callback needs this activity.
        this.mapSearchResultsAdapter = new SearchResultAdapter(new NativeMapLambda(this, 12));
    }

    public final void updateNavInstruction(RouteStep step, int distanceMeters, int distanceRemainingMeters, String etaText, int remainingTimeSeconds, boolean arrivedDestination) {
        // When arrivedDestination is true the arrow is forced to STRAIGHT, so the
        // DESTINATION_REACHED branch below is only taken for a real step of that type.
        TurnType turnType2 = arrivedDestination ? TurnType.STRAIGHT : step.turnType;
        if (turnType2 == TurnType.DESTINATION_REACHED) {
            this.binding.containerNavIcon.setVisibility(View.GONE);
            this.binding.ivNavInstructionIcon.setVisibility(View.GONE);
        } else {
            this.binding.containerNavIcon.setVisibility(View.VISIBLE);
            this.binding.ivNavInstructionIcon.setVisibility(View.VISIBLE);
            ImageView imageView = this.binding.ivNavInstructionIcon;
            // The cases follow TurnType's declaration order, so reordering or inserting constants
            // there changes which arrow is shown. Keep this switch matching the one in
            // updatePipNavigation.
            int iconRes;
            // Arrow icon per turn type ordinal; 0 clears the icon.
            switch (turnType2.ordinal()) {
                case 1:
                    iconRes = R.drawable.ic_nav_arrow_turn_left;
                    break;
                case 2:
                    iconRes = R.drawable.ic_nav_arrow_turn_right;
                    break;
                case 3:
                case 9:
                case 11:
                case 18:
                    iconRes = R.drawable.ic_nav_arrow_slight_left;
                    break;
                case 4:
                case 10:
                case 12:
                case 19:
                    iconRes = R.drawable.ic_nav_arrow_slight_right;
                    break;
                case 5:
                    iconRes = R.drawable.ic_nav_arrow_sharp_left;
                    break;
                case 6:
                    iconRes = R.drawable.ic_nav_arrow_sharp_right;
                    break;
                case 13:
                case 14:
                    iconRes = R.drawable.ic_nav_arrow_roundabout;
                    break;
                case 15:
                case 16:
                case 17:
                    iconRes = R.drawable.ic_nav_arrow_u_turn;
                    break;
                case 22:
                    iconRes = 0;
                    break;
                default:
                    iconRes = R.drawable.ic_nav_arrow_straight;
                    break;
            }
            imageView.setImageResource(iconRes);
        }
        this.binding.tvNavArrow.setVisibility(View.GONE);
        this.binding.layoutNavActions.setVisibility(View.VISIBLE);
        String instruction = StringUtils.trim(step.instruction).toString();
        String streetName = step.streetName;
        // A useful instruction wins as the main text. Otherwise the fallback order is
        // destinationName, then streetName, then "Próximo giro".
        boolean showRoadStreet = RouteSearchHelper.isUsefulStreetName(instruction);
        if (arrivedDestination) {
            this.binding.tvNavInstruction.setText("Seguí derecho (" + UnitFormatter.formatDistance(this, distanceMeters) + ")");
            String roadContext = showRoadStreet ? StringUtils2.concat("Luego ", instruction, " • ") : "";
            this.binding.tvNavSubtext.setText(roadContext + "ETA: " + etaText + " • Restante: " + UnitFormatter.formatDistance(this, distanceRemainingMeters));
        } else {
            // A destinationName that is blank or starts with "Destino" is skipped, and the street
            // name is tried instead.
            String primaryText = showRoadStreet ? instruction : (StringUtils.isBlank(this.destinationName) || StringSearch.startsWith(this.destinationName, "Destino")) ? StringUtils.isBlank(streetName) ? "Próximo giro" : streetName : this.destinationName;
            this.binding.tvNavInstruction.setText(UnitFormatter.formatDistance(this, distanceMeters) + " - " + primaryText);
            this.binding.tvNavSubtext.setText("ETA: " + etaText + " • Restante: " + UnitFormatter.formatDistance(this, distanceRemainingMeters) + " (~" + formatDuration(remainingTimeSeconds) + ")");
        }
        // Route metrics and the route carousel stay hidden while turn guidance is on screen.
        this.binding.tvRouteMetrics.setVisibility(View.GONE);
        this.binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
    }

    public final void hideRouteSkeleton() {
        this.binding.layoutRouteSyncSkeleton.clearAnimation();
        this.binding.layoutRouteSyncSkeleton.setVisibility(View.GONE);
    }

    /**
     * This is the compact guidance shown in picture-in-picture. It uses the same arrow rules as
     * updateNavInstruction.
     */
    public final void updatePipNavigation(TurnType turnType, int distanceMeters, String streetName, String etaText, int distanceRemainingMeters, int remainingTimeSeconds, boolean arrivedDestination) {
        TurnType turnType2 = arrivedDestination ? TurnType.STRAIGHT : turnType;
        if (turnType2 == TurnType.DESTINATION_REACHED) {
            this.binding.ivPipNavArrow.setVisibility(View.GONE);
        } else {
            this.binding.ivPipNavArrow.setVisibility(View.VISIBLE);
            int iconRes;
            // Arrow icon per turn type ordinal; 0 clears the icon.
            switch (turnType2.ordinal()) {
                case 1:
                    iconRes = R.drawable.ic_nav_arrow_turn_left;
                    break;
                case 2:
                    iconRes = R.drawable.ic_nav_arrow_turn_right;
                    break;
                case 3:
                case 9:
                case 11:
                case 18:
                    iconRes = R.drawable.ic_nav_arrow_slight_left;
                    break;
                case 4:
                case 10:
                case 12:
                case 19:
                    iconRes = R.drawable.ic_nav_arrow_slight_right;
                    break;
                case 5:
                    iconRes = R.drawable.ic_nav_arrow_sharp_left;
                    break;
                case 6:
                    iconRes = R.drawable.ic_nav_arrow_sharp_right;
                    break;
                case 13:
                case 14:
                    iconRes = R.drawable.ic_nav_arrow_roundabout;
                    break;
                case 15:
                case 16:
                case 17:
                    iconRes = R.drawable.ic_nav_arrow_u_turn;
                    break;
                case 22:
                    iconRes = 0;
                    break;
                default:
                    iconRes = R.drawable.ic_nav_arrow_straight;
                    break;
            }
            this.binding.ivPipNavArrow.setImageResource(iconRes);
        }
        String rawStreet = streetName;
        // A blank street or "Sin nombre" falls back to destinationName, or to "tu destino" when
        // that is blank too.
        if (StringUtils.isBlank(rawStreet) || rawStreet.equals("Sin nombre")) {
            rawStreet = StringUtils.isBlank(this.destinationName) ? "tu destino" : destinationName;
        }
        // For example, "en dirección a Centro " becomes "Centro".
        String streetDisplay = StringUtils.removePrefix(rawStreet, "en dirección a ");
        String streetDisplay2 = StringUtils.trim(streetDisplay).toString();
        this.binding.tvPipNavDist.setText(UnitFormatter.formatDistance(this, distanceMeters));
        if (arrivedDestination) {
            streetDisplay2 = "Seguí derecho • Próx: " + streetDisplay2;
        }
        this.binding.tvPipNavStreet.setText(streetDisplay2);
        // Selecting the view lets a marquee-ellipsized TextView scroll long street names.
        this.binding.tvPipNavStreet.setSelected(true);
        this.binding.tvPipNavEta.setText(etaText + " • " + UnitFormatter.formatDistance(this, distanceRemainingMeters) + " • " + formatDuration(remainingTimeSeconds));
    }

    @Override
    public final void attachBaseContext(android.content.Context newBase) {
        // This throws at once on a null context, before it is wrapped.
        newBase.getClass();
        super.attachBaseContext(AnimUtils.wrapContext(newBase));
    }

    /**
     * Does nothing unless the button is currently visible.
     */
    public final void hideSearchThisArea(boolean animate) {
        if (this.binding.btnSearchThisArea.getVisibility() != View.VISIBLE) {
            return;
        }
        if (animate) {
            // The button fades and shrinks to 85% over 160 ms. Any hiding is left to the end
            // action.
            this.binding.btnSearchThisArea.animate().alpha(0.0f).scaleX(0.85f).scaleY(0.85f).setDuration((long) 160).setInterpolator(new AccelerateInterpolator()).withEndAction(new MapUiTask(this, 13)).start();
            return;
        }
        // Cancelling first stops an in-flight fade, so its end action does not run after the
        // button is hidden here.
        this.binding.btnSearchThisArea.animate().cancel();
        this.binding.btnSearchThisArea.setVisibility(View.GONE);
    }

    /**
     * This only updates the picture-in-picture parameters; it does not enter the mode. Any
     * exception is swallowed, so the previous parameters stay in effect.
     */
    public final void enterPictureInPicture2() {
        try {
            // Auto-enter is allowed only while navigating, with no arrival overlay visible and no
            // arrivalState.
            boolean autoEnter = isNavigating && this.binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE && this.arrivalState == null;
            PictureInPictureParams.Builder aspectRatio = new PictureInPictureParams.Builder().setAspectRatio(new Rational(4, 5));
            // Auto-enter can only be set on API 31 and above. Older versions get the 4:5 aspect
            // ratio alone.
            if (Build.VERSION.SDK_INT >= 31) {
                PipHelper.setAutoEnterEnabled(aspectRatio, autoEnter);
            }
            setPictureInPictureParams(aspectRatio.build());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void resetRecalcSwipe() {
        // recalcSwipeJob holds the recalculation swipe job. It is cancelled and cleared so a later
        // swipe starts fresh.
        Job job = this.recalcSwipeJob;
        if (job != null) {
            job.cancel(null);
        }
        this.recalcSwipeJob = null;
        // Animations are cancelled before the thumb and label are reset, so a running animation
        // cannot overwrite the reset values.
        this.binding.cardSwipeThumbRecalc.animate().cancel();
        this.binding.tvSwipeConfirmRecalcLabel.animate().cancel();
        this.binding.cardSwipeConfirmStopRecalc.setVisibility(View.GONE);
        this.binding.cardSwipeThumbRecalc.setTranslationX(0.0f);
        this.binding.tvSwipeConfirmRecalcLabel.setAlpha(1.0f);
        // While navigating, the stop button takes the place of the hidden swipe card.
        if (this.isNavigating) {
            this.binding.btnCancelNavWhileRecalc.setVisibility(View.VISIBLE);
            this.binding.btnCancelNavWhileRecalc.setText("Detener ruta");
        }
    }

    public final void updatePlaceDetails() {
        // The details panel is hidden while navigating, or when both lines are null or blank.
        // placeOpeningHours feeds the hours row and placePhone feeds the call button.
        if (this.isNavigating) {
            this.binding.layoutPlaceCommercialDetails.setVisibility(View.GONE);
        } else if ((placeOpeningHours == null || StringUtils.isBlank(placeOpeningHours)) && (placePhone == null || StringUtils.isBlank(placePhone))) {
            this.binding.layoutPlaceCommercialDetails.setVisibility(View.GONE);
        } else {
            this.binding.layoutPlaceCommercialDetails.setVisibility(View.VISIBLE);
            if (placeOpeningHours == null || StringUtils.isBlank(placeOpeningHours)) {
                this.binding.layoutHoursContainer.setVisibility(View.GONE);
            } else {
                this.binding.layoutHoursContainer.setVisibility(View.VISIBLE);
                String rawHours = "";
                if (placeOpeningHours != null) {
                    rawHours = StringUtils.trim(placeOpeningHours).toString();
                }
                // Clock emoji are stripped, and the text trimmed again: " 🕒 9-18 " becomes "9-18".
                String cleanHours = StringUtils.trim(StringSearch.replace(StringSearch.replace(rawHours, "🕒", ""), "⏰", "")).toString();
                this.binding.tvDestinationHours.setText(cleanHours);
            }
            if (placePhone == null || StringUtils.isBlank(placePhone)) {
                this.binding.btnCallPlace.setVisibility(View.GONE);
            } else {
                this.binding.btnCallPlace.setVisibility(View.VISIBLE);
                this.binding.btnCallPlace.setOnClickListener(new NativeMapClickListener(this, 18));
            }
        }
    }

    public final void resetSwipe() {
        // This mirrors resetRecalcSwipe for the start/stop swipe.
        Job job = this.swipeConfirmJob;
        if (job != null) {
            job.cancel(null);
        }
        this.swipeConfirmJob = null;
        this.binding.cardSwipeThumb.animate().cancel();
        this.binding.tvSwipeConfirmLabel.animate().cancel();
        this.binding.cardSwipeConfirmStop.setVisibility(View.GONE);
        this.binding.cardSwipeThumb.setTranslationX(0.0f);
        this.binding.tvSwipeConfirmLabel.setAlpha(1.0f);
        // While navigating, the start button is relabelled to stop the route, and the favorite
        // button is hidden.
        if (this.isNavigating) {
            this.binding.btnFavoritePlace.setVisibility(View.GONE);
            this.binding.btnStartNav.setVisibility(View.VISIBLE);
            this.binding.btnStartNav.setText("Detener ruta");
        }
    }

    /**
     * Picks the search button state in priority order: progress bar visible, navigating, route
     * shown (cancel), text entered (clear), else search. updateChipVisibility runs on every path.
     */
    public final void updateSearchButton() {
        this.binding.etSearchDestination.hasFocus();
        String obj = StringUtils.trim(this.binding.etSearchDestination.getText().toString()).toString();
        boolean hasText = obj.length() > 0;
        // Navigation run by BikerBleService also counts, even when this activity's own flag is
        // false.
        boolean isNavigating2 = this.isNavigating || BikerBleService.instance != null && BikerBleService.instance.isNativeNavigating;
        // "^ true" negates the check, so this is true when routes is non-empty or an active route
        // exists.
        boolean shouldShowCancel = (this.routes.isEmpty() ^ true) || this.activeRoute3 != null;
        this.binding.btnClearSearchDestination.setVisibility(View.GONE);
        if (this.binding.searchProgressBarHorizontal.getVisibility() == View.VISIBLE) {
            this.binding.btnSearch.setVisibility(View.GONE);
            updateChipVisibility();
            return;
        } else if (isNavigating2) {
            this.binding.btnSearch.setVisibility(View.GONE);
            this.binding.tvRouteBadge.setVisibility(View.GONE);
            updateChipVisibility();
            return;
        } else if (shouldShowCancel) {
            this.binding.tvRouteBadge.setVisibility(View.GONE);
            this.binding.btnSearch.setVisibility(View.VISIBLE);
            this.binding.btnSearch.setImageResource(R.drawable.ic_close);
            this.binding.btnSearch.setImageTintList(ColorStateList.valueOf(resolveThemeColor(com.google.android.material.R.attr.colorOnSurfaceVariant)));
            this.binding.btnSearch.setContentDescription("Cancelar ruta");
        } else if (hasText) {
            this.binding.tvRouteBadge.setVisibility(View.GONE);
            this.binding.btnSearch.setVisibility(View.VISIBLE);
            this.binding.btnSearch.setImageResource(R.drawable.ic_close);
            this.binding.btnSearch.setImageTintList(ColorStateList.valueOf(resolveThemeColor(com.google.android.material.R.attr.colorOnSurfaceVariant)));
            this.binding.btnSearch.setContentDescription("Borrar búsqueda");
        } else {
            this.binding.tvRouteBadge.setVisibility(View.GONE);
            this.binding.btnSearch.setVisibility(View.VISIBLE);
            this.binding.btnSearch.setImageResource(R.drawable.ic_search);
            this.binding.btnSearch.setImageTintList(ColorStateList.valueOf(resolveThemeColor(com.google.android.material.R.attr.colorPrimary)));
            this.binding.btnSearch.setContentDescription("Buscar");
        }
        updateChipVisibility();
    }

    /**
     * Intercepts every touch before the views see it. It does two things: it dismisses the search
     * keyboard on taps outside the search UI, and it detects an upward swipe on the navigation
     * card.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Keyboard dismissal is checked only on DOWN, so a drag that starts inside the search area
        // keeps focus even if it moves outside.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (currentFocus instanceof EditText) {
                // Raw screen coordinates are compared against each view's global visible rect.
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                Rect outRect = new Rect();
                ActivityNativeMapBinding activityNativeMapBinding = binding;
                if (activityNativeMapBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityNativeMapBinding.cardSearchBar.getGlobalVisibleRect(outRect);
                ActivityNativeMapBinding activityNativeMapBinding2 = binding;
                if (activityNativeMapBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean insideHistory = false;
                // A results list hit counts only while that list is VISIBLE. A hidden list keeps
                // its last rect and must not absorb taps.
                if (activityNativeMapBinding2.layoutMapSearchHistoryContainer.getVisibility() == View.VISIBLE) {
                    Rect rect2 = new Rect();
                    ActivityNativeMapBinding activityNativeMapBinding3 = binding;
                    if (activityNativeMapBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityNativeMapBinding3.layoutMapSearchHistoryContainer.getGlobalVisibleRect(rect2);
                    insideHistory = rect2.contains(x, y);
                }
                ActivityNativeMapBinding activityNativeMapBinding4 = binding;
                if (activityNativeMapBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean insideResults = false;
                if (activityNativeMapBinding4.rvMapSearchResults.getVisibility() == View.VISIBLE) {
                    Rect rect3 = new Rect();
                    ActivityNativeMapBinding activityNativeMapBinding5 = binding;
                    if (activityNativeMapBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityNativeMapBinding5.rvMapSearchResults.getGlobalVisibleRect(rect3);
                    insideResults = rect3.contains(x, y);
                }
                // A tap outside the search bar and its result lists dismisses the keyboard
                if (!outRect.contains(x, y) && !insideHistory && !insideResults) {
                    EditText editText = (EditText) currentFocus;
                    editText.clearFocus();
                    Object systemService = getSystemService("input_method");
                    if (!(systemService instanceof InputMethodManager)) {
                        systemService = null;
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    // Failures here are swallowed because the InputMethodManager call above has
                    // already asked for the keyboard to hide.
                    try {
                        Window window = getWindow();
                        // The insets controller picks the right way to hide the keyboard for the
                        // running API level.
                        WindowCompat.getInsetsController(window, currentFocus).hide(WindowInsetsCompat.Type.ime());
                    } catch (Exception unused) {
                    }
                    hideSearchPanels();
                }
            }
        }
        // Swipe tracking runs only while navigating and while the nav control card is visible.
        // Otherwise isSwipingNavCard keeps its old value.
        if (this.isNavigating) {
            ActivityNativeMapBinding activityNativeMapBinding6 = binding;
            if (activityNativeMapBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            if (activityNativeMapBinding6.cardNavControl.getVisibility() == View.VISIBLE) {
                Rect rect4 = new Rect();
                ActivityNativeMapBinding activityNativeMapBinding7 = binding;
                if (activityNativeMapBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityNativeMapBinding7.cardNavControl.getGlobalVisibleRect(rect4);
                // The hit area reaches 24dp above the card's top edge, so a swipe can start just
                // above it. At density 2.75 that is (int) 66.0 = 66 px.
                int size = (int) (24 * getResources().getDisplayMetrics().density);
                rect4.top -= size;
                // Swiping up on the navigation card opens the navigation menu
                int actionMasked = ev.getActionMasked();
                // These are the MotionEvent action constants: 0 is DOWN, 1 is UP, 2 is MOVE and 3
                // is CANCEL. UP and CANCEL both end the gesture.
                if (actionMasked != 0) {
                    if (actionMasked != 1) {
                        if (actionMasked == 2) {
                            if (this.isSwipingNavCard) {
                                float rawY = ev.getRawY() - this.swipeStartY;
                                float density = 20 * getResources().getDisplayMetrics().density;
                                float rawX = ev.getRawX() - this.swipeStartX;
                                // A swipe counts only when it moves up more than 20dp and is more
                                // vertical than horizontal. At density 3 the finger must move more
                                // than 60 px upward.
                                if (rawY < -density && Math.abs(rawY) > Math.abs(rawX)) {
                                    // Clearing the flag here makes the menu open at most once per
                                    // gesture, even though further MOVE events keep arriving.
                                    this.isSwipingNavCard = false;
                                    showNavMenu();
                                }
                            }
                        } else if (actionMasked == 3) {
                            this.isSwipingNavCard = false;
                        }
                    } else {
                        this.isSwipingNavCard = false;
                    }
                } else {
                    // Tracking only starts when the DOWN lands inside the widened card rect. A
                    // DOWN anywhere else clears any stale swipe left from an earlier gesture.
                    if (rect4.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        this.swipeStartX = ev.getRawX();
                        this.swipeStartY = ev.getRawY();
                        this.isSwipingNavCard = true;
                    } else {
                        this.isSwipingNavCard = false;
                    }
                }
            }
        }
        // The event is always passed on, so the keyboard and swipe handling never stop the views
        // underneath from receiving the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the swipe-to-stop-recording control to its resting state. It cancels the countdown
     * and any running thumb or label animations before resetting translation and alpha, so a
     * running animation cannot undo the reset.
     */
    public final void resetSwipeState() {
        Job job = this.countdownJob;
        if (job != null) {
            job.cancel(null);
        }
        this.countdownJob = null;
        ActivityNativeMapBinding activityNativeMapBinding = binding;
        if (activityNativeMapBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding.cardSwipeThumbRecord.animate().cancel();
        ActivityNativeMapBinding activityNativeMapBinding2 = binding;
        if (activityNativeMapBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding2.tvSwipeConfirmRecordLabel.animate().cancel();
        ActivityNativeMapBinding activityNativeMapBinding3 = binding;
        if (activityNativeMapBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding3.cardSwipeConfirmStopRecord.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding4 = binding;
        if (activityNativeMapBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding4.cardSwipeThumbRecord.setTranslationX(0.0f);
        ActivityNativeMapBinding activityNativeMapBinding5 = binding;
        if (activityNativeMapBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding5.tvSwipeConfirmRecordLabel.setAlpha(1.0f);
        // While a recording is running, the active recording actions are shown again in place of
        // the confirm control.
        if (this.isRecording) {
            ActivityNativeMapBinding activityNativeMapBinding6 = binding;
            if (activityNativeMapBinding6 != null) {
                activityNativeMapBinding6.layoutRecordingActiveActions.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    /**
     * Fills the navigation card for the given route. When not navigating, it also fills the route
     * preview controls.
     */
    public final void showNavigationStep(final Route route, final String destType) {
        String str;
        RouteStep routeStep;
        String str2 = "Destino";
        // The title is chosen in order of preference: an explicit non-placeholder destType, then
        // destinationName, then originName2, then the last named route step, then "Punto
        // seleccionado".
        if (StringUtils.isBlank(destType) ||
                destType.equalsIgnoreCase("Destino en el mapa") ||
                destType.equalsIgnoreCase("Obteniendo dirección...") ||
                destType.equalsIgnoreCase("Destino")) {
            if (StringUtils.isBlank(destinationName) ||
                    StringSearch.sameText(destinationName, "Destino en el mapa") ||
                    StringSearch.sameText(destinationName, "Obteniendo dirección...")) {
                if (StringUtils.isBlank(originName2) ||
                        StringSearch.sameText(originName2, "Destino en el mapa") ||
                        StringSearch.sameText(originName2, "Obteniendo dirección...")) {
                    // Fall back to the last named step of the route
                    List<RouteStep> list = route.steps;
                    ListIterator<RouteStep> listIterator = list.listIterator(list.size());
                    while (true) {
                        if (!listIterator.hasPrevious()) {
                            routeStep = null;
                            break;
                        }
                        RouteStep previous = listIterator.previous();
                        String str3 = previous.streetName;
                        // The walk goes backwards from the end and skips blank names, a name equal
                        // to "destino", and any name containing "llegada". This gives the last
                        // real street name before arrival.
                        if (!StringUtils.isBlank(str3) &&
                                !StringSearch.sameText(str3, "destino") &&
                                !StringSearch.hasText(str3, "llegada", true)) {
                            routeStep = previous;
                            break;
                        }
                    }
                    RouteStep routeStep2 = routeStep;
                    String str4 = routeStep2 != null ? routeStep2.streetName : null;
                    if (str4 != null && !StringUtils.isBlank(str4)) {
                        // The found name is stored in destinationName, so later calls take the
                        // earlier branch and skip this search.
                        destinationName = str4;
                        str2 = str4;
                    } else {
                        str2 = "Punto seleccionado";
                    }
                } else {
                    str2 = originName2;
                }
            } else {
                str2 = destinationName;
            }
        } else {
            String trimmed = StringUtils.trim(destType).toString();
            if (trimmed.length() != 0) {
                str2 = trimmed;
            }
        }
        ActivityNativeMapBinding activityNativeMapBinding = binding;
        if (activityNativeMapBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding.tvNavInstruction.setText(str2);
        ActivityNativeMapBinding activityNativeMapBinding2 = binding;
        if (activityNativeMapBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Editable text = activityNativeMapBinding2.etSearchDestination.getText();
        if (text != null) {
            str = StringUtils.trim(text.toString()).toString();
        } else {
            str = null;
        }
        if (str == null) {
            str = "";
        }
        // The search field is overwritten only when it is empty or still shows a placeholder. Text
        // the user typed is kept.
        if (str.length() == 0 ||
                str.equalsIgnoreCase("Obteniendo dirección...") ||
                str.equalsIgnoreCase("Destino en el mapa")) {
            setSearchText(str2);
        }
        ActivityNativeMapBinding activityNativeMapBinding3 = binding;
        if (activityNativeMapBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding3.layoutNavActions.setVisibility(View.VISIBLE);
        int distance = route.distanceMeters;
        String subtext = route.summary;
        // The route distance is shown in km with one decimal. For example, 12345 becomes 12.345,
        // shown as "12.3" (the decimal separator follows the default locale).
        double dist = distance / 1000.0;
        // Integer division truncates, and the result is clamped to at least 1. For example, 150
        // gives 2, and 45 gives 0, which is then clamped to 1, so zero is never shown.
        int timeSecs = route.durationSeconds / 60;
        if (timeSecs < 1) {
            timeSecs = 1;
        }
        // During navigation the metrics and subtext are shown. The address, vehicle and favorite
        // controls and the route carousel are hidden.
        if (this.isNavigating) {
            ActivityNativeMapBinding activityNativeMapBinding4 = binding;
            if (activityNativeMapBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding4.tvRouteMetrics.setVisibility(View.VISIBLE);
            ActivityNativeMapBinding activityNativeMapBinding5 = binding;
            if (activityNativeMapBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String format = String.format("\u23f1 %s \u2022 %.1f km", Arrays.copyOf(new Object[]{formatDuration(timeSecs), Double.valueOf(dist)}, 2));
            activityNativeMapBinding5.tvRouteMetrics.setText(format);
            if (StringUtils.isBlank(subtext)) {
                subtext = "Ruta sugerida";
            }
            ActivityNativeMapBinding activityNativeMapBinding6 = binding;
            if (activityNativeMapBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding6.tvNavSubtext.setVisibility(View.VISIBLE);
            ActivityNativeMapBinding activityNativeMapBinding7 = binding;
            if (activityNativeMapBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding7.tvNavSubtext.setText(subtext);
            ActivityNativeMapBinding activityNativeMapBinding8 = binding;
            if (activityNativeMapBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding8.btnCopyAddress.setVisibility(View.GONE);
            ActivityNativeMapBinding activityNativeMapBinding9 = binding;
            if (activityNativeMapBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding9.layoutVehiclePillSwitch.setVisibility(View.GONE);
            ActivityNativeMapBinding activityNativeMapBinding10 = binding;
            if (activityNativeMapBinding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding10.btnShareLive.setVisibility(walkingToBike ? View.GONE : View.VISIBLE);
            ActivityNativeMapBinding activityNativeMapBinding11 = binding;
            if (activityNativeMapBinding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding11.btnFavoritePlace.setVisibility(View.GONE);
            ActivityNativeMapBinding activityNativeMapBinding12 = binding;
            if (activityNativeMapBinding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding12.layoutRouteCarouselContainer.setVisibility(View.GONE);
        } else {
            ActivityNativeMapBinding activityNativeMapBinding13 = binding;
            if (activityNativeMapBinding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding13.tvRouteMetrics.setVisibility(View.GONE);
            ActivityNativeMapBinding activityNativeMapBinding14 = binding;
            if (activityNativeMapBinding14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding14.tvNavSubtext.setVisibility(View.GONE);
            ActivityNativeMapBinding activityNativeMapBinding15 = binding;
            if (activityNativeMapBinding15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding15.layoutRouteCarouselContainer.setVisibility(View.VISIBLE);
            List list2 = this.routes;
            RouteCarouselAdapter adapter = this.routeCarouselAdapter;
            adapter.items = list2;
            adapter.notifyDataSetChanged();
            updateRouteCarousel(this.routes.size() <= 1);
            if (this.routes.size() <= 1) {
                ActivityNativeMapBinding activityNativeMapBinding16 = binding;
                if (activityNativeMapBinding16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityNativeMapBinding16.layoutRouteDots.setVisibility(View.GONE);
            }
            ActivityNativeMapBinding activityNativeMapBinding17 = binding;
            if (activityNativeMapBinding17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding17.btnShareLive.setVisibility(View.GONE);
            // When following the user's location, only the add-route button is shown. The copy,
            // vehicle and favorite controls keep their previous visibility.
            if (followingLocation) {
                showAddRouteButton();
            } else {
                ActivityNativeMapBinding activityNativeMapBinding18 = binding;
                if (activityNativeMapBinding18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityNativeMapBinding18.btnCopyAddress.setVisibility(View.VISIBLE);
                if (VehicleModeStore.multiVehicleEnabled && !walkingToBike) {
                    ActivityNativeMapBinding activityNativeMapBinding19 = binding;
                    if (activityNativeMapBinding19 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityNativeMapBinding19.layoutVehiclePillSwitch.setVisibility(View.VISIBLE);
                    updateVehicleToggle(VehicleModeStore.getCurrentMode(this), false);
                } else {
                    ActivityNativeMapBinding activityNativeMapBinding20 = binding;
                    if (activityNativeMapBinding20 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityNativeMapBinding20.layoutVehiclePillSwitch.setVisibility(View.GONE);
                }
                // Hiding favorites returns early, so the heart icon and colors are not restyled.
                if (favoritesHidden) {
                    ActivityNativeMapBinding activityNativeMapBinding21 = binding;
                    if (activityNativeMapBinding21 != null) {
                        activityNativeMapBinding21.btnFavoritePlace.setVisibility(View.GONE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                CustomRoute favorite = findMatchingRoute();
                ActivityNativeMapBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.btnFavoritePlace.setVisibility(View.VISIBLE);
                // A matching saved route shows a filled heart tinted #EF4444. Otherwise an outline
                // heart uses the theme's onSurface and outlineVariant colors.
                if (favorite != null) {
                    ActivityNativeMapBinding binding2 = this.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding2.btnFavoritePlace.setIconResource(R.drawable.ic_heart_white);
                    int parseColor = Color.parseColor("#EF4444");
                    ActivityNativeMapBinding binding3 = this.binding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding3.btnFavoritePlace.setIconTint(ColorStateList.valueOf(parseColor));
                    ActivityNativeMapBinding binding4 = this.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding4.btnFavoritePlace.setStrokeColor(ColorStateList.valueOf(parseColor));
                } else {
                    ActivityNativeMapBinding binding5 = this.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding5.btnFavoritePlace.setIconResource(R.drawable.ic_heart);
                    int resolveThemeColor = resolveThemeColor(com.google.android.material.R.attr.colorOnSurface);
                    int resolveThemeColor2 = resolveThemeColor(com.google.android.material.R.attr.colorOutlineVariant);
                    ActivityNativeMapBinding binding6 = this.binding;
                    if (binding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding6.btnFavoritePlace.setIconTint(ColorStateList.valueOf(resolveThemeColor));
                    ActivityNativeMapBinding binding7 = this.binding;
                    if (binding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding7.btnFavoritePlace.setStrokeColor(ColorStateList.valueOf(resolveThemeColor2));
                }
            }
        }
    }

    /**
     * Places the signals toggle group below the status inset, the endpoints card spacing and the
     * compass.
     */
    public final void positionSignalsToggle(boolean animate) {
        // While an overlay is active the group is hidden and left where it was.
        if (activeOverlay != null) {
            ActivityNativeMapBinding activityNativeMapBinding = binding;
            if (activityNativeMapBinding != null) {
                activityNativeMapBinding.containerSignalsToggleGroup.setVisibility(View.GONE);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // Visibility is only switched on here and never off. In picture-in-picture mode, or once
        // an arrival is shown, the group keeps its current visibility but is still repositioned.
        if (!isInPictureInPictureMode() && !this.arrivalShown) {
            ActivityNativeMapBinding activityNativeMapBinding2 = binding;
            if (activityNativeMapBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            if (activityNativeMapBinding2.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
                ActivityNativeMapBinding activityNativeMapBinding3 = binding;
                if (activityNativeMapBinding3 != null) {
                    activityNativeMapBinding3.containerSignalsToggleGroup.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
        float density = getResources().getDisplayMetrics().density;
        int topInsetPx = getTopInsetPx();
        ActivityNativeMapBinding activityNativeMapBinding4 = binding;
        if (activityNativeMapBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The gap below the top inset is 6dp when the route endpoints card shows outside
        // navigation, and 10dp otherwise.
        int i = activityNativeMapBinding4.cardRouteEndpoints.getVisibility() == View.VISIBLE && !this.isNavigating ? (int) (6 * density) : (int) (10 * density);
        // Leave room below the compass when it is shown
        if (isCompassVisible()) {
            i += (int) (48 * density) + (int) (6 * density);
        }
        // Example at density 3 with a 72 px inset and the compass visible: 72 + 30 + (144 + 18) =
        // 264 px.
        int i5 = topInsetPx + i;
        if (animate) {
            ActivityNativeMapBinding activityNativeMapBinding5 = binding;
            if (activityNativeMapBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The move is animated only when the group already sits below the top (y > 0). Until
            // then the group is snapped into place.
            if (activityNativeMapBinding5.containerSignalsToggleGroup.getY() > 0.0f) {
                ActivityNativeMapBinding activityNativeMapBinding6 = binding;
                if (activityNativeMapBinding6 != null) {
                    activityNativeMapBinding6.containerSignalsToggleGroup.animate().y(i5).setDuration(220L).setInterpolator(new DecelerateInterpolator()).start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
        ActivityNativeMapBinding activityNativeMapBinding7 = binding;
        if (activityNativeMapBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // A running y animation is cancelled first, so it cannot overwrite the position set next.
        activityNativeMapBinding7.containerSignalsToggleGroup.animate().cancel();
        ActivityNativeMapBinding activityNativeMapBinding8 = binding;
        if (activityNativeMapBinding8 != null) {
            activityNativeMapBinding8.containerSignalsToggleGroup.setY(i5);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Reports whether the map compass is on screen, so the signals toggle can be pushed below it.
     */
    public final boolean isCompassVisible() {
        ActivityNativeMapBinding activityNativeMapBinding;
        View compass;
        View view = this.compassView;
        // The compass found earlier is cached in compassView. The direct children of mapView are
        // searched again only when there is no cached view or it has been detached from the
        // window.
        if (view == null || !view.isAttachedToWindow()) {
            activityNativeMapBinding = binding;
            if (activityNativeMapBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            int childCount = activityNativeMapBinding.mapView.getChildCount();
            compass = null;
            for (int i = 0; i < childCount; i++) {
                ActivityNativeMapBinding activityNativeMapBinding2 = binding;
                if (activityNativeMapBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View childAt = activityNativeMapBinding2.mapView.getChildAt(i);
                // The match uses the class simple name, case-insensitive, and checks only direct
                // children of mapView. The first match wins and is cached.
                if (StringUtils.containsText(childAt.getClass().getSimpleName(), "CompassView", true)) {
                    this.compassView = childAt;
                    compass = childAt;
                    break;
                }
            }
        } else {
            compass = view;
        }
        if (compass != null) {
            // A compass faded to alpha 0.1 or below counts as hidden.
            return compass.getVisibility() == View.VISIBLE && compass.getAlpha() > 0.1f;
        }
        // Without a compass view, assume it shows whenever the map is rotated
        MapLibreMap mapLibreMap = this.mapLibreMap;
        // If there is neither a compass view nor a map, the compass is reported as not visible.
        if (mapLibreMap == null) {
            return false;
        }
        // Java's % keeps the sign of the bearing, so a negative result is moved into [0, 360). For
        // example, a bearing of -5 becomes 355.
        double d = mapLibreMap.getCameraPosition().bearing % 360.0f;
        if (d < 0.0d) {
            d += 360.0f;
        }
        // A bearing within 1.2 degrees of north counts as unrotated. A value of 355 counts as
        // rotated, while 359 and 0.5 do not.
        return d > 1.2d && d < 358.8d;
    }

    /**
     * The "off" icon shows only when all four filters are disabled. Turning any one of them back
     * on restores the normal icon.
     */
    public final void refreshSignalFilters() {
        if (!signalsEnabled && !radarsEnabled && !camerasEnabled && !dangerZonesEnabled) {
            binding.fabToggleSignals.setImageResource(R.drawable.ic_traffic_light_off);
            binding.fabToggleSignals.setAlpha(0.9f);
            binding.fabToggleSignals.setImageTintList(null);
        } else {
            binding.fabToggleSignals.setImageResource(R.drawable.ic_traffic_light);
            binding.fabToggleSignals.setAlpha(1.0f);
            binding.fabToggleSignals.setImageTintList(null);
        }

        // Masks the night bits of uiMode (0x30) and compares them with the night value (0x20, i.e.
        // 32). Any other mode, including undefined, gets the light palette.
        boolean isDark = (getResources().getConfiguration().uiMode & 0x30) == 32;
        binding.cardSignalsMenu.setCardBackgroundColor(Color.parseColor(isDark ? "#131923" : "#FFFFFF"));
        binding.cardSignalsMenu.setStrokeColor(Color.parseColor(isDark ? "#222F44" : "#CBD5E1"));

        styleChip(binding.btnFilterRadars, binding.ivFilterRadarsIcon, binding.tvFilterRadarsText, radarsEnabled, Color.parseColor("#38BDF8"), isDark);
        styleChip(binding.btnFilterCameras, binding.ivFilterCamerasIcon, binding.tvFilterCamerasText, camerasEnabled, Color.parseColor("#F59E0B"), isDark);
        styleChip(binding.btnFilterSignals, binding.ivFilterSignalsIcon, binding.tvFilterSignalsText, signalsEnabled, Color.parseColor("#10B981"), isDark);

        // The danger chip is still styled while hidden, so its look is already correct if the
        // feature becomes available.
        boolean dangerAvailable = FensaLinSupport.isArgentinaRegion(this, null, null, null, null);
        binding.btnFilterDanger.setVisibility(!dangerAvailable ? View.GONE : View.VISIBLE);
        styleChip(binding.btnFilterDanger, binding.ivFilterDangerIcon, binding.tvFilterDangerText, dangerZonesEnabled, Color.parseColor("#EF4444"), isDark);
    }

    /**
     * Posting defers the carousel update until the view has run its pending layout work.
     */
    public final void updateRouteCarousel(boolean animate) {
        View carousel = binding.vpRouteCarousel;
        carousel.post(new DelegationTask(1, this, carousel, animate));
    }

    public final boolean isDarkMode() {
        return (getResources().getConfiguration().uiMode & 0x30) == 32;
    }

    /**
     * The limit card appears only while navigating, outside picture-in-picture, with alerts
     * enabled and a limit found. Every other path hides it.
     */
    public final void updateSpeedLimit(Location location) {
        if (!isInPictureInPictureMode() && !walkingToBike) {
            // Converts m/s to km/h and truncates, so 13.9 m/s gives 50.04 and then 50.
            int currentSpeedKmh = (int) (location.getSpeed() * 3.6f);
            CameraRecord segment = this.currentSegment;
            // The segment matched here serves only this call and is not stored in currentSegment.
            if (segment == null) {
                Pair match = findCameraForLocation(location, null);
                if (match != null) {
                    segment = (CameraRecord) match.getFirst();
                } else {
                    segment = null;
                }
            }
            Integer resolvedLimit;
            // Falls back to looking the limit up by street name when there is no segment or the
            // segment has no max speed. The assignment inside the condition keeps the segment's
            // limit when it exists.
            if (segment == null || (resolvedLimit = segment.getMaxSpeed()) == null) {
                Route route = activeRoute;
                if (route == null) {
                    // With no active route on screen, the running BLE service's route is used if
                    // there is one.
                    BikerBleService service = BikerBleService.instance;
                    if (service != null) {
                        route = service.currentRoute;
                    } else {
                        route = null;
                    }
                }
                int stepIndex = currentStepIndex;
                String lookupStreet = "";
                String stepStreet;
                // Prefer the street of the step just passed, else the route's first step
                resolve: {
                    // The bounds check guards the get below. An index past the end of the steps
                    // falls through to the first step instead.
                    if (stepIndex > 0) {
                        int previousIndex = stepIndex - 1;
                        List steps;
                        int size;
                        if (route != null && (steps = route.steps) != null) {
                            size = steps.size();
                        } else {
                            size = 0;
                        }
                        if (previousIndex < size) {
                            List stepList;
                            RouteStep step;
                            if (route != null && (stepList = route.steps) != null && (step = (RouteStep) stepList.get(currentStepIndex - 1)) != null) {
                                stepStreet = step.streetName;
                            } else {
                                stepStreet = null;
                            }
                            if (stepStreet == null) {
                                stepStreet = "";
                            }
                            // An empty street name still ends this block, and the isUseful check
                            // below then falls back to the current step.
                            break resolve;
                        }
                    }
                    if (route != null) {
                        Collection steps = route.steps;
                        if (steps != null && !steps.isEmpty()) {
                            List stepList = route.steps;
                            RouteStep step;
                            if (stepList != null && (step = (RouteStep) stepList.get(0)) != null) {
                                stepStreet = step.streetName;
                            } else {
                                stepStreet = null;
                            }
                            if (stepStreet == null) {
                                stepStreet = "";
                            }
                        } else {
                            stepStreet = "";
                        }
                    } else {
                        stepStreet = "";
                    }
                }
                if (RouteSearchHelper.isUsefulStreetName(stepStreet)) {
                    lookupStreet = stepStreet;
                } else {
                    List steps;
                    RouteStep step;
                    String currentStreet;
                    // getOrNull keeps an out-of-range index from throwing. In that case
                    // lookupStreet stays "" for the lookup.
                    if (route != null && (steps = route.steps) != null && (step = (RouteStep) CollectionUtils.getOrNull(steps, currentStepIndex)) != null) {
                        currentStreet = step.streetName;
                    } else {
                        currentStreet = null;
                    }
                    if (currentStreet != null) {
                        lookupStreet = currentStreet;
                    }
                }
                // May still be null, which hides the card below.
                resolvedLimit = RouteSearchHelper.INSTANCE.speedLimitFor(lookupStreet, this);
            }
            if (resolvedLimit != null && isNavigating) {
                binding.cardSpeedLimit.setVisibility(View.VISIBLE);
                binding.tvSpeedLimitNumber.setText(String.valueOf(resolvedLimit));
                // 3 km/h tolerance before warning
                if (currentSpeedKmh > resolvedLimit.intValue() + 3) {
                    // With a limit of 50, 53 km/h stays within tolerance and 54 turns the number
                    // red and announces the excess.
                    binding.cardSpeedLimit.setStrokeColor(Color.parseColor("#EF4444"));
                    binding.tvSpeedLimitNumber.setTextColor(Color.parseColor("#EF4444"));
                    VoiceNavigator.instance.announceSpeedExceeded(this, resolvedLimit);
                    return;
                }
                // The border is red in both branches. Only the number's colour signals the excess.
                binding.cardSpeedLimit.setStrokeColor(Color.parseColor("#EF4444"));
                binding.tvSpeedLimitNumber.setTextColor(Color.parseColor("#0F172A"));
                return;
            }
            binding.cardSpeedLimit.setVisibility(View.GONE);
            return;
        }
        binding.cardSpeedLimit.setVisibility(View.GONE);
    }

    public final void showCompletedTrip(CompletedTrip trip) {
        this.showingCompletedTrip = true;
        this.alternativesShown = false;
        String destName = trip.destinationName;
        String originLabel = trip.originName;
        String originAddr = trip.originAddress;
        double startLon = trip.originLon;
        double startLat = trip.originLat;
        double endLon = trip.destLon;
        List trackPoints = trip.waypoints;
        this.destinationName = destName;
        String destAddress = this.destinationAddress = trip.fullAddress;
        double endLat = trip.destLat;
        GeoPoint endPoint;
        // A coordinate equal to 0.0 counts as missing, and the last track point replaces it. With
        // an empty track, (0, 0) is used as is.
        if (endLat == 0.0d || endLon == 0.0d) {
            if (!trackPoints.isEmpty()) {
                endPoint = (GeoPoint) CollectionUtils.last(trackPoints);
            } else {
                endPoint = new GeoPoint(0.0d, 0.0d);
            }
        } else {
            endPoint = new GeoPoint(endLat, endLon);
        }
        this.destinationPoint = endPoint;
        GeoPoint startPoint;
        // Same rule as the end point, using the first track point instead.
        if (startLat == 0.0d || startLon == 0.0d) {
            if (!trackPoints.isEmpty()) {
                startPoint = (GeoPoint) CollectionUtils.first(trackPoints);
            } else {
                startPoint = new GeoPoint(0.0d, 0.0d);
            }
        } else {
            startPoint = new GeoPoint(startLat, startLon);
        }
        this.originPoint = startPoint;
        this.originAddress = originAddr;
        this.originName = originLabel;
        this.completedTrip = trip;
        this.binding.cardSearchBar.setVisibility(View.GONE);
        this.binding.layoutNavInstructionHeader.setVisibility(View.GONE);
        this.binding.cardRouteEndpoints.setVisibility(View.VISIBLE);
        this.binding.containerSignalsToggleGroup.setVisibility(View.GONE);
        if (this.signalsMenuShown) {
            hideSignalsMenu();
        }
        updateFabVisibility();
        updateCompassMargins();
        positionSignalsToggle(false);

        // Posted so the task runs after the visibility changes above have been applied.
        this.binding.cardRouteEndpoints.post(new MapUiTask(this, 6));

        // The origin label falls back from name, to address, to the fixed "Origen".
        if (StringsKt.isBlank(originLabel)) {
            if (StringsKt.isBlank(originAddr)) {
                originLabel = "Origen";
            } else {
                originLabel = originAddr;
            }
        }
        String cleanDest = FensaLinSupport.normalizeDestinationName(destName, destAddress);
        this.binding.tvEndpointOrigin.setText(originLabel);
        this.binding.tvEndpointDestination.setText(cleanDest);
        this.binding.tvEndpointsHeaderTitle.setText("Detalle del viaje");
        this.binding.tvEndpointsBadge.setText("Viaje finalizado");
        this.binding.tvEndpointsBadge.setBackgroundResource(R.drawable.badge_route_ready);
        this.binding.tvEndpointsBadge.setTextColor(Color.parseColor("#10B981"));

        // The recorded trip becomes two steps: one straight leg covering the whole distance, then
        // a zero-length arrival at the end point.
        RouteStep[] forwardSteps = new RouteStep[2];
        String stepDestination = trip.destinationName;
        int stepDistance = trip.distanceMeters;
        TurnType straight = TurnType.STRAIGHT;
        forwardSteps[0] = new RouteStep(straight, "Trayectoria real realizada", stepDestination, stepDistance, endPoint, 0);
        String arrivalDestination = trip.destinationName;
        TurnType arrived = TurnType.DESTINATION_REACHED;
        forwardSteps[1] = new RouteStep(arrived, "Destino alcanzado", arrivalDestination, 0, endPoint, 0);
        List forwardStepList = CollectionsKt.listOf(forwardSteps);

        // A track with fewer than two points is drawn as a straight line between the endpoints
        List pointsForDraw = trackPoints.size() < 2 ? CollectionsKt.listOf(startPoint, endPoint) : trackPoints;
        List simplifiedPoints = MapLayerHelper.simplifyRoute(pointsForDraw);

        MapLibreMap map = this.mapLibreMap;
        // The map can still be null here. Tracking, parking, POIs and the parked marker are
        // cleared only once it exists.
        if (map != null) {
            MapLayerHelper.setLocationTracking(map, false);
            MapLayerHelper.clearParkingSource(map);
            MapLayerHelper.setPoiVisibility(map, false);
            Marker marker = this.parkedMarker;
            if (marker != null) {
                map.removeMarker(marker);
                this.parkedMarker = null;
            }
        }

        int distance = trip.distanceMeters;
        int duration = trip.durationSeconds;
        String routeName = "Recorrido real (" + UnitFormatter.formatDistance(this, distance) + ")";
        Route tripRoute = new Route(simplifiedPoints, distance, duration, forwardStepList, routeName);
        this.activeRoute = tripRoute;
        // The completed trip is the only selectable route, so the selection is fixed at index 0.
        this.routes = CollectionsKt.listOf(tripRoute);
        this.selectedRouteIndex = 0;
        // With isNavigating false, updateSpeedLimit keeps the limit card hidden for this view.
        this.isNavigating = false;
        this.binding.btnPipMode.setVisibility(View.GONE);
        this.completedTrip = trip;
        this.tripOutboundRoute = tripRoute;

        showRouteCarousel(this.routes);
        updateRouteOverlays();

        MapLibreMap stopsMap = this.mapLibreMap;
        if (stopsMap != null) {
            ArrayList stops = this.waypointStops;
            if (!stops.isEmpty()) {
                MapLayerHelper.updateWaypointStops(stopsMap, this, stops);
            }
        }

        // The reverse route reuses the simplified points and the same distance and duration, with
        // the origin as its arrival point. It is stored but not drawn here.
        List reversedPoints = CollectionUtils.reversed(simplifiedPoints);
        RouteStep[] reverseSteps = new RouteStep[2];
        int reverseStepDistance = trip.distanceMeters;
        reverseSteps[0] = new RouteStep(straight, "Mismo recorrido en sentido inverso", originLabel, reverseStepDistance, startPoint, 0);
        reverseSteps[1] = new RouteStep(arrived, "Destino alcanzado", originLabel, 0, startPoint, 0);
        List reverseStepList = CollectionsKt.listOf(reverseSteps);
        int reverseDistance = trip.distanceMeters;
        int reverseDuration = trip.durationSeconds;
        String reverseName = "Recorrido real (" + UnitFormatter.formatDistance(this, reverseDistance) + ")";
        this.tripReturnRoute = new Route(reversedPoints, reverseDistance, reverseDuration, reverseStepList, reverseName);

        CoroutineScope scope = ActivityGuard.lifecycleScopeOf(this);
        RouteLoader reverseLoader = new RouteLoader(simplifiedPoints, endPoint, startPoint, this);
        CoroutineLauncher.launch(scope, Dispatchers.getIO(), null, (scope1, continuation) -> reverseLoader.loadWithWaypoints((Continuation) continuation), 2);

        // The carousel was filled just above but is hidden at once. The trip summary takes its
        // place.
        this.binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
        this.binding.layoutRouteDots.setVisibility(View.GONE);
        this.binding.layoutCompletedTripSummary.setVisibility(View.VISIBLE);
        bindCompletedTrip(trip);

        this.binding.btnStartNav.setText("Repetir viaje");
        this.binding.btnStartNav.setIconResource(R.drawable.ic_refresh);

        // Drawing comes last, after routes, overlays and the summary have all been set from this
        // trip.
        drawRoute(tripRoute);
    }

    /** Actualiza el selector moto/auto desplazando el thumb y cambiando el ícono.
     *  @param mode Modo de vehículo seleccionado.
     *  @param animate Si es true, anima el desplazamiento, el ícono y los textos. */
    public final void updateVehicleToggle(VehicleMode mode, boolean animate) {
        float density = (float) getResources().getDisplayMetrics().density;
        // Calculamos dinámicamente la posición de la izquierda y derecha del contenedor de la perilla
        float leftTransX;
        // Before the first layout pass the widths are 0, so the fixed 32dp fallback is used.
        // Example: a 160 px container and an 88 px thumb at density 2 give 160 - 88 - 8 = 64 px.
        if (binding.layoutVehiclePillSwitch.getWidth() > 0 && binding.btnVehicleToggleThumb.getWidth() > 0) {
            float thumbWidth = (float) binding.btnVehicleToggleThumb.getWidth();
            float containerWidth = (float) binding.layoutVehiclePillSwitch.getWidth();
            leftTransX = containerWidth - thumbWidth - (4.0f * density); // 4dp margin
            // This clamp keeps the thumb from moving left past its start when it nearly fills the
            // container.
            if (leftTransX < 0.0f) {
                leftTransX = 0.0f;
            }
        } else {
            // Fallback default: 32dp offset
            leftTransX = 32.0f * density;
        }
        // MOTO sits at the left edge with no translation, and every other mode sits at the right.
        float targetX = mode == VehicleMode.MOTO ? 0.0f : leftTransX;
        int nextIconRes = mode == VehicleMode.MOTO ? R.drawable.ic_favicon_moto : R.drawable.ic_vehicle_car;

        // This branch sets the final state at once, so thumb position, icon, scale and label
        // alphas match what the animated branch would reach.
        if (!animate) {
            binding.btnVehicleToggleThumb.setTranslationX(targetX);
            binding.ivVehicleToggleIcon.setImageResource(nextIconRes);
            binding.ivVehicleToggleIcon.setScaleX(1.0f);
            binding.ivVehicleToggleIcon.setScaleY(1.0f);
            
            // Ajustar opacidad de textos estáticos
            if (mode == VehicleMode.MOTO) {
                binding.tvSwitchTextMoto.setAlpha(1.0f);
                binding.tvSwitchTextAuto.setAlpha(0.0f);
            } else {
                binding.tvSwitchTextMoto.setAlpha(0.0f);
                binding.tvSwitchTextAuto.setAlpha(1.0f);
            }
            return;
        }

        // Mover la burbuja al moto/auto seleccionado con animación suave de 190ms
        binding.btnVehicleToggleThumb.animate()
                .translationX(targetX)
                .setDuration(190L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        // 1. Animar achique / "apagón" del ícono actual dentro de la burbuja
        binding.ivVehicleToggleIcon.animate()
                .scaleX(0.2f)
                .scaleY(0.2f)
                .setDuration(85L)
                .withEndAction(new UiRunnable(nextIconRes, 2, this))
                .start();

        // 2. Cambiar opacidad de textos de fondo
        if (mode == VehicleMode.MOTO) {
            // The outgoing label fades out in 120 ms, faster than the 190 ms fade-in, so both
            // labels are never fully visible together.
            binding.tvSwitchTextAuto.animate().alpha(0.0f).setDuration(120L).start();
            binding.tvSwitchTextMoto.animate().alpha(1.0f).setDuration(190L).start();
        } else {
            binding.tvSwitchTextMoto.animate().alpha(0.0f).setDuration(120L).start();
            binding.tvSwitchTextAuto.animate().alpha(1.0f).setDuration(190L).start();
        }
    }

    /** Estiliza un chip individual de vehículo (Auto/Moto) con colores según su estado.
     *  @param chip Vista contenedora del chip.
     *  @param icon ImageView del ícono.
     *  @param text TextView de la etiqueta del chip.
     *  @param selected Si el chip está seleccionado.
     *  @param accentColor Color de acento a aplicar.
     *  @param isDark Si se está utilizando el tema oscuro. */
    public final void styleChip(View chip, ImageView icon, TextView text, boolean selected, int accentColor, boolean isDark) {
        float density = (float) getResources().getDisplayMetrics().density;
        float radiusPx = 16.0f * density;
        // Both widths are truncated to int, so the selected border is only thicker on some
        // densities. At density 2 both are 2 px; at 2.625 they are 3 px and 2 px; at 3.5 they are
        // 4 px and 3 px.
        int strokePx = (int) (density * 1.2f);
        int defaultStrokePx = (int) (density * 1.0f);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        float radius = radiusPx;
        // The array holds eight values, an x and y radius for each corner. Equal values give
        // uniform 16dp corners.
        bg.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        int bgColor = selected ? (isDark ? Color.parseColor("#24334A") : ColorUtils.setAlphaComponent(accentColor, 32)) : (isDark ? Color.parseColor("#0F172A") : Color.parseColor("#F8FAFC"));
        bg.setColor(bgColor);
        int strokeColor = selected ? accentColor : (isDark ? Color.parseColor("#334155") : Color.parseColor("#CBD5E1"));
        bg.setStroke(selected ? strokePx : defaultStrokePx, strokeColor);
        chip.setBackground(bg);
        
        if (selected) {
            Integer selectedTextColor = isDark ? Color.parseColor("#F8FAFC") : Color.parseColor("#0F172A");
            text.setTextColor(selectedTextColor.intValue());
        } else {
            Integer defaultTextColor = isDark ? Color.parseColor("#94A3B8") : Color.parseColor("#64748B");
            text.setTextColor(defaultTextColor.intValue());
        }

        if (selected) {
            icon.setAlpha(1.0f);
        } else {
            icon.setAlpha(0.4f);
        }
        
        if (selected) {
            text.setAlpha(1.0f);
        } else {
            text.setAlpha(0.55f);
        }
    }

    /** Lanza la carga asíncrona sobre el mapa si el mapa está listo y la verificación previa lo permite. */
    public final void startRouteLoad() {
        MapLibreMap map = this.mapLibreMap;
        // Loading starts only when the map exists and the region check passes. Otherwise nothing
        // is launched.
        if (map == null || !FensaLinSupport.isArgentinaRegion(this, null, null, null, null)) {
            return;
        }
        CoroutineScope scope = ActivityGuard.lifecycleScopeOf(this);
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        CoroutineLauncher.launch(
            scope,
            dispatcher,
            null,
            new MultiTaskLambda(this, map, null, 8),
            2
        );
    }

    public final void updateFabVisibility() {
        // A visible endpoints card means routes are being previewed. Outside navigation, that
        // preview hides the parking and voice buttons.
        boolean hasRoutes = binding.cardRouteEndpoints.getVisibility() == View.VISIBLE;
        if (hasRoutes && !isNavigating) {
            binding.fabParking.setVisibility(View.GONE);
            binding.spaceFabParking.setVisibility(View.GONE);
            binding.fabVoiceToggle.setVisibility(View.GONE);
            binding.spaceFabControls.setVisibility(View.GONE);
            scheduleLayoutUpdate(true);
            return;
        }
        binding.fabParking.setVisibility(View.VISIBLE);
        binding.spaceFabParking.setVisibility(View.VISIBLE);
        // La voz sólo se ofrece con navegación, ruta activa o rutas cargadas
        BikerBleService service = BikerBleService.instance;
        // Voice is offered if any of these holds. Even then it stays hidden while recording or
        // without the "voice_nav" feature.
        boolean navigationActive = isNavigating
                || (service != null && service.isNativeNavigating)
                || activeRoute3 != null
                || !routes.isEmpty();
        if (navigationActive && !isRecording && BikerHelpersKt.hasFeature(this, "voice_nav")) {
            binding.fabVoiceToggle.setVisibility(View.VISIBLE);
            binding.spaceFabControls.setVisibility(View.VISIBLE);
            boolean isMuted = VoicePacks.isNavigationMuted(this);
            binding.fabVoiceToggle.setImageResource(isMuted ? R.drawable.ic_volume_off : R.drawable.ic_volume_up);
            scheduleLayoutUpdate(true);
            return;
        }
        binding.fabVoiceToggle.setVisibility(View.GONE);
        binding.spaceFabControls.setVisibility(View.GONE);
        // Every branch ends with scheduleLayoutUpdate(true), so spacing is recomputed after each
        // visibility change.
        scheduleLayoutUpdate(true);
    }

    /**
     * This overwrites the start button's text, icon, tint and click listener. Any other use of
     * this button must set them again.
     */
    public final void showAddRouteButton() {
        binding.btnFavoritePlace.setVisibility(View.GONE);
        binding.btnCopyAddress.setVisibility(View.GONE);
        binding.layoutVehiclePillSwitch.setVisibility(View.GONE);
        binding.layoutNavActions.setVisibility(View.VISIBLE);
        binding.btnStartNav.setVisibility(View.VISIBLE);
        binding.btnStartNav.setText("Agregar esta ruta");
        binding.btnStartNav.setIcon(null);
        binding.btnStartNav.setEnabled(true);
        binding.btnStartNav.setBackgroundTintList(ColorStateList.valueOf(resolveThemeColor(com.google.android.material.R.attr.colorPrimary)));
        binding.btnStartNav.setOnClickListener(new MapActionClickListener(this, 23));
    }

    /**
     * Shows route, fetched in the background (AvoidDangerRouteJob), as the selected one of routes
     * and draws it. avoidingDanger tells whether it was fetched to go around a danger zone.
     */
    public final void applyAlternativeRoute(Route route, List<Route> routes, boolean avoidingDanger) {
        this.routes = routes;
        this.selectedRouteIndex = Math.max(routes.indexOf(route), 0);
        this.activeRoute3 = route;
        showRouteCarousel(routes);
        updateRouteOverlays();
        drawRoute2(route);
    }

    /** Programa sobre la vista raíz el trazado de los puntos de la ruta. */
    public final void drawRoute2(Route route) {
        NativeMapActivity self = this;
        MapLibreMap map = self.mapLibreMap;
        
        // A missing map, a null route or an empty point list all leave the map unchanged.
        if (map == null || route == null) {
            return;
        }
        List point = route.points;
        if (point == null || point.isEmpty()) {
            return;
        }
        ActivityNativeMapBinding binding = self.binding;
        if (binding != null) {
            // Drawing is posted to the root view, so it runs later on the UI thread rather than
            // inside this call.
            binding.getRoot().post(new TaskRunnable(self, point, map, 11));
        } else {
            BikerHelpersKt.throwLateinitError("binding");
            // The throw keeps this branch from falling through. If it is ever reached, it raises a
            // NullPointerException.
            throw null;
        }
    }

    /** Configura los gestores táctiles para el arrastre del panel deslizante. */
    public final void setupDragListeners(View openPanel, View closedPanel, View detailsPanel, View dragHandle, ViewGroup container, Function0 onTop, Function0 onMiddle, Function0 onBottom) {
        // Both listeners share these anchors and this flag, so drag state is common to both
        // panels. They differ only in the last argument.
        Ref.FloatRef startAnchor = new Ref.FloatRef();
        Ref.FloatRef lastAnchor = new Ref.FloatRef();
        Ref.BooleanRef userFlag = new Ref.BooleanRef();

        closedPanel.setOnTouchListener(new MapTouchListener2(dragHandle, closedPanel, startAnchor, lastAnchor, userFlag, container, this, onTop, detailsPanel, onMiddle, openPanel, onBottom, 0));
        openPanel.setOnTouchListener(new MapTouchListener2(dragHandle, closedPanel, startAnchor, lastAnchor, userFlag, container, this, onTop, detailsPanel, onMiddle, openPanel, onBottom, 1));
    }

    /** Detiene la animación de pulso y vuelve a la pantalla principal. */
    public final void exitToMain() {
        // The flag is reset so a later arrival can be shown again.
        arrivalShown = false;
        Animator pulseAnimator = this.pulseAnimator;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        this.pulseAnimator = null;
        
        // Recording is stopped before leaving, so it does not outlive this screen.
        stopRecording();
        
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(603979776);
        startActivity(intent);
        finish();
    }

    /**
     * Vincula a la interfaz los datos de un viaje completado previamente.
     * Formatea las fechas de inicio y fin según la configuración regional del dispositivo.
     *
     * @param trip Instancia con los metadatos del viaje histórico.
     */
    public final void bindCompletedTrip(CompletedTrip trip) {
        Calendar tripDate = Calendar.getInstance();
        long startMillis = trip.timestamp;
        List stops = trip.intermediateStops;
        int durationSeconds = trip.durationSeconds;
                
        tripDate.setTimeInMillis(startMillis);
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat dateFormatter = new SimpleDateFormat("d 'de' MMMM", Locale.getDefault());

        String formattedDate;
        if (DateUtils.isToday(startMillis)) {
            formattedDate = StringUtils2.concat("Hoy, ", dateFormatter.format(tripDate.getTime()));
        } else {
            // Adding one day to the start tells whether the trip was yesterday. A trip yesterday
            // at 22:00 plus 24 h lands on today at 22:00, so isToday is true.
            long yesterdayMillis = startMillis + 86400000L;
            boolean wasYesterday = DateUtils.isToday(yesterdayMillis);
            if (wasYesterday) {
                formattedDate = StringUtils2.concat("Ayer, ", dateFormatter.format(tripDate.getTime()));
            } else {
                formattedDate = dateFormatter.format(tripDate.getTime());
            }
        }
        binding.tvCompletedTripDate.setText(formattedDate);

        String startTimeStr = timeFormatter.format(tripDate.getTime());
        String endTimeStr = startTimeStr;
        // With a zero or negative duration the range shows the start time twice, e.g. "14:10 -
        // 14:10".
        if (durationSeconds > 0) {
            Calendar calculatedEndDate = Calendar.getInstance();
            // The seconds are widened to long before multiplying. An int product would overflow
            // once a trip passes 2,147,483 seconds, roughly 24.8 days. Example: a 14:10 start with
            // 5400 s shows "14:10 - 15:40".
            calculatedEndDate.setTimeInMillis(startMillis + (durationSeconds * 1000L));
            endTimeStr = timeFormatter.format(calculatedEndDate.getTime());
        }
        binding.tvCompletedTripTimeRange.setText(startTimeStr + " - " + endTimeStr);

        // The "%.1f" format uses the device locale, so 12345 m shows as "12.3 km" or "12,3 km".
        double kmReal = trip.distanceMeters / 1000.0;
        binding.tvCompletedTripRealKm.setText(String.format(Locale.getDefault(), "%.1f km", Double.valueOf(kmReal)));

        // Integer division truncates the minutes. 119 s gives 1 min, 45 s gives "45 s", and zero
        // or any negative duration gives "0 min".
        int mins = durationSeconds / 60;
        String durationStr;
        if (mins > 0) {
            durationStr = formatDuration(mins);
        } else if (durationSeconds > 0) {
            durationStr = HashUtils.concat(durationSeconds, " s");
        } else {
            durationStr = "0 min";
        }
        binding.tvCompletedTripDuration.setText(durationStr);

        if (!stops.isEmpty()) {
            binding.layoutCompletedTripStops.setVisibility(View.VISIBLE);
            int count = stops.size();
            String labels = CollectionUtils.joinToString(stops, ", ", null, 62);
            // The plural "s" is added only when there is more than one stop.
            binding.tvCompletedTripStops.setText(count + " parada" + (count > 1 ? "s" : "") + ": " + labels);
        } else {
            binding.layoutCompletedTripStops.setVisibility(View.GONE);
        }
    }

    /** Cambia el modo de vehículo activo, actualiza el selector y recalcula la ruta si corresponde.
     *  @param mode El nuevo modo seleccionado (MOTO o AUTO). */
    public final void changeVehicleMode(VehicleMode mode) {
        VehicleModeStore store = VehicleModeStore.INSTANCE;
        VehicleMode prev = VehicleModeStore.getCurrentMode(this);
        // Choosing the mode that is already active does nothing: no haptic, no animation, no
        // recalculation.
        if (prev != mode) {
            store.setMode(this, mode);
            // A haptic failure is swallowed so it can never block the mode change.
            try {
                binding.layoutVehiclePillSwitch.performHapticFeedback(3);
            } catch (Exception ignored) {
            }
            updateVehicleToggle(mode, true);
            // While navigating, here or in the BLE service, a mode change only stores the mode and
            // moves the toggle. The route is left as is.
            if (!isNavigating) {
                BikerBleService service = BikerBleService.instance;
                if (service == null || !service.isNativeNavigating) {
                    // The destination falls back to the last point of the active route. If there
                    // is none, or alerts are disabled, nothing is recalculated.
                    GeoPoint point = destinationPoint;
                    if (point == null) {
                        Route activeRoute2 = activeRoute3;
                        List routes = activeRoute2 != null ? activeRoute2.points : null;
                        point = null;
                        if (routes != null) {
                            point = (GeoPoint) CollectionUtils.lastOrNull(routes);
                        }
                    }
                    if (point != null && !this.walkingToBike) {
                        // The origin is tried in this order: routeStartPoint, the current point,
                        // lastKnownPoint, then the first route point.
                        GeoPoint point2 = routeStartPoint;
                        if (point2 == null) {
                            point2 = this.getCurrentPoint();
                            if (point2 == null) {
                                point2 = lastKnownPoint;
                                if (point2 == null) {
                                    Route activeRoute2 = activeRoute3;
                                    List routes = activeRoute2 != null ? activeRoute2.points : null;
                                    point2 = null;
                                    if (routes != null) {
                                        point2 = (GeoPoint) CollectionUtils.firstOrNull(routes);
                                    }
                                }
                            }
                        }
                        if (point2 != null) {
                            String name = this.destinationName;
                            binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
                            binding.layoutRouteDots.setVisibility(View.GONE);
                            binding.layoutRouteSyncSkeleton.setVisibility(View.VISIBLE);
                            // This skips restarting the pulse if one is already running. It loops
                            // between 0.35 and 0.95 alpha, 600 ms each way.
                            if (binding.layoutRouteSyncSkeleton.getAnimation() == null) {
                                Animation alphaAnim = new AlphaAnimation(0.35f, 0.95f);
                                alphaAnim.setDuration(600L);
                                alphaAnim.setRepeatMode(Animation.REVERSE);
                                alphaAnim.setRepeatCount(Animation.INFINITE);
                                binding.layoutRouteSyncSkeleton.startAnimation(alphaAnim);
                            }
                            // The button stays disabled with the placeholder text while the route
                            // request runs.
                            binding.btnStartNav.setText("Calculando ruta...");
                            binding.btnStartNav.setEnabled(false);
                            CoroutineScope scope = ActivityGuard.lifecycleScopeOf(this);
                            CoroutineLauncher.launch(scope, null, null, new ResolveUrlRoutine(point2, point, this, name, null), 3);
                        }
                    }
                }
            }
        }
    }

    public final void showNavMenu() {
        Route route;
        List stops;
        String metrics;
        // The sheet opens only during navigation, and never on a finishing or destroyed activity,
        // where a fragment transaction cannot be committed.
        if (this.isNavigating && !isFinishing() && !isDestroyed()) {
            Fragment existingSheet = getSupportFragmentManager().findFragmentByTag("NavMenuBottomSheet");
            // The tag lookup keeps repeated taps from stacking a second sheet over one already
            // added.
            if (existingSheet == null || !existingSheet.isAdded()) {
                route = activeRoute3;
                GeoPoint destPoint = null;
                // With no route of its own, the activity borrows the route held by the running
                // service; with no service, route stays null.
                if (route == null) {
                    BikerBleService service = BikerBleService.instance;
                    if (service != null) {
                        route = service.currentRoute;
                    } else {
                        route = null;
                    }
                }

                // A missing route or stop list becomes an empty list, so the sheet always receives
                // non-null steps.
                if (route == null || (stops = route.steps) == null) {
                    stops = CollectionsKt.emptyList();
                }

                if (etaText != null && !StringsKt.isBlank(etaText)) {
                    String dist = route != null ? UnitFormatter.formatDistance(this, route.distanceMeters) : "";
                    // Integer division drops seconds, so 1500 s gives "25 min • <distance> •
                    // <eta>"; with no route both leading parts are empty.
                    metrics = (route != null ? route.durationSeconds / 60 + " min" : "") + " • " + dist + " • " + etaText;
                } else {
                    ActivityNativeMapBinding currentBinding = binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    metrics = currentBinding.tvRouteMetrics.getText().toString();
                    // A blank on-screen metrics label falls back to a fixed text.
                    if (StringsKt.isBlank(metrics)) {
                        metrics = "Navegación activa";
                    }
                }

                GeoPoint loc = getCurrentPoint();
                if (loc == null) {
                    loc = lastKnownPoint;
                }

                GeoPoint knownDest = this.destinationPoint;
                // The fallback destination is the last point of this activity's own route, not the
                // service route used above.
                if (knownDest == null) {
                    Route routeForDest = this.activeRoute3;
                    if (routeForDest != null) {
                        List routePoints = routeForDest.points;
                        if (routePoints != null) {
                            destPoint = (GeoPoint) CollectionsKt.lastOrNull(routePoints);
                        }
                    }
                } else {
                    destPoint = knownDest;
                }

                String title = this.destinationName;
                if (StringsKt.isBlank(title)) {
                    title = "Destino";
                }

                String eta = this.etaText;
                if (eta == null) {
                    eta = "";
                }

                NavMenuSheet sheet = new NavMenuSheet();
                sheet.destinationName = title;
                sheet.metricsText = metrics;
                sheet.noteText = eta;
                sheet.waypoints = stops;
                ArrayList sheetWaypoints = sheet.waypointList;
                // The sheet gets a copy of the waypoints, so later changes here do not reach an
                // open sheet.
                sheetWaypoints.clear();
                sheetWaypoints.addAll(this.waypoints);
                // Places searched along the route are searched around the rider's position.
                sheet.destinationPoint = loc;
                sheet.liveShareOption = new NativeMapLambda(this, 2);
                // "Pick on the map": the next tap on the map adds the stop (MapClickHandler).
                sheet.navigationState = () -> {
                    this.pickingStopOnMap = true;
                    return Unit.INSTANCE;
                };
                sheet.show(getSupportFragmentManager(), "NavMenuBottomSheet");
            }
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any exception from these layout refreshes is discarded, so a configuration change never
        // ends the activity.
        try {
            this.updateCompassMargins();
            this.positionSignalsToggle(false);
            this.scheduleLayoutUpdate(false);
            MapLibreMap mapInstance = this.map;
            // The map is null until it is ready; the icon scale follows picture-in-picture mode.
            if (mapInstance != null) {
                MapLayerHelper.applyLocationIconScale(mapInstance, this, this.isInPictureInPictureMode());
            }

        } catch (Exception e) {
            e.getMessage();
        }

    }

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

        // The compat insets controller picks the implementation for the running API level.
        WindowInsetsControllerCompat runner = WindowCompat.getInsetsController(window, decorView);
        // Light bars mean dark icons. The flag is the inverse of dark mode so the icons stay
        // readable on the bar colours set above.
        runner.setAppearanceLightStatusBars(!isDarkMode);
        runner.setAppearanceLightNavigationBars(!isDarkMode);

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

        ViewCompat.setOnApplyWindowInsetsListener(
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

        binding.fabToggleSignals.setOnClickListener(new NativeMapClickListener(this, 19));
        binding.fabToggleSignals.setOnLongClickListener(new MapLongClickListener(this, 0));
        binding.btnFilterRadars.setOnClickListener(new MapActionClickListener(this, 7));
        binding.btnFilterCameras.setOnClickListener(new MapActionClickListener(this, 18));
        binding.btnFilterSignals.setOnClickListener(new MapActionClickListener(this, 20));
        binding.btnFilterDanger.setOnClickListener(new MapActionClickListener(this, 21));
        binding.topHeaderContainer.addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
        binding.cardRouteEndpoints.addOnLayoutChangeListener(new LayoutChangeListener(this, 2));
        binding.btnBack.setOnClickListener(new MapActionClickListener(this, 22));

        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressListener(this, 2));

        binding.cardNavControl.addOnLayoutChangeListener(new LayoutChangeListener(this, 3));
        binding.cardRecordingHud.addOnLayoutChangeListener(new LayoutChangeListener(this, 0));

        binding.btnCancelNavWhileRecalc.setOnClickListener(new NativeMapClickListener(this, 20));
        binding.btnCloseCameraAlert.setOnClickListener(new NativeMapClickListener(this, 21));
        binding.btnSearch.setOnClickListener(new NativeMapClickListener(this, 22));
        binding.btnClearSearchDestination.setOnClickListener(new NativeMapClickListener(this, 23));

        binding.etSearchDestination.addTextChangedListener(new MultiTextWatcher(this, 2));
        binding.etSearchDestination.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        binding.etSearchDestination.setOnClickListener(new NativeMapClickListener(this, 24));
        binding.btnClearMapSearchHistory.setOnClickListener(new NativeMapClickListener(this, 25));
        binding.etSearchDestination.setOnEditorActionListener(new EditorActionListener(this, 0));

        binding.rvMapSearchResults.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMapSearchResults.setAdapter(mapSearchResultsAdapter);
        binding.rvMapSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMapSearchHistory.setAdapter(searchHistoryAdapter);
        binding.rvMapSearchHistory.addOnScrollListener(new SearchScrollListener(this, 1));

        binding.btnStartRecord.setOnClickListener(new NativeMapClickListener(this, 26));
        binding.btnPauseRecord.setOnClickListener(new NativeMapClickListener(this, 27));
        binding.btnStopAndSaveRecord.setOnClickListener(new NativeMapClickListener(this, 28));
        binding.btnPipMode.setOnClickListener(new NativeMapClickListener(this, 29));

        binding.btnStartJourneyFromParking.setOnClickListener(new MapActionClickListener(this, 0));
        binding.btnCloseParkingArrival.setOnClickListener(new MapActionClickListener(this, 1));
        binding.btnArrivalViewRoute.setOnClickListener(new MapActionClickListener(this, 2));
        binding.btnArrivalNewTrip.setOnClickListener(new MapActionClickListener(this, 3));
        binding.btnArrivalGoHome.setOnClickListener(new MapActionClickListener(this, 4));
        binding.btnBackFromEndpoints.setOnClickListener(new MapActionClickListener(this, 5));
        binding.btnSwapEndpoints.setOnClickListener(new MapActionClickListener(this, 6));

        setupDragListeners(
            binding.cardSwipeConfirmStop,
            binding.cardSwipeThumb,
            binding.tvSwipeConfirmLabel,
            binding.btnCancelSwipeConfirm,
            binding.containerNavStartOrSwipe,
            new Action(this, 0),
            new Action(this, 2),
            new Action(this, 3)
        );

        binding.btnCancelSwipeConfirm.setOnClickListener(new NativeMapClickListener(this, 1));

        setupDragListeners(
            binding.cardSwipeConfirmStopRecalc,
            binding.cardSwipeThumbRecalc,
            binding.tvSwipeConfirmRecalcLabel,
            binding.btnCancelSwipeConfirmRecalc,
            binding.layoutNavRecalculatingContent,
            new Action(this, 4),
            new Action(this, 5),
            new Action(this, 6)
        );

        binding.btnCancelSwipeConfirmRecalc.setOnClickListener(new NativeMapClickListener(this, 2));

        // For recording, the confirm card doubles as the container argument. Unlike the two calls
        // above, no separate layout is passed.
        setupDragListeners(
            binding.cardSwipeConfirmStopRecord,
            binding.cardSwipeThumbRecord,
            binding.tvSwipeConfirmRecordLabel,
            binding.btnCancelSwipeConfirmRecord,
            binding.cardSwipeConfirmStopRecord,
            new Action(this, 7),
            new Action(this, 8),
            new Action(this, 1)
        );

        binding.btnCancelSwipeConfirmRecord.setOnClickListener(new NativeMapClickListener(this, 0));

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

            binding.layoutVehiclePillSwitch.setOnClickListener(new NativeMapClickListener(this, 13));

            // Shared touch state for dragging the toggle horizontally
            Ref.FloatRef touchAnchor = new Ref.FloatRef();
            // The anchor and flag are created per activity and shared only with this touch
            // listener, so drag state lives across one gesture's events.
            Ref.BooleanRef dragFlag = new Ref.BooleanRef();
            binding.layoutVehiclePillSwitch.setOnTouchListener(new MapTouchListener(touchAnchor, dragFlag, this));
        }

        binding.btnStopAndSaveRecord.setOnClickListener(new MapActionClickListener(this, 8));
        binding.btnCopyAddress.setOnClickListener(new MapActionClickListener(this, 9));
        binding.tvNavInstruction.setOnClickListener(new MapActionClickListener(this, 10));
        binding.btnShareLive.setOnClickListener(new MapActionClickListener(this, 11));
        binding.cardWeatherFeedback.setOnClickListener(new MapActionClickListener(this, 12));
        binding.btnDismissWeatherFeedback.setOnClickListener(new MapActionClickListener(this, 13));
        binding.btnFavoritePlace.setOnClickListener(new MapActionClickListener(this, 14));
        binding.fabFollowLocation.setOnClickListener(new MapActionClickListener(this, 15));
        binding.fabParking.setOnClickListener(new MapActionClickListener(this, 16));
        binding.cardSpeedCameraAlert.setOnClickListener(new MapActionClickListener(this, 17));

        // Evaluated after favoritesHidden and the filter flags are set, so the first layout
        // already reflects them.
        updateFabVisibility();

        binding.fabVoiceToggle.setOnClickListener(new MapActionClickListener(this, 19));
        binding.fabVoiceToggle.setOnLongClickListener(new MapLongClickListener(this, 1));

        binding.chipMapGas.setOnClickListener(new NativeMapClickListener(this, 3));
        binding.chipMapAtm.setOnClickListener(new NativeMapClickListener(this, 4));
        binding.chipMapPharmacy.setOnClickListener(new NativeMapClickListener(this, 5));
        binding.chipMapMarket.setOnClickListener(new NativeMapClickListener(this, 6));
        binding.chipMapWorkshop.setOnClickListener(new NativeMapClickListener(this, 7));
        binding.chipMapTire.setOnClickListener(new NativeMapClickListener(this, 8));
        binding.chipMapCafe.setOnClickListener(new NativeMapClickListener(this, 9));
        binding.chipMapParking.setOnClickListener(new NativeMapClickListener(this, 10));
        binding.chipMapPark.setOnClickListener(new NativeMapClickListener(this, 11));

        binding.btnSearchThisArea.setOnClickListener(new NativeMapClickListener(this, 12));

        updateChipVisibility();

        // This detector is not attached to the carousel. It is passed into the nav card's touch
        // listener below, together with that card's own detector.
        GestureDetector gestureDetector = new GestureDetector(this, new RouteSwipeListener(this));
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
        BleStatusCollectorKt.collectNextManeuver(ActivityGuard.lifecycleScopeOf(this), this);
        BleStatusCollectorKt.collectNavigatingState(ActivityGuard.lifecycleScopeOf(this), this);
        BleStatusCollectorKt.collectCurrentStep(ActivityGuard.lifecycleScopeOf(this), this);
        BleStatusCollectorKt.collectOffRoute(ActivityGuard.lifecycleScopeOf(this), this);
        CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null, new NativeMapCoroutine(this, 0), 3);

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
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setView(inflated);
                AlertDialog dialog = alertDialogBuilder.create();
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

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stop the running animator before the activity is torn down.
        if (pulseAnimator != null) { pulseAnimator.cancel(); }
        pulseAnimator = null;
        // The job and the notification are cancelled before any listener is removed, so no update
        // is sent from a half-destroyed screen.
        if (navigationJob != null) navigationJob.cancel(null);
        cancelRouteNotification();

        // When leaving the map screen while recording (not navigating),
        // put the foreground service notification back to its idle text.
        if (isRecording && !isNavigating) {
            // A null saved name falls back to "moto" in the notification text.
            String deviceName = (String) bleManager.savedNameView.getValue();
            if (deviceName == null) deviceName = "moto";
            String state = BikerHelpersKt.objectsEqual(bleManager.publicConnectionState.getValue(), "Conectado") ? "Conectado a " + deviceName : "Bogui maps activo";
            BikerBleService service = BikerBleService.instance;
            if (service != null) BikerBleService.updateNotificationText(service, state);
        }

        // If stopLocationUpdates throws, both removeUpdates calls are skipped. The exception is
        // swallowed so that the session end and mapView.onDestroy below still run.
        try {
            if (locationHelper != null) locationHelper.stopLocationUpdates();
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(activityHelper);
        } catch (Exception ignored) {}
        // While navigating, voice playback and the live session are left running after the
        // activity is destroyed.
        if (!isNavigating) {
            VoiceNavigator.stopPlayback();
            // Safety net for hard exits: if an active session was left open,
            // end it with the last known position and track.
            if (LiveTracking.isSessionActive()) {
                // The end position falls back in order to getCurrentPoint, then lastKnownPoint,
                // then the last track point. If all are missing, lat and lon are sent as null.
                GeoPoint current = getCurrentPoint();
                if (current == null) current = lastKnownPoint;
                Double lat = null;
                Double lon = null;

                if (current != null) {
                    lat = current.getLatitude();
                    lon = current.getLongitude();
                } else {
                    GeoPoint fallback = (GeoPoint) CollectionUtils.lastOrNull(navTrackPoints);
                    if (fallback != null) {
                        lat = fallback.getLatitude();
                        lon = fallback.getLongitude();
                    }
                }

                BikerBleService service = BikerBleService.instance;
                List trackToSend = service != null
                        ? service.getTripTrackSnapshot()
                        : CollectionsKt.emptyList();
                // The service snapshot is used only when it has two or more points; otherwise the
                // activity's own track is sent. An empty track is passed as null.
                if (trackToSend.size() < 2) {
                    trackToSend = CollectionUtils.toList(navTrackPoints);
                }
                LiveTracking.endSession(false, trackToSend.isEmpty() ? null : trackToSend, lat, lon);
            }
        }
        // The map view is destroyed last, after every step that may still read map or location
        // state.
        binding.mapView.onDestroy();
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
            // The first GPS fix accurate to 15 m or better turns autoCenter2 off and removes the
            // activityHelper listener. Because the flag is cleared, this happens only once, and a
            // failed removal is ignored.
            if (BikerHelpersKt.objectsEqual(location.getProvider(), LocationManager.GPS_PROVIDER) && location.hasAccuracy() && location.getAccuracy() <= 15.0f && autoCenter2) { autoCenter2 = false; try { locationManager.removeUpdates(activityHelper); } catch (Exception ignored) {} }
            // Fixes rejected by isBetterLocation change nothing below, not even lastLocation, the
            // speed alerts or the recorded track.
            if (isBetterLocation(location, lastLocation)) {
                lastLocation = location; GeoPoint point = new GeoPoint(location.getLatitude(), location.getLongitude()); lastKnownPoint = point; updateSpeedAlerts(location); updateSpeedLimit(location);
                
                // Bloqueador total post-llegada
                if (walkingToBike && isNavigating) {
                    GeoPoint dest = destinationPoint;
                    if (dest != null) {
                        float[] distToDest = new float[1]; Location.distanceBetween(location.getLatitude(), location.getLongitude(), dest.getLatitude(), dest.getLongitude(), distToDest);
                        if (distToDest[0] <= 20f) {
                            // Estamos a menos de 20m del destino -> Apagado absoluto del bucle de navegación
                            isNavigating = false;
                            walkingToBike = false;
                            BikerBleService instance = BikerBleService.instance;
                            if (instance != null) instance.clearNativeNavigation();
                            bleManager.sendIdleNavigation();
                            if (mapLibreMap != null) {
                                MapLayerHelper.clearAllRoutes(mapLibreMap);
                                MapLayerHelper.clearDestinationSource(mapLibreMap);
                                if (destinationMarker2 != null) { mapLibreMap.removeMarker(destinationMarker2); destinationMarker2 = null; }
                                updateParkingMarker();
                            }
                            routes = CollectionsKt.emptyList();
                            activeRoute3 = null;
                            binding.tvRouteBadge.setVisibility(View.GONE);
                            binding.btnPipMode.setVisibility(View.GONE);
                            binding.cardSpeedLimit.setVisibility(View.GONE);
                            binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                            binding.cardRecalculatingAlert.setVisibility(View.GONE);
                            binding.cardNewRouteChip.setVisibility(View.GONE);
                            binding.layoutNavRecalculatingContent.setVisibility(View.GONE);
                            binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
                            binding.cardNavControl.setStrokeWidth(0);
                            updateHeaderState();
                            showParkingArrival();
                            // Returning here skips the track, map and recording updates for this
                            // fix, so nothing is redrawn after the shutdown above.
                            return;
                        }
                    }
                }

                if (isNavigating) {
                    // The first point is always kept. After that, a point is kept only if it is at
                    // least 5 m from the last kept one, so GPS jitter does not grow the track.
                    // navTrackMeters adds each kept gap truncated to whole meters, so a 7.8 m
                    // gap adds 7.
                    if (navTrackPoints.isEmpty()) { navTrackPoints.add(point); } else {
                        GeoPoint last = (GeoPoint) CollectionUtils.last(navTrackPoints); float[] result = new float[1]; Location.distanceBetween(last.getLatitude(), last.getLongitude(), point.getLatitude(), point.getLongitude(), result);
                        if (result[0] >= 5.0f) { navTrackPoints.add(point); navTrackMeters += (int) result[0]; }
                    }
                    
                    // Arrival detection (skipped while the BLE service drives native navigation)
                    BikerBleService bikerService = BikerBleService.instance;
                    boolean isBleBound = bikerService != null && bikerService.isNativeNavigating;
                    // If destinationPoint is null, the last point of activeRoute3 is used instead.
                    // If neither exists, arrival is never checked.
                    GeoPoint dest = destinationPoint != null ? destinationPoint : (activeRoute3 != null && activeRoute3.points != null ? (GeoPoint) CollectionUtils.lastOrNull(activeRoute3.points) : null);
                    if (!isBleBound && dest != null && !walkingToBike && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
                        float[] distToDest = new float[1]; Location.distanceBetween(location.getLatitude(), location.getLongitude(), dest.getLatitude(), dest.getLongitude(), distToDest);
                        // Speed is converted from m/s to km/h, so 4 m/s becomes 14.4 km/h and
                        // counts as stopped. A fix with no speed counts as 0 km/h, so then only
                        // the 30 m distance decides arrivedStopped.
                        float currentSpeedKmh = location.hasSpeed() ? location.getSpeed() * 3.6f : 0f;
                        // Activación limitada a distancia física reducida exclusivamente cerca
                        boolean approachingArrival = distToDest[0] <= 20f;
                        boolean arrivedStopped = distToDest[0] <= 30f && currentSpeedKmh < 15f;
                        
                        // Arrival cannot fire until at least 50 m have built up in
                        // navTrackMeters, even when the fix is already within 20 m of the
                        // destination.
                        if ((approachingArrival || arrivedStopped) && navTrackMeters >= 50) {
                            String locName = StringUtils.isBlank(destinationName) ? "Destino" : destinationName;
                            showArrivalOverlay(navTrackMeters, 0, locName);
                            
                            // Put the bike display back to idle navigation.
                            bleManager.sendIdleNavigation();
                            // Returning skips the map location update and recording for this fix.
                            return;
                        }
                    }
                }
                // The location puck and bearing stop updating once completedTrip is set.
                if (mapLibreMap != null && completedTrip == null) { double bearing = computeBearing(location); MapLayerHelper.setLocationTracking(mapLibreMap, true); MapLayerHelper.pushLocationUpdate(mapLibreMap, location, bearing); }
                if (isRecording && recordingState == RecordingState.RECORDING) {
                    // The first recorded point draws a route of length 0. Later points need a 3 m
                    // gap, and recordedMeters sums those gaps in whole meters as the route's
                    // second argument.
                    if (recordedPoints.isEmpty()) { recordedPoints.add(point); drawRoute(new Route(recordedPoints, 0, 0, CollectionsKt.emptyList())); } else {
                        GeoPoint last = (GeoPoint) CollectionUtils.last(recordedPoints); float[] result = new float[1]; Location.distanceBetween(last.getLatitude(), last.getLongitude(), location.getLatitude(), location.getLongitude(), result);
                        if (result[0] >= 3.0f) { recordedPoints.add(point); recordedMeters += (int) result[0]; drawRoute(new Route(recordedPoints, recordedMeters, 0, CollectionsKt.emptyList())); }
                    }
                }
            }
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // favoritesHidden is recomputed on every new intent, so an intent without the extra clears
        // it.
        favoritesHidden = intent != null && intent.getBooleanExtra("EXTRA_FROM_HOME_SHORTCUT", false);
        if (intent != null && intent.getBooleanExtra("EXTRA_CONFIRM_STOP_NAVIGATION", false)) {
            // The extra is removed so that the stored intent does not trigger the stop
            // confirmation a second time.
            intent.removeExtra("EXTRA_CONFIRM_STOP_NAVIGATION");
            binding.getRoot().postDelayed(new MapUiTask(this, 7), 300L);
        } else if (intent != null && intent.getBooleanExtra("EXTRA_STOP_AND_SAVE_RECORDING", false)) {
            finishRecording();
        } else if (intent != null && intent.getBooleanExtra("EXTRA_EXIT_PIP_FOR_ARRIVAL", false)) {
            intent.removeExtra("EXTRA_EXIT_PIP_FOR_ARRIVAL");
            // The pending arrival state is cleared before posting, so it is restored only once. In
            // picture-in-picture it is kept, and it is restored when that mode is exited.
            final RouteRenderer2 pendingState = arrivalState;
            if (pendingState != null && !isInPictureInPictureMode()) {
                arrivalState = null;
                binding.getRoot().postDelayed(new ArrivalRestoreTask(this, pendingState, 0), 150L);
            }
        } else {
            handleLaunchIntent();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Any exception here is swallowed, which can leave the views only partly switched between
        // modes.
        try {
            if (isInPictureInPictureMode) {
                dismissDialogs(); binding.layoutFullScreenArrivalOverlay.setVisibility(View.GONE); if (pulseAnimator != null) pulseAnimator.cancel();
                binding.topHeaderContainer.setVisibility(View.GONE); binding.cardNavControl.setVisibility(View.GONE);
                binding.layoutMapFloatingControls.setVisibility(View.GONE); binding.cardSpeedLimit.setVisibility(View.GONE);
                binding.cardRecordingHud.setVisibility(View.GONE); binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                binding.containerSignalsToggleGroup.setVisibility(View.GONE);
                // The signals menu is closed only when cameraLocked is set.
                if (cameraLocked) hideSignalsMenu();
                binding.layoutPipNavBanner.setVisibility(View.VISIBLE);
                if (mapLibreMap != null) { UiSettings uiSettings = mapLibreMap.getUiSettings(); if (uiSettings != null) { uiSettings.setCompassEnabled(false); uiSettings.setAttributionEnabled(false); uiSettings.setLogoEnabled(false); } }
                if (mapLibreMap != null) { MapLayerHelper.applyLocationIconScale(mapLibreMap, this, true); }
                binding.mapView.post(new MapUiTask(this, 12));
            } else {
                if (mapLibreMap != null) { MapLayerHelper.applyLocationIconScale(mapLibreMap, this, false); }
                // The map padding is reset to zero on leaving picture-in-picture.
                if (mapLibreMap != null) { mapLibreMap.setPadding(0, 0, 0, 0); }
                binding.layoutPipNavBanner.setVisibility(View.GONE);
                // The header and controls stay hidden while the arrival overlay is shown or
                // arrivalShown is set.
                if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) { binding.topHeaderContainer.setVisibility(View.VISIBLE); binding.cardNavControl.setVisibility(View.VISIBLE); binding.layoutMapFloatingControls.setVisibility(View.VISIBLE); }
                binding.btnPipMode.setVisibility(isNavigating ? View.VISIBLE : View.GONE);
                binding.containerSignalsToggleGroup.setVisibility(View.VISIBLE);
                if (mapLibreMap != null) { UiSettings uiSettings = mapLibreMap.getUiSettings(); if (uiSettings != null) { uiSettings.setCompassEnabled(true); uiSettings.setAttributionEnabled(true); uiSettings.setLogoEnabled(true); } }
                scheduleLayoutUpdate(false);
                positionSignalsToggle(false);
                updateHeaderState();
                // A pending arrival is cleared and then restored 150 ms later, once the full-size
                // layout has been applied.
                RouteRenderer2 restoredState = arrivalState; if (restoredState != null) { arrivalState = null; binding.getRoot().postDelayed(new ArrivalRestoreTask(this, restoredState, 0), 150L); }
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Background location request
        if (requestCode == 102) {
            // Only the live permission state is checked, not grantResults. On API 29 and above, a
            // denied background permission keeps the postponed flag. Below 29 the flag is always
            // removed.
            if (Build.VERSION.SDK_INT >= 29 && BikerHelpersKt.checkPermissionState(this, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
            getSharedPreferences("app_theme_prefs", MODE_PRIVATE).edit().remove("bg_location_postponed").apply();
        }
    }

    // Map screen: lifecycle callbacks, camera bearing, address copy, route recording and arrival views.
    // Lifecycle methods
    @Override
    public final void onResume() {
        super.onResume();
        binding.mapView.onResume();
        MapLibreMap localMapLibreMap = mapLibreMap;
        if (localMapLibreMap != null) {
            LocationComponent locationComponent = localMapLibreMap.getLocationComponent();
            // The location puck is shown only without an active trip; with one, the route layer
            // positions the rider instead.
            if (locationComponent != null && locationComponent.isLocationComponentActivated()) {
                locationComponent.onStart();
                boolean tripActive = activeRoute != null;
                locationComponent.setLocationComponentEnabled(!tripActive);
                if (!tripActive) {
                    locationComponent.setRenderMode(RenderMode.GPS);
                }
            }
        }
        startLocationUpdates();
        updateFabVisibility();
        updateChipVisibility();
        boolean inPip = isInPictureInPictureMode();
        MapLibreMap mapLibre = mapLibreMap;
        if (mapLibre != null) MapLayerHelper.applyLocationIconScale(mapLibre, NativeMapActivity.this, inPip);
        updateSpeedCameraLayers();

        // Con un viaje activo, quitar el seguimiento, la capa y el marcador de estacionamiento
        if (activeRoute != null && mapLibreMap != null) {
            MapLibreMap m = mapLibreMap;
            MapLayerHelper.setLocationTracking(m, false);
            MapLayerHelper.clearParkingSource(m);
            if (parkedMarker != null) { m.removeMarker(parkedMarker); parkedMarker = null; }
        }

        // Fuera de PiP, procesar el estado de llegada pendiente
        if (!inPip && arrivalState != null) {
            final RouteRenderer2 data = arrivalState;
            arrivalState = null;
            binding.getRoot().postDelayed(new ArrivalRestoreTask(this, data, 0), 150L);
        }
        // 1) Si la navegación ya está corriendo en el servicio, restaurar la UI.
        BikerBleService svc = BikerBleService.instance;
        // A recalculating service is skipped here and handled by branch 2 below.
        if (svc != null && svc.isNativeNavigating && !svc.isRecalculating) {
            Route route = svc.currentRoute;
            if (route != null) {
                isNavigating = true;
                activeRoute3 = route;
                destinationName = svc.destinationName;

                binding.btnStartNav.setText("Detener ruta");
                binding.btnStartNav.setIcon(null);
                binding.btnFavoritePlace.setVisibility(View.GONE);
                // The badge text is set while hidden so it is already correct when the badge is
                // shown again.
                binding.tvRouteBadge.setVisibility(View.GONE); // Hidden while navigating
                binding.tvRouteBadge.setText("Navegando");
                binding.btnPipMode.setVisibility(View.VISIBLE);

                enterPictureInPicture2();

                updateHeaderState();

                // Ocultar el carrusel de rutas y las métricas
                binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
                binding.tvRouteMetrics.setVisibility(View.GONE);
                drawRoute(svc.currentRoute);

                // Restaurar UI si hay un paso activo en el servicio
                NavigationProgress step = (NavigationProgress) svc.nextManeuverView.getValue();
                if (step != null) {
                    updateNavInstruction(step.currentStep, step.distToTurnMeters, step.totalRemainingMeters, step.etaString, step.durationMinutes, step.isCruisingStraight);

                    String dest = step.currentStep.streetName;
                    if (StringUtils.isBlank(dest) || BikerHelpersKt.areEqual(dest, "Sin nombre")) {
                        dest = this.destinationName;
                        if (StringUtils.isBlank(dest)) dest = "tu destino";
                    }

                    updatePipNavigation(step.currentStep.turnType, step.distToTurnMeters, dest, step.etaString, step.totalRemainingMeters, step.durationMinutes, step.isCruisingStraight);

                    // Position the location marker at the progress location
                    MapLibreMap m = mapLibreMap;
                    if (m != null) {
                        double bearing = computeBearing(step.location);
                        MapLayerHelper.resetLocationRenderMode(m);
                        MapLayerHelper.pushLocationUpdate(m, step.location, bearing);

                        // Force immediate camera center and zoom restoration
                        if (!waypointDetourActive && autoCenter) {
                            // Below 2 m/s the camera keeps its current bearing; with alerts
                            // disabled the map is held north-up.
                            boolean isMoving = step.location.hasSpeed() && step.location.getSpeed() >= 2f;
                            double cameraBearing = m.getCameraPosition().bearing;
                            double targetBearing = bearing;
                            if (walkingToBike) targetBearing = 0.0;
                            else if (!isMoving) targetBearing = cameraBearing; // Keep bearing

                            // Zoom and tilt: alerts disabled 16.5 and 0, following 16.8 and 55,
                            // otherwise 15.8 and 35; in PiP all are replaced by 15.5 and 25.
                            double idleZoom = walkingToBike ? 16.5 : (cameraFollowing ? 16.8 : 15.8);
                            double pitchVal = walkingToBike ? 0.0 : (cameraFollowing ? 55.0 : 35.0);

                            if (inPip) {
                                idleZoom = 15.5;
                                pitchVal = 25.0;
                            }

                            org.maplibre.android.camera.CameraPosition pos = new org.maplibre.android.camera.CameraPosition.Builder()
                                    .target(new org.maplibre.android.geometry.LatLng(step.location.getLatitude(), step.location.getLongitude()))
                                    .zoom(idleZoom).bearing(targetBearing).tilt(pitchVal).build();
                            m.animateCamera(org.maplibre.android.camera.CameraUpdateFactory.newCameraPosition(pos), 400);
                        }

                        List pts = step.remainingPolyline;
                        // A route line needs at least two points; shorter lists leave the drawn
                        // route as is.
                        if (pts != null && pts.size() >= 2) {
                            MapLayerHelper.updateRouteSource(pts, m);
                        }
                    }
                } else {
                    // Sin paso activo, mostrar el primer paso de la ruta del servicio
                    Route current = svc.currentRoute;
                    RouteStep cur = null;
                    if (current != null && current.steps != null) {
                        cur = (RouteStep) CollectionUtils.firstOrNull(current.steps);
                    }
                    if (cur != null) {
                        // Minutes are rounded and never below 1, e.g. 89 s gives 1.48, rounded to
                        // 1, and 20 s gives 0, clamped to 1.
                        int totalDuration = (int) Math.round(current.durationSeconds / 60.0);
                        if (totalDuration < 1) totalDuration = 1;
                        // A negative duration counts as 0 and 30 s is added, e.g. 600 s at
                        // 14:05:00 gives 14:15:30, shown as "14:15".
                        long arrivalMs = ((current.durationSeconds >= 0 ? current.durationSeconds : 0) * 1000L) + System.currentTimeMillis() + 30000L;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(arrivalMs);
                        // Locale.US keeps the digits ASCII whatever the device locale.
                        String eta = String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        updateNavInstruction(cur, cur.distanceMeters, current.distanceMeters, eta, totalDuration, false);

                        String dest = cur.streetName;
                        if (StringUtils.isBlank(dest)) {
                            dest = this.destinationName;
                            if (StringUtils.isBlank(dest)) dest = "tu destino";
                        }
                        updatePipNavigation(cur.turnType, cur.distanceMeters, dest, eta, current.distanceMeters, totalDuration, false);
                    }
                }
                // Restoring navigation ends onResume; the arrival and overview branches below must
                // not run over it.
                return;
            }
        }

        // 2) Mostrar el panel de llegada con los datos del servicio.
        if (svc != null && svc.isRecalculating) {
            NavigationProgress prog = (NavigationProgress) svc.nextManeuverView.getValue();
            String dest = svc.destinationName;
            if (StringUtils.isBlank(dest)) dest = this.destinationName;
            int distTraveled = svc.distanceTraveledMeters;
            if (distTraveled <= 0) distTraveled = this.currentStepIndex;
            showArrivalOverlay(distTraveled, prog != null ? prog.durationMinutes : 0, dest);
            return;
        }

        // 3) Sin llegada visible ni pendiente, restaurar la vista de rutas o la cabecera.
        if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE && arrivalState == null) {
            if (isNavigating && !hasActiveRoute) {
                resetToRouteOverview();
            } else {
                updateHeaderState();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        binding.mapView.onStart();
        MapLibreMap localMapLibreMap = mapLibreMap;
        if (localMapLibreMap != null) {
            LocationComponent locationComponent = localMapLibreMap.getLocationComponent();
            if (locationComponent != null && locationComponent.isLocationComponentActivated()) {
                locationComponent.onStart();
                // Same rule as onResume: the puck is hidden while a trip is active.
                boolean tripActive = activeRoute != null;
                locationComponent.setLocationComponentEnabled(!tripActive);
                if (!tripActive) {
                    locationComponent.setRenderMode(RenderMode.GPS);
                }
            }
        }

        SessionHelper.register(this, this.locationCallback);
        // Without the record_route feature, recording is stopped on every start;
        // stopRouteRecording also closes this screen.
        if (isRecording) {
            boolean hasRecord = BikerHelpersKt.hasFeature(this, "record_route");
            if (!hasRecord) {
                stopRouteRecording();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        MapLibreMap localMapLibreMap = mapLibreMap;
        if (localMapLibreMap != null) {
            LocationComponent locationComponent = localMapLibreMap.getLocationComponent();
            if (locationComponent != null && locationComponent.isLocationComponentActivated()) {
                locationComponent.onStop();
            }
        }
        binding.mapView.onStop();
        SessionHelper.unregister(this.locationCallback);

        // Keep location updates while navigating, recording or while the service is navigating
        BikerBleService svc = BikerBleService.instance;
        boolean headlessRunning = svc != null && svc.isNavigationActive();
        // Updates continue while navigating, recording, while the service navigates, or across a
        // configuration change, so there is no gap in the location stream.
        if (!this.isNavigating && !this.isRecording && !headlessRunning && !this.isChangingConfigurations()) {
            // Any exception here, including a null locationManager, is swallowed so onStop always
            // completes.
            try {
                LocationEngine helper = this.locationHelper;
                if (helper != null) helper.stopLocationUpdates();
                this.locationManager.removeUpdates(this);
                this.locationManager.removeUpdates(this.activityHelper);
            } catch (Exception exception) {
                // Ignore
            }
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (this.isNavigating) {
            // Leaving with the arrival overlay visible or pending does not enter PiP.
            if (binding.layoutFullScreenArrivalOverlay.getVisibility() == View.VISIBLE || arrivalState != null) return;
            dismissDialogs();
            // Below API 31 PiP is entered manually here.
            if (Build.VERSION.SDK_INT < 31) {
                enterPipMode();
            }
        }
    }

    // Camera bearing from GPS heading, the route ahead or the destination
    public final double computeBearing(android.location.Location location) {
        double targetBearing = this.currentBearing;
        // Moving means at least 2 m/s and, when accuracy is reported, a fix within 25 m; slower or
        // noisier fixes keep the previous heading.
        boolean isMoving = location.hasSpeed() && location.getSpeed() >= 2.0f && (!location.hasAccuracy() || location.getAccuracy() <= 25.0f);

        // Stopped: keep the current bearing once there is one
        if (!isMoving && targetBearing != 0.0) return targetBearing;

        if (isMoving && location.hasBearing() && location.getBearing() != 0.0f) {
            // Adding 360 before the modulo folds a negative value into 0..360, e.g. -10 becomes
            // 350.
            double gpsBearing = (location.getBearing() + 360.0) % 360.0;
            // The 6 degree threshold stops small GPS wobble from turning the camera; smaller
            // changes return the old bearing.
            if (targetBearing == 0.0 || angleDifference(gpsBearing, targetBearing) >= 6.0) {
                targetBearing = gpsBearing;
            }
            return this.currentBearing = targetBearing;
        }

        // Route geometry, or an empty list without a route
        Route route = this.activeRoute3;
        List geometry = (route != null ? route.points : null);
        if (geometry == null) geometry = CollectionsKt.emptyList();
        // Without a route, an existing bearing is kept, and a moving GPS bearing is only adopted
        // when none is set; otherwise 0.0 is returned at the end.
        if (geometry.isEmpty()) {
            if (targetBearing != 0.0) return targetBearing;
            if (isMoving && location.hasBearing() && location.getBearing() != 0.0f) {
                return this.currentBearing = (location.getBearing() + 360.0) % 360.0;
            }
        } else {
            if (isMoving) {
                // Find the route point closest to the current location
                GeoPoint currentPt = new GeoPoint(location.getLatitude(), location.getLongitude());
                int closestIdx = 0;
                double minDist = Double.MAX_VALUE;
                // A linear scan over every geometry point on each call, so the cost grows with
                // route length.
                for (int i = 0; i < geometry.size(); i++) {
                    double d = currentPt.distanceToAsDouble((IGeoPoint) geometry.get(i));
                    if (d < minDist) {
                        minDist = d;
                        closestIdx = i;
                    }
                }

                // First point at least 20 m ahead of it
                GeoPoint anchor = (GeoPoint) geometry.get(closestIdx);
                GeoPoint targetPoint = null;
                // Looks ahead from the closest point for one at least 20 m away, so the segment is
                // long enough for a stable bearing.
                for (int i = closestIdx + 1; i < geometry.size(); i++) {
                    GeoPoint candidate = (GeoPoint) geometry.get(i);
                    if (anchor.distanceToAsDouble(candidate) >= 20.0) {
                        targetPoint = candidate;
                        break;
                    }
                }
                if (targetPoint == null) {
                    // With no point 20 m ahead, the last route point is used unless the closest
                    // point already is the last, in which case the destination is used.
                    targetPoint = closestIdx < geometry.size() - 1 ? (GeoPoint) CollectionUtils.last(geometry) : this.destinationPoint;
                }

                // Identical coordinates would give a meaningless bearing, so that case falls
                // through to the destination bearing.
                if (targetPoint != null && (targetPoint.getLatitude() != anchor.getLatitude() || targetPoint.getLongitude() != anchor.getLongitude())) {
                    android.location.Location start = new android.location.Location("");
                    start.setLatitude(anchor.getLatitude());
                    start.setLongitude(anchor.getLongitude());

                    android.location.Location end = new android.location.Location("");
                    end.setLatitude(targetPoint.getLatitude());
                    end.setLongitude(targetPoint.getLongitude());

                    float actualBearing = start.bearingTo(end);
                    // bearingTo returns -180..180; an exact zero is treated like "no result" and
                    // falls through to the destination.
                    if (actualBearing != 0.0f) {
                        double segmentBearing = (actualBearing + 360.0) % 360.0;
                        double bMag = this.currentBearing;
                        if (bMag == 0.0 || angleDifference(segmentBearing, bMag) >= 6.0) {
                            bMag = segmentBearing;
                        }
                        return this.currentBearing = bMag;
                    }
                }

                // Fall back to the bearing towards the destination point
                GeoPoint destPt = this.destinationPoint;
                if (destPt != null) {
                    android.location.Location startPt = new android.location.Location("");
                    startPt.setLatitude(location.getLatitude());
                    startPt.setLongitude(location.getLongitude());

                    android.location.Location endPt = new android.location.Location("");
                    endPt.setLatitude(destPt.getLatitude());
                    endPt.setLongitude(destPt.getLongitude());

                    float toF = startPt.bearingTo(endPt);
                    if (toF != 0.0f) {
                        double stepped = (toF + 360.0) % 360.0;
                        double ll = this.currentBearing;
                        // The destination fallback uses a tighter 3.5 degree threshold than the
                        // route segment and GPS paths.
                        if (ll == 0.0 || angleDifference(stepped, ll) >= 3.5) {
                            ll = stepped;
                        }
                        return this.currentBearing = ll;
                    }
                }
                return this.currentBearing;
            } else {
                // Stopped without a bearing: use the bearing of the first route segment
                if (this.currentBearing == 0.0 && geometry.size() >= 2) {
                    android.location.Location p0 = new android.location.Location("");
                    p0.setLatitude(((GeoPoint) geometry.get(0)).getLatitude());
                    p0.setLongitude(((GeoPoint) geometry.get(0)).getLongitude());

                    android.location.Location p1 = new android.location.Location("");
                    p1.setLatitude(((GeoPoint) geometry.get(1)).getLatitude());
                    p1.setLongitude(((GeoPoint) geometry.get(1)).getLongitude());
                    float initialBearing = p0.bearingTo(p1);
                    if (initialBearing != 0.0f) {
                        this.currentBearing = (initialBearing + 360.0) % 360.0;
                    }
                }
                if (this.currentBearing != 0.0) return this.currentBearing;
            }
        }
        return 0.0;
    }

    // Clipboard helper for copy address button
    public final void copyAddress(final String address) {
        // A missing clipboard service only skips the copy; the checkmark feedback still runs.
        Object systemService = getSystemService("clipboard");
        ClipboardManager clipboard = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
        ClipData clip = ClipData.newPlainText(
                "Dirección de destino", address);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

        // Checkmark micro-animation
        binding.btnCopyAddress.animate()
                .scaleX(1.35f).scaleY(1.35f).setDuration(120)
                .withEndAction(new Runnable() {
                    @Override
                    public final void run() {
                        binding.btnCopyAddress.animate().scaleX(1f).scaleY(1f).setDuration(120).start();
                    }
                }).start();

        binding.btnCopyAddress.setImageResource(com.fensalin.app.R.drawable.ic_check);
        binding.btnCopyAddress.setImageTintList(
                android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#10B981")));
        // The copy icon and grey tint return after 1500 ms.
        binding.btnCopyAddress.postDelayed(new Runnable() {
            @Override
            public final void run() {
                binding.btnCopyAddress.setImageResource(com.fensalin.app.R.drawable.ic_copy);
                binding.btnCopyAddress.setImageTintList(
                        android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#94A3B8")));
            }
        }, 1500L);
    }

    // ─── Route Recording ───────────────────────────────────────────────

    public final void cancelRouteNotification() {
        // Failures cancelling the notification are ignored so stopping never throws from here.
        try {
            Object systemService = getSystemService("notification");
            ((NotificationManager) systemService).cancel(2002);
        } catch (Exception ignored) {}
    }

    public final void stopRouteRecording() {
        // Order matters: the job is cancelled and state reset before the screen is replaced below.
        Job job = navigationJob;
        if (job != null) job.cancel(null);
        cancelRouteNotification();
        recordingState = RecordingState.IDLE;
        isRecording = false;
        recordedPoints.clear();
        recordedMeters = 0;

        // Si no estamos navegando, recuperar la notificación indicadora de conexión
        if (!isNavigating) {
            // A null saved name falls back to "moto" in the label.
            String savedName = (String) this.bleManager.savedNameView.getValue();
            String name = savedName != null ? savedName : "moto";
            String stateLabel = BikerHelpersKt.areEqual(bleManager.publicConnectionState.getValue(), "Conectado")
                    ? ("Conectado a " + name) : "Navimoto activo";
            BikerBleService s = BikerBleService.instance;
            if (s != null) BikerBleService.updateNotification(s, stateLabel);
        }

        // El grabador de rutas está bloqueado: abrir la pantalla de función bloqueada
        android.content.Intent intent = new android.content.Intent(NativeMapActivity.this, com.fensalin.app.ui.FeatureLockedActivity.class);
        intent.putExtra("extra_feature_title", "Grabador de rutas");
        intent.putExtra("extra_feature_desc", "Esta función no está disponible, por favor, contacte con soporte.");
        intent.putExtra("extra_required_permission", "perm_record_route");
        startActivity(intent);
        finish();
    }

    // ─── Arrival Overlay ───────────────────────────────────────────────

    public final void resetArrivalViews() {
        // Resetear panel de estacionamiento y sincronización
        binding.layoutRouteSyncSkeleton.clearAnimation();
        binding.layoutRouteSyncSkeleton.setVisibility(View.GONE);
        binding.layoutParkingArrivalContent.setVisibility(View.GONE);
        binding.layoutParkingArrivalContent.setTranslationY(0f);
        binding.layoutParkingArrivalContent.setAlpha(1f);

        // Ocultar el panel de llegada solo si no se ha mostrado y no está visible
        if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
            binding.layoutFullScreenArrivalOverlay.setVisibility(View.GONE);
            binding.layoutFullScreenArrivalOverlay.setAlpha(1f);
            if (pulseAnimator != null) { pulseAnimator.cancel(); }
            pulseAnimator = null;
        }

        // Mostrar panel de navegación predeterminado y devolver alpha
        binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
        binding.layoutNavDefaultContent.setAlpha(1f);
    }

    public final void updateSpeedAlerts(Location loc) {
        if (walkingToBike) { binding.cardSpeedCameraAlert.setVisibility(View.GONE); return; }
        // Converts m/s to km/h and truncates. Example: 13.9 m/s is 50.04, which gives 50.
        int speedKmh = (int) (loc.getSpeed() * 3.6F);
        // Without a bearing, null is passed on to the camera search.
        Float bearing = loc.hasBearing() ? loc.getBearing() : null;
        Pair nearest = findCameraForLocation(loc, bearing);

        if (nearest != null) {
            CameraRecord cam = (CameraRecord) nearest.getFirst();
            float distM = ((Number) nearest.getSecond()).floatValue();
            // Only the displayed distance is truncated. The 165 m check and the voice call use the
            // float value.
            int distI = (int) distM;
            Long lastId = lastCameraId;
            // An alert is drawn only when the nearest camera differs from lastCameraId. If it is
            // the same id, the card is hidden instead of redrawn.
            if (lastId == null || lastId.longValue() != cam.id) {
                binding.cardSpeedCameraAlert.setVisibility(View.VISIBLE);
                binding.tvCameraDistance.setText(distI + " m");
                boolean isTL = cam.getType() == com.fensalin.app.model.CameraType.TRAFFIC_LIGHT_CAMERA;
                // Within 165 m the title switches to the "near" wording.
                boolean isImm = distM <= 165F;
                if (isTL) {
                    binding.cardCameraAlertSpeedSign.setVisibility(View.GONE);
                    binding.ivCameraAlertIcon.setVisibility(View.VISIBLE);
                    binding.ivCameraAlertIcon.setImageResource(R.drawable.ic_traffic_light);
                    // Clears any tint so the traffic-light drawable keeps its own colors.
                    binding.ivCameraAlertIcon.setImageTintList(null);
                    binding.tvCameraAlertTitle.setText(isImm ? "Cámara de semáforo cercana" : "Cámara de semáforo");
                    String road = cam.getRoadName();
                    binding.tvCameraAlertSubtext.setText(StringUtils.isBlank(road) ? "Atención al cruce y frenado" : road);
                    binding.cardSpeedCameraAlert.setStrokeColor(android.graphics.Color.parseColor("#F59E0B"));
                    binding.tvCameraDistance.setTextColor(android.graphics.Color.parseColor("#F59E0B"));
                    binding.tvCameraAlertSubtext.setTextColor(android.graphics.Color.parseColor("#F59E0B"));
                    VoiceNavigator.INSTANCE.checkSpeedCamera(this, String.valueOf(cam.id), distM, null, true);
                    CoroutineLauncher.launch(GlobalScope.INSTANCE, null, null,
                            (scope, continuation) -> RadarAlertCoroutine.radarAlertCoroutine(this, "TRAFFIC_LIGHT_CAMERA", null, distM, false, (Continuation) continuation), 3);
                } else {
                    Integer maxSpeed = cam.getMaxSpeed();
                    // A missing max speed falls back to 60 km/h, for both the sign and the
                    // speeding check.
                    int limit = maxSpeed != null ? maxSpeed : 60;
                    // Strictly greater, so riding exactly at the limit counts as not speeding.
                    boolean speeding = speedKmh > limit;
                    binding.ivCameraAlertIcon.setVisibility(View.GONE);
                    binding.cardCameraAlertSpeedSign.setVisibility(View.VISIBLE);
                    binding.tvCameraAlertSpeedNumber.setText(String.valueOf(limit));
                    if (speeding) {
                        binding.cardCameraAlertSpeedSign.setStrokeColor(android.graphics.Color.parseColor("#EF4444"));
                        binding.cardSpeedCameraAlert.setStrokeColor(android.graphics.Color.parseColor("#EF4444"));
                        binding.tvCameraAlertTitle.setText(getString(R.string.map_speed_camera_ahead_warning));
                        binding.tvCameraAlertSubtext.setText(getString(R.string.map_speed_camera_speed_warning, limit, speedKmh));
                        binding.tvCameraDistance.setTextColor(android.graphics.Color.parseColor("#EF4444"));
                        binding.tvCameraAlertSubtext.setTextColor(android.graphics.Color.parseColor("#EF4444"));
                    } else {
                        // The sign border stays red either way. Only the card border shifts to
                        // amber.
                        binding.cardCameraAlertSpeedSign.setStrokeColor(android.graphics.Color.parseColor("#EF4444"));
                        binding.cardSpeedCameraAlert.setStrokeColor(android.graphics.Color.parseColor("#F59E0B"));
                        binding.tvCameraAlertTitle.setText(getString(isImm ? R.string.map_speed_radar_near : R.string.map_speed_radar));
                        binding.tvCameraAlertSubtext.setText(getString(R.string.map_speed_camera_speed_normal, speedKmh, limit));
                        binding.tvCameraDistance.setTextColor(android.graphics.Color.parseColor("#F59E0B"));
                        binding.tvCameraAlertSubtext.setTextColor(android.graphics.Color.parseColor("#F59E0B"));
                    }
                    VoiceNavigator.INSTANCE.checkSpeedCamera(this, String.valueOf(cam.id), distM, limit, false);
                    CoroutineLauncher.launch(GlobalScope.INSTANCE, null, null,
                            (scope, continuation) -> RadarAlertCoroutine.radarAlertCoroutine(this, "SPEED_CAMERA", Integer.valueOf(limit), distM, speeding, (Continuation) continuation), 3);
                }
            } else {
                binding.cardSpeedCameraAlert.setVisibility(View.GONE);
            }
        } else {
            com.fensalin.app.model.DangerZoneItem dangerItem = null;
            // Danger zones are looked up only when isArgentina returns true. Otherwise dangerItem
            // stays null and the alert is cleared below.
            if (FensaLinSupport.isArgentina(this, null, null, null, null)) {
                dangerItem = DangerZoneRepository.instance.findZoneAt(this,
                    loc.getLatitude(), loc.getLongitude());
            }
            // RIESGO_ALTO and VILLA share the red alert. Any other category raises no zone alert.
            boolean inRisk = dangerItem != null && (dangerItem.getCategory() == com.fensalin.app.model.DangerZoneCategory.RIESGO_ALTO || dangerItem.getCategory() == com.fensalin.app.model.DangerZoneCategory.VILLA);
            boolean inMedium = dangerItem != null && dangerItem.getCategory() == com.fensalin.app.model.DangerZoneCategory.RIESGO_MEDIO;
            if (dangerItem != null && (inRisk || inMedium)) {
                int color = inMedium ? android.graphics.Color.parseColor("#F59E0B") : android.graphics.Color.parseColor("#EF4444");
                String status = inMedium ? "PRECAUCIÓN" : "ALERTA";
                String title = inMedium ? "ZONA DE RIESGO MEDIO" : getString(R.string.hud_danger_zone_alert_title);
                binding.cardSpeedCameraAlert.setVisibility(View.VISIBLE);
                binding.cardCameraAlertSpeedSign.setVisibility(View.GONE);
                binding.ivCameraAlertIcon.setVisibility(View.VISIBLE);
                binding.ivCameraAlertIcon.setImageResource(R.drawable.ic_danger_zone);
                binding.ivCameraAlertIcon.setColorFilter(color);
                binding.tvCameraAlertTitle.setText(title);
                binding.tvCameraAlertSubtext.setText(dangerItem.getName());
                binding.cardSpeedCameraAlert.setStrokeColor(color);
                // The distance field holds the status word here, because a zone has no single
                // distance.
                binding.tvCameraDistance.setText(status);
                binding.tvCameraDistance.setTextColor(color);
                binding.tvCameraAlertSubtext.setTextColor(color);

                // Announce a zone again only after it changes or after 8 minutes
                long now = SystemClock.elapsedRealtime();
                // The time base is elapsedRealtime, so wall-clock changes never cause or block a
                // repeat. The first zone is always announced, since lastDangerZoneId starts null.
                if (!Intrinsics.areEqual(lastDangerZoneId, dangerItem.getId()) || now - lastDangerZoneAlertTime > 480000L) {
                    lastDangerZoneId = dangerItem.getId();
                    lastDangerZoneAlertTime = now;
                    String zoneName = dangerItem.getName();
                    VoicePack vp = VoicePacks.getSelectedVoice(this);
                    String msg = zoneName != null && !StringUtils.isBlank(zoneName) ? "Atención: ingresando a zona de riesgo, ".concat(zoneName) : "Atención: ingresando a zona de riesgo";
                    NavigationLog.INSTANCE.logVoice(msg);
                    VoiceNavigator.speakText(this, msg, vp, null);
                }
            } else {
                // Clears the camera id only when there is neither a camera nor a zone, so a camera
                // seen again after this counts as new.
                lastCameraId = null;
                binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                CoroutineLauncher.launch(GlobalScope.INSTANCE, null, null, new NativeMapCoroutine(this, 6), 3);
            }
        }
    }

    /**
     * Removes the pending hide first, so only one stays queued. Each call pushes the hide to 5.5 s
     * after the latest call.
     */
    public final void scheduleHideAlert() {
        Runnable old = hideAlertTask;
        if (old != null) mainHandler.removeCallbacks(old);
        hideAlertTask = new MapUiTask(this, 10);
        mainHandler.postDelayed(hideAlertTask, 5500L);
    }

    public final void startNavigation() {
        // The service instance is read once. It may be null, and everything derived from it falls
        // back to local state.
        BikerBleService service = BikerBleService.instance;
        isNavigating = true;
        binding.cardNavControl.setVisibility(View.VISIBLE);
        binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
        binding.layoutNavRecalculatingContent.setVisibility(View.GONE);
        hideRouteSkeleton();
        binding.btnStartNav.setText("Detener ruta");
        binding.btnStartNav.setIcon(null);
        binding.btnStartNav.setEnabled(true);
        binding.btnStartNav.setVisibility(View.VISIBLE);
        setupStartNavButton();
        binding.layoutNavActions.setVisibility(View.VISIBLE);
        binding.btnFavoritePlace.setVisibility(View.GONE);
        binding.btnCopyAddress.setVisibility(View.GONE);
        binding.layoutVehiclePillSwitch.setVisibility(View.GONE);
        binding.tvRouteBadge.setVisibility(View.GONE);
        binding.tvRouteBadge.setText("Navegando");
        binding.btnPipMode.setVisibility(View.VISIBLE);
        binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
        binding.tvRouteMetrics.setVisibility(View.GONE);
        autoCenter = true;
        Location loc = lastLocation;
        // Camera setup is skipped without a fix or a map, but the panel still switches to
        // navigation mode.
        if (loc != null) {
            MapLibreMap map = mapLibreMap;
            if (map != null) {
                MapLayerHelper.setLocationTracking(map, true);
                double rawBearing = computeBearing(loc);
                MapLayerHelper.resetLocationRenderMode(map);
                MapLayerHelper.pushLocationUpdate(map, loc, rawBearing);
                // 3D buildings are turned on only while following with walkingToBike false.
                if (cameraFollowing && !walkingToBike) MapLayerHelper.set3dBuildings(map, true, isDarkMode());
                // Precedence is picture-in-picture, then walkingToBike, then cameraFollowing.
                // Example: following full screen gives tilt 55 and zoom 16.8.
                double targetPitch = isInPictureInPictureMode() ? 25.0 : (walkingToBike ? 0.0 : (cameraFollowing ? 55.0 : 35.0));
                double targetZoom = isInPictureInPictureMode() ? 15.5 : (walkingToBike ? 16.5 : (cameraFollowing ? 16.8 : 15.8));
                CameraPosition pos = new CameraPosition.Builder()
                    .target(new LatLng(loc.getLatitude(), loc.getLongitude()))
                    .zoom(targetZoom).bearing(rawBearing).tilt(targetPitch).build();
                // A 400 ms animation to the chosen position.
                map.animateCamera(CameraUpdateFactory.newCameraPosition(pos), 400);
            }
        }
        // Live progress from the service wins. Otherwise the service route is used, then
        // activeRoute.
        NavigationProgress progress = (service != null && service.nextManeuverView != null) ? (NavigationProgress) service.nextManeuverView.getValue() : null;
        Route route = (service != null && service.currentRoute != null) ? service.currentRoute : activeRoute;
        if (progress != null) {
            updateNavInstruction(progress.currentStep, progress.distToTurnMeters, progress.totalRemainingMeters, progress.etaString, progress.durationMinutes, progress.isCruisingStraight);
        } else if (route != null) {
            // An out-of-range currentStepIndex falls back to the first step. With no steps at all,
            // no instruction is shown.
            RouteStep curStep = (RouteStep) CollectionUtils.getOrNull(route.steps, currentStepIndex);
            if (curStep == null) curStep = (RouteStep) CollectionUtils.firstOrNull(route.steps);
            if (curStep != null) {
                // Rounds to whole minutes with a floor of 1. Example: 20 s rounds to 0 and is
                // shown as 1 minute.
                int totalMin = (int) Math.round(route.durationSeconds / 60.0);
                if (totalMin < 1) totalMin = 1;
                // Negative durations are clamped to 0, and 30 s is added. Example: 600 s at
                // 14:05:00 gives 14:15:30, shown as "14:15" in the device time zone.
                long etaMs = ((long) (route.durationSeconds < 0 ? 0 : route.durationSeconds) * 1000L) + System.currentTimeMillis() + 30000L;
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(etaMs);
                String eta = String.format(Locale.US, "%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                updateNavInstruction(curStep, curStep.distanceMeters, route.distanceMeters, eta, totalMin, false);
            }
        }
    }

    public final void resetNavigationState() {
        this.hideSearchPanels();
        this.resetRecalcSwipe();
        // Limpiar todos los estados para volver al mapa principal
        if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
            Job job = this.routeCalcJob;
            if (job != null) {
                job.cancel(null);
            }
            this.hideSearchPanels();
            binding.etSearchDestination.setText("");
            binding.cardRouteEndpoints.setVisibility(View.GONE);
            binding.layoutCompletedTripSummary.setVisibility(View.GONE);
            binding.cardSearchBar.setVisibility(View.VISIBLE);
            binding.layoutNavInstructionHeader.setVisibility(View.VISIBLE);

            // Both flags are read before they are cleared below, because restoring the parking
            // marker and trip layers further down depends on their old values.
            boolean hadCompletedTrip = this.completedTrip != null;
            this.showingCompletedTrip = false;
            this.completedTrip = null;
            this.hasPendingRequest = false;
            this.pendingRequest = null;
            this.pendingRequestHandled = false;

            boolean wasParkingNavigation = this.isParkingNavigation;
            this.isParkingNavigation = false;

            if (this.isNavigating) {
                // The session end point falls back from the live position to lastKnownPoint, then
                // to the first track point. Latitude and longitude can both end up null if none of
                // these exist.
                GeoPoint _currentPt = this.getCurrentPoint();
                if (_currentPt == null) {
                    _currentPt = this.lastKnownPoint;
                }
                Double _endLat2;
                if (_currentPt != null) {
                    _endLat2 = _currentPt.getLatitude();
                } else {
                    GeoPoint _first = (GeoPoint) CollectionUtils.firstOrNull(this.trackPoints);
                    _endLat2 = (_first != null) ? Double.valueOf(_first.getLatitude()) : null;
                }
                GeoPoint endPt = _currentPt;
                if (endPt == null) {
                    endPt = (GeoPoint) CollectionUtils.firstOrNull(this.trackPoints);
                }
                Double _endLon2 = (endPt != null) ? Double.valueOf(endPt.getLongitude()) : null;
                // An empty track is passed as null rather than as an empty list.
                ArrayList currentTrack = this.trackPoints.isEmpty() ? null : this.trackPoints;
                LiveTracking.endSession(false, currentTrack, _endLat2, _endLon2);
                VoiceNavigator.stopPlayback();
                BikerBleService ble = BikerBleService.instance;
                if (ble != null) {
                    ble.stopNavigation();
                }
                this.bleManager.sendIdleNavigation();
                this.isNavigating = false;

                // On API 31 and above, the picture-in-picture parameters are rebuilt after
                // navigation stops. Any failure here is ignored so the rest of the reset still
                // runs.
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        setPictureInPictureParams(PipHelper.configure(new PictureInPictureParams.Builder()).build());
                    } catch (Exception e) {
                    }
                }
            }

            binding.btnShareLive.setVisibility(View.GONE);
            binding.btnCopyAddress.setVisibility(View.GONE);
            binding.layoutVehiclePillSwitch.setVisibility(View.GONE);
            Job job2 = this.weatherFeedbackJob;
            if (job2 != null) {
                job2.cancel(null);
            }
            binding.cardWeatherFeedback.setVisibility(View.GONE);

            // Map cleanup only happens when the map exists, but the route, destination and origin
            // fields below are cleared either way.
            MapLibreMap map = this.mapLibreMap;
            if (map != null) {
                MapLayerHelper.clearAllRoutes(map);
                MapLayerHelper.clearDestinationSource(map);
                MapLayerHelper.clearWaypointStops(map);

                if (this.originMarker != null) {
                    map.removeMarker(this.originMarker);
                    this.originMarker = null;
                }
                if (this.destinationMarker != null) {
                    map.removeMarker(this.destinationMarker);
                    this.destinationMarker = null;
                }

                // The parking marker is redrawn only when a parking route or a completed trip had
                // been shown.
                if (wasParkingNavigation || hadCompletedTrip) {
                    updateParkingMarker();
                }

                if (hadCompletedTrip) {
                    MapLayerHelper.setLocationTracking(map, true);
                }
                MapLayerHelper.resetLocationRenderMode(map);
                MapLayerHelper.set3dBuildings(map, false, this.isDarkMode());
                MapLayerHelper.setPoiVisibility(map, true);
            }

            this.routes = CollectionsKt.emptyList();
            this.activeRoute3 = null;
            this.destinationPoint = null;
            this.destinationName = "";
            this.destinationDetail = "";
            this.customRoute = null;
            this.pickedPoint = null;
            this.originName = "";
            this.originDetail = "";
            this.routeCarouselAdapter.items = CollectionsKt.emptyList();
            this.routeCarouselAdapter.notifyDataSetChanged();

            binding.tvRouteBadge.setVisibility(View.GONE);
            binding.btnPipMode.setVisibility(View.GONE);
            binding.cardSpeedLimit.setVisibility(View.GONE);
            binding.cardSpeedCameraAlert.setVisibility(View.GONE);
            binding.cardRecalculatingAlert.setVisibility(View.GONE);
            binding.cardNewRouteChip.setVisibility(View.GONE);
            binding.layoutNavRecalculatingContent.setVisibility(View.GONE);
            binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
            binding.cardNavControl.setStrokeWidth(0);
            binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
            binding.layoutCompletedTripSummary.setVisibility(View.GONE);

            this.resetPoiSearch();
            this.updateHeaderState();
            this.enterMapSelectionMode();
            this.updateSearchButton();
            this.updateFabVisibility();
            this.updateChipVisibility();
            this.updateCompassMargins();
            this.positionSignalsToggle(true);
            this.scheduleLayoutUpdate(true);
        }
    }

    public final void setupStartNavButton() {
        int themeColor = this.resolveThemeColor(com.google.android.material.R.attr.colorPrimary);
        binding.btnStartNav.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        binding.btnStartNav.setOnClickListener(new NativeMapClickListener(this, 17));
    }

    public final void clearRouteMarkers() {
        MapLibreMap map = this.mapLibreMap;
        if (map != null) {
            if (this.waypointCandidateMarker != null) {
                map.removeMarker(this.waypointCandidateMarker);
            }
            for (Object m : this.waypointMarkers) {
                map.removeMarker((Marker)m);
            }
            MapLayerHelper.clearWaypointStops(map);
        }
        // Waypoint state is cleared even when the map is null, so the lists and the candidate
        // marker reference are always reset together.
        this.waypointCandidateMarker = null;
        this.waypointMarkers.clear();
        this.waypointPoints.clear();
        this.waypointNames.clear();
    }

    public final void saveCompletedTrip(Route route) {
        List tripTrack = CollectionsKt.emptyList();
        // Parking navigation is never saved as a trip.
        if (!this.isParkingNavigation) {
            BikerBleService svc = BikerBleService.instance;
            if (svc == null || !svc.suppressAnnouncements) {
                BikerBleService svc2 = BikerBleService.instance;
                // Once a trip has been recorded, the service's tripSavedToHistory flag is set, so
                // later calls skip saving it again. A missing service counts as neither suppressed
                // nor already saved.
                if (svc2 == null || !svc2.tripSavedToHistory) {
                    String destCity = !StringUtils.isBlank(this.destinationName) ? this.destinationName : "Destino";
                    // The destination detail falls back to the destination name, which itself
                    // falls back to "Destino".
                    String destState = !StringUtils.isBlank(this.destinationDetail) ? this.destinationDetail : destCity;

                    String originCity;
                    // "Tu ubicación" and "Origen" are placeholder labels, not places, so they are
                    // skipped in favour of originDetail and finally the literal "Origen".
                    if (!StringUtils.isBlank(this.originName) && !StringSearch.sameText(this.originName, "Tu ubicación") && !StringSearch.sameText(this.originName, "Origen")) {
                        originCity = this.originName;
                    } else if (!StringUtils.isBlank(this.originDetail) && !StringSearch.sameText(this.originDetail, "Tu ubicación") && !StringSearch.sameText(this.originDetail, "Origen")) {
                        originCity = this.originDetail;
                    } else {
                        originCity = "Origen";
                    }
                    String originState = originCity;
                    if (!StringUtils.isBlank(this.originDetail) && !StringSearch.sameText(this.originDetail, "Tu ubicación") && !StringSearch.sameText(this.originDetail, "Origen")) {
                        originState = this.originDetail;
                    }

                    int actualTime;
                    // Elapsed time is measured from navigationStartTime and floored at 60 s, so a
                    // trip ended 45 s after starting is stored as 60 s. Without a start time, the
                    // route's planned duration is used.
                    if (this.navigationStartTime > 0L) {
                        actualTime = (int)((System.currentTimeMillis() - this.navigationStartTime) / 1000L);
                        if (actualTime < 60) actualTime = 60;
                    } else {
                        actualTime = route.durationSeconds;
                    }

                    BikerBleService svc3 = BikerBleService.instance;
                    List snapshot = (svc3 != null) ? svc3.getTripTrackSnapshot() : tripTrack;

                    // A track needs at least two points. The service snapshot wins, then this
                    // activity's trackPoints; otherwise the track stays empty and no trip is
                    // recorded below.
                    if (snapshot.size() >= 2) {
                        tripTrack = snapshot;
                    } else if (this.trackPoints.size() >= 2) {
                        tripTrack = CollectionUtils.toList(this.trackPoints);
                    }

                    BikerBleService svc4 = BikerBleService.instance;
                    int actualDist = svc4 != null ? svc4.tripDistanceMeters : 0;
                    // The service's distance is preferred. Below 150 m, the activity's own
                    // traveledDistance is used instead, and if that is also below 150 m the trip
                    // is dropped without being saved.
                    if (actualDist < 150) {
                        actualDist = this.traveledDistance;
                    }
                    if (actualDist < 150) {
                        return;
                    }
                    if (tripTrack.size() >= 2) {
                        GeoPoint start = (GeoPoint) CollectionUtils.first(tripTrack);
                        GeoPoint end = (GeoPoint) CollectionUtils.last(tripTrack);
                        double startLat = start.getLatitude();
                        double startLon = start.getLongitude();
                        double endLat = end.getLatitude();
                        double endLon = end.getLongitude();
                        long startTime = this.navigationStartTime > 0L ? this.navigationStartTime : System.currentTimeMillis();
                        List waypoints = CollectionUtils.toList(this.waypointNames);
                        String events = NavigationLog.INSTANCE.dumpEvents();
                        String prov = null;
                        // A blank route provider falls back to NavigationLog.provider, and a
                        // missing share URL is stored as an empty string.
                        String routeProvider = StringUtils.isBlank(prov) ? NavigationLog.provider : prov;
                        String shareUrlValue = LiveTracking.shareUrl;
                        if (shareUrlValue == null) shareUrlValue = "";
                        CompletedTrip trip = new CompletedTrip(originCity, originState, startLat, startLon,
                            destCity, destState, endLat, endLon, startTime, actualDist, actualTime,
                            tripTrack, waypoints, events, routeProvider, null, null, shareUrlValue, "Nativo",
                            null, 1245185);
                        FensaLinSupport hudSupport = FensaLinSupport.INSTANCE;
                        if (!FensaLinSupport.isInvalidTrip(trip)) {
                            hudSupport.recordCompletedTrip(this, trip);
                            BikerBleService b = BikerBleService.instance;
                            if (b != null) b.tripSavedToHistory = true;
                            // The background task only runs for tracks of three or more points; a
                            // two-point track is saved but not processed further.
                            if (tripTrack.size() >= 3) {
                                CoroutineScope scope = ActivityGuard.lifecycleScopeOf(this);
                                CoroutineLauncher.launch(scope, IoDispatcher.INSTANCE, null,
                                    new TripBackgroundTask(tripTrack, this, trip, null, 7), 2);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void hideSignalsMenu() {
        // Returning early keeps the hide animation from restarting when the menu is already
        // hidden.
        if (!this.signalsMenuVisible) return;
        this.signalsMenuVisible = false;
        // The pending auto-hide callback is removed so it cannot fire after this manual close.
        MapUiTask task = this.hideSignalsMenuTask;
        if (task != null) {
            this.mainHandler.removeCallbacks(task);
        }
        binding.cardSignalsMenu.animate()
            .alpha(0.0f)
            .translationX(40.0f)
            .scaleX(0.75f)
            .scaleY(0.75f)
            .setDuration(160L)
            .withEndAction(new MapUiTask(this, 21))
            .start();
    }

    public final void saveMapPreferences() {
        // apply() writes the preferences asynchronously. The filters and map layers below read the
        // in-memory fields, so they do not wait for the write.
        this.getSharedPreferences("biker_map_prefs", MODE_PRIVATE).edit()
            .putBoolean("signals_enabled", this.signalsEnabled)
            .putBoolean("radars_enabled", this.radarsEnabled)
            .putBoolean("cameras_enabled", this.camerasEnabled)
            .putBoolean("danger_zones_enabled", this.dangerZonesEnabled)
            .apply();
        this.refreshSignalFilters();
        MapLayerHelper.setSafetyLayersVisibility(this.mapLibreMap, this.signalsEnabled, this.radarsEnabled, this.camerasEnabled);
        MapLayerHelper.setDangerZonesVisibility(this.mapLibreMap, this.dangerZonesEnabled);
    }

    public final void addWaypoint(final PlaceSearchResult station, final Route route, final GeoPoint currentPoint) {
        // Any detour calculation still in flight is cancelled so its result cannot replace the
        // route chosen here.
        Job oldJob = this.detourRouteJob;
        if (oldJob != null) {
            oldJob.cancel(null);
        }
        this.detourRouteJob = null;
        this.waypointDetourActive = false;
        binding.cardConfirmWaypointDetour.setVisibility(View.GONE);
        binding.cardNavControl.setVisibility(View.VISIBLE);
        // originalRoute is captured only on the first detour, so adding several stops still keeps
        // the route from before any detour. The pending detour route is preferred over the current
        // one.
        if (this.originalRoute == null) {
            Route pending = this.pendingDetourRoute;
            this.originalRoute = pending == null ? this.activeRoute3 : pending;
        }
        this.activeRoute3 = route;
        this.pendingDetourRoute = null;

        // Names and points are appended together so the same index refers to the same stop.
        this.waypointNames.add(station.title);
        this.waypointPoints.add(station.location);

        if (this.waypointCandidateMarker != null) {
            if (this.mapLibreMap != null) {
                this.mapLibreMap.removeMarker(this.waypointCandidateMarker);
            }
            this.waypointCandidateMarker = null;
        }

        if (this.mapLibreMap != null) {
            MapLayerHelper.updateWaypointStops(this.mapLibreMap, this, this.waypointPoints);
        }

        this.drawRoute(route);

        BikerBleService svc = BikerBleService.instance;
        if (svc != null) {
            BikerBleService.startNavigation(svc, route, this.destinationName, this.destinationDetail,
                null, null, null,
                currentPoint, this.lastLocation, false, false,
                !this.waypointPoints.isEmpty() ? CollectionUtils.toList(this.waypointPoints) : null);
        }

        ArrayList pts = new ArrayList(this.waypointPoints.size());
        for (Object p : this.waypointPoints) {
            GeoPoint pt = (GeoPoint)p;
            pts.add(new Pair(Double.valueOf(pt.getLatitude()), Double.valueOf(pt.getLongitude())));
        }
        // Live tracking gets the stop list first and then the full route geometry.
        LiveTracking.pushRouteSnapshot(pts);

        Iterable routePointList = route.points;
        ArrayList dto = new ArrayList(route.points.size());
        for (Object pp : routePointList) {
            GeoPoint fp = (GeoPoint)pp;
            dto.add(new Pair(Double.valueOf(fp.getLatitude()), Double.valueOf(fp.getLongitude())));
        }
        LiveTracking.pushRoute(dto);

        this.startNavigation();

        String toastMsg = this.getString(R.string.toast_stop_added_format, new Object[]{station.title});
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
    }

    public final void selectRoute(int index, boolean fromPager) {
        // Out-of-range indexes are ignored, including any index when routes is empty.
        if (index < 0 || index >= this.routes.size()) {
            return;
        }

        this.selectedRouteIndex = index;
        this.activeRoute3 = (Route) this.routes.get(index);
        this.updateRouteOverlays();

        // When the change came from the pager itself, the pager is not moved again, which avoids a
        // feedback loop. It is also left alone when it already shows that index.
        if (!fromPager && binding.vpRouteCarousel.getCurrentItem() != index) {
            binding.vpRouteCarousel.setCurrentItem(index, true);
        }

        drawRouteDots(index, this.routes.size());

        Route selected = (Route) this.routes.get(index);
        this.showNavigationStep(selected, this.destinationName);
    }

    public final void dismissDialogs() {
        try {
            Object frags = this.getSupportFragmentManager().getFragments();
            for (Object fRaw : (Iterable<?>) frags) {
                Fragment f = (Fragment) fRaw;
                if (f instanceof BottomSheetDialogFragment) {
                    ((BottomSheetDialogFragment) f).dismissAllowingStateLoss();
                } else if (f instanceof DialogFragment) {
                    ((DialogFragment) f).dismissAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // Sets the search text without triggering the search text watcher
    public final void setSearchText(String text) {
        this.ignoreSearchTextChange = true;
        binding.etSearchDestination.setText(text);
        // setText notifies text watchers synchronously, so the flag can be turned off straight
        // after it returns.
        this.ignoreSearchTextChange = false;
    }

    public final void navigateToMain() {
        this.isParkingNavigation = false;
        // Stored parking is cleared even when the map is not available, so the parked state does
        // not survive this exit.
        ParkingManager.clearParking(this);
        MapLibreMap map = this.mapLibreMap;
        if (map != null) {
            MapLayerHelper.clearParkingSource(map);
            if (this.parkedMarker != null) {
                map.removeMarker(this.parkedMarker);
                this.parkedMarker = null;
            }
            MapLayerHelper.clearAllRoutes(map);
            MapLayerHelper.clearDestinationSource(map);
            if (this.destinationMarker != null) {
                map.removeMarker(this.destinationMarker);
                this.destinationMarker = null;
            }
        }
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and removes activities
        // above it instead of stacking a new one. finish() then closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public final void setSearchLoading(boolean loading) {
        // The progress indicators and the search button are shown mutually exclusively.
        binding.searchProgressBarHorizontal.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.progressSearchInline.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.btnSearch.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
