/*
 * Gathers static helpers for an Android app, next to six abstract instance methods that subclasses
 * supply. The app language is stored under "selected_language" in the "app_locale_prefs"
 * preferences: resolveAppLanguage fills it on first use, setAppLanguage overwrites it, and
 * createLocalizedContext and the language sheet read it. Recent searches live as a JSON array in
 * "biker_search_history_prefs". The add and remove helpers load that array, change a copy and
 * write it back in full. Other helpers write and delete trip report files, switch quick settings
 * tiles, push interpolated values into views by reflection, and parse bounded system properties.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.MediaStore;
import android.service.quicksettings.TileService;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintAttribute;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.WindowCompat;

import com.fensalin.app.FensaLinApp;
import com.fensalin.app.R;
import com.fensalin.app.intercom.IntercomPassengerTileService;
import com.fensalin.app.intercom.IntercomTileService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the six abstract methods need an instance; every other member is static.
 */
public abstract class AnimUtils {
    
    public abstract boolean isEnabled();
    
    public abstract void setEnabledState(boolean enabled);
    
    public abstract void setVisibleState(boolean visible);
    
    public abstract InputFilter[] applyFilters(InputFilter[] filters);
    
    public abstract TransformationMethod wrapTransformation(TransformationMethod transformationMethod);
    
    public abstract List mergeEntries(String key, List entries);
    
    public static int readIntProperty(int n, int n2, String string) {
        // The default n is returned unchecked, and any set value must lie in 1 up to a cap chosen
        // by bit 8 of n2: with n2 = 8 the cap is Integer.MAX_VALUE, with n2 = 0 it is 2097150. For
        // example, "5000000" with n2 = 0 throws IllegalStateException. The int cast cannot
        // overflow, because no cap exceeds Integer.MAX_VALUE.
        return (int) AnimUtils.readLongProperty(n, 1L, (n2 & 8) != 0 ? Integer.MAX_VALUE : 2097150, string);
    }
    
