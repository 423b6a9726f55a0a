package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * A phone's account gets a POS: its credentials checked against the stores they open
 * (validate-credentials-mobile), the store's cost per POS, a security code generated for the store
 * (the code the owner would receive; the state keeps it) and the new POS registered with it.
 */
final class PosAccounts {

    private static final String[] API_REST = {"partners", "authpos"};
    private static final String AUTH = "authpos";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final State state;
    private final Tokens tokens;

    PosAccounts(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("POST", "api/auth/validate-credentials-mobile", this::validateCredentials, AUTH);
        router.add("POST", "api/mobilepartners/costperpos", this::costPerPos, API_REST);
        router.add("POST", "api/stores/{storeId}/generate-security-key", this::generateKey, API_REST);
        router.add("POST", "api/stores/{id}/new-pos", this::newPosMobile, API_REST);
    }

    /** The store as the app's Trade reads it, with the POS it works on (every text the app stores filled). */
    static JsonObject trade(State state, State.Store store, State.Pos pos) {
        JsonObject t = new JsonObject();
        t.addProperty("storeId", store.storeId);
        t.addProperty("partnerId", store.partnerId);
        t.addProperty("partnerNumber", String.valueOf(store.partnerId));
        t.addProperty("originId", "");
        t.addProperty("origin", "");
        t.addProperty("status", store.status);
        t.addProperty("name", store.name);
        t.addProperty("phoneNumber", store.phoneNumber);
        t.addProperty("email", store.email);
        t.addProperty("streetName", store.streetName);
        t.addProperty("streetNumber", store.streetNumber);
        t.addProperty("countryId", store.countryId);
        t.addProperty("postalCode", store.postalCode);
        for (String empty : new String[]{"betweenStreets", "references", "startSchedule", "endSchedule",
                "daysOfService", "daysOfVisit", "installer", "salesExecutive", "customAccountExecutive",
                "accountExecutive", "clasification", "dailyRent", "termsAndConditionsVersion"}) {
            t.addProperty(empty, "");
        }
        t.addProperty("virtualWalletAmount", store.walletBalance);
        t.addProperty("createdAt", store.createdAt);
        t.addProperty("deviceId", pos == null ? null : pos.deviceId);
        State.Partner owner = state.partner(store.partnerId);
        if (owner != null) {
            JsonObject partner = State.OUT.toJsonTree(owner).getAsJsonObject();
            for (String empty : new String[]{"birthDate", "curp", "gender", "identifyDocument", "certifiedAddress", "answer"}) {
                partner.addProperty(empty, "");
            }
            t.add("partner", partner);
        }
        t.addProperty("cashBoxNumber", pos == null ? null : pos.name);
        return t;
    }

    /** The store as a phone account's store list (acdigital Store) reads it. */
    private static JsonObject storeOfList(State.Store s) {
        JsonObject o = new JsonObject();
        o.addProperty("storeId", s.storeId);
        o.addProperty("status", 1);
        o.addProperty("name", s.name);
        o.addProperty("phoneNumber", s.phoneNumber);
        o.addProperty("email", s.email);
        o.addProperty("streetName", s.streetName);
        o.addProperty("streetNumber", s.streetNumber);
        o.addProperty("countryId", s.countryId);
        o.addProperty("postalCode", s.postalCode);
        return o;
    }

    /** The stores whose employee or owner these credentials are; 401 when none. */
    private List<State.Store> storesOf(String username, String password) {
        List<State.Store> out = new ArrayList<State.Store>();
        for (State.Store store : state.stores) {
            State.Employee e = state.employeeByUsername(store.storeId, username);
            State.Partner owner = state.partner(store.partnerId);
            if ((e != null && e.isActive && password.equals(e.password))
                    || (owner != null && owner.username.equalsIgnoreCase(username) && password.equals(owner.password))) {
                out.add(store);
            }
        }
        if (out.isEmpty()) {
            throw new ApiError(401, "Usuario o contraseña incorrectos");
        }
        return out;
    }

