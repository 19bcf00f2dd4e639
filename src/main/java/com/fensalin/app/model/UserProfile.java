/*
 * Holds an immutable user profile (names, identity numbers, plate, license dates, motorcycle
 * details, phone, sync state and terms acceptance) and converts it to and from JSON. Every
 * constructor path and copy end in the primary constructor, which rejects null strings; the no-arg
 * and mask constructors fill in defaults, and copy fills in the current profile's values, chosen
 * bit by bit. fromJson accepts several alternative key names per field and never reads
 * capsolverKey, while toJson writes only the first-choice keys and omits capsolverKey. A
 * toJson-then-fromJson round trip therefore restores every field except capsolverKey, which comes
 * back empty. Formatting helpers build display strings from the stored raw values without changing
 * them.
 */
package com.fensalin.app.model;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Data class que representa el perfil del usuario.
 */
public final class UserProfile {
    /**
     * Every String field is guaranteed non-null by the primary constructor, so getters, equals and
     * hashCode can use the fields directly without null checks; an unset text field is represented
     * as an empty string.
     */
    @NonNull public final String firstName;
    @NonNull public final String lastName;
    @NonNull public final String apodo;
    @NonNull public final String plate;
    @NonNull public final String dni;
    @NonNull public final String cuil;
    @NonNull public final String licenseIssueDate;
    @NonNull public final String deviceId;
    @NonNull public final String capsolverKey;
    /**
     * Takes no range check here; the defaulting paths (no-arg constructor, mask bit 0x200, missing
     * JSON key) all give 1.
     */
    public final int syncFrequencyDays;
    /**
     * Defaults to 0 through the same defaulting paths; stored as-is with no unit conversion in
     * this class.
     */
    public final long lastSyncTimestamp;
    @NonNull public final String lastSyncDateStr;
    @NonNull public final String motoModel;
    @NonNull public final String motoColor;
    @NonNull public final String phoneNumber;
    public final boolean isBeginnerMode;
    @NonNull public final String licenseExpiryDate;
    public final boolean hasAcceptedTerms;
    @NonNull public final String termsAcceptedAtIso;

    /**
     * Primary constructor through which every other construction path passes; only the String
     * parameters are checked, the int, long and boolean ones are stored unvalidated.
     */
    public UserProfile(String firstName, String lastName, String apodo, String plate, String dni, String cuil,
                       String licenseIssueDate, String deviceId, String capsolverKey,
                       int syncFrequencyDays, long lastSyncTimestamp, String lastSyncDateStr,
                       String motoModel, String motoColor, String phoneNumber, boolean isBeginnerMode,
                       String licenseExpiryDate, boolean hasAcceptedTerms, String termsAcceptedAtIso) {
        // A null argument throws NullPointerException whose message is the field name, so the
        // failing parameter can be identified from the exception; fields before it are already
        // assigned but the object is never published.
        this.firstName = Objects.requireNonNull(firstName, "firstName");
        this.lastName = Objects.requireNonNull(lastName, "lastName");
        this.apodo = Objects.requireNonNull(apodo, "apodo");
        this.plate = Objects.requireNonNull(plate, "plate");
        this.dni = Objects.requireNonNull(dni, "dni");
        this.cuil = Objects.requireNonNull(cuil, "cuil");
        this.licenseIssueDate = Objects.requireNonNull(licenseIssueDate, "licenseIssueDate");
        this.deviceId = Objects.requireNonNull(deviceId, "deviceId");
        this.capsolverKey = Objects.requireNonNull(capsolverKey, "capsolverKey");
        this.syncFrequencyDays = syncFrequencyDays;
        this.lastSyncTimestamp = lastSyncTimestamp;
        this.lastSyncDateStr = Objects.requireNonNull(lastSyncDateStr, "lastSyncDateStr");
        this.motoModel = Objects.requireNonNull(motoModel, "motoModel");
        this.motoColor = Objects.requireNonNull(motoColor, "motoColor");
        this.phoneNumber = Objects.requireNonNull(phoneNumber, "phoneNumber");
        this.isBeginnerMode = isBeginnerMode;
        this.licenseExpiryDate = Objects.requireNonNull(licenseExpiryDate, "licenseExpiryDate");
        this.hasAcceptedTerms = hasAcceptedTerms;
        this.termsAcceptedAtIso = Objects.requireNonNull(termsAcceptedAtIso, "termsAcceptedAtIso");
    }