    public static int resolveAttributeResourceId(Context context, int n) {
        // Resolves attribute n against the platform Animation_Activity style and gives -1 when
        // that style does not set it. The array is recycled before returning, so the id has to be
        // read first.
        TypedArray typedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{n});
        int n2 = typedArray.getResourceId(0, -1);
        typedArray.recycle();
        return n2;
    }
    
    public static void toggleIntercomTiles(Context context) {
        boolean bl = BikerHelpersKt.hasFeature(context, "intercom");
        // 1 and 2 are PackageManager's COMPONENT_ENABLED_STATE_ENABLED and DISABLED, and the flag
        // 1 passed below is DONT_KILL_APP. Both tile services are switched together, following the
        // "intercom" feature.
        int n = bl ? 1 : 2;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(new ComponentName(context, IntercomTileService.class), n, 1);
            packageManager.setComponentEnabledSetting(new ComponentName(context, IntercomPassengerTileService.class), n, 1);
            // A listening-state request is made only after the tiles have just been enabled.
            if(bl) {
                AnimUtils.requestTileListeningState(context);
            }
        } catch (Exception exception) {
            // Any failure is swallowed, and the caller gets no signal.
            exception.getMessage();
        }
    }
    
    /**
     * Builds a Locale from the resolved code and applies it to a copy of the current
     * configuration, so the given context's own resources are left unchanged. The returned context
     * carries the new locale and the matching layout direction.
     */
    public static Context createLocalizedContext(Context context) {
        String string = AnimUtils.resolveAppLanguage(context);
        Locale locale = new Locale(string);
        // This replaces the default locale for the whole process. The date in writeTripReport and
        // the last fallback in resolveAppLanguage both read that default.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        Context context2 = context.createConfigurationContext(configuration);
        return context2;
    }
    
    /**
     * Each %s in order takes the next argument, and leftover arguments go in brackets. For
     * example, ("x %s", 1, 2, 3) gives "x 1 [2, 3]" and ("a %s b %s", 1) gives "a 1 b %s".
     */
    public static String lenientFormat(String template, Object... args) {
        String arg2;
        // The args array is overwritten in place with the string forms, so an array passed
        // directly to this method comes back changed.
        for (int i = 0; i < args.length; ++i) {
            Object arg = args[i];
            if (arg == null) {
                arg2 = "null";
            } else {
                try {
                    arg2 = arg.toString();
                } catch (Exception exception) {
                    // Builds the identity form, class name plus "@" plus hex identity hash,
                    // without calling the toString that just threw.
                    String objectToString = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString), exception);
                    arg2 = "<" + objectToString + " threw " + exception.getClass().getName() + ">";
                }
            }
            args[i] = arg2;
        }
        int i = 0;
        int templateStart = 0;
        // The buffer is sized for the template plus about 16 characters per argument.
        StringBuilder builder = new StringBuilder(template.length() + args.length * 16);
        while (i < args.length) {
            // Only the exact two-character sequence %s is replaced; any other % sequence is copied
            // through unchanged.
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) break;
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());
        // Arguments without a placeholder are appended in brackets
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
    
    // Branch-free clamp of a value to 0..255
    public static int clampColorChannel(int n) {
        // n >> 31 is -1 for a negative n, so the mask sets negatives to 0. Then (n - 255) & ((n -
        // 255) >> 31) keeps n - 255 only when it is negative. For example, -7 gives 0, 300 gives
        // 255 and 128 gives 128.
        n = ~(n >> 31) & n;
        return (n - 255 & n - 255 >> 31) + 255;
    }
    
    /**
     * Removes exported trip logs from shared Downloads, and any exception is ignored. From API 29
     * on this goes through MediaStore rows. Below that, the public folder is deleted recursively
     * from disk.
     */
    public static void clearTripLogFiles(ContextWrapper contextWrapper) {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver contentResolver = contextWrapper.getContentResolver();
                // The % signs on both sides make LIKE match any relative path that contains the
                // folder name, including nested paths.
                String[] stringArray = new String[]{"%BoguiMaps_Logs%"};
                contentResolver.delete(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "relative_path LIKE ?", stringArray);
            } else {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BoguiMaps_Logs");
                if (file.exists()) {
                    FilesKt.deleteRecursively(file);
                }
            }
        } catch (Exception exception) {
        }
    }
    
    /**
     * Null sorts before any value. The same reference, both null included, gives 0 without calling
     * compareTo.
     */
    public static int compareNullable(Comparable comparable, Comparable comparable2) {
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable == null) {
            return -1;
        }
        if (comparable2 == null) {
            return 1;
        }
        return comparable.compareTo(comparable2);
    }
    
    /**
     * n is an exclusive end index, so it may equal the size: (5, 5) passes, while (6, 5) throws.
     */
    public static final void checkToIndex(int n, int n2) {
        if (n > n2) {
            throw new IndexOutOfBoundsException("toIndex (" + n + ") is greater than size (" + n2 + ").");
        }
    }
    
    public static void removeSearchHistoryEntry(Context context, String string) {
        List collection = AnimUtils.loadSearchHistory(context);
        // This works on a copy, since the loaded list may be the read-only empty fallback.
        ArrayList collection2 = new ArrayList<>(collection);
        // Every entry with the given id is removed, not just the first. If nothing matches, the
        // unchanged list is still written back.
        collection2.removeIf(item -> ((SearchHistoryItem) item).id.equals(string));
        AnimUtils.saveSearchHistory(context, collection2);
    }
    
    public static void deleteTripLogs(Context context, String string) {
        // This throws NullPointerException for a null id before the try, so that case escapes the
        // catch.
        string.getClass();
        try {
            // Deletes the file from both the ".trip_logs" directory, where writeTripReport writes,
            // and a "trip_logs" directory. Delete failures are ignored.
            File file = new File(new File(context.getFilesDir(), ".trip_logs"), "viaje_" + string + ".log");
            if (file.exists()) {
                file.delete();
            }
            File file2 = new File(new File(context.getFilesDir(), "trip_logs"), "viaje_" + string + ".log");
            if (file2.exists()) {
                file2.delete();
            }
        } catch (Exception exception) {
        }
    }
    
    /**
     * Prepends a fixed header of trip fields to the raw log text and writes the result to
     * filesDir/.trip_logs/viaje_<id>.log. It then clears the exported copies in Downloads.
     */
    public static void writeTripReport(ContextWrapper contextWrapper, CompletedTrip completedTrip, String object) {
        String string = completedTrip.id;
        object.getClass();
        // A blank log returns here, so neither the file write nor the Downloads cleanup runs.
        if (StringsKt.isBlank(object)) return;
        // The start time is formatted with the process default locale, which
        // createLocalizedContext may have replaced.
        String string2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(completedTrip.timestamp));
        Locale locale = Locale.US;
        Object[] objectArray = new Object[]{completedTrip.distanceMeters / 1000.0, completedTrip.distanceMeters};
        // Locale.US keeps "." as the decimal separator whatever the default locale is. For
        // example, 1500 m prints as "1.50 km (1500 m)".
        String string3 = String.format(locale, "%.2f km (%d m)", Arrays.copyOf(objectArray, objectArray.length));
        StringBuilder builder = new StringBuilder();
        String string4 = object;
        builder.append("================================================================================\nBOGUI MAPS - REPORTE COMPLETO DE AUDITOR\u00cdA DE NAVEGACI\u00d3N (100% RAW LOGS)\n================================================================================\n");
        builder.append("Destino:          " + completedTrip.destinationName);
        builder.append('\n');
        String string5 = completedTrip.originName;
        // The origin line is written only when the origin name is not blank; the route summary
        // line below follows the same rule.
        if (!StringsKt.isBlank(string5)) {
            builder.append("Origen:           " + string5);
            builder.append('\n');
        }
        builder.append("Fecha de inicio:  " + string2);
        builder.append('\n');
        builder.append("Distancia total:  " + string3);
        builder.append('\n');
        builder.append("Duraci\u00f3n total:   " + (completedTrip.durationSeconds / 60) + " min (" + completedTrip.durationSeconds + " s)");
        builder.append('\n');
        builder.append("Modo de ruteo:    " + completedTrip.navType);
        builder.append('\n');
        builder.append("Veh\u00edculo:         " + completedTrip.vehicleMode);
        builder.append('\n');
        String string6 = completedTrip.routeSummary;
        if (!StringsKt.isBlank(string6)) {
            builder.append("Corredor vial:    " + string6);
            builder.append('\n');
        }
        builder.append("ID de sesi\u00f3n:     " + string);
        builder.append("\n");
        builder.append("================================================================================\n");
        builder.append("\n");
        // From here object holds the full report, while string4 still holds only the raw log.
        object = builder.append(string4).append('\n').toString();
        try {
            Object object2 = new File(contextWrapper.getFilesDir(), ".trip_logs");
            ((File)object2).mkdirs();
            // A ".nomedia" file tells the Android media scanner to skip the directory.
            // createNewFile just returns false when the file already exists.
            new File((File)object2, ".nomedia").createNewFile();
            object2 = new File((File)object2, "viaje_" + string + ".log");
            // An earlier report with the same trip id is overwritten. Write errors fall to the
            // catch below, and their message is dropped.
            FilesKt.writeText((File)object2, object, Charsets.UTF_8);
            ((File)object2).getAbsolutePath();
        } catch (Exception exception) {
            exception.getMessage();
        }
        try {
            // After the private copy is written, matching copies under the public Downloads log
            // folder are removed.
            AnimUtils.clearTripLogFiles(contextWrapper);
        } catch (Exception exception) {
        }
    }
    
    /**
     * Rebuilds the list in stored order, which is newest first because addSearchHistoryEntry
     * inserts at index 0. A missing title or address reads as "", missing coordinates as 0.0, and
     * a missing timestamp as the current time.
     */
    public static List loadSearchHistory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("biker_search_history_prefs", 0);
        sharedPreferences.getClass();
        String string = sharedPreferences.getString("history_entries_json", null);
        if (string != null) {
            try {
                JSONArray jSONArray = new JSONArray(string);
                ArrayList arrayList = new ArrayList<>();
                int n2 = jSONArray.length();
                for (int n = 0; n < n2; n++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(n);
                    arrayList.add(new SearchHistoryItem(
                            Objects.requireNonNull(jSONObject.optString("id", UUID.randomUUID().toString())),
                            Objects.requireNonNull(jSONObject.optString("title", "")),
                            Objects.requireNonNull(jSONObject.optString("address", "")),
                            jSONObject.optDouble("lat", 0.0),
                            jSONObject.optDouble("lon", 0.0),
                            jSONObject.optLong("timestamp", System.currentTimeMillis())));
                }
                return arrayList;
            } catch (Exception exception) {
            }
        }
        // Missing data, or a parse error in even one entry, yields an empty list instead of a partial
        // list.
        return CollectionsKt.emptyList();
    }
    
    /**
     * Looks in three places in turn: the stored choice, then the first AppCompat application
     * locale, then the process default locale. The last two map "en", ignoring case, to "en" and
     * anything else to "es". They also store the result, so later calls return at the first check.
     */
    public static String resolveAppLanguage(Context context) {
        context.getClass();
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_locale_prefs", 0);
        String string = sharedPreferences.getString("selected_language", null);
        // A stored value is returned as stored, without mapping it to "en" or "es".
        if (string != null && !StringsKt.isBlank(string)) {
            return string;
        }
        LocaleListCompat nc02 = AppCompatDelegate.getApplicationLocales();
        if (!nc02.isEmpty()) {
            Locale locale = nc02.get(0);
            string = locale != null ? locale.getLanguage() : null;
            if (string != null && !StringsKt.isBlank(string)) {
                // Any first locale that does not equal "en", ignoring case, maps to "es"; "fr", for
                // example, gives "es".
                String language = "es";
                if (StringsKt.equals(string, "en", true)) {
                    language = "en";
                }
                sharedPreferences.edit().putString("selected_language", language).apply();
                return language;
            }
        }
        // If createLocalizedContext has already run, this default is the locale it set. Otherwise
        // a device language such as "de" gives "es".
        String string2 = Locale.getDefault().getLanguage();
        string2.getClass();
        String string3 = "es";
        if (StringsKt.equals(string2, "en", true)) {
            string3 = "en";
        }
        // apply writes to disk asynchronously, but the in-memory value is visible to the next
        // getString at once.
        sharedPreferences.edit().putString("selected_language", string3).apply();
        return string3;
    }
    
    /**
     * Opens the preferences file named by string through the application context, or through the
     * given context when getApplicationContext returns null.
     */
    public static SharedPreferences getFirebaseMessagingPrefs(Context context) {
        String string = "com.google.firebase.messaging";
        Context context2 = context.getApplicationContext();
        context = context2 == null ? context : context2;
        SharedPreferences sharedPreferences = context.getSharedPreferences(string, 0);
        return sharedPreferences;
    }
    
    public static final boolean isSocketNameError(AssertionError assertionError) {
        // This matches only when the error has a cause and its message contains "getsockname
        // failed".
        if (assertionError.getCause() != null) {
            String string = assertionError.getMessage();
            // The match is case-sensitive, and a null message gives false.
            if (string != null ? StringsKt.contains(string, "getsockname failed", false) : false) return true;
        }
        return false;
    }
    
    /**
     * Writes lastUpdateTime as 8 big-endian bytes into a marker file inside the directory file,
     * replacing any earlier content. Any IOException, including a missing directory, is ignored,
     * and the stream is closed either way.
     */
    public static void writeProfileMarker(PackageInfo packageInfo, File file) {
        File file2 = new File(file, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");
        try (DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file2))) {
            dataOutputStream.writeLong(packageInfo.lastUpdateTime);
        } catch (IOException iOException) {
        }
    }
    
    /**
     * Asks the system to put both tile services into their listening state, using the application
     * context for the call and for both component names. Exceptions are caught, and their message
     * is dropped.
     */
    public static void requestTileListeningState(Context context) {
        try {
            Context application = context.getApplicationContext();
            TileService.requestListeningState(application, new ComponentName(application, IntercomTileService.class));
            TileService.requestListeningState(application, new ComponentName(application, IntercomPassengerTileService.class));
        } catch (Exception exception) {
            exception.getMessage();
        }
    }
    
    /**
     * Serializes every item and replaces the whole stored array. A list element that is not a
     * SearchHistoryItem throws ClassCastException. A JSONException, which JSONObject.put raises
     * for a NaN or infinite coordinate, is rethrown unchecked.
     */
    public static void saveSearchHistory(Context context, List list) {
        try {
            JSONArray jSONArray = new JSONArray();
            for (SearchHistoryItem searchHistoryItem : (List<SearchHistoryItem>) list) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", searchHistoryItem.id);
                jSONObject.put("title", searchHistoryItem.title);
                jSONObject.put("address", searchHistoryItem.address);
                jSONObject.put("lat", searchHistoryItem.lat);
                jSONObject.put("lon", searchHistoryItem.lon);
                jSONObject.put("timestamp", searchHistoryItem.timestamp);
                jSONArray.put(jSONObject);
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("biker_search_history_prefs", 0);
            sharedPreferences.getClass();
            sharedPreferences.edit().putString("history_entries_json", jSONArray.toString()).apply();
        } catch (JSONException exception) {
            // rethrowUnchecked never returns, and the throw keyword here only satisfies the
            // compiler's flow check.
            throw rethrowUnchecked(exception);
        }
    }
    
    public static void addSearchHistoryEntry(Context context, String title, String address, double lat, double lon) {
        // Nothing is stored when both title and address are blank, or when both coordinates are
        // exactly 0.0.
        if (StringsKt.isBlank(title) && StringsKt.isBlank(address) || lat == 0.0 && lon == 0.0) {
            return;
        }
        List history = AnimUtils.loadSearchHistory(context);
        ArrayList updated = new ArrayList<>(history);
        // An older entry for the same place (same title and address, or the same coordinates) is
        // removed before the new entry is inserted at index 0.
        updated.removeIf(item -> {
            SearchHistoryItem old = (SearchHistoryItem) item;
            // Coordinates are compared with exact double equality, so two points 1e-9 apart count
            // as different places.
            return old.title.equals(title) && old.address.equals(address) || old.lat == lat && old.lon == lon;
        });
        // A blank title takes the address, and a blank address takes the title. For example, title
        // "" with address "Main St" stores "Main St" as both. A later identical call then compares
        // title "" against the stored "Main St", so only the coordinate test can match it.
        String displayTitle = StringsKt.isBlank(title) ? address : title;
        String displayAddress = StringsKt.isBlank(address) ? title : address;
        long now = System.currentTimeMillis();
        // Each insert gets a fresh random id and the current time, even when it replaces an older
        // entry.
        updated.add(0, new SearchHistoryItem(Objects.requireNonNull(UUID.randomUUID().toString()), displayTitle, displayAddress, lat, lon, now));
        // Only the 10 most recent entries are kept
        AnimUtils.saveSearchHistory(context, updated.size() > 10 ? CollectionsKt.take(updated, 10) : updated);
    }
    
    /**
     * From API 30, only setDecorFitsSystemWindows(window, bl) is called. Below that, the three
     * layout flags in the mask 0x700 are changed.
     */
    public static void setLightStatusBar(Window window, boolean bl) {
        int n = Build.VERSION.SDK_INT;
        if (n >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, bl);
            return;
        }
        View view = window.getDecorView();
        int n2 = view.getSystemUiVisibility();
        // 0x700 is LAYOUT_STABLE | LAYOUT_HIDE_NAVIGATION | LAYOUT_FULLSCREEN, and -1793 is its
        // complement. A true bl clears those three flags, a false one sets them, and all other
        // visibility flags are kept.
        n = bl ? n2 & -1793 : n2 | 0x700;
        view.setSystemUiVisibility(n);
    }    
    
    /**
     * The setter is found by name: an attribute named "BackgroundColor" calls setBackgroundColor.
     * getMethod sees only public methods, inherited ones included. The type ordinal picks the
     * parameter type and how values is read.
     */
    public static void applyAnimationValue(ConstraintAttribute attribute, View view, float[] values) {
        Class clazz = view.getClass();
        String string = "set" + attribute.getName();
        try {
            switch (attribute.getType().ordinal()) {
                case 0: {
                    Method method = clazz.getMethod(string, int.class);
                    // The float is truncated toward zero, so 2.9 becomes 2.
                    method.invoke(view, (int) values[0]);
                    return;
                }
                case 1: {
                    Method method = clazz.getMethod(string, float.class);
                    method.invoke(view, values[0]);
                    return;
                }
                case 2: {
                    Method method = clazz.getMethod(string, int.class);
                    // Linear components to gamma-encoded ARGB
                    int red = AnimUtils.clampColorChannel((int) ((float) Math.pow(values[0], 0.45454545454545453) * 255.0f));
                    int green = AnimUtils.clampColorChannel((int) ((float) Math.pow(values[1], 0.45454545454545453) * 255.0f));
                    int blue = AnimUtils.clampColorChannel((int) ((float) Math.pow(values[2], 0.45454545454545453) * 255.0f));
                    // values[3] is alpha and is scaled without the gamma step. Each channel is
                    // clamped to 0..255 first, so the shifted bytes cannot overlap when ORed
                    // together.
                    int color = AnimUtils.clampColorChannel((int) (values[3] * 255.0f)) << 24 | red << 16 | green << 8 | blue;
                    method.invoke(view, color);
                    return;
                }
                case 3: {
                    Method method = clazz.getMethod(string, Drawable.class);
                    int red = AnimUtils.clampColorChannel((int) ((float) Math.pow(values[0], 0.45454545454545453) * 255.0f));
                    int green = AnimUtils.clampColorChannel((int) ((float) Math.pow(values[1], 0.45454545454545453) * 255.0f));
                    int blue = AnimUtils.clampColorChannel((int) ((float) Math.pow(values[2], 0.45454545454545453) * 255.0f));
                    int color = AnimUtils.clampColorChannel((int) (values[3] * 255.0f)) << 24 | red << 16 | green << 8 | blue;
                    // Packs the color the same way as the case above, then wraps it in a new
                    // ColorDrawable for a setter that takes a Drawable.
                    ColorDrawable colorDrawable = new ColorDrawable();
                    colorDrawable.setColor(color);
                    method.invoke(view, colorDrawable);
                    return;
                }
                case 4: {
                    // This RuntimeException is not caught below and reaches the caller.
                    throw new RuntimeException("unable to interpolate strings " + attribute.getName());
                }
                case 5: {
                    Method method = clazz.getMethod(string, boolean.class);
                    // The threshold is strict: 0.5 itself gives false.
                    method.invoke(view, values[0] > 0.5f);
                    return;
                }
                case 6: {
                    Method method = clazz.getMethod(string, float.class);
                    method.invoke(view, values[0]);
                    return;
                }
                default:
                    return;
            }
        } catch (NoSuchMethodException noSuchMethodException) {
            // Each of the three reflection failures only logs, and the caller receives no
            // exception.
            Log.e("AnimUtils", "cannot access method " + string + " on View " + view.getClass().getSimpleName());
        } catch (IllegalAccessException illegalAccessException) {
            Log.e("AnimUtils", "cannot access method " + string + " on View " + view.getClass().getSimpleName());
        } catch (InvocationTargetException invocationTargetException) {
            Log.e("AnimUtils", "cannot access method " + string + " on View " + view.getClass().getSimpleName());
        }
    }
    
    public static void setAppLanguage(Context context, String string) {
        // Anything other than "en", ignoring case, becomes "es": "EN" gives "en" and "fr" gives
        // "es". The preference is written before the AppCompat locales change, so a
        // resolveAppLanguage call triggered by that change already sees the new value.
        String language = StringsKt.equals(string, "en", true) ? "en" : "es";
        context.getSharedPreferences("app_locale_prefs", 0).edit().putString("selected_language", language).apply();
        LocaleListCompat locales = LocaleListCompat.forLanguageTags(language);
        locales.getClass();
        AppCompatDelegate.setApplicationLocales(locales);
        try {
            // companion is only null-checked, and the static call receives the application
            // context.
            NotificationChannels companion = FensaLinApp.Companion;
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            companion.getClass();
            NotificationChannels.createNotificationChannels(applicationContext);
        } catch (Exception exception) {
        }
        // Each refresh has its own try, so a failure in one does not skip the ones after it.
        try {
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            VoiceNavigator.refreshVoice(applicationContext);
        } catch (Exception exception) {
        }
        try {
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            BikerHelpersKt.updateAllWidgets(applicationContext);
        } catch (Exception exception) {
        }
    }
    
    public static void showLanguageSheet(AppCompatActivity activity, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> callback) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = null;
        // The view is inflated without a parent, and setContentView places it inside the sheet's
        // container.
        View sheetBottomSheetLanguageSelector = layoutInflater.inflate(R.layout.bottom_sheet_language_selector, null);
        bottomSheetDialog.setContentView(sheetBottomSheetLanguageSelector);
        ViewParent viewParent = sheetBottomSheetLanguageSelector.getParent();
        if (viewParent instanceof View) {
            view = (View) viewParent;
        }
        if (view != null) {
            // Color 0 is fully transparent; this clears the container's background when the
            // inflated view has a View parent.
            view.setBackgroundColor(0);
        }
        String string = AnimUtils.resolveAppLanguage(activity);
        MaterialCardView materialCardView = (MaterialCardView) sheetBottomSheetLanguageSelector.findViewById(R.id.cardLangEs);
        MaterialCardView materialCardView2 = (MaterialCardView) sheetBottomSheetLanguageSelector.findViewById(R.id.cardLangEn);
        ImageView imageView = (ImageView) sheetBottomSheetLanguageSelector.findViewById(R.id.ivCheckEs);
        ImageView imageView2 = (ImageView) sheetBottomSheetLanguageSelector.findViewById(R.id.ivCheckEn);
        View view2 = sheetBottomSheetLanguageSelector.findViewById(R.id.btnCancelLangSheet);
        // Any language other than "es" shows the English card as selected.
        boolean isEs = string.equals("es");
        imageView.setVisibility(isEs ? View.VISIBLE : View.GONE);
        imageView2.setVisibility(isEs ? View.GONE : View.VISIBLE);
        materialCardView.setStrokeColor(isEs ? Color.parseColor("#38BDF8") : Color.parseColor("#334155"));
        float density = activity.getResources().getDisplayMetrics().density;
        // The selected card gets a 2 dp stroke and the other a 1 dp stroke; at density 3.0 that is
        // 6 px and 3 px.
        materialCardView.setStrokeWidth((int) (isEs ? density * 2.0f : density * 1.0f));
        materialCardView.setCardBackgroundColor(isEs ? Color.parseColor("#1E293B") : Color.parseColor("#111827"));
        materialCardView2.setStrokeColor(!isEs ? Color.parseColor("#38BDF8") : Color.parseColor("#334155"));
        float density2 = activity.getResources().getDisplayMetrics().density;
        materialCardView2.setStrokeWidth(!isEs ? (int) (2.0f * density2) : (int) (1.0f * density2));
        materialCardView2.setCardBackgroundColor(!isEs ? Color.parseColor("#1E293B") : Color.parseColor("#111827"));
        // Each card's listener gets the current language and the card index: 0 for Spanish, 1 for
        // English.
        materialCardView.setOnClickListener(languageCardListener(bottomSheetDialog, string, activity, callback, 0));
        materialCardView2.setOnClickListener(languageCardListener(bottomSheetDialog, string, activity, callback, 1));
        // Cancel gets a DialogDismissListener built from this dialog and 1.
        view2.setOnClickListener(new DialogDismissListener(bottomSheetDialog, 1));
        bottomSheetDialog.show();
    }
    
    /**
     * Returns the default l when the property is unset or unreadable, and the default itself is
     * not range-checked. A value that is no long, or one outside l2..l3 inclusive, throws
     * IllegalStateException.
     */
    public static final long readLongProperty(long l, long l2, long l3, String string) {
        String string2 = null;
        try {
            // A SecurityException is treated the same as an unset property.
            string2 = System.getProperty(string);
        } catch (SecurityException securityException) {
        }
        if (string2 == null) {
            return l;
        }
        Long parsed = StringsKt.toLongOrNull(string2);
        if (parsed == null) {
            throw new IllegalStateException(("System property '" + string + "' has unrecognized value '" + string2 + '\'').toString());
        }
        long l4 = parsed;
        // Both bounds are inclusive: with 1..2097150, "0" throws and "2097150" is returned.
        if (l2 > l4 || l4 > l3) {
            throw new IllegalStateException(("System property '" + string + "' should be in range " + l2 + ".." + l3 + ", but is '" + l4 + '\'').toString());
        }
        return l4;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred at the call site as an unchecked type, and the cast is erased at run time.
        // The original checked exception therefore propagates unchanged, and the declared return
        // type lets callers write throw before the call.
        throw (T) thrown;
    }

    /** The context with the app's chosen language (createLocalizedContext), for attachBaseContext. */
    public static Context wrapContext(Context context) {
        return createLocalizedContext(context);
    }

    /**
     * Like wrapContext and the three methods below, this delegates to createLocalizedContext, so
     * each call resolves the language again and resets the process default locale.
     */
    public static Context wrap(Context context) {
        return createLocalizedContext(context);
    }

    public static Context applyAppLocale(Context context) {
        return createLocalizedContext(context);
    }

    public static Context wrapWithLocale(Context context) {
        return createLocalizedContext(context);
    }

    public static Context attachLocale(Context context) {
        return createLocalizedContext(context);
    }

    /** The app's language, "en" or "es" (resolveAppLanguage). */
    public static String getLanguage(Context context) {
        return resolveAppLanguage(context);
    }

    /**
     * Same result as getLanguage, including any preference write resolveAppLanguage makes on first
     * use.
     */
    public static String getAppLanguage(Context context) {
        return resolveAppLanguage(context);
    }

    /** The app's language as a language-tag list for the app locales. */
    public static String getLocaleTags(Context context) {
        return resolveAppLanguage(context);
    }

    /** The recent searches, newest first (loadSearchHistory). */
    public static List getSearchHistory(Context context) {
        return loadSearchHistory(context);
    }

    /**
     * Returns the same recent-search list as loadSearchHistory, with the same empty-list fallback.
     */
    public static List loadFavoritePlaces(Context context) {
        return loadSearchHistory(context);
    }

    /**
     * Removes every history entry with this id and rewrites the stored list.
     */
    public static void removeHistoryItem(Context context, String id) {
        removeSearchHistoryEntry(context, id);
    }

    /** Opens the language sheet; callback gets the language picked (showLanguageSheet). */
    public static void runWithCallback(AppCompatActivity activity, kotlin.jvm.functions.Function1 callback) {
        showLanguageSheet(activity, callback);
    }

    /**
     * A language card's listener: closes the sheet and, when the card's language (0 Spanish, 1
     * English) differs from current, stores it and passes it to callback.
     */
    private static View.OnClickListener languageCardListener(BottomSheetDialog dialog, String current,
            AppCompatActivity activity, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> callback, int index) {
        // Index 0 maps to "es" and any other index to "en". The dialog is always dismissed.
        // current was captured when the sheet opened, and the preference write and callback run
        // only when the picked language differs from it.
        return view -> {
            String language = index == 0 ? "es" : "en";
            dialog.dismiss();
            if (!language.equals(current)) {
                setAppLanguage(activity, language);
                callback.invoke(language);
            }
        };
    }
}
