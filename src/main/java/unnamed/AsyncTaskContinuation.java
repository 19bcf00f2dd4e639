/*
 * Runs one of six unrelated coroutine tasks, picked by `kind`: finishing a sign-in, pumping
 * intercom audio from a socket into an `AudioTrack`, opening a map search, rebuilding the
 * danger-zone map sources, drawing the search screen's shortcut, route and history lists, and
 * finding nearby places of a category. The caller fills `receiver`, `payload` and `extra`. The
 * coroutine runtime then calls `invoke`, which uses `create` to copy those fields into a fresh
 * instance bound to the new continuation and runs `invokeSuspend` on it. No branch suspends; each
 * one runs to completion in a single call. Two statics are shared across calls:
 * `MapLayerHelper.lastDangerHash` (kind 3) and `RouteSearchHelper.geoCache` (the place search).
 */
package unnamed;

import android.graphics.Color;
import android.media.AudioTrack;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalin.app.R;
import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.databinding.ActivityAuthBinding;
import com.fensalin.app.databinding.ActivityNativeSearchBinding;
import com.fensalin.app.model.DangerZoneItem;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.LineString;
import org.maplibre.geojson.Point;
import org.maplibre.geojson.Polygon;
import org.osmdroid.util.GeoPoint;

/**
 * Cuerpo de corrutina compartido por varias tareas; {@code kind} elige cuál se ejecuta.
 */
