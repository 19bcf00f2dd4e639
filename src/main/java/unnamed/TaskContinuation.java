/*
 * Declares a step that turns a PendingTask into a result object, which may throw ApiException or
 * IOException.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;

import java.io.IOException;

public interface TaskContinuation {
    Object then(PendingTask task) throws ApiException, IOException;
}
