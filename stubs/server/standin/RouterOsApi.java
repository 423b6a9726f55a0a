/*
 * Serves a RouterOS-style API on a loopback TCP port for tests. start() resets the shared profile
 * and user lists to one default profile and no users, then the first call binds the socket and
 * starts one daemon accept thread, which gives each connection its own daemon session thread. Each
 * session reads length-prefixed sentences and answers only /login and /quit until a login with the
 * one known user succeeds. answer() holds the class lock while it reads or changes the shared
 * lists, the same lock that reset() and snapshot() take, so a test's snapshot never sees a
 * half-made entry.
 */
package standin;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the store's hotspot router (a RouterOS device on the LAN): its API service, a TCP
 * listener on 127.0.0.1 (port 8728, the API's usual port, or system property standin.routerPort)
 * speaking the API's length-prefixed sentences. It knows one API user (admin / {@link #PASSWORD}),
 * lists its interfaces, and keeps the hotspot user profiles and users it is given:
 * /login, /interface/print, /ip/hotspot/user/profile/print (getall) and add,
 * /ip/hotspot/user/print and add. Replies carry the request's .tag like the router's.
 */
public final class RouterOsApi {

    public static final String USER = "admin";
    public static final String PASSWORD = "Hotspot2024";
    /** The hotspot server the router runs. */
    public static final String HOTSPOT = "hotspot1";

    private static final String[][] INTERFACES = {
            {"ether1", "ether"}, {"ether2", "ether"}, {"wlan1", "wlan"}, {"bridge-hotspot", "bridge"}};

    private static final List<Map<String, String>> PROFILES = new ArrayList<Map<String, String>>();
    private static final List<Map<String, String>> USERS = new ArrayList<Map<String, String>>();
    private static int nextId = 1;
    private static ServerSocket server;

    private RouterOsApi() {
    }

    public static int port() {
        return Integer.getInteger("standin.routerPort", 8728);
    }

    /** Starts the listener once per JVM and puts the router back to its factory state (a default profile, no users). */
    public static synchronized void start() {
        reset();
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket();
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()));
        } catch (IOException e) {
            server = null;
            throw new IllegalStateException("router stand-in: could not listen on port " + port(), e);
        }
        Thread accept = new Thread(RouterOsApi::accept, "routeros-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private static synchronized void reset() {
        PROFILES.clear();
        USERS.clear();
        nextId = 1;
        Map<String, String> byDefault = new LinkedHashMap<String, String>();
        byDefault.put(".id", "*0");
        byDefault.put("name", "default");
        byDefault.put("shared-users", "1");
        PROFILES.add(byDefault);
    }

    /** The profiles and users the router holds, as JSON, for tests to check what a job created. */
    public static synchronized String snapshot() {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("profiles", PROFILES);
        o.put("users", USERS);
        return new Gson().toJson(o);
    }

    private static void accept() {
        while (true) {
            final Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                return;
            }
            Thread session = new Thread(() -> serve(socket), "routeros-session");
            session.setDaemon(true);
            session.start();
        }
    }

    private static void serve(Socket socket) {
        boolean loggedIn = false;
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            while (true) {
                List<String> sentence = readSentence(in);
                if (sentence.isEmpty()) {
                    continue;
                }
                String command = sentence.get(0);
                String tag = null;
                Map<String, String> args = new LinkedHashMap<String, String>();
                for (String word : sentence.subList(1, sentence.size())) {
                    if (word.startsWith(".tag=")) {
                        tag = word.substring(5);
                    } else if (word.startsWith("=")) {
                        int eq = word.indexOf('=', 1);
                        args.put(eq < 0 ? word.substring(1) : word.substring(1, eq), eq < 0 ? "" : word.substring(eq + 1));
                    }
                }
                if (command.equals("/quit")) {
                    write(out, tag, "!fatal", "=message=session terminated on request");
                    return;
                }
                if (command.equals("/login")) {
                    loggedIn = USER.equals(args.get("name")) && PASSWORD.equals(args.get("password"));
                    if (loggedIn) {
                        write(out, tag, "!done");
                    } else {
                        write(out, tag, "!trap", "=message=invalid user name or password (6)");
                        write(out, tag, "!done");
                    }
                    continue;
                }
                if (!loggedIn) {
                    write(out, tag, "!trap", "=message=not logged in");
                    continue;
                }
                answer(out, tag, command, args);
            }
        } catch (EOFException e) {
            // the app closed its connection
        } catch (IOException e) {
            // connection dropped
        }
    }

    private static void answer(OutputStream out, String tag, String command, Map<String, String> args) throws IOException {
        synchronized (RouterOsApi.class) {
            switch (command) {
                case "/cancel":
                    write(out, tag, "!done");
                    return;
                case "/interface/print":
                    for (int i = 0; i < INTERFACES.length; i++) {
                        write(out, tag, "!re", "=.id=*" + (i + 1), "=name=" + INTERFACES[i][0],
                                "=type=" + INTERFACES[i][1], "=running=true", "=disabled=false");
                    }
                    write(out, tag, "!done");
                    return;
                case "/ip/hotspot/user/profile/print":
                case "/ip/hotspot/user/profile/getall":
                    print(out, tag, PROFILES);
                    return;
                case "/ip/hotspot/user/print":
                case "/ip/hotspot/user/getall":
                    print(out, tag, USERS);
                    return;
                case "/ip/hotspot/user/profile/add":
                    add(out, tag, PROFILES, args, null);
                    return;
                case "/ip/hotspot/user/add":
                    String profile = args.containsKey("profile") ? args.get("profile") : "default";
                    if (find(PROFILES, profile) == null) {
                        write(out, tag, "!trap", "=message=input does not match any value of profile");
                    } else if (args.containsKey("server") && !HOTSPOT.equals(args.get("server")) && !"all".equals(args.get("server"))) {
                        write(out, tag, "!trap", "=message=input does not match any value of server");
                    } else {
                        add(out, tag, USERS, args, profile);
                    }
                    return;
                default:
                    write(out, tag, "!trap", "=message=no such command prefix");
            }
        }
    }

    private static Map<String, String> find(List<Map<String, String>> list, String name) {
        for (Map<String, String> x : list) {
            if (name != null && name.equals(x.get("name"))) {
                return x;
            }
        }
        return null;
    }

    private static void print(OutputStream out, String tag, List<Map<String, String>> list) throws IOException {
        for (Map<String, String> x : list) {
            List<String> words = new ArrayList<String>();
            words.add("!re");
            for (Map.Entry<String, String> e : x.entrySet()) {
                words.add("=" + e.getKey() + "=" + e.getValue());
            }
            write(out, tag, words.toArray(new String[0]));
        }
        write(out, tag, "!done");
    }

    private static void add(OutputStream out, String tag, List<Map<String, String>> list, Map<String, String> args,
                            String profile) throws IOException {
        String name = args.get("name");
        if (name == null || name.isEmpty()) {
            write(out, tag, "!trap", "=message=name must be set");
            return;
        }
        if (find(list, name) != null) {
            write(out, tag, "!trap", "=message=failure: already have such name");
            return;
        }
        Map<String, String> x = new LinkedHashMap<String, String>();
        String id = "*" + Integer.toHexString(nextId++).toUpperCase();
        x.put(".id", id);
        // Every argument is stored under the name it was sent with, whatever that name is, while a
        // RouterOS device refuses a parameter its menu does not have.
        x.putAll(args);
        if (profile != null) {
            x.put("profile", profile);
        }
        list.add(x);
        write(out, tag, "!done", "=ret=" + id);
    }

    // ---- the API's words: a length prefix (1 to 5 bytes), then the bytes; a sentence ends with an empty word

    private static List<String> readSentence(InputStream in) throws IOException {
        List<String> words = new ArrayList<String>();
        while (true) {
            int len = readLength(in);
            if (len == 0) {
                return words;
            }
            byte[] bytes = new byte[len];
            int off = 0;
            while (off < len) {
                int n = in.read(bytes, off, len - off);
                if (n < 0) {
                    throw new EOFException();
                }
                off += n;
            }
            words.add(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private static int readLength(InputStream in) throws IOException {
        int b = readByte(in);
        if ((b & 0x80) == 0) {
            return b;
        }
        if ((b & 0xC0) == 0x80) {
            return ((b & 0x3F) << 8) | readByte(in);
        }
        if ((b & 0xE0) == 0xC0) {
            return ((b & 0x1F) << 16) | (readByte(in) << 8) | readByte(in);
        }
        if ((b & 0xF0) == 0xE0) {
            return ((b & 0x0F) << 24) | (readByte(in) << 16) | (readByte(in) << 8) | readByte(in);
        }
        return (readByte(in) << 24) | (readByte(in) << 16) | (readByte(in) << 8) | readByte(in);
    }

    private static void writeLength(ByteArrayOutputStream out, int len) {
        if (len < 0x80) {
            out.write(len);
        } else if (len < 0x4000) {
            out.write((len >> 8) | 0x80);
            out.write(len & 0xFF);
        } else if (len < 0x200000) {
            out.write((len >> 16) | 0xC0);
            out.write((len >> 8) & 0xFF);
            out.write(len & 0xFF);
        } else if (len < 0x10000000) {
            out.write((len >> 24) | 0xE0);
            out.write((len >> 16) & 0xFF);
            out.write((len >> 8) & 0xFF);
            out.write(len & 0xFF);
        } else {
            out.write(0xF0);
            out.write((len >> 24) & 0xFF);
            out.write((len >> 16) & 0xFF);
            out.write((len >> 8) & 0xFF);
            out.write(len & 0xFF);
        }
    }

    /** Writes one reply sentence: its words, the request's tag, the empty word. */
    private static void write(OutputStream out, String tag, String... words) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        List<String> all = new ArrayList<String>();
        for (String w : words) {
            all.add(w);
        }
        if (tag != null) {
            all.add(".tag=" + tag);
        }
        for (String w : all) {
            byte[] bytes = w.getBytes(StandardCharsets.UTF_8);
            writeLength(buffer, bytes.length);
            buffer.write(bytes, 0, bytes.length);
        }
        buffer.write(0);
        out.write(buffer.toByteArray());
        out.flush();
    }
}
