/*
 * Immutable value holding one country's phone-number rules: its code, name, flag, dial code,
 * display prefix, required digit count and an example placeholder. equals, hashCode and toString
 * all cover every one of the seven fields.
 */
package unnamed;

public final class CountryPhoneInfo {
    public final String code;
    public final String name;
    public final String flagEmoji;
    public final String dialCode;
    public final String displayPrefix;
    public final int requiredLength;
    public final String examplePlaceholder;

    public CountryPhoneInfo(String code, String name, String flagEmoji, String dialCode, String displayPrefix, int requiredLength, String examplePlaceholder) {
        this.code = code;
        this.name = name;
        this.flagEmoji = flagEmoji;
        this.dialCode = dialCode;
        this.displayPrefix = displayPrefix;
        this.requiredLength = requiredLength;
        this.examplePlaceholder = examplePlaceholder;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CountryPhoneInfo) {
                CountryPhoneInfo other = (CountryPhoneInfo) o;
                // Equality needs all seven fields to match. The String fields of this instance are
                // dereferenced, so a null code or other field throws NullPointerException here
                // instead of comparing unequal.
                if (code.equals(other.code) && name.equals(other.name) && flagEmoji.equals(other.flagEmoji)
                        && dialCode.equals(other.dialCode) && displayPrefix.equals(other.displayPrefix)
                        && requiredLength == other.requiredLength && examplePlaceholder.equals(other.examplePlaceholder)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are chained in declaration order through HashUtils with 31 as the factor, and
        // examplePlaceholder's hash is added last. A null code or examplePlaceholder makes this
        // throw.
        int hash = HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(code.hashCode() * 31, 31, name), 31, flagEmoji), 31, dialCode), 31, displayPrefix);
        int withLength = HashUtils.hashInt(requiredLength, hash, 31);
        return examplePlaceholder.hashCode() + withLength;
    }

    @Override
    public final String toString() {
        // Produces text such as CountryPhoneInfo(code=..., name=..., ..., examplePlaceholder=...),
        // with the fields in declaration order.
        StringBuilder builder = HashUtils.builderOf("CountryPhoneInfo(code=", code, ", name=", name, ", flagEmoji=");
        builder.append(flagEmoji).append(", dialCode=").append(dialCode).append(", displayPrefix=");
        return HashUtils.finishString(builder.append(displayPrefix).append(", requiredLength=").append(requiredLength).append(", examplePlaceholder="), examplePlaceholder, ")");
    }
}
