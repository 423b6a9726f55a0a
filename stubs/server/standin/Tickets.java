package standin;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * Support tickets: the "Notificar" of the app's error message sends the error's code and
 * text with the store and the device; the stand-in keeps the ticket and answers its number.
 */
final class Tickets {

    private static final String CONFIGURATIONS = "configurations";

    private final State state;
    private final Tokens tokens;

    Tickets(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("POST", "api/tickets", this::create, CONFIGURATIONS);
    }

    private Object create(Request r) {
        JsonObject body = r.json();
        State.Store store = state.store(Caller.integer(body, "storeId"));
        if (store == null) {
            throw new ApiError(404, "El número de comercio no existe");
        }
        if (Caller.string(body, "description").isEmpty()) {
            throw new ApiError(400, "Falta la descripción del error");
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticketId", state.tickets.size() + 1);
        ticket.addProperty("storeId", store.storeId);
        ticket.addProperty("deviceId", Caller.string(body, "deviceId"));
        ticket.addProperty("errorCode", Caller.string(body, "errorCode"));
        ticket.addProperty("description", Caller.string(body, "description"));
        JsonObject claims = Caller.claims(tokens, r);
        if (claims != null) {
            ticket.addProperty("userId", claims.get("UserId").getAsString());
        }
        ticket.addProperty("createdAt", LocalDateTime.now().format(CashDrawer.TIME));
        state.tickets.add(ticket);
        return ticket;
    }
}
