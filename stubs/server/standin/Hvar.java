package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * HVAR: the distributor's replenishment orders (OrderHVARService, base URL "products", and the
 * store's HVAR settings on ApiRest). The stand-in keeps the distributor's catalog (categories,
 * products with their promotions and stock), its delivery schedule, the stores' HVAR settings and
 * their orders; totals, stock, bonuses and the days open for delivery are computed from them.
 */
public final class Hvar {

    private static final String PRODUCTS = "products";
    private static final String[] API_REST = {"partners", "authpos"};
    /** Status ids of an order (HVAROrderStatusType) and the names the history shows. */
    static final int GENERATED = 1, CONFIRMED = 2, CANCELLED = 3, EXPIRED = 4, RECEIVED = 5, NOT_RECEIVED = 6;
    private static final String[] STATUS = {"", "Sugerida", "Confirmada", "Cancelada", "Expirada", "Recibida", "No recibida"};
    /** Order types: the distributor's suggested order, or one the store placed on line. */
    static final int SUGGESTED = 2, ONLINE = 3;
    /** Promotion types (PromotionInternalTypeHVAR) the totals apply. */
    private static final int SPECIAL_PRICE = 1, DISCOUNT = 2;

    /** The stand-in's HVAR family now answering, for the tests' arrangements (activate, suggest). */
    private static volatile Hvar current;

    private final State state;
    private final Tokens tokens;

    Hvar(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        current = this;
        router.add("GET", "api/CategoryHVAR/categories", this::categories, PRODUCTS);
        router.add("GET", "api/CategoryHVAR/v2/list", this::categoryPage, PRODUCTS);
        router.add("GET", "api/ProductHVAR/v2/promotions", this::promotions, PRODUCTS);
        router.add("GET", "api/ProductHVAR/v2.1/promotions", this::promotionPage, PRODUCTS);
        router.add("GET", "api/ProductHVAR/v2/products-catalog", this::catalog, PRODUCTS);
        router.add("GET", "api/ProductHVAR/v2/search", this::search, PRODUCTS);
        router.add("GET", "api/PresentationHVAR", r -> listed(r, state.hvarPresentations), PRODUCTS);
        router.add("GET", "api/PromotionType", r -> listed(r, state.hvarPromotionTypes), PRODUCTS);
        router.add("GET", "api/SurveyOrderHVAR/actives", r -> listed(r, state.hvarSurvey), PRODUCTS);

        router.add("GET", "api/OrderHVAR/available-schedule-delivery/{commerceId}", this::availability, PRODUCTS);
        router.add("POST", "api/orderhvar/stock-available/{commerceId}", this::stock, PRODUCTS);
        router.add("POST", "api/OrderHVAR/v2", this::create, PRODUCTS);
        router.add("PATCH", "api/OrderHVAR/v2/active", this::edit, PRODUCTS);
        router.add("PATCH", "api/OrderHVAR/v2", this::status, PRODUCTS);
        router.add("PATCH", "api/storeproperties/{storeId}/order-count", this::countEdit, PRODUCTS);
        router.add("GET", "api/loyalty/loyalty-amount", this::loyaltyAmount, PRODUCTS);
        router.add("GET", "api/orders/{orderId}/bonus", this::bonus, PRODUCTS);
        router.add("GET", "api/OrderHVAR/order-history", this::history, PRODUCTS);
        router.add("GET", "api/OrderHVAR/v2/order-detail", this::detail, PRODUCTS);
        router.add("GET", "api/OrderHVAR/pending-order-store/{commerceId}", this::pending, PRODUCTS);
        router.add("GET", "api/OrderHVAR/v2/order-suggested-expired", this::suggestedExpired, PRODUCTS);
        router.add("POST", "api/OrderHVAR/check-order", this::checkOrder, PRODUCTS);
        router.add("POST", "api/OrderHVAR/v2/order-recd", this::received, PRODUCTS);
        router.add("PUT", "api/OrderHVAR/order-survey/{id}", this::survey, PRODUCTS);
        router.add("PATCH", "api/orderHVAR/score-delivery", this::score, PRODUCTS);
        router.add("GET", "api/coveragesProvider/validateByZipCode", this::covered, PRODUCTS);

        router.add("GET", "api/stores/StoreHVAR/{commerceId}", this::commerce, API_REST);
        router.add("GET", "api/stores/storesHVAR/{storeId}/order-count", this::properties, API_REST);
        router.add("PATCH", "api/stores/{storeId}/activate-hvar", this::activateHvar, API_REST);
        router.add("GET", "api/locations/{zipCode}", this::locations, "location");
    }

    // ---- the store's HVAR settings -----------------------------------------------------------

    /** The HVAR part of GET api/configuration/store/{store}: the settings once the service is active. */
    static void configuration(State state, int storeId, JsonObject out) {
        State.HvarStore s = state.hvarStore(storeId);
        out.addProperty("hvar", s != null && s.hvar);
        if (s != null && s.address != null) {
            out.add("storeProperties", s.storeProperties);
        }
    }

    /** The caller's HVAR store named by the path parameter [name]. */
    private State.HvarStore ownStore(Request r, String name) {
        Caller c = Caller.of(tokens, r);
        int storeId = r.intParam(name);
        if (storeId != c.storeId) {
            throw new ApiError(403, "No tienes acceso a este comercio");
        }
        return activeStore(storeId);
    }

