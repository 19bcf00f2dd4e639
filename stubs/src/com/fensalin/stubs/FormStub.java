package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands for the web form the waitlist is posted to (docs.google.com, MultiTaskLambda kind 0):
 * POST /forms/d/e/{form}/formResponse stores the form-urlencoded fields as one response of that
 * form; GET /forms/d/e/{form}/responses gives the stored responses back as a JSON array, the way
 * the form's owner reads them.
 */
final class FormStub implements HttpHandler {

    private static final Pattern PATH = Pattern.compile("/forms/d/e/([^/]+)/(formResponse|responses)");

    private final Map<String, List<Map<String, String>>> responses = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        String method = exchange.getRequestMethod();
        if (!path.matches()) {
            StubServer.notFound(exchange);
        } else if ("POST".equals(method) && path.group(2).equals("formResponse")) {
            responses.computeIfAbsent(path.group(1), form -> new ArrayList<>())
                    .add(StubServer.params(StubServer.body(exchange)));
            StubServer.send(exchange, 200, "text/html", "<html><body>Se registró tu respuesta.</body></html>");
        } else if ("GET".equals(method) && path.group(2).equals("responses")) {
            JSONArray list = new JSONArray();
            for (Map<String, String> response : responses.getOrDefault(path.group(1), new ArrayList<>())) {
                list.put(new JSONObject(response));
            }
            StubServer.send(exchange, 200, "application/json", list.toString());
        } else {
            StubServer.notFound(exchange);
        }
    }
}
