/*
 * Holds two Overpass interpreter endpoints. queryOverpass runs a bounding-box query through
 * fetchWithTimeout on the IO dispatcher, suspending the caller until it finishes.
 */
package unnamed;

import java.util.List;

import kotlin.coroutines.Continuation;

public abstract class OverpassApi {
   public static final List ENDPOINTS = ArraysUtilsKt.listOf(new String[]{"https://overpass-api.de/api/interpreter", "https://overpass.kumi.systems/api/interpreter"});

   public static Object queryOverpass(double south, double west, double north, double east, String query, Continuation continuation) {
      // The caller's continuation resumes with whatever fetchWithTimeout produces.
      return CoroutineLauncher.withContext(IoDispatcher.INSTANCE,
            (scope, completion) -> FetchWithTimeout.fetchWithTimeout(south, west, north, east, query, (Continuation) completion), continuation);
   }
}
