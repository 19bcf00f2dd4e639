/*
 * Gathers app-wide helpers for the user session, the home-screen widgets and painted weather
 * backdrops. Account data is JSON in the store from getSessionPreferences, which migrates older
 * plain preferences first; loading, saving, feature checks and the refreshFeaturesDaily to
 * verifyAccount chain all go through it. updateAllWidgets asks each builder for RemoteViews. Each
 * builder picks a navigation layout fed by the running BLE service or an idle layout fed by the
 * BLE manager, wires taps through the PendingIntent builders with distinct request codes, and may
 * paint a backdrop via renderWeatherBitmap, drawSkyBackdrop and drawCloud. Other helpers wrap
 * API-level differences and persist the locale record under a shared lock.
 */
@file:JvmName("BikerHelpersKt")

package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.text.TextUtils
import android.util.Xml
import android.view.View
import android.widget.RemoteViews

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.fensalin.app.R
import com.fensalin.app.auth.UserAccount
import com.fensalin.app.ble.BikeBleManager
import com.fensalin.app.model.UserProfileHelper
import com.fensalin.app.model.syncProfileToCloudTask
import com.fensalin.app.service.BikerBleService
import com.fensalin.app.ui.MainActivity
import com.fensalin.app.ui.NativeMapActivity
import com.fensalin.app.ui.NativeSearchActivity
import com.fensalin.app.widget.BikerCockpitWidgetProvider
import com.fensalin.app.widget.BikerCompactWidgetProvider
import com.fensalin.app.widget.BikerDashboardWidgetProvider
import com.fensalin.app.widget.BikerHeroWidgetProvider
import com.fensalin.app.widget.BikerShowcaseWidgetProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.Random
import java.util.regex.Matcher

import kotlin.coroutines.CoroutineContext
import kotlin.math.cos
import kotlin.math.sin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

@JvmField
public var cachedMethod: Method? = null

@JvmField
public var cachedMethodFetched: Boolean = false

/**
 * Held by both saveAppLocales and loadAppLocales, so within this process a read never sees the
 * locale record file half written and two writes never interleave.
 */
@JvmField
public val appLocalesLock: Any = Any()

@JvmField
public val monitorLock: Any = Any()

// Draws a hazy skyline with clouds and faint dots, used for fog backdrops.
public fun drawSkyBackdrop(canvas: Canvas, width: Float, height: Float, isDark: Boolean) {
    // The skyline baseline sits at 82% of the height. On a 300 px tall bitmap that is y = 246, and
    // both ridge layers and the dot band are placed relative to it.
    val skylineBaseY: Float = height * 0.82f

    // The three sky stops are chosen once per theme, and all of them carry partial alpha. The sky
    // therefore tints whatever the caller painted beforehand instead of hiding it.
    val skyTop: Int = if (isDark) {
        Color.argb(70, 30, 41, 59)
    } else {
        Color.argb(90, 148, 163, 184)
    }
    val skyMiddle: Int = if (isDark) {
        Color.argb(45, 51, 65, 85)
    } else {
        Color.argb(60, 203, 213, 225)
    }
    val skyBottom: Int = if (isDark) {
        Color.argb(80, 15, 23, 42)
    } else {
        Color.argb(105, 226, 232, 240)
    }

    // Paint(1) turns on anti-aliasing. The gradient runs top to bottom over the full height with
    // its middle stop at 45%, and CLAMP holds the end colours past the edges.
    val skyPaint = Paint(1).apply {
        shader = LinearGradient(0f, 0f, 0f, height, intArrayOf(skyTop, skyMiddle, skyBottom), floatArrayOf(0f, 0.45f, 1f), Shader.TileMode.CLAMP)
    }
    canvas.drawRect(0f, 0f, width, height, skyPaint)

    // Three clouds are drawn before the ridges so the hills overlap their bases. The first is a
    // back-layer cloud, which gets no highlight arcs, and the other two are front clouds.
    // Positions and sizes are fractions of the canvas, so the layout scales with any bitmap size.
    drawCloud(canvas, width * 0.4f, height * 0.42f, width * 0.52f, height * 0.28f, isDark, true, 0.85f)
    drawCloud(canvas, width * 0.22f, height * 0.36f, width * 0.56f, height * 0.32f, isDark, false, 0.95f)
    drawCloud(canvas, width * 0.82f, height * 0.26f, width * 0.32f, height * 0.18f, isDark, false, 0.8f)

    // The back ridge samples 29 points, i from 0 through 28, spaced width/28 apart. The last point
    // therefore lands exactly on x = width, and the outline spans the whole canvas.
    val backSpacing: Float = width / 28f
    // The back ridge line sits 10% of the height above the skyline baseline, higher than the
    // middle ridge drawn over it later.
    val backBaseless: Float = skylineBaseY - (height * 0.10f)
    val backPath = Path().apply {
        // The path starts at the bottom-left corner and ends at the bottom-right before close(),
        // so the filled shape covers everything below the ridge line.
        moveTo(0f, height)
        for (i in 0..28) {
            val xCoord: Float = i * backSpacing
            // Each point's offset is the sum of two waves of different frequency, with amplitudes
            // adding up to at most 7% of the height. With height 300 the back ridge stays within
            // 195 to 237 around its base of 216.
            val h1: Float = (height * 0.045f) * sin(xCoord.toDouble() * 0.015).toFloat()
            val h2: Float = (height * 0.025f) * cos(xCoord.toDouble() * 0.032).toFloat()
            lineTo(xCoord, backBaseless + h1 + h2)
        }
        lineTo(width, height)
        close()
    }
    val backPaint = Paint(1).apply {
        // The fill gradient is fully transparent 7% above the ridge base and thickens down to 12%
        // below the skyline, so the ridge tops fade into the sky.
        shader = LinearGradient(0f, backBaseless - (height * 0.07f), 0f, skylineBaseY + (height * 0.12f), if (isDark) {
            intArrayOf(
                Color.argb(0, 148, 163, 184),
                Color.argb(45, 71, 85, 105),
                Color.argb(70, 30, 41, 59)
            )
        } else {
            intArrayOf(
                Color.argb(0, 203, 213, 225),
                Color.argb(70, 148, 163, 184),
                Color.argb(95, 203, 213, 225)
            )
        }, floatArrayOf(0f, 0.4f, 1f), Shader.TileMode.CLAMP)
    }
    canvas.drawPath(backPath, backPaint)

    // The middle ridge repeats the back ridge sampling but uses a phase shift of 1.2 and higher
    // frequencies, so its outline does not line up with the one behind it.
    val midSpacing: Float = width / 28f
    // Only 2% of the height above the baseline, so this nearer ridge sits lower than the back one
    // and is painted over it.
    val midBaseless: Float = skylineBaseY - (height * 0.02f)
    val midPath = Path().apply {
        moveTo(0f, height)
        for (i in 0..28) {
            val xCoord: Float = i * midSpacing
            // The amplitudes sum to 5.8% of the height, which for height 300 is up to 17.4 px
            // either side of the base line.
            val h1: Float = (height * 0.038f) * sin(xCoord.toDouble() * 0.022 + 1.2).toFloat()
            val h2: Float = (height * 0.020f) * cos(xCoord.toDouble() * 0.044).toFloat()
            lineTo(xCoord, midBaseless + h1 + h2)
        }
        lineTo(width, height)
        close()
    }
    val midPaint = Paint(1).apply {
        // As with the back ridge, the gradient begins transparent. It reaches deeper below the
        // baseline and ends more opaque, so the nearer ridge looks denser.
        shader = LinearGradient(0f, midBaseless - (height * 0.05f), 0f, skylineBaseY + (height * 0.14f), if (isDark) {
            intArrayOf(
                Color.argb(0, 203, 213, 225),
                Color.argb(65, 100, 116, 139),
                Color.argb(95, 51, 65, 85)
            )
        } else {
            intArrayOf(
                Color.argb(0, 226, 232, 240),
                Color.argb(105, 203, 213, 225),
                Color.argb(140, 241, 245, 249)
            )
        }, floatArrayOf(0f, 0.4f, 1f), Shader.TileMode.CLAMP)
    }
    canvas.drawPath(midPath, midPaint)

    // One paint is reused and recoloured for each dot, since only the colour changes between
    // draws.
    val starPaint = Paint(1)
    // The fixed seed puts the 32 dots in the same places on every render, so repeated widget
    // refreshes do not make the pattern jump.
    val random = Random(505L)
    for (i in 0 until 32) {
        val xCoord: Float = random.nextFloat() * width
        // Dots fall between 22% of the height and 10% of the height below the skyline baseline.
        // With height 300 that is y from 66 up to 276.
        val yCoord: Float = (height * 0.22f) + random.nextFloat() * (skylineBaseY + (height * 0.10f) - (height * 0.22f))
        // nextInt(90) yields 0 to 89, so each dot's alpha lies between 75 and 164.
        val alpha: Int = 75 + random.nextInt(90)
        starPaint.color = if (isDark) {
            Color.argb(alpha, 226, 232, 240)
        } else {
            Color.argb(alpha, 148, 163, 184)
        }
        // The dot radius is a fixed 1.3 px and does not scale with the canvas.
        canvas.drawCircle(xCoord, yCoord, 1.3f, starPaint)
    }
}

/**
 * Distances of 15 m or less, negatives included, collapse to "0 m". Below 1000 the whole metres
 * are shown, so 420 gives "420 m". From 1000 up the value is shown in kilometres with one decimal,
 * formatted in the device's default locale: 1234 gives "1.2 km", or "1,2 km" where a comma is the
 * decimal separator.
 */
public fun formatDistance(meters: Int): String {
    if (meters <= 15) {
        return "0 m"
    }
    if (meters < 1000) {
        return "$meters m"
    }
    return String.format(Locale.getDefault(), "%.1f km", meters / 1000.0)
}

/**
 * Reads the account JSON from the session store, which first runs the migration in
 * getSessionPreferences. A missing entry returns null, and so does any failure while opening the
 * store or parsing the JSON, because every Throwable is swallowed.
 */
public fun loadUserAccount(context: Context): UserAccount? {
    try {
        val string = getSessionPreferences(context).getString("user_account_json", null)
        if (string != null) {
            return UserAccountParser.parseUserAccount(JSONObject(string))
        }
    } catch (th: Throwable) {
    }
    return null
}

// Opens the encrypted session store, migrating any plain-text session left from older versions.
public fun getSessionPreferences(context: Context): SharedPreferences {
    // Every session read and write in this file goes through the store returned here, so the
    // migration below runs before any of them.
    val preferences: SharedPreferences = PreferencesHelper.getPreferences(context, "biker_auth_session_prefs")
    // Migration is attempted only while this store holds neither the account JSON nor the
    // logged-in flag. The check repeats on every call until one of those keys is written.
    if (!preferences.contains("user_account_json") && !preferences.contains("is_user_logged_in")) {
        // Mode 0 is the platform's private mode. This opens the plain preferences file of the same
        // name as the source of the migration.
        val sharedPreferences = context.getSharedPreferences("biker_auth_session_prefs", 0)
        val string = sharedPreferences.getString("user_account_json", null)
        val z = sharedPreferences.getBoolean("is_user_logged_in", false)
        val string2 = sharedPreferences.getString("key_fcm_token", null)
        // Nothing is copied, and the plain store is left untouched, unless it holds an account
        // string or a true logged-in flag. A saved token alone does not start a migration.
        if (string != null || z) {
            val edit = preferences.edit()
            if (string != null) {
                edit.putString("user_account_json", string)
            }
            // The flag is copied even when false, as long as an account string exists, so a
            // migrated session keeps its logged-out state.
            edit.putBoolean("is_user_logged_in", z)
            if (string2 != null) {
                edit.putString("key_fcm_token", string2)
            }
            // The new values are applied before the plain store is cleared. apply() updates the
            // in-memory copy at once, so the store returned below already holds them.
            edit.apply()
            // Clearing the plain store removes the old copy and stops the same data from being
            // migrated again on later calls.
            sharedPreferences.edit().clear().apply()
        }
    }
    return preferences
}

/**
 * Creates an empty, uniquely named file in the cache directory. The prefix joins process and
 * thread id, so pid 1234 and tid 5678 give ".font1234-5678-", and suffixes 0 to 99 are tried in
 * order. createNewFile returns false for a name already taken, and an IOException also moves on to
 * the next name. Null comes back only when there is no cache directory or all 100 names fail.
 */