    /**
     * Produces the same profile as the mask constructor with all nineteen low bits set: empty
     * strings, syncFrequencyDays 1, lastSyncTimestamp 0 and both flags false.
     */
    public UserProfile() {
        this("", "", "", "", "", "", "", "", "", 1, 0L, "", "", "", "", false, "", false, "");
    }

    /**
     * Cada bit de {@code mask} que esté activo reemplaza el argumento correspondiente por su valor por defecto.
     */
    public UserProfile(String firstName, String lastName, String apodo, String plate, String dni, String cuil,
                       String licenseIssueDate, String deviceId, String capsolverKey,
                       int syncFrequencyDays, long lastSyncTimestamp, String lastSyncDateStr,
                       String motoModel, String motoColor, String phoneNumber, boolean isBeginnerMode,
                       String licenseExpiryDate, boolean hasAcceptedTerms, String termsAcceptedAtIso,
                       int mask, DefaultConstructorMarker marker) {
        // Bit n of mask maps to the n-th parameter in declaration order. For example, mask 0x201
        // (bits 0 and 9) turns firstName into "" and syncFrequencyDays into 1 while all other
        // arguments pass through; the hasAcceptedTerms line tests the bit the other way round but
        // still yields false when the bit is set.
        this((mask & 0x1) != 0 ? "" : firstName,
                (mask & 0x2) != 0 ? "" : lastName,
                (mask & 0x4) != 0 ? "" : apodo,
                (mask & 0x8) != 0 ? "" : plate,
                (mask & 0x10) != 0 ? "" : dni,
                (mask & 0x20) != 0 ? "" : cuil,
                (mask & 0x40) != 0 ? "" : licenseIssueDate,
                (mask & 0x80) != 0 ? "" : deviceId,
                (mask & 0x100) != 0 ? "" : capsolverKey,
                (mask & 0x200) != 0 ? 1 : syncFrequencyDays,
                (mask & 0x400) != 0 ? 0L : lastSyncTimestamp,
                (mask & 0x800) != 0 ? "" : lastSyncDateStr,
                (mask & 0x1000) != 0 ? "" : motoModel,
                (mask & 0x2000) != 0 ? "" : motoColor,
                (mask & 0x4000) != 0 ? "" : phoneNumber,
                (mask & 0x8000) != 0 ? false : isBeginnerMode,
                (mask & 0x10000) != 0 ? "" : licenseExpiryDate,
                (mask & 0x20000) == 0 ? hasAcceptedTerms : false,
                (mask & 0x40000) != 0 ? "" : termsAcceptedAtIso);
    }

    /**
     * Copia el perfil; cada bit activo de {@code mask} conserva el valor actual del campo correspondiente.
     * deviceId, capsolverKey y syncFrequencyDays siempre se conservan.
     */
    public static UserProfile copy(UserProfile profile, String firstName, String lastName, String apodo,
                                   String plate, String dni, String cuil, String licenseIssueDate,
                                   long lastSyncTimestamp, String lastSyncDateStr, String motoModel,
                                   String motoColor, String phoneNumber, boolean isBeginnerMode,
                                   String licenseExpiryDate, String termsAcceptedAtIso, int mask) {
        // Bits here keep the old value instead of defaulting, the reverse of the mask constructor.
        // For example, mask 0x9 keeps profile.firstName and profile.plate and takes every other
        // argument. Bits 0x80, 0x100 and 0x200 have no effect because those three fields are
        // always copied. There is no hasAcceptedTerms parameter, so with bit 0x20000 clear the
        // copy gets true. A null argument whose bit is clear reaches the primary constructor and
        // throws there.
        return new UserProfile(
                (mask & 0x1) != 0 ? profile.firstName : firstName,
                (mask & 0x2) != 0 ? profile.lastName : lastName,
                (mask & 0x4) != 0 ? profile.apodo : apodo,
                (mask & 0x8) != 0 ? profile.plate : plate,
                (mask & 0x10) != 0 ? profile.dni : dni,
                (mask & 0x20) != 0 ? profile.cuil : cuil,
                (mask & 0x40) != 0 ? profile.licenseIssueDate : licenseIssueDate,
                profile.deviceId,
                profile.capsolverKey,
                profile.syncFrequencyDays,
                (mask & 0x400) != 0 ? profile.lastSyncTimestamp : lastSyncTimestamp,
                (mask & 0x800) != 0 ? profile.lastSyncDateStr : lastSyncDateStr,
                (mask & 0x1000) != 0 ? profile.motoModel : motoModel,
                (mask & 0x2000) != 0 ? profile.motoColor : motoColor,
                (mask & 0x4000) != 0 ? profile.phoneNumber : phoneNumber,
                (mask & 0x8000) != 0 ? profile.isBeginnerMode : isBeginnerMode,
                (mask & 0x10000) != 0 ? profile.licenseExpiryDate : licenseExpiryDate,
                (mask & 0x20000) != 0 ? profile.hasAcceptedTerms : true,
                (mask & 0x40000) != 0 ? profile.termsAcceptedAtIso : termsAcceptedAtIso);
    }

