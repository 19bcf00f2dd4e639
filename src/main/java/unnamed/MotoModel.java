/*
 * Value type for a motorbike model holding an id, a display name and a list of colors; equality,
 * hash and text are all built from the three fields.
 */
package unnamed;

import java.util.List;

public final class MotoModel {
    public final List colors;
    public final String displayName;
    public final String id;

    public MotoModel(String id, String displayName, List colors) {
        this.id = id;
        this.displayName = displayName;
        this.colors = colors;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MotoModel)) {
            return false;
        }
        MotoModel motoModel = (MotoModel) other;
        // Each field is compared with equals, so two models are equal only when id, name and
        // colors all match, including the color list's order and contents.
        return this.id.equals(motoModel.id) && this.displayName.equals(motoModel.displayName) && this.colors.equals(motoModel.colors);
    }

    @Override
    public final int hashCode() {
        // The hash takes id's hash times 31, passes it to combineHash with displayName, then adds
        // the hash of colors.
        return this.colors.hashCode() + HashUtils.combineHash(this.id.hashCode() * 31, 31, this.displayName);
    }

    @Override
    public final String toString() {
        // The colors list is appended through its own toString, followed by the closing
        // parenthesis.
        StringBuilder builder = HashUtils.toStringBuilder("MotoModel(id=", this.id, ", displayName=", this.displayName, ", colors=");
        builder.append(this.colors);
        builder.append(")");
        return builder.toString();
    }
}
