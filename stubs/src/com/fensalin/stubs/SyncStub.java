package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the telemetry and cloud-data sync of the app's own server, which the first commit
 * lacks (the app's side, com.fensalin.app.sync.CloudSyncClient, is written from its callers), on
 * the code's fallback root api.example: POST /api/telemetry/trips stores an offline trip under its
 * trip_id and GET /api/telemetry/trips gives the stored trips back; GET
 * /api/telemetry/road-penalties answers the street penalties of stubs/data/road_penalties.json;
 * PUT /api/user/routes stores a device's saved routes and places and GET /api/user/routes?device_id=
 * gives them back. Any other request goes to the handler registered for the host before this one.
 */
final class SyncStub implements HttpHandler {

    private final Path penalties;
    private final HttpHandler others;
    private final Map<String, JSONObject> trips = new LinkedHashMap<>();
    private final Map<String, JSONObject> routes = new LinkedHashMap<>();

    SyncStub(Path stubsDir, HttpHandler others) {
        this.penalties = stubsDir.resolve("data").resolve("road_penalties.json");
        this.others = others;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (path.equals("/api/telemetry/trips") && method.equals("POST")) {
                JSONObject trip = new JSONObject(StubServer.body(exchange));
                trips.put(trip.getString("trip_id"), trip);
                StubServer.send(exchange, 201, "application/json", new JSONObject().put("trip_id", trip.getString("trip_id")).toString());
            } else if (path.equals("/api/telemetry/trips") && method.equals("GET")) {
                StubServer.send(exchange, 200, "application/json", new JSONObject().put("trips", new JSONArray(trips.values())).toString());
            } else if (path.equals("/api/telemetry/road-penalties") && method.equals("GET")) {
                StubServer.send(exchange, 200, "application/json", new String(Files.readAllBytes(penalties), StandardCharsets.UTF_8));
            } else if (path.equals("/api/user/routes") && method.equals("PUT")) {
                JSONObject sync = new JSONObject(StubServer.body(exchange));
                routes.put(sync.getString("device_id"), sync);
                StubServer.send(exchange, 200, "application/json", new JSONObject().put("routes", sync.getJSONArray("routes").length()).toString());
            } else if (path.equals("/api/user/routes") && method.equals("GET")) {
                JSONObject sync = routes.get(StubServer.params(exchange.getRequestURI().getRawQuery()).get("device_id"));
                if (sync == null) {
                    StubServer.notFound(exchange);
                } else {
                    StubServer.send(exchange, 200, "application/json", sync.toString());
                }
            } else if (others != null) {
                others.handle(exchange);
            } else {
                StubServer.notFound(exchange);
            }
        } catch (JSONException e) {
            StubServer.send(exchange, 400, "application/json", "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
        }
    }
}
