/*
 * Switches which parts of OfflineMapActivity's binding are shown when a toggle-group button
 * changes. Variant 0 handles the three tabs (download, predefined, saved); any other variant
 * handles the selection-mode buttons (rectangle or free draw). Only checked events act, and
 * unchecks return at once. Each binding read goes through a null test, so the listener must not
 * fire before the activity has set its binding. Checking download or any mode-group button
 * recalculates the download estimate, and checking saved reloads the saved regions.
 */
package unnamed;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityOfflineMapBinding;
import com.fensalin.app.ui.OfflineMapActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class OfflineMapToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    /**
     * Chooses the handler: 0 for the tab group and anything else, negatives included, for the mode
     * group, so one class serves both groups with a fixed variant per instance.
     */
    public final int variant;
    public final OfflineMapActivity activity;

    public OfflineMapToggleListener(OfflineMapActivity offlineMapActivity, int i) {
        this.variant = i;
        this.activity = offlineMapActivity;
    }

    @Override
    public final void onButtonChecked(final MaterialButtonToggleGroup materialButtonToggleGroup, final int i, final boolean z) {
        int i2;
        ActivityOfflineMapBinding activityOfflineMapBinding;
        ActivityOfflineMapBinding activityOfflineMapBinding2;
        ActivityOfflineMapBinding activityOfflineMapBinding3;
        ActivityOfflineMapBinding activityOfflineMapBinding4;
        ActivityOfflineMapBinding activityOfflineMapBinding5;
        int i3 = this.variant;
        final OfflineMapActivity offlineMapActivity = this.activity;
        switch (i3) {
            case 0:
                i2 = OfflineMapActivity.DEFAULT_MODE;
                // Unchecked events fall through to return, so views only change when some button
                // becomes checked; the button losing its check gets no cleanup of its own, and the
                // newly checked button's event sets the whole layout.
                if (z) {
                    // Download tab: the custom-area controls, the selection overlay and the
                    // my-location button become visible, and both the predefined and saved
                    // containers are hidden.
                    if (i == R.id.tabDownload) {
                        activityOfflineMapBinding4 = offlineMapActivity.binding;
                        // If binding is still null, the lateinit helper is called and throw null
                        // ends the method anyway, so no view is touched before the binding exists;
                        // the same guard repeats before every view access below.
                        if (activityOfflineMapBinding4 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding4.cardCustomMapControls.setVisibility(VISIBLE);
                        activityOfflineMapBinding3 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding3 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding3.containerPredefinedTab.setVisibility(GONE);
                        activityOfflineMapBinding2 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding2 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding2.containerSavedTab.setVisibility(GONE);
                        activityOfflineMapBinding = offlineMapActivity.binding;
                        if (activityOfflineMapBinding == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding.selectionOverlay.setVisibility(VISIBLE);
                        activityOfflineMapBinding5 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding5 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding5.fabMyLocation.setVisibility(VISIBLE);
                        // Of the three tabs, only this one recalculates the estimate, and it runs
                        // after the overlay is visible again.
                        offlineMapActivity.updateDownloadEstimate();
                        return;
                    }
                    // Predefined tab: only its own container stays visible; the overlay, custom
                    // controls and location button are all hidden, and no estimate or refresh
                    // runs.
                    if (i == R.id.tabPredefined) {
                        activityOfflineMapBinding4 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding4 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding4.cardCustomMapControls.setVisibility(GONE);
                        activityOfflineMapBinding3 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding3 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding3.containerPredefinedTab.setVisibility(VISIBLE);
                        activityOfflineMapBinding2 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding2 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding2.containerSavedTab.setVisibility(GONE);
                        activityOfflineMapBinding = offlineMapActivity.binding;
                        if (activityOfflineMapBinding == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding.selectionOverlay.setVisibility(GONE);
                        activityOfflineMapBinding5 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding5 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding5.fabMyLocation.setVisibility(GONE);
                        return;
                    }
                    // Saved tab mirrors the predefined case with the saved container shown
                    // instead; for example, checking it after download hides
                    // cardCustomMapControls, selectionOverlay and fabMyLocation and shows
                    // containerSavedTab.
                    if (i == R.id.tabSaved) {
                        activityOfflineMapBinding4 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding4 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding4.cardCustomMapControls.setVisibility(GONE);
                        activityOfflineMapBinding3 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding3 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding3.containerPredefinedTab.setVisibility(GONE);
                        activityOfflineMapBinding2 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding2 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding2.containerSavedTab.setVisibility(VISIBLE);
                        activityOfflineMapBinding = offlineMapActivity.binding;
                        if (activityOfflineMapBinding == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding.selectionOverlay.setVisibility(GONE);
                        activityOfflineMapBinding5 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding5 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding5.fabMyLocation.setVisibility(GONE);
                        // The refresh runs every time this tab is checked, not only the first
                        // time, and after its container is already visible.
                        offlineMapActivity.refreshSavedRegions();
                        return;
                    }
                    // A checked id matching none of the three tabs leaves every view as it was.
                    return;
                }
                return;
            default:
                i2 = OfflineMapActivity.DEFAULT_MODE;
                if (z) {
                    // Rectangle mode: the overlay switches to RECTANGLE, the presets container and
                    // box hint show, and the free-draw reset button and hint hide.
                    if (i == R.id.btnModeRect) {
                        activityOfflineMapBinding5 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding5 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding5.selectionOverlay.setCurrentMode(SelectionMode.RECTANGLE);
                        activityOfflineMapBinding5 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding5 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding5.containerPresets.setVisibility(VISIBLE);
                        activityOfflineMapBinding5 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding5 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding5.btnResetFreeDraw.setVisibility(GONE);
                        activityOfflineMapBinding5 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding5 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding5.tvBoxHint.setVisibility(VISIBLE);
                        activityOfflineMapBinding5 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding5 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding5.tvFreeDrawHint.setVisibility(GONE);
                    } else if (i == R.id.btnModeDraw) {
                        activityOfflineMapBinding5 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding5 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding5.selectionOverlay.setCurrentMode(SelectionMode.FREE_DRAW);
                        activityOfflineMapBinding5 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding5 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding5.containerPresets.setVisibility(GONE);
                        activityOfflineMapBinding = offlineMapActivity.binding;
                        if (activityOfflineMapBinding == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding.btnResetFreeDraw.setVisibility(VISIBLE);
                        activityOfflineMapBinding2 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding2 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding2.tvBoxHint.setVisibility(GONE);
                        activityOfflineMapBinding4 = offlineMapActivity.binding;
                        if (activityOfflineMapBinding4 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        activityOfflineMapBinding4.tvFreeDrawHint.setVisibility(VISIBLE);
                    }
                    // Sits outside the if/else chain, so it runs for every checked id in this
                    // group, including one that matches neither mode button.
                    offlineMapActivity.updateDownloadEstimate();
                    return;
                }
                return;
        }
    }
}
