/*
 * Writes a CacheStats value into a FieldWriter as two fields, current and then maximum cache size
 * in bytes, each under a FieldDescriptor whose properties map CacheStatsKey to a ValueAccessor
 * numbered 1 or 2. encode casts both arguments unchecked, so any other value or output type throws
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class CacheStatsEncoder implements Consumer {
    public static final CacheStatsEncoder INSTANCE = new CacheStatsEncoder();
    public static final FieldDescriptor currentCacheSizeField = new FieldDescriptor("currentCacheSizeBytes", StringUtils2.toProperties(StringUtils2.mapOf(CacheStatsKey.class, new ValueAccessor(1))));
    public static final FieldDescriptor maxCacheSizeField = new FieldDescriptor("maxCacheSizeBytes", StringUtils2.toProperties(StringUtils2.mapOf(CacheStatsKey.class, new ValueAccessor(2))));

    @Override
    public final void encode(Object value, Object output) throws IOException {
        CacheStats cacheStats = (CacheStats) value;
        FieldWriter fieldWriter = (FieldWriter) output;
        fieldWriter.write(currentCacheSizeField, cacheStats.currentCacheSizeBytes);
        fieldWriter.write(maxCacheSizeField, cacheStats.maxCacheSizeBytes);
    }
}
