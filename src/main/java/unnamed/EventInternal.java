/*
 * Immutable event record holding a transport name, an optional integer code, an encoded payload,
 * two millisecond timestamps and a string-keyed metadata map. Typed getters read metadata entries
 * as strings. toBuilder copies everything into a LocationEngine so that a changed copy can be
 * built. equals, hashCode and toString cover all six fields, and code is the only field that they
 * handle as nullable.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EventInternal {
   public final String transportName;
   public final Integer code;
   public final EncodedPayload encodedPayload;
   public final long eventMillis;
   public final long uptimeMillis;
   public final Map autoMetadata;

   public EventInternal(String transportName, Integer code, EncodedPayload encodedPayload, long eventMillis, long uptimeMillis, HashMap autoMetadata) {
      this.transportName = transportName;
      this.code = code;
      this.encodedPayload = encodedPayload;
      this.eventMillis = eventMillis;
      this.uptimeMillis = uptimeMillis;
      this.autoMetadata = autoMetadata;
   }

   /**
    * A missing key reads as the empty string rather than null.
    */
   public final String getString(String key) {
      String value = (String) this.autoMetadata.get(key);
      return value == null ? "" : value;
   }

   /**
    * A missing key gives 0. A stored value that is not a decimal integer string makes
    * Integer.valueOf throw NumberFormatException.
    */
   public final int getInt(String key) {
      String value = (String) this.autoMetadata.get(key);
      if (value == null) {
         return 0;
      }
      return Integer.valueOf(value);
   }

   /**
    * The metadata is copied into a new HashMap, so edits to the builder's map leave this event's
    * map unchanged. A null transportName or encodedPayload is passed to ErrorHelper.fail, and null
    * is then returned instead of a builder.
    */
   public final LocationEngine toBuilder() {
      LocationEngine builder = new LocationEngine();
      String transportName = this.transportName;
      if (transportName != null) {
         builder.transportName = transportName;
         builder.code = this.code;
         EncodedPayload encodedPayload = this.encodedPayload;
         if (encodedPayload != null) {
            builder.encodedPayload = encodedPayload;
            builder.eventMillis = this.eventMillis;
            builder.uptimeMillis = this.uptimeMillis;
            builder.autoMetadata = new HashMap(this.autoMetadata);
            return builder;
         }
         ErrorHelper.fail("Null encodedPayload");
         return null;
      }
      ErrorHelper.fail("Null transportName");
      return null;
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      }
      if (o instanceof EventInternal) {
         EventInternal other = (EventInternal) o;
         if (this.transportName.equals(other.transportName)) {
            Integer otherCode = other.code;
            Integer code = this.code;
            // Only code is compared null-safely; the other reference fields are dereferenced
            // directly.
            if ((code == null ? otherCode == null : code.equals(otherCode)) && this.encodedPayload.equals(other.encodedPayload)
                  && this.eventMillis == other.eventMillis && this.uptimeMillis == other.uptimeMillis
                  && this.autoMetadata.equals(other.autoMetadata)) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      // Each field is folded in by XOR and then multiplied by 1000003. A null code contributes 0,
      // which matches equals treating two null codes as equal.
      int hash = (this.transportName.hashCode() ^ 1000003) * 1000003;
      Integer code = this.code;
      int hash1 = ((hash ^ (code == null ? 0 : code.hashCode())) * 1000003 ^ this.encodedPayload.hashCode()) * 1000003;
      long eventMillis = this.eventMillis;
      long uptimeMillis = this.uptimeMillis;
      // Each long is reduced to an int by XOR-ing its high 32 bits into its low 32 bits before
      // mixing.
      return this.autoMetadata.hashCode()
            ^ ((hash1 ^ (int) (eventMillis ^ eventMillis >>> 32)) * 1000003 ^ (int) (uptimeMillis ^ uptimeMillis >>> 32)) * 1000003;
   }

   @Override
   public final String toString() {
      return "EventInternal{transportName=" + this.transportName + ", code=" + this.code + ", encodedPayload=" + this.encodedPayload
            + ", eventMillis=" + this.eventMillis + ", uptimeMillis=" + this.uptimeMillis + ", autoMetadata=" + this.autoMetadata + "}";
   }
}
