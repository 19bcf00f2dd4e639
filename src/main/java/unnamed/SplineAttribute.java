/*
 * Holds keyed value splines for a custom attribute and animates a view along a curve fitted
 * through them. setup must run first. It turns each key into a position (key times 0.01, so 50
 * becomes 0.5) and builds curveFit. applyTo then samples that curve and applies the sample through
 * the first point's spline. Points come only through points, since setPoint throws.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import java.lang.reflect.Array;

public final class SplineAttribute extends ProgressSetter {
    public SparseArray points;
    public float[] values;

    @Override
    public final void setPoint(int i, float f) {
        throw new RuntimeException("call of custom attribute setPoint");
    }

    @Override
    public final void applyTo(float f, View view) {
        curveFit.getPos(f, this.values);
        AnimUtils.setInterpolatedValue((ValueSpline) this.points.valueAt(0), view, this.values);
    }

    @Override
    public final void setup(int i) {
        SparseArray sparseArray = this.points;
        int size = sparseArray.size();
        int valueCount = ((ValueSpline) sparseArray.valueAt(0)).getValueCount();
        double[] positions = new double[size];
        // The width comes from the first point, and values also serves as scratch space while each
        // point's values are copied into its row of the matrix.
        this.values = new float[valueCount];
        double[][] splineValues = (double[][]) Array.newInstance(double.class, size, valueCount);
        for (int row = 0; row < size; row++) {
            int keyAt = sparseArray.keyAt(row);
            ValueSpline valueSpline = (ValueSpline) sparseArray.valueAt(row);
            positions[row] = keyAt * 0.01d;
            valueSpline.getValues(this.values);
            for (int col = 0; col < this.values.length; col++) {
                splineValues[row][col] = this.values[col];
            }
        }
        this.curveFit = ApiConstants2.createCurveFit(i, positions, splineValues);
    }
}
