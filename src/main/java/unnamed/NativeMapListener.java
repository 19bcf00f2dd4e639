package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.ui.NativeMapActivity;

import org.maplibre.android.annotations.Marker;
import org.maplibre.android.maps.MapLibreMap;

import kotlin.text.StringsKt;

/**
 * Listener de NativeMapActivity.
 * Atiende clicks en marcadores del mapa y aplica insets (barras del sistema).
 */
public final class NativeMapListener
        implements MapLibreMap.OnMarkerClickListener,
                   OnApplyWindowInsetsListener {

    /**
     * Both callbacks read and write this activity's binding, marker and route fields.
     */
    public final NativeMapActivity activity;

    public NativeMapListener(NativeMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Insets de las barras del sistema y del recorte de pantalla (systemBars | displayCutout).
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        NativeMapActivity activity = this.activity;

        // Margen base convertido a píxeles.
        int basePadding = (int) (16.0F * activity.getResources().getDisplayMetrics().density);

        ActivityNativeMapBinding binding = activity.binding;
        // binding is lateinit. If this runs before it is set, it throws instead of going on with
        // no views.
        if (binding == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }

        // --- Barra superior ---
        // La barra superior necesita espacio para no quedar debajo de la status bar.
        View topBar = binding.topHeaderContainer;
        // Top padding is assigned, not added, so repeated inset passes do not grow it. The other
        // three sides keep their current values.
        topBar.setPadding(
                topBar.getPaddingLeft(),
                systemInsets.top + basePadding,
                topBar.getPaddingRight(),
                topBar.getPaddingBottom()
        );

        // --- Elementos flotantes inferiores ---
        // Los dejamos por encima de la barra inferior del sistema con un margen fijo.
        int bottomOffset = basePadding + systemInsets.bottom;
        // This stores the raw bottom inset, without the base margin that bottomOffset includes.
        activity.bottomInset = systemInsets.bottom;

        View[] floatingViews = {
                binding.cardRecordingHud,
                binding.cardNavControl,
                binding.layoutMapFloatingControls,
                binding.cardSpeedLimit,
                binding.cardPoiFeedback,
                binding.cardWeatherFeedback
        };

        // Bottom margins are replaced on every pass. Views whose params are not
        // CoordinatorLayoutParams keep their margin unchanged.
        for (View view : floatingViews) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Solo se ajusta el margen si los parámetros son del tipo esperado.
            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) layoutParams;
                params.bottomMargin = bottomOffset;
                view.setLayoutParams(params);
            }
        }

        // The layout is updated once now, and again from a task posted on the header. The posted
        // task runs after this callback returns.
        activity.scheduleLayoutUpdate(false);
        ActivityNativeMapBinding currentBinding = activity.binding;
        if (currentBinding == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        currentBinding.topHeaderContainer.post(new MapUiTask(activity, 18));

        // The insets are returned unconsumed, so they stay available to other views.
        return insets;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Ignoramos marcadores sin título.
        String title = marker.getTitle();
        // Every branch returns true, so the click is always consumed and MapLibre's default marker
        // handling never runs.
        if (title == null || StringsKt.isBlank(title)) {
            return true;
        }

        NativeMapActivity activity = this.activity;

        // Marcador de estacionamiento.
        if (marker.equals(activity.parkedMarker)) {
            activity.showParkingInfoSheet(null);
            return true;
        }

        // Para el resto de marcadores, mostramos un feedback visual flotante.
        int accentColor = MapLayerHelper.pickRouteColor(activity);
        int iconRes;
        int feedbackColor;

        // Checks run in this order: origin, destination with a route or loaded recorded route, destination
        // alone, then any other marker.
        if (marker.equals(activity.originMarker)) {
            iconRes = R.drawable.ic_my_location;
            feedbackColor = accentColor;
        } else if (marker.equals(activity.destinationMarker2)
                && (activity.activeRoute2 != null || activity.loadedRecordedRoute != null)) {
            iconRes = R.drawable.ic_destination_marker;
            feedbackColor = accentColor;
        } else if (marker.equals(activity.destinationMarker2)) {
            iconRes = R.drawable.ic_destination_marker;
            // A destination with no active route and no loaded recorded route gets a fixed red instead of
            // the route color.
            feedbackColor = Color.parseColor("#EF4444"); // Rojo
        } else {
            // Resto de marcadores: icono de radar.
            iconRes = R.drawable.ic_speed_radar;
            feedbackColor = Color.parseColor("#38BDF8"); // Celeste
        }

        // The title passed here is never null or blank, because of the check above.
        activity.showPoiFeedback(iconRes, marker.getTitle(), feedbackColor, 2800L);
        return true;
    }
}
