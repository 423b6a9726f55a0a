package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * Funding a store's wallet: the receipt of a card funding e-mailed, the places a deposit
 * can be made with the store's deposit reference, and that reference e-mailed. The money itself
 * reaches the wallet through the providers' notices ({@link FundingNotices}).
 */
final class WalletFunding {

    private final State state;
    private final Tokens tokens;

    WalletFunding(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("POST", "api/Funding/email-receipt", this::receipt, "transactions");
        router.add("GET", "api/provider-sites", this::providerSites, "services");
        router.add("POST", "api/stores/{storeId}/send-mail-openpay-reference", this::mailReference, "partners", "authpos");
    }

    private static void email(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "El correo " + email + " no es válido");
        }
    }

    /** The receipt of a card funding, e-mailed: it names a charge the store received. */
    private Object receipt(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        if (Caller.integer(body, "storeId") != c.storeId) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        email(Caller.string(body, "email"));
        if (Caller.number(body, "amount") <= 0 || Caller.string(body, "authorization").isEmpty()) {
            throw new ApiError(400, "El recibo no corresponde a un fondeo");
        }
        state.fundingReceipts.add(body);
        return Boolean.TRUE;
    }

    private Object providerSites(Request r) {
        Caller.of(tokens, r);
        String provider = r.query("providerId");
        JsonArray out = new JsonArray();
        for (JsonObject site : state.providerSites) {
            if (provider == null || provider.equals(site.get("providerId").getAsString())) {
                out.add(site);
            }
        }
        return out;
    }

    private Object mailReference(Request r) {
        Caller c = Caller.of(tokens, r);
        if (r.intParam("storeId") != c.storeId) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        JsonObject body = r.json();
        email(Caller.string(body, "email"));
        State.Store store = state.store(c.storeId);
        if (!store.depositReference.equals(Caller.string(body, "reference"))) {
            throw new ApiError(400, "La referencia no es la del comercio");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("storeId", c.storeId);
        sent.addProperty("email", Caller.string(body, "email"));
        sent.addProperty("reference", store.depositReference);
        sent.addProperty("createdAt", LocalDateTime.now().format(CashDrawer.TIME));
        state.depositReferenceMails.add(sent);
        return Boolean.TRUE;
    }
}
