package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.DefaultSSLWebSocketServerFactory;
import com.pusher.java_websocket.server.WebSocketServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the Pusher service the app's realtime client (pusher-java-client, cluster us2)
 * connects to: a WebSocket server over TLS 1.2 with the stand-in's certificate (standin.p12) on
 * 127.0.0.2:443, the address the hosts file gives ws-us2.pusher.com. It speaks the Pusher protocol
 * 5 the client uses: pusher:connection_established on connect, pusher:subscribe answered with
 * pusher_internal:subscription_succeeded, pusher:ping answered with pusher:pong, and events on a
 * channel, whose data is a JSON text.
 * <p>
 * What the backend pushes goes through {@link #publish(String, String, String)}: the handler of
 * whatever happened there (or a test standing for it) calls it with the channel (a store's channel
 * is "store-" + storeId, as the login gives it), the event name and its data. A product changed
 * through the stand-in's API is pushed with {@link #productChanged(State.Product, String)}.
 * {@link #reset()} ends every connection (code 4009, which the client takes as final), as a new
 * install's backend has none.
 */
public final class Realtime {

    /** Pusher's close code for a connection it will not take again: the client does not reconnect. */
    private static final int CLOSED_FOR_GOOD = 4009;

    private static Server server;
    private static final AtomicInteger SOCKETS = new AtomicInteger(1000);

    private Realtime() {
    }

    /** Listens unless this JVM already does; later calls return at once. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        String host = System.getProperty("standin.realtimeHost", "127.0.0.2");
        int port = Integer.getInteger("standin.realtimePort", 443);
        try {
            server = new Server(new InetSocketAddress(InetAddress.getByName(host), port));
            server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls()));
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("standin realtime: could not listen on " + host + ":" + port, e);
        }
        Thread t = new Thread(server, "standin-realtime");
        t.setDaemon(true);
        t.start();
        System.err.println("standin: realtime (Pusher) listening on " + host + ":" + port);
    }

    /** Ends every connection the app made before: each test's app connects anew. */
    public static void reset() {
        if (server == null) {
            return;
        }
        for (WebSocket socket : new ArrayList<WebSocket>(server.connections())) {
            socket.close(CLOSED_FOR_GOOD, "Reinicio del servidor");
        }
        server.channels.clear();
    }

    /**
     * Pushes event on channel to every connection subscribed to it, with data (a JSON text, as the
     * backend sends it). Returns how many connections it reached.
     */
    public static int publish(String channel, String event, String data) {
        if (server == null) {
            return 0;
        }
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.addProperty("channel", channel);
        message.addProperty("data", data);
        int reached = 0;
        for (Map.Entry<WebSocket, Set<String>> e : server.channels.entrySet()) {
            if (e.getValue().contains(channel) && e.getKey().isOpen()) {
                e.getKey().send(message.toString());
                reached++;
            }
        }
        System.err.println("standin: realtime " + event + " on " + channel + " to " + reached + " connection(s)");
        return reached;
    }

    /** The channels connections are subscribed to now. */
    public static Set<String> channels() {
        Set<String> all = new HashSet<String>();
        if (server != null) {
            for (Set<String> subscribed : server.channels.values()) {
                all.addAll(subscribed);
            }
        }
        return all;
    }

    /** Waits up to timeoutMillis until some connection is subscribed to channel. */
    public static boolean awaitSubscribed(String channel, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!channels().contains(channel)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * What the backend pushes on the store's channel when one of its products changes: the product
     * as the app's model reads it (Product.Created, Product.Updated), its SKU (Product.Deleted) or
     * its new stock (Update.Stock). Product handlers call it after the change.
     */
    static void productChanged(State.Product p, String event) {
        String data;
        if ("Product.Deleted".equals(event)) {
            JsonObject sku = new JsonObject();
            sku.addProperty("SKU", p.sku);
            data = sku.toString();
        } else if ("Update.Stock".equals(event)) {
            JsonObject stock = new JsonObject();
            stock.addProperty("SKU", p.sku);
            stock.addProperty("StockUpdated", p.stock);
            stock.addProperty("ProductKind", "store");
            stock.addProperty("ProductId", p.productId);
            JsonArray list = new JsonArray();
            list.add(stock);
            data = list.toString();
        } else {
            data = Catalogs.product(p).toString();
        }
        publish("store-" + p.storeId, event, data);
    }

    /**
     * Pushes the stand-in's product productId, as it stands now, as event: what the product
     * handlers push after a change, here for a test that stands for a change made elsewhere.
     */
    public static void productChanged(int productId, String event) {
        State state = StandIn.state();
        synchronized (state) {
            for (State.Product p : state.products) {
                if (p.productId == productId) {
                    productChanged(p, event);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no product " + productId);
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

    /** The WebSocket side: one Pusher connection per socket, with the channels it subscribed to. */
    private static final class Server extends WebSocketServer {
        final Map<WebSocket, Set<String>> channels = new ConcurrentHashMap<WebSocket, Set<String>>();

        Server(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            channels.put(socket, ConcurrentHashMap.<String>newKeySet());
            JsonObject established = new JsonObject();
            established.addProperty("socket_id", SOCKETS.incrementAndGet() + "." + SOCKETS.incrementAndGet());
            established.addProperty("activity_timeout", 120);
            socket.send(message("pusher:connection_established", null, established.toString()));
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String event = message.has("event") ? message.get("event").getAsString() : "";
            JsonElement data = message.get("data");
            JsonObject payload = data == null || data.isJsonNull() ? new JsonObject()
                    : data.isJsonObject() ? data.getAsJsonObject()
                    : JsonParser.parseString(data.getAsString()).getAsJsonObject();
            Set<String> subscribed = channels.get(socket);
            if ("pusher:subscribe".equals(event) && subscribed != null) {
                String channel = payload.get("channel").getAsString();
                if (channel.startsWith("private-") || channel.startsWith("presence-")) {
                    // the app subscribes to its store's public channels only: no authorizer here
                    JsonObject error = new JsonObject();
                    error.addProperty("message", "Canal sin autorización: " + channel);
                    error.addProperty("code", 4009);
                    socket.send(message("pusher:error", null, error.toString()));
                    return;
                }
                subscribed.add(channel);
                socket.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
            } else if ("pusher:unsubscribe".equals(event) && subscribed != null) {
                subscribed.remove(payload.get("channel").getAsString());
            } else if ("pusher:ping".equals(event)) {
                socket.send(message("pusher:pong", null, "{}"));
            }
        }

        /**
         * A socket closed before its handshake ended (an app torn down while connecting) was never
         * added to the connections; Java-WebSocket asserts that it was, and that AssertionError
         * ended the worker thread, so later sockets given to that worker were never answered.
         */
        @Override
        protected boolean removeConnection(WebSocket socket) {
            synchronized (connections()) {
                if (!connections().contains(socket)) {
                    return false;
                }
            }
            return super.removeConnection(socket);
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            channels.remove(socket);
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
            System.err.println("standin: realtime " + e);
        }

        private static String message(String event, String channel, String data) {
            JsonObject m = new JsonObject();
            m.addProperty("event", event);
            if (channel != null) {
                m.addProperty("channel", channel);
            }
            m.addProperty("data", data);
            return m.toString();
        }
    }
}
