package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the live-tracking database (tracking-db.example), a Firebase-Realtime-Database-style
 * REST store as LiveTracking.patchTrip calls it: PATCH /trips/{id}.json (sent as a POST with
 * X-HTTP-Method-Override: PATCH) merges the posted fields into the trip, creating it, and answers
 * the posted fields. The trips are kept in memory while the server runs.
 */
public final class TrackingStub implements HttpHandler {

    private static final Pattern TRIP = Pattern.compile("/trips/([A-Za-z0-9_-]+)\\.json");
    private static final Map<String, JSONObject> TRIPS = new LinkedHashMap<>();

    /** A copy of the stored trip, an empty object when there is none. */
    public static JSONObject trip(String id) throws JSONException {
        synchronized (TRIPS) {
            return new JSONObject(String.valueOf(TRIPS.getOrDefault(id, new JSONObject())));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher m = TRIP.matcher(exchange.getRequestURI().getPath());
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null && "POST".equals(method)) {
            method = override.toUpperCase();
        }
        if (!m.matches()) {
            StubServer.notFound(exchange);
            return;
        }
        String id = m.group(1);
        if ("PATCH".equals(method)) {
            try {
                JSONObject fields = new JSONObject(StubServer.body(exchange));
                synchronized (TRIPS) {
                    JSONObject trip = TRIPS.computeIfAbsent(id, k -> new JSONObject());
                    for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        trip.put(key, fields.get(key));
                    }
                }
                StubServer.send(exchange, 200, "application/json", fields.toString());
            } catch (JSONException e) {
                StubServer.send(exchange, 400, "application/json", "{\"error\":\"Invalid data; couldn't parse JSON object.\"}");
            }
        } else {
            StubServer.send(exchange, 405, "application/json", "{\"error\":\"Method not allowed.\"}");
        }
    }
}
