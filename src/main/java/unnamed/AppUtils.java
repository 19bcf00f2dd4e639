/*
 * General-purpose static helpers that the rest of the app calls directly: decoding Base64
 * string-array resources, skipping XML subtrees, bounds checks with formatted messages, small list
 * and array utilities, binary search over primitive arrays, RecyclerView scrollbar math, and JSON
 * parsing of routes. Offline map regions are written by saveOfflineRegions and read back by
 * loadOfflineRegions through the same SharedPreferences file and key, so those two must change
 * together. isReactionMessage classifies notification text as a message reaction in Spanish,
 * English or Portuguese. The class keeps no state between calls apart from its public static
 * fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.UserManager;
import android.util.Base64;
import android.util.Xml;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AppUtils {
   /**
    * Shared through the static field; any caller may assign it, and nothing in this class reads
    * it.
    */
   public static UserManager userManager;
   /**
    * Volatile so that a write from one thread is seen by reads on other threads without further
    * locking.
    */
   public static volatile boolean initialized = false;
   /**
    * Shared zero-length arrays that callers can return instead of allocating a new empty array
    * each time.
    */
   public static final int[] EMPTY_INTS = new int[0];
   public static final Object[] EMPTY_OBJECTS = new Object[0];
   public static final boolean[] FLAGS = new boolean[3];

   /**
    * Returns a list of lists of decoded byte arrays, or an empty list when resId is 0 or the typed
    * array is empty. Only the first entry's type is checked, so the whole array is treated either
    * as references to other string arrays or as one flat string array.
    */
   public static List loadStringArrays(int resId, Resources resources) {
      if (resId == 0) {
         return Collections.emptyList();
      }

      TypedArray array = resources.obtainTypedArray(resId);
      ArrayList result;
      try {
         if (array.length() == 0) {
            return Collections.emptyList();
         }

         result = new ArrayList();
         // Type 1 is a reference: the array lists further string-array resources
         if (array.getType(0) == 1) {
            for (int i = 0; i < array.length(); ++i) {
               int itemResId = array.getResourceId(i, 0);
               // Reference entries that resolve to 0 are skipped, so the result can hold fewer
               // lists than the outer array has entries.
               if (itemResId != 0) {
                  String[] encoded = resources.getStringArray(itemResId);
                  ArrayList decoded = new ArrayList();
                  for (String value : encoded) {
                     // Flag 0 is Base64.DEFAULT, and each string becomes one byte[] in the inner
                     // list.
                     decoded.add(Base64.decode(value, 0));
                  }
                  result.add(decoded);
               }
            }
         } else {
            String[] encoded = resources.getStringArray(resId);
            ArrayList decoded = new ArrayList();
            for (String value : encoded) {
               decoded.add(Base64.decode(value, 0));
            }
            result.add(decoded);
         }
      } finally {
         // The TypedArray is recycled in finally, so it is released even when decoding throws or
         // the method returns early on an empty array.
         array.recycle();
      }
      return result;
   }

   /**
    * Precondition: the parser is positioned on a START_TAG. Nested tags are consumed until the
    * matching END_TAG is read. Token 2 is START_TAG and 3 is END_TAG, so a nested start raises the
    * depth and each end lowers it, and the loop stops once depth returns to 0.
    */
   public static void skipSubtree(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
      int depth = 1;

      while(depth > 0) {
         int token = xmlParser.next();
         if (token == 2) {
            ++depth;
         } else if (token == 3) {
            --depth;
         }
      }

   }

   /**
    * Accepts 0 <= index < size. For example, index 5 with size 5 reports "index (5) must be less
    * than size (5)". A non-negative index with a negative size throws IllegalArgumentException
    * rather than IndexOutOfBoundsException.
    */
   public static void checkIndex(int index, int size) {
      if (index < 0 || index >= size) {
         if (index < 0) {
            throw new IndexOutOfBoundsException(AnimUtils.lenientFormat("%s (%s) must not be negative", "index", index));
         } else if (size < 0) {
            StringBuilder message = new StringBuilder(String.valueOf(size).length() + 15);
            message.append("negative size: ");
            message.append(size);
            throw new IllegalArgumentException(message.toString());
         } else {
            throw new IndexOutOfBoundsException(AnimUtils.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size));
         }
      }
   }

   /**
    * Accepts 0 <= start <= end <= size. When start itself is in range, the message blames end. For
    * example, start 2, end 1, size 5 reports that the end index must not be less than the start
    * index.
    */
   public static void checkFromToIndex(int start, int end, int size) {
      if (start < 0 || end < start || end > size) {
         if (start >= 0 && start <= size) {
            String message;
            if (end < 0 || end > size) {
               message = badPositionMessage(end, size, "end index");
            } else {
               message = AnimUtils.lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start));
            }

            throw new IndexOutOfBoundsException(message);
         } else {
            throw new IndexOutOfBoundsException(badPositionMessage(start, size, "start index"));
         }
      }
   }

   /**
    * Builds the message for a position outside [0, size] and throws when size is negative. Both
    * bounds-check methods use it.
    */
   public static String badPositionMessage(int index, int size, String desc) {
      if (index < 0) {
         return AnimUtils.lenientFormat("%s (%s) must not be negative", desc, index);
      } else if (size < 0) {
         StringBuilder message = new StringBuilder(String.valueOf(size).length() + 15);
         message.append("negative size: ");
         message.append(size);
         throw new IllegalArgumentException(message.toString());
      } else {
         return AnimUtils.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size);
      }
   }

   /**
    * True only when every bit of flag is set in value. For example, value 6 (binary 110) with flag
    * 2 gives true and with flag 3 gives false. A flag of 0 is always true.
    */
   public static final boolean hasFlag(int value, int flag) {
      return (value & flag) == flag;
   }

   /**
    * Formats length elements starting at offset as "[a, b]". An element identical to owner is
    * printed as "(this Collection)", so a collection that contains itself does not recurse without
    * end.
    */
   public static final String arrayToString(Object[] array, int offset, int length, Object owner) {
      StringBuilder builder = new StringBuilder(length * 3 + 2);
      builder.append("[");

      for(int i = 0; i < length; ++i) {
         if (i > 0) {
            builder.append(", ");
         }

         Object element = array[offset + i];
         if (element == owner) {
            builder.append("(this Collection)");
         } else {
            builder.append(element);
         }
      }

      builder.append("]");
      return builder.toString();
   }

   /**
    * Lets one slot hold nothing (null), a single element, or an ArrayList. Adding to a single
    * element promotes the slot to a new list with both; adding to a list mutates it in place.
    * Callers must store the returned value.
    */
   public static final Object appendElement(Object current, Object element) {
      if (current == null) {
         return element;
      } else if (current instanceof ArrayList) {
         ((ArrayList) current).add(element);
         return current;
      } else {
         ArrayList list = new ArrayList(4);
         list.add(current);
         list.add(element);
         return list;
      }
   }

   /**
    * Returns null once the list is empty, which keeps the null-means-empty convention that
    * addIfAbsent reverses.
    */
   public static ArrayList removeAndNullIfEmpty(Object element, ArrayList list) {
      if (list != null) {
         list.remove(element);
         if (list.isEmpty()) {
            return null;
         }
      }

      return list;
   }

   /**
    * Creates the list lazily when null. Containment uses equals, so adding an equal element a
    * second time does nothing.
    */
   public static ArrayList addIfAbsent(Object element, ArrayList list) {
      ArrayList result = list;
      if (list == null) {
         result = new ArrayList();
      }

      if (!result.contains(element)) {
         result.add(element);
      }

      return result;
   }

   /**
    * Searches the first size entries, which must be sorted ascending. It returns the index of a
    * match, or ~insertionPoint when there is none. For example, searching {1,3,5} for 4 ends with
    * low 2 and returns -3.
    */
   public static final int binarySearchInts(int size, int value, int[] array) {
      // Throws NullPointerException up front when the array is null.
      array.getClass();
      int high = size - 1;
      int low = 0;

      while (low <= high) {
         int mid = low + high >>> 1;
         int midValue = array[mid];
         if (midValue < value) {
            low = mid + 1;
            continue;
         }
         if (midValue <= value) {
            return mid;
         }
         high = mid - 1;
      }

      return ~low;
   }

   /**
    * Same algorithm as binarySearchInts, but the parameters come in a different order (array,
    * size, value).
    */
   public static final int binarySearchLongs(long[] array, int size, long value) {
      array.getClass();
      int high = size - 1;
      int low = 0;

      while (low <= high) {
         int mid = low + high >>> 1;
         long midValue = array[mid];
         if (midValue < value) {
            low = mid + 1;
            continue;
         }
         if (midValue <= value) {
            return mid;
         }
         high = mid - 1;
      }

      return ~low;
   }

   /**
    * A non-null transform takes priority over the value's own type. A null value goes through the
    * CharSequence branch, and StringBuilder appends that as "null". A Character is appended as a
    * single char, not via toString.
    */
   public static void appendTo(StringBuilder stringBuilder, Object value, Function1 transform) throws IOException {
      Appendable appendable = (Appendable) stringBuilder;

      if (transform != null) {
         appendable.append((CharSequence) transform.invoke(value));
      } else if (value == null || value instanceof CharSequence) {
         appendable.append((CharSequence) value);
      } else if (value instanceof Character) {
         appendable.append(((Character) value).charValue());
      } else {
         appendable.append((CharSequence) value.toString());
      }

   }

   /**
    * Writes every region as a JSON object into one array string, stored under the key that
    * loadOfflineRegions reads. apply() commits asynchronously. Any failure, including a
    * JSONException or a non-OfflineRegion2 element, is rethrown unchecked.
    */
   public static void saveOfflineRegions(Context context, ArrayList regions) {
      try {
         JSONArray arr = new JSONArray();

         for (Object item : regions) {
            OfflineRegion2 r = (OfflineRegion2) item;
            JSONObject obj = new JSONObject();
            obj.put("id", r.id);
            obj.put("name", r.name);
            obj.put("north", r.north);
            obj.put("east", r.east);
            obj.put("south", r.south);
            obj.put("west", r.west);
            obj.put("estimatedMb", r.estimatedMb);
            obj.put("createdAt", r.createdAt);
            arr.put(obj);
         }

         context.getSharedPreferences("biker_offline_regions", 0).edit().putString("saved_offline_regions", arr.toString()).apply();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Maps a category key, matched exactly once lower-cased with Locale.ROOT, to a drawable. For
    * example, "Casa" becomes "casa" and gives ic_home. Null or unknown keys fall back to ic_pin.
    * Spaces and accents must match the case labels exactly.
    */
   public static int iconForCategory(String iconKey) {
      String lower;
      if (iconKey != null) {
         lower = iconKey.toLowerCase(Locale.ROOT);
      } else {
         lower = null;
      }

      if (lower != null) {
         switch (lower) {
            case "home":
            case "casa":
               return R.drawable.ic_home;
            case "work":
            case "trabajo":
               return R.drawable.ic_work;
            case "gas":
            case "combustible":
            case "estacion":
               return R.drawable.ic_gas;
            case "route":
            case "camino":
            case "viaje":
               return R.drawable.ic_route;
            case "moto":
            case "motocicleta":
               return R.drawable.ic_moto;
            case "cafe":
            case "bar":
               return R.drawable.ic_cafe;
            case "gym":
            case "deporte":
            case "fitness":
               return R.drawable.ic_fitness;
            case "shopping":
            case "compras":
            case "super":
               return R.drawable.ic_shopping;
            case "school":
            case "estudio":
            case "facultad":
               return R.drawable.ic_school;
            case "record":
            case "grabado":
               return R.drawable.ic_record;
            case "heart":
            case "favorito":
            case "pareja":
            case "familia":
               return R.drawable.ic_heart;
            case "service":
            case "taller":
            case "mecanico":
            case "mecánico":
            case "service/mecanico":
            case "services":
            case "service / mecánico":
               return R.drawable.ic_service;
            default:
               return R.drawable.ic_pin;
         }
      } else {
         return R.drawable.ic_pin;
      }
   }

   /**
    * Nulls slots from inclusive to exclusive. Nothing changes when from >= to, and a null array
    * throws right away.
    */
   public static final void clearArray(int from, Object[] array, int to) {
      array.getClass();

      while (from < to) {
         array[from] = null;
         ++from;
      }

   }

   /**
    * With smooth scrolling off, the extent is the number of items between the two children. For
    * example, positions 3 and 7 give 5. With it on, it is the pixel span from startChild's
    * decorated start to endChild's decorated end, capped at the visible space.
    */
   public static int computeScrollExtent(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
      int itemCount = layoutManager.getChildCount();
      if (itemCount == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
         return 0;
      }
      if (!smoothScrollbarEnabled) {
         return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
      }
      int extentSize = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild);
      return Math.min(helper.getTotalSpace(), extentSize);
   }

   /**
    * Together with computeScrollExtent and computeScrollRange, produces scrollbar values in
    * matching units: item counts when smooth scrolling is off, pixels when it is on.
    */
   public static int computeScrollOffset(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
      int itemCount = layoutManager.getChildCount();
      if (itemCount == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
         return 0;
      }
      int minPos = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
      int maxPos = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
      // In a reversed layout, the items before the viewport are counted from the end of the
      // adapter. For example, with 50 items and maxPos 40, the result is 9.
      int itemsBeforeViewport = reverseLayout ? Math.max(0, state.getItemCount() - maxPos - 1) : Math.max(0, minPos);
      if (!smoothScrollbarEnabled) {
         return itemsBeforeViewport;
      }
      float itemSpanPx = (float) Math.abs(helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild));
      int itemsWithinViewport = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
      // The average item size times the items before the viewport, plus how far startChild sits
      // above the start padding. For example, 5 visible items spanning 500px with minPos 10, and
      // startChild starting 30px above the padding, give 10*100 + 30 = 1030.
      return Math.round(itemsBeforeViewport * (itemSpanPx / itemsWithinViewport) + (helper.getStartAfterPadding() - helper.getDecoratedStart(startChild)));
   }

   /**
    * With smooth scrolling on, the visible span's average item size is scaled by the total item
    * count. For example, 500px over 5 items with 50 items gives 5000.
    */
   public static int computeScrollRange(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
      int itemCount = layoutManager.getChildCount();
      if (itemCount == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
         return 0;
      }
      if (!smoothScrollbarEnabled) {
         return state.getItemCount();
      }
      return (int) ((float) (helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild))
              / (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1) * state.getItemCount());
   }

   /**
    * id, name and type are required, so getString throws JSONException when one is missing. type
    * must equal a PlaceType constant name exactly, or Enum.valueOf throws
    * IllegalArgumentException. Missing optional fields default to 0, "" or true.
    */
   public static CustomRoute parseRoute(JSONObject o) throws JSONException {
      String id   = o.getString("id"), name = o.getString("name");
      String typeStr = o.getString("type");
      PlaceType type;
      type = Enum.valueOf(PlaceType.class, typeStr);

      String destName = o.optString("destName", "");
      double lat = o.optDouble("destLat", 0), lon = o.optDouble("destLon", 0);
      int dist    = o.optInt("distance", 0);
      long created = o.optLong("createdAt", 0);
      // The default icon key depends on the type: "record" for RECORDED_TRAJECTORY and "pin" for
      // everything else.
      String icon = o.optString("iconKey", type == PlaceType.RECORDED_TRAJECTORY ? "record" : "pin");
      boolean showInQuickAccess = o.optBoolean("showInQuickAccess", true);
      List<GeoPoint> waypoints = new ArrayList<>();
      JSONArray arr = o.optJSONArray("waypoints");
      if (arr != null) {
         for (int i = 0, j = arr.length(); i < j; ++i) {
            JSONObject p = arr.getJSONObject(i);
            // Each waypoint object must have numeric lat and lon; a missing one throws, and no
            // partial route is returned.
            waypoints.add(new GeoPoint(p.getDouble("lat"), p.getDouble("lon")));
         }
      }
      return new CustomRoute(
              Objects.<String>requireNonNull(id),
              Objects.<String>requireNonNull(name),
              type,
              Objects.<String>requireNonNull(destName),
              lat, lon,
              waypoints,
              dist, created,
              Objects.<String>requireNonNull(icon),
              showInQuickAccess
      );
   }

   /**
    * Returns an empty list when nothing was ever saved. If parsing fails partway, the regions read
    * before the failure are returned and the error is only printed.
    */
   public static List loadOfflineRegions(Context context) {
      context.getClass();
      SharedPreferences prefs = context.getSharedPreferences("biker_offline_regions", 0);
      prefs.getClass();

      String raw = prefs.getString("saved_offline_regions", null);
      if (raw == null) {
         return EmptyList.INSTANCE;
      } else {
         ArrayList regions = new ArrayList();
         HashSet seenNames = new HashSet();

         try {
            JSONArray arr = new JSONArray(raw);

            for(int i = 0; i < arr.length(); ++i) {
               JSONObject obj = arr.getJSONObject(i);
               obj.getClass();
               OfflineRegion2 parsed = ApiConstants2.parseOfflineRegion(obj);
               // Regions are deduplicated by their trimmed, lower-cased name
               String key = StringUtils.trim(parsed.name).toString().toLowerCase(Locale.ROOT);
               // The first region with a given key wins, and later ones with the same key are
               // dropped.
               if (!seenNames.contains(key)) {
                  seenNames.add(key);
                  regions.add(parsed);
               }
            }

            return regions;
         } catch (Exception e) {
            e.printStackTrace();
            return regions;
         }
      }
   }

   /**
    * Looked up by reflection, so on platforms without android.text.EmojiConsistency the catch
    * returns an empty set. A null result, or any element that is not an int[], also gives an empty
    * set rather than a partial one.
    */
   public static Set getEmojiConsistencySet() {
      try {
         Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", (Class[]) null)
                 .invoke(null, (Object[]) null);
         if (result == null) {
            return Collections.emptySet();
         }
         Set set = (Set) result;
         Iterator iterator = set.iterator();
         while (iterator.hasNext()) {
            if (!(iterator.next() instanceof int[])) {
               return Collections.emptySet();
            }
         }
         return set;
      } catch (Throwable e) {
         return Collections.emptySet();
      }
   }

   /**
    * Throws an IllegalArgumentException without a message, so callers get no detail about which
    * condition failed.
    */
   public static void ensureTrue(boolean condition) {
      if (!condition) {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Returns true if any of the given texts looks like a message-reaction notification
    * (Spanish, English or Portuguese wording, or a leading emoji followed by "to your message").
    */
   public static boolean isReactionMessage(CharSequence... texts) {
      // Each text is checked on its own, and the first match returns true. Null and blank entries
      // are skipped, so an empty or all-null argument list gives false.
      for (CharSequence text : texts) {
         if (text == null) {
            continue;
         }
         String raw = text.toString();
         if (StringUtils.isBlank(raw)) {
            continue;
         }
         String full = StringUtils.trim(raw).toString();
         // Part after the first ':' (e.g. "Sender: text"), or the whole text if there is none
         String body;
         if (!StringUtils.contains(full, ":", false)
                 || StringUtils.isBlank(body = StringUtils.trim(StringsKt.substringAfter(full, ":", full)).toString())) {
            body = full;
         }
         Normalizer.Form form = Normalizer.Form.NFD;
         // Decomposing to NFD and removing combining marks makes accented and plain spellings
         // compare equal. For example, "reaccionó" becomes "reacciono", which matches the phrases
         // below.
         String fullDecomposed = Normalizer.normalize(full, form);
         Pattern marksPattern = Pattern.compile("[\\p{InCombiningDiacriticalMarks}]");
         String fullStripped = marksPattern.matcher(fullDecomposed).replaceAll("");
         Locale locale = Locale.ROOT;
         String fullLower = fullStripped.toLowerCase(locale);
         String bodyDecomposed = Normalizer.normalize(body, form);
         Pattern bodyMarksPattern = Pattern.compile("[\\p{InCombiningDiacriticalMarks}]");
         String bodyStripped = bodyMarksPattern.matcher(bodyDecomposed).replaceAll("");
         String bodyLower = bodyStripped.toLowerCase(locale);
         // Fixed phrases are checked against the whole lower-cased text, so a sender prefix before
         // ':' does not prevent a match.
         if (StringUtils.contains(fullLower, "reacciono a tu mensaje", false)
                 || StringUtils.contains(fullLower, "reacciono al mensaje", false)
                 || StringUtils.contains(fullLower, "reacciono a un mensaje", false)
                 || StringUtils.contains(fullLower, "reacciono a su propio mensaje", false)
                 || StringUtils.contains(fullLower, "reacciono con ", false)
                 || StringUtils.contains(fullLower, "ha reaccionado a", false)
                 || StringUtils.contains(fullLower, "ha reaccionado con", false)
                 || StringUtils.contains(fullLower, "quien reacciono", false)
                 || StringUtils.contains(fullLower, "reacted to your message", false)
                 || StringUtils.contains(fullLower, "reacted to the message", false)
                 || StringUtils.contains(fullLower, "reacted to a message", false)
                 || StringUtils.contains(fullLower, "reacted with ", false)
                 || StringUtils.contains(fullLower, "reagiu a sua mensagem", false)
                 || StringUtils.contains(fullLower, "reagiu com ", false)) {
            return true;
         }
         // 66 = CASE_INSENSITIVE | UNICODE_CASE
         Pattern spanishPattern = Pattern.compile("\\b(?:reacciono|ha\\s+reaccionado)\\s+(?:con\\b|a\\s+tu\\s+(?:foto|video|audio|nota\\s+de\\s+voz|sticker|archivo|documento|estado|historia)|a\\s*[:\u00ab\"']|\\S+\\s+a\\s*[:\u00ab\"']|\\S+\\s+a\\s+tu\\s+mensaje)",
                 66);
         // Both the part after the colon and the whole text are tried, so "reacciono con" matches
         // whether or not a sender prefix comes before it.
         if (spanishPattern.matcher(bodyLower).find() || spanishPattern.matcher(fullLower).find()) {
            return true;
         }
         Pattern englishPattern = Pattern.compile("\\breacted\\s+(?:with\\b|to\\s+your\\s+(?:photo|video|audio|voice\\s+message|sticker|file|document|status|story)|to\\s*[:\u00ab\"']|\\S+\\s+to\\s*[:\u00ab\"']|\\S+\\s+to\\s+your\\s+message)",
                 66);
         if (englishPattern.matcher(bodyLower).find() || englishPattern.matcher(fullLower).find()) {
            return true;
         }
         Pattern portuguesePattern = Pattern.compile("\\breagiu\\s+(?:com\\b|[a]\\s+sua\\s+(?:foto|imagem|video|audio|figurinha|mensagem)|a\\s*[:\u00ab\"'])",
                 66);
         if (portuguesePattern.matcher(bodyLower).find() || portuguesePattern.matcher(fullLower).find()) {
            return true;
         }
         // Matches 1 to 6 leading symbol, surrogate, joiner or variation-selector characters
         // followed by "a" or "to" and a message phrase or quote. For example, a thumbs-up emoji
         // followed by " to your message" matches. The ^ anchor means this only works when the
         // emoji opens the body.
         Pattern emojiPattern = Pattern.compile("^[\\p{So}\\p{Sk}\\p{Sm}\\p{Cs}\\uD83C-\\uDBFF\\uDC00-\\uDFFF\\u200D\\uFE0F\\s]{1,6}\\s*(?:a|to)\\s+(?:tu\\s+mensaje|your\\s+message|sua\\s+mensagem|[:\u00ab\"'])",
                 66);
         if (emojiPattern.matcher(body).find() || emojiPattern.matcher(bodyLower).find()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns an immutable one-element list; add or remove on it throws
    * UnsupportedOperationException.
    */
   public static List listOf(Object element) {
      return Collections.singletonList(element);
   }

   /**
    * Same result as listOf: an immutable list holding only element.
    */
   public static List asSingletonList(Object element) {
      return Collections.singletonList(element);
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // It never returns normally. The RuntimeException return type lets callers write "throw
      // sneakyThrow(t)" so the compiler treats the branch as ending there.
      throw (T) thrown;
   }
}
