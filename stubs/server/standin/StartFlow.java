/*
 * Each handler answers from the shared State and signs session tokens through Tokens;
 * StandIn.answer runs it under the State's lock, so updates to the security-code counts, refreshed
 * tokens, device information and versions need no locking of their own. Login looks at one store
 * when storeId is non-zero, otherwise at every seeded store in order; in each store it checks an
 * employee with that username before the store's owner, and the first match wins. The store's POS
 * comes from the X-DeviceID header when it belongs to that store; its name and device id then go
 * into the identity and the token. These answers only imitate the app's backend from seeded data,
 * so they show nothing certain about how the real services behave.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The endpoints of the start flow: country list, store lookup by trade number and security code,
 * POS login, token check and refresh, store configuration, the calls LoginViewModel makes after a
 * login (employee or partner profile, cash-flow concepts, in/out concepts, printers), and the
 * device information and app version the POS reports.
 * <p>
 * Services are named by the base URL App.initializeRestService registers: ApiRest is built at both
 * "partners" (position 0) and "authpos" (position 3), so its paths answer on both.
 */
final class StartFlow {

    private static final String[] API_REST = {"partners", "authpos"};
    private static final String AUTH = "authpos";
    private static final String LOCATION = "location";
    private static final String CATALOGS = "catalogs";
    private static final String CONFIGURATIONS = "configurations";
    /** InOutConceptsApiService, position 8, the same base URL as position 0. */
    private static final String INOUT = "partners";

    private final State state;
    private final Tokens tokens;

    StartFlow(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/mobileCountries", r -> countries(), LOCATION);

        router.add("GET", "api/stores/{id}/security-key", this::sendSecurityKey, API_REST);
        router.add("GET", "api/stores/{id}/security-key/{securityKey}", this::verifySecurityKey, API_REST);

        router.add("POST", "api/auth/pos", this::login, API_REST);
        router.add("GET", "api/auth/pos/verify-token", this::verifyToken, API_REST);
        router.add("GET", "api/auth/refresh-token", this::refreshToken, AUTH);

        router.add("GET", "api/configuration/store/{store}", this::configuration, CONFIGURATIONS);

        router.add("GET", "api/employees/{id}", this::employee, API_REST);
        router.add("GET", "api/partners/{id}", this::partner, API_REST);
        router.add("GET", "api/concepts", r -> list(r, state.concepts), CATALOGS);
        router.add("GET", "api/inoutconcepts", this::inOutConcepts, INOUT);
        router.add("GET", "api/printer", this::printers, CATALOGS);

        router.add("POST", "api/pos/device-information/{deviceId}", this::deviceInformation, API_REST);
        router.add("PATCH", "api/pos/version/{deviceId}", this::version, API_REST);
    }

    // ---- session -------------------------------------------------------------------------

    private JsonObject claims(Request r) {
        return Caller.claims(tokens, r);
    }

    private Caller caller(Request r) {
        return Caller.of(tokens, r);
    }

