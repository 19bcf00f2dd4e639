package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands for the geocoders the app asks: Nominatim (nominatim.openstreetmap.org: /search by free
 * text or amenity, within a viewbox and country codes) and Photon (photon.komoot.io:
 * /api/ by free text, nearest to a point first). Both search the place list in
 * stubs/data/places.tsv and answer in the services' JSON shapes with the fields the app reads.
 */
public final class SearchStub implements HttpHandler {

    /** One line of the place list. */
    static final class Place {
        String osmClass, type, name, road, houseNumber, suburb, city, state, countryCode, postcode;
        String brand, openingHours, phone, website, altName, keywords;
        double lat, lon;
        String words;
    }

    private final List<Place> places = new ArrayList<>();

    public SearchStub(Path placesFile) throws IOException {
        for (String line : Files.readAllLines(placesFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = Arrays.copyOf(line.split("\t", -1), 18);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i] == null ? "" : f[i].trim();
            }
            Place p = new Place();
            p.osmClass = f[0];
            p.type = f[1];
            p.name = f[2];
            p.lat = Double.parseDouble(f[3]);
            p.lon = Double.parseDouble(f[4]);
            p.road = f[5];
            p.houseNumber = f[6];
            p.suburb = f[7];
            p.city = f[8];
            p.state = f[9];
            p.countryCode = f[10];
            p.postcode = f[11];
            p.brand = f[12];
            p.openingHours = f[13];
            p.phone = f[14];
            p.website = f[15];
            p.altName = f[16];
            p.keywords = f[17];
            p.words = " " + normalize(String.join(" ", p.name, p.road, p.houseNumber, p.suburb, p.city,
                    p.type.replace('_', ' '), p.brand, p.altName, p.keywords)) + " ";
            places.add(p);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst(StubServer.HOST_HEADER);
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = StubServer.params(exchange.getRequestURI().getRawQuery());
        if ("photon.komoot.io".equals(host) && path.startsWith("/api")) {
            photon(exchange, q);
        } else if (path.startsWith("/search")) {
            search(exchange, q);
        } else {
            StubServer.notFound(exchange);
        }
    }

