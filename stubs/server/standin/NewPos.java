package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * A new POS of an existing store. On a tablet: the owner's (or an administrator's)
 * credentials add the POS, still inactive, and send its key to the owner (kept here, as the owner
 * would read it in a message); the key activates it and gives the tablet its identity.
 */
final class NewPos {

    private static final String[] API_REST = {"partners", "authpos"};

    private final State state;
    private final StartFlow identities;
    private final SecureRandom random = new SecureRandom();

    NewPos(State state, Tokens tokens) {
        this.state = state;
        this.identities = new StartFlow(state, tokens);
    }

    void register(Router router) {
        router.add("POST", "api/stores/{id}/pos", this::addPos, API_REST);
        router.add("POST", "api/stores/{id}/pos-key", this::posKey, API_REST);
    }

    private State.Store store(Request r) {
        State.Store store = state.store(r.intParam("id"));
        if (store == null) {
            throw new ApiError(404, "El número de comercio no existe");
        }
        return store;
    }

    private int count(State.Store store) {
        int n = 0;
        for (State.Pos p : state.pos) {
            if (p.storeId == store.storeId) {
                n++;
            }
        }
        return n;
    }

    /** POST api/stores/{id}/pos: a new, inactive POS of the store; its key goes to the owner. */
    private Object addPos(Request r) {
        State.Store store = store(r);
        JsonObject body = r.json();
        String username = Caller.string(body, "username");
        if (Recovery.administrator(state, identities, store, username, Caller.string(body, "password"), null) == null) {
            throw new ApiError(401, "Usuario o contraseña incorrectos");
        }
        State.Pos pos = Registration.newPos(state, store, "Caja " + (count(store) + 1));
        pos.active = false;
        JsonObject key = new JsonObject();
        key.addProperty("securityKey", Recovery.newKey(random));
        key.addProperty("deviceId", pos.deviceId);
        key.addProperty("username", username);
        key.addProperty("device", Caller.string(body, "deviceId"));
        state.posKeys.put(store.storeId, key);
        return Registration.trade(state, store, pos);
    }

    /** POST api/stores/{id}/pos-key: the key activates the new POS and gives the tablet its identity. */
    private Object posKey(Request r) {
        State.Store store = store(r);
        JsonObject key = state.posKeys.get(store.storeId);
        if (key == null || !key.get("securityKey").getAsString().equals(Caller.string(r.json(), "securityKey"))) {
            throw new ApiError(400, "El código de seguridad es incorrecto");
        }
        state.posKeys.remove(store.storeId);
        State.Pos pos = state.pos(key.get("deviceId").getAsInt());
        pos.active = true;
        String username = key.get("username").getAsString();
        State.Partner owner = state.partner(store.partnerId);
        if (owner != null && owner.username.equalsIgnoreCase(username)) {
            return identities.partnerIdentity(owner, store, pos);
        }
        State.Employee e = state.employeeByUsername(store.storeId, username);
        e.deviceIds.add(pos.deviceId);
        return identities.employeeIdentity(e, store, pos);
    }
}