public fun createTempFontFile(context: Context): File? {
    val cacheDir: File = context.cacheDir ?: return null
    val prefix: String = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-"
    for (i in 0 until 100) {
        val file = File(cacheDir, prefix + i)
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (unused: IOException) {
        }
    }
    return null
}

/**
 * The query is lower-cased with the root locale and trimmed. Each stored feature is compared
 * case-insensitively but is not trimmed, so "  Beta " matches a stored "beta", while a stored "
 * beta" never matches. A missing account, a null or empty list, or any exception yields false.
 */
public fun hasFeature(context: Context, feature: String): Boolean {
    try {
        val userAccount = loadUserAccount(context)
        if (userAccount != null) {
            val lowerCase: String = feature.lowercase(Locale.ROOT)
            val normalized: String = lowerCase.trim()
            val features: List<String>? = userAccount.features
            if (features != null && !features.isEmpty()) {
                for (item in features) {
                    if (item.equals(normalized, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
    } catch (th: Throwable) {
    }
    return false
}

/**
 * True when either feature name is present. Each hasFeature call loads and parses the account
 * again.
 */
public fun isBetaTester(context: Context): Boolean {
    return hasFeature(context, "beta") || hasFeature(context, "beta_tester")
}

/**
 * The AppCompatActivity is used only as a Context. Any exception while reading the flag or parsing
 * the account gives false.
 */
public fun isSignedInWithEmail(appCompatActivity: AppCompatActivity): Boolean {
    try {
        val loggedIn: Boolean = getSessionPreferences(appCompatActivity).getBoolean("is_user_logged_in", false)
        val userAccount = loadUserAccount(appCompatActivity)
        // All three must hold: the logged-in flag, a stored account, and a non-blank email.
        if (loggedIn && userAccount != null && !userAccount.email.isBlank()) {
            return true
        }
    } catch (th: Throwable) {
    }
    return false
}

/**
 * Opens the content URI for reading and maps its whole length read-only. The mapping stays valid
 * after use{} closes the stream and the descriptor, because a mapped buffer does not depend on the
 * channel that created it. A null descriptor or any IOException, a missing file included, returns
 * null; exceptions of other types propagate.
 */
public fun mapFileFromUri(context: Context, uri: Uri): MappedByteBuffer? {
    val contentResolver = context.contentResolver
    try {
        contentResolver.openFileDescriptor(uri, "r", null).use { descriptor ->
            if (descriptor == null) {
                return null
            }
            FileInputStream(descriptor.fileDescriptor).use { stream ->
                val channel: FileChannel = stream.channel
                // The size is read once, so bytes appended to the file after this point are not
                // part of the mapping.
                val size = channel.size()
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
            }
        }
    } catch (e: IOException) {
        return null
    }
}

/**
 * Persists the locale list as a one-element XML file in private app storage, and an empty string
 * deletes the file instead. A file that cannot be opened makes the call return silently.
 * Serializer errors are swallowed after the stream is closed; loadAppLocales later treats a file
 * it cannot parse as empty and deletes it.
 */
public fun saveAppLocales(context: Context, locales: String) {
    synchronized(appLocalesLock) {
        if (locales != "") {
            val stream: FileOutputStream
            try {
                // Mode 0 is the private mode, which replaces any earlier contents of the file.
                stream = context.openFileOutput(
                    "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file",
                    0
                )
            } catch (e: FileNotFoundException) {
                return
            }
            // Writes a single locales element carrying the application_locales attribute, in UTF-8
            // with standalone set to true. loadAppLocales looks for exactly this element and
            // attribute.
            val serializer = Xml.newSerializer()
            try {
                serializer.setOutput(stream, null)
                serializer.startDocument("UTF-8", true)
                serializer.startTag(null, "locales")
                serializer.attribute(null, "application_locales", locales)
                serializer.endTag(null, "locales")
                serializer.endDocument()
            } catch (e: Exception) {
            } finally {
                // The stream is closed in finally so a serializer failure does not leave the
                // descriptor open, and a close error is ignored.
                try {
                    stream.close()
                } catch (e: IOException) {
                }
            }
            return
        }
        context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
    }
}

/**
 * Has no side effects. Swapping the operands would let element win over a same-key element of
 * context instead.
 */
public fun plusContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
    // Elements of context replace an element of the same key.
    return element + context
}

/**
 * Returns the stored locale list, or "" when the file is missing. The file is parsed under
 * appLocalesLock. Whenever the result is empty, because the attribute is missing or the file
 * cannot be parsed or read, the file is deleted, and later calls then return "" at once through
 * FileNotFoundException.
 */
public fun loadAppLocales(context: Context): String {
    synchronized(appLocalesLock) {
        var locales = ""
        val stream: FileInputStream
        try {
            stream = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
        } catch (e: FileNotFoundException) {
            return ""
        }
        try {
            val parser = Xml.newPullParser()
            parser.setInput(stream, "UTF-8")
            // The starting depth is recorded so the loop can stop once parsing climbs back to that
            // level.
            val depth: Int = parser.depth
            while (true) {
                val next: Int = parser.next()
                // In the pull-parser constants, event 1 is END_DOCUMENT and 3 is END_TAG. Either
                // the end of input or an end tag at or above the starting depth ends the search
                // with nothing found.
                if (next == 1 || next == 3 && parser.depth <= depth) {
                    break
                }
                // End tags, text (event 4) and any element not named "locales" are skipped. The
                // first "locales" start tag, at any depth, supplies the value.
                if (next == 3 || next == 4 || parser.name != "locales") {
                    continue
                }
                locales = parser.getAttributeValue(null, "application_locales")
                break
            }
        } catch (e: XmlPullParserException) {
        } catch (e: IOException) {
        } finally {
            try {
                stream.close()
            } catch (e: IOException) {
            }
        }
        // An empty result deletes the file, so an unreadable record does not have to be parsed
        // again.
        if (locales.isEmpty()) {
            context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
        }
        return locales
    }
}

/**
 * The callback gets whether the account's features changed and the features it has now.
 */
public fun verifyAccount(context: Context, callback: (Boolean, List<String>) -> Unit) {
    // The account is loaded before the sync so its feature list can serve as the baseline for the
    // change check.
    val userAccount = loadUserAccount(context)
    // A sync starts only for an account with a non-blank id or a non-blank email. Anything else is
    // reported at once as unchanged with no features.
    if (userAccount != null && (!userAccount.id.isBlank() || !userAccount.email.isBlank())) {
        // Each call creates a new scope on the IO dispatcher that is not tied to any lifecycle, so
        // the sync and the callback still run if the caller has gone away.
        CoroutineScope(Dispatchers.IO).launch {
            // The profile sync answers with the features the server grants, and stores them.
            syncProfileToCloudTask(context, UserProfileHelper.loadProfile(context), null)
            // The account is read again after the sync. If it has vanished or has no feature list,
            // an empty list stands in.
            val features: List<String> = loadUserAccount(context)?.features ?: emptyList()
            // The comparison uses List equality, which depends on order, so ["a","b"] against
            // ["b","a"] counts as changed. The callback runs on the main thread.
            withContext(Dispatchers.Main) { callback(features != userAccount.features, features) }
        }
        return
    }
    // This branch calls the callback synchronously on the calling thread, unlike the asynchronous
    // path above.
    callback.invoke(false, emptyList())
}

/**
 * From API 33, flag 4 (the platform's not-exported receiver flag) keeps other apps from sending to
 * the receiver. Older releases get the same effect from a permission named after the package,
 * which the app must grant itself. The receiver is registered requiring that permission, and if
 * the app does not hold it the call throws instead of registering.
 */
public fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    if (Build.VERSION.SDK_INT >= 33) {
        context.registerReceiver(receiver, intentFilter, null, null, 4)
        return
    }
    val permission: String = context.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"
    // A result of 0 means granted, which holds only if the app declares and holds this permission.
    if (ContextCompat.checkSelfPermission(context, permission) == 0) {
        // A null scheduler delivers the broadcasts on the main thread.
        context.registerReceiver(receiver, intentFilter, permission, null)
        return
    }
    throw RuntimeException("Permission $permission is required by your application to receive broadcasts, please add it to your manifest")
}

/**
 * Always throws UnsupportedOperationException and never returns. Reaching it means an inline
 * function with a reified type parameter was called directly.
 */
public fun unsupportedReifiedCall() {
    throw UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.")
}

/**
 * Validates the array before asking. An empty entry throws IllegalArgumentException whose message
 * shows the whole array. Below API 33, where the notification permission has no runtime prompt,
 * its positions are collected as skipped, and a request made only of such entries returns without
 * asking.
 */
public fun requestPermissionsCompat(activity: Activity, permissions: Array<String>, requestCode: Int) {
    val skipped = HashSet<Int>()
    for (i in permissions.indices) {
        if (TextUtils.isEmpty(permissions[i])) {
            throw IllegalArgumentException(
                "Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values"
            )
        }
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[i], "android.permission.POST_NOTIFICATIONS")) {
            skipped.add(i)
        }
    }
    val size = skipped.size
    val filtered: Array<String?> = if (size > 0) arrayOfNulls(permissions.size - size) else arrayOf<String?>(*permissions)
    if (size > 0) {
        // For example, ["android.permission.POST_NOTIFICATIONS"] on API 32 has one skipped entry
        // out of one, so nothing is requested and no result callback follows.
        if (size == permissions.size) {
            return
        }
        var next = 0
        for (i in permissions.indices) {
            if (!skipped.contains(i)) {
                filtered[next] = permissions[i]
                next++
            }
        }
    }
    // A FragmentActivity gets to validate the request code before the platform request is made.
    if (activity is FragmentActivity) {
        activity.validateRequestPermissionsRequestCode(requestCode)
    }
    // The result arrives through the activity's permission-result callback under requestCode.
    activity.requestPermissions(permissions, requestCode)
}

// Drops the stack frames up to and including the last one belonging to the given class.
public fun trimStackTrace(exception: RuntimeException, className: String) {
    val stackTrace = exception.stackTrace
    val length = stackTrace.size
    // -1 means the class never appears, so the copy below starts at index 0 and the trace stays
    // whole.
    var lastIndex = -1
    // The scan runs to the end instead of stopping at the first hit. With frames [H, H, Caller]
    // for class H, the last match is index 1 and only Caller remains.
    for (i in 0 until length) {
        if (className == stackTrace[i].className) {
            lastIndex = i
        }
    }
    // For example, 5 frames whose last match is at index 2 keep frames 3 and 4.
    exception.stackTrace = Arrays.copyOfRange(stackTrace, lastIndex + 1, length)
}

/**
 * Only the matcher's pattern is used; its position, region and earlier matches are ignored. The
 * search starts at index i of charSequence and returns null when nothing matches from there on.
 * Regex.find throws IndexOutOfBoundsException for an i below 0 or past the end.
 */
public fun findMatchResult(matcher: Matcher, i: Int, charSequence: CharSequence): MatchResult? {
    return matcher.pattern().toRegex().find(charSequence, i)
}

/**
 * Marks the session logged in and stores the account as JSON in one edit, then sends any stored
 * push token again so it is linked to this account. Every exception is swallowed, so a failed save
 * stays silent.
 */
public fun saveUserAccount(context: Context, userAccount: UserAccount) {
    try {
        getSessionPreferences(context).edit().putBoolean("is_user_logged_in", true)
            .putString("user_account_json", userAccount.toJson().toString()).apply()
        // apply() writes to disk later but updates the in-memory values at once, so the store
        // opened here and in syncFcmToken already holds the new account.
        val preferences = getSessionPreferences(context)
        val token: String = preferences.getString("key_fcm_token", "") ?: ""
        // A token is forwarded only if one was saved earlier. A blank or absent token skips the
        // sync.
        if (!token.isBlank()) {
            syncFcmToken(context, token)
        }
    } catch (th: Throwable) {
        th.message
    }
}

/**
 * Stores the trimmed token and launches an upload on the IO dispatcher, using the application
 * context throughout so the background work holds no activity. The call returns before the upload
 * starts. A missing account becomes an empty id and email; the upload is not skipped.
 */
public fun syncFcmToken(context: Context, token: String) {
    if (token.isBlank()) {
        return
    }
    val applicationContext: Context = context.applicationContext
    getSessionPreferences(applicationContext).edit().putString("key_fcm_token", token.trim()).apply()
    val userAccount = loadUserAccount(applicationContext)
    val profile = UserProfileHelper.loadProfile(applicationContext)
    val id: String = userAccount?.id ?: ""
    val email: String = userAccount?.email ?: ""
    // The device id comes from the locally stored profile, not from the account.
    val deviceId = profile.deviceId
    @Suppress("UNCHECKED_CAST")
    val upload = NativeMapLaunchCoroutine(userAccount, id, email, deviceId, token, null) as suspend CoroutineScope.() -> Unit
    // A fresh scope with no lifecycle runs the block, and nothing waits for it or cancels it.
    CoroutineScope(Dispatchers.IO).launch(block = upload)
}

/**
 * Null counts as not zero, and NaN is never equal to 0.0, so it also gives false.
 */
public fun isZero(d: Double?): Boolean {
    return d != null && d == 0.0
}

/**
 * Below API 33 the notification permission always gets false, since it has no runtime prompt
 * there. From API 32 the activity's own method answers. On API 31 the answer comes from a
 * PackageManager method looked up by reflection, with the activity method as the fallback when
 * that lookup or call fails. Every other level uses the activity method.
 */
public fun shouldShowPermissionRationale(activity: Activity, permission: String): Boolean {
    val sdk = Build.VERSION.SDK_INT
    if (sdk < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
        return false
    }
    if (sdk >= 32) {
        return activity.shouldShowRequestPermissionRationale(permission)
    }
    if (sdk == 31) {
        return try {
            val packageManager = activity.application.packageManager
            // getMethod finds only public methods. Any of the three reflective failures caught
            // below falls back to the activity call. The result is cast to Boolean, and a failing
            // cast is not caught.
            PackageManager::class.java.getMethod("shouldShowRequestPermissionRationale", String::class.java)
                .invoke(packageManager, permission) as Boolean
        } catch (e: NoSuchMethodException) {
            activity.shouldShowRequestPermissionRationale(permission)
        } catch (e: InvocationTargetException) {
            activity.shouldShowRequestPermissionRationale(permission)
        } catch (e: IllegalAccessException) {
            activity.shouldShowRequestPermissionRationale(permission)
        }
    }
    return activity.shouldShowRequestPermissionRationale(permission)
}

/**
 * Two nulls are equal and a null never equals a non-null. Otherwise the first argument's equals
 * decides, so the result can depend on argument order when two types define equals differently.
 */
public fun objectsEqual(first: Any?, second: Any?): Boolean {
    if (first == null) {
        return second == null
    }
    return first.equals(second)
}

// The name the Java callers use for objectsEqual.
public fun areEqual(first: Any?, second: Any?): Boolean = objectsEqual(first, second)

// A finished task gives its outcome without suspending; a failed task throws its exception and a
// cancelled one a CancellationException.
public suspend fun <T> awaitTask(task: com.google.android.gms.tasks.Task<T>): T {
    // Cancelling the waiting coroutine resumes it with CancellationException but leaves the task
    // itself running.
    return task.await()
}

public fun throwLateinitError(propertyName: String) {
    val error = UninitializedPropertyAccessException("lateinit property $propertyName has not been initialized")
    trimStackTrace(error, "unnamed.BikerHelpersKt")
    throw error
}

// The names the Java callers use for throwLateinitError.
public fun throwUninitialized(propertyName: String): Unit = throwLateinitError(propertyName)

/**
 * This wrapper also lives in BikerHelpersKt, so its frame is trimmed as well and the trace still
 * begins at its caller.
 */
public fun throwUninitializedProperty(propertyName: String): Unit = throwLateinitError(propertyName)

/**
 * Behaves like the wrapper above and never returns normally.
 */
public fun throwUninitializedPropertyAccessException(propertyName: String): Unit = throwLateinitError(propertyName)

/**
 * Builds the cockpit widget in one of two states. During active, unpaused navigation it shows the
 * next manoeuvre, distance, street and a trip summary, and a tap opens the map. Otherwise it shows
 * the bike model, the connection state, the bike image and quick actions. Request codes 50 to 57
 * give each tap target its own PendingIntent.
 */
public fun buildCockpitWidget(context: Context): RemoteViews {
    // User-visible strings come from this localized context. The plain context is still used for
    // the package name and the pending intents.
    val localized = AnimUtils.createLocalizedContext(context)
    val views = RemoteViews(context.packageName, R.layout.widget_cockpit)
    // The BLE manager supplies the saved bike name and the connection state for the idle layout.
    val repository = BikeBleManager.Companion.getInstance(context)
    // The service is read from a static instance, and while it is null the idle layout is shown.
    val service: BikerBleService? = BikerBleService.instance
    // The navigation layout is shown only while navigation is active and not paused. A paused trip
    // shows the idle layout.
    if (service != null && service.isNavigating && !service.isNavigationPaused) {
        views.setViewVisibility(R.id.widgetCockpitIdleLayout, View.GONE)
        views.setViewVisibility(R.id.widgetCockpitNavLayout, View.VISIBLE)
        // The progress value may be null, and every use below has a placeholder for that case.
        val progress = service.navigationState.value
        val destination: String = service.destinationName ?: ""
        var maneuverIcon = R.drawable.ic_nav_arrow_straight
        if (progress != null) {
            // The turn type's ordinal picks the arrow, and several ordinals share one icon. Any
            // ordinal not listed keeps the straight arrow, and ordinal 22 sets resource id 0
            // instead of an arrow.
            when (progress.currentStep.turnType.ordinal) {
                1 -> maneuverIcon = R.drawable.ic_nav_arrow_turn_left
                2 -> maneuverIcon = R.drawable.ic_nav_arrow_turn_right
                3, 9, 11, 18 -> maneuverIcon = R.drawable.ic_nav_arrow_slight_left
                4, 10, 12, 19 -> maneuverIcon = R.drawable.ic_nav_arrow_slight_right
                5 -> maneuverIcon = R.drawable.ic_nav_arrow_sharp_left
                6 -> maneuverIcon = R.drawable.ic_nav_arrow_sharp_right
                13, 14 -> maneuverIcon = R.drawable.ic_nav_arrow_roundabout
                15, 16, 17 -> maneuverIcon = R.drawable.ic_nav_arrow_u_turn
                22 -> maneuverIcon = 0
                else -> {
                }
            }
        }
        // Without progress the distance reads "0 m", the same text formatDistance gives for 15 m
        // or less.
        val distance: String = if (progress != null) formatDistance(progress.distToTurnMeters) else "0 m"
        var street: String? = progress?.currentStep?.streetName
        // A blank street or the literal "Sin nombre" counts as missing. The row then shows the
        // destination name, and if that is blank too, the active-route string.
        if (street != null && (street.isBlank() || street == "Sin nombre")) {
            street = null
        }
        if (street == null) {
            street = if (!destination.isBlank()) destination else localized.getString(R.string.home_nav_active_route)
        }
        // With no progress the trip line reads "ETA --:-- • 0 min (0 m)".
        val eta: String = progress?.etaString ?: "--:--"
        val minutes: Int = progress?.durationMinutes ?: 0
        val remaining: String = if (progress != null) formatDistance(progress.totalRemainingMeters) else "0 m"
        val upperCase = destination.uppercase(Locale.ROOT)
        // The upper-cased destination is cut to its first 22 characters, and a blank result is
        // replaced by the in-trip string. Only the cockpit applies this cut.
        var title: String = upperCase.take(22)
        if (title.isBlank()) {
            title = localized.getString(R.string.nav_in_trip)
        }
        views.setTextViewText(R.id.widgetCockpitNavDestTitle, localized.getString(R.string.widget_dest_format, title))
        views.setTextViewText(R.id.widgetCockpitNavEta, "ETA $eta \u2022 $minutes min ($remaining)")
        views.setImageViewResource(R.id.widgetCockpitNavManeuverIcon, maneuverIcon)
        views.setTextViewText(R.id.widgetCockpitNavDist, localized.getString(R.string.widget_in_distance_format, distance))
        views.setTextViewText(R.id.widgetCockpitNavStreet, street)
        // One PendingIntent serves both the map button and the root, so a tap anywhere in the
        // navigation layout opens the map.
        val mapIntent = buildMapPendingIntent(context, 50)
        views.setOnClickPendingIntent(R.id.widgetCockpitNavBtnMap, mapIntent)
        views.setOnClickPendingIntent(R.id.widgetCockpitRoot, mapIntent)
        return views
    }
    views.setViewVisibility(R.id.widgetCockpitNavLayout, View.GONE)
    views.setViewVisibility(R.id.widgetCockpitIdleLayout, View.VISIBLE)
    // The connection state is a plain string. "Conectado" means connected, and any value starting
    // with "Conectando" or "Reconectando" counts as connecting. A null state is neither.
    val status = repository.publicConnectionState.value as String?
    val connected = objectsEqual(status, "Conectado")
    val connecting = status?.startsWith("Conectando") == true || status?.startsWith("Reconectando") == true
    // The model is first looked up by the id the colour helper resolves for the saved name. Only
    // when no model has that id does matchMoto pick one from the name itself.
    val modelId = MotoColorHelper.resolveSelection(context, repository.savedNameView.value as String?).first as String
    var found: MotoModel? = null
    for (candidate in MotoColorHelper.motoModels) {
        if ((candidate as MotoModel).id == modelId) {
            found = candidate
            break
        }
    }
    val model: MotoModel = found ?: MotoColorHelper.matchMoto(repository.savedNameView.value as String?)
    val modelName = model.displayName.uppercase(Locale.ROOT)
    views.setTextViewText(R.id.widgetCockpitModelName, modelName)
    // Connected takes precedence over connecting. Any other state, null included, shows the
    // disconnected text.
    views.setTextViewText(
        R.id.widgetCockpitSubtext,
        if (connected) localized.getString(R.string.widget_bt_connected)
        else if (connecting) localized.getString(R.string.widget_reconnecting)
        else localized.getString(R.string.ble_status_disconnected)
    )
    // A null bitmap from the helper falls back to the bundled default bike image.
    val bikeImage: Bitmap? = MotoColorHelper.buildMotoBitmap(context, repository.savedNameView.value as String?)
    if (bikeImage != null) {
        views.setImageViewBitmap(R.id.widgetCockpitBikeImage, bikeImage)
    } else {
        views.setImageViewResource(R.id.widgetCockpitBikeImage, R.drawable.img_default_moto)
    }
    // PendingIntents are matched by the intent's action, data, type, component and categories plus
    // the request code, but not by extras. Distinct codes therefore keep one route's extras from
    // replacing another's under FLAG_UPDATE_CURRENT.
    views.setOnClickPendingIntent(R.id.widgetCockpitSearchBtn, buildSearchPendingIntent(context, 52))
    // At most two quick-access routes are asked for. Slots with no route fall back to a search
    // shortcut.
    val routes = quickAccessRoutes(context, 2)
    // The first slot uses the first route, or a home label that opens search when the list is
    // empty.
    if (!routes.isEmpty()) {
        val route = routes[0]
        views.setTextViewText(R.id.widgetCockpitQuickText1, route.name)
        views.setImageViewResource(R.id.widgetCockpitQuickIcon1, AppUtils.iconForCategory(route.iconKey))
        views.setOnClickPendingIntent(R.id.widgetCockpitQuick1, buildRoutePendingIntent(context, route, 53))
    } else {
        views.setTextViewText(R.id.widgetCockpitQuickText1, localized.getString(R.string.widget_place_home))
        views.setImageViewResource(R.id.widgetCockpitQuickIcon1, R.drawable.ic_home)
        views.setOnClickPendingIntent(R.id.widgetCockpitQuick1, buildSearchPendingIntent(context, 53))
    }
    // With fewer than two routes, the second slot gets its fallback label and heart icon.
    if (routes.size >= 2) {
        val route = routes[1]
        views.setTextViewText(R.id.widgetCockpitQuickText2, route.name)
        views.setImageViewResource(R.id.widgetCockpitQuickIcon2, AppUtils.iconForCategory(route.iconKey))
        views.setOnClickPendingIntent(R.id.widgetCockpitQuick2, buildRoutePendingIntent(context, route, 54))
    } else {
        views.setTextViewText(R.id.widgetCockpitQuickText2, localized.getString(R.string.widget_place_mom))
        views.setImageViewResource(R.id.widgetCockpitQuickIcon2, R.drawable.ic_heart)
        views.setOnClickPendingIntent(R.id.widgetCockpitQuick2, buildSearchPendingIntent(context, 54))
    }
    // The last two slots are fixed: the map focused on parking, and the plain map.
    views.setOnClickPendingIntent(R.id.widgetCockpitQuick3, buildParkingPendingIntent(context, 55))
    views.setOnClickPendingIntent(R.id.widgetCockpitQuick4, buildMapPendingIntent(context, 56))
    // In this layout a tap on the root opens the main screen, unlike the navigation layout, where
    // it opens the map.
    views.setOnClickPendingIntent(R.id.widgetCockpitRoot, buildMainPendingIntent(context, 57))
    return views
}

/**
 * Rebuilds and pushes the views for each of the five widget providers. Providers with no placed
 * widgets are skipped, so no views are built for them. All the work sits in one try, so an
 * exception from any builder or update skips every provider after it and is otherwise ignored. The
 * cockpit comes last, so its early return for no instances simply ends the method.
 */
public fun updateAllWidgets(context: Context) {
    try {
        val instance: AppWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = instance.getAppWidgetIds(ComponentName(context, BikerCompactWidgetProvider::class.java))
        if (appWidgetIds.isNotEmpty()) {
            instance.updateAppWidget(appWidgetIds, buildCompactWidget(context))
        }
        val appWidgetIds2 = instance.getAppWidgetIds(ComponentName(context, BikerDashboardWidgetProvider::class.java))
        if (appWidgetIds2.isNotEmpty()) {
            instance.updateAppWidget(appWidgetIds2, buildDashboardWidget(context))
        }
        val appWidgetIds3 = instance.getAppWidgetIds(ComponentName(context, BikerHeroWidgetProvider::class.java))
        if (appWidgetIds3.isNotEmpty()) {
            instance.updateAppWidget(appWidgetIds3, buildHeroWidget(context))
        }
        val appWidgetIds4 = instance.getAppWidgetIds(ComponentName(context, BikerShowcaseWidgetProvider::class.java))
        if (appWidgetIds4.isNotEmpty()) {
            instance.updateAppWidget(appWidgetIds4, buildShowcaseWidget(context))
        }
        val appWidgetIds5 = instance.getAppWidgetIds(ComponentName(context, BikerCockpitWidgetProvider::class.java))
        if (appWidgetIds5.isEmpty()) {
            return
        }
        instance.updateAppWidget(appWidgetIds5, buildCockpitWidget(context))
    } catch (e: Exception) {
        e.message
    }
}

/**
 * The compact variant of the two-state widget. Navigation shows the arrow, the distance with the
 * street, and an ETA line. Idle shows a bike-name chip with a connection dot, a map button and two
 * quick routes. It uses request codes 10 to 15.
 */
public fun buildCompactWidget(context: Context): RemoteViews {
    val localized = AnimUtils.createLocalizedContext(context)
    val views = RemoteViews(context.packageName, R.layout.widget_compact)
    val repository = BikeBleManager.Companion.getInstance(context)
    val service: BikerBleService? = BikerBleService.instance
    if (service != null && service.isNavigating && !service.isNavigationPaused) {
        views.setViewVisibility(R.id.widgetCompactIdleLayout, View.GONE)
        views.setViewVisibility(R.id.widgetCompactNavLayout, View.VISIBLE)
        val progress = service.navigationState.value
        var destination: String = service.destinationName ?: ""
        var maneuverIcon = R.drawable.ic_nav_arrow_straight
        if (progress != null) {
            when (progress.currentStep.turnType.ordinal) {
                1 -> maneuverIcon = R.drawable.ic_nav_arrow_turn_left
                2 -> maneuverIcon = R.drawable.ic_nav_arrow_turn_right
                3, 9, 11, 18 -> maneuverIcon = R.drawable.ic_nav_arrow_slight_left
                4, 10, 12, 19 -> maneuverIcon = R.drawable.ic_nav_arrow_slight_right
                5 -> maneuverIcon = R.drawable.ic_nav_arrow_sharp_left
                6 -> maneuverIcon = R.drawable.ic_nav_arrow_sharp_right
                13, 14 -> maneuverIcon = R.drawable.ic_nav_arrow_roundabout
                15, 16, 17 -> maneuverIcon = R.drawable.ic_nav_arrow_u_turn
                22 -> maneuverIcon = 0
                else -> maneuverIcon = R.drawable.ic_nav_arrow_straight
            }
        }
        val distance: String = if (progress != null) formatDistance(progress.distToTurnMeters) else "0 m"
        var street: String? = progress?.currentStep?.streetName
        if (street != null && (street.isBlank() || street == "Sin nombre")) {
            street = null
        }
        if (street == null) {
            street = if (!destination.isBlank()) destination else localized.getString(R.string.home_nav_active_route)
        }
        val eta: String = progress?.etaString ?: "--:--"
        // Unlike the distance, a missing progress leaves the remaining distance empty, so the ETA
        // line reads "ETA --:-- •  • " followed by the destination.
        val remaining: String = if (progress != null) formatDistance(progress.totalRemainingMeters) else ""
        views.setImageViewResource(R.id.widgetCompactNavManeuver, maneuverIcon)
        // Distance and street share one row, so a turn in 420 m onto street "Main" gives "420 m •
        // Main".
        views.setTextViewText(R.id.widgetCompactNavDistAndStreet, "$distance \u2022 $street")
        // The destination is replaced by a label only for the ETA line; the street fallback above
        // has already used the raw value.
        if (destination.isBlank()) {
            destination = localized.getString(R.string.trip_destination_label)
        }
        views.setTextViewText(
            R.id.widgetCompactNavEta,
            "ETA $eta \u2022 $remaining \u2022 $destination"
        )
        val mapIntent = buildMapPendingIntent(context, 10)
        views.setOnClickPendingIntent(R.id.widgetCompactNavActionBtn, mapIntent)
        views.setOnClickPendingIntent(R.id.widgetCompactRoot, mapIntent)
        return views
    }
    views.setViewVisibility(R.id.widgetCompactNavLayout, View.GONE)
    views.setViewVisibility(R.id.widgetCompactIdleLayout, View.VISIBLE)
    val storedName = repository.savedNameView.value as String?
    val label: String = if (storedName != null && !storedName.isBlank()) storedName else "BIKER HUD"
    // Only an exact "Conectado" turns the dot online. Connecting states show offline here, as in
    // the dashboard, while the cockpit, hero and showcase widgets treat them separately.
    val connected = objectsEqual(repository.publicConnectionState.value, "Conectado")
    views.setTextViewText(R.id.widgetCompactBleName, label)
    views.setImageViewResource(
        R.id.widgetCompactBleDot,
        if (connected) R.drawable.ic_status_dot_online else R.drawable.ic_status_dot_offline
    )
    views.setOnClickPendingIntent(R.id.widgetCompactBleChip, buildMainPendingIntent(context, 11))
    views.setTextViewText(R.id.widgetCompactSearchText, localized.getString(R.string.widget_map_btn))
    views.setImageViewResource(R.id.widgetCompactSearchIcon, R.drawable.ic_route)
    // The button named for search gets the map label, the route icon and the map intent.
    views.setOnClickPendingIntent(R.id.widgetCompactSearchBtn, buildMapPendingIntent(context, 12))
    // Up to two routes fill the quick slots. The second slot's fallback uses the work label and
    // icon and opens search.
    val routes = quickAccessRoutes(context, 2)
    if (!routes.isEmpty()) {
        val route = routes[0]
        views.setTextViewText(R.id.widgetCompactQuickText1, route.name)
        views.setImageViewResource(R.id.widgetCompactQuickIcon1, AppUtils.iconForCategory(route.iconKey))
        views.setOnClickPendingIntent(R.id.widgetCompactQuickBtn1, buildRoutePendingIntent(context, route, 13))
    } else {
        views.setTextViewText(R.id.widgetCompactQuickText1, localized.getString(R.string.widget_place_home))
        views.setImageViewResource(R.id.widgetCompactQuickIcon1, R.drawable.ic_home)
        views.setOnClickPendingIntent(R.id.widgetCompactQuickBtn1, buildSearchPendingIntent(context, 13))
    }
    if (routes.size >= 2) {
        val route = routes[1]
        views.setTextViewText(R.id.widgetCompactQuickText2, route.name)
        views.setImageViewResource(R.id.widgetCompactQuickIcon2, AppUtils.iconForCategory(route.iconKey))
        views.setOnClickPendingIntent(R.id.widgetCompactQuickBtn2, buildRoutePendingIntent(context, route, 14))
    } else {
        views.setTextViewText(R.id.widgetCompactQuickText2, localized.getString(R.string.widget_place_work))
        views.setImageViewResource(R.id.widgetCompactQuickIcon2, R.drawable.ic_work)
        views.setOnClickPendingIntent(R.id.widgetCompactQuickBtn2, buildSearchPendingIntent(context, 14))
    }
    views.setOnClickPendingIntent(R.id.widgetCompactRoot, buildMainPendingIntent(context, 15))
    return views
}

/**
 * Replaces the stored account's features with the given list; with no stored account nothing
 * happens. Saving goes through saveUserAccount, so it also marks the session logged in and sends
 * any stored push token again. Errors are swallowed.
 */
public fun updateFeatures(context: Context, features: ArrayList<String>) {
    try {
        val userAccount = loadUserAccount(context) ?: return
        saveUserAccount(context, userAccount.copy(features = features))
    } catch (th: Throwable) {
        th.message
    }
}

/**
 * The dashboard variant. Its navigation state matches the cockpit's without the 22-character cut,
 * and with no progress the trip line ends in "()". The idle state offers up to four route slots,
 * and request codes 20 to 27 are used.
 */
public fun buildDashboardWidget(context: Context): RemoteViews {
    val localized = AnimUtils.createLocalizedContext(context)
    val views = RemoteViews(context.packageName, R.layout.widget_dashboard)
    val repository = BikeBleManager.Companion.getInstance(context)
    val service: BikerBleService? = BikerBleService.instance
    if (service != null && service.isNavigating && !service.isNavigationPaused) {
        views.setViewVisibility(R.id.widgetDashboardNavLayout, View.VISIBLE)
        views.setViewVisibility(R.id.widgetDashboardIdleLayout, View.GONE)
        val progress = service.navigationState.value
        val destination: String = service.destinationName ?: ""
        var maneuverIcon = R.drawable.ic_nav_arrow_straight
        if (progress != null) {
            when (progress.currentStep.turnType.ordinal) {
                1 -> maneuverIcon = R.drawable.ic_nav_arrow_turn_left
                2 -> maneuverIcon = R.drawable.ic_nav_arrow_turn_right
                3, 9, 11, 18 -> maneuverIcon = R.drawable.ic_nav_arrow_slight_left
                4, 10, 12, 19 -> maneuverIcon = R.drawable.ic_nav_arrow_slight_right
                5 -> maneuverIcon = R.drawable.ic_nav_arrow_sharp_left
                6 -> maneuverIcon = R.drawable.ic_nav_arrow_sharp_right
                13, 14 -> maneuverIcon = R.drawable.ic_nav_arrow_roundabout
                15, 16, 17 -> maneuverIcon = R.drawable.ic_nav_arrow_u_turn
                22 -> maneuverIcon = 0
                else -> {
                }
            }
        }
        val distance: String = if (progress != null) formatDistance(progress.distToTurnMeters) else "0 m"
        var street: String? = progress?.currentStep?.streetName
        if (street != null && (street.isBlank() || street == "Sin nombre")) {
            street = null
        }
        if (street == null) {
            street = if (!destination.isBlank()) destination else localized.getString(R.string.home_nav_active_route)
        }
        val eta: String = progress?.etaString ?: "--:--"
        val minutes: Int = progress?.durationMinutes ?: 0
        val remaining: String = if (progress != null) formatDistance(progress.totalRemainingMeters) else ""
        var title: String = destination.uppercase(Locale.ROOT)
        if (title.isBlank()) {
            title = localized.getString(R.string.nav_in_trip)
        }
        views.setTextViewText(R.id.widgetDashNavDestTitle, localized.getString(R.string.widget_dest_format, title))
        views.setTextViewText(R.id.widgetDashNavEta, "ETA $eta \u2022 $minutes min ($remaining)")
        views.setImageViewResource(R.id.widgetDashNavManeuverIcon, maneuverIcon)
        views.setTextViewText(R.id.widgetDashNavDist, localized.getString(R.string.widget_in_distance_format, distance))
        views.setTextViewText(R.id.widgetDashNavStreet, street)
        val mapIntent = buildMapPendingIntent(context, 20)
        views.setOnClickPendingIntent(R.id.widgetDashNavBtnMap, mapIntent)
        views.setOnClickPendingIntent(R.id.widgetDashboardRoot, mapIntent)
        return views
    }
    views.setViewVisibility(R.id.widgetDashboardNavLayout, View.GONE)
    views.setViewVisibility(R.id.widgetDashboardIdleLayout, View.VISIBLE)
    // The label is the saved name when non-blank, then "Moto" if a device has been saved, and
    // "Conectar" otherwise.
    val storedName = repository.savedNameView.value as String?
    val label: String = if (storedName != null && !storedName.isBlank()) {
        storedName
    } else if (repository.hasSavedDevice()) {
        "Moto"
    } else {
        "Conectar"
    }
    val connected = objectsEqual(repository.publicConnectionState.value, "Conectado")
    views.setTextViewText(R.id.widgetDashBikeName, label)
    views.setImageViewResource(
        R.id.widgetDashBleDot,
        if (connected) R.drawable.ic_status_dot_online else R.drawable.ic_status_dot_offline
    )
    views.setOnClickPendingIntent(R.id.widgetDashBleBadge, buildMainPendingIntent(context, 21))
    views.setOnClickPendingIntent(R.id.widgetDashSearchBtn, buildSearchPendingIntent(context, 22))
    // Four routes are asked for, and each slot falls back on its own when the list is shorter. Two
    // routes fill slots 1 and 2 and leave the bike and map fallbacks in slots 3 and 4.
    val routes = quickAccessRoutes(context, 4)
    if (!routes.isEmpty()) {
        val route = routes[0]
        views.setTextViewText(R.id.widgetDashQuickText1, route.name)
        views.setImageViewResource(R.id.widgetDashQuickIcon1, AppUtils.iconForCategory(route.iconKey))
        views.setOnClickPendingIntent(R.id.widgetDashQuickBtn1, buildRoutePendingIntent(context, route, 23))
    } else {
        views.setTextViewText(R.id.widgetDashQuickText1, localized.getString(R.string.widget_place_home))
        views.setImageViewResource(R.id.widgetDashQuickIcon1, R.drawable.ic_home)
        views.setOnClickPendingIntent(R.id.widgetDashQuickBtn1, buildSearchPendingIntent(context, 23))
    }
    if (routes.size >= 2) {
        val route = routes[1]
        views.setTextViewText(R.id.widgetDashQuickText2, route.name)
        views.setImageViewResource(R.id.widgetDashQuickIcon2, AppUtils.iconForCategory(route.iconKey))
        views.setOnClickPendingIntent(R.id.widgetDashQuickBtn2, buildRoutePendingIntent(context, route, 24))
    } else {
        views.setTextViewText(R.id.widgetDashQuickText2, localized.getString(R.string.widget_place_mom))
        views.setImageViewResource(R.id.widgetDashQuickIcon2, R.drawable.ic_heart)
        views.setOnClickPendingIntent(R.id.widgetDashQuickBtn2, buildSearchPendingIntent(context, 24))
    }
    if (routes.size >= 3) {
        val route = routes[2]
        views.setTextViewText(R.id.widgetDashQuickText3, route.name)
        views.setImageViewResource(R.id.widgetDashQuickIcon3, AppUtils.iconForCategory(route.iconKey))
        views.setOnClickPendingIntent(R.id.widgetDashQuickBtn3, buildRoutePendingIntent(context, route, 25))
    } else {
        views.setTextViewText(R.id.widgetDashQuickText3, localized.getString(R.string.widget_place_bike))
        views.setImageViewResource(R.id.widgetDashQuickIcon3, R.drawable.ic_service)
        views.setOnClickPendingIntent(R.id.widgetDashQuickBtn3, buildSearchPendingIntent(context, 25))
    }
    // Slot 4 is set visible before it is filled, so it shows in both the route case and the map
    // fallback case.
    views.setViewVisibility(R.id.widgetDashQuickBtn4, View.VISIBLE)
    if (routes.size >= 4) {
        val route = routes[3]
        views.setTextViewText(R.id.widgetDashQuickText4, route.name)
        views.setImageViewResource(R.id.widgetDashQuickIcon4, AppUtils.iconForCategory(route.iconKey))
        views.setOnClickPendingIntent(R.id.widgetDashQuickBtn4, buildRoutePendingIntent(context, route, 26))
    } else {
        views.setTextViewText(R.id.widgetDashQuickText4, localized.getString(R.string.widget_map_btn))
        views.setImageViewResource(R.id.widgetDashQuickIcon4, R.drawable.ic_route)
        views.setOnClickPendingIntent(R.id.widgetDashQuickBtn4, buildMapPendingIntent(context, 26))
    }
    views.setOnClickPendingIntent(R.id.widgetDashboardRoot, buildMainPendingIntent(context, 27))
    return views
}

/**
 * The hero variant, with weather, brand and a connection badge in the idle state. Unlike the other
 * builders it can return null: this happens when the cached weather condition is none of the eight
 * handled types, after part of the idle views has already been set. Request codes 30 to 35 are
 * used.
 */
public fun buildHeroWidget(context: Context): RemoteViews? {
    val localized = AnimUtils.createLocalizedContext(context)
    val views = RemoteViews(context.packageName, R.layout.widget_hero)
    val repository = BikeBleManager.Companion.getInstance(context)
    val service: BikerBleService? = BikerBleService.instance
    if (service != null && service.isNavigating && !service.isNavigationPaused) {
        views.setViewVisibility(R.id.widgetHeroIdleLayout, View.GONE)
        views.setViewVisibility(R.id.widgetHeroNavLayout, View.VISIBLE)
        val progress = service.navigationState.value
        val destination: String = service.destinationName ?: ""
        var maneuverIcon = R.drawable.ic_nav_arrow_straight
        if (progress != null) {
            when (progress.currentStep.turnType.ordinal) {
                1 -> maneuverIcon = R.drawable.ic_nav_arrow_turn_left
                2 -> maneuverIcon = R.drawable.ic_nav_arrow_turn_right
                3, 9, 11, 18 -> maneuverIcon = R.drawable.ic_nav_arrow_slight_left
                4, 10, 12, 19 -> maneuverIcon = R.drawable.ic_nav_arrow_slight_right
                5 -> maneuverIcon = R.drawable.ic_nav_arrow_sharp_left
                6 -> maneuverIcon = R.drawable.ic_nav_arrow_sharp_right
                13, 14 -> maneuverIcon = R.drawable.ic_nav_arrow_roundabout
                15, 16, 17 -> maneuverIcon = R.drawable.ic_nav_arrow_u_turn
                22 -> maneuverIcon = 0
                else -> {
                }
            }
        }
        val distance: String = if (progress != null) formatDistance(progress.distToTurnMeters) else "0 m"
        var street: String? = progress?.currentStep?.streetName
        if (street != null && (street.isBlank() || street == "Sin nombre")) {
            street = null
        }
        if (street == null) {
            street = if (!destination.isBlank()) destination else localized.getString(R.string.home_nav_active_route)
        }
        val eta: String = progress?.etaString ?: "--:--"
        val minutes: Int = progress?.durationMinutes ?: 0
        val remaining: String = if (progress != null) formatDistance(progress.totalRemainingMeters) else ""
        var title: String = destination.uppercase(Locale.ROOT)
        if (title.isBlank()) {
            title = localized.getString(R.string.nav_in_trip)
        }
        views.setTextViewText(R.id.widgetHeroNavDestTitle, localized.getString(R.string.widget_dest_format, title))
        views.setTextViewText(R.id.widgetHeroNavEta, "ETA $eta \u2022 $minutes min ($remaining)")
        views.setImageViewResource(R.id.widgetHeroNavManeuverIcon, maneuverIcon)
        views.setTextViewText(R.id.widgetHeroNavDist, localized.getString(R.string.widget_in_distance_format, distance))
        views.setTextViewText(R.id.widgetHeroNavStreet, street)
        val mapIntent = buildMapPendingIntent(context, 30)
        views.setOnClickPendingIntent(R.id.widgetHeroNavBtnMap, mapIntent)
        views.setOnClickPendingIntent(R.id.widgetHeroRoot, mapIntent)
        return views
    }
    views.setViewVisibility(R.id.widgetHeroNavLayout, View.GONE)
    views.setViewVisibility(R.id.widgetHeroIdleLayout, View.VISIBLE)
    val storedName = repository.savedNameView.value as String?
    var brand = "BIKER"
    // With no saved name, the label is "BIKER" when a device is saved and "Moto" otherwise. It is
    // used only to pick the brand below.
    val bikeLabel: String = if (storedName != null && !storedName.isBlank()) {
        storedName
    } else if (repository.hasSavedDevice()) {
        "BIKER"
    } else {
        "Moto"
    }
    val status = repository.publicConnectionState.value as String?
    val connected = objectsEqual(status, "Conectado")
    val connecting = status?.startsWith("Conectando") == true || status?.startsWith("Reconectando") == true
    val modelId = MotoColorHelper.resolveSelection(context, repository.savedNameView.value as String?).first as String
    var found: MotoModel? = null
    for (candidate in MotoColorHelper.motoModels) {
        if ((candidate as MotoModel).id == modelId) {
            found = candidate
            break
        }
    }
    val model: MotoModel = found ?: MotoColorHelper.matchMoto(repository.savedNameView.value as String?)
    // The brand is "DASH" for a model id starting with "dash", otherwise "MOTO" when the
    // upper-cased label contains it, otherwise "BIKER".
    if (model.id.startsWith("dash")) {
        brand = "DASH"
    } else {
        // For example, with no saved name and no saved device, the label "Moto" upper-cases to
        // "MOTO" and sets that brand, unless the model id starts with "dash".
        val upperCase = bikeLabel.uppercase(Locale.ROOT)
        if (upperCase.contains("MOTO")) {
            brand = "MOTO"
        }
    }
    views.setTextViewText(R.id.widgetHeroBrand, brand)
    // The model name is trimmed but keeps its case, unlike the upper-cased model names in the
    // cockpit and showcase widgets.
    views.setTextViewText(R.id.widgetHeroModelName, model.displayName.trim())
    // The stored weather is loaded before the current snapshot is read. An unknown condition
    // makes the whole builder return null.
    WeatherCache.loadCache(context)
    val weather = WeatherCache.currentWeather
    views.setViewVisibility(R.id.widgetHeroWeatherBadge, View.VISIBLE)
    // The temperature is written as stored, followed by °C.
    views.setTextViewText(R.id.widgetHeroWeatherTemp, "${weather.temperature}\u00b0C")
    val weatherIcon: Pair<Int, Int> = when (weather.condition) {
        WeatherType.SUNNY -> Pair(R.drawable.ic_weather_sun, Color.parseColor("#FBBF24"))
        WeatherType.RAIN -> Pair(R.drawable.ic_weather_rain, Color.parseColor("#38BDF8"))
        WeatherType.STORM -> Pair(R.drawable.ic_weather_storm, Color.parseColor("#C084FC"))
        WeatherType.NIGHT -> Pair(R.drawable.ic_weather_moon, Color.parseColor("#818CF8"))
        WeatherType.FOG -> Pair(R.drawable.ic_weather_fog, Color.parseColor("#94A3B8"))
        WeatherType.CLOUDY -> Pair(R.drawable.ic_weather_cloudy, Color.parseColor("#94A3B8"))
        WeatherType.DAWN -> Pair(R.drawable.ic_weather_sunrise, Color.parseColor("#F59E0B"))
        WeatherType.DUSK -> Pair(R.drawable.ic_weather_sunset, Color.parseColor("#F97316"))
        else -> {
            return null
        }
    }
    val iconRes = weatherIcon.first
    val iconTint = weatherIcon.second
    views.setImageViewResource(R.id.widgetHeroWeatherIcon, iconRes)
    // setColorFilter with a colour int tints the icon when it is drawn, so each condition gets its
    // own hue.
    views.setInt(R.id.widgetHeroWeatherIcon, "setColorFilter", iconTint)
    views.setOnClickPendingIntent(R.id.widgetHeroWeatherBadge, buildMainPendingIntent(context, 35))
    // The badge carries its text, background and text colour together. The disconnected colour
    // comes from a colour resource instead of a fixed value.
    val badge: Triple<String, Int, Int> = if (connected) {
        Triple(localized.getString(R.string.ble_status_connected), R.drawable.bg_chip_status_online, Color.parseColor("#10B981"))
    } else if (connecting) {
        Triple(localized.getString(R.string.widget_reconnecting), R.drawable.bg_chip_status_connecting, Color.parseColor("#F59E0B"))
    } else {
        Triple(localized.getString(R.string.ble_status_disconnected), R.drawable.bg_chip_status_offline, context.getColor(R.color.widget_text_secondary))
    }
    val statusText = badge.first
    val badgeBackground = badge.second
    val statusColor = badge.third
    views.setTextViewText(R.id.widgetHeroBleStatus, statusText)
    views.setTextColor(R.id.widgetHeroBleStatus, statusColor)
    views.setInt(R.id.widgetHeroBleBadge, "setBackgroundResource", badgeBackground)
    views.setOnClickPendingIntent(R.id.widgetHeroBleBadge, buildMainPendingIntent(context, 31))
    // The backdrop is rendered from the same weather snapshot as the badge, at 600 by 300 px, so
    // its corner radius works out to 600/340*28 ≈ 49.4 px.
    views.setImageViewBitmap(R.id.widgetHeroWeatherBackdrop, renderWeatherBitmap(context, 600, 300, weather))
    val bikeImage: Bitmap? = MotoColorHelper.buildMotoBitmap(context, repository.savedNameView.value as String?)
    if (bikeImage != null) {
        views.setImageViewBitmap(R.id.widgetHeroBikeImage, bikeImage)
    } else {
        views.setImageViewResource(R.id.widgetHeroBikeImage, R.drawable.img_default_moto)
    }
    views.setTextViewText(R.id.widgetHeroNavTitle, localized.getString(R.string.widget_action_navigate))
    views.setTextViewText(R.id.widgetHeroNavSubtitle, localized.getString(R.string.widget_action_routes))
    views.setTextViewText(R.id.widgetHeroBikeTitle, localized.getString(R.string.widget_place_bike))
    views.setTextViewText(R.id.widgetHeroBikeSubtitle, localized.getString(R.string.widget_status_parked))
    // The navigate action opens search, the parking action opens the map focused on parking, and
    // the root opens the main screen.
    views.setOnClickPendingIntent(R.id.btnWidgetHeroNavigate, buildSearchPendingIntent(context, 32))
    views.setOnClickPendingIntent(R.id.btnWidgetHeroParking, buildParkingPendingIntent(context, 33))
    views.setOnClickPendingIntent(R.id.widgetHeroRoot, buildMainPendingIntent(context, 34))
    return views
}

/**
 * The showcase variant. Navigation shows only the ETA, arrow, distance and street, and the whole
 * widget opens the map. Idle shows the model name, a connection badge, a 400 by 400 weather
 * backdrop and the bike image. Its return type is non-null, unlike the hero builder's. Request
 * codes 40 to 43 are used.
 */
public fun buildShowcaseWidget(context: Context): RemoteViews {
    val localized = AnimUtils.createLocalizedContext(context)
    val views = RemoteViews(context.packageName, R.layout.widget_showcase)
    val repository = BikeBleManager.Companion.getInstance(context)
    val service: BikerBleService? = BikerBleService.instance
    if (service != null && service.isNavigating && !service.isNavigationPaused) {
        views.setViewVisibility(R.id.widgetShowcaseIdleLayout, View.GONE)
        views.setViewVisibility(R.id.widgetShowcaseNavLayout, View.VISIBLE)
        val progress = service.navigationState.value
        val destination: String = service.destinationName ?: ""
        var maneuverIcon = R.drawable.ic_nav_arrow_straight
        if (progress != null) {
            when (progress.currentStep.turnType.ordinal) {
                1 -> maneuverIcon = R.drawable.ic_nav_arrow_turn_left
                2 -> maneuverIcon = R.drawable.ic_nav_arrow_turn_right
                3, 9, 11, 18 -> maneuverIcon = R.drawable.ic_nav_arrow_slight_left
                4, 10, 12, 19 -> maneuverIcon = R.drawable.ic_nav_arrow_slight_right
                5 -> maneuverIcon = R.drawable.ic_nav_arrow_sharp_left
                6 -> maneuverIcon = R.drawable.ic_nav_arrow_sharp_right
                13, 14 -> maneuverIcon = R.drawable.ic_nav_arrow_roundabout
                15, 16, 17 -> maneuverIcon = R.drawable.ic_nav_arrow_u_turn
                22 -> maneuverIcon = 0
                else -> maneuverIcon = R.drawable.ic_nav_arrow_straight
            }
        }
        val distance: String = if (progress != null) formatDistance(progress.distToTurnMeters) else "0 m"
        var street: String? = progress?.currentStep?.streetName
        if (street != null && (street.isBlank() || street == "Sin nombre")) {
            street = null
        }
        if (street == null) {
            street = if (!destination.isBlank()) destination else localized.getString(R.string.home_nav_active_route)
        }
        val eta: String = progress?.etaString ?: "--:--"
        // Only the ETA is shown; the duration and remaining distance are left out of this layout.
        views.setTextViewText(R.id.widgetShowcaseNavEta, "ETA " + eta)
        views.setImageViewResource(R.id.widgetShowcaseNavManeuver, maneuverIcon)
        views.setTextViewText(R.id.widgetShowcaseNavDist, localized.getString(R.string.widget_in_distance_format, distance))
        views.setTextViewText(R.id.widgetShowcaseNavStreet, street)
        views.setOnClickPendingIntent(R.id.widgetShowcaseRoot, buildMapPendingIntent(context, 40))
        return views
    }
    views.setViewVisibility(R.id.widgetShowcaseNavLayout, View.GONE)
    views.setViewVisibility(R.id.widgetShowcaseIdleLayout, View.VISIBLE)
    val status = repository.publicConnectionState.value as String?
    val connected = objectsEqual(status, "Conectado")
    val connecting = status?.startsWith("Conectando") == true || status?.startsWith("Reconectando") == true
    val modelId = MotoColorHelper.resolveSelection(context, repository.savedNameView.value as String?).first as String
    var found: MotoModel? = null
    for (candidate in MotoColorHelper.motoModels) {
        if ((candidate as MotoModel).id == modelId) {
            found = candidate
            break
        }
    }
    val model: MotoModel = found ?: MotoColorHelper.matchMoto(repository.savedNameView.value as String?)
    val badge: Triple<String, Int, Int> = if (connected) {
        Triple(localized.getString(R.string.ble_status_connected), R.drawable.bg_chip_status_online, Color.parseColor("#10B981"))
    } else if (connecting) {
        Triple(localized.getString(R.string.widget_reconnecting), R.drawable.bg_chip_status_connecting, Color.parseColor("#F59E0B"))
    } else {
        Triple(localized.getString(R.string.ble_status_disconnected), R.drawable.bg_chip_status_offline, context.getColor(R.color.widget_text_secondary))
    }
    val statusText = badge.first
    val badgeBackground = badge.second
    val statusColor = badge.third
    views.setTextViewText(R.id.widgetShowcaseBleStatus, statusText)
    views.setTextColor(R.id.widgetShowcaseBleStatus, statusColor)
    views.setInt(R.id.widgetShowcaseBleBadge, "setBackgroundResource", badgeBackground)
    views.setOnClickPendingIntent(R.id.widgetShowcaseBleBadge, buildMainPendingIntent(context, 41))
    views.setTextViewText(R.id.widgetShowcaseModelName, model.displayName.uppercase(Locale.ROOT))
    // The subtext shows the tap hint whenever the bike is not connected, connecting included,
    // while the badge shows the reconnecting text.
    views.setTextViewText(
        R.id.widgetShowcaseSubtext,
        localized.getString(if (!connected) R.string.widget_tap_to_open else R.string.ble_status_connected)
    )
    WeatherCache.loadCache(context)
    // The cache is reloaded just before the read. At 400 px wide the corner radius is 400/340*28 ≈
    // 32.9 px, inside the 24 to 64 clamp.
    views.setImageViewBitmap(R.id.widgetShowcaseWeatherBackdrop, renderWeatherBitmap(context, 400, 400, WeatherCache.currentWeather))
    val bikeImage: Bitmap? = MotoColorHelper.buildMotoBitmap(context, repository.savedNameView.value as String?)
    if (bikeImage != null) {
        views.setImageViewBitmap(R.id.widgetShowcaseBikeImage, bikeImage)
    } else {
        views.setImageViewResource(R.id.widgetShowcaseBikeImage, R.drawable.img_default_moto)
    }
    // The action button opens the map focused on parking.
    views.setOnClickPendingIntent(R.id.btnWidgetShowcaseAction, buildParkingPendingIntent(context, 42))
    views.setOnClickPendingIntent(R.id.widgetShowcaseRoot, buildMainPendingIntent(context, 43))
    return views
}

// Refreshes the account features at most 500 times a day and not more than once every 3 seconds.
public fun refreshFeaturesDaily(activity: MainActivity, callback: (Boolean) -> Unit) {
    // When the user has not signed in with email, the callback is never called, and the same holds
    // when the limits below block the check.
    if (isSignedInWithEmail(activity)) {
        val sessionPreferences: SharedPreferences = getSessionPreferences(activity)
        // The day key uses the device's local date with US digits, so the daily count resets at
        // local midnight.
        val today: String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val checkDay: String = sessionPreferences.getString("key_features_check_day", "") ?: ""
        // The 3-second gap is measured from the last finished check, because the time is stored
        // only inside the callback. A check that is still running does not block another from
        // starting.
        val lastCheck: Long = sessionPreferences.getLong("key_last_features_check_time", 0L)
        val count = if (checkDay == today) sessionPreferences.getInt("key_features_check_count", 0) else 0
        // The daily count resets when the stored day differs from today's local date. Each
        // finished check is counted, and the callback gets whether the features changed.
        if (count < 500 && System.currentTimeMillis() - lastCheck >= 3000L) {
            // At 499 checks today one more runs and stores 500. After that, checks wait until the
            // stored day differs from today.
            verifyAccount(activity) { changed, _ ->
                sessionPreferences.edit().putString("key_features_check_day", today)
                    .putInt("key_features_check_count", count + 1)
                    .putLong("key_last_features_check_time", System.currentTimeMillis()).apply()
                callback(changed)
            }
        }
    }
}

/**
 * Returns 0 for granted and -1 for denied, the PackageManager values. Below API 33 the
 * notification permission maps to whether notifications are enabled for the app. Any other
 * permission is checked for this process id and uid. A null permission throws
 * NullPointerException.
 */
public fun checkPermissionState(context: Context, permission: String?): Int {
    if (permission != null) {
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                return 0
            }
            return -1
        }
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
    }
    throw NullPointerException("permission must be non-null")
}

