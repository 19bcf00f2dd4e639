/*
 * Hash key pairing an int slot with a reflective Method. Two keys are equal when slot and method
 * name match, so overloads sharing a name count as one key.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Key for a method lookup: slot and method name.
 */
public final class MethodKey {
    public final int slot;
    public final Method method;

    public MethodKey(int slot, Method method) {
        this.slot = slot;
        this.method = method;
        // Accessibility is set once at construction, so the method can be invoked reflectively
        // through any copy of the key.
        method.setAccessible(true);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MethodKey)) return false;
        MethodKey other = (MethodKey) o;
        return this.slot == other.slot && method.getName().equals(other.method.getName());
    }

    @Override
    public final int hashCode() {
        return slot * 31 + method.getName().hashCode();
    }
}
