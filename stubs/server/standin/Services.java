package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * Services sold at the counter (ServiceAPI, TransactionsService): the types, companies and
 * services a store sells, its favorite services, and the service sales, which draw on the store's
 * wallet (State.Store.walletBalance): a pre-sale (POST api/ServiceSale) checks the balance, its
 * payment (PATCH api/ServiceSale/{id}) completes it and lowers the balance by the service's amount.
 */
final class Services {

    private static final String TRANSACTIONS = "transactions";
    private static final String SERVICES = "services";

    private final State state;
    private final Tokens tokens;

    Services(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/BrioServiceCompany/store/{storeId}/type/{typeId}", this::companies, TRANSACTIONS);
        router.add("GET", "api/BrioService/{companyId}/Store/{storeId}", this::servicesOfCompany, TRANSACTIONS);
        router.add("GET", "api/BrioServiceType/{typeId}", this::type, TRANSACTIONS);
        router.add("GET", "api/BrioService/{serviceId}", this::service, TRANSACTIONS);
        router.add("GET", "api/BrioService/store-favorites", this::favorites, SERVICES);
        router.add("POST", "api/BrioService/store-favorites", this::addFavorite, SERVICES);
        router.add("PATCH", "api/BrioService/store-favorites/{favoriteId}", this::updateFavorite, SERVICES);
        router.add("DELETE", "api/BrioService/store-favorites/{favoriteId}", this::deleteFavorite, SERVICES);
        router.add("POST", "api/Sales/verify-service", this::verify, TRANSACTIONS);
        router.add("POST", "api/ServiceSale", this::preSale, TRANSACTIONS);
        router.add("PATCH", "api/ServiceSale/{transactionId}", this::sale, TRANSACTIONS);
        router.add("GET", "api/ServiceSale/{transactionId}/check-transaction", this::status, TRANSACTIONS);
        router.add("POST", "api/Sales/{transactionId}/email", this::email, TRANSACTIONS);
        router.add("GET", "api/stores/{storeId}/ebonus-configuration", this::wallet, "partners", "authpos", TRANSACTIONS);
    }

    /** The caller's store named by a path parameter: 403 for another store's. */
    private State.Store ownStore(Caller c, Request r, String name) {
        int storeId = r.intParam(name);
        if (storeId != c.storeId) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        State.Store store = state.store(storeId);
        if (store == null) {
            throw new ApiError(404, "El comercio no existe");
        }
        return store;
    }

    private Object companies(Request r) {
        ownStore(Caller.of(tokens, r), r, "storeId");
        int type = r.intParam("typeId");
        List<State.ServiceCompany> out = new ArrayList<State.ServiceCompany>();
        for (State.ServiceCompany c : state.serviceCompanies) {
            if (c.brioServiceTypeId == type) {
                out.add(c);
            }
        }
        return out;
    }

    private Object servicesOfCompany(Request r) {
        ownStore(Caller.of(tokens, r), r, "storeId");
        int companyId = r.intParam("companyId");
        if (state.serviceCompany(companyId) == null) {
            throw new ApiError(404, "La compañía no existe");
        }
        List<State.BrioService> out = new ArrayList<State.BrioService>();
        for (State.BrioService s : state.services) {
            if (s.brioServiceCompanyId == companyId) {
                out.add(s);
            }
        }
        return out;
    }

    private Object type(Request r) {
        Caller.of(tokens, r);
        int id = r.intParam("typeId");
        for (State.ServiceType t : state.serviceTypes) {
            if (t.brioServiceTypeId == id) {
                return t;
            }
        }
        throw new ApiError(404, "El tipo de servicio no existe");
    }

    private Object service(Request r) {
        Caller.of(tokens, r);
        State.BrioService s = state.service(r.intParam("serviceId"));
        if (s == null) {
            throw new ApiError(404, "El servicio no existe");
        }
        return s;
    }

    // ---- favorites

    private JsonObject favoriteAnswer(State.FavoriteService f) {
        State.BrioService s = state.service(f.serviceId);
        JsonObject o = State.OUT.toJsonTree(f).getAsJsonObject();
        State.ServiceCompany company = s == null ? null : state.serviceCompany(s.brioServiceCompanyId);
        o.add("brioServiceCompany", company == null ? null : State.OUT.toJsonTree(company));
        return o;
    }

    private Object favorites(Request r) {
        Caller c = Caller.of(tokens, r);
        String store = r.query("storeId");
        if (store == null || !store.equals(String.valueOf(c.storeId))) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        String service = r.query("serviceId");
        JsonArray list = new JsonArray();
        for (State.FavoriteService f : state.favoriteServices) {
            if (f.storeId == c.storeId && (service == null || service.equals(String.valueOf(f.serviceId)))) {
                list.add(favoriteAnswer(f));
            }
        }
        JsonObject footer = new JsonObject();
        footer.addProperty("currentPage", 1);
        footer.addProperty("pageCount", 1);
        footer.addProperty("pageSize", list.size());
        footer.addProperty("total", list.size());
        footer.addProperty("totalPages", 1);
        footer.addProperty("previousPage", false);
        footer.addProperty("nextPage", false);
        JsonObject o = new JsonObject();
        o.add("item1", list);
        o.add("item2", footer);
        return o;
    }

