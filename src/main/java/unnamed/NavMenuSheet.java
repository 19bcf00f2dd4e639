package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensalin.app.databinding.BottomSheetNavMenuBinding;
import com.fensalin.app.model.UserProfileHelper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.osmdroid.util.GeoPoint;

/**
 * BottomSheetDialogFragment del menú de navegación: destino, compartir viaje,
 * paradas en el camino y opciones de ruta (tráfico, zonas de peligro,
 * autopistas y peajes).
 */
public final class NavMenuSheet extends BottomSheetDialogFragment {

    /**
     * Shown after the "Destino: " prefix, so the unset default reads "Destino: Destino".
     */
    public String destinationName = "Destino";
    public String metricsText = "";

    /** The rider's position: places along the route are searched around it. */
    public GeoPoint destinationPoint;
    /** "Pick the stop on the map", run once both sheets are closed. */
    public Function0<Unit> navigationState;
    public Action shareLiveAction;
    public Action searchAlongRouteAction;
    public Action howToArriveAction;
    /** Runs after an avoid-highways or avoid-tolls switch is stored. */
    public Function0<Unit> routeSettings;
    /** Gets the traffic-layer switch's new state. */
    public Function1<Boolean, Unit> startPoint;
    /** Gets the avoid-danger-zones switch's new state. */
    public Function1<Boolean, Unit> searchAlongRouteOption;
    /** Gets a place picked along the route, to add it as a stop. */
    public NativeMapLambda liveShareOption;
    /** Gets the index of a stop removed from waypointList (ActionCallback 7); unset by the map. */
    public Function1<Integer, Unit> howToArriveOption;

    /** The route's manoeuvres (RouteStep), listed by "how to arrive". */
    public List waypoints = CollectionsKt.emptyList();
    public String pendingWaypointCategory = "";
    /** The estimated arrival time, put in the live-share text. */
    public String noteText = "";

    public BottomSheetNavMenuBinding binding;
    // Paradas agregadas desde esta sheet; su cantidad se muestra en tvWaypointsBadge.
    public final ArrayList waypointList = new ArrayList<>();

    /**
     * Shows the stop count against a fixed 3, e.g. two stops give "2 / 3". Uses binding, so call
     * it only between onCreateView and onDestroyView.
     */
    public final void updateWaypointsBadge() {
        binding.tvWaypointsBadge.setText(waypointList.size() + " / 3");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetNavMenuBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the views once they are destroyed. Any later call to updateWaypointsBadge or
        // updateShareLiveState throws a NullPointerException.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.tvNavMenuDestination.setText("Destino: " + destinationName);
        // A blank metrics text leaves the view's existing text in place.
        if (!StringsKt.isBlank(metricsText)) {
            binding.tvNavMenuMetrics.setText(metricsText);
        }

        binding.btnCloseNavMenu.setOnClickListener(new NavMenuClickListener(this, 0));

        // Sección Compartir viaje: refleja si hay una sesión de live tracking activa.
        Session session = LiveTracking.session;
        // No session at all counts the same as an inactive one, so the section shows "not
        // sharing".
        updateShareLiveState(session != null && session.shared);
        binding.btnShareLiveAction.setOnClickListener(new NavMenuClickListener(this, 3));

        // Sección "Parar en el camino".
        updateWaypointsBadge();
        binding.cardSearchAlongRoute.setOnClickListener(new NavMenuClickListener(this, 2));
        binding.cardHowToArrive.setOnClickListener(new NavMenuClickListener(this, 5));

        // This same preferences file also backs the danger-zone and avoid-highway/toll toggles
        // below.
        SharedPreferences routeSettings = requireContext()
                .getSharedPreferences("biker_nav_route_settings", Context.MODE_PRIVATE);
        // Toggle de capa de tráfico. Default true (tráfico visible a menos que el
        // usuario lo apague explícitamente).
        binding.switchTraffic.setChecked(routeSettings.getBoolean("nav_show_traffic_layer", true));
        binding.switchTraffic.setOnCheckedChangeListener(new SettingsToggleListener(routeSettings, this, 2));

        // Toggle de zonas de peligro: la sección completa queda oculta donde la
        // función no está disponible. El opt-in del usuario se guarda aparte de
        // la licencia (hasFeature).
        Context ctx = requireContext();
        boolean dangerZonesSupported = FensaLinSupport.isArgentinaRegion(ctx, null, null, null, null);
        if (!dangerZonesSupported) {
            binding.cardDangerZonesOption.setVisibility(View.GONE);
        } else {
            binding.cardDangerZonesOption.setVisibility(View.VISIBLE);
            boolean hasLicense = BikerHelpersKt.hasFeature(ctx, "avoid_danger_zones");
            // The stored opt-in is read only in a supported region and defaults to false.
            boolean userOptedIn = !FensaLinSupport.isArgentinaRegion(ctx, null, null, null, null) ? false
                    : ctx.getSharedPreferences("biker_nav_route_settings", Context.MODE_PRIVATE)
                    .getBoolean("nav_avoid_danger_zones", false);
            // The switch is on only when the licence and the stored opt-in are both true. A stored
            // true without the licence shows off.
            binding.switchDangerZones.setChecked(hasLicense && userOptedIn);
            binding.switchDangerZones.setOnCheckedChangeListener(new SettingsToggleListener(ctx, this, 3));
            binding.cardDangerZonesOption.setOnClickListener(new NavMenuClickListener(this, 4));
        }

        // Toggles "Evitar autopistas" / "Evitar peajes": siempre visibles salvo que
        // el perfil de usuario los oculte.
        Context profileContext = requireContext();
        // When hidden, the avoid switches get no state and no listeners, so their stored values
        // stay untouched.
        if (UserProfileHelper.loadProfile(profileContext).isBeginnerMode) {
            binding.layoutRouteAvoidOptions.setVisibility(View.GONE);
        } else {
            binding.layoutRouteAvoidOptions.setVisibility(View.VISIBLE);
            SharedPreferences navPrefs = profileContext.getSharedPreferences(
                    "biker_nav_route_settings", Context.MODE_PRIVATE);
            binding.switchAvoidHighways.setChecked(navPrefs.getBoolean("nav_avoid_highways", false));
            binding.switchAvoidTolls.setChecked(navPrefs.getBoolean("nav_avoid_tolls", false));
            binding.switchAvoidHighways.setOnCheckedChangeListener(new SettingsToggleListener(navPrefs, this, 0));
            binding.switchAvoidTolls.setOnCheckedChangeListener(new SettingsToggleListener(navPrefs, this, 1));
        }

        binding.btnBackToNavigation.setOnClickListener(new NavMenuClickListener(this, 1));
    }

    /**
     * The button is re-enabled in both states; only the texts change.
     */
    public final void updateShareLiveState(boolean isSharing) {
        binding.btnShareLiveAction.setEnabled(true);
        if (isSharing) {
            binding.tvShareLiveTitle.setText("Compartiendo viaje en vivo");
            binding.tvShareLiveSubtitle.setText("Transmisión en tiempo real activa");
            binding.btnShareLiveAction.setText("Dejar de compartir");
        } else {
            binding.tvShareLiveTitle.setText("Compartir viaje");
            binding.tvShareLiveSubtitle.setText("Comparte tu ubicación y llegada en tiempo real");
            binding.btnShareLiveAction.setText("Compartir");
        }
    }

}
