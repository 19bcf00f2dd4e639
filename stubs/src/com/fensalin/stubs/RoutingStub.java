/*
 * Builds a road graph from stubs/data/roads.tsv once, then answers each /route/v1/ request by
 * snapping stops to nodes, running a time-weighted Dijkstra per leg and writing OSRM-style JSON by
 * hand. Speeds are fixed per highway class, or 5 km/h on foot, and the outage property turns every
 * answer into a 503.
 */
package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Stands for the directions services the app asks: OSRM (router.project-osrm.org
 * /route/v1/{profile}/, routing.openstreetmap.de /routed-car/ and /routed-foot/).
 * Routes go over the road set in stubs/data/roads.tsv: each requested point snaps to the nearest
 * node (within 2 km), the fastest path is searched for each leg, exclude=motorway,toll leaves
 * those roads out, alternatives are the next fastest paths found with the earlier ones' roads
 * made dearer. Answers have the OSRM route shape with the fields the app reads.
 */
public final class RoutingStub implements HttpHandler {

    /** A road between two nodes. */
    static final class Edge {
        int from, to;
        String name, ref, highway;
        boolean toll;
        int oneway;
        double meters;
    }

    private final Map<Integer, double[]> nodes = new HashMap<>();
    private final Map<Integer, List<Edge>> edgesByNode = new HashMap<>();

