/*
 * Maps an input to an interpolated value and reports progress and completion.
 */
package unnamed;

public interface AnimationCurve {
   float getInterpolation(float input);

   float getProgress();

   boolean isDone();
}
