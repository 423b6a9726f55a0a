package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.Router.Request;

/**
 * The commission table of the services a store sells (ServiceAPI, base URL "transactions"): for
 * each service group (air time, data, cash withdrawal, life insurance, the prepaid card ...) its
 * services with the commission each membership level (Oro, Plata, Magenta, Emergente) earns per
 * sale. The commission simulator multiplies these by the quantities the user picks.
 */
final class Commissions {

    private final State state;
    private final Tokens tokens;

    Commissions(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/Commission", this::table, "transactions");
    }

    /** SimulatorComission: the groups by their names, each with its services (CommonService). */
    private Object table(Request r) {
        Caller.of(tokens, r);
        JsonObject out = new JsonObject();
        for (State.CommissionGroup g : state.commissions) {
            JsonArray services = new JsonArray();
            for (JsonObject s : g.services) {
                services.add(s);
            }
            out.add(g.group, services);
        }
        return out;
    }
}
