/*
 * Runs the two broadcasts that drive a time-limited beginner mode. After a reboot, it re-arms the
 * expiry alarm only when the stored beginner state is unexpired, a session exists, beginner mode
 * is still on and the stored expiry lies in the future. When the expiry broadcast arrives close
 * enough to the stored time, it ends the mode: it cancels the alarm, switches beginner mode off,
 * saves a copied profile and syncs it, then clears the stored beginner state.
 */
package com.fensalin.app.osm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;

import unnamed.CoroutineRunner;
import unnamed.RouteSearchHelper;

public final class BeginnerModeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.intent.action.BOOT_COMPLETED")) {
                    // After a reboot, re-arm the expiry alarm while beginner mode is still pending
                    if (!CoroutineRunner.isBeginnerExpired(context) && CoroutineRunner.hasBeginnerSession(context)
                            && CoroutineRunner.hasBeginnerSession(context)) {
                        if (RouteSearchHelper.isBeginnerMode(context)) {
                            long expiryMillis = CoroutineRunner.getBeginnerExpiryMillis(context);
                            // A past expiry leaves the boot broadcast doing nothing, and nothing
                            // here sends the expiry broadcast for it.
                            if (expiryMillis > System.currentTimeMillis()) {
                                CoroutineRunner.scheduleBeginnerExpiry(context, expiryMillis);
                                return;
                            }
                        }
                    }
                } else if (action.equals("com.fensalin.app.ACTION_BEGINNER_EXPIRED")) {
                    long expiryMillis = CoroutineRunner.getBeginnerExpiryMillis(context);
                    long now = System.currentTimeMillis();
                    // Accept alarms delivered up to a minute early
                    if (expiryMillis > 0L && now >= expiryMillis - 60000L) {
                        CoroutineRunner.cancelBeginnerAlarm(context);
                        RouteSearchHelper.setBeginnerMode(context, false);
                        UserProfileHelper userProfileHelper = UserProfileHelper.INSTANCE;
                        UserProfile userProfile = UserProfileHelper.loadProfile(context);
                        // The same copied profile object is saved locally first and then handed to
                        // the cloud sync.
                        UserProfile userProfile2 = UserProfile.copy(userProfile, null, null, null, null, null, null, null, 0L, null, null, null, null, false, null, null, 491519);
                        UserProfileHelper.saveProfile(context, userProfile2);
                        UserProfileHelper.syncProfileToCloud(userProfileHelper, context, userProfile2);
                        // The beginner state is cleared only after the profile has been stored and
                        // synced.
                        CoroutineRunner.clearBeginnerState(context);
                    }
                }
            }
        }
    }
}
