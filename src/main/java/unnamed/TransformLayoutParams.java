package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Layout params carrying view transform values.
 */
public final class TransformLayoutParams extends BaseLayoutParams {
    public float alpha;
    public boolean pivotEnabled;
    public float rotation;
    public float rotationX;
    public float rotationY;
    public float translationX;
    public float scaleX;
    public float scaleY;
    public float translationY;
    public float translationZ;
    public float pivotX;
    public float pivotY;
    public float elevation;

    /**
     * -2 is WRAP_CONTENT for both dimensions. The transform starts as identity: alpha and scale 1,
     * everything else 0, pivot disabled.
     */
    public TransformLayoutParams() {
        super(-2, -2);
        alpha = 1.0f;
        pivotEnabled = false;
        rotation = 0.0f;
        rotationX = 0.0f;
        rotationY = 0.0f;
        translationX = 0.0f;
        scaleX = 1.0f;
        scaleY = 1.0f;
        translationY = 0.0f;
        translationZ = 0.0f;
        pivotX = 0.0f;
        pivotY = 0.0f;
        elevation = 0.0f;
    }

    /**
     * This constructor sets alpha, scaleX and scaleY to 1 and leaves the other fields at Java
     * defaults, so the transform starts as identity.
     */
    public TransformLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        alpha = 1.0f;
        scaleX = 1.0f;
        scaleY = 1.0f;
    }
}
