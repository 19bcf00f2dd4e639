/*
 * Runs the destination search screen. It sends users who are not signed in with email to the
 * sign-in screen; otherwise it inflates the layout into binding and wires the query field, the
 * results list, the recent-search dropdown and the history and recorded-routes tabs. Every method
 * reads the binding set once in onCreate and throws a lateinit error if it is still unset. Intent
 * extras go through handleIntentQuery, and taps outside the search area close the dropdowns.
 * onStart and onStop pair an observer registration, while onResume refreshes places, updates the
 * active-trip banner and opens any pending route in the place sheet.
 */
package com.fensalin.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.SoftwareKeyboardControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.databinding.ActivityNativeSearchBinding;
import com.fensalin.app.service.BikerBleService;
import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import org.osmdroid.util.GeoPoint;

import unnamed.SearchTask;
import unnamed.CoroutineLauncher;
import unnamed.CompletedTrip;
import unnamed.SearchResultAdapter;
import unnamed.ActionClickListener;
import unnamed.LongClickListener;
import unnamed.FensaLinSupport;
import unnamed.FocusChangeListener;
import unnamed.BackPressCallbacks;
import unnamed.PlaceType;
import unnamed.CollectionUtils;
import unnamed.ConfigurePlaceSheet;
import unnamed.ArraysUtilsKt;
import unnamed.DismissHandler;
import unnamed.ListenerWrapper;
import unnamed.ServiceTaskCoroutine;
import unnamed.HistoryScrollListener;
import unnamed.ActivityGuard;
import unnamed.SessionHelper;
import unnamed.StringUtils;
import unnamed.DialogUtilsKt;
import unnamed.CustomRoute;
import unnamed.RouteRequest;
import unnamed.SearchSession;
import unnamed.PendingRouteStore;
import unnamed.BackPressHandler;
import unnamed.BikerHelpersKt;
import unnamed.ToggleListener;
import unnamed.EditorActionListener;
import unnamed.MapNavigationTask;
import unnamed.StringUtils2;
import unnamed.StringSearch;
import unnamed.MultiTextWatcher;
import unnamed.SearchActivityAction;
import unnamed.SheetHeightTask;
import unnamed.IoDispatcher;
import unnamed.NativeSearchClickListener;
import unnamed.SearchResultHandler;
import unnamed.AnimUtils;

/**
 * The two list adapters are final fields built in the constructor, before any view exists, so
 * onCreate only has to attach them to their RecyclerViews.
 */
public final class NativeSearchActivity extends AppCompatActivity {

    /**
     * Assigned once in onCreate after inflation. Until then it is null, and each access goes
     * through throwLateinitError followed by throw null, so the null branch never falls through.
     * If onCreate redirects to sign-in the field stays null, but finishing inside onCreate makes
     * the system skip onStart and onResume.
     */
    public ActivityNativeSearchBinding binding;
    /**
     * Adapter for rvSearchResults, attached in onCreate; its item handler is a SearchResultHandler
     * built with this activity and the value 1.
     */
    public final SearchResultAdapter searchResultsAdapter;

    /**
     * Despite its type name this is the adapter of rvSearchHistory: updateRecentSearches replaces
     * its items list and calls notifyDataSetChanged on it. It carries two SearchResultHandler
     * instances built with the values 2 and 3.
     */
    public final BackPressCallbacks historyAdapter;

    public Job pendingTask;

    /**
     * Registered with SessionHelper in onStart and unregistered in onStop, with this same field
     * passed to both calls so the pair stays balanced.
     */
    public final SearchResultHandler stateObserver = new SearchResultHandler(this, 0);

