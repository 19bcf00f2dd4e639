package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the app's own account server at its fallback root (api.example): the Google sign-in
 * (POST /api/auth/google, as GoogleSignInCoroutine sends it). The riders it knows are the file
 * stubs/data/accounts.json; a known email gets its rider with a new session token, any other email
 * is not registered.
 */
final class AccountStub implements HttpHandler {

    private final Path accounts;

    AccountStub(Path stubsDir) {
        this.accounts = stubsDir.resolve("data").resolve("accounts.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !"/api/auth/google".equals(exchange.getRequestURI().getPath())) {
            StubServer.notFound(exchange);
            return;
        }
        try {
            String email = new JSONObject(StubServer.body(exchange)).optString("email").trim();
            JSONObject rider = find(email);
            JSONObject answer = new JSONObject();
            if (rider == null) {
                answer.put("registered", false).put("message", "El email " + email + " no está registrado");
            } else {
                rider.put("token", UUID.randomUUID().toString());
                answer.put("registered", true).put("is_new_user", false).put("user", rider);
            }
            StubServer.send(exchange, 200, "application/json", answer.toString());
        } catch (JSONException e) {
            StubServer.send(exchange, 400, "application/json", "{\"message\":\"bad request\"}");
        }
    }

    private JSONObject find(String email) throws IOException, JSONException {
        JSONArray riders = new JSONArray(new String(Files.readAllBytes(accounts), StandardCharsets.UTF_8));
        for (int i = 0; i < riders.length(); i++) {
            JSONObject rider = riders.getJSONObject(i);
            if (rider.optString("email").toLowerCase(Locale.ROOT).equals(email.toLowerCase(Locale.ROOT))) {
                return rider;
            }
        }
        return null;
    }
}
