/*
 * Immutable contact with an id, a name and a phone number; equality, hash and text form all cover
 * the three fields.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * VipContact data class
 */
public final class VipContact {
   public final String id;
   public final String name;
   public final String phoneNumber;

   public VipContact(String id, String name, String phoneNumber) {
      this.id = id;
      this.name = name;
      this.phoneNumber = phoneNumber;
   }

   /**
    * Kotlin default-argument constructor: bit 4 in mask replaces the phone number with an empty
    * string, so mask 4 gives "" and mask 0 keeps the argument.
    */
   public VipContact(String id, String name, String phoneNumber, int mask, DefaultConstructorMarker marker) {
      this(id, name, (mask & 4) != 0 ? "" : phoneNumber);
   }

   public final String getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final String getPhoneNumber() {
      return this.phoneNumber;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VipContact)) {
         return false;
      } else {
         VipContact contact = (VipContact)other;
         if (!Intrinsics.areEqual(this.id, contact.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, contact.name)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.phoneNumber, contact.phoneNumber);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Calls hashCode on phoneNumber and id directly, so both must be non-null; the name is
      // combined through HashUtils.
      return this.phoneNumber.hashCode() + HashUtils.hashString(this.id.hashCode() * 31, 31, this.name);
   }

   @Override
   public final String toString() {
      // Builds the text through HashUtils helpers from the labelled id, name and phoneNumber
      // pieces.
      return HashUtils.finishString(HashUtils.startToString("VipContact(id=", this.id, ", name=", this.name, ", phoneNumber="), this.phoneNumber, ")");
   }
}
