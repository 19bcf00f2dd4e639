/*
 * Immutable snapshot of route progress: position, current step and its index, meters to the next
 * turn and to the end, an ETA text, minutes left, a finished flag, the remaining polyline and a
 * straight-cruising flag. The masked constructor fills the last three from bits. equals, hashCode
 * and toString cover every field; hashCode and toString also carry a constant false slot, labelled
 * isOffRoute, that no field holds.
 */
package unnamed;

import android.location.Location;

import java.util.List;
import java.util.Objects;

public final class NavigationProgress {
    public final Location location;
    public final RouteStep currentStep;
    public final int stepIndex;
    public final int distToTurnMeters;
    public final int totalRemainingMeters;
    public final String etaString;
    public final int durationMinutes;
    public final boolean finished;
    public final List remainingPolyline;
    public final boolean isCruisingStraight;

    public NavigationProgress(final Location location, final RouteStep currentStep, final int stepIndex, final int distToTurnMeters, final int totalRemainingMeters, final String etaString, final int durationMinutes, final boolean b, final List list, final boolean b2) {
        this.location = location;
        this.currentStep = currentStep;
        this.stepIndex = stepIndex;
        this.distToTurnMeters = distToTurnMeters;
        this.totalRemainingMeters = totalRemainingMeters;
        this.etaString = etaString;
        this.durationMinutes = durationMinutes;
        this.finished = b;
        this.remainingPolyline = list;
        this.isCruisingStraight = b2;
    }

    // Bits of the mask select the default values of the trailing arguments.
    public NavigationProgress(final Location location, final RouteStep routeStep, final int n, final int n2, final int n3, final String s, final int n4, final List list, final boolean b, final int n5) {
        // Example: mask 0 gives finished true with the given list and flag; mask 0x700 gives
        // finished false, a null polyline and false. finished has no parameter here and depends
        // only on bit 0x100.
        this(location, routeStep, n, n2, n3, s, n4, (n5 & 0x100) == 0, ((n5 & 0x200) != 0x0) ? null : list, ((n5 & 0x400) != 0x0) ? false : b);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof NavigationProgress) {
            final NavigationProgress navigationProgress = (NavigationProgress)o;
            // Object fields go through objectsEqual and primitive fields through ==, so the check
            // ends at the first field that differs.
            if (BikerHelpersKt.objectsEqual(this.location, navigationProgress.location) && BikerHelpersKt.objectsEqual(this.currentStep, navigationProgress.currentStep) && this.stepIndex == navigationProgress.stepIndex && this.distToTurnMeters == navigationProgress.distToTurnMeters && this.totalRemainingMeters == navigationProgress.totalRemainingMeters && BikerHelpersKt.objectsEqual(this.etaString, navigationProgress.etaString) && this.durationMinutes == navigationProgress.durationMinutes && this.finished == navigationProgress.finished && BikerHelpersKt.objectsEqual(this.remainingPolyline, navigationProgress.remainingPolyline) && this.isCruisingStraight == navigationProgress.isCruisingStraight) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // location and currentStep are dereferenced directly, so both must be non-null to hash;
        // the other values go through Objects.hash. The constant false slot never varies, so it
        // does not break agreement with equals.
        return Objects.hash(this.location.hashCode(), this.currentStep.hashCode(), this.stepIndex, this.distToTurnMeters, this.totalRemainingMeters,
                this.etaString, this.durationMinutes, false, this.finished, this.remainingPolyline, this.isCruisingStraight);
    }

    @Override
    public final String toString() {
        // isOffRoute is printed as a literal false, matching the constant slot in hashCode.
        return "NavigationProgress(location=" + this.location + ", currentStep=" + this.currentStep + ", stepIndex=" + this.stepIndex + ", distToTurnMeters=" + this.distToTurnMeters + ", totalRemainingMeters=" + this.totalRemainingMeters + ", etaString=" + this.etaString + ", durationMinutes=" + this.durationMinutes + ", isOffRoute=false, isFinished=" + this.finished + ", remainingPolyline=" + this.remainingPolyline + ", isCruisingStraight=" + this.isCruisingStraight + ")";
    }
}
