package standin;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The cash drawer of a POS (ApiRest): opening a session, and the POS's current data (cash in the
 * drawer, the store's wallet balance and deposit reference) that the drawer screens and the phone's
 * header read.
 */
final class CashDrawer {

    private static final String[] API_REST = {"partners", "authpos"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final State state;
    private final Tokens tokens;

    CashDrawer(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/pos/{deviceId}/current-pos-data", this::current, API_REST);
        router.add("POST", "api/pos/{deviceId}/inouttransactions-pos-opening", this::open, API_REST);
    }

    /** The session as the app's CashDrawerSession reads it, with the store's wallet. */
    static JsonObject answer(State state, State.Pos pos, State.DrawerSession d) {
        State.Store store = state.store(pos.storeId);
        JsonObject o = State.OUT.toJsonTree(d).getAsJsonObject();
        o.addProperty("deviceId", String.valueOf(pos.deviceId));
        o.addProperty("status", d.closedAt == null ? "Abierta" : "Cerrada");
        o.addProperty("currentAmountInFunding", store == null ? 0 : store.walletBalance);
        o.addProperty("referenceNumber", store == null ? "" : store.depositReference);
        o.addProperty("referenceCodeOpenPay", store == null ? "" : store.depositReference);
        o.addProperty("updatedAt", d.closedAt == null ? d.createdAt : d.closedAt);
        return o;
    }

    private Object current(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Pos pos = c.ownPos(state, r, "deviceId");
        State.DrawerSession d = state.lastDrawerSession(pos.deviceId);
        if (d == null) {
            // Never opened: an empty, closed drawer.
            d = new State.DrawerSession();
            d.deviceId = pos.deviceId;
            d.closedAt = "";
        } else if (d.closedAt != null) {
            // Closed: what the drawer holds is what was counted at the closing.
            State.DrawerSession closed = d;
            d = new State.DrawerSession();
            d.deviceId = pos.deviceId;
            d.posOpeningId = closed.posOpeningId;
            d.currentAmountInCash = closed.closingAmount;
            d.previousClosingAmount = closed.closingAmount;
            d.createdAt = closed.createdAt;
            d.closedAt = closed.closedAt;
        }
        return answer(state, pos, d);
    }

    private Object open(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Pos pos = c.ownPos(state, r, "deviceId");
        if (state.openDrawerSession(pos.deviceId) != null) {
            throw new ApiError(409, "La caja ya tiene una sesión abierta");
        }
        JsonObject body = r.json();
        double amount = Caller.number(body, "openingAmount");
        if (amount < 0) {
            throw new ApiError(400, "El monto de apertura no es válido");
        }
        State.DrawerSession last = state.lastDrawerSession(pos.deviceId);
        State.DrawerSession d = new State.DrawerSession();
        d.posOpeningId = state.drawerSessions.size() + 1;
        d.deviceId = pos.deviceId;
        d.previousClosingAmount = last == null ? 0 : last.closingAmount;
        d.openingAmount = amount;
        d.currentAmountInCash = amount;
        d.openingConceptId = Caller.integer(body, "openingConceptId");
        d.openingObservations = Caller.string(body, "openingObservations");
        d.openingComments = Caller.string(body, "openingComments");
        d.openingUserId = c.userId;
        d.createdAt = LocalDateTime.now().format(TIME);
        state.drawerSessions.add(d);
        return answer(state, pos, d);
    }
}
