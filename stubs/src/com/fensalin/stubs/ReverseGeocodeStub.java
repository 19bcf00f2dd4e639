/*
 * Answers /reverse from stubs/data/addresses.json with the closest entry within max_meters,
 * measured by haversine distance, and passes other paths and methods on.
 */
package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for Nominatim's reverse geocoding (nominatim.openstreetmap.org, GET /reverse?lat=&lon=,
 * RouteSearchHelper.reverseGeocodeSuspend for the parking address and the weather locality): the
 * nearest address of stubs/data/addresses.json within its max_meters, in Nominatim's shape
 * (display_name, class, type, name, lat, lon, address{...}); farther from all of them, Nominatim's
 * {"error":"Unable to geocode"}. Any other path goes to the handler registered for the host
 * before this one (the search stub), else gets a 404.
 */
final class ReverseGeocodeStub implements HttpHandler {

    private final Path data;
    private final HttpHandler others;

    ReverseGeocodeStub(Path stubsDir, HttpHandler others) {
        this.data = stubsDir.resolve("data").resolve("addresses.json");
        this.others = others;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"/reverse".equals(exchange.getRequestURI().getPath()) || !"GET".equals(exchange.getRequestMethod())) {
            if (others != null) {
                others.handle(exchange);
            } else {
                StubServer.notFound(exchange);
            }
            return;
        }
        // Only lat and lon are read, so format, zoom and the other parameters that Nominatim
        // honours are ignored, and the answer is always this JSON.
        Map<String, String> q = StubServer.params(exchange.getRequestURI().getRawQuery());
        try {
            double lat = Double.parseDouble(q.get("lat"));
            double lon = Double.parseDouble(q.get("lon"));
            JSONObject file = new JSONObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
            JSONArray addresses = file.getJSONArray("addresses");
            JSONObject nearest = null;
            double best = file.getDouble("max_meters");
            for (int i = 0; i < addresses.length(); i++) {
                JSONObject a = addresses.getJSONObject(i);
                double meters = meters(lat, lon, a.getDouble("lat"), a.getDouble("lon"));
                if (meters <= best) {
                    best = meters;
                    nearest = a;
                }
            }
            StubServer.send(exchange, 200, "application/json",
                    (nearest == null ? new JSONObject().put("error", "Unable to geocode") : place(nearest)).toString());
        } catch (NullPointerException | NumberFormatException e) {
            StubServer.send(exchange, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"Parameter 'lat' and 'lon' required\"}}");
        } catch (JSONException e) {
            StubServer.send(exchange, 500, "text/plain", "bad stubs/data/addresses.json: " + e.getMessage());
        }
    }

    /** The entry as Nominatim answers it: display_name joins the name and the address parts. */
    private static JSONObject place(JSONObject entry) throws JSONException {
        JSONObject address = entry.getJSONObject("address");
        StringBuilder display = new StringBuilder(entry.optString("name"));
        for (String key : new String[]{"house_number", "road", "suburb", "city", "state", "postcode", "country"}) {
            if (address.has(key)) {
                display.append(display.length() > 0 ? ", " : "").append(address.getString(key));
            }
        }
        // Nominatim's place_id, osm_type, osm_id, licence and boundingbox fields are not produced.
        return new JSONObject().put("lat", String.valueOf(entry.getDouble("lat"))).put("lon", String.valueOf(entry.getDouble("lon")))
                .put("class", entry.getString("class")).put("type", entry.getString("type")).put("name", entry.optString("name"))
                .put("display_name", display.toString()).put("address", address);
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371e3 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
