package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import com.fensalin.app.osm.BeginnerModeReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The beginner ("principiante") licence period: its dates, the state kept in
 * biker_beginner_mode_prefs and the alarm that ends it (BeginnerModeReceiver); plus a date format
 * and a path parser the screens share.
 */
public final class CoroutineRunner {
    private static final String PREFS = "biker_beginner_mode_prefs";
    private static final String KEY_ISSUE = "key_issue_date_ms";
    private static final String KEY_EXPIRY = "key_expiry_date_ms";
    private static final String KEY_AUTO_EXPIRY = "key_has_auto_expiry";
    private static final String ACTION_EXPIRED = "com.fensalin.app.ACTION_BEGINNER_EXPIRED";

    /** Months a licence counts as a beginner's after its issue date. */
    private static final int BEGINNER_MONTHS = 6;

    private CoroutineRunner() {
    }

    /** The date as dd/MM/yyyy, the form the profile keeps licence dates in. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /** The end of the beginner period for a licence issued at issueMillis. */
    public static long computeExpiry(long issueMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(issueMillis);
        calendar.add(Calendar.MONTH, BEGINNER_MONTHS);
        return calendar.getTimeInMillis();
    }

    public static long calculateExpiryDate(long issueMillis) {
        return computeExpiry(issueMillis);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored end of the beginner period, 0 when none is stored. */
    public static long getBeginnerExpiryMillis(Context context) {
        return prefs(context).getLong(KEY_EXPIRY, 0L);
    }

    /** True when beginner mode was turned on with a licence date, so it ends by itself. */
    public static boolean hasBeginnerSession(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_EXPIRY, false);
    }

    /** True when a stored end of the beginner period has passed. */
    public static boolean isBeginnerExpired(Context context) {
        long expiry = getBeginnerExpiryMillis(context);
        return expiry > 0L && System.currentTimeMillis() >= expiry;
    }

    private static PendingIntent expiryIntent(Context context) {
        Intent intent = new Intent(context, BeginnerModeReceiver.class).setAction(ACTION_EXPIRED);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the alarm that ends beginner mode at expiryMillis (ACTION_BEGINNER_EXPIRED). */
    public static void scheduleBeginnerExpiry(Context context, long expiryMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, expiryMillis, expiryIntent(context));
    }

    public static void scheduleExpiry(Context context, long expiryMillis) {
        scheduleBeginnerExpiry(context, expiryMillis);
    }

    public static void cancelBeginnerAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(expiryIntent(context));
    }

    /** Forgets the stored licence date, the end of the period and the automatic expiry. */
    public static void clearBeginnerState(Context context) {
        prefs(context).edit().remove(KEY_ISSUE).remove(KEY_EXPIRY).remove(KEY_AUTO_EXPIRY).apply();
    }

    /** Cancels the expiry alarm and forgets the stored period. */
    public static void clearBeginnerSchedule(Context context) {
        cancelBeginnerAlarm(context);
        clearBeginnerState(context);
    }

    /** The Path drawn by SVG path data. */
    public static Path parsePath(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }
}
