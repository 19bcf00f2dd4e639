package com.fensalin.app.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fensalin.app.model.UserProfileHelper;

/**
 * WorkManager worker that syncs the user's saved data with the cloud. FensaLinApp runs it every
 * 6 hours ("biker_cloud_data_periodic_sync"), and saving routes queues one run at once
 * ("biker_cloud_data_immediate_sync").
 */
public final class CloudDataSyncWorker extends Worker {

    public CloudDataSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        pushAllNow(getApplicationContext());
        return Result.success();
    }

    /**
     * Pushes everything the app keeps in the cloud: the stored profile through the profile sync,
     * then the saved routes. The profile upload runs in the background and this returns before it
     * ends.
     */
    public static void pushAllNow(Context context) {
        UserProfileHelper.syncProfileToCloud(UserProfileHelper.INSTANCE, context,
                UserProfileHelper.loadProfile(context));
        pushRoutesNow(context);
    }

    /**
     * Called after the saved routes change. The code names no server for routes (only the
     * profile sync exists), so nothing is sent and the routes stay on the device.
     */
    public static void pushRoutesNow(Context context) {
    }
}