    private Object validateCredentials(Request r) {
        JsonObject body = r.json();
        String username = Caller.string(body, "username");
        JsonElement pw = body.get("password");
        String password = pw == null || pw.isJsonNull() ? "" : pw.getAsString();
        if (username.isEmpty() || password.isEmpty()) {
            throw new ApiError(400, "Usuario y contraseña son obligatorios");
        }
        List<State.Store> stores = storesOf(username, password);
        int storeId = Caller.integer(body, "storeId");
        State.Store chosen = stores.get(0);
        if (storeId != 0) {
            chosen = null;
            for (State.Store s : stores) {
                if (s.storeId == storeId) {
                    chosen = s;
                }
            }
            if (chosen == null) {
                throw new ApiError(403, "El usuario no pertenece a este comercio");
            }
        }
        State.Employee e = state.employeeByUsername(chosen.storeId, username);
        String token = e != null && password.equals(e.password)
                ? tokens.issue(false, e.employeeId, chosen.partnerId, e.role, chosen.storeId, null)
                : tokens.issue(true, chosen.partnerId, chosen.partnerId, "Administrador", chosen.storeId, null);
        JsonArray list = new JsonArray();
        for (State.Store s : stores) {
            list.add(storeOfList(s));
        }
        JsonObject out = new JsonObject();
        out.add("stores", list);
        out.addProperty("token", token);
        out.addProperty("storeId", chosen.storeId);
        out.addProperty("partnerId", String.valueOf(chosen.partnerId));
        out.addProperty("username", username);
        return out;
    }

    private State.Store callersStore(Request r, String name) {
        Caller c = Caller.of(tokens, r);
        State.Store store = state.store(r.intParam(name));
        if (store == null) {
            throw new ApiError(404, "El número de comercio no existe");
        }
        if (store.storeId != c.storeId) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        return store;
    }

    /** The store's commercial offer for one more POS, as its contract (seed) says. */
    private Object costPerPos(Request r) {
        State.Store store = state.store(Caller.integer(r.json(), "storeId"));
        if (store == null) {
            throw new ApiError(404, "El número de comercio no existe");
        }
        JsonObject o = new JsonObject();
        o.addProperty("origin", store.offerOrigin);
        o.addProperty("offer", store.offer);
        o.addProperty("costPerPos", store.costPerPos);
        return o;
    }

    /** A new six-digit code for the store, sent to its owner: the state keeps the last one. */
    private Object generateKey(Request r) {
        State.Store store = callersStore(r, "storeId");
        String key = String.valueOf(100000 + RANDOM.nextInt(900000));
        state.generatedKeys.put(String.valueOf(store.storeId), key);
        return new JsonObject();
    }

    /** Registers this phone as a new POS of the store when the code is the one generated for it. */
    private Object newPosMobile(Request r) {
        State.Store store = callersStore(r, "id");
        JsonObject body = r.json();
        String key = state.generatedKeys.get(String.valueOf(store.storeId));
        if (key == null || !key.equals(Caller.string(body, "securitykey"))) {
            throw new ApiError(400, "El código de seguridad es incorrecto");
        }
        state.generatedKeys.remove(String.valueOf(store.storeId));
        int next = 7001;
        for (State.Pos p : state.pos) {
            next = Math.max(next, p.deviceId + 1);
        }
        State.Pos pos = new State.Pos();
        pos.deviceId = next;
        pos.storeId = store.storeId;
        pos.name = Caller.string(body, "posName");
        pos.deviceType = Caller.string(body, "deviceType");
        pos.serial = Caller.string(body, "deviceId");
        state.pos.add(pos);
        State.Employee e = state.employeeByUsername(store.storeId, Caller.string(body, "username"));
        if (e != null) {
            e.deviceIds.add(pos.deviceId);
        }
        return trade(state, store, pos);
    }
}
