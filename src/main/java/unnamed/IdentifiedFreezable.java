/*
 * Freezable data object that also exposes an id and display name.
 */
package unnamed;

import com.google.android.gms.common.data.Freezable;

public interface IdentifiedFreezable extends Freezable {
    String getDisplayName();

    String getId();
}
