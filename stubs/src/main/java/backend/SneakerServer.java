package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (the server behind api/SneakerApi): an HTTP server on this machine
 * that answers SneakerApi's POST endpoints in the ApiResponse form {code, msg, data}, code 0 for a
 * success. Each answer is computed from BackendState and the request; paths under "auth/" belong to
 * the user whose uid and session key the request body carries. One dispatcher thread handles the
 * requests one at a time, so the state needs no locks. Start: main (port from the first argument or
 * -Dsneaker.port, 8086 by default), or start(port) from a test.
 */
public class SneakerServer {

    /** An error answer: the code and text the app shows. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One call: its JSON body and, under "auth/", its user. */
    public static class Req {
        public final JsonObject body;
        public BackendState.User user;

        Req(JsonObject body) {
            this.body = body;
        }

        public String str(String name) {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public String required(String name) {
            String value = str(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(BackendState.BAD_REQUEST, name + " is missing");
            }
            return value;
        }

        public long num(String name) {
            String value = str(name);
            return value == null ? 0 : Long.parseLong(value);
        }
    }

    public interface Endpoint {
        Object answer(Req req);
    }

    static final Gson GSON = new Gson();
    private static HttpServer server;
    private static SneakerServer running;

    final BackendState state = new BackendState();
    final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Uploaded files, served back by GET under their path. */
    final Map<String, byte[]> files = new HashMap<>();

    /** Adds an endpoint under its SneakerApi path, with or without the leading slash. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path.startsWith("/") ? path.substring(1) : path, endpoint);
    }

    void handle(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath().substring(1));
        if (file != null && "GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath().substring(1));
        JsonObject answer = new JsonObject();
        int status = 200;
        if (endpoint == null) {
            status = 404;
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no such endpoint");
        } else {
            try {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                JsonElement body = type != null && type.startsWith("multipart/form-data") ? multipart(exchange, type)
                        : JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                Req req = new Req(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                if (exchange.getRequestURI().getPath().contains("/auth/")) {
                    req.user = state.sessionUser(req.num("uid"), req.str("sessionKey"));
                }
                Object data = endpoint.answer(req);
                answer.addProperty("code", 0);
                answer.addProperty("msg", "ok");
                answer.add("data", GSON.toJsonTree(data));
            } catch (ApiError e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
            } catch (RuntimeException e) {
                answer.addProperty("code", BackendState.BAD_REQUEST);
                answer.addProperty("msg", "bad request: " + e);
            }
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the stand-in on the given port (0: a free one) and returns the port it is bound to. */
    public static synchronized int start(int port) throws IOException {
        SneakerServer backend = new SneakerServer();
        Endpoints.register(backend);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", backend::handle);
        server.start();
        running = backend;
        return server.getAddress().getPort();
    }

    /** The SMS stand-in's outbox: the code last sent to the account, if still unused. */
    public static synchronized String sentCode(String account) {
        BackendState.Code code = running.state.codes.get(account);
        return code == null ? null : code.code;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("sneaker.port", 8086);
        System.out.println("Backend stand-in at http://localhost:" + start(port) + "/");
        Thread.currentThread().join();
    }

    /** Whether the user last reported himself online (OnlineStateHelper). */
    public static synchronized boolean isOnline(long uid) {
        return running.state.users.get(uid).online;
    }

    /**
     * A multipart/form-data body as a JSON object: a text part under its name; a file part is kept
     * in files and its URL on this server is added to the array under its name.
     */
    JsonObject multipart(HttpExchange exchange, String type) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so the file bytes come back unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        JsonObject result = new JsonObject();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (fileName.find()) {
                String path = "media/" + state.nextId() + "-" + fileName.group(1);
                files.put(path, content);
                if (!result.has(name.group(1))) {
                    result.add(name.group(1), new com.google.gson.JsonArray());
                }
                result.getAsJsonArray(name.group(1)).add("http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + path);
            } else {
                result.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        return result;
    }
}
