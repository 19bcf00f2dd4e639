/*
 * Holds one place returned by a search or reverse lookup, and turns its raw fields into display
 * data: a distance label, a Spanish opening-hours label and a map marker icon. Instances are
 * immutable, and withDistance copies one with a new distance. equals, hashCode and toString each
 * cover all twelve fields.
 */
package unnamed;

import com.fensalin.app.R;

import java.util.Arrays;
import java.util.Locale;

import org.osmdroid.util.GeoPoint;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceSearchResult {
    public final String brand;
    public final String category;
    public final String countryCode;
    /**
     * Null when no distance is known, and distanceText then returns null.
     */
    public final Double distanceMeters;
    public final String fullAddress;
    public final GeoPoint location;
    /**
     * Stored exactly as given and may be null or blank; openingHoursText rewrites it only when it
     * is read.
     */
    public final String openingHours;
    public final String phone;
    public final String postcode;
    public final String subtitle;
    public final String title;
    public final String website;

    public PlaceSearchResult(String title, GeoPoint geoPoint, String subtitle, String fullAddress, String postcode, String category, String str, String phone, String website, String brand, String countryCode, Double d) {
        // getClass() throws NullPointerException on null, so title, subtitle, fullAddress,
        // postcode, category and countryCode must be non-null. location and the other five fields
        // are not checked and may be null here.
        title.getClass();
        subtitle.getClass();
        fullAddress.getClass();
        postcode.getClass();
        category.getClass();
        countryCode.getClass();
        this.title = title;
        this.location = geoPoint;
        this.subtitle = subtitle;
        this.fullAddress = fullAddress;
        this.postcode = postcode;
        this.category = category;
        this.openingHours = str;
        this.phone = phone;
        this.website = website;
        this.brand = brand;
        this.countryCode = countryCode;
        this.distanceMeters = d;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public PlaceSearchResult(String title, GeoPoint location, String subtitle, String fullAddress, String postcode, String category, String openingHours, String phone, String website, String brand, String countryCode, Double distanceMeters, int mask) {
        // Bits 1 and 2 are never tested, so title and location always pass through unchanged.
        // Required strings default to "" and optional fields to null. Example: mask 4 + 64 = 68
        // sets subtitle to "" and openingHours to null and keeps every other argument.
        this(title, location, (mask & 4) != 0 ? "" : subtitle, (mask & 8) != 0 ? "" : fullAddress,
                (mask & 16) != 0 ? "" : postcode, (mask & 32) != 0 ? "" : category,
                (mask & 64) != 0 ? null : openingHours, (mask & 128) != 0 ? null : phone,
                (mask & 256) != 0 ? null : website, (mask & 512) != 0 ? null : brand,
                (mask & 1024) != 0 ? "" : countryCode, (mask & 2048) != 0 ? null : distanceMeters);
    }

    /**
     * Returns a copy that keeps every field except distanceMeters, which becomes d; passing null
     * clears the distance. The original object is left as it was.
     */
    public static PlaceSearchResult withDistance(PlaceSearchResult placeSearchResult, Double d) {
        return new PlaceSearchResult(placeSearchResult.title, placeSearchResult.location, placeSearchResult.subtitle, placeSearchResult.fullAddress, placeSearchResult.postcode, placeSearchResult.category, placeSearchResult.openingHours, placeSearchResult.phone, placeSearchResult.website, placeSearchResult.brand, placeSearchResult.countryCode, d);
    }

    public final String distanceText() {
        Double d = this.distanceMeters;
        if (d == null) {
            return null;
        }
        double doubleValue = d;
        // Below 1000 the value is truncated to whole metres, not rounded: 850.7 gives "850 m" and
        // 999.9 gives "999 m".
        if (doubleValue < 1000.0d) {
            return ((int) doubleValue) + " m";
        }
        return String.format(Locale.US, "%.1f km", Arrays.copyOf(new Object[]{Double.valueOf(doubleValue / 1000.0d)}, 1));
    }

    public final String openingHoursText() {
        String str = this.openingHours;
        // Null or blank text returns null rather than an empty label.
        if (str != null && !StringUtils.isBlank(str)) {
            String obj = StringUtils.trim(str).toString();
            // Text that starts with 24/7 after trimming gets a fixed label. Otherwise English day
            // abbreviations and the words off and open are replaced by Spanish ones in a fixed
            // order; for example, "Mo-Fr 09:00-18:00" becomes "Lun-Vie 09:00-18:00".
            return StringSearch.startsWith(obj, "24/7") ? "Abierto 24/7" : StringSearch.replace(StringSearch.replace(StringSearch.replace(StringSearch.replace(StringSearch.replace(StringSearch.replace(StringSearch.replace(StringSearch.replace(StringSearch.replace(obj, "Mo", "Lun"), "Tu", "Mar"), "We", "Mi\u00e9"), "Th", "Jue"), "Fr", "Vie"), "Sa", "S\u00e1b"), "Su", "Dom"), "off", "Cerrado"), "open", "Abierto");
        }
        return null;
    }

    /**
     * Picks the marker drawable in three steps: first by the lowercased category, then by a
     * keyword search over title and subtitle, and finally falls back to a generic pin.
     */
    public final int markerIconRes() {
        String category = StringUtils2.lowercase(this.category, Locale.ROOT);
        String lowerCase = StringUtils2.lowercase(this.title, Locale.ROOT);
        String lowerCase2 = StringUtils2.lowercase(this.subtitle, Locale.ROOT);
        // Labels are compared exactly against the result of the Locale.ROOT lowercase call. Any
        // label not listed goes on to the keyword search in the default branch.
        switch (category) {
            case "restaurant":
            case "fast_food":
            case "food_court":
                return R.drawable.ic_restaurant;
            case "cafe":
            case "coffee_shop":
            case "bar":
            case "pub":
                return R.drawable.ic_cafe;
            case "fuel":
            case "gas_station":
                return R.drawable.ic_gas;
            case "hospital":
            case "clinic":
            case "doctors":
            case "dentist":
                return R.drawable.ic_heart;
            case "pharmacy":
                return R.drawable.ic_pharmacy;
            case "school":
            case "university":
            case "college":
            case "kindergarten":
                return R.drawable.ic_school;
            case "parking":
            case "parking_entrance":
            case "parking_space":
                return R.drawable.ic_parking;
            case "supermarket":
            case "convenience":
            case "grocery":
            case "mall":
            case "shop":
            case "department_store":
            case "clothes":
            case "shoe_shop":
                return R.drawable.ic_shopping;
            case "gym":
            case "fitness_center":
            case "sports_centre":
                return R.drawable.ic_fitness;
            case "atm":
            case "bank":
            case "bureau_de_change":
                return R.drawable.ic_bank;
            case "motorcycle_repair":
            case "car_repair":
            case "tyres":
                return R.drawable.ic_service;
            case "park":
            case "garden":
            case "pitch":
                return R.drawable.ic_park;
            default:
                // No known category: guess from keywords in the title and subtitle.
                String text = StringUtils2.concat(lowerCase, " ", lowerCase2);
                for (String keyword : ArraysUtilsKt.listOf("ypf", "shell", "axion", "puma", "gnc", "combustible", "estacion de servicio")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_gas;
                    }
                }
                for (String keyword : ArraysUtilsKt.listOf("banco", "santander", "galicia", "bbva", "nacion", "nación", "provincia", "macro", "hsbc", "cajero", "atm", "brubank", "ciudad")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_bank;
                    }
                }
                for (String keyword : ArraysUtilsKt.listOf("colegio", "escuela", "instituto", "facultad", "universidad", "jardin", "jardín", "educacion", "educación")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_school;
                    }
                }
                for (String keyword : ArraysUtilsKt.listOf("hospital", "clinica", "clínica", "sanatorio", "médico", "medico", "salud", "dispensario")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_heart;
                    }
                }
                for (String keyword : ArraysUtilsKt.listOf("farmacia", "farmacity", "botica")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_pharmacy;
                    }
                }
                for (String keyword : ArraysUtilsKt.listOf("restaurante", "restaurant", "parrilla", "pizzeria", "pizzería", "hamburgueseria", "hamburgueser\u00eda", "comida", "rotiseria", "rotisería")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_restaurant;
                    }
                }
                for (String keyword : ArraysUtilsKt.listOf("cafe", "café", "starbucks", "havanna", "bar", "confiteria", "confitería", "cerveceria", "cervecer\u00eda")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_cafe;
                    }
                }
                for (String keyword : ArraysUtilsKt.listOf("supermercado", "coto", "carrefour", "dia", "día", "jumbo", "changomas", "chango más", "disco", "vea", "almacen", "almacén", "kiosco", "tienda")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_shopping;
                    }
                }
                for (String keyword : ArraysUtilsKt.listOf("gimnasio", "gym", "fitness", "crossfit", "club")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_fitness;
                    }
                }
                for (String keyword : ArraysUtilsKt.listOf("taller", "mecanico", "mecánico", "gomeria", "gomería", "lubricentro", "repuestos", "concesionaria")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_service;
                    }
                }
                for (String keyword : ArraysUtilsKt.listOf("estacionamiento", "cochera", "parking", "garage")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_parking;
                    }
                }
                for (String keyword : ArraysUtilsKt.listOf("plaza", "parque", "bosque", "plazoleta")) {
                    if (StringUtils.contains(text, keyword, false)) {
                        return R.drawable.ic_park;
                    }
                }
                // Reached only when no category label and no keyword in any group matched.
                return R.drawable.ic_pin;
        }
    }

    /**
     * Compares all twelve fields with Intrinsics.areEqual, which treats two nulls as equal.
     * Results that differ only in distanceMeters, such as a result and its withDistance copy, are
     * therefore not equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof PlaceSearchResult)) {
                return false;
            }
            PlaceSearchResult placeSearchResult = (PlaceSearchResult) o;
            return Intrinsics.areEqual(this.title, placeSearchResult.title) && Intrinsics.areEqual(this.location, placeSearchResult.location) && Intrinsics.areEqual(this.subtitle, placeSearchResult.subtitle) && Intrinsics.areEqual(this.fullAddress, placeSearchResult.fullAddress) && Intrinsics.areEqual(this.postcode, placeSearchResult.postcode) && Intrinsics.areEqual(this.category, placeSearchResult.category) && Intrinsics.areEqual(this.openingHours, placeSearchResult.openingHours) && Intrinsics.areEqual(this.phone, placeSearchResult.phone) && Intrinsics.areEqual(this.website, placeSearchResult.website) && Intrinsics.areEqual(this.brand, placeSearchResult.brand) && Intrinsics.areEqual(this.countryCode, placeSearchResult.countryCode) && Intrinsics.areEqual(this.distanceMeters, placeSearchResult.distanceMeters);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 scheme over the same twelve fields as equals. title and
        // location are hashed directly, and the required strings go through HashUtils.mixHash.
        int f = HashUtils.mixHash(HashUtils.mixHash(HashUtils.mixHash(HashUtils.mixHash((this.location.hashCode() + (this.title.hashCode() * 31)) * 31, 31, this.subtitle), 31, this.fullAddress), 31, this.postcode), 31, this.category);
        String str = this.openingHours;
        // Each nullable field adds 0 when null, which agrees with equals treating two nulls as
        // equal.
        int hashCode = (f + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.phone;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.website;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.brand;
        int f2 = HashUtils.mixHash((hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31, 31, this.countryCode);
        Double d = this.distanceMeters;
        return f2 + (d != null ? d.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints every field in constructor order, in the form PlaceSearchResult(title=...,
        // location=..., ..., distanceMeters=...).
        StringBuilder sb = new StringBuilder("PlaceSearchResult(title=");
        sb.append(this.title);
        sb.append(", location=");
        sb.append(this.location);
        sb.append(", subtitle=");
        StringUtils2.appendParts(sb, this.subtitle, ", fullAddress=", this.fullAddress, ", postcode=");
        StringUtils2.appendParts(sb, this.postcode, ", category=", this.category, ", openingHours=");
        StringUtils2.appendParts(sb, this.openingHours, ", phone=", this.phone, ", website=");
        StringUtils2.appendParts(sb, this.website, ", brand=", this.brand, ", countryCode=");
        sb.append(this.countryCode);
        sb.append(", distanceMeters=");
        sb.append(this.distanceMeters);
        sb.append(")");
        return sb.toString();
    }
}
