/*
 * Binder interface with callbacks for a status result and for completion.
 */
package unnamed;

import android.os.IInterface;

public interface ResultCallback extends IInterface {
    void onResult(StatusResult2 status);
    void onDone();
}