    /** The POS named by the X-DeviceID header when it belongs to the store, else null. */
    private State.Pos callingPos(Request r, int storeId) {
        String id = r.header("X-DeviceID");
        if (id == null) {
            return null;
        }
        try {
            State.Pos p = state.pos(Integer.parseInt(id.trim()));
            return p != null && p.storeId == storeId ? p : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- countries -------------------------------------------------------------------------

    private Object countries() {
        return state.countries;
    }

    // ---- store lookup ----------------------------------------------------------------------

    private State.Store existingStore(Request r, String name) {
        State.Store store = state.store(r.intParam(name));
        if (store == null) {
            throw new ApiError(404, "El número de comercio no existe");
        }
        return store;
    }

    /** Sends the security code to the store's owner: here it is only counted. */
    private Object sendSecurityKey(Request r) {
        State.Store store = existingStore(r, "id");
        Integer sent = state.securityKeyRequests.get(store.storeId);
        state.securityKeyRequests.put(store.storeId, sent == null ? 1 : sent + 1);
        return new JsonObject();
    }

    /** A right code gives the owner's identity with a token for this store. */
    private Object verifySecurityKey(Request r) {
        State.Store store = existingStore(r, "id");
        if (store.securityKey != r.intParam("securityKey")) {
            throw new ApiError(400, "El código de seguridad es incorrecto");
        }
        State.Partner owner = state.partner(store.partnerId);
        if (owner == null) {
            throw new ApiError(404, "El comercio no tiene socio");
        }
        return partnerIdentity(owner, store, callingPos(r, store.storeId));
    }

    // ---- login -----------------------------------------------------------------------------

    private Object login(Request r) {
        JsonObject body = r.json();
        String username = string(body, "username");
        JsonElement pw = body.get("password");
        String password = pw == null || pw.isJsonNull() ? "" : pw.getAsString();
        int storeId = integer(body, "storeId");
        if (username.isEmpty() || password.isEmpty()) {
            throw new ApiError(400, "Usuario y contraseña son obligatorios");
        }
        List<State.Store> stores = new ArrayList<State.Store>();
        if (storeId != 0) {
            State.Store store = state.store(storeId);
            if (store == null) {
                throw new ApiError(404, "El número de comercio no existe");
            }
            stores.add(store);
        } else {
            stores.addAll(state.stores);
        }
        for (State.Store store : stores) {
            State.Employee employee = state.employeeByUsername(store.storeId, username);
            if (employee != null && password.equals(employee.password)) {
                if (!employee.isActive) {
                    throw new ApiError(403, "El usuario está inactivo");
                }
                return employeeIdentity(employee, store, callingPos(r, store.storeId));
            }
            State.Partner owner = state.partner(store.partnerId);
            if (owner != null && owner.username.equalsIgnoreCase(username) && password.equals(owner.password)) {
                return partnerIdentity(owner, store, callingPos(r, store.storeId));
            }
        }
        throw new ApiError(401, "Usuario o contraseña incorrectos");
    }

    private Object verifyToken(Request r) {
        JsonObject status = new JsonObject();
        status.addProperty("status", claims(r) != null);
        return status;
    }

    /** A new token for the caller (AuthService.refreshToken → ValidateCredentialsResponse). */
    private Object refreshToken(Request r) {
        Caller c = caller(r);
        State.Store store = state.store(c.storeId);
        if (store == null) {
            throw new ApiError(401, "Tu sesión expiró, inicia sesión de nuevo", true);
        }
        State.Pos pos = callingPos(r, store.storeId);
        String token;
        String username;
        if (c.isPartner) {
            State.Partner p = state.partner(c.userId);
            if (p == null) {
                throw new ApiError(401, "Tu sesión expiró, inicia sesión de nuevo", true);
            }
            token = tokens.issue(true, p.partnerId, p.partnerId, partnerRole(), store.storeId, deviceId(pos));
            username = p.username;
        } else {
            State.Employee e = state.employee(c.userId);
            if (e == null || !e.isActive) {
                throw new ApiError(401, "Tu sesión expiró, inicia sesión de nuevo", true);
            }
            token = tokens.issue(false, e.employeeId, store.partnerId, e.role, store.storeId, deviceId(pos));
            username = e.username;
        }
        state.refreshedTokens.add(token);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("storeId", store.storeId);
        out.addProperty("partnerId", String.valueOf(store.partnerId));
        out.addProperty("username", username);
        return out;
    }

    JsonObject employeeIdentity(State.Employee e, State.Store store, State.Pos pos) {
        String token = tokens.issue(false, e.employeeId, store.partnerId, e.role, store.storeId, deviceId(pos));
        JsonObject user = new JsonObject();
        user.addProperty("name", e.name);
        user.addProperty("email", e.email);
        user.addProperty("partnerId", store.partnerId);
        user.addProperty("storeId", store.storeId);
        user.add("roles", strings(e.role));
        user.add("automaticSegments", new JsonArray());
        user.addProperty("userId", e.employeeId);
        user.add("modules", modules(e.modules));
        user.addProperty("isPartner", false);
        user.addProperty("posName", pos == null ? null : pos.name);
        user.addProperty("countryId", store.countryId);
        user.addProperty("billPocketToken", store.billPocketToken);
        return identity(token, user, store);
    }

    JsonObject partnerIdentity(State.Partner p, State.Store store, State.Pos pos) {
        String token = tokens.issue(true, p.partnerId, p.partnerId, partnerRole(), store.storeId, deviceId(pos));
        List<Integer> all = new ArrayList<Integer>();
        for (State.Module m : state.modules) {
            all.add(m.moduleId);
        }
        JsonObject user = new JsonObject();
        user.addProperty("name", (p.name + " " + p.surnames).trim());
        user.addProperty("email", p.email);
        user.addProperty("partnerId", p.partnerId);
        user.addProperty("storeId", store.storeId);
        user.add("roles", strings(partnerRole()));
        user.add("automaticSegments", new JsonArray());
        user.addProperty("userId", p.partnerId);
        user.add("modules", modules(all));
        user.addProperty("isPartner", true);
        user.addProperty("posName", pos == null ? null : pos.name);
        user.addProperty("countryId", store.countryId);
        user.addProperty("billPocketToken", store.billPocketToken);
        return identity(token, user, store);
    }

    private static String partnerRole() {
        return "Administrador";
    }

    private static JsonObject identity(String token, JsonObject user, State.Store store) {
        JsonObject id = new JsonObject();
        id.addProperty("accessToken", token);
        id.addProperty("token", token);
        id.add("user", user);
        id.add("channels", strings("store-" + store.storeId));
        id.addProperty("countryId", store.countryId);
        return id;
    }

    private JsonArray modules(List<Integer> ids) {
        JsonArray out = new JsonArray();
        for (State.Module m : state.modules) {
            if (ids.contains(m.moduleId)) {
                out.add(State.OUT.toJsonTree(m));
            }
        }
        return out;
    }

    // ---- configuration ---------------------------------------------------------------------

    /** StoreConfiguration: the configuration entries of the asked Type and the store's settings. */
    private Object configuration(Request r) {
        Caller c = caller(r);
        State.Store store = existingStore(r, "store");
        if (store.storeId != c.storeId) {
            throw new ApiError(403, "No tienes acceso a este comercio");
        }
        String type = r.query("Type");
        JsonArray entries = new JsonArray();
        for (State.ConfigEntry e : state.configuration) {
            if (type == null || type.isEmpty() || type.equalsIgnoreCase(e.type)) {
                entries.add(State.OUT.toJsonTree(e));
            }
        }
        JsonObject out = new JsonObject();
        out.add("configuration", entries);
        Hvar.configuration(state, store.storeId, out);
        out.addProperty("contactInformation", store.contactInformation);
        out.add("cardProviderSetting", store.cardProviderSetting);
        return out;
    }

    // ---- profile and catalogs read after login ---------------------------------------------

    private Object employee(Request r) {
        Caller c = caller(r);
        State.Employee e = state.employee(r.intParam("id"));
        if (e == null || e.storeId != c.storeId) {
            throw new ApiError(404, "El empleado no existe");
        }
        JsonObject out = new JsonObject();
        out.addProperty("employeeId", e.employeeId);
        out.addProperty("storeId", e.storeId);
        out.addProperty("employeeBrioId", e.employeeBrioId);
        out.addProperty("username", e.username);
        out.addProperty("name", e.name);
        out.addProperty("email", e.email);
        out.addProperty("phone", e.phone);
        out.addProperty("imageUrl", e.imageUrl);
        out.addProperty("posRoleId", e.posRoleId);
        out.addProperty("isActive", e.isActive);
        out.addProperty("createdAt", e.createdAt);
        return out;
    }

    private Object partner(Request r) {
        Caller c = caller(r);
        State.Partner p = state.partner(r.intParam("id"));
        State.Store store = state.store(c.storeId);
        if (p == null || store == null || store.partnerId != p.partnerId) {
            throw new ApiError(404, "El socio no existe");
        }
        return p;
    }

    private Object list(Request r, List<JsonObject> items) {
        caller(r);
        return items;
    }

    private Object inOutConcepts(Request r) {
        caller(r);
        String type = r.query("ConceptType");
        JsonArray out = new JsonArray();
        for (JsonObject concept : state.inOutConcepts) {
            JsonElement t = concept.get("conceptType");
            if (type == null || type.isEmpty() || (t != null && t.getAsString().equals(type.trim()))) {
                out.add(concept);
            }
        }
        return out;
    }

    private Object printers(Request r) {
        Caller c = caller(r);
        JsonArray out = new JsonArray();
        for (JsonObject printer : state.printers) {
            JsonElement s = printer.get("storeId");
            if (s == null || s.getAsInt() == c.storeId) {
                out.add(printer);
            }
        }
        return out;
    }

    // ---- what the POS reports ---------------------------------------------------------------

    private State.Pos ownPos(Request r, Caller c) {
        return c.ownPos(state, r, "deviceId");
    }

    private Object deviceInformation(Request r) {
        Caller c = caller(r);
        State.Pos pos = ownPos(r, c);
        state.deviceInformation.put(pos.deviceId, r.json());
        return new JsonObject();
    }

    private Object version(Request r) {
        Caller c = caller(r);
        State.Pos pos = ownPos(r, c);
        JsonObject body = r.json();
        if (!body.has("lastVersion") || body.get("lastVersion").isJsonNull()) {
            throw new ApiError(400, "Falta la versión");
        }
        state.deviceVersions.put(pos.deviceId, body);
        return true;
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static Integer deviceId(State.Pos pos) {
        return pos == null ? null : pos.deviceId;
    }

    private static JsonArray strings(String... values) {
        JsonArray out = new JsonArray();
        for (String v : values) {
            out.add(new JsonPrimitive(v));
        }
        return out;
    }

    private static String string(JsonObject o, String name) {
        return Caller.string(o, name);
    }

    private static int integer(JsonObject o, String name) {
        return Caller.integer(o, name);
    }
}
