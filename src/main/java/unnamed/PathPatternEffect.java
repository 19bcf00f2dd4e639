/*
 * Path effect that stretches a pattern path along segments. The constructor normalizes the
 * pattern: it moves the start of the first contour to the origin, scales so the start-to-end
 * distance is 1, and rotates so the end lies at (1, 0). getPath then maps that unit segment onto
 * the requested segment.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

public final class PathPatternEffect extends PathEffectBase {
    public final Matrix matrix;
    public final Path transformedPath;

    public PathPatternEffect(Path path) {
        this.transformedPath = new Path();
        this.matrix = new Matrix();
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        float[] fArr = new float[2];
        pathMeasure.getPosTan(length, fArr, null);
        float f = fArr[0];
        float f2 = fArr[1];
        pathMeasure.getPosTan(0.0f, fArr, null);
        float f3 = fArr[0];
        float f4 = fArr[1];
        // A pattern that ends where it starts has zero span, so the scale factor below would be a
        // division by zero.
        if (f3 == f && f4 == f2) {
            TransactionCompat.fail("pattern must not end at the starting point");
            throw null;
        }
        this.matrix.setTranslate(-f3, -f4);
        float f5 = 1.0f / ((float) Math.sqrt(((f2 - f4) * (f2 - f4)) + ((f - f3) * (f - f3))));
        this.matrix.postScale(f5, f5);
        this.matrix.postRotate((float) Math.toDegrees(-Math.atan2(f2 - f4, f - f3)));
        path.transform(this.matrix, this.transformedPath);
    }

    @Override
    public final Path getPath(float f, float f2, float f3, float f4) {
        // Worked example: for the segment (10, 10) to (13, 14), the length is 5 and the angle is
        // atan2(4, 3), about 53.13°, so the unit end (1, 0) lands at (13, 14). setScale replaces
        // the reused matrix's previous contents.
        float sqrt = (float) Math.sqrt(((f4 - f2) * (f4 - f2)) + ((f3 - f) * (f3 - f)));
        double atan2 = Math.atan2(f4 - f2, f3 - f);
        this.matrix.setScale(sqrt, sqrt);
        this.matrix.postRotate((float) Math.toDegrees(atan2));
        this.matrix.postTranslate(f, f2);
        Path path = new Path();
        this.transformedPath.transform(this.matrix, path);
        return path;
    }
}
