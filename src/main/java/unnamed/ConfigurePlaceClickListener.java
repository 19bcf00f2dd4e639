/*
 * Handles every button press of a place configuration sheet in one handler, which picks its branch
 * by actionIndex. The branches read and write the sheet's place, selectedPoint, selectedIconKey,
 * binding views and callbacks directly. Delete, save and clear build new CustomRoute values with
 * CustomRoute.copy$default. Delete and save persist them through ActivityGuard, show a toast, run
 * the sheet's callbacks and dismiss it. Recorded trajectories take their own branches: delete
 * stores a copy again instead of removing it, and save skips the address check. Index 1 and any
 * unlisted index hand off to openRouteToPlace.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.fensalin.app.R;

import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import org.osmdroid.util.GeoPoint;

/**
 * Maneja los clics de la hoja de configuracion de un lugar; {@code actionIndex}
 * indica que boton se pulso.
 */
public final class ConfigurePlaceClickListener implements View.OnClickListener {

    /**
     * Branches: 0 delete, 1 send the typed address and selected point to openRouteToPlace, 2
     * close, 3 save, 4 clear the address. Any other value calls openRouteToPlace with no address
     * and no point.
     */
    public final int actionIndex;

    public final ConfigurePlaceSheet dialog;

    public ConfigurePlaceClickListener(ConfigurePlaceSheet dialog, int actionIndex) {
        this.actionIndex = actionIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final ConfigurePlaceSheet dialog = this.dialog;
        switch (actionIndex) {
            case 0: {
                CustomRoute place = dialog.place;
                // When the sheet has no place, nothing happens, so a place that was never saved
                // cannot be deleted.
                if (place != null) {
                    String placeName = place.name;
                    if (place.type == PlaceType.RECORDED_TRAJECTORY) {
                        // Una trayectoria grabada no se borra: solo se quita de favoritos
                        CustomRoute rutaExistente = CustomRoute.copy$default(place, null, null, 0.0, 0.0, null, 0, null, false, 1023);
                        Context context = dialog.requireContext();
                        ActivityGuard.addRouteToFront(context, rutaExistente);
                        Toast.makeText(dialog.getContext(), dialog.getString(R.string.toast_place_removed_fav, placeName), Toast.LENGTH_SHORT).show();
                        // In both delete branches, the delete callback runs before the save
                        // callback, and both run before dismiss.
                        Function0 onDeleteCallback = dialog.onDeleteCallback;
                        if (onDeleteCallback != null) {
                            onDeleteCallback.invoke();
                        }
                        Function0 onSaveCallback = dialog.onSaveCallback;
                        if (onSaveCallback != null) {
                            onSaveCallback.invoke();
                        }
                        dialog.dismiss();
                    } else {
                        Context context = dialog.requireContext();
                        // Any type other than a recorded trajectory is removed from storage by its
                        // id.
                        ActivityGuard.removeRouteById(context, place.id);
                        Toast.makeText(dialog.getContext(), dialog.getString(R.string.toast_place_deleted, placeName), Toast.LENGTH_SHORT).show();
                        Function0 onDeleteCallback = dialog.onDeleteCallback;
                        if (onDeleteCallback != null) {
                            onDeleteCallback.invoke();
                        }
                        Function0 onSaveCallback = dialog.onSaveCallback;
                        if (onSaveCallback != null) {
                            onSaveCallback.invoke();
                        }
                        dialog.dismiss();
                    }
                }
                return;
            }

            case 1: {
                String raw = "";
                Editable text = dialog.binding.etModalAddress.getText();
                if (text != null) {
                    // When the Editable is null, raw stays the empty string, and openRouteToPlace
                    // still runs.
                    raw = StringUtils.trim(text.toString()).toString();
                }
                dialog.openRouteToPlace(raw, dialog.selectedPoint);
                return;
            }

            case 2: {
                dialog.dismiss();
                return;
            }

            case 3: {
                String name = StringUtils.trim(String.valueOf(dialog.binding.etModalPlaceName.getText())).toString();
                // An empty or whitespace-only name stops the save and marks the name field, so
                // nothing is stored.
                if (name.length() == 0) {
                    dialog.binding.tilPlaceName.setError("Ingresa un nombre");
                    return;
                }
                CustomRoute place = dialog.place;
                // Recorded trajectories skip address validation. Their copy is given only the new
                // name, the icon key and the favourite flag from the switch.
                if ((place != null ? place.type : null) == PlaceType.RECORDED_TRAJECTORY) {
                    boolean isFavorite = dialog.binding.switchQuickAccess.isChecked();
                    if (place != null) {
                        CustomRoute rutaActualizada = CustomRoute.copy$default(place, name, null, 0.0, 0.0, null, 0, dialog.selectedIconKey, isFavorite, 509);
                        // This flag is set before dismiss in both save paths. The delete branches
                        // never set it.
                        dialog.dismissHandled = true;
                        Context context = dialog.requireContext();
                        ActivityGuard.addRouteToFront(context, rutaActualizada);
                        String suffix = isFavorite ? "' guardada en favoritos" : "' guardada";
                        Toast.makeText(dialog.getContext(), "Ruta '" + name + suffix, Toast.LENGTH_SHORT).show();
                        Function0 onSaveCallback = dialog.onSaveCallback;
                        if (onSaveCallback != null) {
                            onSaveCallback.invoke();
                        }
                        dialog.dismiss();
                        return;
                    }
                    return;
                }
                String address = StringUtils.trim(String.valueOf(dialog.binding.etModalAddress.getText())).toString();
                GeoPoint point = dialog.selectedPoint;
                // Unless there is both a typed address and a chosen point, the save is refused:
                // the address field shows an error and openRouteToPlace opens with what was typed.
                if (address.length() == 0 || point == null) {
                    dialog.binding.tilPlaceAddress.setError("Toca para elegir la ubicación en el mapa");
                    dialog.openRouteToPlace(address, dialog.selectedPoint);
                    return;
                }
                boolean isFavorite = dialog.binding.switchQuickAccess.isChecked();
                // Si el punto no se movio, se conservan el recorrido y la distancia guardados
                boolean conserveTrajectoryData = false;
                // Example: a stored destination at 40.41680 moved to 40.41685 differs by 0.00005,
                // which is below 1e-4. If longitude also differs by less than 1e-4, the waypoints
                // and distance are kept. A move of 0.0002 on either axis resets them to an empty
                // list and 0.
                if (place != null && Math.abs(place.destLat - point.getLatitude()) < 1.0E-4d) {
                    if (Math.abs(place.destLon - point.getLongitude()) < 1.0E-4d) {
                        conserveTrajectoryData = true;
                    }
                }
                // conserveTrajectoryData can only be true when place is non-null, so these reads
                // never touch a missing place.
                List<GeoPoint> waypoints = conserveTrajectoryData ? place.waypoints : CollectionsKt.emptyList();
                int totalDistanceMeters = conserveTrajectoryData ? place.totalDistanceMeters : 0;

                CustomRoute updatedPlace;
                if (place != null) {
                    updatedPlace = CustomRoute.copy$default(
                        place, name, address,
                        point.getLatitude(), point.getLongitude(), waypoints, totalDistanceMeters,
                        dialog.selectedIconKey, isFavorite, 261
                    );
                } else {
                    // A new place gets a random UUID, type SAVED_DESTINATION, a null waypoint list
                    // and zero distance.
                    updatedPlace = new CustomRoute(
                        UUID.randomUUID().toString(), name, PlaceType.SAVED_DESTINATION,
                        address, point.getLatitude(), point.getLongitude(),
                        (List) null, 0, dialog.selectedIconKey, isFavorite, 448
                    );
                }
                dialog.dismissHandled = true;
                Context context = dialog.requireContext();
                ActivityGuard.addRouteToFront(context, updatedPlace);
                Toast.makeText(dialog.getContext(), dialog.getString(R.string.toast_place_saved, name), Toast.LENGTH_SHORT).show();
                Function0 onSaveCallback = dialog.onSaveCallback;
                if (onSaveCallback != null) {
                    onSaveCallback.invoke();
                }
                dialog.dismiss();
                return;
            }

            case 4: {
                // Clears the typed address, the chosen point and the stored copy's address and
                // geometry. A later save must then pick a new location, or the check above refuses
                // it.
                dialog.binding.etModalAddress.setText("");
                dialog.selectedPoint = null;
                CustomRoute place = dialog.place;
                dialog.place = place != null ? CustomRoute.copy$default(
                    place, null, "", 0.0, 0.0, CollectionsKt.emptyList(), 0, null, false, 1799
                ) : null;
                dialog.binding.tilPlaceAddress.setError(null);
                dialog.updateAddressEndIcon();
                return;
            }

            default: {
                // Fallback for any unlisted index: opens openRouteToPlace with an empty address
                // and no point.
                dialog.openRouteToPlace("", null);
                return;
            }
        }
    }
}
