package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the telemetry and cloud-data sync of the app's own server (as
 * com.fensalin.app.sync.CloudSyncClient calls it) on the code's fallback root api.example: POST
 * /api/telemetry/trips stores an offline trip under its trip_id in {@link #TRIPS}; GET
 * /api/telemetry/road-penalties answers the street penalties of stubs/data/road_penalties.json;
 * PUT /api/user/routes stores a device's saved routes and places under its device_id in
 * {@link #ROUTES}. Any other request goes to the handler registered for the host before this one.
 */
public final class SyncStub implements HttpHandler {

    /** The uploaded trips by trip_id. */
    public static final Map<String, JSONObject> TRIPS = new ConcurrentHashMap<>();
    /** The last routes sync of each device, by device_id. */
    public static final Map<String, JSONObject> ROUTES = new ConcurrentHashMap<>();

    private final Path penalties;
    private final HttpHandler others;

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
                TRIPS.put(trip.getString("trip_id"), trip);
                StubServer.send(exchange, 201, "application/json", new JSONObject().put("trip_id", trip.getString("trip_id")).toString());
            } else if (path.equals("/api/telemetry/road-penalties") && method.equals("GET")) {
                StubServer.send(exchange, 200, "application/json", new String(Files.readAllBytes(penalties), StandardCharsets.UTF_8));
            } else if (path.equals("/api/user/routes") && method.equals("PUT")) {
                JSONObject sync = new JSONObject(StubServer.body(exchange));
                ROUTES.put(sync.getString("device_id"), sync);
                StubServer.send(exchange, 200, "application/json", new JSONObject().put("routes", sync.getJSONArray("routes").length()).toString());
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
