/*
 * Immutable left, top, right and bottom inset values that convert to and from platform Insets. The
 * of factory returns the shared NONE instance for all-zero values, and max combines two insets
 * side by side. equals and hashCode cover all four sides.
 */
package unnamed;

import android.graphics.Insets;

public final class SystemInsets {
   public static final SystemInsets NONE = new SystemInsets(0, 0, 0, 0);
   public final int left;
   public final int top;
   public final int right;
   public final int bottom;

   /**
    * Takes the larger value on each side. For example, (10,0,5,0) and (4,8,5,0) give (10,8,5,0);
    * two zero inputs yield NONE.
    */
   public static SystemInsets max(SystemInsets first, SystemInsets second) {
      int left = Math.max(first.left, second.left);
      int top = Math.max(first.top, second.top);
      int right = Math.max(first.right, second.right);
      return of(left, top, right, Math.max(first.bottom, second.bottom));
   }

   public SystemInsets(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   public static SystemInsets fromInsets(Insets insets) {
      return of(insets.left, insets.top, insets.right, insets.bottom);
   }

   public final Insets toInsets() {
      return PlatformInsets.create(this.left, this.top, this.right, this.bottom);
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         SystemInsets insets = (SystemInsets)other;
         if (this.bottom != insets.bottom) {
            return false;
         } else if (this.left != insets.left) {
            return false;
         } else if (this.right != insets.right) {
            return false;
         } else {
            if (this.top != insets.top) {
               result = false;
            }

            return result;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Base-31 hash over left, top, right and bottom. For example, (1,2,3,4) gives
      // ((1*31+2)*31+3)*31+4 = 31810.
      return ((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Insets{left=");
      builder.append(this.left);
      builder.append(", top=");
      builder.append(this.top);
      builder.append(", right=");
      builder.append(this.right);
      builder.append(", bottom=");
      builder.append(this.bottom);
      builder.append('}');
      return builder.toString();
   }

   public static SystemInsets of(int left, int top, int right, int bottom) {
      // Reusing NONE for zero insets saves an allocation. The public constructor does not do this,
      // so a directly built zero instance equals NONE without being the same object.
      return left == 0 && top == 0 && right == 0 && bottom == 0 ? NONE : new SystemInsets(left, top, right, bottom);
   }
}
