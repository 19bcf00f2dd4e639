/*
 * Top-level helpers, exposed to Java as static methods of ActivityGuard, that mostly keep the
 * user's custom routes as one JSON array in private shared preferences. loadRoutes parses and
 * de-duplicates that array. addRouteToFront, removeRouteById and mergeRoutes each load the list,
 * change it and write the whole list back through persistRoutes. persistRoutes can then refresh
 * widgets and quick access, and can queue a unique cloud sync job plus an immediate route push.
 * The rest are standalone utilities: array conversion, stream copying, coroutine scope aliases,
 * the bundled offline road database, snapping GPS fixes onto a route polyline, JSON element
 * reading and voice clip lookup.
 */
@file:JvmName("ActivityGuard")

package unnamed

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fensalin.app.sync.CloudDataSyncWorker
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.MalformedJsonException
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.osmdroid.util.GeoPoint

/**
 * One shared zero-length array that collectionToArray returns for every empty input, so callers
 * must not write into it or rely on getting a new array.
 */
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

/**
 * Same contract as Collection.toArray(T[]). If the elements fit, they go into result and the slot
 * after the last one is set to null; otherwise a new array of the same component type is filled.
 * Example: 3 elements into a 5-slot result give slots 0..2 filled, slot 3 null, and result itself
 * returned.
 */
fun toArrayReusing(collection: Collection<*>, result: Array<Any?>): Array<Any?> {
    val oSize = collection.size
    if (oSize == 0) {
        if (result.isNotEmpty()) {
            result[0] = null
        }
        return result
    }

    val iterator = collection.iterator()
    // size() reported elements but the iterator has none, for example after a concurrent change,
    // so this is handled like an empty collection.
    if (!iterator.hasNext()) {
        if (result.isNotEmpty()) {
            result[0] = null
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    var destination = if (oSize <= result.size) {
        result
    } else {
        // Reflection keeps the caller's runtime component type, so a String[] argument that is too
        // small still yields a String[].
        java.lang.reflect.Array.newInstance(result.javaClass.componentType, oSize) as Array<Any?>
    }

    var i = 0
    while (true) {
        destination[i++] = iterator.next()
        if (i >= destination.size) {
            if (!iterator.hasNext()) {
                return destination
            }
            // Grow by roughly 1.5x while the collection yields more elements than its size reported
            val newIndex = (i * 3 + 1).ushr(1)
            // Worked growth: i = 10 gives (31) ushr 1 = 15. When i * 3 + 1 overflows, newIndex is
            // no larger than i, so the size is capped at 2147483645; at that cap, OutOfMemoryError
            // is thrown.
            val newSize = if (newIndex > i) {
                newIndex
            } else {
                if (i >= 2147483645) throw OutOfMemoryError()
                2147483645
            }
            destination = destination.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // The iterator ran out before the array filled. The caller's own array gets a null
            // marker after the last element, while an allocated array is trimmed to exactly i
            // elements.
            return if (destination === result) {
                destination[i] = null
                destination
            } else {
                destination.copyOf(i)
            }
        }
    }
}

/**
 * Same contract as Collection.toArray(): the array is sized from size(), grown when the iterator
 * yields more elements and trimmed when it yields fewer. Example: size() says 4 but 2 elements
 * arrive, so a 2-element copy is returned.
 */
fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Grow by roughly 1.5x while the collection yields more elements than its size reported
                    val newIndex = (i * 3 + 1).ushr(1)
                    val newSize = if (newIndex > i) {
                        newIndex
                    } else {
                        if (i >= 2147483645) throw OutOfMemoryError()
                        2147483645
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    return result.copyOf(i)
                }
            }
        }
    }
    return EMPTY_ARRAY
}

/**
 * A scope whose context has no Job counts as active, because nothing can cancel it.
 */
fun CoroutineScope.isActive(): Boolean =
    coroutineContext[Job]?.isActive ?: true

fun contextScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

/**
 * Copies until read returns -1 (end of stream) and leaves both streams open; the caller owns
 * closing them.
 */
