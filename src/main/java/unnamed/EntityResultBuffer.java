/*
 * Exposes a DataHolder as an entity buffer that is also an API Result. kind selects the entry
 * type: 0 gives PathEntry rows and any other value gives PathEntryAlt. The status, taken from the
 * holder's status code at construction, and the "path" marker column are the same for every kind.
 */
package unnamed;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.EntityBuffer;

public final class EntityResultBuffer extends EntityBuffer implements Result {
    public final int kind;
    public final Status status;

    public EntityResultBuffer(DataHolder dataHolder, int kind) {
        super(dataHolder);
        this.kind = kind;
        // Both branches build the status from the holder's status code in the same way, so kind
        // does not change it.
        switch (kind) {
            case 1:
                Status status = new Status(dataHolder.getStatusCode());
                this.status = status;
                break;
            default:
                Status status2 = new Status(dataHolder.getStatusCode());
                this.status = status2;
                break;
        }
    }

    @Override // com.google.android.gms.common.api.Result
    public final Status getStatus() {
        // Both branches return the same stored status.
        switch (this.kind) {
            case 0:
                return this.status;
            default:
                return this.status;
        }
    }

    @Override // com.google.android.gms.common.data.EntityBuffer
    public final Object getEntry(int rowIndex, int dataIndex) {
        switch (this.kind) {
            case 0:
                // The row and data indexes are passed unchanged, and a new entry object is made on
                // each call.
                return new PathEntry(this.mDataHolder, rowIndex, dataIndex);
            default:
                return new PathEntryAlt(this.mDataHolder, rowIndex, dataIndex);
        }
    }

    @Override // com.google.android.gms.common.data.EntityBuffer
    public final String getPrimaryDataMarkerColumn() {
        switch (this.kind) {
            case 0:
                return "path";
            default:
                return "path";
        }
    }
}
