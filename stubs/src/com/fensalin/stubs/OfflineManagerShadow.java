package com.fensalin.stubs;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionDefinition;
import org.maplibre.android.storage.FileSource;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands for MapLibre's offline database (the native part of OfflineManager) under Robolectric
 * (registered in src/test/resources/robolectric.properties): it keeps the regions the app creates,
 * each with its definition and metadata, lists them and forgets a deleted one. Their downloads are
 * {@link OfflineRegionShadow}. Nothing is fetched or stored on disk.
 */
@Implements(OfflineManager.class)
public class OfflineManagerShadow {

    /** The regions in the database, oldest first. */
    public static final List<OfflineRegion> regions = new ArrayList<>();
    private static long nextId = 1;

    @Implementation
    protected void createOfflineRegion(FileSource fileSource, OfflineRegionDefinition definition, byte[] metadata,
            OfflineManager.CreateOfflineRegionCallback callback) {
        OfflineRegion region = ReflectionHelpers.callConstructor(OfflineRegion.class,
                ClassParameter.from(long.class, 0L), ClassParameter.from(FileSource.class, fileSource),
                ClassParameter.from(long.class, nextId++), ClassParameter.from(OfflineRegionDefinition.class, definition),
                ClassParameter.from(byte[].class, metadata));
        regions.add(region);
        callback.onCreate(region);
    }

    @Implementation
    protected void listOfflineRegions(FileSource fileSource, OfflineManager.ListOfflineRegionsCallback callback) {
        callback.onList(regions.toArray(new OfflineRegion[0]));
    }

    /** Forgets every region: the database is process-wide, so each test starts from an empty one. */
    public static void reset() {
        regions.clear();
        nextId = 1;
    }
}
