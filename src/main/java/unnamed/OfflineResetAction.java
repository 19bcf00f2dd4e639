/*
 * A no-argument callback bound to an OfflineMapActivity. Kind 0 only refreshes the download
 * estimate. Any other kind clears all offline data: it asks the OfflineManager to list regions
 * with an OfflineRegionListener, drops the saved-region preference, clears the speed-camera
 * preferences and in-memory cache, and empties the offline routing directory. It then re-ensures
 * the offline road database, refreshes the region list and cache status, and shows a toast.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ui.OfflineMapActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.maplibre.android.offline.OfflineManager;

public final class OfflineResetAction implements Function0<Object> {
    public final int kind;
    public final OfflineMapActivity activity;

    public OfflineResetAction(OfflineMapActivity offlineMapActivity, int i2) {
        this.kind = i2;
        this.activity = offlineMapActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i2 = this.kind;
        OfflineMapActivity activity = this.activity;
        switch (i2) {
            case 0:
                activity.updateDownloadEstimate();
                return unit;
            default:
                OfflineManager mgr = activity.offlineManager;
                if (mgr != null) {
                    // When offlineManager is null, the region listing is skipped and the rest of
                    // the reset still runs.
                    mgr.listOfflineRegions(new OfflineRegionListener());
                }
                SharedPreferences prefs = activity.getSharedPreferences("biker_offline_regions", 0);
                // apply writes the preference change asynchronously, so the method continues
                // without waiting for the disk.
                prefs.edit().remove("saved_offline_regions").apply();
                CameraRepository camRepository = CameraRepository.INSTANCE;
                SharedPreferences camPrefs = activity.getSharedPreferences("biker_speed_cameras", 0);
                camPrefs.edit().clear().apply();
                // cachedCameras is cleared while holding the CameraRepository monitor, so code
                // synchronizing on the same instance sees a consistent value.
                synchronized (camRepository) {
                    CameraRepository.cachedCameras = null;
                }
                // Any exception from file cleanup or ensureOfflineRoadDb is swallowed, so the UI
                // refresh and toast below still run.
                try {
                    File routingDir = new File(activity.getFilesDir(), "offline_routing");
                    if (!routingDir.exists()) {
                        routingDir.mkdirs();
                    }
                    // listFiles returns null if the path is not a readable directory, and the null
                    // check then skips deletion.
                    File[] files = routingDir.listFiles();
                    if (files != null) {
                        for (File it : files) {
                            // Deletion results are ignored; a non-empty subdirectory fails to
                            // delete without any error.
                            it.delete();
                        }
                    }
                    ActivityGuard.ensureOfflineRoadDb(activity);
                } catch (Exception unused) {
                }
                activity.refreshSavedRegions();
                activity.updateCacheStatus();
                Toast.makeText(activity, activity.getString(R.string.offline_maps_toast_all_deleted), Toast.LENGTH_SHORT).show();
                return unit;
        }
    }
}