fun InputStream.copyStream(output: OutputStream) {
    val buffer = ByteArray(8192)
    var n = this.read(buffer)
    while (n >= 0) {
        output.write(buffer, 0, n)
        n = this.read(buffer)
    }
}

@Throws(IOException::class)
fun InputStream.readBytesBuffered(): ByteArray {
    // The starting capacity is available() when that is larger than 8192, which saves regrowth
    // when the size estimate is good.
    val output = ByteArrayOutputStream(maxOf(8192, this.available()))
    this.copyStream(output)
    return output.toByteArray()
}

/**
 * Malformed entries and duplicates are dropped and the first occurrence wins. Two entries are
 * duplicates if they share an id, or if they share type, trimmed lower-case name and destination
 * rounded to 4 decimals. Example: "Casa " at -34.60371,-58.38159 and "casa" at -34.60374,-58.38162
 * both give "-34.6037,-58.3816", so the second is skipped.
 */
fun loadRoutes(context: Context): List<CustomRoute> {
    val prefs = context.getSharedPreferences("biker_custom_routes_prefs", Context.MODE_PRIVATE)
    val json = prefs.getString("stored_routes_json", null)
    if (json == null || json.isBlank()) return emptyList()
    val routes = ArrayList<CustomRoute>()
    try {
        val array = JSONArray(json)
        val seenIds = LinkedHashSet<String>()
        val seenKeys = LinkedHashSet<String>()
        for (i in 0 until array.length()) {
            // A single entry that cannot be parsed is logged and skipped, so the remaining routes
            // still load.
            val route = try {
                AppUtils.parseRoute(array.getJSONObject(i))
            } catch (e: Exception) {
                e.printStackTrace()
                continue
            }
            val id = route.id
            val normalizedName = route.name.trim().lowercase(Locale.ROOT)
            val destination = String.format(Locale.US, "%.4f,%.4f", route.destLat, route.destLon)
            val key = "${route.type}_${normalizedName}_$destination"
            // Skip entries whose id or type/name/destination was already seen
            if (!seenIds.contains(id) && !seenKeys.contains(key)) {
                seenIds.add(id)
                seenKeys.add(key)
                routes.add(route)
            }
        }
        return routes
    } catch (e: Exception) {
        e.printStackTrace()
        // Stored text that is not a JSON array gives no routes.
        return routes
    }
}

fun quickAccessRoutes(context: Context, maxCount: Int): List<CustomRoute> {
    // A route is kept only if it is flagged for quick access and neither destination coordinate is
    // exactly 0.0, so a route with either coordinate at zero is left out.
    val all = loadRoutes(context).filter { it.showInQuickAccess && it.destLat != 0.0 && it.destLon != 0.0 }
    val prefs = context.getSharedPreferences("biker_custom_routes_prefs", Context.MODE_PRIVATE)
    val orderStr = prefs.getString("quick_access_order_ids", null)
    // A missing or unreadable order list is treated as no order, which falls back to the stored
    // route order.
    val order = try {
        if (orderStr != null) {
            val arr = org.json.JSONArray(orderStr)
            (0 until arr.length()).map { arr.getString(it) }
        } else emptyList()
    } catch (ignored: Exception) { emptyList() }
    // maxCount is applied after ordering; Kotlin's take throws IllegalArgumentException for a
    // negative count.
    if (order.isEmpty()) return all.take(maxCount)
    // Routes follow the stored order; routes missing from it keep their order after the others.
    return all.sortedBy { route -> order.indexOf(route.id).let { if (it < 0) Int.MAX_VALUE else it } }.take(maxCount)
}

/**
 * Emits every value received from the channel. When subscribedHere is true this call owns the
 * channel and cancels it on normal end as well as on failure; a non-cancellation failure is
 * wrapped as the cause of a CancellationException. The original exception is always rethrown.
 */
