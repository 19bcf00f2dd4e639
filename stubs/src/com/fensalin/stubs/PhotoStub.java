package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stands for the bike photo host (photos.example, PhotoDownloader): GET /photo-motos/{model}/{colour}.webp
 * answers the file of that path under stubs/data/photo-motos/; a model and colour with no file
 * there gets a 404 (and the app keeps its default image).
 */
final class PhotoStub implements HttpHandler {

    private final Path photos;

    PhotoStub(Path stubsDir) {
        this.photos = stubsDir.resolve("data").resolve("photo-motos");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = path.startsWith("/photo-motos/") ? photos.resolve(path.substring("/photo-motos/".length())).normalize() : null;
        if (!"GET".equals(exchange.getRequestMethod()) || file == null || !file.startsWith(photos) || !Files.isRegularFile(file)) {
            StubServer.notFound(exchange);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/webp");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