    public RoutingStub(Path roadsFile) throws IOException {
        for (String line : Files.readAllLines(roadsFile, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", -1);
            if (f[0].equals("node")) {
                nodes.put(Integer.parseInt(f[1]), new double[] {Double.parseDouble(f[2]), Double.parseDouble(f[3])});
            } else if (f[0].equals("way")) {
                String[] ids = f[6].split(",");
                for (int i = 1; i < ids.length; i++) {
                    Edge e = new Edge();
                    e.name = f[1];
                    e.ref = f[2];
                    e.highway = f[3];
                    e.toll = f[4].equals("1");
                    e.oneway = Integer.parseInt(f[5]);
                    e.from = Integer.parseInt(ids[i - 1]);
                    e.to = Integer.parseInt(ids[i]);
                    double[] a = nodes.get(e.from), b = nodes.get(e.to);
                    e.meters = SearchStub.distance(a[0], a[1], b[0], b[1]);
                    edgesByNode.computeIfAbsent(e.from, k -> new ArrayList<>()).add(e);
                    edgesByNode.computeIfAbsent(e.to, k -> new ArrayList<>()).add(e);
                }
            }
        }
    }

    /** System property: "true" makes every routing host answer 503. */
    public static final String OUTAGE_PROPERTY = "fensalin.stubs.routing.outage";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // a test sets this property to have every routing host down, as in an outage
        if (Boolean.getBoolean(OUTAGE_PROPERTY)) {
            StubServer.send(exchange, 503, "text/plain", "Service Unavailable");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = StubServer.params(exchange.getRequestURI().getRawQuery());
        String[] parts = path.split("/");
        if (!path.contains("/route/v1/") || parts.length < 2) {
            StubServer.notFound(exchange);
            return;
        }
        String profile = parts[parts.length - 2];
        boolean foot = profile.equals("foot") || profile.equals("walking") || path.startsWith("/routed-foot/");
        List<Integer> stops = new ArrayList<>();
        for (String pair : parts[parts.length - 1].split(";")) {
            String[] ll = pair.split(",");
            // A coordinate snaps to the nearest graph node within 2 km, where OSRM snaps onto the
            // nearest road segment, so route ends can sit a little off the requested points.
            Integer node = nearest(Double.parseDouble(ll[1]), Double.parseDouble(ll[0]));
            if (node == null) {
                StubServer.send(exchange, 400, "application/json",
                        "{\"code\":\"NoSegment\",\"message\":\"Could not find a matching segment for coordinate " + pair + "\"}");
                return;
            }
            stops.add(node);
        }
        Set<String> exclude = new HashSet<>(Arrays.asList(q.getOrDefault("exclude", "").split(",")));
        String alt = q.getOrDefault("alternatives", "false");
        int wanted = stops.size() != 2 || alt.equals("false") ? 1 : alt.equals("true") ? 3 : 1 + Integer.parseInt(alt);

        List<List<List<Edge>>> routes = new ArrayList<>();
        Map<Edge, Double> dearer = new HashMap<>();
        // Alternatives come from rerunning the search with every edge already used made three
        // times dearer per use. A new path is kept only if it differs from those kept and is at
        // most 1.5 times the first route's length. OSRM finds alternatives its own way, so counts
        // and shapes can differ.
        for (int attempt = 0; attempt < wanted + 3 && routes.size() < wanted; attempt++) {
            List<List<Edge>> legs = new ArrayList<>();
            for (int i = 1; i < stops.size(); i++) {
                List<Edge> leg = fastest(stops.get(i - 1), stops.get(i), foot, exclude, dearer);
                if (leg == null) {
                    legs = null;
                    break;
                }
                legs.add(leg);
            }
            if (legs == null) {
                break;
            }
            List<Edge> all = new ArrayList<>();
            legs.forEach(all::addAll);
            if (routes.isEmpty() || (routes.stream().noneMatch(r -> flat(r).equals(all))
                    && meters(all) <= 1.5 * meters(flat(routes.get(0))))) {
                routes.add(legs);
            }
            for (Edge e : all) {
                dearer.merge(e, 3.0, (x, y) -> x * y);
            }
        }
        if (routes.isEmpty()) {
            StubServer.send(exchange, 400, "application/json", "{\"code\":\"NoRoute\",\"message\":\"Impossible route between points\"}");
            return;
        }
        StringBuilder json = new StringBuilder("{\"code\":\"Ok\",\"routes\":[");
        for (int r = 0; r < routes.size(); r++) {
            json.append(r > 0 ? "," : "").append(route(routes.get(r), stops, foot));
        }
        json.append("],\"waypoints\":[");
        for (int i = 0; i < stops.size(); i++) {
            double[] n = nodes.get(stops.get(i));
            // Each waypoint gets an empty name and no distance or hint, where OSRM names the
            // snapped road and adds both.
            json.append(i > 0 ? "," : "").append("{\"name\":\"\",\"location\":[").append(n[1]).append(',').append(n[0]).append("]}");
        }
        StubServer.send(exchange, 200, "application/json", json.append("]}").toString());
    }

    private static List<Edge> flat(List<List<Edge>> legs) {
        List<Edge> all = new ArrayList<>();
        legs.forEach(all::addAll);
        return all;
    }

    private static double meters(List<Edge> edges) {
        return edges.stream().mapToDouble(e -> e.meters).sum();
    }

    private Integer nearest(double lat, double lon) {
        Integer best = null;
        double bestMeters = 2000;
        for (Map.Entry<Integer, double[]> n : nodes.entrySet()) {
            double d = SearchStub.distance(lat, lon, n.getValue()[0], n.getValue()[1]);
            if (d < bestMeters) {
                bestMeters = d;
                best = n.getKey();
            }
        }
        return best;
    }

    /** Seconds to drive (or walk) an edge. */
    private static double seconds(Edge e, boolean foot) {
        double kmh = foot ? 5 : switch (e.highway) {
            case "motorway" -> 100;
            case "trunk" -> 60;
            case "primary" -> 40;
            case "secondary" -> 35;
            default -> 25;
        };
        return e.meters / (kmh / 3.6);
    }

    /** Dijkstra by time from one node to another; null when the target can't be reached. */
    private List<Edge> fastest(int from, int to, boolean foot, Set<String> exclude, Map<Edge, Double> dearer) {
        Map<Integer, Double> cost = new HashMap<>();
        Map<Integer, Edge> via = new HashMap<>();
        PriorityQueue<double[]> queue = new PriorityQueue<>((a, b) -> Double.compare(a[0], b[0]));
        cost.put(from, 0.0);
        queue.add(new double[] {0, from});
        while (!queue.isEmpty()) {
            double[] head = queue.poll();
            int node = (int) head[1];
            if (head[0] > cost.get(node)) {
                continue;
            }
            if (node == to) {
                break;
            }
            for (Edge e : edgesByNode.getOrDefault(node, List.of())) {
                boolean forward = e.from == node;
                if (!foot && ((forward && e.oneway == -1) || (!forward && e.oneway == 1))) {
                    continue;
                }
                if ((exclude.contains("motorway") && e.highway.equals("motorway")) || (exclude.contains("toll") && e.toll)
                        || (foot && e.highway.equals("motorway"))) {
                    continue;
                }
                int next = forward ? e.to : e.from;
                double c = head[0] + seconds(e, foot) * dearer.getOrDefault(e, 1.0);
                if (c < cost.getOrDefault(next, Double.MAX_VALUE)) {
                    cost.put(next, c);
                    via.put(next, e);
                    queue.add(new double[] {c, next});
                }
            }
        }
        if (!cost.containsKey(to)) {
            return null;
        }
        List<Edge> path = new ArrayList<>();
        for (int n = to; n != from; ) {
            Edge e = via.get(n);
            path.add(e);
            n = e.from == n ? e.to : e.from;
        }
        Collections.reverse(path);
        return path;
    }

    /** One route object: geometry, distance, duration and a leg per pair of stops, with steps. */
    private String route(List<List<Edge>> legs, List<Integer> stops, boolean foot) {
        StringBuilder coords = new StringBuilder();
        StringBuilder legsJson = new StringBuilder();
        double meters = 0, seconds = 0;
        for (int l = 0; l < legs.size(); l++) {
            List<Edge> leg = legs.get(l);
            int node = stops.get(l);
            List<Integer> path = new ArrayList<>(List.of(node));
            for (Edge e : leg) {
                node = e.from == node ? e.to : e.from;
                path.add(node);
            }
            for (int i = (l == 0 ? 0 : 1); i < path.size(); i++) {
                coords.append(coords.length() > 0 ? "," : "").append(point(path.get(i)));
            }
            // steps: one per stretch of the same road, then the arrival
            StringBuilder steps = new StringBuilder();
            Set<String> names = new LinkedHashSet<>();
            double legMeters = 0, legSeconds = 0;
            double before = 0;
            int i = 0;
            while (i < leg.size()) {
                int j = i;
                double m = 0, s = 0;
                boolean highway = false;
                while (j < leg.size() && leg.get(j).name.equals(leg.get(i).name)) {
                    m += leg.get(j).meters;
                    s += seconds(leg.get(j), foot);
                    highway |= leg.get(j).highway.equals("motorway") || leg.get(j).toll;
                    j++;
                }
                Edge e = leg.get(i);
                double after = bearing(path.get(i), path.get(i + 1));
                String type = i == 0 ? "depart" : "turn";
                String modifier = i == 0 ? "" : modifier(before, after);
                if (type.equals("turn") && modifier.equals("straight")) {
                    type = "new name";
                }
                // Steps are always written, whatever the steps parameter says, while OSRM leaves
                // them empty unless steps=true is asked.
                steps.append(steps.length() > 0 ? "," : "").append(step(e.name, e.ref, m, s, path.get(i), before, after,
                        type, modifier, highway ? (e.toll ? "[\"motorway\",\"toll\"]" : "[\"motorway\"]") : null));
                if (m > 0) {
                    names.add(e.name);
                }
                legMeters += m;
                legSeconds += s;
                before = bearing(path.get(j - 1), path.get(j));
                i = j;
            }
            String lastName = leg.isEmpty() ? "" : leg.get(leg.size() - 1).name;
            steps.append(steps.length() > 0 ? "," : "").append(step(lastName, "", 0, 0, path.get(path.size() - 1), before, 0,
                    "arrive", "", null));
            legsJson.append(l > 0 ? "," : "").append("{\"summary\":")
                    .append(SearchStub.str(String.join(", ", names.stream().limit(2).toList())))
                    .append(",\"distance\":").append(round(legMeters)).append(",\"duration\":").append(round(legSeconds))
                    .append(",\"weight\":").append(round(legSeconds)).append(",\"steps\":[").append(steps).append("]}");
            meters += legMeters;
            seconds += legSeconds;
        }
        // The geometry is always GeoJSON coordinates, and the geometries and overview parameters
        // are ignored, though OSRM defaults to an encoded polyline.
        return "{\"distance\":" + round(meters) + ",\"duration\":" + round(seconds) + ",\"weight\":" + round(seconds)
                + ",\"weight_name\":\"routability\",\"geometry\":{\"type\":\"LineString\",\"coordinates\":[" + coords
                + "]},\"legs\":[" + legsJson + "]}";
    }

    private String step(String name, String ref, double meters, double seconds, int node, double before, double after,
            String type, String modifier, String classes) {
        StringBuilder json = new StringBuilder("{\"name\":").append(SearchStub.str(name));
        if (!ref.isEmpty()) {
            json.append(",\"ref\":").append(SearchStub.str(ref));
        }
        json.append(",\"distance\":").append(round(meters)).append(",\"duration\":").append(round(seconds))
                .append(",\"mode\":\"driving\",\"maneuver\":{\"type\":\"").append(type).append('"');
        if (!modifier.isEmpty()) {
            json.append(",\"modifier\":\"").append(modifier).append('"');
        }
        json.append(",\"location\":").append(point(node)).append(",\"bearing_before\":").append(Math.round(before))
                .append(",\"bearing_after\":").append(Math.round(after));
        json.append("},\"intersections\":[{\"location\":").append(point(node));
        if (classes != null) {
            json.append(",\"classes\":").append(classes);
        }
        return json.append("}]}").toString();
    }

    private static String modifier(double before, double after) {
        double turn = (after - before + 540) % 360 - 180;
        double a = Math.abs(turn);
        String side = turn > 0 ? "right" : "left";
        if (a < 20) {
            return "straight";
        }
        if (a < 60) {
            return "slight " + side;
        }
        if (a < 135) {
            return side;
        }
        return a < 170 ? "sharp " + side : "uturn";
    }

    private double bearing(int fromNode, int toNode) {
        double[] a = nodes.get(fromNode), b = nodes.get(toNode);
        double lat1 = Math.toRadians(a[0]), lat2 = Math.toRadians(b[0]), dLon = Math.toRadians(b[1] - a[1]);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    private String point(int node) {
        double[] n = nodes.get(node);
        return "[" + n[1] + "," + n[0] + "]";
    }

    private static String round(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }
}
