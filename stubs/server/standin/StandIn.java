package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * Stand-in for the app's backend: an HTTPS server (TLS 1.2 only, the certificate in
 * standin.p12) on the loopback address, port 443, answering the app's REST calls from the data in
 * seed.json, kept in memory.
 * <p>
 * Tests call {@link #start()} (once per JVM is enough; later calls return at once). The client
 * JVM needs {@code -Djdk.net.hosts.file=stubs/server/hosts
 * -Djavax.net.ssl.trustStore=stubs/server/standin.p12 -Djavax.net.ssl.trustStorePassword=standin}.
 * As its own process: {@code java -cp <gson.jar>:<classes> standin.StandIn}.
 * <p>
 * Settings (system properties): standin.seed (default stubs/server/seed.json), standin.keystore
 * (default stubs/server/standin.p12), standin.keystorePassword (default standin), standin.port
 * (default 443). Paths are relative to the working directory, the project root under Maven.
 */
public final class StandIn {

    /** Set once a stand-in answers on the port for this JVM ("here" or "elsewhere"). */
    public static final String STARTED_PROPERTY = "standin.started";

    private StandIn() {
    }

    public static void main(String[] args) throws Exception {
        int port = port();
        if (listening(port)) {
            System.err.println("standin: port " + port + " is already in use");
            System.exit(1);
        }
        create(port).start();
        System.setProperty(STARTED_PROPERTY, "here");
        System.err.println("standin: listening on port " + port + " (seed " + seedPath() + ")");
    }

    /**
     * Starts the stand-in for this JVM unless one already answers on the port (started by an
     * earlier test, or running as its own process). Each Robolectric sandbox loads its own copy of
     * this class, so the server is started by the copy the system class loader holds: one server
     * and one state per JVM, shared by every sandbox, running on uninstrumented classes. Its
     * threads are daemons, so they do not keep the JVM alive.
     */
    public static void start() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StandIn.class.getClassLoader() != system) {
            Class<?> shared = null;
            try {
                shared = Class.forName(StandIn.class.getName(), true, system);
            } catch (ClassNotFoundException e) {
                // not on the system class path: start from this copy
            }
            if (shared != null && shared != StandIn.class) {
                try {
                    shared.getMethod("start").invoke(null);
                    return;
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        startHere();
    }

    private static synchronized void startHere() {
        if (System.getProperty(STARTED_PROPERTY) != null) {
            return;
        }
        int port = port();
        if (listening(port)) {
            System.err.println("standin: port " + port + " already answers; using that server");
            System.setProperty(STARTED_PROPERTY, "elsewhere");
            return;
        }
        final HttpsServer created;
        try {
            created = create(port);
        } catch (Exception e) {
            throw new IllegalStateException("standin: could not start on port " + port, e);
        }
        // The server's dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = new Thread(created::start, "standin-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty(STARTED_PROPERTY, "here");
        System.err.println("standin: listening on port " + port + " (seed " + seedPath() + ")");
    }

    /** The state this JVM's stand-in answers from, and the routes that answer from it. */
    private static volatile State current;
    private static volatile Router routes;
    private static volatile Tokens tokens;

    /** The state the stand-in answers from now (for the stand-ins that push what it holds). */
    static State state() {
        return current;
    }

    /** The requests answered since the last reset, as "METHOD /path", oldest first. */
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<String>();

    /** What the app asked for since the test began (to see that a screen called an endpoint). */
    public static List<String> requests() {
        return new ArrayList<String>(REQUESTS);
    }

    /** Back to the seed, as a new install's backend: each test starts from it. */
    public static synchronized void reset() {
        REQUESTS.clear();
        try {
            load();
        } catch (IOException e) {
            throw new IllegalStateException("standin: could not read the seed " + seedPath(), e);
        }
    }

    private static void load() throws IOException {
        State state = State.load(seedPath());
        Router router = new Router();
        Tokens tokens = new Tokens();
        StandIn.tokens = tokens;
        new StartFlow(state, tokens).register(router);
        new CashDrawer(state, tokens).register(router);
        new PosTerminals(state, tokens).register(router);
        new Sales(state, tokens).register(router);
        new KitRequests(state, tokens).register(router);
        new CardGateway(state).register(router);
        new PosAccounts(state, tokens).register(router);
        new Catalogs(state, tokens).register(router);
        new Wallet(state, tokens).register(router);
        new Pickup(state, tokens).register(router);
        new Employees(state, tokens).register(router);
        new Profile(state, tokens).register(router);
        new CreditClients(state, tokens).register(router);
        new Registration(state, tokens).register(router);
        new Recovery(state, tokens).register(router);
        new NewPos(state, tokens).register(router);
        new Passwords(state, tokens).register(router);
        new Services(state, tokens).register(router);
        new WalletFunding(state, tokens).register(router);
        new Downloads(state, tokens).register(router);
        new Accounts(state, tokens).register(router);
        new Tickets(state, tokens).register(router);
        new Products(state, tokens).register(router);
        new Promotions(state, tokens).register(router);
        new Multimedia(state, tokens).register(router);
        new Indicators(state, tokens).register(router);
        new Hvar(state, tokens).register(router);
        new Notices(state, tokens).register(router);
        new Commissions(state, tokens).register(router);
        new Visits(state, tokens).register(router);
        new Suppliers(state, tokens).register(router);
        new Reports(state, tokens).register(router);
        routes = router;
        current = state;
    }

    /** Sets a configuration entry of the stores (as the backend's administrator publishes a new minimum version). */
    public static void configure(String key, String value) {
        synchronized (current) {
            for (State.ConfigEntry e : current.configuration) {
                if (e.key.equals(key)) {
                    e.value = value;
                }
            }
        }
    }

    /**
     * The store becomes a merchant of the card gateway (its card provider the gateway, with the
     * merchant's keys) and its reader kit of type kitTypeId is sent to it, as the backend's
     * administrator does (CardGateway).
     */
    public static void enrolCardGateway(int storeId, int kitTypeId) {
        synchronized (current) {
            CardGateway.enrol(current, storeId, kitTypeId);
        }
    }

    /**
     * The backend's administrator withdraws a service company: its services answer 404 "La
     * compañía no existe" from now on (until the next reset).
     */
    public static void withdrawServiceCompany(int companyId) {
        synchronized (current) {
            current.serviceCompanies.removeIf(c -> c.brioServiceCompanyId == companyId);
        }
    }

    /** The lifetime, in seconds, of the session tokens issued from now on (until the next reset). */
    public static void tokenLifetime(long seconds) {
        tokens.lifetime = seconds;
    }

    /**
     * What the stand-in holds now, as JSON with the State's field names (secrets and what it only
     * counted included), for tests to check what a job stored: it runs in the same JVM, and
     * AppTestRunner shares this class with every sandbox (as a string: each sandbox has its own Gson).
     */
    public static String snapshot() {
        synchronized (current) {
            return new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create().toJson(current);
        }
    }

    private static HttpsServer create(int port) throws Exception {
        load();

        final SSLContext tls = tls();
        HttpsServer srv = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        srv.setHttpsConfigurator(new HttpsConfigurator(tls) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = tls.getDefaultSSLParameters();
                p.setProtocols(new String[]{"TLSv1.2"});
                params.setSSLParameters(p);
            }
        });
        srv.createContext("/", exchange -> {
            State state = current;
            answer(exchange, routes, state);
        });
        ExecutorService workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-worker");
            t.setDaemon(true);
            return t;
        });
        srv.setExecutor(workers);
        return srv;
    }

    private static SSLContext tls() throws Exception {
        Path store = Paths.get(System.getProperty("standin.keystore", "stubs/server/standin.p12"));
        char[] password = System.getProperty("standin.keystorePassword", "standin").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLSv1.2");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void answer(HttpExchange exchange, Router router, State state) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        int status;
        String json;
        Router.Binary file = null;
        try {
            byte[] raw = readBytes(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            boolean[] otherMethod = {false};
            Router.Match match = router.find(method, uri.getRawPath(), uri.getRawQuery(),
                    exchange.getRequestHeaders(), body, otherMethod);
            if (match == null) {
                throw otherMethod[0]
                        ? new Router.ApiError(405, "Método no permitido")
                        : new Router.ApiError(404, "No existe " + method + " " + uri.getRawPath());
            }
            match.request.raw = raw;
            Object result;
            synchronized (state) {
                result = match.handler.handle(match.request);
            }
            file = result instanceof Router.Binary ? (Router.Binary) result : null;
            json = file != null ? "" : result instanceof JsonElement ? result.toString() : State.OUT.toJson(result);
            status = 200;
        } catch (Router.ApiError e) {
            status = e.status;
            json = e.body().toString();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            json = new Router.ApiError(500, "Error interno del servidor").body().toString();
        }
        System.err.println("standin: " + method + " " + uri + " -> " + status);
        REQUESTS.add(method + " " + uri.getRawPath());
        byte[] bytes = file != null ? file.bytes : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? file.type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Path seedPath() {
        return Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json"));
    }

    private static int port() {
        return Integer.getInteger("standin.port", 443);
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
