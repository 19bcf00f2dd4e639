package unnamed;

import java.util.List;

public abstract class OverpassApi {
   /**
    * Two Overpass interpreter endpoints.
    */
   public static final List ENDPOINTS = ArraysUtilsKt.listOf(new String[]{"https://overpass-api.de/api/interpreter", "https://overpass.kumi.systems/api/interpreter"});

   /**
    * Takes the bounding box as south, west, north, east. The fetch runs on the IO dispatcher, so
    * callers can suspend from the main thread.
    */
   public static Object queryOverpass(double south, double west, double north, double east, String query, ContinuationImpl continuation) {
      TaskDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
      return CoroutineLauncher.withContext(IoDispatcher.INSTANCE, new FetchWithTimeout(south, west, north, east, query, null), continuation);
   }
}
