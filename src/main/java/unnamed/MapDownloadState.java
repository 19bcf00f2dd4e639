/*
 * Immutable snapshot of an offline map download: whether it is running, the map name, percent
 * progress, megabytes fetched, completion, the hasMultiple flag, detail text and the queued names.
 * copy derives a new snapshot from an existing one. equals compares all eight fields, and hashCode
 * and toString cover the same fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * State of the offline map download: progress, completion and queued map names.
 */
public final class MapDownloadState {
    public final boolean isDownloading;
    public final String mapName;
    public final int progressPercent;
    public final double downloadedMb;
    public final boolean isCompleted;
    public final boolean hasMultiple;
    public final String detailText;
    public final List<String> queuedNames;

    /**
     * Idle default: not downloading, empty name and detail, 0 percent, 0.0 MB, not completed,
     * hasMultiple false and an empty queue.
     */
    public MapDownloadState() {
        this(false, "", 0, 0.0D, false, false, "", CollectionsKt.emptyList());
    }

    public MapDownloadState(boolean isDownloading, String mapName, int progressPercent, double downloadedMb, boolean isCompleted, boolean hasMultiple, String detailText, List queuedNames) {
        this.isDownloading = isDownloading;
        this.mapName = mapName;
        this.progressPercent = progressPercent;
        this.downloadedMb = downloadedMb;
        this.isCompleted = isCompleted;
        this.hasMultiple = hasMultiple;
        this.detailText = detailText;
        this.queuedNames = queuedNames;
    }

    // Copies the state with the given queue; flag bit 4 keeps the source's progress (else 100),
    // flag bit 8 keeps the source's downloaded size.
    public static MapDownloadState copy(MapDownloadState source, double downloadedMb, ArrayList queuedNames, int flags) {
        boolean isDownloading = source.isDownloading;
        String mapName = source.mapName;
        // With flags 4, progress is kept and the size comes from the argument. With flags 0,
        // progress becomes 100. With flags 12, both are kept and only the queue changes. Every
        // other field always comes from source.
        int progressPercent = (flags & 4) != 0 ? source.progressPercent : 100;
        double downloaded = (flags & 8) != 0 ? source.downloadedMb : downloadedMb;
        boolean isCompleted = source.isCompleted;
        boolean hasMultiple = source.hasMultiple;
        String detailText = source.detailText;
        return new MapDownloadState(isDownloading, mapName, progressPercent, downloaded, isCompleted, hasMultiple, detailText, queuedNames);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MapDownloadState)) return false;
        MapDownloadState state = (MapDownloadState) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
        return this.isDownloading == state.isDownloading && Intrinsics.areEqual(this.mapName, state.mapName) && this.progressPercent == state.progressPercent && Double.compare(this.downloadedMb, state.downloadedMb) == 0 && this.isCompleted == state.isCompleted && this.hasMultiple == state.hasMultiple && Intrinsics.areEqual(this.detailText, state.detailText) && Intrinsics.areEqual(this.queuedNames, state.queuedNames);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31 through helper methods and adds
        // the queue's hash last; any field added to equals has to be folded in here as well.
        int nameHash = HashUtils.hashString(Boolean.hashCode(this.isDownloading) * 31, 31, this.mapName);
        int progressHash = HashUtils.hashInt(this.progressPercent, nameHash, 31);
        int detailHash = HashUtils.hashString(StringUtils2.mixBoolean(StringUtils2.mixBoolean(StringUtils2.hashDouble(this.downloadedMb, progressHash, 31), 31, this.isCompleted), 31, this.hasMultiple), 31, this.detailText);
        return this.queuedNames.hashCode() + detailHash;
    }

    @Override
    public final String toString() {
        return "MapDownloadState(isDownloading=" + this.isDownloading + ", mapName=" + this.mapName + ", progressPercent=" + this.progressPercent + ", downloadedMb=" + this.downloadedMb + ", isCompleted=" + this.isCompleted + ", hasMultiple=" + this.hasMultiple + ", detailText=" + this.detailText + ", queuedNames=" + this.queuedNames + ")";
    }
}
