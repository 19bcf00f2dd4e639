package com.fensalin.app.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.model.UserProfileHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityGuard;
import unnamed.BikerHelpersKt;
import unnamed.CustomRoute;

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
     * Called after the saved routes change: sends the saved routes and places (every CustomRoute,
     * which carries its PlaceType) to the app's server (CloudSyncClient), with the rider's ids.
     * A failed send leaves them on the device until the next run.
     */
    public static void pushRoutesNow(Context context) {
        try {
            JSONArray routes = new JSONArray();
            for (CustomRoute route : ActivityGuard.loadRoutes(context)) {
                routes.put(route.toJson());
            }
            UserAccount account = BikerHelpersKt.loadUserAccount(context);
            JSONObject body = new JSONObject().put("device_id", UserProfileHelper.getDeviceId(context))
                    .put("user_id", account == null ? "" : account.getId()).put("email", account == null ? "" : account.getEmail())
                    .put("routes", routes);
            CloudSyncClient.request(context, "PUT", "/api/user/routes", body);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