    private State.HvarStore activeStore(int storeId) {
        State.HvarStore s = state.hvarStore(storeId);
        if (s == null || !s.hvar) {
            throw new ApiError(404, "El comercio no tiene el servicio de pedidos al distribuidor");
        }
        return s;
    }

    /** The caller's store, from the storeId of the query or the token. */
    private State.HvarStore callerStore(Request r) {
        Caller c = Caller.of(tokens, r);
        String asked = r.query("storeId");
        if (asked != null && !asked.isEmpty() && !asked.equals(String.valueOf(c.storeId))) {
            throw new ApiError(403, "No tienes acceso a este comercio");
        }
        return activeStore(c.storeId);
    }

    private Object commerce(Request r) {
        State.HvarStore s = ownStore(r, "commerceId");
        State.Store store = state.store(s.storeId);
        JsonObject p = s.storeProperties;
        JsonObject out = new JsonObject();
        out.addProperty("storeId", s.storeId);
        out.addProperty("storeName", store == null ? "" : store.name);
        out.addProperty("hvar", s.hvar);
        out.add("costShippingSuggested", p.get("costShippingSuggested"));
        out.add("minimumAmountBuySuggested", p.get("minimumAmountBuySuggested"));
        out.add("timeDeliverySuggested", p.get("timeDeliverySuggested"));
        out.add("costShippingOnLine", p.get("costShippingOnLine"));
        out.add("minimumAmountBuyOnLine", p.get("minimumAmountBuyOnLine"));
        out.add("timeDeliveryOnLine", p.get("timeDeliveryOnLine"));
        out.addProperty("cardCommission", s.cardCommission);
        out.addProperty("validateStock", s.validateStock);
        return out;
    }

    private Object properties(Request r) {
        State.HvarStore s = ownStore(r, "storeId");
        JsonObject out = s.storeProperties.deepCopy();
        out.addProperty("hvar", s.hvar);
        return out;
    }

    /** Each edit of an order spends one of the store's edits; none left is a 409. */
    private Object countEdit(Request r) {
        State.HvarStore s = ownStore(r, "storeId");
        if (s.editsLeft <= 0) {
            throw new ApiError(409, "Ya no puedes editar más pedidos");
        }
        s.editsLeft--;
        return s.editsLeft;
    }

    // ---- address and activation (phone) --------------------------------------------------------