    /**
     * Plain accessors for the String fields; the primitive fields are read directly since they
     * have no getters.
     */
    @NonNull public String getFirstName() { return firstName; }
    @NonNull public String getLastName() { return lastName; }
    @NonNull public String getApodo() { return apodo; }
    @NonNull public String getPlate() { return plate; }
    @NonNull public String getDni() { return dni; }
    @NonNull public String getCuil() { return cuil; }
    @NonNull public String getLicenseIssueDate() { return licenseIssueDate; }
    @NonNull public String getDeviceId() { return deviceId; }
    @NonNull public String getCapsolverKey() { return capsolverKey; }
    @NonNull public String getLastSyncDateStr() { return lastSyncDateStr; }
    @NonNull public String getMotoModel() { return motoModel; }
    @NonNull public String getMotoColor() { return motoColor; }
    @NonNull public String getPhoneNumber() { return phoneNumber; }
    @NonNull public String getLicenseExpiryDate() { return licenseExpiryDate; }
    @NonNull public String getTermsAcceptedAtIso() { return termsAcceptedAtIso; }

    /**
     * Convierte un JSONObject a un UserProfile.
     */
    public static final class UserProfileFactory {

        /**
         * Reads each field from its first-choice key and falls back through alternative names,
         * ending in the same defaults as the no-arg constructor, so an empty JSONObject yields a
         * profile equal to new UserProfile().
         */
        @NonNull
        public static UserProfile fromJson(@NonNull JSONObject json) {
            // The outer key wins when present: with both "firstName":"Ana" and "name":"Ana Paz"
            // the result is "Ana". The nested lookups are all evaluated first, because Java
            // evaluates arguments before the call.
            String firstName = json.optString("firstName", json.optString("nombre_completo", json.optString("name", "")));
            String lastName = json.optString("lastName", json.optString("apellidos", ""));
            String apodo = json.optString("apodo", json.optString("nickname", ""));
            String plate = json.optString("plate", json.optString("patente", ""));
            String dni = json.optString("dni", "");
            String cuil = json.optString("cuil", "");
            String licenseIssueDate = json.optString("licenseIssueDate", json.optString("fecha_emision_licencia", ""));
            String deviceId = json.optString("deviceId", json.optString("device_id", ""));
            // optInt and optLong fall back to 1 and 0 when the key is absent or its value cannot
            // be read as a number.
            int syncFrequencyDays = json.optInt("syncFrequencyDays", 1);
            long lastSyncTimestamp = json.optLong("lastSyncTimestamp", 0L);
            String lastSyncDateStr = json.optString("lastSyncDateStr", "");
            String motoModel = json.optString("motoModel", json.optString("moto_modelo", ""));
            String motoColor = json.optString("motoColor", json.optString("moto_color", ""));
            // Checks four phone keys in order: phoneNumber, telefono, phone, phone_number.
            String phone = json.optString("phoneNumber", json.optString("telefono", json.optString("phone", json.optString("phone_number", ""))));
            // Chooses the key with has() rather than nesting, because optBoolean's fallback is a
            // boolean and not another lookup; if "isBeginnerMode" exists it alone is read,
            // otherwise "modo_principiante", otherwise false.
            boolean begin = json.optBoolean(json.has("isBeginnerMode") ? "isBeginnerMode" : "modo_principiante", false);
            String expiry = json.optString("licenseExpiryDate", json.optString("fecha_vencimiento_principiante", json.optString("license_expiry_date", "")));
            boolean accepted = json.optBoolean("hasAcceptedTerms", false);
            String acceptedAt = json.optString("termsAcceptedAtIso", json.optString("date_onboard_local", ""));

            // Arguments are in primary-constructor order; capsolverKey is always empty for
            // profiles built from JSON, so such a profile is not equal to one that carried a
            // non-empty key.
            return new UserProfile(
                    firstName,
                    lastName,
                    apodo,
                    plate,
                    dni,
                    cuil,
                    licenseIssueDate,
                    deviceId,
                    "", // capsolverKey no se lee del JSON
                    syncFrequencyDays,
                    lastSyncTimestamp,
                    lastSyncDateStr,
                    motoModel,
                    motoColor,
                    phone,
                    begin,
                    expiry,
                    accepted,
                    acceptedAt
            );
        }

