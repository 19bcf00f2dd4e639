package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

/**
 * Abstract class to define animation callbacks. Users should extend this class and override
 * appropriate callbacks for their use case.
 */
public abstract class AnimationCallbackHost {
  /**
   * Created lazily by getPlatformCallback and then kept.
   */
  Animatable2.AnimationCallback mPlatformCallback;

  /**
   * This method is called to indicate the animation has started.
   *
   * @param drawable The drawable being animated.
   */
  public void onAnimationStart(Drawable drawable) { /* Not implemented */ }

  /**
   * This method is called to indicate a full animation cycle has ended.
   *
   * @param drawable The drawable being animated.
   */
  public abstract void onAnimationEnd(Drawable drawable);

  /**
   * Gets the platform callback to set on an animatable.
   *
   * @return the callback
   */
  public Animatable2.AnimationCallback getPlatformCallback() {
    // Created once and reused, so every call returns the same instance. Register and unregister
    // calls therefore refer to the same callback.
    if (mPlatformCallback == null) {
      mPlatformCallback = new AnimationCallbackBridge(this);
    }
    return mPlatformCallback;
  }
}
