/*
 * Read-only view of a freezable item, giving its URI, raw payload bytes and metadata map.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.common.data.Freezable;

import java.util.Map;

public interface cn extends Freezable {
    Map getMetadata();

    byte[] getPayload();

    Uri getUri();
}
