/*
 * Walks a view tree depth-first and returns true as soon as any view group's layout transition
 * reports a layout change. It also holds a shared match-parent layout-params object with zero
 * margins.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class ViewTransitionUtil {
   /**
    * A width and height of -1 mean MATCH_PARENT. The instance is static and shared, so a caller
    * that changes it changes it for every other user.
    */
   public static final ViewGroup.MarginLayoutParams zeroMargins = new ViewGroup.MarginLayoutParams(-1, -1);

   static {
      zeroMargins.setMargins(0, 0, 0, 0);
   }

   // Checks the view and all its descendants for a layout transition in progress.
   public static boolean hasRunningTransition(View root) {
      if (root instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) root;
         LayoutTransition transition = group.getLayoutTransition();
         if (transition != null && transition.isChangingLayout()) {
            return true;
         }

         int childCount = group.getChildCount();

         for (int index = 0; index < childCount; index++) {
            if (hasRunningTransition(group.getChildAt(index))) {
               return true;
            }
         }
      }

      return false;
   }
}
