package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for Google Maps' shared links as MapLinkParser.resolveShortLink follows them: the short
 * link host (maps.app.goo.gl, GET /{code}) answers 302 with the long link that
 * stubs/data/map_links.json keeps for the code ("short_links"; an unknown code gets a 404), and a
 * place page of www.google.com (GET /maps/place/{name}...) answers 200 with the place's pin of the
 * same file ("places") embedded as the real page carries it (!3d{lat}!4d{lon}).
 */
final class MapLinkStub implements HttpHandler {

    private final Path links;

    MapLinkStub(Path stubsDir) {
        this.links = stubsDir.resolve("data").resolve("map_links.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst(StubServer.HOST_HEADER);
        String path = exchange.getRequestURI().getRawPath();
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(links), StandardCharsets.UTF_8));
            if ("GET".equals(exchange.getRequestMethod()) && "maps.app.goo.gl".equals(host)) {
                String target = data.getJSONObject("short_links").optString(path.substring(1), null);
                if (target != null) {
                    exchange.getResponseHeaders().set("Location", target);
                    StubServer.send(exchange, 302, "text/html", "<a href=\"" + target + "\">moved</a>");
                    return;
                }
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/maps/place/")) {
                String name = URLDecoder.decode(path.substring("/maps/place/".length()).split("/")[0], StandardCharsets.UTF_8);
                JSONArray places = data.getJSONArray("places");
                for (int i = 0; i < places.length(); i++) {
                    JSONObject place = places.getJSONObject(i);
                    if (place.getString("name").equalsIgnoreCase(name)) {
                        String pin = String.format(Locale.US, "!3d%.6f!4d%.6f", place.getDouble("lat"), place.getDouble("lon"));
                        StubServer.send(exchange, 200, "text/html", "<html><head><meta content=\"https://maps.google.com/maps/api/staticmap?data="
                                + pin + "\" itemprop=\"image\"><title>" + place.getString("name") + " - Google Maps</title></head></html>");
                        return;
                    }
                }
            }
            StubServer.notFound(exchange);
        } catch (JSONException e) {
            StubServer.send(exchange, 500, "text/plain", "bad stubs/data/map_links.json: " + e.getMessage());
        }
    }
}
