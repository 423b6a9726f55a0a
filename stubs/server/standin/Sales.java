/*
 * Imitates the backend's product sale endpoints on the shared State, and each handler first
 * resolves the caller through Caller.of. preSale stores a sale read from the posted body under the
 * next transaction id, and the PATCH for that id completes it only once: each product's stock goes
 * down and the cash partials are added to the POS's open drawer session. offlineSales reads,
 * stores and completes each listed sale on its own and collects the failures. failed() keeps the
 * posted log after checking its store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Locale;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * Product sales (TransactionsService): the pre-sale (POST api/Sales), its completion by the sync
 * (PATCH api/Sales/{id}: the stock goes down, the cash paid goes into the open drawer), the sales
 * made offline sent as a list (POST api/pos-sale) and the log of a sale that could not be sent
 * (POST api/FailedTransactionLog).
 */
final class Sales {

    private static final String TRANSACTIONS = "transactions";
    /** The payment method of cash (the app's CASH_PAYMENT_METHOD_ID). */
    private static final int CASH = 1;

    private final State state;
    private final Tokens tokens;

    Sales(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("POST", "api/Sales", this::preSale, TRANSACTIONS);
        router.add("PATCH", "api/Sales/{transactionId}", this::sale, TRANSACTIONS);
        router.add("POST", "api/pos-sale", this::offlineSales, TRANSACTIONS);
        router.add("POST", "api/FailedTransactionLog", this::failed, TRANSACTIONS);
        router.add("POST", "api/store/customer", this::customer, "partners", "authpos");
    }

    /** A customer a ticket was sent to, kept once per e-mail (GET api/store/customer lists them). */
    private Object customer(Request r) {
        Caller c = Caller.of(tokens, r);
        String header = r.header("StoreId");
        if (header == null || !header.trim().equals(String.valueOf(c.storeId))) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        JsonObject body = r.json();
        String email = Caller.string(body, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "El correo " + email + " no es válido");
        }
        int last = 0;
        for (JsonObject known : state.customers) {
            if (Caller.integer(known, "storeId") == c.storeId && email.equalsIgnoreCase(Caller.string(known, "email"))) {
                return new JsonObject();
            }
            last = Math.max(last, Caller.integer(known, "customerId"));
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("customerId", last + 1);
        customer.addProperty("storeId", c.storeId);
        customer.addProperty("email", email);
        customer.addProperty("fullName", Caller.string(body, "fullName"));
        state.customers.add(customer);
        return new JsonObject();
    }

    /** The sale's POS: one of the caller's store. */
    private State.Pos pos(Caller c, JsonObject sale) {
        String device = Caller.string(sale, "deviceId");
        State.Pos pos;
        try {
            pos = state.pos(Integer.parseInt(device));
        } catch (NumberFormatException e) {
            pos = null;
        }
        if (pos == null || pos.storeId != c.storeId) {
            throw new ApiError(400, "La caja " + device + " no es de este comercio");
        }
        return pos;
    }

    /** The store's product a sold line names (by id, else by SKU). */
    private State.Product product(int storeId, JsonObject line) {
        int id = Caller.integer(line, "productId");
        String sku = Caller.string(line, "sku");
        for (State.Product p : state.products) {
            if (p.storeId == storeId && ((id != 0 && p.productId == id) || (id == 0 && sku.equals(p.sku)))) {
                return p;
            }
        }
        throw new ApiError(400, "El producto " + (id != 0 ? String.valueOf(id) : sku) + " no existe en el comercio");
    }