    private static JsonObject favoriteUpdate(State.FavoriteService f) {
        JsonObject o = new JsonObject();
        o.addProperty("ServiceFavoriteStoreId", f.serviceFavoriteStoreId);
        o.addProperty("storeId", f.storeId);
        o.addProperty("serviceId", f.serviceId);
        o.addProperty("active", f.active);
        return o;
    }

    private Object addFavorite(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        if (Caller.integer(body, "storeId") != c.storeId) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        int serviceId = Caller.integer(body, "serviceId");
        if (state.service(serviceId) == null) {
            throw new ApiError(404, "El servicio no existe");
        }
        for (State.FavoriteService f : state.favoriteServices) {
            if (f.storeId == c.storeId && f.serviceId == serviceId) {
                throw new ApiError(409, "El servicio ya está en favoritos");
            }
        }
        State.FavoriteService f = new State.FavoriteService();
        int last = 0;
        for (State.FavoriteService x : state.favoriteServices) {
            last = Math.max(last, x.serviceFavoriteStoreId);
        }
        f.serviceFavoriteStoreId = last + 1;
        f.storeId = c.storeId;
        f.serviceId = serviceId;
        f.active = !body.has("active") || body.get("active").getAsBoolean();
        f.createdAt = LocalDateTime.now().format(CashDrawer.TIME);
        f.updatedAt = f.createdAt;
        state.favoriteServices.add(f);
        return favoriteUpdate(f);
    }

    private State.FavoriteService ownFavorite(Caller c, Request r) {
        int id = r.intParam("favoriteId");
        for (State.FavoriteService f : state.favoriteServices) {
            if (f.serviceFavoriteStoreId == id) {
                if (f.storeId != c.storeId) {
                    throw new ApiError(403, "El favorito no pertenece a este comercio");
                }
                return f;
            }
        }
        throw new ApiError(404, "El favorito no existe");
    }

    private Object updateFavorite(Request r) {
        Caller c = Caller.of(tokens, r);
        State.FavoriteService f = ownFavorite(c, r);
        JsonObject body = r.json();
        if (body.has("active")) {
            f.active = body.get("active").getAsBoolean();
        }
        f.updatedAt = LocalDateTime.now().format(CashDrawer.TIME);
        return favoriteUpdate(f);
    }

    private Object deleteFavorite(Request r) {
        Caller c = Caller.of(tokens, r);
        state.favoriteServices.remove(ownFavorite(c, r));
        return Boolean.TRUE;
    }

    // ---- sales

