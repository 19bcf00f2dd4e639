/*
 * Wraps a Java Class as a class reference whose equality and hash come from getBoxedJavaClass, so
 * two references are equal when their boxed classes match. A static table, built once when the
 * class loads, maps 23 function-type classes to their list positions, 0 to 22. toString reports
 * the wrapped class and notes that reflection is unavailable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ClassReference implements ClassSupport, ClassProvider {
    public static final Map idsByClass;
    public final Class referenceClass;

    static {
        // Order matters: each class's map value is its position in this array, so Function0 maps
        // to 0, Function2 to 2 and FeatureHandle to 22.
        Iterable functionClasses = ArraysUtilsKt.listOf(new Class[]{Function0.class, Function1.class, Function2.class, Function3.class, Function4.class, Function5.class, Function6.class, Function7.class, Function8.class, Function9.class, Function10.class, Function11.class, Function12.class, Function13.class, Function14.class, Function15.class, Function16.class, Function17.class, TabStateListener.class, SourceExtension.class, Function20.class, Function21.class, FeatureHandle.class});
        // The list is presized to the iterable's size, or 10 when that size is unknown.
        Collection pairs = new ArrayList(CollectionUtils2.collectionSizeOrDefault(functionClasses, 10));
        Iterator it = functionClasses.iterator();
        int index = 0;
        while (it.hasNext()) {
            int nextIndex = index + 1;
            // index can only be negative after an int overflow; the helper is then called to
            // report it.
            if (index < 0) {
                ArraysUtilsKt.throwIndexOverflow();
                throw null;
            }
            Object item = it.next();
            Class cls = (Class) item;
            Integer valueOf = Integer.valueOf(index);
            pairs.add(new LatLngPair(cls, valueOf));
            index = nextIndex;
        }
        idsByClass = MapFactory.toMap((List) pairs);
    }

    public ClassReference(Class referenceClass) {
        this.referenceClass = referenceClass;
    }

    @Override
    public Class getTargetClass() {
        return this.referenceClass;
    }

    @Override
    public boolean equals(Object other) {
        // Only another ClassReference can be equal. Because the comparison and hashCode both use
        // the boxed class, equal references always share a hash.
        return (other instanceof ClassReference) && BikerHelpersKt.getBoxedJavaClass(this).equals(BikerHelpersKt.getBoxedJavaClass((ClassSupport) other));
    }

    @Override
    public int hashCode() {
        return BikerHelpersKt.getBoxedJavaClass(this).hashCode();
    }

    @Override
    public String toString() {
        return this.referenceClass + " (Kotlin reflection is not available)";
    }
}
