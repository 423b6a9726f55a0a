package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * A store recovered on a new tablet: the store's POS names, the owner's (or an administrator's)
 * credentials for one of them, which send a recovery key to the owner (kept here, as the owner
 * would read it in a message), the key that gives the tablet its identity, and the store's
 * customers that the tablet downloads. The tablet has no token yet: the credentials and the key
 * are the proof.
 */
final class Recovery {

    private static final String[] API_REST = {"partners", "authpos"};

    private final State state;
    private final Tokens tokens;
    private final StartFlow identities;
    private final SecureRandom random = new SecureRandom();

    Recovery(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
        this.identities = new StartFlow(state, tokens);
    }

    void register(Router router) {
        router.add("GET", "api/stores/{storeId}/pos-names", this::posNames, API_REST);
        router.add("POST", "api/stores/{id}/recover-key", this::recoverKey, API_REST);
        router.add("POST", "api/stores/{id}/recover-store", this::recoverStore, API_REST);
        router.add("GET", "api/store/customer/{storeId}", this::customers, API_REST);
    }

    private State.Store store(Request r, String name) {
        State.Store store = state.store(r.intParam(name));
        if (store == null) {
            throw new ApiError(404, "El número de comercio no existe");
        }
        return store;
    }

    /** The store's POS as lat.brio.brio3.data.local.cashdrawer.CashDrawer. */
    private Object posNames(Request r) {
        State.Store store = store(r, "storeId");
        JsonArray out = new JsonArray();
        for (State.Pos p : state.pos) {
            if (p.storeId == store.storeId) {
                JsonObject o = new JsonObject();
                o.addProperty("name", p.name);
                o.addProperty("status", p.active ? "Activa" : "Inactiva");
                o.addProperty("storeId", p.storeId);
                o.addProperty("deviceId", String.valueOf(p.deviceId));
                o.addProperty("cashAmount", 0);
                o.addProperty("createdAt", store.createdAt);
                o.addProperty("updatedAt", store.createdAt);
                out.add(o);
            }
        }
        return out;
    }

    /**
     * The owner, or an administrator of the store, with the right password: null for anyone else.
     * Answers the identity such a user gets.
     */
    static JsonObject administrator(State state, StartFlow identities, State.Store store, String username,
                                    String password, State.Pos pos) {
        State.Partner owner = state.partner(store.partnerId);
        if (owner != null && owner.username.equalsIgnoreCase(username) && password.equals(owner.password)) {
            return identities.partnerIdentity(owner, store, pos);
        }
        State.Employee e = state.employeeByUsername(store.storeId, username);
        if (e != null && e.isActive && password.equals(e.password) && "Administrador".equals(e.role)) {
            return identities.employeeIdentity(e, store, pos);
        }
        return null;
    }

    static int newKey(SecureRandom random) {
        return 100000 + random.nextInt(900000);
    }

    /** POST api/stores/{id}/recover-key: right credentials for one of its POS send a recovery key. */
    private Object recoverKey(Request r) {
        State.Store store = store(r, "id");
        JsonObject body = r.json();
        String posName = Caller.string(body, "posName");
        State.Pos pos = null;
        for (State.Pos p : state.pos) {
            if (p.storeId == store.storeId && p.name.equalsIgnoreCase(posName)) {
                pos = p;
            }
        }
        if (pos == null) {
            throw new ApiError(404, "La caja " + posName + " no existe en este comercio");
        }
        if (administrator(state, identities, store, Caller.string(body, "username"),
                Caller.string(body, "password"), pos) == null) {
            throw new ApiError(401, "Usuario o contraseña incorrectos");
        }
        JsonObject key = new JsonObject();
        key.addProperty("securityKey", newKey(random));
        key.addProperty("deviceId", pos.deviceId);
        key.addProperty("username", Caller.string(body, "username"));
        key.addProperty("device", Caller.string(body, "deviceId"));
        state.recoveryKeys.put(store.storeId, key);
        return Registration.trade(state, store, pos);
    }

    /** POST api/stores/{id}/recover-store: the recovery key gives the tablet the identity of its user. */
    private Object recoverStore(Request r) {
        State.Store store = store(r, "id");
        JsonObject key = state.recoveryKeys.get(store.storeId);
        if (key == null || !key.get("securityKey").getAsString().equals(Caller.string(r.json(), "securityKey"))) {
            throw new ApiError(400, "El código de seguridad es incorrecto");
        }
        state.recoveryKeys.remove(store.storeId);
        State.Pos pos = state.pos(key.get("deviceId").getAsInt());
        String username = key.get("username").getAsString();
        State.Partner owner = state.partner(store.partnerId);
        if (owner != null && owner.username.equalsIgnoreCase(username)) {
            return identities.partnerIdentity(owner, store, pos);
        }
        return identities.employeeIdentity(state.employeeByUsername(store.storeId, username), store, pos);
    }

    /** GET api/store/customer/{storeId}: the store's customers (CustomerEntity). */
    private Object customers(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Store store = store(r, "storeId");
        if (store.storeId != c.storeId) {
            throw new ApiError(403, "No tienes acceso a este comercio");
        }
        JsonArray out = new JsonArray();
        for (JsonObject customer : state.customers) {
            if (customer.get("storeId").getAsInt() == store.storeId) {
                out.add(customer);
            }
        }
        return out;
    }
}