    /** The store's wallet, as the app's EbonusConfigurationResponse reads it. */
    private Object wallet(Request r) {
        State.Store store = ownStore(Caller.of(tokens, r), r, "storeId");
        JsonObject amounts = new JsonObject();
        amounts.addProperty("eBonusWalletAmount", 0.0);
        amounts.addProperty("virtualWalletAmount", store.walletBalance);
        amounts.addProperty("total", store.walletBalance);
        JsonObject o = new JsonObject();
        o.add("amounts", amounts);
        o.add("configurations", new JsonArray());
        return o;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "$%,.2f", amount);
    }

    /** Refuses an amount the store's wallet can't cover; the app looks for "saldo insuficiente". */
    private static void coveredByWallet(State.Store store, double amount) {
        if (store.walletBalance < amount) {
            throw new ApiError(400, "Tu monedero tiene saldo insuficiente (" + money(store.walletBalance)
                    + ") para este servicio de " + money(amount));
        }
    }

    private State.BrioService knownService(int id) {
        State.BrioService s = state.service(id);
        if (s == null) {
            throw new ApiError(404, "El servicio no existe");
        }
        return s;
    }

    /** The reference the service asks for (its company's pattern; ten digits for airtime and data). */
    private void checkReference(State.BrioService s, String reference) {
        State.ServiceCompany company = state.serviceCompany(s.brioServiceCompanyId);
        String pattern = s.inputReferenceFieldConfig;
        if ((pattern == null || pattern.isEmpty()) && company != null
                && (company.brioServiceTypeId == 1 || company.brioServiceTypeId == 2)) {
            pattern = "\\d{10}";
        }
        if (pattern == null || pattern.isEmpty()) {
            return;
        }
        try {
            if (!Pattern.compile(pattern).matcher(reference).matches()) {
                throw new ApiError(400, "La referencia " + reference + " no es válida para " + s.name);
            }
        } catch (PatternSyntaxException e) {
            // a pattern the backend can't read checks nothing
        }
    }

    private Object verify(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        if (Caller.integer(body, "storeId") != c.storeId) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        JsonObject service = body.has("service") && body.get("service").isJsonObject()
                ? body.getAsJsonObject("service") : new JsonObject();
        State.BrioService s = state.service(Caller.integer(service, "brioServiceId"));
        double amount = Caller.number(service, "amount");
        State.Store store = state.store(c.storeId);
        JsonObject o = new JsonObject();
        if (s == null) {
            o.addProperty("result", false);
            o.addProperty("message", "El servicio no existe");
        } else if (amount <= 0) {
            o.addProperty("result", false);
            o.addProperty("message", "El monto no es válido");
        } else if (store.walletBalance < amount) {
            o.addProperty("result", false);
            o.addProperty("message", "Saldo insuficiente para " + s.name);
        } else {
            o.addProperty("result", true);
            o.addProperty("message", "Servicio disponible");
        }
        return o;
    }

    private JsonObject saleAnswer(State.ServiceSale sale) {
        JsonObject o = new JsonObject();
        o.addProperty("transactionId", sale.transactionId);
        o.addProperty("authorizationId", sale.authorizationId);
        o.addProperty("providerId", sale.brioServiceId);
        o.addProperty("isNfcDevice", false);
        o.addProperty("reference", sale.reference);
        return o;
    }

    /** Reads the sale's fields the app sends (SaleServiceTransaction) into [sale]. */
    private State.BrioService read(JsonObject body, State.ServiceSale sale) {
        JsonObject service = body.has("service") && body.get("service").isJsonObject()
                ? body.getAsJsonObject("service") : null;
        if (service == null) {
            throw new ApiError(400, "Falta el servicio de la venta");
        }
        State.BrioService s = knownService(Caller.integer(service, "brioServiceId"));
        String reference = Caller.string(service, "reference");
        checkReference(s, reference);
        double amount = Caller.number(service, "amount");
        if (amount <= 0) {
            throw new ApiError(400, "El monto del servicio no es válido");
        }
        sale.brioServiceId = s.brioServiceId;
        sale.reference = reference;
        sale.amount = amount;
        sale.totalAmount = Caller.number(body, "totalAmount");
        sale.conceptId = Caller.integer(body, "conceptId");
        sale.deviceId = Caller.string(body, "deviceId");
        sale.folio = Caller.string(body, "folio");
        JsonElement details = service.get("details");
        sale.details = details != null && details.isJsonObject() ? details.getAsJsonObject() : null;
        sale.partials = new ArrayList<JsonObject>();
        JsonElement partials = body.get("partials");
        if (partials != null && partials.isJsonArray()) {
            for (JsonElement p : partials.getAsJsonArray()) {
                if (p.isJsonObject()) {
                    sale.partials.add(p.getAsJsonObject());
                }
            }
        }
        return s;
    }

    private Object preSale(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        if (Caller.integer(body, "storeId") != c.storeId) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        State.ServiceSale sale = new State.ServiceSale();
        read(body, sale);
        coveredByWallet(state.store(c.storeId), sale.amount);
        sale.transactionId = 60001 + state.serviceSales.size();
        sale.storeId = c.storeId;
        sale.createdAt = LocalDateTime.now().format(CashDrawer.TIME);
        state.serviceSales.add(sale);
        return saleAnswer(sale);
    }

    private State.ServiceSale ownSale(Caller c, Request r) {
        State.ServiceSale sale = state.serviceSale(r.intParam("transactionId"));
        if (sale == null) {
            throw new ApiError(404, "La venta no existe");
        }
        if (sale.storeId != c.storeId) {
            throw new ApiError(403, "La venta no pertenece a este comercio");
        }
        return sale;
    }

    /** The payment of a pre-sale: the service is sold, the wallet pays its amount. */
    private Object sale(Request r) {
        Caller c = Caller.of(tokens, r);
        State.ServiceSale sale = ownSale(c, r);
        if ("Complete".equals(sale.status)) {
            throw new ApiError(409, "La venta ya fue pagada");
        }
        JsonObject body = r.json();
        State.ServiceSale paid = new State.ServiceSale();
        read(body, paid);
        State.Store store = state.store(c.storeId);
        coveredByWallet(store, paid.amount);
        store.walletBalance -= paid.amount;
        sale.brioServiceId = paid.brioServiceId;
        sale.reference = paid.reference;
        sale.amount = paid.amount;
        sale.totalAmount = paid.totalAmount;
        sale.conceptId = paid.conceptId;
        sale.deviceId = paid.deviceId;
        sale.folio = paid.folio;
        sale.details = paid.details;
        sale.partials = paid.partials;
        sale.status = "Complete";
        sale.authorizationId = String.format(Locale.ROOT, "%06d", (sale.transactionId * 7919L) % 1000000);
        return saleAnswer(sale);
    }

    private Object status(Request r) {
        State.ServiceSale sale = ownSale(Caller.of(tokens, r), r);
        JsonObject o = new JsonObject();
        o.addProperty("authorizationId", sale.authorizationId);
        o.addProperty("statusCode", sale.status);
        o.addProperty("responseDescription", "Complete".equals(sale.status) ? "Transacción exitosa" : "En proceso");
        o.add("providerResponse", new JsonObject());
        return o;
    }

    private Object email(Request r) {
        Caller c = Caller.of(tokens, r);
        State.ServiceSale sale = ownSale(c, r);
        String email = Caller.string(r.json(), "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "El correo " + email + " no es válido");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("transactionId", sale.transactionId);
        sent.addProperty("email", email);
        state.serviceTicketEmails.add(sent);
        return Boolean.TRUE;
    }
}
