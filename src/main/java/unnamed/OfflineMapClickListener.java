/*
 * One click handler type serves buttons of OfflineMapActivity, and the action code chosen at
 * construction selects what onClick does. Code 0 closes the screen with a slide transition, 1 to 3
 * apply the SMALL, MEDIUM and LARGE area presets, and 4 clears the drawn selection. Code 5 saves a
 * zone for the selected bounds, 6 cancels the running map download, 7 opens a confirmation dialog
 * about clearing, and any other code moves the camera to the last known position. Branches that
 * need activity.binding end in throwLateinitError when it is still null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityOfflineMapBinding;
import com.fensalin.app.ui.OfflineMapActivity;
import com.fensalin.app.ui.OfflineSelectionOverlayView;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.offline.OfflineRegion;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

public final class OfflineMapClickListener implements View.OnClickListener {
    public final int action;
    public final OfflineMapActivity activity;

    public OfflineMapClickListener(OfflineMapActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OfflineMapActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                // On API 34 and above overrideActivityTransition sets the close transition. Older
                // versions use overridePendingTransition with the slide animations.
                if (Build.VERSION.SDK_INT >= 34) {
                    activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slide_in_left, R.anim.slide_out_right);
                    return;
                } else {
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return;
                }
            case 1:
                // Applying a preset changes the selection, so the download estimate is recomputed
                // right after to match the new area.
                ActivityOfflineMapBinding activityOfflineMapBinding = activity.binding;
                if (activityOfflineMapBinding != null) {
                    activityOfflineMapBinding.selectionOverlay.applyPreset(AreaPreset.SMALL);
                    activity.updateDownloadEstimate();
                    return;
                }
                // BikerHelpersKt.throwLateinitError is given the property name, and the throw null
                // after it keeps the case from falling through.
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            case 2:
                ActivityOfflineMapBinding activityOfflineMapBinding2 = activity.binding;
                if (activityOfflineMapBinding2 != null) {
                    activityOfflineMapBinding2.selectionOverlay.applyPreset(AreaPreset.MEDIUM);
                    activity.updateDownloadEstimate();
                    return;
                }
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            case 3:
                ActivityOfflineMapBinding activityOfflineMapBinding3 = activity.binding;
                if (activityOfflineMapBinding3 != null) {
                    activityOfflineMapBinding3.selectionOverlay.applyPreset(AreaPreset.LARGE);
                    activity.updateDownloadEstimate();
                    return;
                }
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            case 4:
                ActivityOfflineMapBinding activityOfflineMapBinding4 = activity.binding;
                if (activityOfflineMapBinding4 != null) {
                    OfflineSelectionOverlayView offlineSelectionOverlayView = activityOfflineMapBinding4.selectionOverlay;
                    // The points list is edited in place, so the overlay is reopened, redrawn and
                    // its onAreaChanged callback invoked by hand. With no callback set, only the
                    // estimate is refreshed.
                    offlineSelectionOverlayView.points.clear();
                    offlineSelectionOverlayView.closed = false;
                    offlineSelectionOverlayView.invalidate();
                    Function0 listener = offlineSelectionOverlayView.onAreaChanged;
                    if (listener != null) {
                        listener.invoke();
                    }
                    activity.updateDownloadEstimate();
                    return;
                }
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            case 5:
                LatLngBounds bounds = activity.getSelectionBounds();
                // Null bounds means no area is selected, so the click only shows a toast.
                if (bounds == null) {
                    Toast.makeText(activity, activity.getString(R.string.offline_maps_toast_select_area), Toast.LENGTH_SHORT).show();
                    return;
                }
                LatLng center = bounds.getCenter();
                double latitudeSpan = bounds.getLatitudeSpan();
                // The bounds area in square degrees times 120, clamped to 5..45. Spans of 0.2 by
                // 0.1 give 2.4, raised to 5; 0.5 by 0.5 give 30; 1 by 1 give 120, cut to 45.
                double k = MathUtils.clamp(bounds.getLongitudeSpan() * latitudeSpan * 120.0, 5.0d, 45.0d);
                // The save runs through CoroutineLauncher on the scope from
                // ActivityGuard.lifecycleScopeOf, with OfflineZoneSaveLambda given the center,
                // bounds and k computed above.
                CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null,
                        (scope, continuation) -> new OfflineZoneSaveLambda(activity, center, bounds, k).run((Continuation) continuation), 3);
                return;
            case 6:
                Context applicationContext = activity.getApplicationContext();
                // Teardown order: bump downloadId, empty the queue while holding its lock, cancel
                // the download and progress jobs, then stop and delete the current region.
                MapDownloadManager.downloadId++;
                synchronized (MapDownloadManager.queue) {
                    MapDownloadManager.queue.clear();
                }
                Job job = MapDownloadManager.downloadJob;
                if (job != null) {
                    job.cancel(null);
                }
                Job job2 = MapDownloadManager.progressJob;
                if (job2 != null) {
                    job2.cancel(null);
                }
                OfflineRegion offlineRegion = MapDownloadManager.currentRegion;
                if (offlineRegion != null) {
                    // Failures while stopping or deleting the region are caught, so the state
                    // reset below still runs.
                    try {
                        offlineRegion.setDownloadState(0);
                        offlineRegion.delete(new OfflineRegionDeleteListener());
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // The region reference and name are cleared and resetState runs even when there
                // was no region.
                MapDownloadManager.currentRegion = null;
                MapDownloadManager.currentRegionName = "";
                MapDownloadManager.resetState(applicationContext);
                ActivityOfflineMapBinding activityOfflineMapBinding5 = activity.binding;
                if (activityOfflineMapBinding5 != null) {
                    // Hides the progress card.
                    activityOfflineMapBinding5.cardDownloadProgress.setVisibility(View.GONE);
                    Toast.makeText(activity, activity.getString(R.string.offline_maps_toast_cancelled), Toast.LENGTH_SHORT).show();
                    return;
                }
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            case 7:
                String string = activity.getString(R.string.offline_maps_clear_dialog_title);
                String string2 = activity.getString(R.string.offline_maps_clear_dialog_msg);
                // The dialog gets a title, message, warning, the clear-all and cancel labels and
                // the trash icon, and OfflineResetAction with code 1 is passed as its action.
                DialogUtilsKt.showConfirmationDialog(
                        activity, string, string2, activity.getString(R.string.offline_maps_clear_dialog_warn), activity.getString(R.string.offline_maps_btn_clear_all), activity.getString(R.string.btn_cancel), R.drawable.ic_trash, null, true, null, new OfflineResetAction(activity, 1), 1296);
                return;
            default:
                // Without a map instance the click does nothing, and without a location it shows
                // the gps_searching toast; the camera zoom is fixed at 14.
                LatLng lng = activity.getLastKnownLatLng();
                if (lng != null) {
                    MapLibreMap mapLibreMap = activity.mapLibreMap;
                    if (mapLibreMap != null) {
                        mapLibreMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, 14.0));
                        return;
                    }
                    return;
                }
                Toast.makeText(activity, activity.getString(R.string.offline_maps_toast_gps_searching), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
