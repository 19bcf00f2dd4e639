package com.fensalin.app;

import com.fensalin.stubs.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Locale;
import java.util.Set;

/**
 * The host side's redirect: starts the stub server (stubs/) and installs, once per JVM, a
 * URLStreamHandlerFactory that sends the app's http and https requests for the hosts in
 * stubs/hosts.txt to it on 127.0.0.1, path and query kept, with the original host in
 * StubServer.HOST_HEADER. Every other URL goes to the JDK's own handlers unchanged.
 *
 * <p>URL.setURLStreamHandlerFactory can be called once per JVM, and Robolectric loads this class
 * again in each sandbox's class loader. So the installed state is kept where every loader sees it,
 * in the system property {@link #PORT_PROPERTY}, and the factory and its handlers use JDK classes
 * only (whichever loader installed them, they keep working). Call {@link #install()} from a
 * test's {@code @BeforeClass}: Robolectric runs that in the sandbox before it creates the app.
 */
public final class StubRedirect {

    /** The stub server's port, set once the redirect is installed. */
    public static final String PORT_PROPERTY = "fensalin.stubs.port";

    private StubRedirect() {
    }

    /** Starts the stub server and installs the redirect, unless done already; the stub's port. */
    public static synchronized int install() {
        String installed = System.getProperty(PORT_PROPERTY);
        if (installed != null) {
            return Integer.parseInt(installed);
        }
        try {
            Set<String> hosts = StubServer.hosts();
            // URLs made before the factory is set keep the JDK's handlers; a URL made against one
            // of them as context inherits its handler, which is how other URLs reach the JDK.
            URL http = new URL("http://127.0.0.1/");
            URL https = new URL("https://127.0.0.1/");
            StubServer server = StubServer.start();
            int port = server.port();
            URL.setURLStreamHandlerFactory(protocol -> {
                if ("http".equals(protocol)) {
                    return new Handler(http, http, 80, hosts, port);
                }
                if ("https".equals(protocol)) {
                    return new Handler(https, http, 443, hosts, port);
                }
                return null;
            });
            System.setProperty(PORT_PROPERTY, Integer.toString(port));
            return port;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** http or https: a listed host goes to the stub, any other to the JDK's handler. */
    private static final class Handler extends URLStreamHandler {
        private final URL jdk;
        private final URL jdkHttp;
        private final int defaultPort;
        private final Set<String> hosts;
        private final int port;

        Handler(URL jdk, URL jdkHttp, int defaultPort, Set<String> hosts, int port) {
            this.jdk = jdk;
            this.jdkHttp = jdkHttp;
            this.defaultPort = defaultPort;
            this.hosts = hosts;
            this.port = port;
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return openConnection(u, null);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            String host = u.getHost().toLowerCase(Locale.ROOT);
            if (hosts.contains(host)) {
                String file = u.getFile().isEmpty() ? "/" : u.getFile();
                URLConnection connection = new URL(jdkHttp, "http://127.0.0.1:" + port + file).openConnection(Proxy.NO_PROXY);
                connection.setRequestProperty(StubServer.HOST_HEADER, host);
                return connection;
            }
            URL same = new URL(jdk, u.toExternalForm());
            return proxy == null ? same.openConnection() : same.openConnection(proxy);
        }
    }
}
