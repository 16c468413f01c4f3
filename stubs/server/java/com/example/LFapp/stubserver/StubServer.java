// STAND-IN: this is not the app's real backend. It is a small local replacement that serves, on 127.0.0.1 only,
// HTTP ports 8003 and 8030 (JDK com.sun.net.httpserver) and the TCP service on port 7777 (Netty), for tests and
// local runs. It answers from its data files (stubs/server/files, stubs/server/data) and its in-memory state.
package com.example.LFapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The backend replacement. Call {@link #start()} once (idempotent). Each *Routes class that {@link #registerAll()}
 * calls adds its endpoints: {@code route(HTTP_PORT, "/some/path", r -> ...)} or {@code session("1301", req -> ...)}.
 */
public final class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 8003;
    public static final int HTTP_PORT_CMS = 8030;
    public static final int TCP_PORT = 7777;

    /** An HTTP route: gets the request, returns the JSON body of a 200 reply (or an HTML page: text starting with "<"). */
    public interface Handler {
        String handle(Request r) throws Exception;
    }

    /** One HTTP request as the handlers see it. */
    public static final class Request {
        public final String path;
        public final JsonObject json; // the body parsed when it is a JSON object, else null
        public final Map<String, String> params; // query parameters and form fields, decoded

        Request(String path, JsonObject json, Map<String, String> params) {
            this.path = path;
            this.json = json;
            this.params = params;
        }

        /** A parameter from the query, the form body or the JSON body (in that order); null when absent. */
        public String param(String name) {
            String v = params.get(name);
            if (v == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }
    }

    // port -> (path -> handler); a path ending in "*" matches every path with that prefix
    private static final Map<Integer, Map<String, Handler>> ROUTES = new ConcurrentHashMap<>();
    // sessionType -> handler of the TCP JSON sessions
    private static final Map<String, Function<JsonObject, JsonObject>> SESSIONS = new ConcurrentHashMap<>();
    // in-memory state shared by the handlers (see state())
    private static final Map<String, Object> STATE = new ConcurrentHashMap<>();

    private static boolean started;

    private StubServer() {
    }

    // ---------------------------------------------------------------- endpoints

    /** All routes and sessions, one line each. */
    private static void registerAll() {
        PastPaperRoutes.register();
        MineNewsRoutes.register();
        LiveCourseRoutes.register();
        MethodExerciseRoutes.register();
        MethodSummaryRoutes.register();
        SigninRoutes.register();
        RecordedCourseRoutes.register();
    }

    // ---------------------------------------------------------------- registration and state

    /** Registers an HTTP route on a port; path is exact, or a prefix when it ends in "*". */
    public static void route(int port, String path, Handler h) {
        ROUTES.computeIfAbsent(port, p -> new ConcurrentHashMap<>()).put(path, h);
    }

    /** Registers the handler of a TCP JSON session; it gets the request JSON and returns the reply fields. */
    public static void session(String type, Function<JsonObject, JsonObject> h) {
        SESSIONS.put(type, h);
    }

    /** A value of the in-memory state, created by init on first use. */
    @SuppressWarnings("unchecked")
    public static <T> T state(String key, Supplier<T> init) {
        return (T) STATE.computeIfAbsent(key, k -> init.get());
    }

    /** Forgets all in-memory state. */
    public static void resetState() {
        STATE.clear();
    }

    // ---------------------------------------------------------------- data files

    /** Base directory: stubs/server under the working directory (the project root, for the tests and the start command). */
    public static File baseDir() {
        return new File("stubs/server");
    }

    /** A file under files/ (served by the TCP file service and HTTP downloads). */
    public static File file(String name) {
        return new File(new File(baseDir(), "files"), name);
    }

    /** A file under data/ (JSON data of the handlers). */
    public static File dataFile(String name) {
        return new File(new File(baseDir(), "data"), name);
    }

    /** Reads a JSON file under data/. */
    @SuppressWarnings("deprecation")
    public static JsonElement readJson(String name) {
        try (Reader r = Files.newBufferedReader(dataFile(name).toPath(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file under files/ that a relative name points to (such as static/x.png), or null when it is missing. */
    static File existingFile(String name) {
        File f = file(name);
        return f.isFile() ? f : null;
    }

    // ---------------------------------------------------------------- start

    /** Starts the HTTP and TCP servers once per JVM; later calls return at once. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        registerAll();
        try {
            startHttp(HTTP_PORT);
            startHttp(HTTP_PORT_CMS);
            startTcp(TCP_PORT);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        started = true;
    }

    // ---------------------------------------------------------------- HTTP

    private static void startHttp(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http-" + port);
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            try {
                serveHttp(port, ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        // the JDK's dispatcher thread inherits daemon status from the thread that starts the server:
        // start it from a daemon thread so the stub never keeps a test JVM alive
        Thread starter = new Thread(server::start, "stub-http-start-" + port);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("deprecation")
    private static void serveHttp(int port, HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }

        Map<String, String> params = new LinkedHashMap<>();
        parseForm(query, params);
        JsonObject json = null;
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            try {
                JsonElement e = new JsonParser().parse(trimmed);
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: leave json null
            }
        } else if (trimmed.contains("=")) {
            parseForm(trimmed, params);
        }

        Handler h = findRoute(port, path);
        if (h != null) {
            String reply = h.handle(new Request(path, json, params));
            send(ex, 200, reply != null && reply.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // downloads and /static/*: the path names a file under files/
        File f = "GET".equals(method) ? existingFile(path.substring(1)) : null;
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    private static Handler findRoute(int port, String path) {
        Map<String, Handler> routes = ROUTES.get(port);
        if (routes == null) {
            return null;
        }
        Handler h = routes.get(path);
        if (h != null) {
            return h;
        }
        String best = null; // longest matching prefix route
        for (String p : routes.keySet()) {
            if (p.endsWith("*") && path.startsWith(p.substring(0, p.length() - 1))
                    && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(k, v);
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---------------------------------------------------------------- TCP

    private static void startTcp(int port) throws InterruptedException {
        EventLoopGroup boss = new NioEventLoopGroup(1, new DefaultThreadFactory("stub-tcp-boss", true));
        EventLoopGroup workers = new NioEventLoopGroup(0, new DefaultThreadFactory("stub-tcp", true));
        new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .option(ChannelOption.SO_REUSEADDR, true)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new TcpHandler());
                    }
                })
                .bind(HOST, port).sync();
    }

    /**
     * Reads one request framed as the app's client writes it (optional "7025", 4 ASCII digits of length,
     * payload), answers it and closes the connection.
     */
    static final class TcpHandler extends ByteToMessageDecoder {
        private boolean done;

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            if (done) {
                in.skipBytes(in.readableBytes());
                return;
            }
            int start = in.readerIndex();
            if (in.readableBytes() < 4) {
                return;
            }
            int off = 0;
            if ("7025".equals(ascii(in, start, 4))) {
                // "7025" is the prefix when 4 more digits follow (a JSON payload never starts with a digit)
                if (in.readableBytes() < 8) {
                    return;
                }
                if (isDigits(ascii(in, start + 4, 4))) {
                    off = 4;
                }
            }
            String digits = ascii(in, start + off, 4);
            if (!isDigits(digits)) {
                done = true;
                in.skipBytes(in.readableBytes());
                ctx.close();
                return;
            }
            int len = Integer.parseInt(digits);
            if (in.readableBytes() < off + 4 + len) {
                return; // wait for the rest of the payload
            }
            String payload = in.toString(start + off + 4, len, StandardCharsets.UTF_8).trim();
            in.skipBytes(in.readableBytes());
            done = true;
            ctx.writeAndFlush(ctx.alloc().buffer().writeBytes(answer(payload)))
                    .addListener(ChannelFutureListener.CLOSE);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            cause.printStackTrace();
            ctx.close();
        }
    }

    /** The bytes to send back for one TCP payload. */
    @SuppressWarnings("deprecation")
    static byte[] answer(String payload) {
        JsonObject req;
        try {
            req = new JsonParser().parse(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("returnType", "99");
            return frame(err.toString());
        }

        // file request: 4 digits + {"returnType":"00","filesize":N} + the N bytes; "02" when missing
        if (req.has("filename")) {
            File f = existingFile(req.get("filename").getAsString());
            JsonObject head = new JsonObject();
            if (f == null) {
                head.addProperty("returnType", "02");
                return frame(head.toString());
            }
            try {
                byte[] data = Files.readAllBytes(f.toPath());
                head.addProperty("returnType", "00");
                head.addProperty("filesize", data.length);
                byte[] h = frame(head.toString());
                byte[] all = new byte[h.length + data.length];
                System.arraycopy(h, 0, all, 0, h.length);
                System.arraycopy(data, 0, all, h.length, data.length);
                return all;
            } catch (IOException e) {
                head.addProperty("returnType", "02");
                return frame(head.toString());
            }
        }

        // JSON session: reply {"sessionType":..., handler's fields}; "99" when unknown or failing
        String type = req.has("sessionType") ? req.get("sessionType").getAsString() : "";
        JsonObject reply = new JsonObject();
        reply.addProperty("sessionType", type);
        Function<JsonObject, JsonObject> h = SESSIONS.get(type);
        if (h == null) {
            reply.addProperty("returnType", "99");
            return frame(reply.toString());
        }
        try {
            JsonObject fields = h.apply(req);
            if (fields != null) {
                for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                    if (!"sessionType".equals(e.getKey())) {
                        reply.add(e.getKey(), e.getValue());
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new JsonObject();
            reply.addProperty("sessionType", type);
            reply.addProperty("returnType", "99");
        }
        return frame(reply.toString());
    }

    /** 4 ASCII digits of the UTF-8 byte length, then the JSON. */
    static byte[] frame(String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        if (body.length > 9999) {
            System.err.println("StubServer: reply longer than 9999 bytes does not fit the 4-digit length");
        }
        byte[] head = String.format("%04d", body.length).getBytes(StandardCharsets.US_ASCII);
        byte[] all = new byte[head.length + body.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(body, 0, all, head.length, body.length);
        return all;
    }

    private static String ascii(ByteBuf in, int index, int len) {
        return in.toString(index, len, StandardCharsets.US_ASCII);
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return !s.isEmpty();
    }
}
