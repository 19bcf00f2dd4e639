/*
 * Implements the com.google.android.gms Result with a stored Status and a list of results.
 * getStatus returns the stored status, and the list is read straight from its field.
 */
package unnamed;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public final class StatusResult implements Result {
    public final Status status;
    public final ArrayList results;

    public StatusResult(Status status, ArrayList results) {
        this.status = status;
        this.results = results;
    }

    @Override  // com.google.android.gms.common.api.Result
    public final Status getStatus() {
        return this.status;
    }
}
