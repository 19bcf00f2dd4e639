/*
 * Receives push messages and new push tokens for the app. onMessageReceived reads the message's
 * data map, or builds one from the intent extras if getData returns null. A SYNC_PERMISSIONS
 * action turns the comma-separated "features" value into a cleaned lowercase list, stores it
 * through BikerHelpersKt.updateFeatures, posts a SwitchRunnable and returns. Any other message
 * takes its title, body and deeplink from the notification part or from data keys with fallbacks,
 * and posts one notification whose tap opens MainActivity with the deeplink. onNewToken passes
 * each new token to BikerHelpersKt.syncFcmToken.
 */
package com.fensalin.app.auth;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import com.fensalin.app.R;
import com.fensalin.app.ui.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import unnamed.AnimUtils;
import unnamed.BikerHelpersKt;
import unnamed.CollectionUtils2;
import unnamed.SessionHelper;
import unnamed.StringSearch;
import unnamed.StringUtils;
import unnamed.SwitchRunnable;

/**
 * Each incoming push is handled by onMessageReceived and each new token by onNewToken.
 * onMessageReceived either stores synced feature permissions or shows one notification, never both.
 */
public final class BikerFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void attachBaseContext(Context newBase) {
        // The wrapped context becomes the service's base context before any callback runs, so
        // getString and the resources used for the notification resolve through it.
        super.attachBaseContext(AnimUtils.wrapContext(newBase));
    }

    // Handles an incoming push: either a permission sync or a notification to show
    @Override
    public final void onMessageReceived(@NonNull RemoteMessage message) {
        Bundle extras = message.toIntent().getExtras();
        Map<String, String> dataPayload = message.getData();
        // RemoteMessage builds the data map from the raw extras once and caches it, so later reads
        // reuse it. Non-string values are dropped, as are keys under "google." or "gcm." and the
        // keys "from", "message_type" and "collapse_key".
        if (dataPayload == null) {
            // The fallback keeps only String extras and skips the same reserved prefixes and keys,
            // e.g. extras {title="Hi", from="123", google.c.a.e="1", count=5} give {title="Hi"},
            // with count dropped because it is not a String.
            dataPayload = new ArrayMap<>();
            for (String key : extras.keySet()) {
                Object val = extras.get(key);
                if (val instanceof String) {
                    String sVal = (String) val;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        dataPayload.put(key, sVal);
                    }
                }
            }
        }

        // An empty data map skips the sync check and goes straight to the notification path, which
        // then has only the notification part to draw on.
        if (!dataPayload.isEmpty()) {
            String action = (String) dataPayload.get("action");
            // Only the action value SYNC_PERMISSIONS enters this branch; any other action, or
            // none, falls through to build a notification.
            if (BikerHelpersKt.areEqual(action, "SYNC_PERMISSIONS")) {
                dataPayload.toString();
                try {
                    String featuresStr = (String) dataPayload.get("features");
                    // A missing or blank features value stores nothing and leaves through the
                    // return after the catch, so an empty sync leaves the stored permissions
                    // untouched.
                    if (featuresStr != null && !StringUtils.isBlank(featuresStr)) {
                        // Entries are split on commas, trimmed and lowercased with Locale.ROOT so
                        // that the result does not depend on the device locale, e.g. "Map, CHAT
                        // ,,x" gives "map", "chat", "", "x".
                        Iterable<String> parts = StringUtils.split(featuresStr, new String[]{","});
                        java.util.ArrayList<String> perms = new java.util.ArrayList<>(CollectionUtils2.sizeOrDefault(parts, 10));
                        for (String f : parts) {
                            String normalized = StringUtils.trim(f).toString().toLowerCase(Locale.ROOT);
                            perms.add(normalized);
                        }
                        // Blank entries from doubled or trailing commas are dropped, so the
                        // example above stores "map", "chat", "x"; duplicate entries are kept.
                        java.util.ArrayList<String> filteredPerms = new java.util.ArrayList<>();
                        int i = 0;
                        while(i < perms.size()) {
                            String p = perms.get(i);
                            if (!StringUtils.isBlank(p)) {
                                filteredPerms.add(p);
                            }
                            i++;
                        }
                        // Features are stored first, then the same list is posted to
                        // SessionHelper.mainHandler, so the SwitchRunnable runs later on that
                        // handler's thread, after this callback has returned.
                        BikerHelpersKt.updateFeatures(this, filteredPerms);
                        SessionHelper.mainHandler.post(new SwitchRunnable(filteredPerms, 27));
                        filteredPerms.toString();
                        return;
                    }
                } catch (Exception e) {
                    // Any exception while parsing or storing ends up here and still reaches the
                    // return below, so a failed sync shows no notification either.
                    e.getMessage();
                }
                // A permission sync never shows a notification
                return;
            }
        }

        // RemoteMessage builds the notification part from the extras only when they contain one,
        // and caches it, so the second read below reuses it rather than rebuilding it.
        RemoteMessage.Notification b = message.getNotification();

        // The title prefers the notification part and falls back to the data key "title"; the body
        // tries the notification part, then data "body", then data "message".
        String title = b != null ? b.getTitle() : null;
        if (title == null) title = (String) dataPayload.get("title");
        RemoteMessage.Notification b2 = message.getNotification();
        String body = b2 != null ? b2.getBody() : null;
        if (body == null) {
            body = (String) dataPayload.get("body");
            if (body == null) body = (String) dataPayload.get("message");
        }

        String deeplink = (String) dataPayload.get("deeplink");
        if (deeplink == null) deeplink = (String) dataPayload.get("link");
        if (deeplink == null) deeplink = (String) dataPayload.get("target");
        if (deeplink == null) deeplink = "bogui://home";

        // Nothing is shown when both texts are missing or blank, e.g. a data-only push that
        // carries just a link key.
        if ((title == null || StringUtils.isBlank(title)) && (body == null || StringUtils.isBlank(body))) {
            return;
        }

        // A blank title with a usable body gets the app name, so every notification that is shown
        // has a title; a null body becomes empty text.
        if (title == null || StringUtils.isBlank(title)) {
            title = getString(R.string.app_name);
        }
        if (body == null) body = "";

        try {
            long now = System.currentTimeMillis();
            // The current time modulo 100000 gives an id from 0 to 99999, e.g. 1700000123456 ms
            // gives 23456. The same number is the PendingIntent request code, so notifications
            // with different ids get separate PendingIntents.
            int notificationId = (int) (now % 100000L);

            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP with
            // SINGLE_TOP reuses a running MainActivity and delivers this intent to its onNewIntent
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (!StringUtils.isBlank(deeplink)) {
                intent.putExtra("EXTRA_DEEPLINK", deeplink);
                if (StringSearch.startsWith(deeplink, "bogui://", false) || StringSearch.startsWith(deeplink, "fensalin://", false) || StringSearch.startsWith(deeplink, "http", false)) {
                    intent.setData(Uri.parse(deeplink));
                }
            }

            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the
            // same request code and intent.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, flags);

            // On Android 8 and later the notification appears only if a channel with this id has
            // been created.
            String channelId = "bogui_admin_push_channel";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setSmallIcon(R.drawable.ic_moto_white);
            // An opaque ARGB accent colour, used to tint the small icon and the header.
            builder.setColor(0xFF06B6D4);
            // The builder limits each text to its maximum length.
            builder.setContentTitle(title);
            builder.setContentText(body);

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            // The expanded view shows the whole body, not just the single line shown by
            // setContentText.
            style.bigText(body);
            builder.setStyle(style);

            // 1 is NotificationCompat.PRIORITY_HIGH, which is used before Android 8; later
            // versions take importance from the channel.
            builder.setPriority(1);
            // Tapping the notification removes it and fires pendingIntent.
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);

            Object serviceObj = getSystemService(NOTIFICATION_SERVICE);
            // The instanceof check turns an unavailable service into null, and in that case no
            // notification is posted.
            NotificationManager nm = serviceObj instanceof NotificationManager ? (NotificationManager) serviceObj : null;
            if (nm != null) {
                nm.notify(notificationId, builder.build());
            }
        } catch (Exception e) {
            // A failure anywhere while building or posting the notification is caught here, so the
            // push ends without showing anything.
            e.getMessage();
        }
    }

    // Called with a new push token
    @Override
    public final void onNewToken(@NonNull String token) {
        // Each new token goes to BikerHelpersKt.syncFcmToken, with this service as the context.
        BikerHelpersKt.syncFcmToken(this, token);
    }
}
