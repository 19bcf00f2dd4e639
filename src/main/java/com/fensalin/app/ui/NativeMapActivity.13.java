package com.fensalin.app.ui;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.VehicleModeStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;
import unnamed.Action;
import unnamed.CompletedTrip;
import unnamed.CustomRoute;
import unnamed.EmptyList;
import unnamed.InsetsControllerApi20;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.Intrinsics;
import unnamed.Job;
import unnamed.KeyboardController;
import unnamed.LaunchedJob;
import unnamed.MapOverlay;
import unnamed.NativeMapLambda;
import unnamed.RecordingState;
import unnamed.RouteCarouselAdapter;
import unnamed.RouteOption;
import unnamed.RouteRenderer;
import unnamed.RouteStep;
import unnamed.SearchResultAdapter;
import unnamed.StringSearch;
import unnamed.StringUtils;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {

    /**
     * Every access checks binding and throws an uninitialized-property exception when it is null.
     * No method here may run before binding is assigned.
     */
    public ActivityNativeMapBinding binding;
    public LocationManager locationManager;

    public GeoPoint currentUserLocation;
    public RouteRenderer currentRoute;
    public final ArrayList alternativeRoutes = new ArrayList<>();
    public boolean isRecording = false;
    public boolean arrivalShown = false;

    public LaunchedJob searchJob;
    public LaunchedJob countdownJob;

    public MapLibreMap mapLibreMap;

    public List routes = EmptyList.INSTANCE;

    public CompletedTrip completedTrip;

    public String destinationName = "";
    public String originName2 = "";

    public final RouteCarouselAdapter routeCarouselAdapter = new RouteCarouselAdapter(
            new NativeMapLambda(this, 11),
            new Action(this, 17)
    );
    public final SearchResultAdapter searchResultAdapter =
            new SearchResultAdapter(new NativeMapLambda(this, 12));

    public String lastOriginName;
    public Location lastLocation;

    public boolean alertsDisabled = false;
    public MapOverlay activeOverlay;

    public RecordingState recordingState = RecordingState.IDLE;
    public float swipeStartX = 0f;
    public float swipeStartY = 0f;

    public final ArrayList recordedPoints = new ArrayList<>();
    public ObjectAnimator pulseAnimator;

    /**
     * This is true only between a DOWN inside the nav card's widened area and the next UP or
     * CANCEL, or until the swipe opens the menu.
     */
    public boolean isSwipingNavCard = false;
    public View anchorView;
    public boolean followingLocation = false;
    public boolean radarsEnabled = true;

    public boolean favoritesHidden = false;

    public boolean isNavigating;
    public int selectedRouteIndex;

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
                        KeyboardController keyboardController = new KeyboardController(currentFocus);
                        // This picks the insets controller for the running API level: 35 and up,
                        // 30 to 34, or anything older.
                        int i = Build.VERSION.SDK_INT;
                        (i >= 35 ? new InsetsControllerApi35(window, keyboardController) : i >= 30 ? new InsetsControllerApi30(window, keyboardController) : new InsetsControllerApi20(window, keyboardController)).hideKeyboard();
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
    public final void showNavigationStep(final RouteOption route, final String destType) {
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
                        String str3 = previous.name;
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
                    String str4 = routeStep2 != null ? routeStep2.name : null;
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
        int distance = route.distance;
        String subtext = route.summary;
        // The route distance is shown in km with one decimal. For example, 12345 becomes 12.345,
        // shown as "12.3" (the decimal separator follows the default locale).
        double dist = distance / 1000.0;
        // Integer division truncates, and the result is clamped to at least 1. For example, 150
        // gives 2, and 45 gives 0, which is then clamped to 1, so zero is never shown.
        int timeSecs = route.duration / 60;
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
            activityNativeMapBinding10.btnShareLive.setVisibility(alertsDisabled ? View.GONE : View.VISIBLE);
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
                VehicleModeStore modeStore = VehicleModeStore.INSTANCE;
                if (VehicleModeStore.multiVehicleEnabled && !alertsDisabled) {
                    ActivityNativeMapBinding activityNativeMapBinding19 = binding;
                    if (activityNativeMapBinding19 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityNativeMapBinding19.layoutVehiclePillSwitch.setVisibility(View.VISIBLE);
                    updateVehicleToggle(VehicleModeStore.getMode(this), false);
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
        View view = this.anchorView;
        // The compass found earlier is cached in anchorView. The direct children of mapView are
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
                    this.anchorView = childAt;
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
}