/**
 * A three-way comparison: compareInts(3, 7) is -1, compareInts(7, 7) is 0 and compareInts(9, 7) is
 * 1. Only these three values come back, so it cannot overflow the way i - i2 can.
 */
public fun compareInts(i: Int, i2: Int): Int {
    if (i < i2) {
        return -1
    }
    return if (i == i2) 0 else 1
}

/**
 * Copies a raw resource into file, replacing its contents. Returns true after a full copy and
 * false on any IOException, including failing to open the file. A missing resource id makes
 * openRawResource throw Resources.NotFoundException, which is not caught. Both streams are closed
 * whatever happens.
 */
public fun copyRawResourceToFile(file: File, resources: Resources, id: Int): Boolean {
    var input: InputStream? = null
    try {
        input = resources.openRawResource(id)
        // Disk writes are allowed on this thread for the copy, and the previous policy is restored
        // in the inner finally even when the copy fails.
        val policy = StrictMode.allowThreadDiskWrites()
        var output: FileOutputStream? = null
        try {
            output = FileOutputStream(file, false)
            // Data is read in 1 KiB chunks, and only the bytes read are written, so a 2500-byte
            // resource goes out as 1024, 1024 and 452 bytes.
            val buffer = ByteArray(1024)
            while (true) {
                val read = input.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            return true
        } catch (e: IOException) {
            e.message
            return false
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            StrictMode.setThreadPolicy(policy)
        }
    } finally {
        if (input != null) {
            try {
                input.close()
            } catch (e: IOException) {
            }
        }
    }
}

/**
 * The activity flags are the platform's new-task and single-top bits, so a MainActivity already on
 * top gets the intent through onNewIntent instead of a new instance. The PendingIntent is
 * immutable and updates any existing one with the same request code.
 */
public fun buildMainPendingIntent(context: Context, i: Int): PendingIntent {
    val intent = Intent(context, MainActivity::class.java)
    intent.setFlags(268435456 or 536870912)
    return PendingIntent.getActivity(
        context,
        i,
        intent,
        67108864 or 134217728
    )
}

/**
 * Adds reorder-to-front to new-task and single-top, so a map activity already in the task is
 * brought forward instead of being started again.
 */
public fun buildMapPendingIntent(context: Context, i: Int): PendingIntent {
    val intent = Intent(context, NativeMapActivity::class.java)
    intent.setFlags(536870912 or 268435456 or 131072)
    return PendingIntent.getActivity(
        context,
        i,
        intent,
        67108864 or 134217728
    )
}

/**
 * Uses clear-top instead of reorder-to-front, so activities above an existing map are finished. A
 * boolean extra tells the map to focus on parking.
 */
public fun buildParkingPendingIntent(context: Context, i: Int): PendingIntent {
    val intent = Intent(context, NativeMapActivity::class.java)
    intent.setFlags(536870912 or 268435456 or 67108864)
    intent.putExtra("EXTRA_FOCUS_PARKING", true)
    return PendingIntent.getActivity(
        context,
        i,
        intent,
        67108864 or 134217728
    )
}

/**
 * Opens the map with a saved route's id, names and coordinates. The display name joins the route
 * name and the destination when they differ, so name "Gym" with destination "Centre" gives "Gym
 * (Centre)". The full address falls back to the route name when the destination is blank. Each
 * route slot needs its own request code, because intents that differ only in extras match as one
 * PendingIntent.
 */
public fun buildRoutePendingIntent(context: Context, route: CustomRoute, i: Int): PendingIntent {
    val intent = Intent(context, NativeMapActivity::class.java)
    intent.setAction("android.intent.action.VIEW")
    intent.setFlags(67108864 or 268435456)
    val id = route.id
    val name = route.name
    intent.putExtra("EXTRA_SAVED_ROUTE_ID", id)
    val address = route.destinationName
    val destName = if (!address.isBlank() && address != name) "$name ($address)" else name
    val fullAddress = if (!address.isBlank()) address else name
    intent.putExtra("EXTRA_DEST_NAME", destName)
    intent.putExtra("EXTRA_FULL_ADDRESS", fullAddress)
    intent.putExtra("EXTRA_DEST_LAT", route.destLat)
    intent.putExtra("EXTRA_DEST_LON", route.destLon)
    return PendingIntent.getActivity(
        context,
        i,
        intent,
        67108864 or 134217728
    )
}

/**
 * Opens the search screen with an extra asking it to focus the input. Clear-top finishes any
 * activities above an existing search screen in the task.
 */
public fun buildSearchPendingIntent(context: Context, i: Int): PendingIntent {
    val intent = Intent(context, NativeSearchActivity::class.java)
    intent.setAction("android.intent.action.VIEW")
    intent.setFlags(67108864 or 268435456)
    intent.putExtra("EXTRA_AUTO_FOCUS", true)
    return PendingIntent.getActivity(
        context,
        i,
        intent,
        67108864 or 134217728
    )
}

// Paints the weather backdrop: a sky style first, then a precipitation or fog overlay.
public fun renderWeatherBitmap(context: Context, width: Int, height: Int, weather: WeatherState): Bitmap? {
    // ARGB_8888 keeps per-pixel alpha, so everything outside the rounded clip stays transparent.
    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val w = width.toFloat()
    val h = height.toFloat()
    // The night bits of uiMode (mask 0x30) equal 32 when the night theme is on, and that selects
    // the dark palette for everything below.
    val isDark = (context.resources.configuration.uiMode and 0x30) == 32
    // The corner radius scales at 28 px per 340 px of width and is clamped to 24..64. Width 600
    // gives 49.4, while width 200 would give 16.5 and is raised to 24.
    val radius: Float = (w / 340.0f * 28.0f).coerceIn(24.0f, 64.0f)
    val clip = Path()
    clip.addRoundRect(RectF(0.0f, 0.0f, w, h), radius, radius, Path.Direction.CW)
    // The clip applies to every draw that follows, so nothing paints outside the rounded corners.
    canvas.clipPath(clip)
    val tileMode = Shader.TileMode.CLAMP
    // The sky style is drawn first and the overlay on top. An unknown value in either step
    // returns null instead of a half-painted bitmap.
    when (weather.solarPhase) {
        // Day paints a radial glow centred above the top edge near the right (y at -10% of the
        // height), so only its lower part shows. Two rays are then drawn from the same x on the
        // top edge.
        SolarPhase.DAY -> {
            val paint = Paint(1)
            val colors = if (isDark) {
                intArrayOf(Color.argb(80, 254, 240, 138), Color.argb(30, 251, 191, 36), 0)
            } else {
                intArrayOf(Color.argb(65, 251, 191, 36), Color.argb(20, 245, 158, 11), 0)
            }
            val sunX = w * 0.85f
            paint.shader = RadialGradient(sunX, -h * 0.1f, w * 0.65f, colors, floatArrayOf(0.0f, 0.5f, 1.0f), tileMode)
            canvas.drawRect(0.0f, 0.0f, w, h, paint)
            val rays = Paint(1)
            rays.color = if (isDark) Color.argb(45, 254, 240, 138) else Color.argb(65, 245, 158, 11)
            rays.strokeWidth = 2.5f
            rays.strokeCap = Paint.Cap.ROUND
            canvas.drawLine(sunX, 0.0f, w * 0.5f, h * 0.5f, rays)
            canvas.drawLine(sunX, 0.0f, w * 0.68f, h * 0.6f, rays)
        }
        // Dawn follows day's layout with a slightly wider glow, a pink middle stop and thinner,
        // differently angled rays.
        SolarPhase.DAWN -> {
            val paint = Paint(1)
            val colors = if (isDark) {
                intArrayOf(Color.argb(85, 253, 230, 138), Color.argb(45, 244, 114, 182), 0)
            } else {
                intArrayOf(Color.argb(60, 251, 191, 36), Color.argb(30, 244, 114, 182), 0)
            }
            val sunX = w * 0.85f
            val sunY = -h * 0.1f
            val glowRadius = w * 0.7f
            paint.shader = RadialGradient(sunX, sunY, glowRadius, colors, floatArrayOf(0.0f, 0.5f, 1.0f), tileMode)
            canvas.drawRect(0.0f, 0.0f, w, h, paint)
            val rays = Paint(1)
            rays.color = if (isDark) Color.argb(40, 254, 240, 138) else Color.argb(45, 245, 158, 11)
            rays.strokeWidth = 2.2f
            rays.strokeCap = Paint.Cap.ROUND
            canvas.drawLine(sunX, 0.0f, w * 0.45f, h * 0.55f, rays)
            canvas.drawLine(sunX, 0.0f, w * 0.65f, h * 0.65f, rays)
        }
        // Dusk paints a four-stop vertical gradient that is transparent from 85% of the height
        // down, then a sun glow centred at mid-height on the right, and finally two horizontal
        // streaks above the sun.
        SolarPhase.DUSK -> {
            val paint = Paint(1)
            val colors = if (isDark) {
                intArrayOf(
                    Color.argb(70, 76, 29, 149), Color.argb(60, 190, 24, 93),
                    Color.argb(90, 245, 158, 11), 0
                )
            } else {
                intArrayOf(
                    Color.argb(45, 168, 85, 247), Color.argb(40, 244, 114, 182),
                    Color.argb(75, 251, 146, 60), 0
                )
            }
            paint.shader = LinearGradient(0.0f, 0.0f, 0.0f, h * 0.85f, colors, floatArrayOf(0.0f, 0.4f, 0.8f, 1.0f), tileMode)
            canvas.drawRect(0.0f, 0.0f, w, h, paint)
            val sunX = w * 0.82f
            val sunY = h * 0.5f
            val sunRadius = w * 0.35f
            val glowColors = if (isDark) {
                intArrayOf(Color.argb(95, 254, 240, 138), Color.argb(50, 249, 115, 22), 0)
            } else {
                intArrayOf(Color.argb(90, 254, 215, 170), Color.argb(45, 251, 146, 60), 0)
            }
            val glow = Paint(1)
            glow.shader = RadialGradient(sunX, sunY, sunRadius, glowColors, floatArrayOf(0.0f, 0.45f, 1.0f), tileMode)
            canvas.drawCircle(sunX, sunY, sunRadius, glow)
            val lines = Paint(1)
            lines.color = if (isDark) Color.argb(55, 251, 191, 36) else Color.argb(50, 249, 115, 22)
            lines.strokeCap = Paint.Cap.ROUND
            lines.strokeWidth = 3.0f
            // The streaks sit 14 and 4 px above the sun centre in fixed pixels, so their spacing
            // does not scale with bitmap size.
            val firstY = sunY - 14.0f
            canvas.drawLine(sunX - w * 0.15f, firstY, w * 0.1f + sunX, firstY, lines)
            val secondY = sunY - 4.0f
            canvas.drawLine(sunX - w * 0.25f, secondY, w * 0.05f + sunX, secondY, lines)
        }
        // Night paints a faint backdrop, 36 seeded stars, four cross-shaped bright stars and one
        // shooting star.
        SolarPhase.NIGHT -> {
            val paint = Paint(1)
            if (isDark) {
                val colors = intArrayOf(Color.argb(85, 30, 27, 75), Color.argb(38, 15, 23, 42), 0)
                paint.shader = RadialGradient(w * 0.5f, -h * 0.1f, w * 0.75f, colors, floatArrayOf(0.0f, 0.65f, 1.0f), tileMode)
                canvas.drawRect(0.0f, 0.0f, w, h, paint)
            } else {
                val colors = intArrayOf(Color.argb(12, 99, 102, 241), 0)
                paint.shader = LinearGradient(0.0f, 0.0f, 0.0f, h, colors, floatArrayOf(0.0f, 1.0f), tileMode)
                canvas.drawRect(0.0f, 0.0f, w, h, paint)
            }
            val starPaint = Paint(1)
            val starRgb: Triple<Int, Int, Int> = if (isDark) Triple(255, 255, 255) else Triple(67, 56, 202)
            val red = starRgb.first
            val green = starRgb.second
            val blue = starRgb.third
            // Seed 101 fixes the star field, so every render of the night sky is the same.
            val random = Random(101L)
            for (i in 0 until 36) {
                // Stars keep a 14 px margin on both sides, and their y lies between 8 px and 68%
                // of the height plus 8 px.
                val starX: Float = (w - 28.0f) * random.nextFloat() + 14.0f
                val starY = 0.68f * h * random.nextFloat() + 8.0f
                val nextFloat = random.nextFloat()
                val starRadius = if (isDark) nextFloat * 1.0f + 0.9f else nextFloat * 0.8f + 1.0f
                val baseAlpha = if (isDark) random.nextInt(115) + 140 else random.nextInt(100) + 110
                // Alpha fades with height by the factor 1 - y/(1.05h), clamped to 0.25..1. For h =
                // 300 a star at y = 212 gets 0.327, so a base alpha of 200 becomes 65.
                starPaint.color = Color.argb(
                    (baseAlpha * (1.0f - starY / (1.05f * h)).coerceIn(0.25f, 1.0f)).toInt(),
                    red, green, blue
                )
                canvas.drawCircle(starX, starY, starRadius, starPaint)
            }
            val crossPaint = Paint(1)
            crossPaint.strokeWidth = 1.0f
            crossPaint.strokeCap = Paint.Cap.ROUND
            crossPaint.color = if (isDark) Color.argb(210, 255, 255, 255) else Color.argb(190, 79, 70, 229)
            // The bright stars sit at fixed fractions of the canvas, not at random positions.
            val brightStars = arrayOf(
                Pair(w * 0.18f, h * 0.18f),
                Pair(w * 0.42f, h * 0.24f),
                Pair(w * 0.72f, h * 0.15f),
                Pair(0.88f * w, h * 0.28f)
            )
            for (point in listOf(*brightStars)) {
                val pointX = point.first
                val pointY = point.second
                // The shared star paint is recoloured to a near-opaque value for these four, once
                // the random loop is done with it.
                starPaint.color = Color.argb(if (isDark) 240 else 220, red, green, blue)
                canvas.drawCircle(pointX, pointY, 1.6f, starPaint)
                canvas.drawLine(pointX - 5.5f, pointY, pointX + 5.5f, pointY, crossPaint)
                canvas.drawLine(pointX, pointY - 5.5f, pointX, pointY + 5.5f, crossPaint)
            }
            val headX = w * 0.6f
            val headY = h * 0.26f
            // The tail is a fixed 58 px left of and 32 px above the head, so on small bitmaps the
            // trail is long relative to the canvas.
            val tailX = headX - 58.0f
            val tailY = headY - 32.0f
            val trail = Paint(1)
            trail.strokeCap = Paint.Cap.ROUND
            trail.strokeWidth = 1.8f
            val headColor = if (isDark) Color.argb(235, 255, 255, 255) else Color.argb(220, 79, 70, 229)
            val trailColors = intArrayOf(
                if (isDark) Color.argb(0, 192, 132, 252) else Color.argb(0, 129, 140, 248),
                headColor
            )
            // The trail fades from fully transparent at the tail to the head colour. The shader is
            // cleared before the head dot is drawn, so the dot gets a solid colour.
            trail.shader = LinearGradient(tailX, tailY, headX, headY, trailColors, floatArrayOf(0.0f, 1.0f), tileMode)
            canvas.drawLine(tailX, tailY, headX, headY, trail)
            trail.shader = null
            trail.color = headColor
            canvas.drawCircle(headX, headY, 1.5f, trail)
        }
        // Cloudy paints a vertical wash that ends at 72% of the height and a glow near the upper
        // right, then three clouds, back layer first, in nearly the same arrangement as the fog
        // backdrop.
        SolarPhase.CLOUDY -> {
            val paint = Paint(1)
            val colors = if (isDark) {
                intArrayOf(Color.argb(70, 30, 41, 59), Color.argb(25, 15, 23, 42), 0)
            } else {
                intArrayOf(Color.argb(90, 148, 163, 184), Color.argb(45, 203, 213, 225), 0)
            }
            paint.shader = LinearGradient(0.0f, 0.0f, 0.0f, h * 0.72f, colors, floatArrayOf(0.0f, 0.65f, 1.0f), tileMode)
            canvas.drawRect(0.0f, 0.0f, w, h, paint)
            val glowColors = if (isDark) {
                intArrayOf(Color.argb(45, 148, 163, 184), Color.argb(15, 71, 85, 105), 0)
            } else {
                intArrayOf(Color.argb(120, 251, 191, 36), Color.argb(45, 245, 158, 11), 0)
            }
            val glow = Paint(1)
            glow.shader = RadialGradient(0.78f * w, h * 0.15f, w * 0.48f, glowColors, floatArrayOf(0.0f, 0.45f, 1.0f), tileMode)
            canvas.drawRect(0.0f, 0.0f, w, h, glow)
            drawCloud(canvas, w * 0.42f, h * 0.42f, w * 0.52f, h * 0.28f, isDark, true, 0.9f)
            drawCloud(canvas, w * 0.22f, h * 0.36f, w * 0.56f, h * 0.32f, isDark, false, 1.0f)
            drawCloud(canvas, w * 0.82f, h * 0.26f, w * 0.32f, h * 0.18f, isDark, false, 0.85f)
        }
        else -> {
            return null
        }
    }
    // RAIN and FOG precipitation return the bitmap from inside their branches. STORM and NONE
    // reach the final return, apart from the early return noted under NONE.
    when (weather.precipitationType) {
        PrecipitationType.NONE -> {
            val condition = weather.condition
            // Without precipitation the effect comes from the condition. Rain draws drops, storm draws the
            // bolt and returns at once, and fog draws the skyline backdrop.
            if (condition == WeatherType.RAIN) {
                val rain = Paint(1)
                rain.color = if (isDark) Color.argb(170, 186, 230, 253) else Color.argb(190, 2, 132, 199)
                rain.strokeCap = Paint.Cap.ROUND
                rain.strokeWidth = 1.4f
                // This uses the same seed as the rain precipitation branch, so a rain condition
                // without precipitation shows the same 40 drops but no puddle.
                val random = Random(202L)
                for (i in 0 until 40) {
                    // Drop x reaches 20 px past each side so streaks can enter from the edges, and
                    // y stays in the top 75% of the height. Each streak slants 3.5 px to the right
                    // and is 12 to 24 px long.
                    val dropX = (w + 40.0f) * random.nextFloat() - 20.0f
                    val dropY = h * 0.75f * random.nextFloat()
                    canvas.drawLine(dropX, dropY, dropX + 3.5f, dropY + (random.nextFloat() * 12.0f + 12.0f), rain)
                }
            } else {
                if (condition == WeatherType.STORM) {
                    val bolt = Paint(1)
                    // -1 is opaque white as a colour int.
                    bolt.color = if (isDark) -1 else Color.parseColor("#7C3AED")
                    bolt.style = Paint.Style.STROKE
                    bolt.strokeWidth = 1.8f
                    val boltPath = Path()
                    boltPath.moveTo(w * 0.65f, 0.0f)
                    boltPath.lineTo(w * 0.62f, h * 0.16f)
                    boltPath.lineTo(w * 0.67f, h * 0.2f)
                    boltPath.lineTo(w * 0.61f, h * 0.38f)
                    canvas.drawPath(boltPath, bolt)
                    return bitmap
                }
                if (condition == WeatherType.FOG) {
                    drawSkyBackdrop(canvas, w, h, isDark)
                }
            }
        }
        PrecipitationType.RAIN -> {
            val rain = Paint(1)
            rain.color = if (isDark) Color.argb(170, 186, 230, 253) else Color.argb(190, 2, 132, 199)
            rain.strokeCap = Paint.Cap.ROUND
            rain.strokeWidth = 1.4f
            val random = Random(202L)
            for (i in 0 until 40) {
                val dropX = (w + 40.0f) * random.nextFloat() - 20.0f
                val dropY = h * 0.75f * random.nextFloat()
                canvas.drawLine(dropX, dropY, 3.5f + dropX, dropY + (random.nextFloat() * 12.0f + 12.0f), rain)
            }
            // The puddle is a soft oval spanning 80% to 96% of the height, shaded by a radial
            // gradient that fades to transparent.
            val puddle = Paint(1)
            val puddleColors = intArrayOf(if (isDark) Color.argb(45, 56, 189, 248) else Color.argb(40, 2, 132, 199), 0)
            puddle.shader = RadialGradient(w * 0.4f, h * 0.88f, w * 0.45f, puddleColors, floatArrayOf(0.0f, 1.0f), tileMode)
            canvas.drawOval(RectF(w * 0.1f, h * 0.8f, 0.7f * w, 0.96f * h), puddle)
            return bitmap
        }
        PrecipitationType.STORM -> {
            // Storm precipitation adds a purple glow spreading from the top centre, the same bolt
            // as the storm condition, and then 35 drops from their own seed.
            val glow = Paint(1)
            val glowColors = if (isDark) intArrayOf(Color.argb(60, 147, 51, 234), 0) else intArrayOf(Color.argb(35, 124, 58, 237), 0)
            glow.shader = RadialGradient(w * 0.5f, 0.0f, w * 0.75f, glowColors, floatArrayOf(0.0f, 1.0f), tileMode)
            canvas.drawRect(0.0f, 0.0f, w, h, glow)
            val bolt = Paint(1)
            bolt.color = if (isDark) -1 else Color.parseColor("#7C3AED")
            bolt.style = Paint.Style.STROKE
            bolt.strokeWidth = 1.8f
            val cap = Paint.Cap.ROUND
            bolt.strokeCap = cap
            val boltPath = Path()
            boltPath.moveTo(w * 0.65f, 0.0f)
            boltPath.lineTo(w * 0.62f, h * 0.16f)
            boltPath.lineTo(w * 0.67f, h * 0.2f)
            boltPath.lineTo(w * 0.61f, h * 0.38f)
            canvas.drawPath(boltPath, bolt)
            val rain = Paint(1)
            rain.color = if (isDark) Color.argb(180, 224, 231, 255) else Color.argb(190, 109, 40, 217)
            rain.strokeCap = cap
            rain.strokeWidth = 1.4f
            val random = Random(303L)
            for (i in 0 until 35) {
                val dropX = (w + 40.0f) * random.nextFloat() - 20.0f
                val dropY = h * 0.75f * random.nextFloat()
                // Each storm drop slants 4.5 px and is 14 to 28 px long.
                canvas.drawLine(dropX, dropY, dropX + 4.5f, dropY + (random.nextFloat() * 14.0f + 14.0f), rain)
            }
        }
        PrecipitationType.FOG -> {
            // Fog paints the skyline backdrop over the sky style, and its semi-transparent layers
            // tint what lies below instead of hiding it.
            drawSkyBackdrop(canvas, w, h, isDark)
            return bitmap
        }
        else -> {
            return null
        }
    }
    return bitmap
}

/**
 * Draws one cloud as a rounded body plus five overlapping circles, filled with a vertical gradient
 * from the cloud top down to baseY, where it becomes fully transparent. alpha scales the alpha of
 * every colour, so 0.85 on the dark back layer gives a top alpha of 42. Front-layer clouds also
 * get two highlight arcs over their upper puffs, and back-layer clouds get none.
 */
public fun drawCloud(
    canvas: Canvas,
    centerX: Float,
    baseY: Float,
    cloudWidth: Float,
    cloudHeight: Float,
    isDark: Boolean,
    isBackLayer: Boolean,
    alpha: Float
) {
    val path = Path()
    // The body is 40% of the cloud height tall and 92% of the width wide, and the puff positions
    // below are measured in these units.
    val bodyHeight = 0.4f * cloudHeight
    val halfWidth = 0.46f * cloudWidth
    val body = RectF(centerX - halfWidth, baseY - bodyHeight, centerX + halfWidth, baseY)
    val corner = 0.5f * bodyHeight
    val direction = Path.Direction.CW
    // All shapes use the same direction, so under the path's default non-zero fill rule their
    // overlaps fill solidly instead of cancelling out.
    path.addRoundRect(body, corner, corner, direction)
    path.addCircle(centerX - 0.3f * cloudWidth, baseY - 0.85f * bodyHeight, 0.32f * cloudHeight, direction)
    val puffX = centerX - 0.12f * cloudWidth
    val puffY = baseY - 1.25f * bodyHeight
    val puffRadius = cloudHeight * 0.44f
    path.addCircle(puffX, puffY, puffRadius, direction)
    val topX = 0.08f * cloudWidth + centerX
    val topY = baseY - 1.4f * bodyHeight
    val topRadius = cloudHeight * 0.48f
    path.addCircle(topX, topY, topRadius, direction)
    path.addCircle(0.28f * cloudWidth + centerX, baseY - 1.05f * bodyHeight, cloudHeight * 0.38f, direction)
    path.addCircle(cloudWidth * 0.38f + centerX, baseY - bodyHeight * 0.7f, 0.26f * cloudHeight, direction)
    // The highest point of the cloud is the top of the largest circle, and the gradient starts
    // there.
    val cloudTop = topY - topRadius
    val topColor: Int
    val bottomColor: Int
    if (isDark) {
        if (isBackLayer) {
            topColor = Color.argb((50.0f * alpha).toInt(), 148, 163, 184)
            bottomColor = Color.argb((20.0f * alpha).toInt(), 71, 85, 105)
        } else {
            topColor = Color.argb((110.0f * alpha).toInt(), 226, 232, 240)
            bottomColor = Color.argb((45.0f * alpha).toInt(), 100, 116, 139)
        }
    } else if (isBackLayer) {
        topColor = Color.argb((125.0f * alpha).toInt(), 148, 163, 184)
        bottomColor = Color.argb((70.0f * alpha).toInt(), 100, 116, 139)
    } else {
        topColor = Color.argb((245.0f * alpha).toInt(), 255, 255, 255)
        bottomColor = Color.argb((145.0f * alpha).toInt(), 148, 163, 184)
    }
    val paint = Paint(1)
    // The gradient reaches its lower colour 65% of the way down and is transparent at baseY, so
    // the bottom edge melts into the background.
    paint.shader = LinearGradient(
        centerX, cloudTop, centerX, baseY, intArrayOf(topColor, bottomColor, 0),
        floatArrayOf(0.0f, 0.65f, 1.0f), Shader.TileMode.CLAMP
    )
    canvas.drawPath(path, paint)
    if (!isBackLayer) {
        val highlight = Paint(1)
        highlight.style = Paint.Style.STROKE
        highlight.strokeWidth = 1.8f
        highlight.color = if (isDark) {
            Color.argb((80.0f * alpha).toInt(), 248, 249, 252)
        } else {
            Color.argb((215.0f * alpha).toInt(), 255, 255, 255)
        }
        // Angles are in degrees clockwise from the positive x axis. 200° to 330° traces the
        // largest puff from its upper left across the top, and 190° to 310° does the same on the
        // puff to its left.
        canvas.drawArc(RectF(topX - topRadius, cloudTop, topX + topRadius, topY + topRadius), 200.0f, 130.0f, false, highlight)
        canvas.drawArc(RectF(puffX - puffRadius, puffY - puffRadius, puffX + puffRadius, puffY + puffRadius), 190.0f, 120.0f, false, highlight)
    }
}
