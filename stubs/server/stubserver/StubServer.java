package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's remote side (test code, compiled with the tests): the business API the
 * services call through BizProtocol, the auth centre's HyAuthApi, the exercise module's
 * NdExerciseProtocol, the passport's forgotten-password page and the files the app downloads.
 * Plain com.sun.net.httpserver on 127.0.0.1; the data lives in memory, seeded from
 * stubs/server/data, and every answer is computed from the request and that data. Files are served from stubs/server/files under /files/.
 */
public final class StubServer {

    /** A handler computes the data of the answer; it throws {@link Answer} to refuse. */
    public interface Handler {
        JsonNode handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Envelope envelope;
        final Handler handler;

        Route(String method, String path, Envelope envelope, Handler handler) {
            this.method = method;
            this.envelope = envelope;
            this.handler = handler;
            this.names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Path files;
    final ObjectMapper mapper = new ObjectMapper();
    final Store store;

    private StubServer(int port, Path root) throws IOException {
        this.files = root.resolve("files");
        this.store = new Store(mapper, root.resolve("data"));
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        new AuthApi(this).register();
        BizApi biz = new BizApi(this);
        biz.register();
        new ArticleApi(this, biz).register();
        CourseApi courses = new CourseApi(this, biz);
        new VideoApi(this, biz, courses).register();
        courses.register();
        new CommunityApi(this, biz).register();
        new ExerciseApi(this).register();
        new AccountApi(this, biz).register();
        new StudyApi(this, biz).register();
    }

    /**
     * Starts a server on 127.0.0.1:port (0 picks a free port) with the data of stubs/server
     * (the directory named by the system property stub.server.root, else stubs/server under the
     * working directory).
     */
    public static StubServer start(int port) throws IOException {
        Path root = Paths.get(System.getProperty("stub.server.root", "stubs/server")).toAbsolutePath();
        StubServer server = new StubServer(port, root);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    void get(String path, Envelope envelope, Handler handler) {
        routes.add(new Route("GET", path, envelope, handler));
    }

    void post(String path, Envelope envelope, Handler handler) {
        routes.add(new Route("POST", path, envelope, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            Matcher forget = FORGET_PAGE.matcher(path);
            if (forget.matches()) {
                send(exchange, 200, "text/html; charset=utf-8", forgetPage(forget.group(1)).getBytes("UTF-8"));
                return;
            }
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (!route.method.equals(exchange.getRequestMethod())) {
                    continue;
                }
                Call call = new Call(exchange, mapper);
                for (int i = 0; i < route.names.size(); i++) {
                    call.pathParams.put(route.names.get(i), m.group(i + 1));
                }
                ObjectNode body;
                int status = 200;
                try {
                    synchronized (store) { // one handler at a time over the shared data
                        body = route.envelope.wrap(mapper, 0, "", route.handler.handle(call));
                    }
                } catch (Answer a) {
                    body = route.envelope.wrap(mapper, a.code, a.getMessage(), null);
                    if (a.extra != null) {
                        body.setAll(a.extra);
                    }
                    status = a.status;
                }
                // Data files name served files by path; the answer gives the address the app asked.
                String json = mapper.writeValueAsString(body).replace("\"/files/", "\"" + origin(exchange) + "/files/");
                send(exchange, status, "application/json; charset=utf-8", json.getBytes("UTF-8"));
                return;
            }
            send(exchange, pathKnown ? 405 : 404, "text/plain; charset=utf-8",
                    ((pathKnown ? "method not allowed: " : "not found: ") + path).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }

    /** The server's address as the request asked it (its Host). */
    private String origin(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1:" + port() : host);
    }

    /** The passport's forgotten-password page (api.json PASSPORT_URL, /custom/{solution}/m/forget). */
    private static final Pattern FORGET_PAGE = Pattern.compile("/custom/([^/]+)/m/forget");

    /** A plain page in place of the passport's forgotten-password page: it says what it stands in for. */
    private static String forgetPage(String solution) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>找回密码</title></head><body>"
                + "<h3>找回密码</h3><p>此页由测试用的桩服务器代替方案 " + solution + " 的通行证找回密码页面，"
                + "这里不能找回密码。</p></body></html>";
    }

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("pdf", "application/pdf");
        TYPES.put("zip", "application/zip");
        TYPES.put("html", "text/html; charset=utf-8");
        TYPES.put("json", "application/json; charset=utf-8");
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        // As an image server: "a.png!t720x1028.jpg" is a.png scaled to fit 720x1028 (0: any), in the suffix's format.
        Matcher thumb = Pattern.compile("(.+)!t(\\d+)x(\\d+)\\.(jpg|png)").matcher(name);
        if (thumb.matches()) {
            Path file = files.resolve(thumb.group(1)).normalize();
            byte[] picture = store.uploads.get(thumb.group(1).replaceFirst("^uploads/", ""));
            if (!thumb.group(1).startsWith("uploads/") || picture == null) {
                picture = file.startsWith(files) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            }
            byte[] scaled = picture == null ? null : Images.thumbnail(picture, Integer.parseInt(thumb.group(2)),
                    Integer.parseInt(thumb.group(3)), thumb.group(4));
            if (scaled != null) {
                send(exchange, 200, TYPES.get(thumb.group(4)), scaled);
                return;
            }
        }
        // A served file's address (with the query asked) as a QR code: "pages/share.html!qr300.png", 300 x 300.
        Matcher qr = Pattern.compile("(.+)!qr(\\d+)\\.png").matcher(name);
        if (qr.matches()) {
            String query = exchange.getRequestURI().getRawQuery();
            send(exchange, 200, "image/png", Images.qrCode(origin(exchange) + "/files/" + qr.group(1)
                    + (query == null ? "" : "?" + query), Integer.parseInt(qr.group(2))));
            return;
        }
        if (name.startsWith("uploads/") && store.uploads.containsKey(name.substring("uploads/".length()))) {
            send(exchange, 200, "image/png", store.uploads.get(name.substring("uploads/".length())));
            return;
        }
        Path file = files.resolve(name).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", ("not found: " + name).getBytes("UTF-8"));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = TYPES.getOrDefault(ext, "application/octet-stream");
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Runs the server alone: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18613);
        System.out.println("stub server on " + server.url());
    }
}
