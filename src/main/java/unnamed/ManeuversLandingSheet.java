/*
 * Inflates its layout through view binding in onCreateView, fills it in onViewCreated from the
 * three public fields, and drops the binding in onDestroyView. The fields are read only when the
 * view is created, so they must be set before the sheet is shown.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensalin.app.databinding.BottomSheetManeuversLandingBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Bottom sheet of the navigation menu's "how to arrive": the destination, the route metrics and
 * every manoeuvre of the route (RouteStep), one line each with its distance. The nav menu fills
 * the fields before showing it.
 */
public final class ManeuversLandingSheet extends BottomSheetDialogFragment {
    /**
     * Defaults used when the menu sets nothing: the title "Destino", an empty subtitle and no
     * manoeuvre rows.
     */
    public String destinationName = "Destino";
    public String metricsText = "";
    public List maneuvers = CollectionsKt.emptyList();

    public BottomSheetManeuversLandingBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetManeuversLandingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no destroyed views; binding is only usable between
        // onCreateView and onDestroyView.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.tvManeuversLandingTitle.setText(destinationName);
        binding.tvManeuversLandingSubtitle.setText(metricsText);
        binding.btnBackFromManeuvers.setOnClickListener(v -> dismiss());
        binding.btnCloseManeuversLanding.setOnClickListener(v -> dismiss());
        // Each element must be a RouteStep, or the cast throws; an empty list leaves the container
        // empty. A row is the instruction, a bullet, then the distance as UnitFormatter formats
        // it.
        for (Object item : maneuvers) {
            RouteStep step = (RouteStep) item;
            TextView row = new TextView(requireContext());
            row.setText(step.instruction + " • " + UnitFormatter.formatDistance(requireContext(), step.distanceMeters));
            binding.containerFullManeuversList.addView(row);
        }
    }
}