public final class AsyncTaskContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in `invokeSuspend` and `create`. Kinds 0 to 4 each have their own case,
     * and every other value, in practice 5, runs the place search.
     */
    public final int kind;
    /**
     * Third argument, whose type depends on `kind`: a `Ref.ObjectRef` holding a `UserAccount` (0),
     * the `Socket` (1), a fallback query string (2), the `NativeMapActivity` (3), the trip history
     * list (4) or the category string (5).
     */
    public final Object extra;
    /**
     * Object the task acts on: the activity, map or `GeoPoint`. For kind 1 it is the
     * `CoroutineScope`. It is the only non-final field because `create` sets it after building the
     * kind-1 instance.
     */
    public Object receiver;
    /**
     * Main input whose type depends on `kind`: a `Ref.BooleanRef` flag (0), the `AudioEngine`
     * session (1), a query string (2), the danger-zone list (3), the saved places list (4) or the
     * search radius as a `Double` in degrees (5).
     */
    public final Object payload;

    /**
     * General constructor used for every kind except 1. The arity of 2 matches `Function2`, so the
     * runtime treats the instance as a two-argument suspend lambda taking a scope and a
     * continuation.
     */
    public AsyncTaskContinuation(Object receiver, Object payload, Object extra, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Constructor for the audio pump. It fixes `kind` to 1 and leaves `receiver` null; `create`
     * fills it with the coroutine scope before `pumpAudio` reads it.
     */
    public AsyncTaskContinuation(AudioEngine intercomSession, Socket socket, Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.payload = intercomSession;
        this.extra = socket;
    }

    /**
     * Dispatches on `kind` and returns the task's result directly: `Unit` for kinds 0 to 4, and
     * for the search the sorted list of `PlaceSearchResult`. It never returns a suspension marker,
     * so the caller always receives the final value.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        // The outer try only exists to pass the checked `UnsupportedEncodingException` from
        // `URLEncoder.encode` up through a signature that cannot declare it.
        try {
            switch (this.kind) {
                case 0: {
                    // Kind 0 inputs: `extra` holds the signed-in `UserAccount`, `payload` holds a
                    // boolean flag that forces the profile check, and `receiver` is the
                    // `AuthActivity` whose screen is updated.
                    Ref.ObjectRef accountHolder = (Ref.ObjectRef) this.extra;
                    // If the coroutine was resumed with a failure, this rethrows it before any
                    // screen state changes.
                    ResultKt.throwOnFailure(obj);
                    AuthActivity authActivity = (AuthActivity) this.receiver;
                    // The loading indicator is turned off first, so each of the three outcomes
                    // below starts from a non-loading screen.
                    authActivity.setLoadingState(false);
                    // The profile path runs when the flag is set or the account has no nickname.
                    // An account with a nickname and no flag skips it and goes straight to the
                    // final else.
                    if (((Ref.BooleanRef) this.payload).element
                            || StringUtils.isBlankText(((UserAccount) accountHolder.element).getApodo())) {
                        UserAccount userAccount = (UserAccount) accountHolder.element;
                        // The activity keeps the account even when sign-in does not complete here,
                        // so the onboarding form and prompt can use it later.
                        authActivity.currentUser = userAccount;
                        // The locally stored profile is checked first. The account's nickname is
                        // only a fallback, so a nickname set on the device wins over the server
                        // copy.
                        UserProfile profile = UserProfileHelper.loadProfile(authActivity);
                        String apodo = profile.getApodo();
                        if (StringUtils.isBlankText(apodo)) {
                            apodo = userAccount.getApodo();
                        }
                        if ((StringUtils.isBlankText(apodo) && StringUtils.isBlankText(profile.getPlate())) || StringUtils.isBlankText(apodo)) {
                            // If there is still no nickname, login mode shows the onboarding form.
                            // Otherwise the sign-in button, mode toggle and nickname card are
                            // hidden and the not-registered prompt is shown.
                            if (authActivity.isLoginMode) {
                                authActivity.showOnboardingForm(userAccount);
                            } else {
                                authActivity.setLoadingState(false);
                                ActivityAuthBinding activityAuthBinding = authActivity.binding;
                                // If `binding` is not set yet, the helper is called, and `throw
                                // null` stops the method even if the helper returns. The view
                                // calls below therefore never run against a null binding. The same
                                // guard appears before every binding use in this file.
                                if (activityAuthBinding == null) {
                                    BikerHelpersKt.throwLateinitError("binding");
                                    throw null;
                                }
                                activityAuthBinding.btnGoogleSignIn.setVisibility(View.GONE);
                                ActivityAuthBinding activityAuthBinding2 = authActivity.binding;
                                if (activityAuthBinding2 == null) {
                                    BikerHelpersKt.throwLateinitError("binding");
                                    throw null;
                                }
                                activityAuthBinding2.tvToggleAuthMode.setVisibility(View.GONE);
                                ActivityAuthBinding activityAuthBinding3 = authActivity.binding;
                                if (activityAuthBinding3 == null) {
                                    BikerHelpersKt.throwLateinitError("binding");
                                    throw null;
                                }
                                activityAuthBinding3.cardOnboardingNickname.setVisibility(View.GONE);
                                ActivityAuthBinding activityAuthBinding4 = authActivity.binding;
                                if (activityAuthBinding4 == null) {
                                    BikerHelpersKt.throwLateinitError("binding");
                                    throw null;
                                }
                                activityAuthBinding4.cardNotRegisteredPrompt.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // When only the account had a nickname, it is written into the local
                            // profile. The next `loadProfile` then finds it without needing the
                            // account. The other profile fields are passed through `copy`
                            // unchanged.
                            if (StringUtils.isBlankText(profile.getApodo())) {
                                UserProfileHelper.saveProfile(authActivity, UserProfile.copy(profile, null, null, apodo, null, null, null, null, 0L, null, null, null, null, false, null, null, 524283));
                            }
                            // With a nickname resolved, the sign-in completes without saving the
                            // account here, unlike the branch below.
                            authActivity.onLoginSuccess(userAccount);
                        }
                    } else {
                        // Flag not set and the account already has a nickname: the account is
                        // persisted first, then sign-in completes, so any reader triggered by
                        // `onLoginSuccess` sees the saved account.
                        BikerHelpersKt.saveUserAccount(authActivity, (UserAccount) accountHolder.element);
                        authActivity.onLoginSuccess((UserAccount) accountHolder.element);
                    }
                    return Unit.INSTANCE;
                }
                case 1:
                    // Kind 1 delegates to the audio loop, which returns `Unit` when the socket,
                    // scope or session ends.
                    return pumpAudio(obj);
                case 2: {
                    ResultKt.throwOnFailure(obj);
                    NativeMapActivity nativeMapActivity = (NativeMapActivity) this.receiver;
                    // The activity may have closed while the coroutine waited to run. Starting a
                    // search on a finishing or destroyed activity is skipped and the task just
                    // returns.
                    if (!nativeMapActivity.isFinishing() && !nativeMapActivity.isDestroyed()) {
                        String str = (String) this.payload;
                        // The search text is `payload`, and `extra` is used only when `payload` is
                        // null. For example, payload null and extra "taller" searches "taller".
                        // The raw `payload`, possibly null, is still passed as the second
                        // argument.
                        NativeMapActivity.launchSearch(nativeMapActivity, str == null ? (String) this.extra : str, str, 12);
                    }
                    return Unit.INSTANCE;
                }
                case 3: {
                    ResultKt.throwOnFailure(obj);
                    // Kind 3 inputs: `receiver` is the map, `payload` is the list of
                    // `DangerZoneItem`, and `extra` is the activity whose `dangerZonesEnabled`
                    // flag sets visibility at the end.
                    MapLibreMap map = (MapLibreMap) this.receiver;
                    List zones = (List) this.payload;
                    try {
                        // With no loaded style there are no sources to fill. The hash is then left
                        // unchanged, so the same list is processed again on a later call once a
                        // style exists.
                        Style style = map.getStyle();
                        if (style != null) {
                            // `List.hashCode` depends on the elements, so a new list instance with
                            // equal zones hashes the same and is skipped.
                            int hashCode = zones.hashCode();
                            // Solo se reconstruyen las fuentes cuando cambia la lista de zonas.
                            if (hashCode != MapLayerHelper.lastDangerHash) {
                                // The hash is stored before the features are built. A pass that
                                // throws part-way still marks this list as drawn, and the same
                                // list is not rebuilt afterwards.
                                MapLayerHelper.lastDangerHash = hashCode;
                                // Either source can be missing from the style. Features are built
                                // anyway, and each source is written only if it was found.
                                GeoJsonSource zonesSource = (GeoJsonSource) style.getSourceAs("biker-danger-zones-source");
                                GeoJsonSource incidentsSource = (GeoJsonSource) style.getSourceAs("biker-danger-incidents-source");
                                // Polygons and lines go into `zoneFeatures` for the zones source,
                                // and single points go into `incidentFeatures` for the incidents
                                // source.
                                ArrayList<Feature> zoneFeatures = new ArrayList<>();
                                ArrayList<Feature> incidentFeatures = new ArrayList<>();
                                Iterator iterator = zones.iterator();
                                while (iterator.hasNext()) {
                                    DangerZoneItem zone = (DangerZoneItem) iterator.next();
                                    // Each zone has its own try, so a zone with a bad coordinate
                                    // or a null field is dropped without losing the rest of the
                                    // list.
                                    try {
                                        String type = zone.getType();
                                        switch (type) {
                                            // For a point, only the first coordinate pair is used,
                                            // and further pairs are ignored. Each pair holds
                                            // longitude first and latitude second, the order
                                            // `Point.fromLngLat` expects.
                                            case "Point": {
                                                if (!zone.getCoords().isEmpty()) {
                                                    Pair firstPair = (Pair) zone.getCoords().get(0);
                                                    double lng = ((Number) firstPair.getFirst()).doubleValue();
                                                    double lat = ((Number) firstPair.getSecond()).doubleValue();
                                                    // A point is kept only if both values are numbers
                                                    // and lie within latitude −85.05..85.05 and
                                                    // longitude −180..180. For example (lng 200, lat 10)
                                                    // is rejected, and the incident is not drawn.
                                                    if (!Double.isNaN(lat) && !Double.isNaN(lng)
                                                            && !(lat < -85.05) && !(lat > 85.05)
                                                            && !(lng < -180.0) && !(lng > 180.0)) {
                                                        Feature feature = Feature.fromGeometry(Point.fromLngLat(lng, lat));
                                                        feature.addStringProperty("id", zone.getId());
                                                        feature.addStringProperty("name", zone.getName());
                                                        // Category is the enum constant's name lower-cased
                                                        // under `Locale.ROOT`, so the style sees the same
                                                        // text whatever the device language.
                                                        feature.addStringProperty("category", zone.getCategory().name().toLowerCase(Locale.ROOT));
                                                        feature.addStringProperty("desc", zone.getDesc());
                                                        // Incidents flagged as armed crime get a different
                                                        // icon name. The style's symbol layer is expected to
                                                        // read this `incident_icon` property.
                                                        feature.addStringProperty("incident_icon",
                                                                zone.isArmedCrime() ? "icon_danger_gun" : "icon_danger_warning");
                                                        incidentFeatures.add(feature);
                                                    }
                                                }
                                                break;
                                            }
                                            case "Polygon": {
                                                // A polygon needs at least three raw pairs before
                                                // filtering, and each pair goes through the same
                                                // range check as a point. Out-of-range pairs are
                                                // dropped one by one rather than rejecting the whole
                                                // zone.
                                                if (zone.getCoords().size() >= 3) {
                                                    ArrayList<Point> validPoints = new ArrayList<>();
                                                    for (Object element : zone.getCoords()) {
                                                        Pair pair = (Pair) element;
                                                        double lng = ((Number) pair.getFirst()).doubleValue();
                                                        double lat = ((Number) pair.getSecond()).doubleValue();
                                                        Point point;
                                                        if (!Double.isNaN(lat) && !Double.isNaN(lng)
                                                                && !(lat < -85.05) && !(lat > 85.05)
                                                                && !(lng < -180.0) && !(lng > 180.0)) {
                                                            point = Point.fromLngLat(lng, lat);
                                                        } else {
                                                            point = null;
                                                        }
                                                        if (point != null) {
                                                            validPoints.add(point);
                                                        }
                                                    }
                                                    ArrayList<Point> ring = new ArrayList<>(validPoints);
                                                    // The count is checked again after filtering. For
                                                    // example, four raw pairs with two out of range
                                                    // leave two points, and the zone is skipped.
                                                    if (ring.size() >= 3) {
                                                        // El anillo del polígono debe cerrarse con el primer punto.
                                                        if (!BikerHelpersKt.areEqual(CollectionUtils.first(ring), CollectionUtils.last(ring))) {
                                                            ring.add((Point) CollectionUtils.first(ring));
                                                        }
                                                        // The polygon is built with a single outer ring and
                                                        // no holes.
                                                        Feature feature = Feature.fromGeometry(Polygon.fromLngLats(CollectionsKt.listOf(ring)));
                                                        feature.addStringProperty("id", zone.getId());
                                                        feature.addStringProperty("name", zone.getName());
                                                        feature.addStringProperty("category", zone.getCategory().name().toLowerCase(Locale.ROOT));
                                                        feature.addStringProperty("desc", zone.getDesc());
                                                        zoneFeatures.add(feature);
                                                    }
                                                }
                                                break;
                                            }
                                            case "LineString": {
                                                // A line needs two raw pairs and, after the same
                                                // per-pair filtering, still two valid points, or the
                                                // zone is dropped.
                                                if (zone.getCoords().size() >= 2) {
                                                    ArrayList<Point> linePoints = new ArrayList<>();
                                                    for (Object element : zone.getCoords()) {
                                                        Pair pair = (Pair) element;
                                                        double lng = ((Number) pair.getFirst()).doubleValue();
                                                        double lat = ((Number) pair.getSecond()).doubleValue();
                                                        Point point;
                                                        if (!Double.isNaN(lat) && !Double.isNaN(lng)
                                                                && !(lat < -85.05) && !(lat > 85.05)
                                                                && !(lng < -180.0) && !(lng > 180.0)) {
                                                            point = Point.fromLngLat(lng, lat);
                                                        } else {
                                                            point = null;
                                                        }
                                                        if (point != null) {
                                                            linePoints.add(point);
                                                        }
                                                    }
                                                    if (linePoints.size() >= 2) {
                                                        Feature feature = Feature.fromGeometry(LineString.fromLngLats(linePoints));
                                                        feature.addStringProperty("id", zone.getId());
                                                        feature.addStringProperty("name", zone.getName());
                                                        feature.addStringProperty("category", zone.getCategory().name().toLowerCase(Locale.ROOT));
                                                        feature.addStringProperty("desc", zone.getDesc());
                                                        zoneFeatures.add(feature);
                                                    }
                                                }
                                                break;
                                            }
                                            // Geometry types other than these three strings are
                                            // ignored without error.
                                            default:
                                                break;
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                                // `setGeoJson` replaces the whole source contents. An empty
                                // feature list therefore clears zones that are no longer in the
                                // input.
                                if (zonesSource != null) {
                                    zonesSource.setGeoJson(FeatureCollection.fromFeatures(zoneFeatures));
                                }
                                if (incidentsSource != null) {
                                    incidentsSource.setGeoJson(FeatureCollection.fromFeatures(incidentFeatures));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure reading the style or building sources is swallowed, and the
                        // message is read but not used. Execution then continues to the visibility
                        // step.
                        e.getMessage();
                    }
                    // Visibility is applied on every call, including when the style was null, the
                    // hash matched or a build failed. Toggling the flag then takes effect even
                    // without new data.
                    MapLayerHelper.setDangerZonesVisibility(map, ((NativeMapActivity) this.extra).dangerZonesEnabled);
                    return Unit.INSTANCE;
                }
                case 4:
                    // Kind 4 delegates to the search-screen renderer, which returns `Unit`.
                    return renderShortcuts(obj);
                default: {
                    // Place search inputs: `payload` is the radius in degrees or null, `extra` is
                    // the category, and `receiver` is the centre point. The radius and category
                    // are read before a failed resume is rethrown.
                    Double radius = (Double) this.payload;
                    String category = (String) this.extra;
                    ResultKt.throwOnFailure(obj);
                    GeoPoint geoPoint = (GeoPoint) this.receiver;
                    // A null point, or exactly 0,0, is treated as having no location. An empty
                    // list is returned without any network call.
                    if (geoPoint == null || (geoPoint.getLatitude() == 0.0 && geoPoint.getLongitude() == 0.0)) {
                        return EmptyList.INSTANCE;
                    }
                    // `delta` is a half-width in degrees for the search box. With no radius, 0.025
                    // is used.
                    double delta = radius != null ? radius.doubleValue() : 0.025d;
                    Locale locale = Locale.ROOT;
                    String lowerCase = category.toLowerCase(locale);
                    // For example, category "Gas" at −34.6037, −58.3816 with delta 0.025 gives
                    // "cat_gas_-3460_-5838_25". Casts truncate toward zero, so points within about
                    // 0.01° share a cache entry.
                    String cacheKey = "cat_" + lowerCase + "_" + ((int) (geoPoint.getLatitude() * 100.0)) + "_" + ((int) (geoPoint.getLongitude() * 100.0)) + "_" + ((int) (delta * 1000.0));
                    // `geoCache` is shared across calls. A hit returns the stored sorted list at
                    // once, with no network traffic and no distance recalculation.
                    List cached = (List) RouteSearchHelper.geoCache.get(cacheKey);
                    if (cached != null) {
                        return cached;
                    }
                    // The box is written as left,top,right,bottom, meaning min lon, max lat, max
                    // lon, min lat. For example, lon −58.38 and lat −34.60 with delta 0.025 give
                    // −58.405,−34.575,−58.355,−34.625.
                    double left = geoPoint.getLongitude() - delta;
                    double right = geoPoint.getLongitude() + delta;
                    double top = geoPoint.getLatitude() + delta;
                    double bottom = geoPoint.getLatitude() - delta;
                    StringBuilder sb = new StringBuilder();
                    sb.append(left);
                    sb.append(",");
                    sb.append(top);
                    sb.append(",");
                    sb.append(right);
                    sb.append(",");
                    String viewbox = sb.append(bottom).toString();
                    // The country code is optional. When it is blank, the `countrycodes` parameter
                    // is left out of every request below.
                    String countryCode = RouteSearchHelper.countryCodeFor(geoPoint);
                    // `queries` are ready-made query strings, each already carrying the viewbox
                    // with `bounded=1` and `limit=20`. `fallbackTerms` are plain words used only
                    // by the last-resort `searchPhoton` pass.
                    ArrayList queries = new ArrayList();
                    ArrayList fallbackTerms = new ArrayList();
                    String lowerCase2 = category.toLowerCase(locale);
                    // A known category gets a fixed, ordered list: usually a structured `amenity=`
                    // query first, then free-text `q=` queries. Earlier entries are therefore more
                    // likely to fill the result quota before later ones run.
                    switch (lowerCase2) {
                        case "atm":
                            queries.add("amenity=atm&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("amenity=bank&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Banelco&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Red+Link&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Santander&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Galicia&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=BBVA&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Banco+Nacion&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Banco+Provincia&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Banco+Ciudad&viewbox=" + viewbox + "&bounded=1&limit=20");
                            fallbackTerms.add("cajero");
                            fallbackTerms.add("banelco");
                            fallbackTerms.add("link");
                            fallbackTerms.add("banco");
                            break;
                        case "cafe":
                            queries.add("amenity=cafe&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=cafeteria&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=café&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Havanna&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Starbucks&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Cafe+Martinez&viewbox=" + viewbox + "&bounded=1&limit=20");
                            fallbackTerms.add("cafe");
                            fallbackTerms.add("cafeteria");
                            break;
                        case "gas":
                            queries.add("amenity=fuel&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=YPF&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Shell&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Axion&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Puma&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=GNC&viewbox=" + viewbox + "&bounded=1&limit=20");
                            fallbackTerms.add("fuel");
                            fallbackTerms.add("ypf");
                            fallbackTerms.add("shell");
                            fallbackTerms.add("axion");
                            break;
                        case "market":
                            queries.add("q=supermercado&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=autoservicio&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Coto&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Dia&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Carrefour&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Jumbo&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Disco&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Vea&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Changomas&viewbox=" + viewbox + "&bounded=1&limit=20");
                            fallbackTerms.add("supermercado");
                            fallbackTerms.add("coto");
                            fallbackTerms.add("dia");
                            fallbackTerms.add("carrefour");
                            break;
                        case "park":
                            queries.add("q=plaza&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=parque&viewbox=" + viewbox + "&bounded=1&limit=20");
                            fallbackTerms.add("plaza");
                            fallbackTerms.add("parque");
                            break;
                        case "parking":
                            queries.add("amenity=parking&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=estacionamiento&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=cochera&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=garage&viewbox=" + viewbox + "&bounded=1&limit=20");
                            fallbackTerms.add("estacionamiento");
                            fallbackTerms.add("cochera");
                            break;
                        case "pharmacy":
                            queries.add("amenity=pharmacy&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=farmacia&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Farmacity&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=Dr+Ahorro&viewbox=" + viewbox + "&bounded=1&limit=20");
                            fallbackTerms.add("farmacia");
                            fallbackTerms.add("farmacity");
                            break;
                        case "tire":
                            queries.add("q=gomeria&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=gomería&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=neumaticos&viewbox=" + viewbox + "&bounded=1&limit=20");
                            fallbackTerms.add("gomeria");
                            break;
                        case "workshop":
                            queries.add("q=taller+de+motos&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=mecanica+motos&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=repuestos+motos&viewbox=" + viewbox + "&bounded=1&limit=20");
                            queries.add("q=taller+mecanico&viewbox=" + viewbox + "&bounded=1&limit=20");
                            fallbackTerms.add("taller motos");
                            break;
                        default:
                            // For an unknown category, the user text is URL-encoded as UTF-8 and
                            // used both as the single query and as the only fallback term.
                            queries.add("q=" + URLEncoder.encode(category, "UTF-8") + "&viewbox=" + viewbox + "&bounded=1&limit=20");
                            fallbackTerms.add(category);
                            break;
                    }
                    // `results` gathers hits from all passes in arrival order. `seenKeys` is
                    // shared by all three passes, so a place found twice is kept only the first
                    // time.
                    ArrayList results = new ArrayList();
                    Set seenKeys = new LinkedHashSet();
                    int queryCount = queries.size();
                    int queryIndex = 0;
                    // Queries run in order. The loop stops when every query has been tried or when
                    // a query leaves 20 or more results. The check runs after a whole response, so
                    // the list can end up with more than 20 entries.
                    do {
                        if (queryIndex >= queryCount) {
                            break;
                        }
                        String query = (String) queries.get(queryIndex);
                        queryIndex++;
                        String url;
                        if (!StringSearch.startsWith(query, "amenity=", false) && !StringSearch.startsWith(query, "q=", false)) {
                            String encoded = URLEncoder.encode(query, "UTF-8");
                            String countryParam;
                            if (!StringUtils.isBlankText(countryCode)) {
                                countryParam = "&countrycodes=".concat(countryCode);
                            } else {
                                countryParam = "";
                            }
                            url = "https://nominatim.openstreetmap.org/search?q=" + encoded
                                    + "&format=json&addressdetails=1&extratags=1&namedetails=1&viewbox=" + viewbox
                                    + "&bounded=1&limit=20" + countryParam;
                        } else {
                            // The query already holds its own viewbox, bounds flag and limit, so
                            // only the output options and the optional country filter are
                            // appended.
                            url = "https://nominatim.openstreetmap.org/search?" + query
                                    + "&format=json&addressdetails=1&extratags=1&namedetails=1"
                                    + (!StringUtils.isBlankText(countryCode) ? "&countrycodes=".concat(countryCode) : "");
                        }
                        try {
                            // The cast to `HttpURLConnection` assumes an http(s) URL, which every
                            // query built here produces.
                            URLConnection openConnection = new URL(url).openConnection();
                            HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                            httpURLConnection.setRequestProperty("User-Agent", "FensaLin/2.0 (soporte@correo.example)");
                            // Connect and read each wait at most 4000 ms. A
                            // `SocketTimeoutException` is then caught below like any other
                            // failure, and only that query is lost.
                            httpURLConnection.setConnectTimeout(4000);
                            httpURLConnection.setReadTimeout(4000);
                            // A non-200 response yields nothing, and the loop moves on to the next
                            // query.
                            if (httpURLConnection.getResponseCode() == 200) {
                                InputStream inputStream = httpURLConnection.getInputStream();
                                Charset charset = TextCharsets.DEFAULT_CHARSET;
                                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                                BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                                String readText;
                                // If reading fails, `closeFinally` closes the reader while keeping
                                // the read error as the primary exception. That error then reaches
                                // the per-query catch.
                                try {
                                    readText = TextStreamsKt.readText(bufferedReader);
                                } catch (Throwable readError) {
                                    CloseableKt.closeFinally(bufferedReader, readError);
                                    throw readError;
                                }
                                bufferedReader.close();
                                // The body must be a JSON array. A parse failure part-way keeps
                                // the results already added from that response and skips the rest.
                                JSONArray jsonArray = new JSONArray(readText);
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // `parseGeocodeResult` turns one JSON entry into a titled
                                    // result with a location, tagged with the requested category.
                                    PlaceSearchResult result = RouteSearchHelper.parseGeocodeResult(category, jsonObject);
                                    // For example, "Plaza Central" at −34.60371, −58.38162 gives
                                    // "plaza central|-34603|-58381". The same name about 100 m
                                    // away can therefore collapse into one entry.
                                    int latKey = (int) (result.location.getLatitude() * 1000.0d);
                                    int lngKey = (int) (result.location.getLongitude() * 1000.0d);
                                    // Clave para descartar resultados repetidos entre consultas.
                                    String dedupeKey = result.title.toLowerCase(Locale.ROOT) + "|" + latKey + "|" + lngKey;
                                    if (!seenKeys.contains(dedupeKey)) {
                                        seenKeys.add(dedupeKey);
                                        // Distance is measured in meters from the centre point.
                                        // Every result stored carries this value for sorting and
                                        // display.
                                        double distanceToAsDouble = geoPoint.distanceToAsDouble(result.location);
                                        double maxDistance;
                                        // With a radius, the limit is the radius converted to
                                        // meters (about 111 km per degree) with a 50 % margin, and
                                        // never under 3500 m. For example, radius 0.01 gives 1665,
                                        // raised to 3500, while 0.05 gives 8325. With no radius
                                        // the limit is 30 km.
                                        if (radius != null) {
                                            maxDistance = radius.doubleValue() * 111000.0d * 1.5d;
                                            if (maxDistance < 3500.0d) {
                                                maxDistance = 3500.0d;
                                            }
                                        } else {
                                            maxDistance = 30000.0d;
                                        }
                                        if (distanceToAsDouble <= maxDistance) {
                                            results.add(PlaceSearchResult.withDistance(result, new Double(distanceToAsDouble)));
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    } while (results.size() < 20);
                    // Fewer than 6 hits after the first pass triggers one more request over a
                    // wider box.
                    if (results.size() < 6) {
                        // Segunda búsqueda con un área más amplia.
                        double widerDelta = 1.8d * delta;
                        if (widerDelta > 0.12d) {
                            widerDelta = 0.12d;
                        }
                        StringBuilder widerBuilder = new StringBuilder();
                        widerBuilder.append(geoPoint.getLongitude() - widerDelta);
                        widerBuilder.append(",");
                        widerBuilder.append(geoPoint.getLatitude() + widerDelta);
                        widerBuilder.append(",");
                        widerBuilder.append(geoPoint.getLongitude() + widerDelta);
                        widerBuilder.append(",");
                        String widerViewbox = widerBuilder.append(geoPoint.getLatitude() - widerDelta).toString();
                        String lowerCase4 = category.toLowerCase(Locale.ROOT);
                        String widerQuery;
                        // The wider pass sends only one query per category, the first entry of
                        // that category's list, to limit extra requests.
                        switch (lowerCase4) {
                            case "atm":
                                widerQuery = "amenity=atm&viewbox=" + widerViewbox + "&bounded=1&limit=20";
                                break;
                            case "cafe":
                                widerQuery = "amenity=cafe&viewbox=" + widerViewbox + "&bounded=1&limit=20";
                                break;
                            case "gas":
                                widerQuery = "amenity=fuel&viewbox=" + widerViewbox + "&bounded=1&limit=20";
                                break;
                            case "market":
                                widerQuery = "q=supermercado&viewbox=" + widerViewbox + "&bounded=1&limit=20";
                                break;
                            case "park":
                                widerQuery = "q=plaza&viewbox=" + widerViewbox + "&bounded=1&limit=20";
                                break;
                            case "parking":
                                widerQuery = "amenity=parking&viewbox=" + widerViewbox + "&bounded=1&limit=20";
                                break;
                            case "pharmacy":
                                widerQuery = "amenity=pharmacy&viewbox=" + widerViewbox + "&bounded=1&limit=20";
                                break;
                            case "tire":
                                widerQuery = "q=gomeria&viewbox=" + widerViewbox + "&bounded=1&limit=20";
                                break;
                            case "workshop":
                                widerQuery = "q=taller+de+motos&viewbox=" + widerViewbox + "&bounded=1&limit=20";
                                break;
                            default:
                                widerQuery = "q=" + URLEncoder.encode(category, "UTF-8") + "&viewbox=" + widerViewbox + "&bounded=1&limit=20";
                                break;
                        }
                        try {
                            // Same request shape as the first pass, with the same country filter,
                            // timeouts and headers.
                            URLConnection openConnection2 = new URL("https://nominatim.openstreetmap.org/search?" + widerQuery
                                    + "&format=json&addressdetails=1&extratags=1&namedetails=1"
                                    + (!StringUtils.isBlankText(countryCode) ? "&countrycodes=" + countryCode : "")).openConnection();
                            HttpURLConnection httpURLConnection2 = (HttpURLConnection) openConnection2;
                            httpURLConnection2.setRequestProperty("User-Agent", "FensaLin/2.0 (soporte@correo.example)");
                            httpURLConnection2.setConnectTimeout(4000);
                            httpURLConnection2.setReadTimeout(4000);
                            if (httpURLConnection2.getResponseCode() == 200) {
                                InputStream inputStream2 = httpURLConnection2.getInputStream();
                                Charset charset2 = TextCharsets.DEFAULT_CHARSET;
                                InputStreamReader inputStreamReader2 = new InputStreamReader(inputStream2, charset2);
                                BufferedReader bufferedReader2 = new BufferedReader(inputStreamReader2, 8192);
                                String readText2;
                                try {
                                    readText2 = TextStreamsKt.readText(bufferedReader2);
                                } catch (Throwable readError) {
                                    CloseableKt.closeFinally(bufferedReader2, readError);
                                    throw readError;
                                }
                                bufferedReader2.close();
                                JSONArray jsonArray2 = new JSONArray(readText2);
                                int length2 = jsonArray2.length();
                                for (int i2 = 0; i2 < length2; i2++) {
                                    JSONObject jsonObject2 = jsonArray2.getJSONObject(i2);
                                    PlaceSearchResult result2 = RouteSearchHelper.parseGeocodeResult(category, jsonObject2);
                                    int latKey2 = (int) (result2.location.getLatitude() * 1000.0d);
                                    int lngKey2 = (int) (result2.location.getLongitude() * 1000.0d);
                                    String dedupeKey2 = result2.title.toLowerCase(Locale.ROOT) + "|" + latKey2 + "|" + lngKey2;
                                    if (!seenKeys.contains(dedupeKey2)) {
                                        seenKeys.add(dedupeKey2);
                                        double distanceToAsDouble2 = geoPoint.distanceToAsDouble(result2.location);
                                        // Here the distance limit is always 30 km, whatever radius
                                        // was passed.
                                        if (distanceToAsDouble2 <= 30000.0d) {
                                            results.add(PlaceSearchResult.withDistance(result2, new Double(distanceToAsDouble2)));
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // With fewer than 4 hits after both passes, each fallback term goes to
                    // `searchPhoton` in order. A category with no terms skips this step.
                    if (results.size() < 4 && !fallbackTerms.isEmpty()) {
                        int termCount = fallbackTerms.size();
                        int termIndex = 0;
                        while (termIndex < termCount) {
                            String term = (String) fallbackTerms.get(termIndex);
                            termIndex++;
                            try {
                                // The term is passed twice, once as the query and once as the
                                // value the helper uses for its third argument. Each term has its
                                // own try, so one failing term does not stop the next.
                                ArrayList photonResults = RouteSearchHelper.searchPhoton(term, geoPoint, term);
                                int photonCount = photonResults.size();
                                int photonIndex = 0;
                                while (photonIndex < photonCount) {
                                    PlaceSearchResult placeSearchResult = (PlaceSearchResult) photonResults.get(photonIndex);
                                    photonIndex++;
                                    int latKey3 = (int) (placeSearchResult.location.getLatitude() * 1000.0d);
                                    int lngKey3 = (int) (placeSearchResult.location.getLongitude() * 1000.0d);
                                    String dedupeKey3 = placeSearchResult.title.toLowerCase(Locale.ROOT) + "|" + latKey3 + "|" + lngKey3;
                                    if (!seenKeys.contains(dedupeKey3)) {
                                        seenKeys.add(dedupeKey3);
                                        double distanceToAsDouble3 = geoPoint.distanceToAsDouble(placeSearchResult.location);
                                        if (distanceToAsDouble3 <= 30000.0d) {
                                            results.add(PlaceSearchResult.withDistance(placeSearchResult, new Double(distanceToAsDouble3)));
                                        }
                                    }
                                }
                                // The 20-result stop is checked only after a whole term's results
                                // are added.
                                if (results.size() >= 20) {
                                    break;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // Results are sorted with `ResultComparator`. Only a non-empty list is cached,
                    // so a search that found nothing is tried again on the next call.
                    List sortedWith = CollectionUtils.sortedWith(results, new ResultComparator(13));
                    if (!sortedWith.isEmpty()) {
                        RouteSearchHelper.geoCache.put(cacheKey, sortedWith);
                    }
                    // The sorted list is the coroutine's result. The cache holds the same list
                    // instance that is returned.
                    return sortedWith;
                }
            }
        } catch (UnsupportedEncodingException e) {
            // URLEncoder declara una excepción comprobada que esta firma no admite.
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a new instance for the given continuation with the same kind and inputs. Only kind 1
     * keeps the scope argument (in `receiver`); the other kinds ignore it. Any kind outside 0 to 4
     * comes back as kind 5.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new AsyncTaskContinuation((AuthActivity) this.receiver, (Ref.BooleanRef) this.payload, (Ref.ObjectRef) this.extra, continuation, 0);
            case 1: {
                AsyncTaskContinuation asyncTaskContinuation = new AsyncTaskContinuation((AudioEngine) this.payload, (Socket) this.extra, continuation);
                // The audio loop reads the scope from `receiver` to check whether the coroutine is
                // still active, so it must be set before `invokeSuspend` runs.
                asyncTaskContinuation.receiver = obj;
                return asyncTaskContinuation;
            }
            case 2:
                return new AsyncTaskContinuation((NativeMapActivity) this.receiver, (String) this.payload, (String) this.extra, continuation, 2);
            case 3:
                return new AsyncTaskContinuation((MapLibreMap) this.receiver, (List) this.payload, (NativeMapActivity) this.extra, continuation, 3);
            case 4:
                return new AsyncTaskContinuation((NativeSearchActivity) this.receiver, (List) this.payload, (List) this.extra, continuation, 4);
            default:
                return new AsyncTaskContinuation((GeoPoint) this.receiver, (Double) this.payload, (String) this.extra, continuation, 5);
        }
    }

    /**
     * Every branch does the same thing: it binds a fresh copy to the continuation and runs it with
     * `Unit` as the resume value. A reused instance therefore never runs twice with stale state.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((AsyncTaskContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((AsyncTaskContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((AsyncTaskContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((AsyncTaskContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((AsyncTaskContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((AsyncTaskContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Playback loop for kind 1. It reads frames from the socket into a 640-byte buffer, which
     * holds 320 16-bit samples. It drops backlog, checks for the disconnect marker, measures the
     * level and writes to the session's AudioTrack. With no AudioTrack it returns at once, and
     * the audio duck is not released.
     */
    private final Object pumpAudio(Object obj) {
        Unit unit = Unit.INSTANCE;
        // The scope set by `create`. Its active state is one of the loop's exit conditions and
        // decides whether failures are reported.
        CoroutineScope coroutineScope2 = (CoroutineScope) this.receiver;
        ResultKt.throwOnFailure(obj);
        AudioEngine intercomSession = (AudioEngine) this.payload;
        AudioTrack audioTrack = intercomSession.getAudioTrack();
        if (audioTrack != null) {
            try {
                // If getting the stream fails, control goes to the outer catch and then the
                // `finally`, so the track is still stopped and released.
                InputStream inputStream = ((Socket) this.extra).getInputStream();
                try {
                    // Volume is reset to full each time the loop starts. A device that refuses the
                    // call just keeps its current volume.
                    audioTrack.setVolume(1.0f);
                } catch (Exception ignored) {
                }
                byte[] buffer = new byte[640];
                // `bufferedFrames` and `started` let playback begin only after the first two
                // frames are queued, so the track does not start on an almost empty buffer.
                int bufferedFrames = 0;
                boolean started = false;
                // The loop ends when the scope is cancelled, the session stops running or the
                // socket is closed. It also ends on the breaks below for timeout, disconnect
                // marker or end of stream.
                while (ActivityGuard.isActive(coroutineScope2) && intercomSession.getRunning() && !((Socket) this.extra).isClosed()) {
                    // Descarta el retraso acumulado cuando hay demasiados bytes pendientes.
                    try {
                        int available = inputStream.available();
                        // When more than 2560 bytes (four buffers) are pending, the backlog is
                        // skipped down to about 1280 bytes (two buffers). For example, with 4000
                        // bytes available, 2560 are skipped (whole 640-byte frames). An error here
                        // only skips the trim; reading goes on.
                        if (available > 2560) {
                            available = (available - 1280) / 640 * 640;
                            inputStream.skip(available);
                        }
                    } catch (Exception ignored) {
                    }
                    int readFrame;
                    try {
                        // `readFrame` returns a byte count: a positive count is audio, −1 means
                        // the stream ended, and 0 falls through and goes round the loop again.
                        readFrame = intercomSession.readFrame(inputStream, buffer);
                    } catch (SocketTimeoutException timeout) {
                        // A read timeout ends the session. The shutdown is launched on the main
                        // dispatcher only while the session still runs, so a session already
                        // stopping is not shut down twice.
                        if (intercomSession.getRunning()) {
                            CoroutineLauncher.launch(intercomSession.getScope(), Dispatchers.getMain(), null, new ConnectionShutdownSuspend(intercomSession, null, 4), 2);
                        }
                        break;
                    }
                    if (readFrame > 0) {
                        byte[] marker = intercomSession.getDisconnectMarker();
                        // Only the first `marker.length` bytes are compared, and a frame shorter
                        // than the marker never counts as a disconnect.
                        if (readFrame >= marker.length && Arrays.equals(CollectionUtils.copyBytes(ArraysKt.take(buffer, marker.length)), intercomSession.getDisconnectMarker())) {
                            if (intercomSession.getRunning()) {
                                CoroutineLauncher.launch(intercomSession.getScope(), Dispatchers.getMain(), null, new ConnectionShutdownSuspend(intercomSession, null, 2), 2);
                            }
                            break;
                        }
                        // While the session reports `playing`, incoming frames are read and
                        // dropped. Nothing is written, and no voice level is measured.
                        if (intercomSession.getPlaying()) {
                            continue;
                        }
                        if (intercomSession.getRecording()) {
                            // Atenúa las muestras PCM de 16 bits al 20 %.
                            for (int i2 = 0; i2 < readFrame - 1; i2 += 2) {
                                int low = buffer[i2] & 0xff;
                                int i4 = i2 + 1;
                                int clamp = MathUtils.clamp((int) ((low | buffer[i4] << 8) * 0.2f), -32768, 32767);
                                buffer[i2] = (byte) (clamp & 0xff);
                                buffer[i4] = (byte) (clamp >> 8 & 0xff);
                            }
                        }
                        int samples = 0;
                        double sumSquares = 0.0d;
                        // RMS is measured after any attenuation, so while recording a frame at RMS
                        // 1000 drops to 200 and no longer counts as voice. A trailing odd byte is
                        // skipped here, as in the loop above.
                        for (int i3 = 0; i3 < readFrame - 1; i3 += 2) {
                            double sample = (short) (buffer[i3] & 0xff | buffer[i3 + 1] << 8);
                            sumSquares += sample * sample;
                            samples++;
                        }
                        // Nivel RMS por encima del umbral: hay voz entrante.
                        if ((samples > 0 ? Math.sqrt(sumSquares / samples) : 0.0d) > 380.0d) {
                            intercomSession.getDeviceManager().onIntercomVoice();
                        }
                        // The session's tone is mixed into the same buffer after the level check,
                        // so the tone never counts toward the voice threshold.
                        intercomSession.mixTone(buffer, readFrame);
                        try {
                            audioTrack.write(buffer, 0, readFrame);
                            if (!started) {
                                // The first frame is only queued. Playback starts on the second,
                                // and `continue` skips the state check until it has.
                                if (++bufferedFrames >= 2) {
                                    audioTrack.play();
                                    started = true;
                                }
                                continue;
                            }
                            // 3 is `AudioTrack.PLAYSTATE_PLAYING`. Once started, a track that has
                            // been paused or stopped is restarted on the next written frame.
                            if (audioTrack.getPlayState() != 3) {
                                audioTrack.play();
                            }
                        } catch (Exception e) {
                            Log.w("IntercomAudio", "Excepción no fatal escribiendo en AudioTrack: " + e.getMessage());
                        }
                    } else if (readFrame == -1) {
                        // End of stream is reported with its own shutdown reason and then the loop
                        // ends, again only while the session runs.
                        if (intercomSession.getRunning()) {
                            CoroutineLauncher.launch(intercomSession.getScope(), Dispatchers.getMain(), null, new ConnectionShutdownSuspend(intercomSession, null, 3), 2);
                        }
                        break;
                    }
                }
            } catch (Exception e2) {
                // Errors after the scope was cancelled are treated as expected teardown and not
                // reported. Otherwise a running session gets the same shutdown reason as a read
                // timeout.
                if (ActivityGuard.isActive(coroutineScope2)) {
                    e2.getMessage();
                    if (intercomSession.getRunning()) {
                        CoroutineLauncher.launch(intercomSession.getScope(), Dispatchers.getMain(), null, new ConnectionShutdownSuspend(intercomSession, null, 4), 2);
                    }
                }
            } finally {
                // Runs on every exit from the loop, including the breaks. It releases the audio
                // duck and frees the track, with any stop or release error ignored.
                intercomSession.getDeviceManager().releaseDuck();
                try {
                    audioTrack.stop();
                    audioTrack.release();
                } catch (Exception ignored) {
                }
            }
        }
        return unit;
    }

    /**
     * Rebuilds three sections of the search screen from `payload` (saved places) and `extra`
     * (completed trips): the shortcut circles ending with an "add" circle, the recorded-routes
     * list, and the trip history. Each container is cleared first, so calling it again replaces
     * content instead of adding to it.
     */
    private final Object renderShortcuts(Object obj) {
        ResultKt.throwOnFailure(obj);
        NativeSearchActivity activity = (NativeSearchActivity) this.receiver;
        boolean finishing = activity.isFinishing();
        Unit unit = Unit.INSTANCE;
        // The activity may have closed while the coroutine waited to run, so nothing is drawn on a
        // finishing or destroyed activity.
        if (finishing || activity.isDestroyed()) {
            return unit;
        }
        List places = (List) this.payload;
        LayoutInflater inflater = LayoutInflater.from(activity);
        ActivityNativeSearchBinding binding = activity.binding;
        if (binding == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        binding.containerSavedShortcuts.removeAllViews();
        ArrayList shortcuts = new ArrayList();
        for (Object element : places) {
            CustomRoute place = (CustomRoute) element;
            PlaceType type = place.type;
            // A shortcut is a saved destination, or a recorded route the user chose to show in
            // quick access. A place with latitude exactly 0.0 and no waypoints is treated as
            // having no target and left out.
            if ((type == PlaceType.SAVED_DESTINATION || (type == PlaceType.RECORDED_TRAJECTORY && place.showInQuickAccess))
                    && !(place.destLat == 0.0 && place.waypoints.isEmpty())) {
                shortcuts.add(element);
            }
        }
        int shortcutCount = shortcuts.size();
        int shortcutIndex = 0;
        while (shortcutIndex < shortcutCount) {
            CustomRoute place = (CustomRoute) shortcuts.get(shortcutIndex);
            shortcutIndex++;
            ActivityNativeSearchBinding binding2 = activity.binding;
            if (binding2 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            // Inflated with `attachToRoot` false, so the layout parameters come from the
            // container, and the view is added explicitly below.
            View item = inflater.inflate(R.layout.item_favorite_circle, binding2.containerSavedShortcuts, false);
            ImageView icon = (ImageView) item.findViewById(R.id.ivCircleIcon);
            TextView title = (TextView) item.findViewById(R.id.tvCircleTitle);
            icon.setImageResource(AppUtils.iconForCategory(place.iconKey));
            title.setText(place.name);
            // A tap opens the place and a long press goes to a separate handler. Both keep a
            // reference to the activity and the place.
            item.setOnClickListener(new SearchItemClickListener(place, activity));
            item.setOnLongClickListener(new SearchLongClickListener(activity, place, 0));
            ActivityNativeSearchBinding binding3 = activity.binding;
            if (binding3 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            binding3.containerSavedShortcuts.addView(item);
        }
        ActivityNativeSearchBinding binding4 = activity.binding;
        if (binding4 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        // The "Agregar" circle is always appended after the saved places, so it shows even when
        // there are no shortcuts.
        View addItem = inflater.inflate(R.layout.item_favorite_circle, binding4.containerSavedShortcuts, false);
        ImageView addIcon = (ImageView) addItem.findViewById(R.id.ivCircleIcon);
        TextView addTitle = (TextView) addItem.findViewById(R.id.tvCircleTitle);
        MaterialCardView addCard = (MaterialCardView) addItem.findViewById(R.id.cardCircle);
        addIcon.setImageResource(R.drawable.ic_add);
        addTitle.setText("Agregar");
        addCard.setStrokeColor(Color.parseColor("#3B82F6"));
        addItem.setOnClickListener(new NativeSearchClickListener(activity, 9));
        ActivityNativeSearchBinding binding5 = activity.binding;
        if (binding5 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        binding5.containerSavedShortcuts.addView(addItem);
        ActivityNativeSearchBinding binding6 = activity.binding;
        if (binding6 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        // The routes list shows every recorded route, including those not marked for quick access,
        // which appear only here.
        binding6.containerRecordedRoutes.removeAllViews();
        ArrayList recordedRoutes = new ArrayList();
        for (Object element : places) {
            if (((CustomRoute) element).type == PlaceType.RECORDED_TRAJECTORY) {
                recordedRoutes.add(element);
            }
        }
        // With no recorded routes, a hint text is added instead. Padding is in pixels and text
        // size in sp.
        if (recordedRoutes.isEmpty()) {
            TextView emptyText = new TextView(activity);
            emptyText.setText("A\u00fan no has grabado rutas. Pulsa 'Grabar nueva ruta' para registrar tu camino preferido.");
            emptyText.setTextSize(12.0f);
            emptyText.setPadding(12, 16, 12, 16);
            emptyText.setTextColor(activity.getColor(android.R.color.darker_gray));
            ActivityNativeSearchBinding binding7 = activity.binding;
            if (binding7 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            binding7.containerRecordedRoutes.addView(emptyText);
        } else {
            int routeCount = recordedRoutes.size();
            int routeIndex = 0;
            while (routeIndex < routeCount) {
                CustomRoute route = (CustomRoute) recordedRoutes.get(routeIndex);
                routeIndex++;
                ActivityNativeSearchBinding binding7 = activity.binding;
                if (binding7 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                View routeView = inflater.inflate(R.layout.item_custom_route, binding7.containerRecordedRoutes, false);
                ImageView routeIcon = (ImageView) routeView.findViewById(R.id.ivRouteIcon);
                TextView routeTitle = (TextView) routeView.findViewById(R.id.tvRouteTitle);
                TextView routeSubtitle = (TextView) routeView.findViewById(R.id.tvRouteSubtitle);
                View navigateButton = (MaterialButton) routeView.findViewById(R.id.btnNavigateCustomRoute);
                View editButton = (ImageButton) routeView.findViewById(R.id.btnEditRoute);
                View deleteButton = (ImageButton) routeView.findViewById(R.id.btnDeleteRoute);
                routeIcon.setImageResource(AppUtils.iconForCategory(route.iconKey));
                routeTitle.setText(route.name);
                Object[] formatArgs = new Object[1];
                // The route length is shown in kilometres with one decimal, in the default locale.
                // For example, 12345 m shows "12.3 km", or "12,3 km" where the comma is the
                // decimal mark.
                int lengthMeters = route.totalDistanceMeters;
                Locale locale = Locale.getDefault();
                formatArgs[0] = lengthMeters / 1000.0;
                routeSubtitle.setText(String.format(locale, "Ruta propia \u2022 %.1f km", Arrays.copyOf(formatArgs, 1)));
                // Rows in this list hide the navigate button and show edit. Row tap, long press,
                // edit and delete each get their own listener mode for the same route.
                navigateButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                routeView.setOnClickListener(new SearchItemClickListener(activity, route, 3));
                routeView.setOnLongClickListener(new SearchLongClickListener(activity, route, 1));
                editButton.setOnClickListener(new SearchItemClickListener(activity, route, 0));
                deleteButton.setOnClickListener(new SearchItemClickListener(activity, route, 1));
                ActivityNativeSearchBinding binding8 = activity.binding;
                if (binding8 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding8.containerRecordedRoutes.addView(routeView);
            }
        }
        // Called after the shortcuts and routes are filled and before the history, so it sees the
        // new contents of those two containers.
        activity.updateSectionsVisibility();
        // `extra` is the list of completed trips. Its order decides which trips count as the first
        // 15.
        List history = (List) this.extra;
        ActivityNativeSearchBinding binding9 = activity.binding;
        if (binding9 == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        binding9.containerHistory.removeAllViews();
        LayoutInflater historyInflater = LayoutInflater.from(activity);
        // With no trips, a hint text is shown and the method returns without adding a "see more"
        // button.
        if (history.isEmpty()) {
            TextView emptyHistory = new TextView(activity);
            emptyHistory.setText("No tienes viajes finalizados en los \u00faltimos 30 d\u00edas.");
            emptyHistory.setTextSize(12.0f);
            emptyHistory.setPadding(12, 16, 12, 16);
            emptyHistory.setTextColor(activity.getColor(android.R.color.darker_gray));
            ActivityNativeSearchBinding binding10 = activity.binding;
            if (binding10 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            binding10.containerHistory.addView(emptyHistory);
            return unit;
        }
        // Se muestran los 15 viajes más recientes; el resto queda tras el botón "Ver más".
        for (Object trip : (List) CollectionUtils.take(history, 15)) {
            activity.addTripHistoryItem(historyInflater, (CompletedTrip) trip);
        }
        // For example, 20 trips show 15 rows and a button reading "Ver más viajes (5 anteriores)".
        // The listener gets the button and the remaining trips to expand the list in place.
        if (history.size() > 15) {
            List olderTrips = CollectionUtils.drop(history, 15);
            MaterialButton button = new MaterialButton(activity);
            button.setText("Ver m\u00e1s viajes (" + olderTrips.size() + " anteriores)");
            button.setTextSize(12.5f);
            button.setTextColor(Color.parseColor("#3B82F6"));
            button.setBackgroundColor(0);
            button.setAllCaps(false);
            button.setStrokeWidth(0);
            button.setOnClickListener(new ShowMoreTripsListener(activity, button, olderTrips, historyInflater));
            ActivityNativeSearchBinding binding10 = activity.binding;
            if (binding10 == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            binding10.containerHistory.addView(button);
            return unit;
        }
        return unit;
    }

    /**
     * Throws any `Throwable` as unchecked. The unchecked cast to `T` means a checked exception can
     * leave a method that does not declare it. It never returns normally; the `RuntimeException`
     * return type only lets callers write `throw sneakyThrow(e)`.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