        /**
         * The marker argument is ignored; the single instance lives in the static factory field,
         * and fromJson, being static, needs no instance.
         */
        public UserProfileFactory(DefaultConstructorMarker marker) {}
    }

    /**
     * Convierte el UserProfile a un JSONObject.
     */
    @NonNull
    public JSONObject toJson() throws JSONException {
        // Writes only the first-choice key names that fromJson checks first, so fromJson reads
        // this output back without using any fallback keys.
        JSONObject json = new JSONObject();
        json.put("firstName", firstName);
        json.put("lastName", lastName);
        json.put("apodo", apodo);
        json.put("plate", plate);
        json.put("dni", dni);
        json.put("cuil", cuil);
        json.put("licenseIssueDate", licenseIssueDate);
        json.put("licenseExpiryDate", licenseExpiryDate);
        json.put("deviceId", deviceId);
        json.put("syncFrequencyDays", syncFrequencyDays);
        json.put("lastSyncTimestamp", lastSyncTimestamp);
        json.put("lastSyncDateStr", lastSyncDateStr);
        json.put("motoModel", motoModel);
        json.put("motoColor", motoColor);
        json.put("phoneNumber", phoneNumber);
        json.put("isBeginnerMode", isBeginnerMode);
        json.put("hasAcceptedTerms", hasAcceptedTerms);
        json.put("termsAcceptedAtIso", termsAcceptedAtIso);
        return json;
    }

