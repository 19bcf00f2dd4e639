package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the fines service (as FinesService calls it) on the app's own server root api.example: GET /api/fines?plate= answers
 * {"plate":..., "fines":[...]} with the fines stubs/data/fines.json keeps for the plate (spaces and
 * dashes dropped, upper case; a plate it doesn't know has none), each in FineItem's JSON fields;
 * GET /api/fines/photos/{file} serves the fines' photos from stubs/data/fine-photos/. Any other
 * request goes to the handler registered for the host before this one (the account stub).
 */
final class FinesStub implements HttpHandler {

    private final Path fines;
    private final Path photos;
    private final HttpHandler others;

    FinesStub(Path stubsDir, HttpHandler others) {
        this.fines = stubsDir.resolve("data").resolve("fines.json");
        this.photos = stubsDir.resolve("data").resolve("fine-photos");
        this.others = others;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean get = "GET".equals(exchange.getRequestMethod());
        if (get && path.equals("/api/fines")) {
            String plate = StubServer.params(exchange.getRequestURI().getRawQuery()).getOrDefault("plate", "")
                    .replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);
            if (plate.isEmpty()) {
                StubServer.send(exchange, 400, "application/json", "{\"error\":\"plate required\"}");
                return;
            }
            try {
                JSONObject data = new JSONObject(new String(Files.readAllBytes(fines), StandardCharsets.UTF_8));
                JSONArray list = data.optJSONArray(plate);
                StubServer.send(exchange, 200, "application/json", new JSONObject().put("plate", plate)
                        .put("fines", list == null ? new JSONArray() : list).toString());
            } catch (JSONException e) {
                StubServer.send(exchange, 500, "text/plain", "bad stubs/data/fines.json: " + e.getMessage());
            }
        } else if (get && path.startsWith("/api/fines/photos/")) {
            Path file = photos.resolve(path.substring("/api/fines/photos/".length())).normalize();
            if (!file.startsWith(photos) || !Files.isRegularFile(file)) {
                StubServer.notFound(exchange);
                return;
            }
            byte[] bytes = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else if (others != null) {
            others.handle(exchange);
        } else {
            StubServer.notFound(exchange);
        }
    }
}
