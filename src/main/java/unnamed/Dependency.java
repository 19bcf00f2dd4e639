/*
 * Value that describes one dependency on an interface key, using two numeric codes. The type code
 * 1 means required, 0 optional, and any other value set. The injection code 0 means direct, 1
 * provider, and 2 deferred. Equality and hash cover the key and both codes, and toString renders
 * the codes as words.
 */
package unnamed;

public final class Dependency {
    public final InterfaceKey anInterface;
    public final int type;
    public final int injection;

    public Dependency(int type, int injection, Class interfaceClass) {
        // Takes the two codes before the class, looks up the key through InterfaceKey.of, and
        // reorders the arguments for the main constructor.
        this(InterfaceKey.of(interfaceClass), type, injection);
    }

    public Dependency(InterfaceKey anInterface, int type, int injection) {
        this.anInterface = anInterface;
        this.type = type;
        this.injection = injection;
    }

    /**
     * Builds a required dependency (type 1) with direct injection (0).
     */
    public static Dependency required(Class interfaceClass) {
        return new Dependency(1, 0, interfaceClass);
    }

    @Override
    public final boolean equals(Object other) {
        if(other instanceof Dependency) {
            return this.anInterface.equals(((Dependency)other).anInterface) && this.type == ((Dependency)other).type && this.injection == ((Dependency)other).injection;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the three fields with the prime 1000003 and XOR. Because equals checks the same
        // three fields, equal dependencies always hash alike.
        return ((this.anInterface.hashCode() ^ 1000003) * 1000003 ^ this.type) * 1000003 ^ this.injection;
    }

    @Override
    public final String toString() {
        String typeName;
        StringBuilder builder = new StringBuilder("Dependency{anInterface=");
        builder.append(this.anInterface);
        builder.append(", type=");
        int type = this.type;
        if(type == 1) {
            typeName = "required";
        }
        else {
            // Any type other than 1 or 0 prints as set.
            typeName = type == 0 ? "optional" : "set";
        }
        builder.append(typeName);
        builder.append(", injection=");
        int injection = this.injection;
        switch(injection) {
            case 0: {
                return StringUtils2.finish(builder, "direct", "}");
            }
            case 1: {
                return StringUtils2.finish(builder, "provider", "}");
            }
            case 2: {
                return StringUtils2.finish(builder, "deferred", "}");
            }
            default: {
                // An injection code outside 0 to 2 makes toString throw AssertionError instead of
                // printing.
                throw new AssertionError(StringUtils2.concat(injection, "Unsupported injection: "));
            }
        }
    }
}
