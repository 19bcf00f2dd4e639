/*
 * Writes an animated value to one view property, chosen by an index fixed at construction.
 * applyToView gets the value from the inherited computeValue for the given position and time, sets
 * it on the view and returns the inherited shouldContinue flag.
 */
package unnamed;

import android.view.View;

public final class ViewPropertyTransition extends ViewProgressSetter {
    /**
     * Property index: 0 alpha, 1 elevation, 2 rotation, 3 rotationX, 4 rotationY, 5 scaleX, 6
     * scaleY, 7 translationX, 8 translationY; any other value, negatives included, sets
     * translationZ.
     */
    public final int property;

    public ViewPropertyTransition(int property) {
        super();
        this.property = property;
    }

    @Override
    public final boolean applyToView(float position, long time, AuthorizationRunner authorizationRunner, View view) {
        // Example: with property 5 and computeValue returning 1.2, the view's scaleX becomes 1.2;
        // with property 12 the default branch sets translationZ to 1.2 instead.
        switch (this.property) {
            case 0:
                view.setAlpha(computeValue(position, time, authorizationRunner, view));
                return shouldContinue;
            case 1:
                view.setElevation(computeValue(position, time, authorizationRunner, view));
                return shouldContinue;
            case 2:
                view.setRotation(computeValue(position, time, authorizationRunner, view));
                return shouldContinue;
            case 3:
                view.setRotationX(computeValue(position, time, authorizationRunner, view));
                return shouldContinue;
            case 4:
                view.setRotationY(computeValue(position, time, authorizationRunner, view));
                return shouldContinue;
            case 5:
                view.setScaleX(computeValue(position, time, authorizationRunner, view));
                return shouldContinue;
            case 6:
                view.setScaleY(computeValue(position, time, authorizationRunner, view));
                return shouldContinue;
            case 7:
                view.setTranslationX(computeValue(position, time, authorizationRunner, view));
                return shouldContinue;
            case 8:
                view.setTranslationY(computeValue(position, time, authorizationRunner, view));
                return shouldContinue;
            default:
                view.setTranslationZ(computeValue(position, time, authorizationRunner, view));
                return shouldContinue;
        }
    }
}