    public NativeSearchActivity() {
        // Both adapters are created here because their fields are final; onCreate later attaches
        // them to their RecyclerViews.
        searchResultsAdapter = new SearchResultAdapter(new SearchResultHandler(this, 1));
        historyAdapter = new BackPressCallbacks(new SearchResultHandler(this, 2), new SearchResultHandler(this, 3));
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The helper's context replaces newBase before super sees it, so the activity's resources
        // and strings are resolved through the wrapped context from the start.
        Context wrappedContext = AnimUtils.createLocalizedContext(newBase);
        super.attachBaseContext(wrappedContext);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap outside the search bar and its dropdowns dismisses the keyboard and the dropdowns.
        if (ev != null && ev.getAction() == 0) {
            // Action 0 is ACTION_DOWN, so only the start of a gesture is tested, and only while an
            // EditText holds focus; moves and lifts pass straight through.
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                // Raw screen coordinates are truncated to int and tested against the global
                // visible rectangles of the search bar and of both dropdowns.
                int rawX = (int) ev.getRawX();
                int rawY = (int) ev.getRawY();
                Rect outRect = new Rect();
                ActivityNativeSearchBinding actBinding = binding;
                if (actBinding == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                actBinding.cardSearchBar.getGlobalVisibleRect(outRect);
                // A dropdown only counts when it is visible; a hidden one keeps its flag false, so
                // a stale rectangle cannot swallow the tap.
                boolean inRecent = false;
                ActivityNativeSearchBinding actBinding2 = binding;
                if (actBinding2 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                if (actBinding2.layoutRecentSearchUnderBar.getVisibility() == View.VISIBLE) {
                    Rect recentRect = new Rect();
                    ActivityNativeSearchBinding actBinding3 = binding;
                    if (actBinding3 == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    actBinding3.layoutRecentSearchUnderBar.getGlobalVisibleRect(recentRect);
                    inRecent = recentRect.contains(rawX, rawY);
                }
                boolean inResults = false;
                ActivityNativeSearchBinding actBinding4 = binding;
                if (actBinding4 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                if (actBinding4.rvSearchResults.getVisibility() == View.VISIBLE) {
                    Rect resultsRect = new Rect();
                    ActivityNativeSearchBinding actBinding5 = binding;
                    if (actBinding5 == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    actBinding5.rvSearchResults.getGlobalVisibleRect(resultsRect);
                    inResults = resultsRect.contains(rawX, rawY);
                }
                // Example: with the keyboard up and results showing, a tap below both lists falls
                // outside all three rectangles, so focus clears and all four overlays hide. A tap
                // on a result row lands in resultsRect and leaves everything as it is.
                if (!outRect.contains(rawX, rawY) && !inRecent && !inResults) {
                    view.clearFocus();
                    // The keyboard is first hidden by window token; a missing or unexpected
                    // service value becomes null and that step is simply skipped.
                    Object systemService = getSystemService("input_method");
                    if (!(systemService instanceof InputMethodManager)) {
                        systemService = null;
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager)systemService;
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // The keyboard is also hidden through the view's keyboard controller. Any
                    // exception is swallowed so the touch still dispatches.
                    try {
                        new SoftwareKeyboardControllerCompat(view).hide();
                    } catch (Exception ignored) {
                    }
                    ActivityNativeSearchBinding actBinding6 = binding;
                    if (actBinding6 == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    // Both dropdowns, the loading skeleton and the progress indicator are hidden
                    // together, so none of them stays on screen after the field loses focus.
                    actBinding6.layoutRecentSearchUnderBar.setVisibility(View.GONE);
                    ActivityNativeSearchBinding actBinding7 = binding;
                    if (actBinding7 == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    actBinding7.rvSearchResults.setVisibility(View.GONE);
                    ActivityNativeSearchBinding actBinding8 = binding;
                    if (actBinding8 == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    actBinding8.layoutSearchSkeleton.getRoot().setVisibility(View.GONE);
                    ActivityNativeSearchBinding actBinding9 = binding;
                    if (actBinding9 == null) {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                    actBinding9.searchProgress.setVisibility(View.GONE);
                }
            }
        }
        // The event is always forwarded, so the tapped view still receives it after the overlays
        // close.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Applies the current intent's extras. A non-blank EXTRA_INITIAL_QUERY fills the field and
     * puts the cursor at its end. Either that query or EXTRA_AUTO_FOCUS leads to the delayed
     * SearchTask posts; otherwise focus and keyboard are dropped. Called from onCreate and again
     * from onNewIntent.
     */
    public final void handleIntentQuery() {
        // True when no usable initial query arrived; a null intent, a missing extra and a blank
        // extra all count as none.
        boolean z;
        Intent intent = getIntent();
        String stringExtra = intent != null ? intent.getStringExtra("EXTRA_INITIAL_QUERY") : null;
        if (stringExtra == null || StringUtils.isBlank(stringExtra)) {
            z = true;
        } else {
            ActivityNativeSearchBinding act = binding;
            if (act != null) {
                act.etSearchQuery.setText(stringExtra);
                act = binding;
                if (act != null) {
                    // Setting the selection to the text length places the cursor after the last
                    // character; for example, "parque" gives position 6.
                    act.etSearchQuery.setSelection(stringExtra.length());
                } else {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
            } else {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            z = false;
        }
        Intent intent2 = getIntent();
        boolean autoFocus = intent2 != null ? intent2.getBooleanExtra("EXTRA_AUTO_FOCUS", false) : false;
        // Example: a query with EXTRA_AUTO_FOCUS false still takes this branch because z is false.
        // Only the case with no query and no auto-focus reaches the else branch.
        if (autoFocus || !z) {
            SearchTask focusTask = new SearchTask(this, 0);
            ActivityNativeSearchBinding binding2 = binding;
            if (binding2 != null) {
                // The same runnable is posted twice on the field's handler, so it runs once at 150
                // ms and again at 350 ms.
                binding2.etSearchQuery.postDelayed(focusTask, 150);
                binding2 = binding;
                if (binding2 != null) {
                    binding2.etSearchQuery.postDelayed(focusTask, 350);
                } else {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
            } else {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
        } else {
            ActivityNativeSearchBinding binding3 = binding;
            if (binding3 != null) {
                binding3.etSearchQuery.clearFocus();
                Object systemService = getSystemService("input_method");
                InputMethodManager inputMethodManager = 
                    systemService instanceof InputMethodManager ? (InputMethodManager)systemService : null;
                if (inputMethodManager != null) {
                    ActivityNativeSearchBinding binding4 = binding;
                    if (binding4 != null) {
                        inputMethodManager.hideSoftInputFromWindow(binding4.etSearchQuery.getWindowToken(), 0);
                    } else {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                }
                // With focus just cleared, updateRecentSearches sees hasFocus as false and hides
                // the recent dropdown, so this path ends with no dropdown showing.
                updateRecentSearches();
            } else {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
        }
    }

    /**
     * Runs onReplace at once when no navigation is active. Otherwise it shows the active-trip
     * conflict dialog with the current destination label, the new route name, the flag read from
     * the service and the two button labels, and hands onReplace to the dialog wrapped in a
     * DismissHandler.
     */
    public final void confirmRouteReplace(String newRouteName, Function0 onReplace) {
        // The static instance may be null; that case is treated the same as no active navigation.
        BikerBleService service = BikerBleService.instance;
        if (service != null && service.isNavigationActive()) {
            String currentDestination = service.getDestinationLabel();
            boolean googleMapsNavigating = service.isGoogleMapsNavigating;
            DialogUtilsKt.showActiveTripConflictDialogDefaults(
                    this,
                    currentDestination,
                    newRouteName,
                    googleMapsNavigating,
                    "Cambiar ruta",
                    "Mantener actual",
                    null,
                    new MapNavigationTask(googleMapsNavigating, this, 3),
                    new DismissHandler(onReplace, 3),
                    64);
        } else {
            onReplace.invoke();
        }
    }

    /**
     * Tries the gps, network and passive providers in that order and returns the first non-null
     * last fix. An exception from any provider, such as a SecurityException when location
     * permission is missing, just moves on to the next provider. If none yields a fix, it falls
     * back to the service's lastLocation, then to getBestLastLocation. It returns null only when
     * all of these are empty or the service is absent.
     */
    public final GeoPoint getLastKnownGeoPoint() {
        Object sysService2 = getSystemService("location");
        LocationManager locationManager = 
            sysService2 instanceof LocationManager ? (LocationManager)sysService2 : null;
        if (locationManager != null) {
            List<String> providers = ArraysUtilsKt.listOf("gps", "network", "passive");
            for (String provider : providers) {
                try {
                    @SuppressWarnings("MissingPermission")
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        return new GeoPoint(location.getLatitude(), location.getLongitude());
                    }
                } catch (Exception ignored) {
                    continue;
                }
            }
        }
        BikerBleService service = BikerBleService.instance;
        if (service != null) {
            Location loc = service.lastLocation;
            if (loc == null) {
                loc = service.getBestLastLocation();
            }
            if (loc != null) {
                return new GeoPoint(loc.getLatitude(), loc.getLongitude());
            }
        }
        return null;
    }

    /**
     * Launches a ServiceTaskCoroutine on the activity's lifecycle scope with the IO dispatcher and
     * returns immediately. It is called on every onResume.
     */
    public final void refreshPlaces() {
        CoroutineScope scope = ActivityGuard.lifecycleScopeOf(this);
        CoroutineDispatcher dispatcher = IoDispatcher.INSTANCE;
        ServiceTaskCoroutine block = new ServiceTaskCoroutine(this, null, 4);
        CoroutineLauncher.launch(scope, dispatcher, null, block, 2);
    }

    public final void showConfigurePlace(CustomRoute place) {
        // Opens the place configuration sheet for the given place. The save callback is a
        // DismissHandler bound to this activity, and the tag lets the fragment manager find the
        // sheet again.
        ConfigurePlaceSheet sheet = new ConfigurePlaceSheet();
        sheet.place = place;
        sheet.onSaveCallback = new DismissHandler(this, 0);
        sheet.show(getSupportFragmentManager(), "ConfigurePlace");
    }

    /**
     * Builds one completed-trip row and appends it to containerHistory. The row holds the origin
     * and destination labels, an optional stops line, a details line of date, time range,
     * distance, duration and map tag, and a logs button behind a feature flag. Click and
     * long-click handlers are bound to the trip.
     */
    public final void addTripHistoryItem(LayoutInflater inflater, CompletedTrip trip) {
        ActivityNativeSearchBinding act = binding;
        if (act == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        int i = R.layout.item_completed_trip;
        ViewGroup frame = act.containerHistory;
        // Inflated with the container as parent so its layout params resolve, but not attached;
        // addView at the end attaches the row after every field is filled.
        View itemView = inflater.inflate(i, frame, false);
        View tvOriginView = itemView.findViewById(R.id.tvTripOrigin);
        TextView tvOrigin = (TextView) tvOriginView;
        View tvDestView = itemView.findViewById(R.id.tvTripDestination);
        TextView tvDest = (TextView) tvDestView;
        View tvDetailsView = itemView.findViewById(R.id.tvTripDetails);
        TextView tvDetails = (TextView) tvDetailsView;

        String originNameVal = trip.originName;
        List<String> stops = trip.intermediateStops;
        int distMeters = trip.distanceMeters;
        int durationSecs = trip.durationSeconds;
        String destName = trip.destinationName;
        String fullAddr = trip.fullAddress;
        String originAddr = trip.originAddress;

        // The placeholder texts "Tu ubicación" and "Origen" count as no value. The name is tested
        // through StringSearch.matchesText and the address through equalsIgnoreCase.
        boolean hasOriginName = (!StringUtils.isBlank(originNameVal) && !StringSearch.matchesText(originNameVal, "Tu ubicación") && !StringSearch.matchesText(originNameVal, "Origen"));
        boolean hasOriginAddr = (!StringUtils.isBlank(originAddr) && !originAddr.equalsIgnoreCase("Tu ubicación") && !originAddr.equalsIgnoreCase("Origen"));

        String finalOrigin;
        // Example: name "Casa" with address "Calle 5" gives "Casa • Calle 5". If both hold the
        // same text, only the name shows. If both are blank or placeholders, the row falls back to
        // "Origen inicial".
        if (hasOriginName && hasOriginAddr && !BikerHelpersKt.objectsEqual(originNameVal, originAddr)) {
            finalOrigin = StringUtils2.joinWith(originNameVal, " • ", originAddr);
        } else if (hasOriginName) {
            finalOrigin = originNameVal;
        } else if (hasOriginAddr) {
            finalOrigin = originAddr;
        } else {
            finalOrigin = "Origen inicial";
        }

        // The destination label comes from normalizeDestinationName, which receives both the
        // stored name and the full address.
        String finalDestination = FensaLinSupport.normalizeDestinationName(destName, fullAddr);

        tvOrigin.setText(finalOrigin);
        tvDest.setText(finalDestination);

        // Every use of this view is null-checked, so a row layout without it still builds.
        TextView tvIntermediateStops = 
            itemView.findViewById(R.id.tvTripIntermediateStops);
        // stops must be non-null, since isEmpty is called directly. With two stops the count 2
        // selects the plural resource; a single stop selects the singular one. Both get the count
        // and the list joined with ", ".
        if (!stops.isEmpty()) {
            if (tvIntermediateStops != null) {
                tvIntermediateStops.setVisibility(View.VISIBLE);
            }
            int count = stops.size();
            String stopsString = CollectionUtils.joinToString(stops, ", ", null, 62);
            String stopsText;
            if (count == 1) {
                stopsText = getString(R.string.trip_history_stops_single, count, stopsString);
            } else {
                stopsText = getString(R.string.trip_history_stops_plural, count, stopsString);
            }
            if (tvIntermediateStops != null) {
                tvIntermediateStops.setText(stopsText);
            }
        } else if (tvIntermediateStops != null) {
            tvIntermediateStops.setVisibility(View.GONE);
        }

        long startTimeMs = trip.timestamp;
        Calendar calStart = Calendar.getInstance();
        calStart.setTimeInMillis(startTimeMs);
        Calendar calEnd = Calendar.getInstance();
        // The duration is widened to long before multiplying by 1000, so long trips cannot
        // overflow int. Example: 1800 s after a 14:05 start gives an end time of 14:35.
        calEnd.setTimeInMillis((long)durationSecs * 1000L + startTimeMs);

        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat sdfDate = new SimpleDateFormat("d MMM", Locale.getDefault());

        String startTimeStr = sdfTime.format(calStart.getTime());
        String endTimeStr = sdfTime.format(calEnd.getTime());

        // Without a positive duration the end time is dropped, so the row shows "14:05" instead of
        // "14:05 - 14:35".
        String reairTimeRange = durationSecs > 0
                ? StringUtils2.joinWith(startTimeStr, " - ", endTimeStr)
                : startTimeStr;

        String dateHumanized;
        // Adding one day of 86,400,000 ms and then testing isToday picks out a start from
        // yesterday. Older starts use the day-and-short-month pattern.
        if (DateUtils.isToday(startTimeMs)) {
            dateHumanized = "Hoy";
        } else if (DateUtils.isToday(startTimeMs + 86400000L)) {
            dateHumanized = "Ayer";
        } else {
            dateHumanized = sdfDate.format(calStart.getTime());
        }

        String dateTimeStr = StringUtils2.joinWith(dateHumanized, " ", reairTimeRange);

        String distanceString = "";
        // Formatted with one decimal in the default locale; for example, 12345 m becomes 12.3 km.
        // A zero or negative distance leaves this part empty.
        if (distMeters > 0) {
            double distKm = (double) distMeters / 1000.0;
            distanceString = String.format(Locale.getDefault(), " • %.1f km", Arrays.copyOf(new Object[]{distKm}, 1));
        }

        // Integer division: 125 s gives 2 and uses the minute suffix, while 45 s gives 0 and falls
        // through to the seconds suffix with 45. A duration of zero adds nothing.
        int durationMins = durationSecs / 60;
        String durationString;
        if (durationMins > 0) {
            durationString = StringUtils2.formatWithSuffix(durationMins, " • ", " min");
        } else if (durationSecs > 0) {
            durationString = StringUtils2.formatWithSuffix(durationSecs, " • ", " s");
        } else {
            durationString = "";
        }

        String navTypeStr = trip.navType;
        // navType is matched case-insensitively against a fixed text; a match appends the fixed
        // map tag.
        String mapTag = StringUtils.contains(navTypeStr, "Google", true) ? " • Google Maps" : "";

        // The parts are concatenated in this order, and each optional part carries its own leading
        // separator, so empty parts leave no stray bullets.
        tvDetails.setText(dateTimeStr + distanceString + durationString + mapTag);

        // The tap action prefers the full address and falls back to the destination name when the
        // address is blank.
        String actualDestinationForHud = StringUtils.isBlank(trip.fullAddress)
                ? trip.destinationName
                : trip.fullAddress;

        View logsBtnView = itemView.findViewById(R.id.btnTripLogs);
        MaterialButton btnTripLogs = (MaterialButton) logsBtnView;
        // The logs button is visible only when the trip_audit_id feature is on. Its click handler
        // is attached either way, but a view that is gone receives no clicks.
        boolean hasAuditFeature = BikerHelpersKt.hasFeature(this, "trip_audit_id");
        if (btnTripLogs != null) {
            btnTripLogs.setVisibility(hasAuditFeature ? View.VISIBLE : View.GONE);
        }

        if (btnTripLogs != null) {
            btnTripLogs.setOnClickListener(new ActionClickListener(this, trip, btnTripLogs, 4));
        }

        // Tapping the row passes the trip and the chosen destination text to ActionClickListener;
        // a long press passes the same trip to LongClickListener.
        itemView.setOnClickListener(
                new ActionClickListener(this, trip, actualDestinationForHud));

        itemView.setOnLongClickListener(
                new LongClickListener(0, this, trip));

        ActivityNativeSearchBinding act2 = binding;
        if (act2 != null) {
            act2.containerHistory.addView(itemView);
        } else {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
    }

    /**
     * Recomputes the custom scroll track of the recent-search list from the RecyclerView's
     * vertical offset, range and extent, and hides the track when everything fits.
     */
    public final void updateHistoryScrollTrack() {
        ActivityNativeSearchBinding binding2 = binding;
        if (binding2 != null) {
            RecyclerView recyclerView = binding2.rvSearchHistory;
            binding2 = binding;
            if (binding2 != null) {
                FrameLayout track = binding2.layoutSearchHistoryScrollTrack;
                binding2 = binding;
                if (binding2 != null) {
                    View thumb = binding2.viewSearchHistoryScrollThumb;
                    
                    int offset = recyclerView.computeVerticalScrollOffset();
                    int range = recyclerView.computeVerticalScrollRange();
                    int extent = recyclerView.computeVerticalScrollExtent();
                    // Example: range 600 and extent 348 leave 252 px to scroll. Range 300 with
                    // extent 348 gives a negative value, so the track hides and nothing is posted.
                    int scrollableRange = range - extent;

                    if (scrollableRange <= 0) {
                        track.setVisibility(View.GONE);
                        return;
                    }

                    track.setVisibility(View.VISIBLE);
                    // The thumb work is posted to the track so it runs after the now-visible track
                    // is laid out. All measured values are passed as they stood at this moment.
                    track.post(
                            new SheetHeightTask(
                                    track,
                                    this,
                                    extent,
                                    range,
                                    thumb,
                                    offset,
                                    scrollableRange,
                                    1));
                } else {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
            } else {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
        } else {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
    }

    /**
     * Decides whether the recent-search dropdown shows under the bar; when it does, this sizes the
     * list, loads its items and makes it visible. Called from handleIntentQuery after focus is
     * cleared and from onQueryCleared.
     */
    public final void updateRecentSearches() {
        ActivityNativeSearchBinding act = binding;
        String currentQuery;
        if (act != null) {
            Editable editable = act.etSearchQuery.getText();
            // A null text becomes the empty string and surrounding whitespace is trimmed, so a
            // field holding only spaces counts as empty.
            currentQuery = editable != null ? StringUtils.trim(editable.toString()).toString() : null;
            if (currentQuery == null) {
                currentQuery = "";
            }
            act = binding;
            if (act != null) {
                boolean hasFocus = act.etSearchQuery.hasFocus();
                // The recent searches dropdown only shows for an empty, focused query field.
                if (currentQuery.length() > 0 || !hasFocus) {
                    act = binding;
                    if (act != null) {
                        act.layoutRecentSearchUnderBar.setVisibility(View.GONE);
                        return;
                    } else {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                }

                // History is read on every call; an empty list hides the dropdown instead of
                // showing an empty box.
                List recentPlaces = AnimUtils.loadSearchHistory(this);
                if (recentPlaces.isEmpty()) {
                    act = binding;
                    if (act != null) {
                        act.layoutRecentSearchUnderBar.setVisibility(View.GONE);
                        return;
                    } else {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                }

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float density = metrics.density;
                int count = recentPlaces.size();
                
                act = binding;
                if (act != null) {
                    // Up to three entries, the list wraps its content (-2 is WRAP_CONTENT) and the
                    // scroll track hides. From four entries on, the height is fixed to three rows
                    // of 58 dp, which is 348 px at density 2.0, and the track shows so the rest
                    // can be scrolled.
                    if (count <= 3) {
                        act.rvSearchHistory.getLayoutParams().height = -2;
                        act = binding;
                        if (act != null) {
                            act.layoutSearchHistoryScrollTrack.setVisibility(View.GONE);
                        } else {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                    } else {
                        act.rvSearchHistory.getLayoutParams().height = (int)(58.0f * 3.0f * density);
                        act = binding;
                        if (act != null) {
                            act.layoutSearchHistoryScrollTrack.setVisibility(View.VISIBLE);
                        } else {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                    }

                    act = binding;
                    if (act != null) {
                        // requestLayout applies the height just changed through getLayoutParams;
                        // changing the params alone does not re-measure the list.
                        act.rvSearchHistory.requestLayout();
                        BackPressCallbacks adapter = historyAdapter;
                        adapter.getClass();
                        // The adapter's whole list is replaced, so notifyDataSetChanged rebinds
                        // every row.
                        adapter.items = recentPlaces;
                        adapter.notifyDataSetChanged();
                        
                        act = binding;
                        if (act != null) {
                            act.layoutRecentSearchUnderBar.setVisibility(View.VISIBLE);
                            act = binding;
                            if (act != null) {
                                // Posted to the list so it runs after the new items and height
                                // have been laid out.
                                SearchTask postCb = new SearchTask(this, 3);
                                act.rvSearchHistory.post(postCb);
                            } else {
                                BikerHelpersKt.throwLateinitError("binding");
                                throw null;
                            }
                        } else {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                    } else {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                } else {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
            } else {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
        } else {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BikerHelpersKt.isSignedInWithEmail(this)) {
            Intent authIntent = new Intent(this, AuthActivity.class);
            // NEW_TASK together with CLEAR_TASK wipes the existing task, so going back from the
            // sign-in screen cannot return here.
            authIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(authIntent);
            finish();
            return;
        }

        ActivityNativeSearchBinding inflated = ActivityNativeSearchBinding.inflate(getLayoutInflater());
        inflated.getClass();
        binding = inflated;
        // binding is assigned before setContentView and before any wiring, because every listener
        // set below and handleIntentQuery read this field.
        setContentView(inflated.getRoot());

        ActivityNativeSearchBinding act = binding;
        if (act != null) {
            LinearLayout root = act.getRoot();
            ListenerWrapper wrapper = new ListenerWrapper(this, 9);
            // Window insets on the root view are delivered to a ListenerWrapper built with this
            // activity.
            ViewCompat.setOnApplyWindowInsetsListener(root, wrapper);

            act = binding;
            if (act != null) {
                act.btnBackNativeSearch.setOnClickListener(
                        new NativeSearchClickListener(this, 1));
                
                OnBackPressedCallback backCallback = new BackPressHandler(this, 3);
                // Registered with this activity as lifecycle owner, so the callback is active only
                // while the activity is at least started and is removed when the activity is
                // destroyed.
                getOnBackPressedDispatcher().addCallback(this, backCallback);

                act = binding;
                if (act != null) {
                    act.btnNavDashboardGuide.setOnClickListener(
                            new NativeSearchClickListener(this, 3));

                    act = binding;
                    if (act != null) {
                        act.rvSearchResults.setLayoutManager(new LinearLayoutManager(this));
                        
                        act = binding;
                        if (act != null) {
                            act.rvSearchResults.setAdapter(searchResultsAdapter);
                            
                            act = binding;
                            if (act != null) {
                                act.rvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
                                
                                act = binding;
                                if (act != null) {
                                    // This is the same adapter instance whose items
                                    // updateRecentSearches replaces.
                                    act.rvSearchHistory.setAdapter(historyAdapter);
                                    
                                    act = binding;
                                    if (act != null) {
                                        act.rvSearchHistory.addOnScrollListener(
                                                new HistoryScrollListener(this, 2));
                                        
                                        act = binding;
                                        if (act != null) {
                                            act.btnClearSearch.setOnClickListener(
                                                    new NativeSearchClickListener(this, 4));
                                            
                                            act = binding;
                                            if (act != null) {
                                                act.btnClearSearchHistory.setOnClickListener(
                                                        new NativeSearchClickListener(this, 5));
                                                
                                                act = binding;
                                                if (act != null) {
                                                    act.etSearchQuery.setOnFocusChangeListener(
                                                            new FocusChangeListener(this, 2));
                                                    
                                                    act = binding;
                                                    if (act != null) {
                                                        act.etSearchQuery.setOnClickListener(
                                                                new NativeSearchClickListener(this, 6));
                                                        
                                                        act = binding;
                                                        if (act != null) {
                                                            act.btnPickOnMap.setOnClickListener(
                                                                    new NativeSearchClickListener(this, 7));
                                                            
                                                            act = binding;
                                                            if (act != null) {
                                                                // Text changes, focus changes, taps and editor
                                                                // actions on the query field each go to their own
                                                                // listener, and all of them are bound to this
                                                                // activity.
                                                                act.etSearchQuery.addTextChangedListener(
                                                                        new MultiTextWatcher(this, 3));
                                                                
                                                                act = binding;
                                                                if (act != null) {
                                                                    act.etSearchQuery.setOnEditorActionListener(
                                                                            new EditorActionListener(this, 1));
                                                                    
                                                                    act = binding;
                                                                    if (act != null) {
                                                                        // The history tab is checked before the checked
                                                                        // listener is added, so this initial selection does
                                                                        // not reach ToggleListener.
                                                                        act.toggleGroupSections.check(R.id.btnTabHistory);
                                                                        
                                                                        act = binding;
                                                                        if (act != null) {
                                                                            act.toggleGroupSections.addOnButtonCheckedListener(
                                                                                    new ToggleListener(this, 1));
                                                                            
                                                                            act = binding;
                                                                            if (act != null) {
                                                                                act.btnAddCustomPlace.setOnClickListener(
                                                                                        new NativeSearchClickListener(this, 8));

                                                                                // The record-route card follows the record_route
                                                                                // feature flag. onStart and onResume read the flag
                                                                                // again, so a change made while the activity was in
                                                                                // the background shows on return.
                                                                                boolean hasRecordFeature = BikerHelpersKt.hasFeature(
                                                                                        this, "record_route");
                                                                                
                                                                                act = binding;
                                                                                if (act != null) {
                                                                                    act.cardRecordNewRoute.setVisibility(
                                                                                            hasRecordFeature ? View.VISIBLE : View.GONE);
                                                                                    
                                                                                    act = binding;
                                                                                    if (act != null) {
                                                                                        act.cardRecordNewRoute.setOnClickListener(
                                                                                                new NativeSearchClickListener(this, 2));

                                                                                        // Extras are applied only after every listener is
                                                                                        // attached, so the text watcher added above sees an
                                                                                        // initial query set here.
                                                                                        handleIntentQuery();

                                                                                        act = binding;
                                                                                        if (act != null) {
                                                                                            SearchTask postCb = new SearchTask(this, 1);
                                                                                            // Posting to the root queues this task to run after
                                                                                            // onCreate has returned.
                                                                                            act.getRoot().post(postCb);
                                                                                        } else {
                                                                                            BikerHelpersKt.throwLateinitError("binding");
                                                                                            throw null;
                                                                                        }
                                                                                    } else {
                                                                                        BikerHelpersKt.throwLateinitError("binding");
                                                                                        throw null;
                                                                                    }
                                                                                } else {
                                                                                    BikerHelpersKt.throwLateinitError("binding");
                                                                                    throw null;
                                                                                }
                                                                            } else {
                                                                                BikerHelpersKt.throwLateinitError("binding");
                                                                                throw null;
                                                                            }
                                                                        } else {
                                                                            BikerHelpersKt.throwLateinitError("binding");
                                                                            throw null;
                                                                        }
                                                                    } else {
                                                                        BikerHelpersKt.throwLateinitError("binding");
                                                                        throw null;
                                                                    }
                                                                } else {
                                                                    BikerHelpersKt.throwLateinitError("binding");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                BikerHelpersKt.throwLateinitError("binding");
                                                                throw null;
                                                            }
                                                        } else {
                                                            BikerHelpersKt.throwLateinitError("binding");
                                                            throw null;
                                                        }
                                                    } else {
                                                        BikerHelpersKt.throwLateinitError("binding");
                                                        throw null;
                                                    }
                                                } else {
                                                    BikerHelpersKt.throwLateinitError("binding");
                                                    throw null;
                                                }
                                            } else {
                                                BikerHelpersKt.throwLateinitError("binding");
                                                throw null;
                                            }
                                        } else {
                                            BikerHelpersKt.throwLateinitError("binding");
                                            throw null;
                                        }
                                    } else {
                                        BikerHelpersKt.throwLateinitError("binding");
                                        throw null;
                                    }
                                } else {
                                    BikerHelpersKt.throwLateinitError("binding");
                                    throw null;
                                }
                            } else {
                                BikerHelpersKt.throwLateinitError("binding");
                                throw null;
                            }
                        } else {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                    } else {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                } else {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
            } else {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
        } else {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
    }

    /**
     * Shows the section of the checked tab: the trip history or the recorded routes.
     */
    public final void updateSectionsVisibility() {
        // Any checked id other than the history tab, including View.NO_ID when nothing is checked,
        // shows the recorded routes, so exactly one of the two containers is visible.
        boolean history = binding.toggleGroupSections.getCheckedButtonId() == R.id.btnTabHistory;
        binding.containerHistory.setVisibility(history ? View.VISIBLE : View.GONE);
        binding.containerRecordedRoutes.setVisibility(history ? View.GONE : View.VISIBLE);
    }

    /**
     * The search field was emptied: the recent searches come back under the bar.
     */
    public final void onQueryCleared() {
        updateRecentSearches();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because handleIntentQuery reads getIntent; without it the
        // original launch extras would be applied again.
        setIntent(intent);
        handleIntentQuery();
    }

    @Override
    public final void onResume() {
        // Re-reads the feature flag, reloads places, switches the active-trip banner from the
        // service state and, if a route is pending, opens it in the configuration sheet.
        super.onResume();
        boolean hasRecordFeature = BikerHelpersKt.hasFeature(this, "record_route");
        ActivityNativeSearchBinding act = binding;
        if (act != null) {
            act.cardRecordNewRoute.setVisibility(hasRecordFeature ? View.VISIBLE : View.GONE);
            refreshPlaces();

            BikerBleService service = BikerBleService.instance;
            // The banner shows only while the service reports native navigation and is not
            // recalculating; a null service or a recalculation hides it.
            if (service != null && service.isNativeNavigating && !service.isRecalculating) {
                act = binding;
                if (act != null) {
                    act.cardActiveNavBanner.setVisibility(View.VISIBLE);
                    String actualDest = service.destinationName;
                    act = binding;
                    if (act != null) {
                        // A blank destination leaves the title without its suffix; a destination
                        // "Centro" gives "VIAJE EN CURSO • Centro".
                        act.tvActiveNavBannerTitle.setText(
                                !StringUtils.isBlank(actualDest)
                                        ? "VIAJE EN CURSO • " + actualDest
                                        : "VIAJE EN CURSO");
                        act = binding;
                        if (act != null) {
                            act.cardActiveNavBanner.setOnClickListener(
                                    new NativeSearchClickListener(this, 0));
                        } else {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                    } else {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                    }
                } else {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
            } else {
                act = binding;
                if (act != null) {
                    act.cardActiveNavBanner.setVisibility(View.GONE);
                } else {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
            }

            // A pending search result is consumed once and opened in the place configuration sheet.
            SearchSession tempSession = PendingRouteStore.pendingRoute;
            PendingRouteStore.pendingRoute = null;
            if (tempSession == null) {
                return;
            }

            RouteRequest req = tempSession.request;
            CustomRoute existingPlace = null;
            String existingId = req.existingId;
            // When the request carries an existing id, the saved routes are searched for that id
            // and the first match is used; no match leaves existingPlace null.
            if (existingId != null) {
                List<CustomRoute> places = ActivityGuard.loadRoutes(this);
                Object observed = null;
                for (Object item : places) {
                    if (BikerHelpersKt.objectsEqual(((CustomRoute) item).id, existingId)) {
                        observed = item;
                        break;
                    }
                }
                existingPlace = (CustomRoute) observed;
            }

            CustomRoute basePlace;
            // Without a stored match, a new saved destination is built. It keeps the request's id
            // when one was given, so an id that matches no saved route is reused; only a null id
            // gets a fresh random UUID.
            if (existingPlace == null) {
                String id = req.existingId;
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    id.getClass();
                }
                String name = req.name;
                PlaceType type = PlaceType.SAVED_DESTINATION;
                String address = req.address;
                double lat = req.destLat;
                double lon = req.destLon;
                basePlace = new CustomRoute(
                        id,
                        name,
                        type,
                        address,
                        lat,
                        lon,
                        null,
                        0,
                        null,
                        false,
                        1984);
            } else {
                basePlace = existingPlace;
            }

            // Whether found or new, the base is copied with the request's name, address,
            // coordinates, icon key and quick-access flag, plus the session's waypoints and total
            // distance. This way the sheet always opens with the latest search values.
            CustomRoute toConfigure = CustomRoute.copy$default(
                    basePlace,
                    req.name,
                    req.address,
                    req.destLat,
                    req.destLon,
                    tempSession.waypoints,
                    tempSession.totalDistanceMeters,
                    req.iconKey,
                    req.showInQuickAccess,
                    261);

            showConfigurePlace(toConfigure);
        } else {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so the observer only receives updates between
        // onStart and onStop.
        SessionHelper.register(this, stateObserver);
        boolean hasRecordFeature = BikerHelpersKt.hasFeature(this, "record_route");
        ActivityNativeSearchBinding act = binding;
        if (act != null) {
            act.cardRecordNewRoute.setVisibility(hasRecordFeature ? View.VISIBLE : View.GONE);
        } else {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Passes the same observer instance that onStart registered.
        SessionHelper.unregister(stateObserver);
    }

    public static final int NO_FLAGS = 0;
}
