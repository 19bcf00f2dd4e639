package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands for the web form the waitlist is posted to (docs.google.com, MultiTaskLambda kind 0):
 * POST /forms/d/e/{form}/formResponse stores the form-urlencoded fields as one response of that
 * form in {@link #RESPONSES}.
 */
public final class FormStub implements HttpHandler {

    private static final Pattern PATH = Pattern.compile("/forms/d/e/([^/]+)/formResponse");

    /** The posted responses of each form, in order. */
    public static final Map<String, List<Map<String, String>>> RESPONSES = new ConcurrentHashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        String method = exchange.getRequestMethod();
        if (!path.matches()) {
            StubServer.notFound(exchange);
        } else if ("POST".equals(method)) {
            RESPONSES.computeIfAbsent(path.group(1), form -> new CopyOnWriteArrayList<>())
                    .add(StubServer.params(StubServer.body(exchange)));
            StubServer.send(exchange, 200, "text/html", "<html><body>Se registró tu respuesta.</body></html>");
        } else {
            StubServer.notFound(exchange);
        }
    }
}