    /** Zip codes as numbers: the app keeps them as numbers (06050 arrives as 6050). */
    private static int zip(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Whether the distributor delivers to the zip code. */
    private boolean covers(String value) {
        for (String covered : state.hvarCoverage) {
            if (zip(covered) == zip(value)) {
                return true;
            }
        }
        return false;
    }

    private Object covered(Request r) {
        Caller.of(tokens, r);
        String zip = r.query("zipCode");
        if (zip == null) {
            zip = r.query("postalCode");
        }
        return zip != null && covers(zip);
    }

    /** HVARZipCodeResponse: the town and state of a zip code, with its suburbs (the location catalog). */
    private Object locations(Request r) {
        int wanted = zip(r.param("zipCode"));
        JsonArray suburbs = new JsonArray();
        JsonObject town = null;
        for (JsonObject suburb : state.suburbs) {
            if (zip(suburb.get("postalCode").getAsString()) == wanted) {
                suburbs.add(suburb);
                town = suburb.getAsJsonObject("town");
            }
        }
        if (town == null) {
            throw new ApiError(404, "No encontramos colonias con ese código postal");
        }
        JsonObject st = town.getAsJsonObject("state");
        JsonObject out = new JsonObject();
        out.addProperty("zipCode", wanted);
        out.addProperty("townName", town.get("name").getAsString());
        out.addProperty("stateName", st.get("name").getAsString());
        out.addProperty("townId", town.get("townId").getAsInt());
        out.addProperty("stateId", st.get("stateId").getAsInt());
        out.add("suburb", suburbs);
        return out;
    }

    /** Registers the delivery address and starts the store's HVAR service: its StoreConfiguration. */
    private Object activateHvar(Request r) {
        Caller c = Caller.of(tokens, r);
        int storeId = r.intParam("storeId");
        State.HvarStore s = state.hvarStore(storeId);
        if (storeId != c.storeId || s == null) {
            throw new ApiError(403, "No tienes acceso a este comercio");
        }
        JsonObject body = r.json();
        String zip = Caller.string(body, "PostalCode");
        if (!covers(zip)) {
            throw new ApiError(400, "No hay entregas en el código postal " + zip);
        }
        if (Caller.string(body, "StreetName").isEmpty() || Caller.string(body, "StreetNumber").isEmpty()) {
            throw new ApiError(400, "La calle y el número son obligatorios");
        }
        activate(s, body);
        JsonObject out = new JsonObject();
        JsonArray entries = new JsonArray();
        for (State.ConfigEntry e : state.configuration) {
            entries.add(State.OUT.toJsonTree(e));
        }
        out.add("configuration", entries);
        configuration(state, storeId, out);
        State.Store store = state.store(storeId);
        out.addProperty("contactInformation", store != null && store.contactInformation);
        out.add("cardProviderSetting", store == null ? null : store.cardProviderSetting);
        return out;
    }

    /** The service starts today: today becomes the store's day for suggested orders. */
    private void activate(State.HvarStore s, JsonObject address) {
        s.address = address;
        s.hvar = true;
        LocalDate today = LocalDate.now();
        s.storeProperties.addProperty("assignedDayId", today.getDayOfWeek().getValue());
        s.storeProperties.addProperty("assignedDay", today.atStartOfDay().format(CashDrawer.TIME));
        s.storeProperties.addProperty("hvar", true);
    }

    /**
     * Test arrangement: the distributor activates the store's HVAR service with the store's own
     * address, as a store that registered it before.
     */
    public static void activate(int storeId) {
        Hvar h = current;
        synchronized (h.state) {
            State.HvarStore s = h.state.hvarStore(storeId);
            State.Store store = h.state.store(storeId);
            JsonObject address = new JsonObject();
            address.addProperty("StreetName", store.streetName);
            address.addProperty("StreetNumber", store.streetNumber);
            address.addProperty("PostalCode", store.postalCode);
            h.activate(s, address);
        }
    }

    /**
     * Test arrangement: the distributor's system suggests the store an order (its usual products,
     * for the next day it delivers on) and announces it on the store's realtime channel
     * (OrderHVAR.Confirm), as the backend does. Returns the order's id.
     */
    public static int suggest(int storeId) {
        Hvar h = current;
        State.HvarOrder o;
        synchronized (h.state) {
            State.HvarStore s = h.activeStore(storeId);
            LocalDate day = LocalDate.now().plusDays(Math.max(1, h.state.hvarSchedule.leadDays));
            while (h.liveOrderOn(storeId, day) != null || !h.deliversOn(day)) {
                day = day.plusDays(1);
            }
            o = new State.HvarOrder();
            o.orderHVARId = h.nextOrderId();
            o.storeId = storeId;
            o.orderTypeId = SUGGESTED;
            JsonObject body = new JsonObject();
            JsonArray lines = new JsonArray();
            int[][] usual = {{7101, 24}, {7201, 12}};
            for (int[] u : usual) {
                JsonObject line = new JsonObject();
                line.addProperty("productId", u[0]);
                line.addProperty("quantity", u[1]);
                lines.add(line);
            }
            body.add("orderDetails", lines);
            h.fill(o, body, null);
            o.statusId = GENERATED;
            o.status = STATUS[GENERATED];
            o.costShipping = h.shipping(s, SUGGESTED);
            o.totalLoyalty = h.bonusFor(o.totalAmount);
            o.origin = "Sugerido";
            o.comments = "";
            o.scheduledDelivery = day.atTime(9, 0).format(CashDrawer.TIME);
            o.createdAt = LocalDateTime.now().format(CashDrawer.TIME);
            o.updatedAt = o.createdAt;
            h.state.hvarOrders.add(o);
        }
        Realtime.publish("store-" + storeId, "OrderHVAR.Confirm", Notices.suggested(o).toString());
        return o.orderHVARId;
    }

    /** Test arrangement: the distributor words the promotion of a product anew (its offer's description). */
    public static void describeOffer(int productGlobalId, String description) {
        Hvar h = current;
        synchronized (h.state) {
            h.state.hvarProduct(productGlobalId).offerHVAR.addProperty("description", description);
        }
    }

    /**
     * Test arrangement: an order the store placed [daysAgo] days ago (on line, from another of its
     * devices), delivered the day after, and now in [statusId]; [lines] are product ids and
     * quantities in turn. Returns the order's id.
     */
    public static int pastOrder(int storeId, int daysAgo, int statusId, int... lines) {
        Hvar h = current;
        synchronized (h.state) {
            State.HvarStore s = h.activeStore(storeId);
            State.HvarOrder o = new State.HvarOrder();
            o.orderHVARId = h.nextOrderId();
            o.storeId = storeId;
            o.orderTypeId = ONLINE;
            JsonObject body = new JsonObject();
            JsonArray details = new JsonArray();
            for (int i = 0; i + 1 < lines.length; i += 2) {
                JsonObject line = new JsonObject();
                line.addProperty("productId", lines[i]);
                line.addProperty("quantity", lines[i + 1]);
                details.add(line);
            }
            body.add("orderDetails", details);
            h.fill(o, body, null);
            if (statusId == CANCELLED || statusId == EXPIRED) {
                h.restock(o);
            }
            o.statusId = statusId;
            o.status = STATUS[statusId];
            o.active = statusId != CANCELLED;
            o.costShipping = h.shipping(s, ONLINE);
            o.totalLoyalty = statusId == RECEIVED ? h.bonusFor(o.totalAmount) : 0;
            if (statusId == RECEIVED) {
                h.payBonus(o);
            }
            o.origin = "Mobile";
            o.comments = "";
            LocalDateTime placed = LocalDateTime.now().minusDays(daysAgo).withHour(10).withMinute(30).withSecond(0).withNano(0);
            o.createdAt = placed.format(CashDrawer.TIME);
            o.scheduledDelivery = placed.plusDays(1).withHour(9).withMinute(0).format(CashDrawer.TIME);
            o.updatedAt = o.scheduledDelivery;
            h.state.hvarOrders.add(o);
            return o.orderHVARId;
        }
    }

    // ---- catalog -------------------------------------------------------------------------------

    private Object listed(Request r, List<JsonObject> items) {
        Caller.of(tokens, r);
        return items;
    }

    private Object categories(Request r) {
        Caller.of(tokens, r);
        return state.hvarCategories;
    }

    /** A product as ProductHVARModel, with the stock the distributor holds of it. */
    private JsonObject product(State.HvarProduct p) {
        JsonObject o = State.OUT.toJsonTree(p).getAsJsonObject();
        o.remove("stock");
        o.addProperty("stockAvailable", p.stock);
        o.addProperty("quantityPromotions", 0);
        o.addProperty("mixOfferPrice", 0.0);
        o.addProperty("mixOfferUnits", 0.0);
        o.addProperty("quantityCategories", 0);
        o.addProperty("quantitySearch", 0);
        o.addProperty("quantityConfirmTotal", 0.0);
        o.addProperty("totalCategories", 0.0);
        o.addProperty("totalPromotions", 0.0);
        o.addProperty("totalSearch", 0.0);
        o.addProperty("totalConfirm", 0.0);
        return o;
    }

    /** A category (CategoriesHVARSession) with the given products as its productSegments. */
    private JsonObject category(JsonObject category, List<State.HvarProduct> products) {
        JsonObject o = category.deepCopy();
        JsonArray segments = new JsonArray();
        for (State.HvarProduct p : products) {
            JsonObject segment = new JsonObject();
            segment.add("segmentHVAR", new JsonObject());
            segment.getAsJsonObject("segmentHVAR").add("productsHVAR", new JsonArray());
            segment.add("productHVAR", product(p));
            segments.add(segment);
        }
        o.add("productSegments", segments);
        return o;
    }

    private List<State.HvarProduct> productsOf(int categoryHVARId, String text) {
        List<State.HvarProduct> out = new ArrayList<State.HvarProduct>();
        for (State.HvarProduct p : state.hvarProducts) {
            if (p.categoryHVARId == categoryHVARId && (text == null
                    || p.nickName.toLowerCase(Locale.ROOT).contains(text) || p.skuInternal.toLowerCase(Locale.ROOT).contains(text))) {
                out.add(p);
            }
        }
        return out;
    }

    private static int page(Request r, String name, int otherwise) {
        String v = r.query(name);
        try {
            return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Valor inválido en " + name);
        }
    }

    /** A page of categories with their products; pages past the last are empty. */
    private Object categoryPage(Request r) {
        callerStore(r);
        int number = page(r, "pageNumber", 1);
        int size = page(r, "pageSize", 10);
        JsonArray out = new JsonArray();
        for (int i = (number - 1) * size; i >= 0 && i < number * size && i < state.hvarCategories.size(); i++) {
            JsonObject c = state.hvarCategories.get(i);
            out.add(category(c, productsOf(c.get("categoryHVARId").getAsInt(), null)));
        }
        return out;
    }

    private Object catalog(Request r) {
        callerStore(r);
        String category = r.query("categoryHVARId");
        JsonArray out = new JsonArray();
        for (State.HvarProduct p : state.hvarProducts) {
            if (category == null || category.equals(String.valueOf(p.categoryHVARId))) {
                out.add(product(p));
            }
        }
        return out;
    }

    private List<State.HvarProduct> promoted() {
        List<State.HvarProduct> out = new ArrayList<State.HvarProduct>();
        for (State.HvarProduct p : state.hvarProducts) {
            if (p.offerHVAR != null) {
                out.add(p);
            }
        }
        return out;
    }

    private JsonArray promotedPage(Request r) {
        int number = page(r, "pageNumber", 1);
        int size = page(r, "pageSize", 10);
        List<State.HvarProduct> all = promoted();
        JsonArray out = new JsonArray();
        for (int i = (number - 1) * size; i >= 0 && i < number * size && i < all.size(); i++) {
            out.add(product(all.get(i)));
        }
        return out;
    }

    private Object promotions(Request r) {
        callerStore(r);
        return promotedPage(r);
    }

    private Object promotionPage(Request r) {
        callerStore(r);
        JsonObject out = new JsonObject();
        out.add("item1", promotedPage(r));
        out.addProperty("item2", page(r, "pageNumber", 1) * page(r, "pageSize", 10) < promoted().size());
        return out;
    }

    /** Products whose name (nickname) or SKU (skuInternal) holds the text, grouped by category. */
    private Object search(Request r) {
        callerStore(r);
        String text = r.query("nickname");
        if (text == null) {
            text = r.query("skuInternal");
        }
        text = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject c : state.hvarCategories) {
            List<State.HvarProduct> found = productsOf(c.get("categoryHVARId").getAsInt(), text);
            if (!found.isEmpty()) {
                out.add(category(c, found));
            }
        }
        return out;
    }

