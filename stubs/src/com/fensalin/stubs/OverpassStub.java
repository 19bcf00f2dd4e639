/*
 * Answers country-wide place-node queries from stubs/data/overpass_places.tsv, read afresh on each
 * request, and refuses anything outside that small grammar with a 400. A country area comes from
 * its ISO code alone, with no area objects behind it, and nodes come out in file order instead of
 * Overpass's order by id.
 */
package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the Overpass API (overpass-api.de, overpass.kumi.systems; CityLookup's city lists):
 * GET or POST /api/interpreter with the Overpass QL query in data. It reads the query as far as
 * the app's queries go: the settings ([out:json], [timeout:..]), a country area
 * (area["ISO3166-1"="XX"][admin_level=2]->.set), node statements with tag filters ([k=v] or [k],
 * quoted or not) inside such an area, and out [body] [limit]; and answers the matching place nodes
 * of stubs/data/overpass_places.tsv in Overpass's JSON. Any other query gets Overpass's 400.
 */
final class OverpassStub implements HttpHandler {

    private static final Pattern FILTER = Pattern.compile("\\[\\s*\"?([^\"=\\]]+?)\"?\\s*(?:=\\s*\"?([^\"\\]]*)\"?\\s*)?\\]");
    private static final Pattern AREA = Pattern.compile("area((?:\\[[^\\]]*\\])+)->\\.(\\w+)");
    private static final Pattern NODE = Pattern.compile("node((?:\\[[^\\]]*\\])*)\\(area\\.(\\w+)\\)");
    private static final Pattern OUT = Pattern.compile("out(?:\\s+body)?(?:\\s+(\\d+))?");
    private static final Pattern SETTINGS = Pattern.compile("(\\[(?:out:json|timeout:\\d+)\\])+");

    private final Path data;

    OverpassStub(Path stubsDir) {
        this.data = stubsDir.resolve("data").resolve("overpass_places.tsv");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"/api/interpreter".equals(exchange.getRequestURI().getPath())) {
            StubServer.notFound(exchange);
            return;
        }
        String query = StubServer.params("POST".equals(exchange.getRequestMethod())
                ? StubServer.body(exchange) : exchange.getRequestURI().getRawQuery()).get("data");
        try {
            List<JSONObject> found = query == null ? null : run(query);
            if (found == null) {
                StubServer.send(exchange, 400, "text/plain", "Error: the stub does not read this query: " + query + "\n");
                return;
            }
            JSONObject answer = new JSONObject().put("version", 0.6).put("generator", "Overpass API stub")
                    .put("elements", new JSONArray(found));
            StubServer.send(exchange, 200, "application/json", answer.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The nodes the query outputs, or null when it holds a statement this stub doesn't read. */
    private List<JSONObject> run(String query) throws IOException, JSONException {
        Map<String, String> areas = new HashMap<>();
        List<JSONObject> set = new ArrayList<>();
        List<JSONObject> out = new ArrayList<>();
        for (String raw : query.split(";")) {
            String statement = raw.trim();
            if (statement.isEmpty() || SETTINGS.matcher(statement).matches()) {
                continue;
            }
            Matcher m;
            if ((m = AREA.matcher(statement)).matches()) {
                Map<String, String> tags = filters(m.group(1));
                String country = tags.get("ISO3166-1");
                if (country == null || !"2".equals(tags.getOrDefault("admin_level", "2")) || tags.size() > 2) {
                    return null;
                }
                areas.put(m.group(2), country.toUpperCase());
            } else if ((m = NODE.matcher(statement)).matches()) {
                String country = areas.get(m.group(2));
                if (country == null) {
                    return null;
                }
                set = nodes(country, filters(m.group(1)));
            } else if ((m = OUT.matcher(statement)).matches()) {
                int limit = m.group(1) == null ? Integer.MAX_VALUE : Integer.parseInt(m.group(1));
                // The limit slices the file-ordered list, so with a limit the nodes kept can
                // differ from Overpass, which orders by id before cutting.
                out.addAll(set.subList(0, Math.min(limit, set.size())));
            } else {
                return null;
            }
        }
        return out;
    }

    /** Tag filters as key to value; a filter on the key alone has a null value. */
    private static Map<String, String> filters(String text) {
        Map<String, String> tags = new LinkedHashMap<>();
        Matcher m = FILTER.matcher(text);
        while (m.find()) {
            tags.put(m.group(1).trim(), m.group(2));
        }
        return tags;
    }

    private List<JSONObject> nodes(String country, Map<String, String> filters) throws IOException, JSONException {
        List<JSONObject> nodes = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.isBlank()) {
                continue;
            }
            String[] f = line.split("\t", -1);
            if (!f[1].equalsIgnoreCase(country)) {
                continue;
            }
            JSONObject tags = new JSONObject().put("place", f[2]);
            put(tags, "population", f[5]);
            put(tags, "name", f[6]);
            put(tags, "name:es", f[7]);
            boolean match = true;
            for (Map.Entry<String, String> filter : filters.entrySet()) {
                String value = tags.optString(filter.getKey(), null);
                match &= value != null && (filter.getValue() == null || filter.getValue().equals(value));
            }
            if (match) {
                nodes.add(new JSONObject().put("type", "node").put("id", Long.parseLong(f[0]))
                        .put("lat", Double.parseDouble(f[3])).put("lon", Double.parseDouble(f[4])).put("tags", tags));
            }
        }
        return nodes;
    }

    private static void put(JSONObject tags, String key, String value) throws JSONException {
        if (!value.isEmpty()) {
            tags.put(key, value);
        }
    }
}
