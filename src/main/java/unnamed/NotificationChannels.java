/*
 * Registers the app's six notification channels, after deleting the old navigation channel id so
 * that its replacement, biker_hud_navigation_v2, can take over. Names and descriptions come from
 * string resources resolved through the wrapped context. The whole body sits in one try block, so
 * any failure stops the remaining work silently, keeping the channels already created.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.fensalin.app.R;

public final class NotificationChannels {
    public static void createNotificationChannels(Context context) {
        try {
            // getSystemService can return null, which is why every manager call below is guarded.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            Context wrappedContext = AnimUtils.wrapContext(context);
            if (notificationManager != null) {
                try {
                    // Deletion errors are ignored so that creating the channels still goes ahead.
                    notificationManager.deleteNotificationChannel("biker_hud_navigation_channel");
                } catch (Exception ignored) {
                }
            }
            // Importance 2 is NotificationManager.IMPORTANCE_LOW.
            NotificationChannel notificationChannel = new NotificationChannel("biker_hud_ble_channel", wrappedContext.getString(R.string.svc_channel_ble_name), 2);
            notificationChannel.setDescription(wrappedContext.getString(R.string.svc_channel_ble_desc));
            // Importance 3 is IMPORTANCE_DEFAULT; the parking channel below uses the same level.
            NotificationChannel notificationChannel2 = new NotificationChannel("biker_hud_recording_channel", wrappedContext.getString(R.string.svc_channel_recording_name), 3);
            notificationChannel2.setDescription(wrappedContext.getString(R.string.svc_channel_recording_desc));
            notificationChannel2.setShowBadge(true);
            // Importance 4 is IMPORTANCE_HIGH, but sound, vibration and the badge are all turned
            // off; lockscreen visibility 1 is Notification.VISIBILITY_PUBLIC.
            NotificationChannel notificationChannel3 = new NotificationChannel("biker_hud_navigation_v2", wrappedContext.getString(R.string.svc_channel_nav_name), 4);
            notificationChannel3.setDescription(wrappedContext.getString(R.string.svc_channel_nav_desc));
            notificationChannel3.setSound(null, null);
            notificationChannel3.enableVibration(false);
            notificationChannel3.setShowBadge(false);
            notificationChannel3.setLockscreenVisibility(1);
            NotificationChannel notificationChannel4 = new NotificationChannel("biker_hud_parking_channel", wrappedContext.getString(R.string.svc_channel_parking_name), 3);
            notificationChannel4.setDescription(wrappedContext.getString(R.string.svc_channel_parking_desc));
            notificationChannel4.setShowBadge(true);
            NotificationChannel notificationChannel5 = new NotificationChannel("biker_hud_intercom_channel", wrappedContext.getString(R.string.svc_channel_intercom_name), 2);
            notificationChannel5.setDescription(wrappedContext.getString(R.string.svc_channel_intercom_desc));
            notificationChannel5.setShowBadge(false);
            // The push channel is the only one that keeps high importance with vibration switched
            // on.
            NotificationChannel notificationChannel6 = new NotificationChannel("bogui_admin_push_channel", wrappedContext.getString(R.string.svc_channel_push_name), 4);
            notificationChannel6.setDescription(wrappedContext.getString(R.string.svc_channel_push_desc));
            notificationChannel6.setShowBadge(true);
            notificationChannel6.enableVibration(true);
            // With a null manager, the channels are still built but none are registered.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel2);
            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel3);
            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel4);
            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel5);
            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel6);
            }
        } catch (Exception e) {
            // The message is read and discarded, so callers never learn that channel setup failed.
            e.getMessage();
        }
    }
}
