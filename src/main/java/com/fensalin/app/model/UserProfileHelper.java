/*
 * Stores the user profile as a single JSON string in a preferences file and builds device identity
 * strings and a permission-status report for the app. Both loadProfile and saveProfile go through
 * getProfilePreferences, so JSON left in a plain private file of the same name is moved over
 * before any read or write. updateProfile chains the steps: load, copy with two replaced fields,
 * save locally, then start a background cloud sync. Cloud sync and cloud fetch launch coroutines
 * on an IO scope and return at once without waiting. The device and permission helpers read system
 * settings and Build fields, and most checks that throw fall back to a default.
 */
package com.fensalin.app.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import com.fensalin.app.ui.MainActivity;

import java.util.HashSet;
import java.util.Locale;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import unnamed.CoroutineLauncher;
import unnamed.IoDispatcher;
import unnamed.MainActivityCallback;
import unnamed.NotificationAccess;
import unnamed.PreferencesHelper;
import unnamed.StringSearch;
import unnamed.StringUtils;

public final class UserProfileHelper {

    /**
     * Shared receiver for updateProfile, which is the only instance method; every other member is
     * static and is called on the class.
     */
    public static final UserProfileHelper INSTANCE = new UserProfileHelper();

    /**
     * Both the helper-provided store and the legacy store use this name, so changing it would
     * leave saved profiles behind in the old file.
     */
    private static final String PROFILE_FILE_NAME = "biker_user_profile_prefs";
    private static final String PROFILE_KEY = "user_profile_data_json";

    /**
     * Restituisce le SharedPreferences del profilo utente, spostandovi il JSON
     * rimasto nelle preferenze legacy se non è ancora presente.
     */
    public static android.content.SharedPreferences getProfilePreferences(Context context) {
        // This store is the one every later read and write uses; the plain private file opened
        // below serves only as a source to migrate from.
        android.content.SharedPreferences prefs = PreferencesHelper.INSTANCE.getPreferences(context,
                PROFILE_FILE_NAME);

        // Migration runs only when the current store lacks the key, so a value already there is
        // never overwritten by older legacy data.
        if (!prefs.contains(PROFILE_KEY)) {
            android.content.SharedPreferences legacy = context.getSharedPreferences(PROFILE_FILE_NAME,
                    Context.MODE_PRIVATE);
            String legacyJson = legacy.getString(PROFILE_KEY, null);
            if (legacyJson != null) {
                // The value is copied before it is removed from the legacy file; once the current
                // store holds the key, later calls skip this branch entirely.
                prefs.edit().putString(PROFILE_KEY, legacyJson).apply();
                legacy.edit().remove(PROFILE_KEY).apply();
            }
        }

        return prefs;
    }

