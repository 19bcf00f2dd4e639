/*
 * Reflection WildcardType with exactly one upper bound and at most one lower bound. With a lower
 * bound X, the upper bound must be Object, which gives "? super X". Otherwise the single upper
 * bound is stored, which gives "? extends X", or "?" when the bound is Object. Bounds are
 * canonicalized on the way in, and equals accepts any WildcardType by comparing through
 * MathUtils.equalsType.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

public final class WildcardTypeImpl implements WildcardType, Serializable {
    public final Type lowerBound;
    public final Type upperBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        // The array lengths are checked before any element is read.
        AppUtils.ensureTrue(lowerBounds.length <= 1);
        AppUtils.ensureTrue(upperBounds.length == 1);
        if (lowerBounds.length == 1) {
            Objects.requireNonNull(lowerBounds[0]);
            MathUtils.checkNotPrimitive(lowerBounds[0]);
            AppUtils.ensureTrue(upperBounds[0] == Object.class);
            this.lowerBound = MathUtils.canonicalize(lowerBounds[0]);
            this.upperBound = Object.class;
            return;
        }
        Objects.requireNonNull(upperBounds[0]);
        MathUtils.checkNotPrimitive(upperBounds[0]);
        this.lowerBound = null;
        this.upperBound = MathUtils.canonicalize(upperBounds[0]);
    }

    @Override
    public Type[] getUpperBounds() {
        return new Type[]{this.upperBound};
    }

    @Override
    public Type[] getLowerBounds() {
        Type type = this.lowerBound;
        // Without a lower bound this returns the shared EMPTY_TYPES array, while getUpperBounds
        // builds a new array on each call.
        return type != null ? new Type[]{type} : MathUtils.EMPTY_TYPES;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof WildcardType) && MathUtils.equalsType(this, (WildcardType) other);
    }

    @Override
    public int hashCode() {
        // Without a lower bound the right side is 1, so "?" hashes to (Object.class.hashCode() +
        // 31) ^ 1.
        return (this.upperBound.hashCode() + 31) ^ (this.lowerBound != null ? this.lowerBound.hashCode() + 31 : 1);
    }

    @Override
    public String toString() {
        Type type = this.lowerBound;
        if (type != null) {
            return "? super " + MathUtils.typeName(type);
        }
        Type type2 = this.upperBound;
        if (type2 == Object.class) {
            return "?";
        }
        return "? extends " + MathUtils.typeName(type2);
    }
}
