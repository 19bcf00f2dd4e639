package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeSearchBinding;
import com.fensalin.app.ui.DashboardGuideActivity;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

/**
 * Listener de clicks de la pantalla de búsqueda.
 * La acción a ejecutar se elige por índice.
 */
public final class NativeSearchClickListener implements View.OnClickListener {

    // Índice de la acción a ejecutar.
    public final int action;
    public final NativeSearchActivity activity;

    /**
     * i selects the action. Values 0 to 7 are distinct, while 8 and any other value open place
     * configuration.
     */
    public NativeSearchClickListener(NativeSearchActivity activity, int i) {
        action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        NativeSearchActivity activity = this.activity;
        switch (action) {
            case 0: {
                // Vuelve al mapa; FLAG_ACTIVITY_REORDER_TO_FRONT trae al frente la instancia existente.
                Intent mapIntent = new Intent(activity, NativeMapActivity.class);
                mapIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(mapIntent);
                // The search screen finishes after launching the map, so it does not stay behind
                // the map.
                activity.finish();
                return;
            }
            case 1: {
                // Cerrar la búsqueda.
                activity.finish();
                // overridePendingTransition must come right after finish to apply. API 34 and
                // above use overrideActivityTransition instead.
                if (Build.VERSION.SDK_INT >= 34) {
                    activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slide_in_left, R.anim.slide_out_right);
                    return;
                } else {
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return;
                }
            }
            case 2: {
                // El usuario quiere grabar una ruta propia directamente desde la búsqueda.

                // Solo se puede grabar si la función "record_route" está disponible.
                if (!BikerHelpersKt.hasFeature(activity, "record_route")) {
                    // Without the feature, the locked screen opens and recording never starts. The
                    // extras carry its title, message and permission key.
                    Intent intent = new Intent(activity, FeatureLockedActivity.class);
                    intent.putExtra("extra_feature_title", "Grabador de rutas");
                    String desc = "Esta función no está disponible, por favor, contacte con soporte.";
                    intent.putExtra("extra_feature_desc", desc);
                    intent.putExtra("extra_required_permission", "perm_record_route");
                    activity.startActivity(intent);
                    return;
                }

                // Recording is handed to confirmRouteReplace as SearchActivityAction 2 instead of
                // starting here.
                activity.confirmRouteReplace("Grabar nueva ruta", new SearchActivityAction(activity, 2));
                return;
            }
            case 3: {
                // Abre la guía del Dashboard.
                activity.startActivity(new Intent(activity, DashboardGuideActivity.class));
                return;
            }
            case 4: {
                // Limpiar el texto de búsqueda y re-enfocar el campo.
                ActivityNativeSearchBinding binding = activity.binding;
                // binding is read twice, and each read throws if it was never set.
                if (binding == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding.etSearchQuery.setText("");

                ActivityNativeSearchBinding currentBinding = activity.binding;
                if (currentBinding == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                currentBinding.etSearchQuery.requestFocus();
                activity.updateRecentSearches();
                return;
            }
            case 5: {
                // Diálogo de confirmación antes de borrar toda la lista.
                NativeSearchActivity confirmActivity = this.activity;
                // Deleting runs only from SearchActivityAction 1, given as the confirm callback.
                DialogUtilsKt.showConfirmationDialog(
                        confirmActivity,
                        "Borrar historial",
                        "¿Deseas borrar todo el historial de búsquedas recientes?",
                        null,
                        "Borrar todo",
                        "Cancelar",
                        R.drawable.ic_trash, // Icono de papelera
                        null,
                        true,
                        null,
                        new SearchActivityAction(confirmActivity, 1),
                        1304
                );
                return;
            }
            case 6: {
                activity.updateRecentSearches();
                return;
            }
            case 7: {
                // Seleccionar un punto en el mapa.
                activity.confirmRouteReplace("Seleccionar en mapa", new SearchActivityAction(activity, 3));

                return;
            }
            case 8: {
                // Sin argumentos: lugar sin datos previos.
                activity.showConfigurePlace(null);

                return;
            }
            // Unknown indices behave like 8.
            default: {
                activity.showConfigurePlace(null);
                return;
            }
        }
    }
}