    public static UserProfile loadProfile(Context context) {
        android.content.SharedPreferences preferences = getProfilePreferences(context);
        String json = preferences.getString(PROFILE_KEY, null);
        // With nothing stored, the method returns a profile built with the same arguments as the
        // parse-failure path below, so callers never receive null.
        if (json == null) {
            return new UserProfile(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0,
                    0L,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    false,
                    null,
                    524287,
                    null);
        }
        // Malformed JSON or any failure inside fromJson ends up in the catch; the stored string is
        // left in place, so every load returns the default profile until a save overwrites it.
        try {
            return UserProfile.factory.fromJson(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
            return new UserProfile(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0,
                    0L,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    false,
                    null,
                    524287,
                    null);
        }
    }

    /**
     * Serialization or write failures are printed and swallowed, so the caller gets no signal that
     * the profile was not stored.
     */
    public static void saveProfile(Context context, UserProfile profile) {
        try {
            String json = profile.toJson().toString();
            android.content.SharedPreferences preferences = getProfilePreferences(context);
            preferences.edit().putString(PROFILE_KEY, json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns as soon as the coroutine is launched; the sync runs later on the IO scope and works
     * on the profile instance passed in here.
     */
    public static void syncProfileToCloud(UserProfileHelper helper,
                                          Context context,
                                          UserProfile profile) {
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        // The block runs syncProfileToCloudTask (SyncProfileToCloudTask.kt) without a callback.
        CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(IoDispatcher.INSTANCE), null, null,
                (scope, cont) -> SyncProfileToCloudTaskKt.syncProfileToCloudTask(context, profile, null, (Continuation) cont), 3);
    }

    /**
     * Returns the system android_id when it is non-null and not blank. Otherwise it returns "dev_"
     * plus the model with spaces turned into underscores, so a model "AB 12" gives "dev_AB_12". If
     * anything throws, it returns "dev_unknown_" plus the raw model with its spaces kept.
     */
    public static String getDeviceId(Context context) {
        try {
            String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    "android_id");
            if (androidId != null && !StringUtils.isBlank(androidId)) {
                return androidId;
            }
            return "dev_" + StringSearch.replace(Build.MODEL, " ", "_");
        } catch (Exception e) {
            return "dev_unknown_".concat(Build.MODEL);
        }
    }

    /**
     * Prefers the user-set device_name from global settings, trimmed. Read errors are ignored, and
     * the method then builds a name from the manufacturer and model instead.
     */
    public static String getDeviceName(Context context) {
        try {
            String deviceName = android.provider.Settings.Global.getString(
                    context.getContentResolver(), "device_name");
            if (deviceName != null && !StringUtils.isBlank(deviceName)) {
                return StringUtils.trim(deviceName).toString();
            }
        } catch (Exception e) {
        }
        String manufacturer = Build.MANUFACTURER;
        // Capitalizes only the first character, using Locale.ROOT so the result does not depend on
        // the device language; "acme" becomes "Acme". An empty manufacturer is left as it is.
        if (manufacturer.length() > 0) {
            String firstChar = String.valueOf(manufacturer.charAt(0));
            manufacturer = firstChar.toUpperCase(Locale.ROOT) + manufacturer.substring(1);
        }
        String model = Build.MODEL;
        String userFriendlyName = StringUtils.trim(model).toString();
        // Traduce i codici modello Samsung nel nome commerciale
        if (StringSearch.startsWith(userFriendlyName, "SM-S938", true)) {
            userFriendlyName = "Galaxy S25 Ultra";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S936", true)) {
            userFriendlyName = "Galaxy S25+";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S931", true)) {
            userFriendlyName = "Galaxy S25";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S928", true)) {
            userFriendlyName = "Galaxy S24 Ultra";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S926", true)) {
            userFriendlyName = "Galaxy S24+";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S921", true)) {
            userFriendlyName = "Galaxy S24";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S721", true)) {
            userFriendlyName = "Galaxy S24 FE";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S918", true)) {
            userFriendlyName = "Galaxy S23 Ultra";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S916", true)) {
            userFriendlyName = "Galaxy S23+";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S911", true)) {
            userFriendlyName = "Galaxy S23";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S711", true)) {
            userFriendlyName = "Galaxy S23 FE";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S908", true)) {
            userFriendlyName = "Galaxy S22 Ultra";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S906", true)) {
            userFriendlyName = "Galaxy S22+";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-S901", true)) {
            userFriendlyName = "Galaxy S22";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-G998", true)) {
            userFriendlyName = "Galaxy S21 Ultra";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-G996", true)) {
            userFriendlyName = "Galaxy S21+";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-G991", true)) {
            userFriendlyName = "Galaxy S21";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-G990", true)) {
            userFriendlyName = "Galaxy S21 FE";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-G988", true)) {
            userFriendlyName = "Galaxy S20 Ultra";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-G986", true)) {
            userFriendlyName = "Galaxy S20+";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-G981", true)) {
            userFriendlyName = "Galaxy S20";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-G781", true)) {
            userFriendlyName = "Galaxy S20 FE";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-N986", true)) {
            userFriendlyName = "Galaxy Note 20 Ultra";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-N981", true)) {
            userFriendlyName = "Galaxy Note 20";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-N975", true)) {
            userFriendlyName = "Galaxy Note 10+";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-N970", true)) {
            userFriendlyName = "Galaxy Note 10";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-F956", true)) {
            userFriendlyName = "Galaxy Z Fold6";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-F741", true)) {
            userFriendlyName = "Galaxy Z Flip6";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-F946", true)) {
            userFriendlyName = "Galaxy Z Fold5";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-F731", true)) {
            userFriendlyName = "Galaxy Z Flip5";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-F936", true)) {
            userFriendlyName = "Galaxy Z Fold4";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-F721", true)) {
            userFriendlyName = "Galaxy Z Flip4";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-F926", true)) {
            userFriendlyName = "Galaxy Z Fold3";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-F711", true)) {
            userFriendlyName = "Galaxy Z Flip3";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A556", true)) {
            userFriendlyName = "Galaxy A55 5G";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A546", true)) {
            userFriendlyName = "Galaxy A54 5G";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A536", true)) {
            userFriendlyName = "Galaxy A53 5G";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A528", true)) {
            userFriendlyName = "Galaxy A52s 5G";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A526", true)) {
            userFriendlyName = "Galaxy A52 5G";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A525", true)) {
            userFriendlyName = "Galaxy A52";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A356", true)) {
            userFriendlyName = "Galaxy A35 5G";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A346", true)) {
            userFriendlyName = "Galaxy A34 5G";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A256", true)) {
            userFriendlyName = "Galaxy A25 5G";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A156", true)) {
            userFriendlyName = "Galaxy A15 5G";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A155", true)) {
            userFriendlyName = "Galaxy A15";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A057", true)) {
            userFriendlyName = "Galaxy A05s";
        } else if (StringSearch.startsWith(userFriendlyName, "SM-A055", true)) {
            userFriendlyName = "Galaxy A05";
        }
        // Prepends the manufacturer unless the name already begins with it. With manufacturer
        // "acme", model "X1" becomes "Acme X1" and model "Acme X1" stays "Acme X1". The outer trim
        // removes the trailing space when the model is empty, giving "Acme".
        if (!StringSearch.startsWith(userFriendlyName, manufacturer, true)) {
            return StringUtils.trim(manufacturer + " " + userFriendlyName).toString();
        }
        return userFriendlyName;
    }

    /**
     * Replaces only the diploma fields of the stored profile and keeps the rest. The profile is
     * saved locally before the sync starts, so the local copy holds the new values even if the
     * cloud call later fails.
     */
    public final void updateProfile(Context context, String diploma, String diplomaInfo) {
        UserProfile copy$default = UserProfile.copy(loadProfile(context), null, null,
                null, null, null, null, null, 0L, null, diploma, diplomaInfo, null,
                false, null, null, 511999);
        saveProfile(context, copy$default);
        syncProfileToCloud(this, context, copy$default);
    }

    /**
     * Returns immediately after launching the coroutine; any result reaches the caller only
     * through onResult, which is handed to the task.
     */
    public static void fetchProfileFromCloud(MainActivity activity, MainActivityCallback onResult) {
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        // The block runs fetchProfileFromCloudTask (FetchProfileFromCloudTask.kt).
        CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(IoDispatcher.INSTANCE), null, null,
                (scope, cont) -> FetchProfileFromCloudTaskKt.fetchProfileFromCloudTask(activity, (Function1) onResult, (Continuation) cont), 3);
    }

    /**
     * Builds a flat map of boolean flags, each true when the matching permission or setting is
     * granted. Checks that can throw are guarded and report false when they fail.
     */
    public static JSONObject getPermissionStatusJson(Context context) throws JSONException {
        String packageName = context.getPackageName();
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Background location is reported as granted below API 29, where it is not a separate
        // runtime permission.
        boolean bg = Build.VERSION.SDK_INT < 29 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean listener = false;
        try {
            // True only when this package appears among the packages with notification-listener
            // access. Any failure, including a result that is not a HashSet, leaves the flag
            // false.
            listener = ((HashSet) NotificationAccess.getEnabledNotificationPackages(context)).contains(packageName);
        } catch (Exception ignored) {}
        boolean notifications = false;
        try {
            NotificationAccess access = new NotificationAccess(context);
            notifications = access.notificationManager.areNotificationsEnabled();
        } catch (Exception ignored) {}
        // From API 31 onward the Bluetooth scan and connect flags check their own permissions; on
        // older versions both fall back to the legacy BLUETOOTH permission.
        boolean btScan = Build.VERSION.SDK_INT >= 31
                ? ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                : ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        boolean btConnect = Build.VERSION.SDK_INT >= 31
                ? ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                : ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        boolean phone = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean answer = ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED;
        boolean contacts = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        boolean mic = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        // Nearby Wi-Fi is treated as granted below API 33, where that permission does not exist.
        boolean nearby = Build.VERSION.SDK_INT < 33
                || ContextCompat.checkSelfPermission(context, Manifest.permission.NEARBY_WIFI_DEVICES) == PackageManager.PERMISSION_GRANTED;
        boolean batteryOpt;
        try {
            Object obj = context.getSystemService(Context.POWER_SERVICE);
            PowerManager manager = (obj instanceof PowerManager) ? (PowerManager) obj : null;
            // True only when the power service is present and reports that the app is exempt from
            // battery optimizations. A missing service or an exception gives false.
            batteryOpt = manager != null && manager.isIgnoringBatteryOptimizations(packageName);
        } catch (Exception ignored) {
            batteryOpt = false;
        }
        boolean installPkg = false;
        try {
            installPkg = context.getPackageManager().canRequestPackageInstalls();
        } catch (Exception ignored) {}
        // These key strings make up the output format, so renaming one changes what readers of
        // this JSON receive.
        JSONObject obj = new JSONObject();
        obj.put("location_fine", fine);
        obj.put("location_coarse", coarse);
        obj.put("location_bg", bg);
        obj.put("notification_listener", listener);
        obj.put("notifications", notifications);
        obj.put("bluetooth_scan", btScan);
        obj.put("bluetooth_connect", btConnect);
        obj.put("phone_state", phone);
        obj.put("answer_calls", answer);
        obj.put("contacts", contacts);
        obj.put("microphone", mic);
        obj.put("nearby_wifi", nearby);
        obj.put("battery_opt_disabled", batteryOpt);
        obj.put("install_packages", installPkg);
        return obj;
    }
}
