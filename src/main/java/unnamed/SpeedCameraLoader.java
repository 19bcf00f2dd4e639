/*
 * Fetches cameras inside a bounding box from an Overpass server as a coroutine block: the
 * constructor captures the box and a source tag, create and invoke make a fresh copy bound to a
 * continuation, and invokeSuspend does the blocking network and parsing work. The endpoints in
 * OverpassApi.ENDPOINTS are tried in turn until one answers HTTP 200 with an "elements" array.
 * Each element's tags are then classified into a CameraType, a speed limit and a display label are
 * taken from its tags, and the element becomes a CameraRecord.
 */
package unnamed;

import com.fensalin.app.model.CameraType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine block that POSTs an Overpass QL query for speed and red-light cameras inside a
 * bounding box to each endpoint in turn and returns the cameras parsed from the first usable response.
 */
public final class SpeedCameraLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   
   /**
    * The arity 2 given to super matches Function2, whose arguments are the coroutine scope and the
    * continuation; the four bounds are kept in the south, west, north, east order that Overpass
    * bbox filters expect.
    */
   public SpeedCameraLoader(double south, double west, double north, double east, String source, Continuation continuation) {
      super(2, continuation);
      this.south = south;
      this.west = west;
      this.north = north;
      this.east = east;
      this.source = source;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Only the five captured fields are copied; the scope passed as value is not stored, so
      // every run starts from the same bounds and source.
      return new SpeedCameraLoader(south, west, north, east, source, completion);
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // The first argument must be a CoroutineScope or the cast throws ClassCastException.
      return ((SpeedCameraLoader) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultUtils2.throwOnFailure(result);
      // Locale.US keeps '.' as the decimal mark whatever the device locale, so the box stays valid
      // query syntax; with five decimals, 4.6097 is written as 4.60970.
      String bbox = String.format(Locale.US, "%.5f,%.5f,%.5f,%.5f", Arrays.copyOf(new Object[]{new Double(this.south), new Double(this.west), new Double(this.north), new Double(this.east)}, 0x4));
      // The three node filters are unioned, so a node matching several of them is still one
      // element in the response; trimIndent strips the shared leading spaces before the text
      // becomes the request body.
      String base = StringsKt.trimIndent(
                  new StringBuilder("\n                [out:json][timeout:10];\n                (\n                  node[\"highway\"=\"speed_camera\"](").append(bbox).append(");\n                  node[\"enforcement\"~\"traffic_signals|maxspeed\"](").append(bbox).append(");\n                  node[\"camera:type\"~\"speed|red_light\"](").append(bbox).append(");\n                );\n                out body;\n            ").toString()
               );

      // One list serves all endpoints, and it is only filled on the path that reaches a response
      // with "elements".
      java.util.ArrayList out = new ArrayList();

      // Endpoints are tried in order; a failing one falls through to the next.
      for (String ep : (List<String>) OverpassApi.ENDPOINTS) {
      	String ep2 = ep;
         java.net.HttpURLConnection urlConnection = null;

         try {
            URLConnection rawConn = new java.net.URL(ep2).openConnection();
            urlConnection = (java.net.HttpURLConnection) rawConn;
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            // The 10 second read timeout matches the server-side timeout declared in the query.
            urlConnection.setConnectTimeout(6000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestProperty("User-Agent", "FensaLin/1.0 (Android Motorcycle Navigation)");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream os = urlConnection.getOutputStream();
            Charset charset = TextCharsets.UTF_8;
            // If writing fails, the stream is closed and the error rethrown; the catch below then
            // moves on to the next endpoint.
            try {
               byte[] bytes2 = base.getBytes(charset);
               os.write(bytes2);
               os.flush();
            } catch (Throwable t) {
               ResultUtils2.closeFinally(os, t);
               throw t;
            }
            os.close();

            // 0xC8 is HTTP 200; any other status skips to the next endpoint, and the finally block
            // still disconnects.
            if (urlConnection.getResponseCode() != 0xC8) {
               urlConnection.getResponseCode();
               continue;
            }

            BufferedReader reader;
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), charset), 8192);

            String resp;
            try {
               resp = TextStreamsKt.readText(reader);
            } catch (Throwable t) {
               ResultUtils2.closeFinally(reader, t);
               throw t;
            }
            reader.close();

            // Text that is not a JSON object throws here and is handled like a network error.
            JSONObject root = new JSONObject(resp);
            JSONArray elements = root.optJSONArray("elements");
            if (elements == null) {
               continue;
            }

            // Counted per response, so the cap on plain signals never spans endpoints.
            int signalCount = 0;
            JSONArray arr = elements;

            for (int i = 0; i < arr.length(); i++) {
               JSONObject el = arr.getJSONObject(i);

               // A missing id reads as 0, and a missing lat or lon reads as NaN, the org.json
               // defaults.
               long osmId = el.optLong("id");
               double lat = el.optDouble("lat");
               double lon = el.optDouble("lon");
               // An empty object lets every optString below fall back to "" rather than fail on a
               // null.
               JSONObject tags = el.optJSONObject("tags");
               if (tags == null) {
                  tags = new JSONObject();
               }

               String hw = tags.optString("highway", "");
               String enf = tags.optString("enforcement", "");

               String camTypeId = tags.optString("camera:type", "");
               // Locale.ROOT keeps lowercasing the same on any device, so the keyword checks match
               // consistently.
               camTypeId = camTypeId.toLowerCase(Locale.ROOT);
               String vigiaState = tags.optString("traffic_enforcement", "");
               vigiaState = vigiaState.toLowerCase(Locale.ROOT);
               String desc = tags.optString("description", "");
               desc = desc.toLowerCase(Locale.ROOT);
               String info = tags.optString("name", "");
               info = info.toLowerCase(Locale.ROOT);

               CameraType type = null;

               boolean isRedLight = StringUtils.contains(camTypeId, "red_light", false);

               boolean isSignal = isRedLight || StringUtils.contains(camTypeId, "traffic_signals", false) || StringUtils.contains(enf, "traffic_signals", false) || StringUtils.contains(vigiaState, "red_light", false) || StringUtils.contains(vigiaState, "traffic_signals", false) || StringUtils.contains(desc, "luz roja", false) || StringUtils.contains(desc, "red_light", false) || StringUtils.contains(desc, "rojo", false) || StringUtils.contains(desc, "semaforo", false) || StringUtils.contains(desc, "semáforo", false) || StringUtils.contains(desc, "fotomulta", false) || StringUtils.contains(info, "luz roja", false) || StringUtils.contains(info, "red_light", false) || StringUtils.contains(info, "semaforo", false) || StringUtils.contains(info, "semáforo", false) || StringUtils.contains(info, "fotomulta", false);

               boolean isSpeed = StringUtils.contains(camTypeId, "speed", false) || (BikerHelpersKt.objectsEqual(hw, "speed_camera") || (StringUtils.contains(enf, "maxspeed", false) || (StringUtils.contains(vigiaState, "speed", false) || (StringUtils.contains(desc, "velocidad", false) || (StringUtils.contains(desc, "speed", false) || (StringUtils.contains(info, "velocidad", false) || StringUtils.contains(info, "radar", false)))))));

               // Signal wins over speed, so camera:type "speed;red_light" yields
               // TRAFFIC_LIGHT_CAMERA; a node tagged only highway=traffic_signals is the last
               // resort.
               if (isSignal) {
                  type = CameraType.TRAFFIC_LIGHT_CAMERA;
               } else if (isSpeed) {
                  type = CameraType.SPEED_CAMERA;
               } else if (BikerHelpersKt.objectsEqual(hw, "traffic_signals")) {
                  // plain traffic signals are capped at 100 per response
                  if (signalCount < 100) {
                     ++signalCount;
                     type = CameraType.TRAFFIC_SIGNAL;
                  }
               }

               // Elements that match no rule get no type and are left out of the result.
               if (type != null) {
               	// Only the first of several limits is read and its digits are kept; mph values are
               	// converted to km/h. So "30 mph" yields 48, and "60;80" yields 60.
               	String maxStr = tags.optString("maxspeed", "");
               	// With limit -1 an empty tag still yields one element, "", which the blank check
               	// then skips.
               	maxStr = maxStr.split(";", -1)[0];
                  Integer maxSpeedKmh = null;
                  if (!StringUtils.isBlank(maxStr)) {
               	   StringBuilder builder = new StringBuilder();
                     int j = 0;

                     for (int length = maxStr.length(); j < length; j++) {
                        char ch = maxStr.charAt(j);

                        // Digits are joined wherever they occur, so "50 km/h" gives 50; a digit
                        // run too long for an int makes toIntOrNull return null.
                        if (Character.isDigit((char)ch)) {
                           builder.append(ch);
                        }
                     }

                     String digits = builder.toString();
                     if (digits.length() > 0) {
               		  maxSpeedKmh = StringsKt.toIntOrNull(digits);
               		  if (maxSpeedKmh != null && maxStr.toLowerCase(Locale.ROOT).contains("mph")) {
               			 // Math.round returns a long, hence the cast back to int.
               			 maxSpeedKmh = (int) Math.round(maxSpeedKmh * 1.609344);
               		  }
                     }
                  }

                  // The label falls back from ref to name to description, each used only when the
                  // one before is blank.
                  String label = tags.optString("ref", "");
                  if (StringUtils.isBlank(label)) {
               	   label = tags.optString("name", "");
                  }

                  if (StringUtils.isBlank(label)) {
               	   label = tags.optString("description", "");
               	   String lower = label.toLowerCase(Locale.ROOT);
                     // descriptions that only describe the enforcement are not used as a label
                     if (StringUtils.contains(lower, "violación", false)
                        || StringUtils.contains(lower, "detección", false)
                        || StringUtils.contains(lower, "luz roja", false)) {
                   	  // Such a node is still added, just with an empty label.
                   	  label = "";
                     }
                  }

                  // The source string is passed through unchanged to tag each record.
                  out.add(
                     new CameraRecord(osmId, lat, lon, type, maxSpeedKmh, label, source)
                  );
               }
            }

            out.size();
            // The first usable response ends the search even when it yields no records; later
            // endpoints are not asked.
            return out;
         } catch (Exception ex) {
            // Any exception from this endpoint is dropped so the loop can try the next one.
            ex.getMessage();
         } finally {
            if (urlConnection != null) {
               // Runs on continue and return too, so every opened connection is released.
               urlConnection.disconnect();
            }
         }
      }

      // Reached only when no endpoint returned a usable response.
      return out;
   }

   /**
    * Read by create to build each fresh copy.
    */
   public final double south;
   public final double west;
   public final double north;
   public final double east;
   public final String source;
}