    /** Reads a sale as the app's SaleProductTransaction sends it; its products must be the store's. */
    private State.ProductSale read(Caller c, JsonObject body) {
        if (Caller.integer(body, "storeId") != c.storeId) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        State.ProductSale sale = new State.ProductSale();
        sale.storeId = c.storeId;
        sale.deviceId = pos(c, body).deviceId;
        sale.folio = Caller.string(body, "folio");
        sale.conceptId = Caller.integer(body, "conceptId");
        sale.dateTime = Caller.string(body, "dateTime");
        sale.totalAmount = Caller.number(body, "totalAmount");
        sale.totalPromotionDiscount = Caller.number(body, "totalPromotionDiscount");
        sale.userId = c.userId;
        sale.isOffline = Caller.integer(body, "isOffline");
        JsonElement products = body.get("products");
        if (products == null || !products.isJsonArray() || products.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "La venta no tiene productos");
        }
        for (JsonElement e : products.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            product(c.storeId, line);
            sale.products.add(line);
        }
        JsonElement partials = body.get("partials");
        if (partials != null && partials.isJsonArray()) {
            for (JsonElement e : partials.getAsJsonArray()) {
                sale.partials.add(e.getAsJsonObject());
            }
        }
        if (sale.totalAmount <= 0) {
            throw new ApiError(400, "El total de la venta no es válido");
        }
        return sale;
    }

    private State.ProductSale own(Caller c, Request r) {
        State.ProductSale sale = state.productSale(r.intParam("transactionId"));
        if (sale == null) {
            throw new ApiError(404, "La venta no existe");
        }
        if (sale.storeId != c.storeId) {
            throw new ApiError(403, "La venta no pertenece a este comercio");
        }
        return sale;
    }

    private Object preSale(Request r) {
        Caller c = Caller.of(tokens, r);
        State.ProductSale sale = read(c, r.json());
        sale.transactionId = 80001 + state.productSales.size();
        sale.createdAt = LocalDateTime.now().format(CashDrawer.TIME);
        state.productSales.add(sale);
        JsonObject o = new JsonObject();
        o.addProperty("transactionId", sale.transactionId);
        o.addProperty("authorizationId", "");
        o.addProperty("providerId", 0);
        o.addProperty("isNfcDevice", false);
        o.addProperty("reference", sale.folio);
        return o;
    }

    /**
     * The sale completed: each product's stock goes down by what was sold, and the cash paid goes
     * into the POS's open drawer. Answers what was sold of each product.
     */
    private JsonArray complete(State.ProductSale sale) {
        JsonArray sold = new JsonArray();
        for (JsonObject line : sale.products) {
            State.Product p = product(sale.storeId, line);
            double quantity = Caller.number(line, "quantity");
            p.stock -= quantity;
            p.quantitySold += quantity;
            JsonObject o = new JsonObject();
            o.addProperty("globalProductId", p.productId);
            o.addProperty("storeProductId", p.productId);
            o.addProperty("quantitySold", (int) Math.round(p.quantitySold));
            sold.add(o);
        }
        double cash = 0;
        for (JsonObject partial : sale.partials) {
            if (Caller.integer(partial, "paymentMethodId") == CASH) {
                cash += Caller.number(partial, "amount");
            }
        }
        State.DrawerSession drawer = state.openDrawerSession(sale.deviceId);
        if (drawer != null) {
            drawer.currentAmountInCash += cash;
        }
        sale.status = "Complete";
        sale.authorizationId = String.format(Locale.ROOT, "%06d", (sale.transactionId * 7919L) % 1000000);
        return sold;
    }

    private Object sale(Request r) {
        Caller c = Caller.of(tokens, r);
        State.ProductSale sale = own(c, r);
        if ("Complete".equals(sale.status)) {
            throw new ApiError(409, "La venta ya fue registrada");
        }
        State.ProductSale sent = read(c, r.json());
        sale.products = sent.products;
        sale.partials = sent.partials;
        sale.totalAmount = sent.totalAmount;
        sale.folio = sent.folio;
        JsonObject o = new JsonObject();
        o.add("products", complete(sale));
        o.addProperty("transactionId", sale.transactionId);
        o.addProperty("authorizationId", sale.authorizationId);
        o.addProperty("providerId", 0);
        return o;
    }

    /** Sales made offline, sent together: each one stands or fails on its own. */
    private Object offlineSales(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonElement body;
        try {
            body = com.google.gson.JsonParser.parseString(r.body == null ? "" : r.body);
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || !body.isJsonArray()) {
            throw new ApiError(400, "Se esperaba una lista de ventas");
        }
        JsonArray ok = new JsonArray();
        JsonArray failed = new JsonArray();
        JsonArray sold = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject sent = e.getAsJsonObject();
            try {
                State.ProductSale sale = read(c, sent);
                sale.transactionId = 80001 + state.productSales.size();
                sale.createdAt = LocalDateTime.now().format(CashDrawer.TIME);
                state.productSales.add(sale);
                sold.addAll(complete(sale));
                JsonObject o = new JsonObject();
                o.addProperty("folio", sale.folio);
                o.addProperty("transactionId", sale.transactionId);
                ok.add(o);
            } catch (ApiError error) {
                JsonObject o = new JsonObject();
                o.addProperty("folio", Caller.string(sent, "folio"));
                o.addProperty("error", error.getMessage());
                failed.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("successTransactions", ok);
        o.add("failedTransactions", failed);
        o.add("products", sold);
        return o;
    }

    private Object failed(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject log = r.json();
        if (Caller.integer(log, "storeId") != c.storeId) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        state.failedTransactionLogs.add(log);
        return new JsonObject();
    }
}
