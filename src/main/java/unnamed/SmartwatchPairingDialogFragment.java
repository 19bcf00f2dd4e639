/*
 * Shows a bottom-sheet prompt for pairing a Galaxy Watch. onCreateView inflates the view binding
 * and keeps it, onViewCreated fills it in, and onDestroyView clears it, so the binding is only
 * valid between those calls. onViewCreated reads the watch id, model and token from the fragment
 * arguments and builds a display name. It then sets the confirm button's text and listener based
 * on whether the "intercom" feature is available. Without the feature, the button offers license
 * details instead of pairing. Cancel only dismisses the sheet.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fensalin.app.databinding.DialogSmartwatchPairingBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class SmartwatchPairingDialogFragment extends BottomSheetDialogFragment {
    /**
     * Non-null only between onCreateView and onDestroyView; any use outside that window throws
     * NullPointerException.
     */
    public DialogSmartwatchPairingBinding binding;

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        // The sheet dialog itself is handed to the show listener, so it acts on the same dialog
        // once it appears.
        bottomSheetDialog.setOnShowListener(new DialogShowListener(bottomSheetDialog, 0));
        return bottomSheetDialog;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogSmartwatchPairingBinding inflated = DialogSmartwatchPairingBinding.inflate(inflater, container, false);
        this.binding = inflated;
        LinearLayout root = inflated.getRoot();
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here releases the destroyed view hierarchy; the view can be created
        // again later with a fresh binding.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String watchId;
        String model;
        String token;
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // A missing arguments bundle or key falls back to an empty string, the same as for the
        // model and token below, so later code never sees null.
        if (arguments == null || (watchId = arguments.getString("arg_watch_id")) == null) {
            watchId = "";
        }
        Bundle arguments2 = getArguments();
        if (arguments2 == null || (model = arguments2.getString("arg_model")) == null) {
            model = "";
        }
        Bundle arguments3 = getArguments();
        if (arguments3 == null || (token = arguments3.getString("arg_token")) == null) {
            token = "";
        }
        Context context = requireContext();
        boolean hasIntercom = BikerHelpersKt.hasFeature(context, "intercom");
        // Prefer the reported model, then the raw watch id, then a generic label
        String deviceName = StringUtils.isBlank(model) || model.equals("GalaxyWatch") ? (StringUtils.isBlank(watchId) || StringSearch.startsWith(watchId, "GW", false)) ? StringUtils.isBlank(watchId) ? "Samsung Galaxy Watch" : StringUtils2.concat("Galaxy Watch (", watchId, ")") : watchId : StringUtils2.concat("Galaxy Watch (", model, ")");
        this.binding.tvWatchDeviceName.setText(deviceName);
        if (hasIntercom) {
            this.binding.btnConfirmWatchPairing.setText("Vincular y activar en reloj");
            // The watch id and token read above are handed to the pairing listener; either may be
            // an empty string if the argument was absent.
            this.binding.btnConfirmWatchPairing.setOnClickListener(new ActionClickListener3(this, watchId, token));
        } else {
            this.binding.btnConfirmWatchPairing.setText("Ver detalles de Licencia VIP");
            // This listener is built with the context instead of the watch id and token, so no
            // pairing data reaches it.
            this.binding.btnConfirmWatchPairing.setOnClickListener(new ActionClickListener3(14, this, context));
        }
        this.binding.btnCancelWatchPairing.setOnClickListener(v -> dismiss());
    }
}
