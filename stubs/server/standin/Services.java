/*
 * Imitates the backend's service endpoints on the shared State: the catalog reads, the store's
 * favorites, life insurance cards and registers, cash references, and service sales. preSale
 * stores a sale without setting its status. The PATCH for that sale reads the body again and
 * checks, according to the company type, the cash reference, the charged card or the wallet
 * balance. It then completes the sale through complete(), which changes State.Store.walletBalance,
 * unless the sale is a transit recharge, which stays Pending. A sale that is already Complete can
 * be paid again only as a recharge of the prepaid card it sold, and that payment is stored as a
 * new sale.
 */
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
 * payment (PATCH api/ServiceSale/{id}) completes it and lowers the balance by the service's amount
 * (an auto-funding, type 26, raises it by the amount charged to one of the store's cards).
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
        router.add("GET", "api/mobilemodules/app-country-modules/{appId}/{countryId}", this::mobileModules, "catalogs");
        router.add("GET", "api/BrioServiceType/List", this::typesOfGroup, TRANSACTIONS);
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
        router.add("GET", "api/LifeInsuranceCard/verify-card-folio", this::insuranceCard, TRANSACTIONS);
        router.add("POST", "api/LifeInsuranceRegister", this::insuranceRegister, TRANSACTIONS);
        router.add("POST", "api/BrioService/transaction/amount-by-reference", this::amountByReference, TRANSACTIONS);
        router.add("POST", "api/LifeInsuranceRegister/send-csv", this::insuranceCsv, TRANSACTIONS);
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

    /** The phone home page's modules of an app in a country (the service groups among them). */
    private Object mobileModules(Request r) {
        int app = r.intParam("appId");
        int country = r.intParam("countryId");
        JsonArray out = new JsonArray();
        for (JsonObject m : state.mobileModules) {
            if (m.get("appId").getAsInt() == app && m.get("countryId").getAsInt() == country) {
                out.add(m);
            }
        }
        return out;
    }

    /** The service types of one of the phone's groups, as the phone's list headers read them. */
    private Object typesOfGroup(Request r) {
        Caller c = Caller.of(tokens, r);
        String store = r.query("storeId");
        if (store == null || !store.equals(String.valueOf(c.storeId))) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        String group = r.query("serviceType");
        List<State.ServiceType> out = new ArrayList<State.ServiceType>();
        for (State.ServiceType t : state.serviceTypes) {
            if (group != null && group.equals(String.valueOf(t.serviceGroup))) {
                out.add(t);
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

    // ---- life insurance

    private State.LifeInsuranceCard insuranceCard(int storeId, String folio) {
        for (State.LifeInsuranceCard card : state.lifeInsuranceCards) {
            if (card.folio.equalsIgnoreCase(folio.trim())) {
                if (card.storeId != storeId) {
                    throw new ApiError(403, "La tarjeta " + folio + " pertenece a otro comercio");
                }
                return card;
            }
        }
        throw new ApiError(404, "La tarjeta con folio " + folio + " no existe");
    }

    private Object insuranceCard(Request r) {
        Caller c = Caller.of(tokens, r);
        String store = r.query("StoreId");
        if (store == null || !store.equals(String.valueOf(c.storeId))) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        return insuranceCard(c.storeId, r.query("Folio") == null ? "" : r.query("Folio"));
    }

    /** Registers the insured on an available card; the same folio registered again is updated. */
    private Object insuranceRegister(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        State.LifeInsuranceCard card = insuranceCard(c.storeId, Caller.string(body, "folio"));
        if (card.statusId != 2) {
            throw new ApiError(409, "La tarjeta " + card.folio + " ya fue vendida");
        }
        for (String field : new String[]{"insuredName", "insuredLastName", "insuredEmail", "insuredBirthdate"}) {
            if (Caller.string(body, field).isEmpty()) {
                throw new ApiError(400, "Falta el dato " + field + " del asegurado");
            }
        }
        JsonObject register = null;
        for (JsonObject x : state.lifeInsuranceRegisters) {
            if (x.get("lifeInsuranceCardId").getAsInt() == card.lifeInsuranceCardId) {
                register = x;
            }
        }
        if (register == null) {
            register = new JsonObject();
            register.addProperty("lifeInsuranceRegisterId", 7001 + state.lifeInsuranceRegisters.size());
            register.addProperty("lifeInsuranceCardId", card.lifeInsuranceCardId);
            register.addProperty("createdAt", LocalDateTime.now().format(CashDrawer.TIME));
            state.lifeInsuranceRegisters.add(register);
        }
        for (String field : new String[]{"insuredName", "insuredLastName", "insuredEmail", "insuredBirthdate",
                "firstBeneficiaryName", "firstBeneficiaryLastName", "secondBeneficiaryName", "secondBeneficiaryLastName"}) {
            register.addProperty(field, Caller.string(body, field));
        }
        for (String field : new String[]{"firstBeneficiaryKinShip", "firstBeneficiaryPercentage",
                "secondBeneficiaryKinShip", "secondBeneficiaryPercentage"}) {
            register.addProperty(field, body.has(field) && !body.get(field).isJsonNull() ? (int) Caller.number(body, field) : 0);
        }
        register.addProperty("updatedAt", LocalDateTime.now().format(CashDrawer.TIME));
        JsonObject o = register.deepCopy();
        JsonObject cardAnswer = State.OUT.toJsonTree(card).getAsJsonObject();
        State.BrioService service = state.service(card.brioServiceId);
        cardAnswer.add("brioService", service == null ? null : State.OUT.toJsonTree(service));
        o.add("lifeInsuranceCard", cardAnswer);
        return o;
    }

    private Object insuranceCsv(Request r) {
        Caller c = Caller.of(tokens, r);
        int id;
        try {
            id = Integer.parseInt(r.body.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "El registro no es válido");
        }
        for (JsonObject x : state.lifeInsuranceRegisters) {
            if (x.get("lifeInsuranceRegisterId").getAsInt() == id) {
                state.lifeInsuranceCsvSent.add(id);
                return Boolean.TRUE;
            }
        }
        throw new ApiError(404, "El registro " + id + " no existe");
    }

    /** A life insurance sold: the card of the register in the sale's reference is no longer available. */
    private void insuranceSold(State.ServiceSale sale) {
        for (JsonObject x : state.lifeInsuranceRegisters) {
            if (String.valueOf(x.get("lifeInsuranceRegisterId").getAsInt()).equals(sale.reference)) {
                for (State.LifeInsuranceCard card : state.lifeInsuranceCards) {
                    if (card.lifeInsuranceCardId == x.get("lifeInsuranceCardId").getAsInt()) {
                        card.statusId = 3;
                        card.updatedAt = LocalDateTime.now().format(CashDrawer.TIME);
                    }
                }
            }
        }
    }

    // ---- reference-code cash service

    private State.CashReference cashReference(String reference) {
        for (State.CashReference x : state.cashReferences) {
            if (x.reference.equals(reference.trim())) {
                return x;
            }
        }
        return null;
    }

    /** The amount behind a customer's reference; an unknown or used one answers 0 and why. */
    private Object amountByReference(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        if (Caller.integer(body, "storeId") != c.storeId) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        knownService(Caller.integer(body, "serviceId"));
        String reference = Caller.string(body, "reference");
        State.CashReference x = cashReference(reference);
        JsonObject o = new JsonObject();
        if (x == null) {
            o.addProperty("amount", 0.0);
            o.addProperty("message", "La referencia " + reference + " no existe");
        } else if (x.paidOut) {
            o.addProperty("amount", 0.0);
            o.addProperty("message", "La referencia " + reference + " ya fue cobrada");
        } else {
            o.addProperty("amount", x.amount);
            o.addProperty("message", "");
        }
        return o;
    }

    /** The type of the company that sells a service (0 when unknown). */
    static int typeOf(State state, int brioServiceId) {
        State.BrioService s = state.service(brioServiceId);
        State.ServiceCompany company = s == null ? null : state.serviceCompany(s.brioServiceCompanyId);
        return company == null ? 0 : company.brioServiceTypeId;
    }

    // ---- sales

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
        State.ServiceCompany company = state.serviceCompany(s.brioServiceCompanyId);
        if (amount <= 0 && company != null && company.brioServiceTypeId == 15) {
            // A prepaid card sold names no amount: the card costs its service's price.
            amount = s.baseCost;
        }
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
        if (typeOf(state, sale.brioServiceId) != 7 && typeOf(state, sale.brioServiceId) != 26) {
            coveredByWallet(state.store(c.storeId), sale.amount);
        }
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
        JsonObject body = r.json();
        State.ServiceSale paid = new State.ServiceSale();
        if (!"PreSale".equals(sale.status) && !"Complete".equals(sale.status)) {
            throw new ApiError(409, "La venta ya fue pagada");
        }
        if ("Complete".equals(sale.status)) {
            State.BrioService s = read(body, paid);
            if (!prepaidCardRecharge(sale, s, paid)) {
                throw new ApiError(409, "La venta ya fue pagada");
            }
            // A prepaid card's first recharge is paid on the card's own sale: a sale of its own.
            sale = new State.ServiceSale();
            sale.transactionId = 60001 + state.serviceSales.size();
            sale.storeId = c.storeId;
            sale.createdAt = LocalDateTime.now().format(CashDrawer.TIME);
            state.serviceSales.add(sale);
        } else {
            read(body, paid);
        }
        State.Store store = state.store(c.storeId);
        if (typeOf(state, paid.brioServiceId) == 7) {
            State.CashReference x = cashReference(paid.reference);
            if (x == null || x.paidOut) {
                throw new ApiError(400, "La referencia " + paid.reference + " no se puede cobrar");
            }
        } else if (typeOf(state, paid.brioServiceId) == 26) {
            Wallet.chargedCard(state, c.storeId, paid.partials);
        } else {
            coveredByWallet(store, paid.amount);
        }
        sale.brioServiceId = paid.brioServiceId;
        sale.reference = paid.reference;
        sale.amount = paid.amount;
        sale.totalAmount = paid.totalAmount;
        sale.conceptId = paid.conceptId;
        sale.deviceId = paid.deviceId;
        sale.folio = paid.folio;
        sale.details = paid.details;
        sale.partials = paid.partials;
        if (isTransitRecharge(state, sale)) {
            // Written to the card when it is placed on the POS's reader (TransitCardReader).
            sale.status = "Pending";
            return saleAnswer(sale);
        }
        complete(state, store, sale);
        insuranceSold(sale);
        return saleAnswer(sale);
    }

    /** A transit card recharge (concept 16 of a type 3 company), which the card reader completes. */
    static boolean isTransitRecharge(State state, State.ServiceSale sale) {
        State.BrioService s = state.service(sale.brioServiceId);
        State.ServiceCompany company = s == null ? null : state.serviceCompany(s.brioServiceCompanyId);
        return company != null && company.brioServiceTypeId == 3 && sale.conceptId == 16;
    }

    /**
     * The service is delivered and the sale gets its authorization: the wallet pays its amount,
     * or, for cash paid out on a customer's reference (type 7), is credited with it.
     */
    static void complete(State state, State.Store store, State.ServiceSale sale) {
        if (typeOf(state, sale.brioServiceId) == 7) {
            for (State.CashReference x : state.cashReferences) {
                if (x.reference.equals(sale.reference)) {
                    x.paidOut = true;
                }
            }
            store.walletBalance += sale.amount;
        } else if (typeOf(state, sale.brioServiceId) == 26) {
            // Auto-funding: the wallet is funded with the amount charged to the store's card.
            store.walletBalance += sale.amount;
            Wallet.autofunded(state, store.storeId, Wallet.chargedCard(state, store.storeId, sale.partials), sale.amount, sale.transactionId);
        } else {
            coveredByWallet(store, sale.amount);
            store.walletBalance -= sale.amount;
        }
        sale.status = "Complete";
        sale.authorizationId = String.format(Locale.ROOT, "%06d", (sale.transactionId * 7919L) % 1000000);
    }

    /** Whether [paid] recharges (type 15, "Recarga") the prepaid card that [sale] sold. */
    private boolean prepaidCardRecharge(State.ServiceSale sale, State.BrioService s, State.ServiceSale paid) {
        State.BrioService sold = state.service(sale.brioServiceId);
        State.ServiceCompany card = sold == null ? null : state.serviceCompany(sold.brioServiceCompanyId);
        State.ServiceCompany recharge = state.serviceCompany(s.brioServiceCompanyId);
        return card != null && recharge != null && card.brioServiceTypeId == 15 && recharge.brioServiceTypeId == 15
                && sold.brioServiceId != s.brioServiceId && sale.reference.equals(paid.reference);
    }

    private Object status(Request r) {
        State.ServiceSale sale = ownSale(Caller.of(tokens, r), r);
        JsonObject o = new JsonObject();
        o.addProperty("authorizationId", sale.authorizationId);
        o.addProperty("statusCode", sale.status);
        o.addProperty("responseDescription", "Complete".equals(sale.status) ? "Transacción exitosa"
                : "Pending".equals(sale.status) ? "En proceso"
                : "No se pudo aplicar la recarga: " + sale.providerResponse.get("mensaje").getAsString());
        o.add("providerResponse", sale.providerResponse == null ? new JsonObject() : sale.providerResponse);
        return o;
    }

    private Object email(Request r) {
        Caller c = Caller.of(tokens, r);
        // The same endpoint sends a product sale's ticket (Sales family).
        State.ProductSale product = state.productSale(r.intParam("transactionId"));
        int transactionId = product != null && product.storeId == c.storeId
                ? product.transactionId : ownSale(c, r).transactionId;
        String email = Caller.string(r.json(), "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "El correo " + email + " no es válido");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("transactionId", transactionId);
        sent.addProperty("email", email);
        (product != null ? state.saleTicketEmails : state.serviceTicketEmails).add(sent);
        return Boolean.TRUE;
    }
}
