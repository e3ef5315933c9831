// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the HTTP servers, the router and the entry points for tests and runs.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on 127.0.0.1 at every port the app's URLs name and routes by path alone (the Host header
 * is ignored: stubs/hosts points every host name here). Requests are handled one at a time, so
 * handlers may read and change the records freely.
 *
 * <p>To add an endpoint: write {@code Backend.on("/some/path", req -> Reply.basic("...")...)} in
 * the {@code register()} of the group it belongs to (or in a new group class listed in
 * {@link #GROUPS}). Paths are written without a service prefix when the app sends them under
 * several of {@link #SERVICE_PREFIXES}. A segment written "*" matches any one segment (an id in
 * the path); the exact path is looked up first.
 */
public final class Backend {

    /** The ports that the app's URLs name. */
    public static final int[] PORTS = {3101, 7101, 8080, 18080};

    /** A leading one of these is stripped before lookup: the same endpoint under each alias. */
    public static final List<String> SERVICE_PREFIXES = List.of(
            "basic-service", "iot-basic-service", "cqgasiot-hrtbasic-service",
            "gasiot-basic-service", "platform-service");

    /** Each group registers its endpoints; add new groups here. */
    private static final List<Runnable> GROUPS = List.of(
            SignIn::register,
            H5Platform::register,
            RegulatorCabinets::register,
            Analysis::register,
            PressureMonitors::register,
            Customer::register,
            MyAlarms::register,
            WebPages::register,
            Mine::register,
            DeviceLedger::register,
            MeterReading::register,
            Archives::register,
            DeviceCollection::register,
            Manager::register);

    /** Answers one request. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static final Object LOCK = new Object();
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static boolean started;

    private Backend() {
    }

    /** Starts the servers once per JVM, with the records freshly read from the data file. */
    public static synchronized void start() {
        if (started) return;
        Records.load();
        for (Runnable group : GROUPS) group.run();
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            for (int port : PORTS) {
                HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 50);
                server.createContext("/", Backend::serve);
                server.setExecutor(executor);
                server.start();
                SERVERS.add(server);
            }
        } catch (IOException e) {
            for (HttpServer server : SERVERS) server.stop(0);
            SERVERS.clear();
            executor.shutdownNow();
            throw new IllegalStateException("stand-in: cannot listen on 127.0.0.1 ports "
                    + java.util.Arrays.toString(PORTS) + ": " + e, e);
        }
        started = true;
    }

    /** Runs the stand-in alone, e.g. to try endpoints with curl. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in listening on 127.0.0.1 ports " + java.util.Arrays.toString(PORTS));
        Thread.currentThread().join();
    }

    /** Reloads the records from the data file and forgets sent codes and issued tokens. */
    public static void reset() {
        synchronized (LOCK) {
            Records.load();
        }
    }

    /** The last code "sent" by SMS to this user name or phone number, or null. */
    public static String sentCode(String userOrPhone) {
        synchronized (LOCK) {
            return Records.lastSentCode(userOrPhone);
        }
    }

    /** Registers the handler for a path (without service prefix unless the app sends none). */
    public static void on(String path, Handler handler) {
        ROUTES.put(normalize(path), handler);
    }

    /** The path the router looks up: no trailing slash, a leading service prefix removed. */
    static String routeOf(String path) {
        String p = normalize(path);
        for (String prefix : SERVICE_PREFIXES) {
            String lead = "/" + prefix;
            if (p.equals(lead)) return "/";
            if (p.startsWith(lead + "/")) return p.substring(lead.length());
        }
        return p;
    }

    private static String normalize(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /** The handler of the path: its exact route, else the first route whose "*" segments match. */
    private static Handler lookup(String route) {
        Handler exact = ROUTES.get(route);
        if (exact != null) return exact;
        String[] segments = route.split("/");
        for (Map.Entry<String, Handler> entry : ROUTES.entrySet()) {
            String[] pattern = entry.getKey().split("/");
            if (pattern.length != segments.length || !entry.getKey().contains("*")) continue;
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                match = pattern[i].equals("*") || pattern[i].equals(segments[i]);
            }
            if (match) return entry.getValue();
        }
        return null;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = Req.of(exchange);
            Handler handler = lookup(routeOf(req.path));
            if (handler == null) {
                reply = Reply.notFound(req.method + " " + req.path);
            } else {
                synchronized (LOCK) {
                    reply = handler.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.serverError(e.toString());
        }
        byte[] bytes = reply.bytes();
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        exchange.sendResponseHeaders(reply.httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
