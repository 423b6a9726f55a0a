package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The cash drawer of a POS (ApiRest): opening and closing a session, the POS's current data (cash in
 * the drawer, the store's wallet balance and deposit reference) that the drawer screens and the
 * phone's header read, and the drawer's cash in and out (InOutConceptsApiService).
 */
final class CashDrawer {

    private static final String[] API_REST = {"partners", "authpos"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** The time of a cash movement as the cash flow list parses it. */
    static final DateTimeFormatter MOVEMENT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private final State state;
    private final Tokens tokens;

    CashDrawer(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/pos/{deviceId}/current-pos-data", this::current, API_REST);
        router.add("POST", "api/pos/{deviceId}/inouttransactions-pos-opening", this::open, API_REST);
        router.add("POST", "api/pos/{deviceId}/inouttransactions-pos-closing", this::close, API_REST);
        router.add("GET", "api/inouttransactions", this::movements, API_REST);
        router.add("POST", "api/inouttransactions", this::move, API_REST);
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

    /**
     * Closes the open session: what is taken out (cashOutFlow) leaves the cash the drawer holds
     * here, which the closing amount keeps; the app's counted amounts are kept as sent.
     */
    private Object close(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Pos pos = c.ownPos(state, r, "deviceId");
        State.DrawerSession d = state.openDrawerSession(pos.deviceId);
        if (d == null) {
            throw new ApiError(409, "La caja no tiene una sesión abierta");
        }
        JsonObject body = r.json();
        double out = Caller.number(body, "cashOutFlow");
        if (out < 0 || out > d.currentAmountInCash) {
            throw new ApiError(400, "El retiro no puede ser mayor que el efectivo en caja");
        }
        d.cashOutFlow = out;
        d.closingAmount = d.currentAmountInCash - out;
        d.closingConceptId = Caller.integer(body, "closingConceptId");
        d.closedObservations = Caller.string(body, "closedObservations");
        d.closedComments = Caller.string(body, "closedComments");
        d.closingUserId = c.userId;
        d.closedAt = LocalDateTime.now().format(TIME);
        return answer(state, pos, d);
    }

    /** The store's cash movements, newest first, filtered by the query the app sends (empty: any). */
    private Object movements(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonArray out = new JsonArray();
        for (int i = state.inOutTransactions.size() - 1; i >= 0; i--) {
            State.InOutTransaction t = state.inOutTransactions.get(i);
            if (t.storeId != c.storeId
                    || !matches(r.query("UserId"), t.userId)
                    || !matches(r.query("UserType"), String.valueOf(t.userType))
                    || !matches(r.query("ConceptType"), String.valueOf(t.conceptType))
                    || !matches(r.query("InOutConceptId"), String.valueOf(t.inOutConceptId))) {
                continue;
            }
            out.add(State.OUT.toJsonTree(t));
        }
        return out;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.trim().isEmpty() || wanted.trim().equals(value);
    }

    /**
     * Cash into or out of the drawer of the POS named in the body, by the concept's type (1 in,
     * 2 out); the drawer must be open, and cash out can't exceed the cash it holds.
     */
    private Object move(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        State.Pos pos = state.pos(Caller.integer(body, "deviceId"));
        if (pos == null || pos.storeId != c.storeId) {
            throw new ApiError(404, "La caja no existe");
        }
        JsonObject concept = null;
        int conceptId = Caller.integer(body, "inOutConceptId");
        for (JsonObject k : state.inOutConcepts) {
            if (Caller.integer(k, "inOutConceptId") == conceptId) {
                concept = k;
            }
        }
        if (concept == null) {
            throw new ApiError(400, "Selecciona un concepto válido");
        }
        double amount = Caller.number(body, "amount");
        if (amount <= 0) {
            throw new ApiError(400, "El monto debe ser mayor a cero");
        }
        State.DrawerSession d = state.openDrawerSession(pos.deviceId);
        if (d == null) {
            throw new ApiError(409, "La caja no tiene una sesión abierta");
        }
        int type = Caller.integer(concept, "conceptType");
        if (type == 2 && amount > d.currentAmountInCash) {
            throw new ApiError(400, "No hay suficiente efectivo en caja");
        }
        d.currentAmountInCash += type == 2 ? -amount : amount;

        State.InOutTransaction t = new State.InOutTransaction();
        t.inOutTransactionId = state.inOutTransactions.size() + 1;
        t.storeId = c.storeId;
        t.deviceId = pos.deviceId;
        t.userId = String.valueOf(c.userId);
        t.userType = c.isPartner ? 1 : 2;
        State.Employee e = c.isPartner ? null : state.employee(c.userId);
        State.Partner p = c.isPartner ? state.partner(c.userId) : null;
        t.userName = e != null ? e.name : p != null ? p.name + " " + p.surnames : "";
        t.createdAt = LocalDateTime.now().format(MOVEMENT_TIME);
        t.conceptType = type;
        t.transactionType = type == 2 ? "Salida" : "Entrada";
        t.inOutConceptId = conceptId;
        t.inOutConcept = Caller.string(concept, "name");
        t.comments = Caller.string(body, "comments");
        t.supplier = Caller.string(body, "supplierName");
        t.amount = amount;
        // The transaction a credit client's payment (its ticket) is read by.
        t.brioTransactionId = 900000 + t.inOutTransactionId;
        state.inOutTransactions.add(t);

        // As the credit clients' InAndOutTransaction reads it: the concept as an object.
        JsonObject o = State.OUT.toJsonTree(t).getAsJsonObject();
        o.add("inOutConcept", concept);
        return o;
    }
}