    // ---- delivery schedule and stock -------------------------------------------------------------

    private static LocalDate day(String value) {
        if (value == null || value.length() < 10) {
            throw new ApiError(400, "La fecha de entrega no es válida");
        }
        try {
            return LocalDate.parse(value.substring(0, 10));
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "La fecha de entrega no es válida");
        }
    }

    /** The store's live order (suggested or confirmed) for that day, or null. */
    private State.HvarOrder liveOrderOn(int storeId, LocalDate day) {
        for (State.HvarOrder o : state.hvarOrders) {
            if (o.storeId == storeId && (o.statusId == GENERATED || o.statusId == CONFIRMED)
                    && o.scheduledDelivery != null && day(o.scheduledDelivery).equals(day)) {
                return o;
            }
        }
        return null;
    }

    /** Whether the distributor delivers on that day: a delivery weekday, far enough ahead, not full. */
    private boolean deliversOn(LocalDate day) {
        State.HvarSchedule s = state.hvarSchedule;
        if (day.isBefore(LocalDate.now().plusDays(s.leadDays)) || !s.deliveryDays.contains(day.getDayOfWeek().getValue())) {
            return false;
        }
        int taken = 0;
        for (State.HvarOrder o : state.hvarOrders) {
            if ((o.statusId == GENERATED || o.statusId == CONFIRMED) && o.scheduledDelivery != null
                    && day(o.scheduledDelivery).equals(day)) {
                taken++;
            }
        }
        return taken < s.ordersPerDay;
    }

    /** OrderPendingModel: item1 whether an order can be placed for the day, item2 the store's order for it. */
    private Object availability(Request r) {
        State.HvarStore s = ownStore(r, "commerceId");
        LocalDate day = day(r.query("dateDelivery"));
        State.HvarOrder live = liveOrderOn(s.storeId, day);
        JsonObject out = new JsonObject();
        out.addProperty("item1", live == null && deliversOn(day));
        out.add("item2", live == null ? null : order(live));
        return out;
    }

    /** The lines asked beyond the stock, each with the quantity there is (AvailableListModel). */
    private Object stock(Request r) {
        ownStore(r, "commerceId");
        JsonElement body = JsonParser.parseString(r.body == null || r.body.isEmpty() ? "[]" : r.body);
        if (!body.isJsonArray()) {
            throw new ApiError(400, "El cuerpo de la solicitud no es válido");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            State.HvarProduct p = state.hvarProduct(Caller.integer(line, "productId"));
            int quantity = Caller.integer(line, "quantity");
            if (p == null) {
                continue;
            }
            if (quantity > p.stock) {
                JsonObject o = new JsonObject();
                o.addProperty("productId", p.productGlobalId);
                o.addProperty("quantity", (int) p.stock);
                o.addProperty("name", p.nickName);
                o.addProperty("productSku", p.skuInternal);
                out.add(o);
            }
        }
        return out;
    }

    // ---- orders --------------------------------------------------------------------------------

    /** The order as OrderHVARSession. */
    private JsonObject order(State.HvarOrder o) {
        JsonObject out = State.OUT.toJsonTree(o).getAsJsonObject();
        out.remove("received");
        out.remove("survey");
        out.remove("orderCheckedOption");
        State.Store store = state.store(o.storeId);
        out.addProperty("storeName", store == null ? "" : store.name);
        return out;
    }

    private static int productOf(JsonObject line) {
        int id = Caller.integer(line, "productId");
        if (id == 0) {
            id = Caller.integer(line, "productHVARId");
        }
        JsonElement product = line.get("productHVAR");
        if (id == 0 && product != null && product.isJsonObject()) {
            id = Caller.integer(product.getAsJsonObject(), "productGlobalId");
        }
        return id;
    }

    /** The unit price the distributor charges for a quantity: its wholesale tier, less its promotion. */
    private static double unitPrice(State.HvarProduct p, double quantity) {
        double price = p.piecesWholeSale > 0 && p.priceWholeSale > 0 && quantity >= p.piecesWholeSale ? p.priceWholeSale : p.pricePiece;
        if (p.offerHVAR != null) {
            int type = p.offerHVAR.get("offerTypeHVARId").getAsInt();
            JsonObject conf = p.offerHVAR.getAsJsonObject("offerConfigurationHVAR");
            if (type == DISCOUNT) {
                price = price - price * conf.get("discount").getAsInt() / 100.0;
            } else if (type == SPECIAL_PRICE && conf.get("salePrice") != null && !conf.get("salePrice").isJsonNull()) {
                price = conf.get("salePrice").getAsDouble();
            }
        }
        return price;
    }

    private static double cents(double v) {
        return Math.rint(v * 100) / 100;
    }

    /**
     * Fills an order's lines from the body: known products only, each at most the stock there is
     * (the store's own order's lines count as its own); the totals follow from the lines.
     * Returns the products whose quantity had to be lowered.
     */
    private JsonArray fill(State.HvarOrder o, JsonObject body, State.HvarOrder previous) {
        JsonElement details = body.get("orderDetails");
        if (details == null || !details.isJsonArray() || details.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "El pedido no tiene productos");
        }
        if (previous != null) {
            restock(previous);
        }
        JsonArray modified = new JsonArray();
        List<JsonObject> lines = new ArrayList<JsonObject>();
        double total = 0;
        double saving = 0;
        int pieces = 0;
        for (JsonElement e : details.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            State.HvarProduct p = state.hvarProduct(productOf(line));
            if (p == null) {
                throw new ApiError(400, "El producto " + productOf(line) + " no está en el catálogo");
            }
            double quantity = Caller.number(line, "quantity");
            if (quantity <= 0) {
                continue;
            }
            if (quantity > p.stock) {
                quantity = p.stock;
                modified.add(product(p));
            }
            p.stock -= quantity;
            double unit = unitPrice(p, quantity);
            JsonObject d = new JsonObject();
            d.addProperty("orderDetailHVARId", o.orderHVARId * 100 + lines.size() + 1);
            d.addProperty("orderHVARId", o.orderHVARId);
            d.addProperty("storeId", o.storeId);
            d.addProperty("productId", p.productGlobalId);
            d.addProperty("productHVARId", p.productHVARId);
            d.addProperty("categoryHVARId", p.categoryHVARId);
            d.addProperty("skuInternal", p.skuInternal);
            d.addProperty("nickName", p.nickName);
            d.addProperty("quantity", quantity);
            d.addProperty("priceRetail", unit);
            d.addProperty("pricePiece", p.pricePiece);
            d.addProperty("priceWholeSale", p.priceWholeSale);
            d.addProperty("piecesWholeSale", p.piecesWholeSale);
            d.addProperty("totalPrice", cents(unit * quantity));
            d.addProperty("salePriceSuggested", p.salePriceSuggested);
            d.addProperty("presentationTypeId", p.presentationTypeId);
            d.addProperty("active", true);
            if (p.offerHVAR != null) {
                d.addProperty("offerHVARId", p.offerHVAR.get("offerHVARId").getAsInt());
                d.add("offerHVAR", p.offerHVAR);
            }
            d.add("productHVAR", product(p));
            lines.add(d);
            total += cents(unit * quantity);
            saving += cents((p.pricePiece - unit) * quantity);
            pieces += (int) quantity;
        }
        if (lines.isEmpty()) {
            throw new ApiError(400, "El pedido no tiene productos");
        }
        o.orderDetails = lines;
        o.totalAmount = cents(total);
        o.totalSaving = cents(saving);
        o.totalProducts = pieces;
        return modified;
    }

    private void restock(State.HvarOrder o) {
        for (JsonObject line : o.orderDetails) {
            State.HvarProduct p = state.hvarProduct(Caller.integer(line, "productId"));
            if (p != null) {
                p.stock += Caller.number(line, "quantity");
            }
        }
    }

    private double shipping(State.HvarStore s, int orderTypeId) {
        String key = orderTypeId == ONLINE ? "costShippingOnLine" : "costShippingSuggested";
        JsonElement e = s.storeProperties.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private double minimum(State.HvarStore s, int orderTypeId) {
        String key = orderTypeId == ONLINE ? "minimumAmountBuyOnLine" : "minimumAmountBuySuggested";
        JsonElement e = s.storeProperties.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static JsonObject created(State.HvarOrder o, JsonArray modified) {
        JsonObject out = new JsonObject();
        out.addProperty("orderId", o.orderHVARId);
        out.add("modifiedProducts", modified);
        return out;
    }

    /** POST api/OrderHVAR/v2/: a new order for a day the distributor delivers on. */
    private Object create(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        int storeId = Caller.integer(body, "storeId");
        if (storeId == 0) {
            storeId = c.storeId;
        }
        if (storeId != c.storeId) {
            throw new ApiError(403, "No tienes acceso a este comercio");
        }
        State.HvarStore s = activeStore(storeId);
        LocalDate day = day(Caller.string(body, "scheduledDelivery"));
        if (liveOrderOn(storeId, day) != null || !deliversOn(day)) {
            throw new ApiError(409, "No hay entregas disponibles para esa fecha");
        }
        State.HvarOrder o = new State.HvarOrder();
        o.orderHVARId = nextOrderId();
        o.storeId = storeId;
        o.orderTypeId = Caller.integer(body, "orderTypeId");
        JsonArray modified = fill(o, body, null);
        if (o.totalAmount < minimum(s, o.orderTypeId)) {
            restock(o);
            throw new ApiError(400, String.format(Locale.ROOT, "El pedido mínimo es de $%.2f", minimum(s, o.orderTypeId)));
        }
        o.statusId = CONFIRMED;
        o.status = STATUS[CONFIRMED];
        o.costShipping = shipping(s, o.orderTypeId);
        o.totalLoyalty = bonusFor(o.totalAmount);
        o.userId = Caller.integer(body, "userId") == 0 ? c.userId : Caller.integer(body, "userId");
        o.comments = Caller.string(body, "comments");
        o.origin = Caller.string(body, "origin");
        o.scheduledDelivery = day.atTime(9, 0).format(CashDrawer.TIME);
        o.createdAt = LocalDateTime.now().format(CashDrawer.TIME);
        o.updatedAt = o.createdAt;
        state.hvarOrders.add(o);
        return created(o, modified);
    }

    private int nextOrderId() {
        int max = 40000;
        for (State.HvarOrder o : state.hvarOrders) {
            max = Math.max(max, o.orderHVARId);
        }
        return max + 1;
    }

    /** The store's order named by [orderHVARId] of the body or the query. */
    private State.HvarOrder ownOrder(Caller c, int orderHVARId) {
        State.HvarOrder o = state.hvarOrder(orderHVARId);
        if (o == null || o.storeId != c.storeId) {
            throw new ApiError(404, "El pedido no existe");
        }
        return o;
    }

    /** PATCH api/OrderHVAR/v2/active: the store's live order, with new lines. */
    private Object edit(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        int id = Caller.integer(body, "orderRefId");
        if (id == 0) {
            id = Caller.integer(body, "orderHVARId");
        }
        State.HvarOrder o = ownOrder(c, id);
        if (o.statusId != GENERATED && o.statusId != CONFIRMED) {
            throw new ApiError(409, "El pedido ya no se puede editar");
        }
        State.HvarOrder before = new State.HvarOrder();
        before.orderDetails = o.orderDetails;
        JsonArray modified = fill(o, body, before);
        o.totalLoyalty = bonusFor(o.totalAmount);
        o.edit = true;
        o.updatedAt = LocalDateTime.now().format(CashDrawer.TIME);
        return created(o, modified);
    }

    /** PATCH api/OrderHVAR/v2?storeId&orderHVARId&StatusId: the store changes its order's status (3 cancels it). */
    private Object status(Request r) {
        Caller c = Caller.of(tokens, r);
        callerStore(r);
        State.HvarOrder o = ownOrder(c, page(r, "orderHVARId", 0));
        int statusId = page(r, "StatusId", 0);
        if (statusId < GENERATED || statusId > NOT_RECEIVED) {
            throw new ApiError(400, "Estatus inválido");
        }
        if (o.statusId != GENERATED && o.statusId != CONFIRMED) {
            return false;
        }
        if (statusId == CANCELLED) {
            restock(o);
            o.active = false;
        }
        o.statusId = statusId;
        o.status = STATUS[statusId];
        o.updatedAt = LocalDateTime.now().format(CashDrawer.TIME);
        return true;
    }

    // ---- bonus ---------------------------------------------------------------------------------

    /** A received order's bonus goes into the store's wallet, as a transaction of its own. */
    private void payBonus(State.HvarOrder o) {
        if (o.totalLoyalty <= 0 || o.bonusTransactionId != 0) {
            return;
        }
        State.Store store = state.store(o.storeId);
        if (store != null) {
            store.walletBalance = cents(store.walletBalance + o.totalLoyalty);
        }
        o.bonusTransactionId = 950000 + o.orderHVARId;
    }

    /** The bonus an order's total earns: the distributor's rate, from its minimum total on. */
    private double bonusFor(double total) {
        return total < state.hvarBonusMinimum ? 0 : cents(total * state.hvarBonusRate);
    }

    private Object loyaltyAmount(Request r) {
        callerStore(r);
        String total = r.query("totalamount");
        try {
            return bonusFor(total == null ? 0 : Double.parseDouble(total));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Valor inválido en totalamount");
        }
    }

    /** HVARLoyaltyFounding: the order's bonus, with the wallet transaction that paid it once received. */
    private Object bonus(Request r) {
        Caller c = Caller.of(tokens, r);
        State.HvarOrder o = ownOrder(c, r.intParam("orderId"));
        JsonObject out = new JsonObject();
        out.addProperty("orderBonusId", o.orderHVARId);
        out.addProperty("orderHVARId", o.orderHVARId);
        out.addProperty("bonusTypeId", 1);
        out.addProperty("brioTransactionId", o.bonusTransactionId);
        out.addProperty("active", true);
        out.addProperty("createdAt", o.updatedAt);
        out.addProperty("updatedAt", o.updatedAt);
        out.addProperty("foundingBonus", o.totalLoyalty);
        return out;
    }

    // ---- history and details ---------------------------------------------------------------------

    private Object history(Request r) {
        State.HvarStore s = callerStore(r);
        JsonArray out = new JsonArray();
        LocalDateTime from = moment(r.query("dateini"));
        LocalDateTime to = moment(r.query("datefin"));
        for (int i = state.hvarOrders.size() - 1; i >= 0; i--) {
            State.HvarOrder o = state.hvarOrders.get(i);
            LocalDateTime placed = LocalDateTime.parse(o.createdAt, CashDrawer.TIME);
            if (o.storeId != s.storeId || (from != null && placed.isBefore(from)) || (to != null && placed.isAfter(to))) {
                continue;
            }
            JsonObject h = new JsonObject();
            h.addProperty("orderHVARId", o.orderHVARId);
            h.addProperty("storeId", String.valueOf(o.storeId));
            h.addProperty("dateOrder", o.createdAt);
            h.addProperty("dateDeliver", o.scheduledDelivery);
            h.addProperty("user", o.userId);
            h.addProperty("numberOrder", String.valueOf(o.orderHVARId));
            h.addProperty("status", o.status);
            h.addProperty("totalAmount", o.totalAmount);
            h.addProperty("totalProducts", o.totalProducts);
            h.addProperty("costShipping", o.costShipping);
            h.addProperty("totalSaving", o.totalSaving);
            h.addProperty("totalLoyalty", o.totalLoyalty);
            h.addProperty("scheduledDelivery", o.scheduledDelivery);
            h.addProperty("edit", o.edit);
            out.add(h);
        }
        return out;
    }

    /** A moment of the history's range ("yyyy-MM-dd HH:mm:ss"), or null when not given. */
    private static LocalDateTime moment(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return LocalDateTime.parse(value.trim().replace(' ', 'T'));
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "La fecha no es válida: " + value);
        }
    }

    private Object detail(Request r) {
        Caller c = Caller.of(tokens, r);
        callerStore(r);
        State.HvarOrder o = ownOrder(c, page(r, "orderHVARId", 0));
        JsonArray out = new JsonArray();
        for (JsonObject line : o.orderDetails) {
            out.add(line);
        }
        return out;
    }

    /** The store's orders waiting for its answer or its delivery. */
    private Object pending(Request r) {
        State.HvarStore s = ownStore(r, "commerceId");
        JsonArray out = new JsonArray();
        for (State.HvarOrder o : state.hvarOrders) {
            if (o.storeId == s.storeId && (o.statusId == GENERATED || o.statusId == CONFIRMED)) {
                out.add(order(o));
            }
        }
        return out;
    }

    /** Whether a suggested order of the store expired without an answer. */
    private Object suggestedExpired(Request r) {
        State.HvarStore s = callerStore(r);
        boolean expired = false;
        for (State.HvarOrder o : state.hvarOrders) {
            if (o.storeId == s.storeId && o.orderTypeId != ONLINE && o.statusId == EXPIRED) {
                expired = true;
            }
        }
        return expired;
    }

    /** The store's answer to a suggested order: 1 confirm, 2 new date, 3 reschedule, 4 cancel. */
    private Object checkOrder(Request r) {
        Caller c = Caller.of(tokens, r);
        int option = page(r, "orderCheckedOption", 0);
        JsonObject body = r.json();
        int id = Caller.integer(body, "orderHVARId");
        if (id == 0) {
            id = Caller.integer(body, "orderRefId");
        }
        State.HvarOrder o = ownOrder(c, id);
        if (o.statusId != GENERATED && o.statusId != CONFIRMED) {
            throw new ApiError(409, "El pedido ya fue atendido");
        }
        switch (option) {
            case 1:
                o.statusId = CONFIRMED;
                break;
            case 2:
            case 3: {
                String date = option == 3 ? Caller.string(body, "reScheduledDeliveryDate") : Caller.string(body, "scheduledDelivery");
                LocalDate day = day(date);
                State.HvarOrder other = liveOrderOn(o.storeId, day);
                if ((other != null && other != o) || (other == null && !deliversOn(day))) {
                    throw new ApiError(409, "No hay entregas disponibles para esa fecha");
                }
                if (option == 2 && body.has("orderDetails") && body.get("orderDetails").isJsonArray()
                        && body.getAsJsonArray("orderDetails").size() > 0) {
                    State.HvarOrder before = new State.HvarOrder();
                    before.orderDetails = o.orderDetails;
                    fill(o, body, before);
                    o.totalLoyalty = bonusFor(o.totalAmount);
                }
                o.reScheduledDeliveryDate = day.atTime(9, 0).format(CashDrawer.TIME);
                o.scheduledDelivery = o.reScheduledDeliveryDate;
                o.statusId = CONFIRMED;
                break;
            }
            case 4:
                restock(o);
                o.statusId = CANCELLED;
                o.active = false;
                break;
            default:
                throw new ApiError(400, "Opción inválida");
        }
        o.status = STATUS[o.statusId];
        o.orderCheckedOption = option;
        o.updatedAt = LocalDateTime.now().format(CashDrawer.TIME);
        // The answered order is announced on the store's channel no longer waiting (IsConfirmed):
        // the store's devices drop its notice and their truck.
        Realtime.publish("store-" + o.storeId, "OrderHVAR.Confirm", Notices.suggested(o).toString());
        JsonObject out = new JsonObject();
        out.addProperty("orderHVARId", o.orderHVARId);
        out.addProperty("totalAmount", o.totalAmount);
        out.addProperty("scheduledDeliveryDate", o.scheduledDelivery);
        return out;
    }

    // ---- receiving ---------------------------------------------------------------------------------

    /** The store received its order: the counted lines; a line short of its quantity is a difference. */
    private Object received(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        int id = Caller.integer(body, "orderHVARId");
        if (id == 0) {
            id = Caller.integer(body, "orderRefId");
        }
        State.HvarOrder o = ownOrder(c, id);
        if (o.statusId != CONFIRMED) {
            throw new ApiError(409, "El pedido no está en reparto");
        }
        List<JsonObject> counted = new ArrayList<JsonObject>();
        JsonElement details = body.get("orderDetails");
        if (details != null && details.isJsonArray()) {
            for (JsonElement e : details.getAsJsonArray()) {
                counted.add(e.getAsJsonObject());
            }
        }
        o.received = counted;
        o.comments = Caller.string(body, "comments");
        payBonus(o);
        o.statusId = RECEIVED;
        o.status = STATUS[RECEIVED];
        o.updatedAt = LocalDateTime.now().format(CashDrawer.TIME);
        // The distributor asks the store to rate the delivery (ScoreDelivery), with the delivery's PIN.
        JsonObject rate = new JsonObject();
        rate.addProperty("notificationId", 720000 + o.orderHVARId);
        rate.addProperty("notificationCategoryId", 4);
        rate.addProperty("title", "Pedido " + o.orderHVARId + ", entregado");
        rate.addProperty("content", "NIP de entrega " + (1000 + o.orderHVARId % 9000));
        rate.addProperty("type", "ScoreDelivery");
        rate.addProperty("status", "Sent");
        rate.addProperty("createdAt", LocalDateTime.now().format(Notices.TIME));
        Realtime.publish("store-" + o.storeId, "Notification.Created", rate.toString());
        return o.orderHVARId;
    }

    private Object survey(Request r) {
        Caller c = Caller.of(tokens, r);
        State.HvarOrder o = ownOrder(c, r.intParam("id"));
        o.survey = r.json();
        return true;
    }

    private Object score(Request r) {
        Caller c = Caller.of(tokens, r);
        State.HvarOrder o = ownOrder(c, page(r, "orderHVARId", 0));
        int score = page(r, "score", 0);
        if (score < 1 || score > 5) {
            throw new ApiError(400, "La calificación va de 1 a 5");
        }
        o.score = score;
        return true;
    }
}
