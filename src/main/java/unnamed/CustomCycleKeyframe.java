/*
 * Animates a custom view attribute as a wrapping wave. setup packs each keyframe's spline values,
 * plus two numbers per frame, into one curve. evaluate samples that curve, advances a phase and
 * writes the result to the view through the first spline. setup must run first, because it creates
 * workBuffer, output and the curve.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public final class CustomCycleKeyframe extends ViewProgressSetter {

    public String attributeName;
    public SparseArray splines;
    public SparseArray frameValues;
    public float[] workBuffer;

    /**
     * Always throws, so frames can only enter through splines and frameValues.
     */
    @Override
    public final void setPoint(float position, float x, float y, int value, int duration) {
        throw new RuntimeException("Wrong call for custom attribute");
    }

    @Override
    public final boolean evaluate(float time, long currentTime, AuthorizationRunner animator, View view) {
        this.curve.sampleAt(time, workBuffer);
        // The last two slots hold the frameValues numbers that setup appended to each frame.
        float velocity = workBuffer[workBuffer.length - 2];
        float position = workBuffer[workBuffer.length - 1];

        long deltaTime = currentTime - lastTime;

        // Initialize phase if needed
        if (Float.isNaN(phase)) {
            phase = animator.getValue(view, attributeName);
            if (Float.isNaN(phase)) {
                phase = 0f;
            }
        }

        // Update phase based on velocity
        double deltaSeconds = deltaTime * 1E-9;
        // The 1E-9 factor treats times as nanoseconds. For example, 16,000,000 elapsed at velocity
        // 2 adds 0.032, and % 1.0 wraps the sum while keeping its sign.
        phase = (float) ((deltaSeconds * velocity + phase) % 1.0);
        lastTime = currentTime;

        time = phase;
        time = applyCycleOffset(time);

        changed = false;
        for (int i = 0; i < output.length; i++) {
            changed |= (workBuffer[i] != 0);
            output[i] = workBuffer[i] * time + position;
        }

        AnimUtils.applyCustomAttribute(
            (ValueSpline) splines.valueAt(0),
            view,
            output
        );

        // A non-zero velocity reports a change even when every amplitude is zero.
        if (velocity != 0) {
            changed = true;
        }

        return changed;
    }

    @Override
    public final void setup(int cycles) {
        SparseArray splineSparseArray = splines;
        int count = splineSparseArray.size();
        int dim = ((ValueSpline) splineSparseArray.valueAt(0)).getDimension();

        double[] times = new double[count];
        workBuffer = new float[dim + 2];
        output = new float[dim];
        double[][] values = new double[count][dim + 2];

        for (int i = 0; i < count; i++) {
            int time = splineSparseArray.keyAt(i);
            ValueSpline spline = (ValueSpline) splineSparseArray.valueAt(i);
            float[] frame = (float[]) frameValues.valueAt(i);

            // Keys are scaled by 0.01, so key 50 becomes time 0.5.
            times[i] = time * 0.01;
            spline.fillValues(workBuffer);

            for (int j = 0; j < workBuffer.length; j++) {
                values[i][j] = workBuffer[j];
            }

            // These overwrite the two extra slots that were copied from workBuffer after
            // fillValues.
            values[i][dim] = frame[0];
            values[i][dim + 1] = frame[1];
        }

        this.curve = ApiConstants2.createCurve(cycles, times, values);
    }
}
