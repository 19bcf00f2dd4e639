/*
 * Robolectric tests for the push messaging service and the receiver that ends beginner mode.
 * Pushes reuse ProfileJobsTest's helpers: signIn for the account and push to feed one data message
 * to the service. posted first cancels all notifications, so each check sees only what that one
 * push showed. The beginner tests seed the expiry preferences and both beginner flags, then fire
 * the receiver by broadcast or by calling onReceive directly, and read back the flags, the stored
 * expiry and the next alarm.
 */
package com.fensalin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.fensalin.app.auth.BikerFirebaseMessagingService;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.osm.BeginnerModeReceiver;
import com.fensalin.app.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.BikerHelpersKt;
import unnamed.RouteSearchHelper;
import unnamed.SessionHelper;

/** Push messages (PN1) and the end of beginner mode (BM1). */
@RunWith(RobolectricTestRunner.class)
public class PushAndBeginnerJobsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What a push posts: the notifications shown after it, the earlier ones cleared. */
    private static List<Notification> posted(String... keyValues) {
        // Cancelling first keeps notifications from earlier pushes out of the list this push is
        // judged by.
        app().getSystemService(NotificationManager.class).cancelAll();
        ProfileJobsTest.push(keyValues);
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushSyncsFeaturesToListenersPostsNotificationsWithTheirLinkAndStoresNewTokens() throws Exception {
        ProfileJobsTest.signIn("weather");
        List<Object> heard = new ArrayList<>();
        // Every feature list the listener receives is recorded, and it is removed before the next
        // push so later messages add nothing.
        Function1<Object, Unit> listener = list -> {
            heard.add(list);
            return Unit.INSTANCE;
        };
        SessionHelper.addListener(app(), listener);
        // A permission sync posts no notification and delivers the normalized list once: "Multas,
        // bluetooth" becomes [multas, bluetooth], and hasFeature sees the new grant.
        assertTrue(posted("action", "SYNC_PERMISSIONS", "features", "Multas, bluetooth").isEmpty());
        SessionHelper.removeListener(listener);
        assertEquals(Arrays.asList(Arrays.asList("multas", "bluetooth")), heard);
        assertTrue(BikerHelpersKt.hasFeature(app(), "multas"));

        Notification posted = posted("title", "Nueva ruta", "message", "Probá el modo principiante", "link", "fensalin://route/42").get(0);
        assertEquals("Nueva ruta", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Probá el modo principiante", posted.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens MainActivity with the link both as the intent's data and
        // as the EXTRA_DEEPLINK extra.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("fensalin://route/42", open.getDataString());
        assertEquals("fensalin://route/42", open.getStringExtra("EXTRA_DEEPLINK"));

        // A message with only a body gets the app's name as its title and a home deep link as its
        // tap target.
        Notification untitled = posted("body", "Sin título").get(0);
        assertEquals("bogui://home", shadowOf(untitled.contentIntent).getSavedIntent().getStringExtra("EXTRA_DEEPLINK"));
        assertEquals("FensaLin", untitled.extras.getString(Notification.EXTRA_TITLE));
        // A link alone is not enough for the service to post a notification.
        assertTrue(posted("link", "https://example.org").isEmpty());

        // The new token is trimmed of surrounding spaces before it is stored in the session
        // preferences.
        Robolectric.buildService(BikerFirebaseMessagingService.class).create().get().onNewToken(" tok-123 ");
        assertEquals("tok-123", BikerHelpersKt.getSessionPreferences(app()).getString("key_fcm_token", null));
    }

    private static SharedPreferences beginner() {
        return app().getSharedPreferences("biker_beginner_mode_prefs", 0);
    }

    @Test
    public void beginnerModeIsRearmedOnBootAndSwitchedOffWhenItsAlarmFires() throws Exception {
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        // The expiry is set 30 seconds ahead with auto-expiry on, and beginner mode is turned on
        // both in route search and in the stored profile.
        long expiry = System.currentTimeMillis() + 30_000;
        beginner().edit().putLong("key_expiry_date_ms", expiry).putBoolean("key_has_auto_expiry", true).commit();
        RouteSearchHelper.setBeginnerMode(app(), true);
        UserProfileHelper.saveProfile(app(), UserProfile.copy(UserProfileHelper.loadProfile(app()),
                null, null, null, null, null, null, null, 0L, null, null, null, null, true, null, null, 0x77FFF));

        // The boot broadcast re-arms the alarm at exactly the stored expiry time.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app(), BeginnerModeReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expiry, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        // Sending the alarm's PendingIntent turns beginner mode off in both places, leaves no
        // alarm pending and removes the stored expiry.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RouteSearchHelper.INSTANCE.isBeginnerMode(app()));
        assertFalse(UserProfileHelper.loadProfile(app()).isBeginnerMode);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertFalse(beginner().contains("key_expiry_date_ms"));
    }

    @Test
    public void anEarlyAlarmOrAPassedExpiryOnBootChangesNothing() throws Exception {
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        RouteSearchHelper.setBeginnerMode(app(), true);
        beginner().edit().putLong("key_expiry_date_ms", System.currentTimeMillis() + 120_000)
                .putBoolean("key_has_auto_expiry", true).commit();
        // An expiry intent arriving two minutes before the stored expiry leaves beginner mode on.
        new BeginnerModeReceiver().onReceive(app(), new Intent("com.fensalin.app.ACTION_BEGINNER_EXPIRED"));
        assertTrue(RouteSearchHelper.INSTANCE.isBeginnerMode(app()));

        // On boot, an expiry already in the past schedules no alarm and leaves the stored expiry
        // in place.
        beginner().edit().putLong("key_expiry_date_ms", System.currentTimeMillis() - 1_000).commit();
        new BeginnerModeReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertTrue(beginner().contains("key_expiry_date_ms"));
    }
}
