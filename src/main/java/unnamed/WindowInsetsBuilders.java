/*
 * Static wrappers around WindowInsets.Builder. They create an empty builder or one copied from
 * existing insets, and set stable, system gesture, mandatory system gesture and tappable element
 * insets. Each setter changes the builder passed in and returns nothing, so the caller builds the
 * result.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

public abstract class WindowInsetsBuilders {
   public static WindowInsets.Builder createInsetsBuilder() {
      return new WindowInsets.Builder();
   }

   public static WindowInsets.Builder copyInsetsBuilder(WindowInsets insets) {
      return new WindowInsets.Builder(insets);
   }

   public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setStableInsets(insets);
   }

   public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setSystemGestureInsets(insets);
   }

   public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setMandatorySystemGestureInsets(insets);
   }

   public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setTappableElementInsets(insets);
   }
}
