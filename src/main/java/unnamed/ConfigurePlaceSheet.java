/*
 * Bottom-sheet dialog for creating or editing a saved place. onCreateView inflates the binding;
 * onViewCreated fills the form from `place`, or from defaults when it is null, builds the icon
 * picker and wires the buttons; onDestroyView clears the binding. Anything that touches the
 * binding may only run between those calls. selectedIconKey and selectedPoint hold the current
 * choices that the picker and the address end icon are rebuilt from. openRouteToPlace stores the
 * form in PendingRouteStore and opens NativeMapActivity to pick a route.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fensalin.app.R;
import com.fensalin.app.databinding.BottomSheetConfigurePlaceBinding;
import com.fensalin.app.ui.NativeMapActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.card.MaterialCardView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Triple;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.osmdroid.util.GeoPoint;

public final class ConfigurePlaceSheet extends BottomSheetDialogFragment {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public BottomSheetConfigurePlaceBinding binding;
    /**
     * Null means a brand-new destination; otherwise the route whose values prefill the form.
     */
    public CustomRoute place;

    public Function0<?> onSaveCallback;
    public Function0<?> onDeleteCallback;
    /**
     * Invoked from onDismiss unless dismissHandled is true.
     */
    public Action onDismissCallback;
    /**
     * Set to true to stop onDismiss from running onDismissCallback.
     */
    public boolean dismissHandled;

    /**
     * Null while no destination is chosen. A place whose destLat is exactly 0.0 also leaves it
     * null.
     */
    public GeoPoint selectedPoint;

    public final PlaceSuggestionAdapter suggestionAdapter = new PlaceSuggestionAdapter(new ActionCallback(this, 2));

    /**
     * Compared case-insensitively with the first element of each iconOptions entry to decide which
     * circle is highlighted.
     */
    public String selectedIconKey = "home";

    /**
     * Each Triple holds the stored key, the visible label and the drawable resource. List order is
     * the order shown in the picker.
     */
    public final List iconOptions = ArraysUtilsKt.listOf(new Triple[]{new Triple("home", "Casa", R.drawable.ic_home), new Triple("work", "Trabajo", R.drawable.ic_work), new Triple("service", "Service / Mecánico", R.drawable.ic_service), new Triple("gas", "Combustible", R.drawable.ic_gas), new Triple("fitness", "Gym", R.drawable.ic_fitness), new Triple("school", "Estudio", R.drawable.ic_school), new Triple("shopping", "Super", R.drawable.ic_shopping), new Triple("cafe", "Café", R.drawable.ic_cafe), new Triple("heart", "Favorito", R.drawable.ic_heart), new Triple("pin", "Lugar", R.drawable.ic_pin)});

    /**
     * Captures the current form into a RouteRequest and hands off to the map screen. The request's
     * place id is null when editing a new place.
     */
    public final void openRouteToPlace(String address, GeoPoint point) {
        // The context is taken before dismiss() so it is still available for startActivity
        // afterwards.
        Context parentContext = requireContext();
        String currentName = StringUtils.trim(String.valueOf(binding.etModalPlaceName.getText())).toString();
        CustomRoute customRoute = this.place;
        String id = customRoute != null ? customRoute.id : null;
        String icon = this.selectedIconKey;
        boolean showInQuickAccess = binding.switchQuickAccess.isChecked();
        // A missing point is stored as 0.0,0.0 in the pending request.
        double destLat = point != null ? point.getLatitude() : 0.0;
        double destLon = point != null ? point.getLongitude() : 0.0;
        PendingRouteStore.pendingRequest = new RouteRequest(id, currentName, icon, showInQuickAccess, address, destLat, destLon);
        PendingRouteStore.pendingRoute = null;
        Intent intent = new Intent(parentContext, NativeMapActivity.class);
        // A coordinate with either component exactly 0.0 counts as no destination, so the map
        // opens in pick mode. For example, point (0.0, -58.4) sends EXTRA_PICK_ON_MAP instead of
        // coordinates.
        if (point != null && point.getLatitude() != 0.0 && point.getLongitude() != 0.0) {
            // A blank address gets the label "Destino", but EXTRA_FULL_ADDRESS still carries the
            // raw address.
            String destName = StringUtils.isBlank(address) ? "Destino" : address;
            intent.putExtra("EXTRA_DEST_NAME", destName);
            intent.putExtra("EXTRA_FULL_ADDRESS", address);
            intent.putExtra("EXTRA_DEST_LAT", point.getLatitude());
            intent.putExtra("EXTRA_DEST_LON", point.getLongitude());
        } else {
            intent.putExtra("EXTRA_PICK_ON_MAP", true);
        }
        intent.putExtra("EXTRA_IS_MANUAL_SEARCH", true);
        intent.putExtra("EXTRA_PICK_ROUTE_FOR_FAVORITE", true);
        // dismissHandled is not set here, so onDismiss will still run onDismissCallback.
        dismiss();
        parentContext.startActivity(intent);
    }

    /**
     * Rebuilds the picker from scratch on each call, one inflated circle per iconOptions entry.
     */
    public final void populateIconPicker() {
        // Clearing first keeps repeated calls, for example after a new selection, from duplicating
        // circles.
        binding.containerIconPicker.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Object obj : iconOptions) {
            Triple characteristicWrite = (Triple) obj;
            String key = (String) characteristicWrite.getFirst();
            String label = (String) characteristicWrite.getSecond();
            int iconRes = ((Number) characteristicWrite.getThird()).intValue();
            View view = inflater.inflate(R.layout.item_favorite_circle, binding.containerIconPicker, false);
            MaterialCardView materialCardView = (MaterialCardView) view.findViewById(R.id.cardCircle);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivCircleIcon);
            TextView textView = (TextView) view.findViewById(R.id.tvCircleTitle);
            imageView.setImageResource(iconRes);
            textView.setText(label);
            if (StringSearch.equalsIgnoreCase(key, this.selectedIconKey)) {
                materialCardView.setStrokeColor(Color.parseColor("#3B82F6"));
                // Stroke width is density times 2.5, truncated to int. At density 3.0 that is 7
                // px; at 1.5 it is 3 px, since 3.75 truncates.
                materialCardView.setStrokeWidth((int) (getResources().getDisplayMetrics().density * 2.5f));
                materialCardView.setCardBackgroundColor(Color.parseColor("#1E293B"));
            } else {
                materialCardView.setStrokeColor(Color.parseColor("#334155"));
                materialCardView.setStrokeWidth((int) (getResources().getDisplayMetrics().density * 1.0f));
                materialCardView.setCardBackgroundColor(0);
            }
            view.setOnClickListener(new ActionClickListener(this, key, label, 0));
            binding.containerIconPicker.addView(view);
        }
    }

    /**
     * Chooses the address field's end icon from the current state: a clear icon when something is
     * chosen, a search icon otherwise.
     */
    public final void updateAddressEndIcon() {
        CustomRoute customRoute = this.place;
        // Recorded trajectories keep their disabled, fixed address field untouched.
        if ((customRoute != null ? customRoute.type : null) == PlaceType.RECORDED_TRAJECTORY) {
            return;
        }
        // Either typed address text or a chosen point is enough to offer the clear action.
        if ((binding.etModalAddress.getText() != null && !StringUtils.isBlank(binding.etModalAddress.getText())) || this.selectedPoint != null) {
            binding.tilPlaceAddress.setHint("Dirección (toca para cambiar)");
            // Mode -1 is TextInputLayout's custom end icon mode, which lets the drawable and
            // listener set below take effect.
            binding.tilPlaceAddress.setEndIconMode(-1);
            binding.tilPlaceAddress.setEndIconDrawable(R.drawable.ic_close);
            binding.tilPlaceAddress.setEndIconContentDescription("Borrar dirección");
            binding.tilPlaceAddress.setEndIconOnClickListener(new ConfigurePlaceClickListener(this, 4));
            return;
        }
        binding.tilPlaceAddress.setHint("Dirección (toca para elegir o buscar en el mapa)");
        binding.tilPlaceAddress.setEndIconMode(-1);
        binding.tilPlaceAddress.setEndIconDrawable(R.drawable.ic_search);
        binding.tilPlaceAddress.setEndIconContentDescription("Buscar en mapa");
        binding.tilPlaceAddress.setEndIconOnClickListener(new ConfigurePlaceClickListener(this, 5));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BottomSheetConfigurePlaceBinding inflate = BottomSheetConfigurePlaceBinding.inflate(inflater, container, false);
        this.binding = inflate;
        LinearLayout root = inflate.getRoot();
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view hierarchy. Any later binding access
        // fails with a NullPointerException.
        this.binding = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (!this.dismissHandled) {
            Action action = this.onDismissCallback;
            if (action != null) {
                action.invoke();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.rvModalSuggestions.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvModalSuggestions.setAdapter(this.suggestionAdapter);
        CustomRoute customRoute = this.place;
        // The place counts as an existing favorite when a saved favorite has the same id
        boolean isExistingFavorite = false;
        if (customRoute != null) {
            // Favorites are matched by id with a linear scan. The loop stops at the first match.
            List favorites = ActivityGuard.loadRoutes(requireContext());
            for (Object favorite : favorites) {
                if (Intrinsics.areEqual(((CustomRoute) favorite).id, customRoute.id)) {
                    isExistingFavorite = true;
                    break;
                }
            }
        }
        CustomRoute customRoute2 = this.place;
        if (customRoute2 != null) {
            double destLat = customRoute2.destLat;
            double destLon = customRoute2.destLon;
            String name = customRoute2.name;
            boolean isQuick = customRoute2.showInQuickAccess;
            selectedIconKey = customRoute2.iconKey;
            binding.switchQuickAccess.setChecked(isQuick);
            binding.etModalPlaceName.setText(name);
            binding.btnModalDelete.setVisibility(isExistingFavorite ? View.VISIBLE : View.GONE);
            // Recorded trajectories show a read-only distance summary instead of an editable
            // address.
            if (customRoute2.type == PlaceType.RECORDED_TRAJECTORY) {
                binding.tvModalTitle.setText(isQuick ? "Configurar favorito" : "Guardar como favorito");
                binding.tilPlaceAddress.setHint("Trayectoria GPS");
                // Distance is shown in kilometres with one decimal, using the device locale. For
                // example, 12345 m gives "12.3 km", or "12,3 km" in a comma-decimal locale.
                binding.etModalAddress.setText(String.format(Locale.getDefault(), "Ruta propia • %.1f km", Arrays.copyOf(new Object[]{Double.valueOf(customRoute2.totalDistanceMeters / 1000.0d)}, 1)));
                binding.etModalAddress.setEnabled(false);
                this.selectedPoint = destLat == 0.0d ? null : new GeoPoint(destLat, destLon);
                // For trajectories, removal is offered only when the place is both a saved
                // favorite and shown in quick access.
                binding.btnModalDelete.setVisibility((!isExistingFavorite || !isQuick) ? View.GONE : View.VISIBLE);
                binding.btnModalDelete.setText("Quitar de favoritos");
            } else {
                binding.tvModalTitle.setText(isExistingFavorite ? StringUtils2.concat("Configurar ", name) : "Guardar favorito");
                // A destLat of exactly 0.0 is treated as having no destination, so the address and
                // point stay empty.
                if (destLat != 0.0d) {
                    binding.etModalAddress.setText(customRoute2.destinationName);
                    this.selectedPoint = new GeoPoint(destLat, destLon);
                }
                binding.btnModalDelete.setVisibility(isExistingFavorite ? View.VISIBLE : View.GONE);
                binding.btnModalDelete.setText("Eliminar");
            }
        } else {
            // Defaults for a new place: home icon, quick access on, and no delete button.
            binding.tvModalTitle.setText("Nuevo destino guardado");
            this.selectedIconKey = "home";
            binding.switchQuickAccess.setChecked(true);
            binding.btnModalDelete.setVisibility(View.GONE);
        }
        // Built after selectedIconKey is set above, so the correct circle is highlighted.
        populateIconPicker();
        binding.btnModalDelete.setOnClickListener(new ConfigurePlaceClickListener(this, 0));
        CustomRoute customRoute3 = this.place;
        // Non-trajectory addresses cannot be typed into. The field acts as a button, and taps go
        // to ConfigurePlaceClickListener kind 1.
        if ((customRoute3 != null ? customRoute3.type : null) != PlaceType.RECORDED_TRAJECTORY) {
            binding.etModalAddress.setFocusable(false);
            binding.etModalAddress.setFocusableInTouchMode(false);
            binding.etModalAddress.setClickable(true);
            binding.etModalAddress.setLongClickable(false);
            binding.etModalAddress.setCursorVisible(false);
            binding.etModalAddress.setOnClickListener(new ConfigurePlaceClickListener(this, 1));
            // Runs after selectedPoint may have been restored, so a saved place starts with the
            // clear icon.
            updateAddressEndIcon();
        }
        binding.btnModalCancel.setOnClickListener(new ConfigurePlaceClickListener(this, 2));
        binding.btnModalSave.setOnClickListener(new ConfigurePlaceClickListener(this, 3));
    }
}
