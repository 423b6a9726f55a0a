package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * Cash pickup (recolección) for the wallet: the store's pickup service (ConfigurationApiService),
 * a request for an amount, the collector's QR that credits it to the wallet, and the requests of a
 * period (TransactionsService). The collector's app gets each request with its token (the state
 * keeps it, the store's app never sees it) and shows it back in its QR after the pickup.
 */
final class Pickup {

    private static final String CONFIGURATIONS = "configurations";
    private static final String TRANSACTIONS = "transactions";
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final State state;
    private final Tokens tokens;

    Pickup(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/ac-pickup/configuration-by-store-segment/{storeId}", this::configuration, CONFIGURATIONS);
        router.add("POST", "api/ac-pickup-request", this::request, TRANSACTIONS);
        router.add("PATCH", "api/ac-pickup-request/apply-ac-pickup-request", this::apply, TRANSACTIONS);
        router.add("POST", "api/ac-pickup-request/ac-pickup-request-by-lapse/{storeId}", this::lapse, TRANSACTIONS);
    }

    private State.Store callersStore(Request r, int storeId) {
        Caller c = Caller.of(tokens, r);
        State.Store store = state.store(storeId);
        if (store == null) {
            throw new ApiError(404, "El comercio no existe");
        }
        if (store.storeId != c.storeId) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        return store;
    }

    private State.PickupConfiguration service(State.Store store) {
        State.PickupConfiguration p = state.wallet(store.storeId).pickup;
        if (p == null) {
            throw new ApiError(404, "El comercio no tiene servicio de recolección");
        }
        return p;
    }

    private static int storeIdOf(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            throw new ApiError(400, "Comercio inválido");
        }
    }

    private Object configuration(Request r) {
        return service(callersStore(r, r.intParam("storeId")));
    }

    /** A request for one of the service's amounts, within the period's limits. */
    private Object request(Request r) {
        JsonObject body = r.json();
        State.Store store = callersStore(r, storeIdOf(Caller.string(body, "storeId")));
        State.PickupConfiguration service = service(store);
        double amount = Caller.number(body, "amount");
        boolean offered = false;
        for (String fixed : service.fixedAmounts.split(",")) {
            offered |= !fixed.trim().isEmpty() && Double.parseDouble(fixed.trim()) == amount;
        }
        if (!offered) {
            throw new ApiError(400, "El monto no es uno de los montos de recolección");
        }
        String today = LocalDate.now().toString();
        double requested = 0;
        int count = 0;
        for (State.PickupRequest p : state.pickups) {
            if (p.storeId == store.storeId && p.transactionDate.startsWith(today)) {
                requested += p.amount;
                count++;
            }
        }
        if (count >= service.maximumTx || requested + amount > service.limitAmount) {
            throw new ApiError(400, "Superaste el límite de recolecciones del día");
        }
        State.PickupRequest p = new State.PickupRequest();
        p.acPickupRequestId = state.pickups.size() + 1;
        p.storeId = store.storeId;
        p.acId = service.acPickupId;
        p.amount = amount;
        String date = Caller.string(body, "transactionDate");
        p.transactionDate = date.isEmpty() ? LocalDateTime.now().format(CashDrawer.TIME) : date;
        p.token = Long.toHexString(RANDOM.nextLong());
        p.route = service.route;
        p.acEmployeeId = service.acEmployeeId;
        state.pickups.add(p);
        return p;
    }

    /** The collector's QR: its request, amount and token must be the collector's; credits the wallet once. */
    private Object apply(Request r) {
        JsonObject body = r.json();
        State.Store store = callersStore(r, storeIdOf(Caller.string(body, "storeId")));
        int id = storeIdOf(Caller.string(body, "acPickupRequestId"));
        State.PickupRequest p = null;
        for (State.PickupRequest each : state.pickups) {
            if (each.acPickupRequestId == id && each.storeId == store.storeId) {
                p = each;
            }
        }
        if (p == null || !p.token.equals(Caller.string(body, "token")) || !p.acId.equals(Caller.string(body, "acId"))
                || p.amount != Caller.number(body, "amount")) {
            throw new ApiError(400, "El código QR no corresponde a una recolección de este comercio");
        }
        if ("1".equals(p.status)) {
            throw new ApiError(409, "Esta recolección ya fue abonada a tu saldo");
        }
        p.status = "1";
        p.appliedAt = LocalDateTime.now().format(CashDrawer.TIME);
        p.brioTransactionId = 700000 + p.acPickupRequestId;
        store.walletBalance += p.amount;
        return p;
    }

    private static LocalDateTime at(String text) {
        try {
            return LocalDateTime.parse(text, DAY_TIME);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "Fecha inválida: " + text);
        }
    }

    /** The store's requests made between dateFrom and dateTo, oldest first. */
    private Object lapse(Request r) {
        State.Store store = callersStore(r, r.intParam("storeId"));
        JsonObject body = r.json();
        LocalDateTime from = at(Caller.string(body, "dateFrom"));
        LocalDateTime to = at(Caller.string(body, "dateTo"));
        List<State.PickupRequest> out = new ArrayList<State.PickupRequest>();
        for (State.PickupRequest p : state.pickups) {
            LocalDateTime made = LocalDateTime.parse(p.transactionDate.substring(0, 19));
            if (p.storeId == store.storeId && !made.isBefore(from) && !made.isAfter(to)) {
                out.add(p);
            }
        }
        return out;
    }
}
