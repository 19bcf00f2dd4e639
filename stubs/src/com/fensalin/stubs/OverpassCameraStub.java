/*
 * Answers camera node queries from stubs/data/speed_cameras.json and hands every other request,
 * body restored, to the next handler. Unlike Overpass, it ignores out statements and their limits,
 * joins all statements into one result, and lists matches in file order instead of sorted by id.
 */
package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the Overpass API's interpreter (overpass-api.de, overpass.kumi.systems, POST
 * /api/interpreter) as the speed-camera loader (SpeedCameraLoader) asks it: a query whose
 * statements are all node[...] filters on the camera keys (highway, enforcement, camera:type) with
 * a bounding box (south,west,north,east) or an around:radius,lat,lon gets the nodes of
 * stubs/data/speed_cameras.json that match any statement (tags "=" exactly, "~" as a regular
 * expression, a bare key by presence; inside the area), each once, in Overpass's JSON shape. Any
 * other query goes to the handler given for the rest of these hosts' queries.
 */
final class OverpassCameraStub implements HttpHandler {

    private static final List<String> KEYS = Arrays.asList("highway", "enforcement", "camera:type");
    private static final Pattern STATEMENT = Pattern.compile("(node|way|relation|rel|nwr|area)((?:\\[[^\\]]*\\])+)\\(([^)]*)\\)");
    private static final Pattern FILTER = Pattern.compile("\\[\"([^\"]+)\"(?:\\s*(=|~)\\s*\"([^\"]*)\")?\\]");

    private final Path data;
    private final HttpHandler others;

    OverpassCameraStub(Path stubsDir, HttpHandler others) {
        this.data = stubsDir.resolve("data").resolve("speed_cameras.json");
        this.others = others;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        if (body.startsWith("data=")) {
            body = StubServer.params(body).get("data");
        }
        List<String[]> statements = new ArrayList<>();
        Matcher m = STATEMENT.matcher(body);
        boolean camerasOnly = true;
        while (m.find()) {
            Matcher f = FILTER.matcher(m.group(2));
            while (f.find()) {
                camerasOnly &= KEYS.contains(f.group(1));
            }
            camerasOnly &= m.group(1).equals("node");
            statements.add(new String[] {m.group(2), m.group(3)});
        }
        if (statements.isEmpty() || !camerasOnly || !"/api/interpreter".equals(exchange.getRequestURI().getPath())) {
            // hand the request on with its body as it came
            exchange.setStreams(new ByteArrayInputStream(raw), null);
            others.handle(exchange);
            return;
        }
        try {
            JSONArray nodes = new JSONObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getJSONArray("elements");
            Map<Long, JSONObject> found = new LinkedHashMap<>();
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject node = nodes.getJSONObject(i);
                for (String[] st : statements) {
                    if (inArea(node, st[1]) && matches(node.getJSONObject("tags"), st[0])) {
                        found.put(node.getLong("id"), node);
                    }
                }
            }
            JSONObject out = new JSONObject().put("version", 0.6).put("generator", "Overpass API stub")
                    .put("elements", new JSONArray(found.values()));
            StubServer.send(exchange, 200, "application/json", out.toString());
        } catch (JSONException | NumberFormatException e) {
            StubServer.send(exchange, 400, "text/plain", "Error: " + e.getMessage() + "\n");
        }
    }

    private static boolean matches(JSONObject tags, String filters) {
        Matcher f = FILTER.matcher(filters);
        while (f.find()) {
            String value = tags.optString(f.group(1), null);
            if (value == null
                    || "=".equals(f.group(2)) && !value.equals(f.group(3))
                    || "~".equals(f.group(2)) && !Pattern.compile(f.group(3)).matcher(value).find()) {
                return false;
            }
        }
        return true;
    }

    private static boolean inArea(JSONObject node, String area) throws JSONException {
        double lat = node.getDouble("lat");
        double lon = node.getDouble("lon");
        if (area.startsWith("around:")) {
            String[] a = area.substring(7).split(",");
            double dLat = Math.toRadians(Double.parseDouble(a[1].trim()) - lat);
            double dLon = Math.toRadians(Double.parseDouble(a[2].trim()) - lon) * Math.cos(Math.toRadians(lat));
            // This is a flat approximation around the node's latitude, where Overpass measures
            // great-circle distance, so nodes right at the radius edge can disagree.
            return 6371000 * Math.hypot(dLat, dLon) <= Double.parseDouble(a[0].trim());
        }
        String[] b = area.split(",");
        return lat >= Double.parseDouble(b[0].trim()) && lon >= Double.parseDouble(b[1].trim())
                && lat <= Double.parseDouble(b[2].trim()) && lon <= Double.parseDouble(b[3].trim());
    }
}