suspend fun <T> FlowCollector<T>.collectChannel(channel: ReceiveChannel<T>, subscribedHere: Boolean) {
    try {
        for (value in channel) emit(value)
    } catch (e: Throwable) {
        if (subscribedHere) {
            channel.cancel(e as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed").also { it.initCause(e) })
        }
        throw e
    }
    if (subscribedHere) channel.cancel()
}

/**
 * With unique work and REPLACE, a pending sync request under the same name is replaced by this
 * one, which needs a connection and retries with exponential backoff starting at 30 s. It also
 * starts an immediate push of all data in a new scope that is tied to no lifecycle, so leaving a
 * screen does not cancel it.
 */
fun scheduleCloudSync(context: Context) {
    val req = OneTimeWorkRequest.Builder(CloudDataSyncWorker::class.java)
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
        .build()
    WorkManager.getInstance(context).enqueueUniqueWork("biker_cloud_data_immediate_sync", ExistingWorkPolicy.REPLACE, req)
    contextScope(EmptyCoroutineContext).launch {
        CloudDataSyncWorker.pushAllNow(context)
    }
}

/**
 * Any stored route with the same id is removed first, so the route moves to index 0 and is not
 * duplicated. The save refreshes widgets and schedules cloud sync.
 */
fun addRouteToFront(context: Context, route: CustomRoute) {
    val allRoutes = ArrayList(loadRoutes(context))
    allRoutes.removeAll { it.id == route.id }
    allRoutes.add(0, route)
    persistRoutes(context, allRoutes, false, false)
}

fun removeRouteById(context: Context, routeId: String) {
    val allRoutes = ArrayList(loadRoutes(context))
    val toRemove = allRoutes.find { it.id == routeId }
    // Removes every entry carrying routeId; an unknown id leaves the list unchanged, but it is
    // still saved.
    allRoutes.removeAll { it === toRemove || it.id == routeId }
    persistRoutes(context, allRoutes, false, false)
}

/**
 * Appends the incoming routes that match no stored route, or an earlier incoming route, by id or
 * by the type/name/destination key that loadRoutes uses. It saves with both skip flags set, so no
 * widget refresh and no cloud sync follow.
 */
fun mergeRoutes(context: Context, existing: ArrayList<CustomRoute>) {
    // An empty input returns before anything is read or written.
    if (existing.isEmpty()) return
    val currentRoutes = ArrayList(loadRoutes(context))
    val duplicateLookup = HashSet(currentRoutes.map {
        "${it.type}_${it.name.trim().lowercase(Locale.ROOT)}_${String.format(Locale.US, "%.4f,%.4f", it.destLat, it.destLon)}"
    })
    val idLookup = HashSet(currentRoutes.map { it.id })
    for (route in existing) {
        val key = "${route.type}_${route.name.trim().lowercase(Locale.ROOT)}_${String.format(Locale.US, "%.4f,%.4f", route.destLat, route.destLon)}"
        if (route.id !in idLookup && key !in duplicateLookup) {
            idLookup.add(route.id)
            duplicateLookup.add(key)
            currentRoutes.add(route)
        }
    }
    persistRoutes(context, currentRoutes, true, true)
}

/**
 * The returned scope belongs to the owner and is cancelled when the owner's lifecycle is
 * destroyed.
 */
fun lifecycleScopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

// The names the Java callers use for lifecycleScopeOf and contextScope.
fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

fun scopeFor(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

/**
 * CoroutineScope(context) adds a Job when the context has none, so the new scope can be cancelled
 * as a whole.
 */
fun scopeFor(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

fun getScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

fun activityScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

// The name the Java callers use for loadRoutes.
fun routesOf(context: Context): List<CustomRoute> = loadRoutes(context)

/**
 * Replaces the whole stored array with routes, in list order. apply() updates the in-memory
 * preferences at once and writes to disk in the background, so the refreshes below already read
 * the new list.
 */
fun persistRoutes(context: Context, routes: ArrayList<CustomRoute>, skipCloudSync: Boolean, skipWidgetUpdate: Boolean) {
    val jsonArray = JSONArray()
    for (route in routes) {
        jsonArray.put(route.toJson())
    }
    val prefs = context.getSharedPreferences("biker_custom_routes_prefs", Context.MODE_PRIVATE)
    prefs.edit().putString("stored_routes_json", jsonArray.toString()).apply()
    if (!skipWidgetUpdate) {
        try {
            updateAllWidgets(context)
            ApiConstants2.refreshQuickAccess(context)
        } catch (ignored: Throwable) {
            // Saving the routes must not fail because a refresh failed
        }
    }
    if (!skipCloudSync) {
        // Same unique-work request as scheduleCloudSync, but the immediate push sends only routes.
        val req = OneTimeWorkRequest.Builder(CloudDataSyncWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork("biker_cloud_data_immediate_sync", ExistingWorkPolicy.REPLACE, req)
        contextScope(EmptyCoroutineContext).launch {
            CloudDataSyncWorker.pushRoutesNow(context)
        }
    }
}

/**
 * Creates the directory when missing; a failed mkdirs is not detected here.
 */
fun offlineRoutingDir(context: Context): File = File(context.filesDir, "offline_routing").apply { if (!exists()) mkdirs() }

/**
 * Copies the bundled Buenos Aires database from assets once. An existing file larger than 1024
 * bytes counts as already installed, and a smaller or truncated one is copied again.
 */
fun ensureOfflineRoadDb(context: Context) {
    val dest = File(offlineRoutingDir(context), "buenos_aires_roads.db")
    if (dest.exists() && dest.length() > 1024) return
    try {
        context.assets.open("offline_routing/buenos_aires_roads.db").use { input ->
            FileOutputStream(dest).use { output -> input.copyStream(output) }
        }
    } catch (e: Exception) {
        // Removes a partly written file so that the next call tries the copy again.
        dest.delete()
        // The bundled database is optional; copy failures are ignored
    }
}

/**
 * Case-insensitive substring tests, checked top to bottom, with the first match winning. Example:
 * "Córdoba Capital" matches "capital" in the first branch and so yields buenos_aires_roads.db.
 * Unknown names also fall back to buenos_aires_roads.db.
 */
fun roadDbFileFor(city: String): String = when {
    city.lowercase().contains("amba") || city.lowercase().contains("buenos aires") || city.lowercase().contains("caba") || city.lowercase().contains("capital") -> "buenos_aires_roads.db"
    city.lowercase().contains("córdoba") || city.lowercase().contains("cordoba") -> "cordoba_roads.db"
    city.lowercase().contains("rosario") -> "rosario_roads.db"
    city.lowercase().contains("mendoza") -> "mendoza_roads.db"
    city.lowercase().contains("mar del plata") || city.lowercase().contains("costa") -> "mardelplata_roads.db"
    city.lowercase().contains("tucumán") || city.lowercase().contains("tucuman") -> "tucuman_roads.db"
    city.lowercase().contains("salta") -> "salta_roads.db"
    else -> "buenos_aires_roads.db"
}

// Last element reachable from start towards end with the given step
fun progressionLastElement(start: Int, end: Int, step: Int): Int {
    // Steps end back onto the grid that starts at start. Example: start 0, end 10, step 3 gives
    // endMod 1, startMod 0, diff 1, and the result 9 (0, 3, 6, 9). Start 1 with the same end and
    // step gives diff 0 and the result 10.
    if (step > 0) {
        if (start < end) {
            val endRem = end % step
            val endMod = if (endRem < 0) endRem + step else endRem
            val startRem = start % step
            val diff = (endMod - (if (startRem < 0) startRem + step else startRem)) % step
            return end - (if (diff < 0) diff + step else diff)
        }
    } else {
        // A zero step is the only case that throws.
        if (step >= 0) {
            throw IllegalArgumentException("Step is zero.")
        }
        // Mirror of the positive case. Example: start 10, end 1, step -3 gives negStep 3, both
        // remainders 1, diff 0, and the result 1 (10, 7, 4, 1).
        if (start > end) {
            val negStep = -step
            val startRem = start % negStep
            val startMod = if (startRem < 0) startRem + negStep else startRem
            val endRem = end % negStep
            val diff = (startMod - (if (endRem < 0) endRem + negStep else endRem)) % negStep
            return (if (diff < 0) diff + negStep else diff) + end
        }
    }
    // An empty progression (start already past end) returns end unchanged.
    return end
}

/**
 * Writes the text and selection under the EditorInfoCompat extras keys so that androidx readers of
 * those keys find them. The text is copied into a SpannableStringBuilder, and the selection
 * offsets are stored without checking them against the text.
 */
fun setSurroundingTextExtras(editorInfo: EditorInfo, text: CharSequence?, selectionHead: Int, selectionEnd: Int) {
    if (editorInfo.extras == null) {
        editorInfo.extras = Bundle()
    }
    val surroundingText = if (text != null) SpannableStringBuilder(text) else null
    editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", surroundingText)
    editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead)
    editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
}

/**
 * After a match, only segments from lastMatchIdx-2 to lastMatchIdx+8 (clamped) are searched;
 * otherwise every segment is searched. Example: lastMatchIdx 5 on 20 points searches segments
 * 3..13. A lastMatchIdx past the end, for example 20 on 10 points, gives an empty range, and the
 * result is unsnapped with index -1.
 */
fun snapToRoute(lastMatchIdx: Int, location: Location, points: List<GeoPoint>?): SnapResult {
    if (points == null || points.size < 2) return SnapResult(location, false, -1, Float.MAX_VALUE)

    var bestDist = Float.MAX_VALUE
    var bestIdx = -1
    var bestLat = location.latitude
    var bestLon = location.longitude
    var bestBearing = 0.0

    val startIdx = if (lastMatchIdx >= 0) (lastMatchIdx - 2).coerceAtLeast(0) else 0
    val endIdx = if (lastMatchIdx >= 0) (lastMatchIdx + 8).coerceAtMost(points.size - 2) else points.size - 2

    // Project the location onto each nearby segment using a local equirectangular approximation
    for (i in startIdx..endIdx) {
        val p1 = points[i]
        val p2 = points[i + 1]
        val cosLat = Math.cos(Math.toRadians((p2.latitude + p1.latitude) / 2.0))
        val mPerDegLat = 111_319.5
        val mPerDegLon = 111_319.5 * cosLat
        val dx = (p2.longitude - p1.longitude) * mPerDegLon
        val dy = (p2.latitude - p1.latitude) * mPerDegLat
        val lengthSq = dy * dy + dx * dx
        // t is the projection along the segment, clamped to its ends. Segments shorter than about
        // 1 mm (length squared below 1e-6 m²) use p1 as the closest point.
        val t = if (lengthSq < 1e-6) 0.0 else {
            val px = (location.latitude - p1.latitude) * mPerDegLat
            val py = (location.longitude - p1.longitude) * mPerDegLon
            ((px * dy + py * dx) / lengthSq).coerceIn(0.0, 1.0)
        }
        val cx = p1.latitude + t * (p2.latitude - p1.latitude)
        val cy = p1.longitude + t * (p2.longitude - p1.longitude)
        val res = FloatArray(1)
        // The distance is measured on the ellipsoid by Location.distanceBetween, not with the flat
        // approximation used to find the point.
        Location.distanceBetween(location.latitude, location.longitude, cx, cy, res)
        if (res[0] < bestDist) {
            bestDist = res[0]
            bestIdx = i
            bestLat = cx
            bestLon = cy
            bestBearing = p1.bearingTo(p2).toDouble()
        }
    }

    // The negated comparison also rejects a NaN distance. Fixes more than 25 m away stay unsnapped
    // but still report the best index and distance.
    if (!(bestDist <= 25f) || bestIdx < 0) {
        return SnapResult(location, false, bestIdx, bestDist)
    }

    // The copy keeps the fix's time, speed, accuracy and other fields, and only the position
    // moves.
    val snapped = Location(location)
    snapped.latitude = bestLat
    snapped.longitude = bestLon

    val speed = if (location.hasSpeed()) location.speed else 0f
    // Above 1.2 m/s the segment bearing replaces the GPS heading only when the two differ by less
    // than 75°. IEEEremainder brings the difference into ±180, so a heading of 350 against a
    // segment of 10 gives 20 and is accepted. A GPS bearing of exactly 0 is treated as unknown.
    if (speed > 1.2f && location.hasBearing() && location.bearing != 0f) {
        val diff = Math.abs(Math.IEEEremainder((location.bearing - bestBearing).toDouble(), 360.0))
        if (diff < 75.0) {
            snapped.bearing = bestBearing.toFloat()
        }
    } else if (speed <= 1.2f && bestBearing != 0.0) {
        snapped.bearing = bestBearing.toFloat()
    }

    return SnapResult(snapped, true, bestIdx, bestDist)
}

/**
 * An input with no tokens at all yields JsonNull. Running out of input after a value has started,
 * bad syntax, I/O failures and bad numbers all become JsonSyntaxException.
 */
fun JsonReader.parseJsonElement(): JsonElement {
    var isEmpty = true
    try {
        peek()
        isEmpty = false
        return TypeAdapters.JSON_ELEMENT.read(this)
    } catch (e: EOFException) {
        // isEmpty is still true only when peek() itself hit end of input, meaning the document was
        // empty.
        if (isEmpty) {
            return JsonNull.INSTANCE
        }
        throw JsonSyntaxException(e)
    } catch (e: MalformedJsonException) {
        throw JsonSyntaxException(e)
    } catch (e: IOException) {
        throw JsonSyntaxException(e)
    } catch (e: NumberFormatException) {
        throw JsonSyntaxException(e)
    }
}

/**
 * Returns the ordered clip file names for an event, or null for events that have no clips. Several
 * events share files; for example, both destination events use reached_destination.ogg.
 */
fun voiceFilesFor(event: NavigationEvents): List<String>? = when (event) {
        NavigationEvents.WELCOME -> listOf("route_calculate.ogg")
        NavigationEvents.BIKER_STYLE -> listOf("go_ahead.ogg")
        NavigationEvents.STAGE_200M -> listOf("in.ogg", "200.ogg", "meters.ogg")
        NavigationEvents.STAGE_400M -> listOf("in.ogg", "400.ogg", "meters.ogg")
        NavigationEvents.STAGE_800M -> listOf("in.ogg", "800.ogg", "meters.ogg")
        NavigationEvents.STAGE_1KM -> listOf("around_1_kilometer.ogg")
        NavigationEvents.RIGHT_90 -> listOf("right.ogg")
        NavigationEvents.LEFT_90 -> listOf("left.ogg")
        NavigationEvents.RIGHT_ROUND -> listOf("right_keep.ogg")
        NavigationEvents.LEFT_ROUND -> listOf("left_keep.ogg")
        NavigationEvents.RIGHT_SHARP -> listOf("right_sl.ogg")
        NavigationEvents.LEFT_SHARP -> listOf("left_sl.ogg")
        NavigationEvents.MAIN_RIGHT -> listOf("go_ahead.ogg")
        NavigationEvents.MAIN_LEFT -> listOf("make_uturn.ogg")
        NavigationEvents.ROUNDABOUT -> listOf("roundabout.ogg")
        NavigationEvents.ROUNDABOUT_1ST -> listOf("take.ogg", "1st.ogg", "exit.ogg")
        NavigationEvents.ROUNDABOUT_2ND -> listOf("take.ogg", "2nd.ogg", "exit.ogg")
        NavigationEvents.ROUNDABOUT_3RD -> listOf("take.ogg", "3rd.ogg", "exit.ogg")
        NavigationEvents.ROUNDABOUT_4TH -> listOf("take.ogg", "4th.ogg", "exit.ogg")
        NavigationEvents.RADAR_DIST -> listOf("speed_camera.ogg")
        NavigationEvents.RADAR_NEAR -> listOf("attention.ogg", "speed_camera.ogg")
        NavigationEvents.BUMP_DIST -> listOf("traffic_calming.ogg")
        NavigationEvents.BUMP_NEAR -> listOf("attention.ogg", "traffic_calming.ogg")
        NavigationEvents.SPEED_WARN -> listOf("exceed_limit.ogg")
        NavigationEvents.POST_NAV_MANEUVER -> listOf("then.ogg")
        NavigationEvents.OFF_ROUTE_ALERT -> listOf("off_route.ogg")
        NavigationEvents.DESTINATION_SOON_200M -> listOf("reached_destination.ogg")
        NavigationEvents.DESTINATION_NOW -> listOf("reached_destination.ogg")
        else -> null
    }
