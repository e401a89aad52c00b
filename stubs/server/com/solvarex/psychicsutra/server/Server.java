// Part of the replacement backend standing in for the app's server: the REST server.
package com.solvarex.psychicsutra.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend REST API (InjectionModule's base URL, "https://app-backend.example/api/"),
 * which cannot be had here. JDK HttpServer on 127.0.0.1 serving every path under /api/; the state lives in
 * memory (Store), seeded from seed.json. Point the app at it with -Dpsychicsutra.api=http://127.0.0.1:PORT/api/.
 *
 * Routes: each area registers its calls in its own file (AccountRoutes, ContentRoutes, PsychicRoutes ...) with
 * {@link #route}; a new area adds one line to {@link #registerRoutes}. Paths are relative to /api/ and may hold
 * {name} segments, read back with Request.pathParam. Handlers run one at a time (state needs no locking).
 */
public class Server {

    /** One call: returns the JSON body (a Map, JsonElement or any Gson-serialisable object), or a Reply. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** Ends a call with an HTTP status other than 200, e.g. 401 for a missing or unknown token. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || parts.length != path.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    public static final String API_PREFIX = "/api/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private HttpServer http;
    /** The live chat over the same store (its URL is chat.getChatUrl()). */
    public ChatSocketServer chat;
    private ExecutorService executor;

    public Server(Store store) {
        this.store = store;
        registerRoutes();
    }

    /** Every area of the API; one line each. */
    private void registerRoutes() {
        AccountRoutes.register(this);
        ContentRoutes.register(this);
        PsychicRoutes.register(this);
        MessageRoutes.register(this);
        ReadingRoutes.register(this);
        RankReservationRoutes.register(this);
        EarningsDetailRoutes.register(this);
        ProfileRoutes.register(this);
        CallRoutes.register(this);
        EarningsRoutes.register(this);
        ClientRoutes.register(this);
        MissedCallRoutes.register(this);
        BlockRoutes.register(this);
        AdvisorAccountRoutes.register(this);
        JobApplicationRoutes.register(this);
        CreditRoutes.register(this);
        EarnCreditRoutes.register(this);
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    public Store getStore() {
        return store;
    }

    /** Starts a server with fresh seed state on 127.0.0.1 (port 0 picks a free one). */
    public static Server start(int port) throws IOException {
        Server server = new Server(Store.fromSeed());
        server.listen(port);
        server.chat = ChatSocketServer.start(server.store);
        return server;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's Retrofit client takes (ends with /api/). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + API_PREFIX;
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
        if (chat != null) chat.stop();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(API_PREFIX)) throw new HttpError(404, "Not found: " + path);
            String[] parts = path.substring(API_PREFIX.length()).split("/");
            String method = exchange.getRequestMethod();
            Route found = null;
            Map<String, String> pathParams = null;
            for (Route route : routes) {
                pathParams = route.match(method, parts);
                if (pathParams != null) {
                    found = route;
                    break;
                }
            }
            if (found == null) throw new HttpError(404, "No such call: " + method + " " + path);
            Request req = new Request(exchange, store, pathParams);
            synchronized (store) {
                body = found.handler.handle(req);
            }
        } catch (HttpError e) {
            status = e.status;
            body = Reply.fail(e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = Reply.fail(e.toString());
        }
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        if (body instanceof Reply.Raw) {
            bytes = ((Reply.Raw) body).bytes;
            contentType = ((Reply.Raw) body).contentType;
        } else {
            bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (store.appSettings != null && store.appSettings.has("android_available_version")) {
            exchange.getResponseHeaders().set("Android_available_version", store.appSettings.get("android_available_version").getAsString());
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts on the port given as the first argument (none or 0: a free port) and prints the base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Server server = start(port);
        System.out.println(server.getBaseUrl());
        System.out.println(server.chat.getChatUrl());
    }
}
