/*
 * Wraps a Class as a ClassProvider, and takes equality and hash from the wrapped Class, so two
 * wrappers of the same class compare equal and hash alike.
 */
package unnamed;

public final class ClassReference2 implements ClassProvider {
    public final Class jClass;

    public ClassReference2(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public final Class getTargetClass() {
        return this.jClass;
    }

    @Override
    public final boolean equals(Object other) {
        if(other instanceof ClassReference2) {
            Class otherClass = ((ClassReference2) other).jClass;
            if(ObjectChecks.areEqual(this.jClass, otherClass)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals, which compares the same jClass; a null jClass makes this throw
        // NullPointerException.
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
