/*
 * A function of one double whose output ignores its input: single-value evaluation returns the
 * first entry of constantValues, vector evaluation copies every entry, and derivatives are zero.
 */
package unnamed;

public final class ConstantDoubleFunction extends ApiConstants2 {
    public double constantValue;
    public double[] constantValues;

    @Override
    public final double evaluate(double d) {
        // Throws if constantValues is null or empty, since index 0 must exist.
        return this.constantValues[0];
    }

    @Override
    public final void evaluateInto(double d, double[] out) {
        double[] values = this.constantValues;
        // out must be at least as long as constantValues, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(values, 0, out, 0, values.length);
    }

    @Override
    public final void evaluateFloatsInto(double d, float[] out) {
        int i = 0;
        while (true) {
            double[] values = this.constantValues;
            if (i >= values.length) {
                return;
            }
            out[i] = (float) values[i];
            i++;
        }
    }

    @Override
    public final double derivative(double d) {
        return 0.0d;
    }

    @Override
    public final void derivativeInto(double d, double[] out) {
        for (int i = 0; i < this.constantValues.length; i++) {
            out[i] = 0.0d;
        }
    }

    @Override
    public final double[] getCoefficients() {
        // Built from the scalar constantValue field, not from constantValues.
        return new double[]{this.constantValue};
    }
}
