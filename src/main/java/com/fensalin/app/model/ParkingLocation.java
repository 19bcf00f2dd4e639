/*
 * Records where and when the rider parked, with an optional address and notes, and converts it to
 * and from the JSON that ParkingManager keeps in preferences. fromJson and toJson undo each other:
 * toJson writes null text as an empty string, and fromJson reads blank or absent text back as
 * null. formatElapsedTime turns the stored timestamp into a short Spanish label relative to the
 * current clock.
 */
package com.fensalin.app.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BikerHelpersKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.HashUtils;
import unnamed.StringUtils;
import unnamed.StringUtils2;

public final class ParkingLocation {
    public static final Companion Companion = new Companion(null);
    public final String address;
    public final double latitude;
    public final double longitude;
    public final String notes;
    /**
     * Milliseconds since the epoch, as from System.currentTimeMillis; formatElapsedTime measures
     * age from it.
     */
    public final long timestamp;

    public ParkingLocation(double latitude, double longitude, long timestamp, String address, String notes) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.address = address;
        this.notes = notes;
    }

    // Bits 4, 8 and 16 of mask select the defaults for timestamp, address and notes.
    public ParkingLocation(double latitude, double longitude, long timestamp, String address, String notes, int mask, DefaultConstructorMarker marker) {
        // A set bit replaces the timestamp with the current time and the address or notes with
        // null, whatever value was passed.
        this(latitude, longitude, (mask & 4) != 0 ? System.currentTimeMillis() : timestamp, (mask & 8) != 0 ? null : address, (mask & 16) != 0 ? null : notes);
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getNotes() {
        return this.notes;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public static ParkingLocation fromJson(JSONObject json) throws JSONException {
            // Latitude and longitude are required: getDouble throws JSONException when either is
            // missing or not numeric, so such a record cannot load.
            double latitude = json.getDouble("latitude");
            double longitude = json.getDouble("longitude");
            // A missing timestamp becomes the current time, so the spot appears to be just parked.
            long timestamp = json.optLong("timestamp", System.currentTimeMillis());
            String optString = json.optString("address");
            optString.getClass();
            // Blank text, including the empty string toJson writes for null, is read back as null.
            String address = !StringUtils.isBlank(optString) ? optString : null;
            String optString2 = json.optString("notes");
            optString2.getClass();
            return new ParkingLocation(latitude, longitude, timestamp, address, !StringUtils.isBlank(optString2) ? optString2 : null);
        }
    }

    public static String formatElapsedTime(ParkingLocation parkingLocation) {
        long time = System.currentTimeMillis();
        long timestamp = parkingLocation.timestamp;
        long elapsedMillis = time - timestamp;
        // A timestamp in the future is clamped to zero elapsed time and reported as just now.
        if (elapsedMillis < 0) {
            elapsedMillis = 0;
        }
        // Each unit is a floor of the same elapsed time, and the checks below pick the first unit
        // still under its limit; e.g. 90 minutes gives minutes 90 and hours 1, which yields "Hace
        // 1 h".
        long minutes = elapsedMillis / 60000;
        long hours = elapsedMillis / 3600000;
        long days = elapsedMillis / 86400000;
        // Both formatters use Argentine Spanish conventions and the JVM's default time zone.
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", new Locale("es", "AR"));
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM 'a las' HH:mm", new Locale("es", "AR"));
        if (minutes < 1) {
            return "Hace un momento";
        }
        if (minutes < 60) {
            return "Hace " + minutes + " min";
        }
        if (hours < 24) {
            return "Hace " + hours + " h";
        }
        // days is 1 for anything from 24 hours up to just under 48 hours old, and that is labelled
        // "Ayer" whatever the calendar date. At 48 hours or more the label shows day/month and
        // time.
        if (days != 1) {
            String format = sdfDate.format(new Date(timestamp));
            format.getClass();
            return format;
        }
        return StringUtils2.concat("Ayer a las ", sdfTime.format(new Date(timestamp)));
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ParkingLocation)) {
            return false;
        }
        ParkingLocation that = (ParkingLocation) other;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0.
        if (Double.compare(this.latitude, that.latitude) != 0) {
            return false;
        }
        if (Double.compare(this.longitude, that.longitude) != 0) {
            return false;
        }
        if (this.timestamp != that.timestamp || !BikerHelpersKt.objectsEqual(this.address, that.address) || !BikerHelpersKt.objectsEqual(this.notes, that.notes)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = Double.hashCode(this.latitude) * 31;
        int hash = StringUtils2.hashDouble(this.longitude, hashCode, 31);
        int hash1 = HashUtils.hashLong(this.timestamp, hash, 31);
        String address = this.address;
        // A null address or null notes contribute 0.
        int hash2 = (hash1 + (address == null ? 0 : address.hashCode())) * 31;
        String notes = this.notes;
        return hash2 + (notes != null ? notes.hashCode() : 0);
    }

    public final String toString() {
        double latitude = this.latitude;
        double longitude = this.longitude;
        long timestamp = this.timestamp;
        String address = this.address;
        String notes = this.notes;
        StringBuilder builder = StringUtils2.builderWithDouble("ParkingLocation(latitude=", latitude, ", longitude=");
        builder.append(longitude);
        builder.append(", timestamp=");
        builder.append(timestamp);
        builder.append(", address=");
        builder.append(address);
        builder.append(", notes=");
        builder.append(notes);
        builder.append(")");
        return builder.toString();
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("latitude", this.latitude);
        o.put("longitude", this.longitude);
        o.put("timestamp", this.timestamp);
        String address = this.address;
        // Null is written as an empty string, which fromJson turns back into null.
        if (address == null) {
            address = "";
        }
        o.put("address", address);
        String notes = this.notes;
        if (notes == null) {
            notes = "";
        }
        o.put("notes", notes);
        return o;
    }
}
