package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the update server on the landing page's hosts (UpdateManager.UPDATE_URLS):
 * GET /version.json answers the release described in stubs/data/update.json, its "version" code
 * and the address of its APK on the host asked. The release's APK is not here, so asking for it
 * gets a 404 (and the app falls back to the landing page).
 */
final class UpdateStub implements HttpHandler {

    private final Path release;

    UpdateStub(Path stubsDir) {
        this.release = stubsDir.resolve("data").resolve("update.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod()) || !"/version.json".equals(exchange.getRequestURI().getPath())) {
            StubServer.notFound(exchange);
            return;
        }
        try {
            JSONObject described = new JSONObject(new String(Files.readAllBytes(release), StandardCharsets.UTF_8));
            String host = exchange.getRequestHeaders().getFirst(StubServer.HOST_HEADER);
            JSONObject answer = new JSONObject().put("version", described.getInt("version"))
                    .put("url", "https://" + host + "/" + described.getString("apk"));
            StubServer.send(exchange, 200, "application/json", answer.toString());
        } catch (JSONException e) {
            StubServer.send(exchange, 500, "text/plain", "bad stubs/data/update.json: " + e.getMessage());
        }
    }
}
