package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes a request on its method and path. The app's base URLs are https://api.example/{service}/
 * (partners, catalogs, location, authpos, ...), so the first path segment names the service and
 * the rest is the Retrofit path ("api/auth/pos"). A route is added for one or more services with a
 * pattern whose "{name}" segments capture path parameters.
 */
final class Router {

    /** Answers one request; throws {@link ApiError} for an error answer. */
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An error answer with the body the app's error parser reads (BrioApiError / BrioApiAuthorizationError). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final boolean logout;

        ApiError(int status, String message) {
            this(status, message, false);
        }

        ApiError(int status, String message, boolean logout) {
            super(message);
            this.status = status;
            this.logout = logout;
        }

        JsonObject body() {
            JsonObject o = new JsonObject();
            o.addProperty("code", String.valueOf(status));
            o.addProperty("message", getMessage());
            o.add("errors", new JsonObject());
            o.addProperty("logout", logout);
            return o;
        }
    }

    /** An answer that is a file (an image, a PDF), not JSON. */
    static final class Binary {
        final String type;
        final byte[] bytes;

        Binary(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** What a handler sees of the request. */
    static final class Request {
        final String method;
        final String service;
        final String path;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, String> query;
        final Map<String, List<String>> headers;
        final String body;
        /** The body's bytes as sent (a multipart upload's file). */
        byte[] raw = new byte[0];

        Request(String method, String service, String path, Map<String, String> query,
                Map<String, List<String>> headers, String body) {
            this.method = method;
            this.service = service;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Identificador inválido: " + params.get(name));
            }
        }

        /** Query values by name, ignoring case (the app sends "Type", "ConceptType", "AllowPaging"). */
        String query(String name) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** The body as a JSON object; a missing or malformed body is a 400. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body == null ? "" : body);
                if (e != null && e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new ApiError(400, "El cuerpo de la solicitud no es válido");
        }
    }

    private static final class Route {
        final String method;
        final List<String> services;
        final String[] segments;
        final Handler handler;

        Route(String method, List<String> services, String[] segments, Handler handler) {
            this.method = method;
            this.services = services;
            this.segments = segments;
            this.handler = handler;
        }
    }

    /** Result of a lookup: the handler and the request it gets, or null when nothing matched. */
    static final class Match {
        final Handler handler;
        final Request request;

        Match(Handler handler, Request request) {
            this.handler = handler;
            this.request = request;
        }
    }

    private final List<Route> routes = new ArrayList<Route>();

    /** Adds a route: e.g. add("GET", "api/configuration/store/{store}", h, "configurations"). */
    Router add(String method, String pattern, Handler handler, String... services) {
        List<String> s = new ArrayList<String>();
        Collections.addAll(s, services);
        routes.add(new Route(method.toUpperCase(Locale.ROOT), s, split(pattern), handler));
        return this;
    }

    /**
     * Finds the route for a raw path ("/authpos/api/auth/pos") and raw query. Returns null when no
     * route matches; {@code methodMismatch[0]} is set when the path exists for another method.
     */
    Match find(String method, String rawPath, String rawQuery, Map<String, List<String>> headers,
               String body, boolean[] methodMismatch) {
        String[] all = split(rawPath);
        if (all.length < 2) {
            return null;
        }
        String service = decode(all[0]);
        String[] rest = new String[all.length - 1];
        for (int i = 1; i < all.length; i++) {
            rest[i - 1] = decode(all[i]);
        }
        StringBuilder path = new StringBuilder();
        for (String segment : rest) {
            path.append(path.length() == 0 ? "" : "/").append(segment);
        }
        for (Route route : routes) {
            if (!route.services.contains(service) || route.segments.length != rest.length) {
                continue;
            }
            Map<String, String> params = new HashMap<String, String>();
            boolean same = true;
            for (int i = 0; i < rest.length && same; i++) {
                String p = route.segments[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    params.put(p.substring(1, p.length() - 1), rest[i]);
                } else {
                    same = p.equalsIgnoreCase(rest[i]);
                }
            }
            if (!same) {
                continue;
            }
            if (!route.method.equalsIgnoreCase(method)) {
                methodMismatch[0] = true;
                continue;
            }
            Request request = new Request(method.toUpperCase(Locale.ROOT), service, path.toString(),
                    parseQuery(rawQuery), headers, body);
            request.params.putAll(params);
            return new Match(route.handler, request);
        }
        return null;
    }

    private static String[] split(String path) {
        List<String> out = new ArrayList<String>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> out = new HashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return out;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.put(key, value);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
