package com.fensalin.app.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.VehicleMode;
import com.fensalin.app.model.VehicleModeStore;
import com.fensalin.app.service.BikerBleService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;
import unnamed.ar;
import unnamed.Route;
import unnamed.CoroutineLauncher;
import unnamed.ba0;
import unnamed.CompletedTrip;
import unnamed.SearchResultAdapter;
import unnamed.UiRunnable;
import unnamed.FensaLinSupport;
import unnamed.CollectionUtils;
import unnamed.TaskRunnable;
import unnamed.go;
import unnamed.ResolveUrlRoutine;
import unnamed.MapTouchListener2;
import unnamed.ActivityGuard;
import unnamed.BikeBleManager;
import unnamed.NewUserFlag;
import unnamed.TouchAnchor;
import unnamed.BikerHelpersKt;
import unnamed.ColorUtils;
import unnamed.r00;
import unnamed.StringUtils2;
import unnamed.LocationEngine;
import unnamed.MapActionClickListener;
import unnamed.t31;
import unnamed.MultiTaskLambda;
import unnamed.DispatchersIO;
import unnamed.VoicePacks;
import unnamed.HashUtils;
import unnamed.LatLngPair;
import unnamed.wt;
import unnamed.NativeMapLambda;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {

    public GeoPoint destinationPoint;
    public boolean isNavigating;
    public t31 navigationJob;
    public t31 routeRequestJob;
    public GeoPoint lastKnownPoint;
    public GeoPoint destinationPoint2;
    public float currentBearing;
    public boolean isRecording;
    public ObjectAnimator pulseAnimator;
    public boolean arrivalShown;
    public ActivityNativeMapBinding binding;
    public Location lastLocation;
    public BikeBleManager bleManager;
    public long lastRecalcTime;
    public long lastLocationTime;
    public LocationManager locationManager;
    public Location previousLocation;
    public LocationEngine locationHelper;
    public t31 searchJob;
    public LatLngPair lastSelectedLatLon;
    public MapLibreMap mapLibreMap;
    public boolean cameraFollowing;
    public boolean alertsDisabled;
    public Route activeRoute3;
    public List routes = wt.g;
    public String destinationName = "";
    public double defaultZoom = 13.0;
    public final SearchResultAdapter carouselController = new SearchResultAdapter(new NativeMapLambda(this, 12));
    public boolean autoCenter = true;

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
        int bgColor = selected ? (isDark ? Color.parseColor("#24334A") : ColorUtils.withAlpha(accentColor, 32)) : (isDark ? Color.parseColor("#0F172A") : Color.parseColor("#F8FAFC"));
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
        ba0 scope = ActivityGuard.lifecycleScope(this);
        go dispatcher = ar.a;
        CoroutineLauncher.launch(
            scope,
            DispatchersIO.io,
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
    public final void setupDragListeners(View openPanel, View closedPanel, View detailsPanel, View dragHandle, ViewGroup container, r00 onTop, r00 onMiddle, r00 onBottom) {
        // Both listeners share these anchors and this flag, so drag state is common to both
        // panels. They differ only in the last argument.
        TouchAnchor startAnchor = new TouchAnchor();
        TouchAnchor lastAnchor = new TouchAnchor();
        NewUserFlag userFlag = new NewUserFlag();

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
                    if (point != null && !this.alertsDisabled) {
                        // The origin is tried in this order: destinationPoint2, the current point,
                        // lastKnownPoint, then the first route point.
                        GeoPoint point2 = destinationPoint2;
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
                            ba0 scope = ActivityGuard.lifecycleScope(this);
                            CoroutineLauncher.launch(scope, null, null, new ResolveUrlRoutine(point2, point, this, name, null), 3);
                        }
                    }
                }
            }
        }
    }
}