    /** Nominatim /search: q (every word must match) or amenity, viewbox with bounded, countrycodes, limit. */
    private void search(HttpExchange exchange, Map<String, String> q) throws IOException {
        String[] words = normalize(q.getOrDefault("q", "")).split(" ");
        String amenity = q.get("amenity");
        double[] box = null;
        if (q.containsKey("viewbox")) {
            box = Arrays.stream(q.get("viewbox").split(",")).mapToDouble(Double::parseDouble).toArray();
        }
        boolean bounded = "1".equals(q.get("bounded"));
        String countries = q.getOrDefault("countrycodes", "");
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            if (amenity != null ? !(p.osmClass.equals("amenity") && p.type.equals(amenity)) : !matches(p, words)) {
                continue;
            }
            if (!countries.isEmpty() && !Arrays.asList(countries.split(",")).contains(p.countryCode)) {
                continue;
            }
            if (bounded && box != null && !(p.lon >= Math.min(box[0], box[2]) && p.lon <= Math.max(box[0], box[2])
                    && p.lat >= Math.min(box[1], box[3]) && p.lat <= Math.max(box[1], box[3]))) {
                continue;
            }
            found.add(p);
        }
        if (box != null) {
            double lat = (box[1] + box[3]) / 2, lon = (box[0] + box[2]) / 2;
            found.sort(Comparator.comparingDouble(p -> distance(lat, lon, p.lat, p.lon)));
        }
        // places whose own name holds the words come first, as Nominatim ranks them by importance
        found.sort(Comparator.comparingInt(p -> -nameHits(p, words)));
        StringBuilder json = new StringBuilder("[");
        int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
        for (int i = 0; i < found.size() && i < limit; i++) {
            json.append(i > 0 ? "," : "").append(nominatim(found.get(i)));
        }
        StubServer.send(exchange, 200, "application/json", json.append("]").toString());
    }

    /** Photon /api/: q (every word must match), nearest to lat, lon first when given, limit. */
    private void photon(HttpExchange exchange, Map<String, String> q) throws IOException {
        String[] words = normalize(q.getOrDefault("q", "")).split(" ");
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            if (matches(p, words)) {
                found.add(p);
            }
        }
        if (q.containsKey("lat") && q.containsKey("lon")) {
            double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon"));
            found.sort(Comparator.comparingDouble(p -> distance(lat, lon, p.lat, p.lon)));
        }
        StringBuilder json = new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
        int limit = Integer.parseInt(q.getOrDefault("limit", "15"));
        for (int i = 0; i < found.size() && i < limit; i++) {
            Place p = found.get(i);
            json.append(i > 0 ? "," : "").append("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[")
                    .append(p.lon).append(',').append(p.lat).append("]},\"properties\":{")
                    .append("\"osm_key\":").append(str(p.osmClass)).append(",\"osm_value\":").append(str(p.type))
                    .append(",\"type\":").append(str(p.houseNumber.isEmpty() ? (p.name.isEmpty() ? "street" : p.type) : "house"));
            field(json, "name", p.name);
            field(json, "street", p.road);
            field(json, "housenumber", p.houseNumber);
            field(json, "district", p.suburb);
            field(json, "city", p.city);
            field(json, "state", p.state);
            field(json, "postcode", p.postcode);
            json.append(",\"country\":\"Argentina\",\"countrycode\":").append(str(p.countryCode.toUpperCase(Locale.ROOT))).append("}}");
        }
        StubServer.send(exchange, 200, "application/json", json.append("]}").toString());
    }

    private static boolean matches(Place p, String[] words) {
        boolean any = false;
        for (String w : words) {
            if (w.isEmpty()) {
                continue;
            }
            any = true;
            // a number must be a whole word (a house number), other words may start a word
            if (!p.words.contains(" " + w + " ") && (w.chars().allMatch(Character::isDigit) || !p.words.contains(" " + w))) {
                return false;
            }
        }
        return any;
    }

    private static int nameHits(Place p, String[] words) {
        String name = " " + normalize(p.name) + " ";
        int hits = 0;
        for (String w : words) {
            if (!w.isEmpty() && name.contains(" " + w)) {
                hits++;
            }
        }
        return hits;
    }

    /** One place as a Nominatim result (format=json, addressdetails, extratags, namedetails). */
    private static String nominatim(Place p) {
        List<String> parts = new ArrayList<>();
        for (String s : new String[] {p.name, p.houseNumber, p.road, p.suburb, p.city, p.state, p.postcode, "Argentina"}) {
            if (!s.isEmpty()) {
                parts.add(s);
            }
        }
        StringBuilder json = new StringBuilder("{\"place_id\":").append(Math.abs((p.lat + "," + p.lon).hashCode()))
                .append(",\"lat\":\"").append(p.lat).append("\",\"lon\":\"").append(p.lon).append('"')
                .append(",\"class\":").append(str(p.osmClass)).append(",\"type\":").append(str(p.type))
                .append(",\"name\":").append(str(p.name)).append(",\"display_name\":").append(str(String.join(", ", parts)))
                .append(",\"address\":{\"country\":\"Argentina\",\"country_code\":").append(str(p.countryCode));
        field(json, "road", p.road);
        field(json, "house_number", p.houseNumber);
        field(json, "suburb", p.suburb);
        field(json, "city", p.city);
        field(json, "state", p.state);
        field(json, "postcode", p.postcode);
        json.append("},\"extratags\":{");
        int mark = json.length();
        field(json, "brand", p.brand);
        field(json, "opening_hours", p.openingHours);
        field(json, "phone", p.phone);
        field(json, "website", p.website);
        if (json.length() > mark) {
            json.deleteCharAt(mark);
        }
        json.append("},\"namedetails\":{\"name\":").append(str(p.name));
        field(json, "alt_name", p.altName);
        return json.append("}}").toString();
    }

    private static void field(StringBuilder json, String name, String value) {
        if (!value.isEmpty()) {
            json.append(",\"").append(name).append("\":").append(str(value));
        }
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Lower case, without accents, punctuation turned to spaces. */
    static String normalize(String s) {
        String plain = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