    /**
     * Keeps only digit characters and then groups an 11-digit result as 2-8-1: "20123456789" or
     * "20.12345678.9" both give "20-12345678-9". Any other count is returned as bare digits, so an
     * empty cuil gives "". Character.isDigit also accepts non-ASCII Unicode digits.
     */
    @NonNull public String getFormattedCuil() throws IOException {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < cuil.length(); i++) {
            char c = cuil.charAt(i);
            if (Character.isDigit(c)) digits.append(c);
        }
        String clean = digits.toString();
        // The length check guards the substring bounds; no separators are inserted unless exactly
        // 11 digits remain.
        if (clean.length() == 11) {
            return clean.substring(0, 2) + "-" + clean.substring(2, 10) + "-" + clean.substring(10, 11);
        }
        return clean;
    }

    /**
     * Strips non-digits like getFormattedCuil and adds thousands dots for 7 or 8 digits; other
     * lengths come back as bare digits.
     */
    @NonNull public String getFormattedDni() throws IOException {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < dni.length(); i++) {
            char c = dni.charAt(i);
            if (Character.isDigit(c)) digits.append(c);
        }
        String clean = digits.toString();
        // "12345678" gives "12.345.678"; the 7-digit branch shifts the first group to one digit,
        // so "1234567" gives "1.234.567".
        if (clean.length() == 8) {
            return clean.substring(0, 2) + "." + clean.substring(2, 5) + "." + clean.substring(5, 8);
        } else if (clean.length() == 7) {
            return clean.substring(0, 1) + "." + clean.substring(1, 4) + "." + clean.substring(4, 7);
        }
        return clean;
    }

    /**
     * trim() drops the joining space when a part is empty: firstName "Ana" with lastName "" gives
     * "Ana", and two empty names give "".
     */
    @NonNull public String getFullName() {
        return (firstName + " " + lastName).trim();
    }

    /**
     * Removes only space characters, not hyphens or dots: "ab 123 cd" gives "AB123CD". Locale.ROOT
     * keeps the upper-casing independent of the device language.
     */
    public String getFormattedPlate() {
        return plate.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    /**
     * Shared UserProfileFactory instance exposed as UserProfile.factory.
     */
    public static final UserProfileFactory factory = new UserProfileFactory(null);

    /**
     * Compares all nineteen fields, capsolverKey included, so two profiles differing only in that
     * key are not equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof UserProfile)) return false;
        final UserProfile other = (UserProfile) o;
        if (!Objects.equals(this.firstName, other.firstName)) return false;
        if (!Objects.equals(this.lastName, other.lastName)) return false;
        if (!Objects.equals(this.apodo, other.apodo)) return false;
        if (!Objects.equals(this.plate, other.plate)) return false;
        if (!Objects.equals(this.dni, other.dni)) return false;
        if (!Objects.equals(this.cuil, other.cuil)) return false;
        if (!Objects.equals(this.licenseIssueDate, other.licenseIssueDate)) return false;
        if (!Objects.equals(this.deviceId, other.deviceId)) return false;
        if (!Objects.equals(this.capsolverKey, other.capsolverKey)) return false;
        if (this.syncFrequencyDays != other.syncFrequencyDays) return false;
        if (this.lastSyncTimestamp != other.lastSyncTimestamp) return false;
        if (!Objects.equals(this.lastSyncDateStr, other.lastSyncDateStr)) return false;
        if (!Objects.equals(this.motoModel, other.motoModel)) return false;
        if (!Objects.equals(this.motoColor, other.motoColor)) return false;
        if (!Objects.equals(this.phoneNumber, other.phoneNumber)) return false;
        if (this.isBeginnerMode != other.isBeginnerMode) return false;
        if (!Objects.equals(this.licenseExpiryDate, other.licenseExpiryDate)) return false;
        if (this.hasAcceptedTerms != other.hasAcceptedTerms) return false;
        return Objects.equals(this.termsAcceptedAtIso, other.termsAcceptedAtIso);
    }

    /**
     * Combines the same nineteen fields as equals with the 31-multiplier scheme, keeping equal
     * profiles at equal hashes; the String fields need no null guards because the constructor
     * ensures them.
     */
    @Override
    public int hashCode() {
        int result = this.firstName.hashCode();
        result = result * 31 + this.lastName.hashCode();
        result = result * 31 + this.apodo.hashCode();
        result = result * 31 + this.plate.hashCode();
        result = result * 31 + this.dni.hashCode();
        result = result * 31 + this.cuil.hashCode();
        result = result * 31 + this.licenseIssueDate.hashCode();
        result = result * 31 + this.deviceId.hashCode();
        result = result * 31 + this.capsolverKey.hashCode();
        result = result * 31 + this.syncFrequencyDays;
        // Folds the 64-bit timestamp into 32 bits by XOR-ing its high half into its low half, the
        // same value Long.hashCode returns.
        result = result * 31 + (int)(this.lastSyncTimestamp ^ this.lastSyncTimestamp >>> 32);
        result = result * 31 + this.lastSyncDateStr.hashCode();
        result = result * 31 + this.motoModel.hashCode();
        result = result * 31 + this.motoColor.hashCode();
        result = result * 31 + this.phoneNumber.hashCode();
        result = result * 31 + Boolean.hashCode(this.isBeginnerMode);
        result = result * 31 + this.licenseExpiryDate.hashCode();
        result = result * 31 + Boolean.hashCode(this.hasAcceptedTerms);
        result = result * 31 + this.termsAcceptedAtIso.hashCode();
        return result;
    }

    /**
     * Lists every field, capsolverKey included, in constructor order.
     */
    @Override
    public String toString() {
        return "UserProfile(firstName=" + this.firstName + ", lastName=" + this.lastName + ", apodo=" + this.apodo + ", plate=" + this.plate + ", dni=" + this.dni + ", cuil=" + this.cuil + ", licenseIssueDate=" + this.licenseIssueDate + ", deviceId=" + this.deviceId + ", capsolverKey=" + this.capsolverKey + ", syncFrequencyDays=" + this.syncFrequencyDays + ", lastSyncTimestamp=" + this.lastSyncTimestamp + ", lastSyncDateStr=" + this.lastSyncDateStr + ", motoModel=" + this.motoModel + ", motoColor=" + this.motoColor + ", phoneNumber=" + this.phoneNumber + ", isBeginnerMode=" + this.isBeginnerMode + ", licenseExpiryDate=" + this.licenseExpiryDate + ", hasAcceptedTerms=" + this.hasAcceptedTerms + ", termsAcceptedAtIso=" + this.termsAcceptedAtIso + ")";
    }
}
