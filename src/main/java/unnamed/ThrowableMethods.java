/*
 * At class load, looks up Throwable's public addSuppressed method that takes one Throwable, and
 * stores it or null.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Method found = null;
        for(Method method : methods) {
            if(ObjectChecks.areEqual(method.getName(), "addSuppressed")) {
                Class[] parameterTypes = method.getParameterTypes();
                // Methods with any other parameter count yield null here, so only the
                // single-Throwable overload can match.
                Object parameterType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if(ObjectChecks.areEqual(parameterType, Throwable.class)) {
                    found = method;
                    break;
                }
            }
        }
        // Null when no match was found.
        addSuppressedMethod = found;
        // Searches for getSuppressed; the result is not kept
        for(int i = 0; i < methods.length && !ObjectChecks.areEqual(methods[i].getName(), "getSuppressed"); i++) {
        }
    }
}
