package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The reports (ReportsApiService, on the transactions host), computed from what the stand-in
 * holds: the service sales (State.serviceSales, the completed ones), the product sales
 * (State.productSales), the drawer sessions with their openings and closings, the cash movements
 * (State.inOutTransactions) and the store's wallet. Also a sale's ticket (api/Sales/ticket-data).
 * A report's e-mail is kept in State.reportEmails with its address and what it carried.
 */
final class Reports {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final String TRANSACTIONS = "transactions";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String[] MONTHS = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio",
        "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
    /** Operation types of the account statement, in its order, with their names. */
    private static final int[] TYPES = {1, 5, 8, 15, 14, 16, 13, 12, 1000};
    private static final String[] TYPE_NAMES = {"Venta de productos", "Pago de servicios", "Tiempo aire",
        "Tarjeta prepago", "Internet", "Transporte", "Retiro de efectivo", "Seguros", "Cobros con tarjeta"};
    /** Partials' payment methods (PaymentMethod ids). */
    private static final int CASH = 1;
    private static final int CARD = 3;

    private final State state;
    private final Tokens tokens;

    Reports(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/reports/account-statement", this::accountStatement, TRANSACTIONS);
        router.add("GET", "api/reports/email/account-status", this::emailAccountStatus, TRANSACTIONS);
        router.add("GET", "api/reports/{storeId}/tickets/{conceptId}", this::tickets, TRANSACTIONS);
        router.add("GET", "api/Sales/ticket-data/{id}", this::ticket, TRANSACTIONS);
        router.add("GET", "api/reports/pos-balance", this::posBalance, TRANSACTIONS);
        router.add("GET", "api/reports/email/pos-balance", this::emailPosBalance, TRANSACTIONS);
        router.add("GET", "api/reports/CashClosing", this::closings, TRANSACTIONS);
        router.add("GET", "api/reports/CashClosingDetail", this::closingDetail, TRANSACTIONS);
        router.add("GET", "api/reports/email/CashClosing", this::emailClosings, TRANSACTIONS);
        router.add("GET", "api/reports/services-most-sold", this::mostSold, TRANSACTIONS);
        router.add("GET", "api/reports/pos-services-most-sold/send-email", this::emailMostSold, TRANSACTIONS);
        router.add("GET", "api/reports/get-sales-report-total/Store/{store}/Months/{months}", this::salesTotal, TRANSACTIONS);
        router.add("GET", "api/reports/get-sales-report-quantity/Store/{store}/Months/{months}", this::salesQuantity, TRANSACTIONS);
        router.add("GET", "api/reports/get-sales-report-trend/Store/{store}/Months/{months}", this::salesTrend, TRANSACTIONS);
        router.add("GET", "api/reports/get-sales-report-products", this::salesProducts, TRANSACTIONS);
    }

    // ---- what the reports read ----------------------------------------------------------------

    /** A sale as the reports see it: a completed service sale or a product sale. */
    private static final class Op {
        int transactionId;
        int storeId;
        int deviceId;
        int userId;
        LocalDateTime at;
        /** The account statement's operation type (1 products, 5 bill payments, 8 airtime, ...). */
        int typeId;
        boolean service;
        int serviceId;
        int serviceTypeId;
        String serviceName = "";
        double total;
        double cash;
        double card;
        double commission;
        double gain;
        double articles;
        double discount;
        String folio = "";
        String reference = "";
        String authorization = "";
        JsonArray products = new JsonArray();
        List<JsonObject> partials = new ArrayList<JsonObject>();
    }

    /** The operation type of a service, by the type of service its company sells. */
    private static int typeOfService(int serviceTypeId) {
        switch (serviceTypeId) {
            case 1: case 2: case 22: case 24: case 25:
                return 8;
            case 20:
                return 14;
            case 3:
                return 16;
            case 14:
                return 12;
            case 15: case 150:
                return 15;
            case 7:
                return 13;
            default:
                return 5;
        }
    }

    private static String typeName(int typeId) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == typeId) {
                return TYPE_NAMES[i];
            }
        }
        return "Otras operaciones";
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The user whose drawer session was open on the POS at that time (a service sale names none). */
    private int userAt(int deviceId, LocalDateTime at) {
        int user = 0;
        for (State.DrawerSession d : state.drawerSessions) {
            if (d.deviceId == deviceId && !LocalDateTime.parse(d.createdAt, CashDrawer.TIME).isAfter(at)) {
                user = d.openingUserId;
            }
        }
        return user;
    }

    private void payments(Op op) {
        for (JsonObject p : op.partials) {
            int method = Caller.integer(p, "paymentMethodId");
            double amount = Caller.number(p, "amount");
            if (method == CARD) {
                op.card += amount;
            } else if (method == CASH) {
                op.cash += amount;
            }
        }
        if (op.partials.isEmpty()) {
            op.cash = op.total;
        }
    }

    /** Every sale the stand-in holds, oldest first. */
    private List<Op> operations() {
        List<Op> out = new ArrayList<Op>();
        for (State.ServiceSale s : state.serviceSales) {
            if (!"Complete".equals(s.status)) {
                continue;
            }
            Op op = new Op();
            op.service = true;
            op.transactionId = s.transactionId;
            op.storeId = s.storeId;
            op.deviceId = intOf(s.deviceId);
            op.at = LocalDateTime.parse(s.createdAt, CashDrawer.TIME);
            op.userId = userAt(op.deviceId, op.at);
            op.serviceId = s.brioServiceId;
            State.BrioService service = state.service(s.brioServiceId);
            State.ServiceCompany company = service == null ? null : state.serviceCompany(service.brioServiceCompanyId);
            op.serviceTypeId = company == null ? 0 : company.brioServiceTypeId;
            op.typeId = typeOfService(op.serviceTypeId);
            op.serviceName = service == null ? "" : service.name;
            op.total = s.totalAmount > 0 ? s.totalAmount : s.amount;
            op.commission = service == null || service.commissionCost == null ? 0 : service.commissionCost;
            op.gain = op.commission;
            op.articles = 1;
            op.folio = s.folio;
            op.reference = s.reference;
            op.authorization = s.authorizationId;
            op.partials = s.partials;
            payments(op);
            out.add(op);
        }
        for (State.ProductSale s : state.productSales) {
            if (!"Complete".equals(s.status)) {
                continue;
            }
            Op op = new Op();
            op.transactionId = s.transactionId;
            op.storeId = s.storeId;
            op.deviceId = s.deviceId;
            op.at = time(s.createdAt.isEmpty() ? s.dateTime : s.createdAt, "createdAt");
            op.userId = s.userId != 0 ? s.userId : userAt(op.deviceId, op.at);
            op.typeId = 1;
            op.total = s.totalAmount;
            op.discount = s.totalPromotionDiscount;
            op.folio = s.folio;
            for (JsonObject p : s.products) {
                op.products.add(p);
                double quantity = Caller.number(p, "quantity");
                op.articles += quantity;
                op.gain += (Caller.number(p, "salePrice") - Caller.number(p, "purchasePrice")) * quantity;
            }
            op.partials.addAll(s.partials);
            payments(op);
            out.add(op);
        }
        out.sort(Comparator.comparing((Op o) -> o.at));
        return out;
    }

    private List<Op> operations(int storeId, LocalDateTime from, LocalDateTime to) {
        List<Op> out = new ArrayList<Op>();
        for (Op op : operations()) {
            if (op.storeId == storeId && !op.at.isBefore(from) && !op.at.isAfter(to)) {
                out.add(op);
            }
        }
        return out;
    }

    /** A date and time the app sends ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mm:ss", a final Z or not); else a 400. */
    static LocalDateTime time(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, "Falta la fecha " + name);
        }
        String v = value.trim().replace(' ', 'T');
        if (v.endsWith("Z")) {
            v = v.substring(0, v.length() - 1);
        }
        try {
            return LocalDateTime.parse(v);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "La fecha " + name + " no es válida");
        }
    }

    /** The period [from, to] a request names; an end before the start is a 400. */
    private static LocalDateTime[] period(Request r, String from, String to) {
        LocalDateTime start = time(r.query(from), from);
        LocalDateTime end = time(r.query(to), to);
        if (end.isBefore(start)) {
            throw new ApiError(400, "La fecha final es anterior a la inicial");
        }
        return new LocalDateTime[]{start, end};
    }

    /** The caller's store, which [value] (the store the request names) must be. */
    private int ownStore(Request r, String value) {
        Caller c = Caller.of(tokens, r);
        if (value == null || intOf(value) != c.storeId) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        return c.storeId;
    }

    /** The caller's POS that the DeviceId query value names. */
    private State.Pos ownPos(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Pos pos = state.pos(intOf(r.query("DeviceId") == null ? "" : r.query("DeviceId")));
        if (pos == null) {
            throw new ApiError(404, "La caja no existe");
        }
        if (pos.storeId != c.storeId) {
            throw new ApiError(403, "La caja no pertenece a este comercio");
        }
        return pos;
    }

    static String money(double amount) {
        return String.format(Locale.US, "$%,.2f", amount);
    }

    private String userName(int userId) {
        State.Employee e = state.employee(userId);
        if (e != null) {
            return e.name;
        }
        State.Partner p = state.partner(userId);
        return p == null ? "" : (p.name + " " + p.surnames).trim();
    }

    /** Keeps what a report's e-mail carried, to the address given (a malformed one is a 400). */
    static void sendByEmail(State state, String report, String email, int storeId, JsonElement content) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new ApiError(400, "El correo electrónico no es válido");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("report", report);
        sent.addProperty("email", email.trim());
        sent.addProperty("storeId", storeId);
        sent.addProperty("sentAt", LocalDateTime.now().format(CashDrawer.TIME));
        sent.add("content", content);
        state.reportEmails.add(sent);
    }

    // ---- account statement and tickets per operation -----------------------------------------

    private static JsonObject item(int row, String title, String parameterId, String... labelsAndValues) {
        JsonObject o = new JsonObject();
        o.addProperty("rowId", row);
        o.addProperty("title", title);
        o.addProperty("image", "");
        String[] names = {"first", "second", "third", "fourth"};
        for (int i = 0; i < names.length; i++) {
            o.addProperty(names[i] + "RowLabel", 2 * i < labelsAndValues.length ? labelsAndValues[2 * i] : "");
            o.addProperty(names[i] + "RowValue", 2 * i + 1 < labelsAndValues.length ? labelsAndValues[2 * i + 1] : "");
        }
        o.addProperty("parameterLabel", parameterId.isEmpty() ? "" : "Ver detalle");
        o.addProperty("parameterId", parameterId);
        return o;
    }

    private static JsonObject section(int id, String title, List<JsonObject> items, String... footer) {
        JsonObject s = new JsonObject();
        s.addProperty("sectionId", id);
        s.addProperty("sectionTitle", title);
        s.addProperty("typeId", id);
        JsonArray values = new JsonArray();
        for (JsonObject i : items) {
            values.add(i);
        }
        s.add("sectionValues", values);
        JsonObject f = item(0, "Total", "", footer);
        f.remove("rowId");
        f.remove("image");
        f.remove("parameterLabel");
        f.remove("parameterId");
        f.addProperty("description", "");
        s.add("footer", f);
        return s;
    }

    /** Services the wallet paid after [at]: what the wallet held then is now's balance plus them. */
    private double walletAt(int storeId, LocalDateTime at) {
        State.Store store = state.store(storeId);
        double balance = store == null ? 0 : store.walletBalance;
        for (Op op : operations()) {
            if (op.service && op.storeId == storeId && op.at.isAfter(at)) {
                balance += op.total;
            }
        }
        return balance;
    }

    private JsonObject statement(int storeId, LocalDateTime from, LocalDateTime to) {
        List<Op> ops = operations(storeId, from, to);
        List<JsonObject> byType = new ArrayList<JsonObject>();
        int count = 0;
        double amount = 0;
        double services = 0;
        double commissions = 0;
        double productGain = 0;
        double cash = 0;
        double card = 0;
        int cardCount = 0;
        for (int i = 0; i < TYPES.length; i++) {
            int n = 0;
            double sum = 0;
            double commission = 0;
            double gain = 0;
            for (Op op : ops) {
                boolean of = TYPES[i] == 1000 ? op.card > 0 : op.typeId == TYPES[i];
                if (of) {
                    n++;
                    sum += TYPES[i] == 1000 ? op.card : op.total;
                    commission += TYPES[i] == 1000 ? 0 : op.commission;
                    gain += TYPES[i] == 1000 ? 0 : op.gain;
                }
            }
            byType.add(item(i + 1, TYPE_NAMES[i], String.valueOf(TYPES[i]), "Operaciones", String.valueOf(n),
                    "Monto", money(sum), "Comisión", money(commission), "Ganancia", money(gain)));
        }
        for (Op op : ops) {
            count++;
            amount += op.total;
            cash += op.cash;
            if (op.card > 0) {
                card += op.card;
                cardCount++;
            }
            if (op.service) {
                services += op.total;
                commissions += op.commission;
            } else {
                productGain += op.gain;
            }
        }
        double finalBalance = walletAt(storeId, to);
        double initialBalance = walletAt(storeId, from.minusNanos(1));

        List<JsonObject> wallet = new ArrayList<JsonObject>();
        wallet.add(item(1, "Saldo inicial", "", "Monto", money(initialBalance)));
        wallet.add(item(2, "Servicios vendidos", "", "Monto", money(services)));
        wallet.add(item(3, "Comisiones ganadas", "", "Monto", money(commissions)));
        wallet.add(item(4, "Fondeos", "", "Monto", money(0)));
        wallet.add(item(5, "Arrendamiento", "", "Monto", money(0)));
        wallet.add(item(6, "Cargos", "", "Monto", money(0)));

        double openings = 0;
        double in = 0;
        double out = 0;
        for (State.DrawerSession d : state.drawerSessions) {
            State.Pos pos = state.pos(d.deviceId);
            LocalDateTime at = LocalDateTime.parse(d.createdAt, CashDrawer.TIME);
            if (pos != null && pos.storeId == storeId && !at.isBefore(from) && !at.isAfter(to)) {
                openings += d.openingAmount;
            }
        }
        for (State.InOutTransaction t : state.inOutTransactions) {
            LocalDateTime at = LocalDateTime.parse(t.createdAt, CashDrawer.TIME);
            if (t.storeId == storeId && !at.isBefore(from) && !at.isAfter(to)) {
                if (t.conceptType == 1) {
                    in += t.amount;
                } else {
                    out += t.amount;
                }
            }
        }
        List<JsonObject> drawer = new ArrayList<JsonObject>();
        drawer.add(item(1, "Fondo de caja", "", "Monto", money(openings)));
        drawer.add(item(2, "Ventas en efectivo", "", "Monto", money(cash)));
        drawer.add(item(3, "Entradas", "", "Monto", money(in)));
        drawer.add(item(4, "Salidas", "", "Monto", money(out)));

        List<JsonObject> cards = new ArrayList<JsonObject>();
        cards.add(item(1, "Ventas con tarjeta", "", "Operaciones", String.valueOf(cardCount), "Monto", money(card)));
        cards.add(item(2, "Comisión de tarjeta", "", "Monto", money(0)));

        List<JsonObject> fundings = new ArrayList<JsonObject>();
        fundings.add(item(1, "Depósitos", "", "Monto", money(0)));
        fundings.add(item(2, "Adquirente", "", "Monto", money(card)));

        List<JsonObject> gains = new ArrayList<JsonObject>();
        gains.add(item(1, "Ganancia por productos", "", "Monto", money(productGain)));
        gains.add(item(2, "Comisiones por servicios", "", "Monto", money(commissions)));

        JsonArray sections = new JsonArray();
        sections.add(section(0, "Operaciones del periodo", byType, "Operaciones", String.valueOf(count), "Monto", money(amount)));
        sections.add(section(1, "Saldo en plataforma", wallet, "Saldo final", money(finalBalance)));
        sections.add(section(2, "Efectivo en caja", drawer, "Efectivo", money(openings + cash + in - out)));
        sections.add(section(3, "Cobros con tarjeta", cards, "Monto", money(card)));
        sections.add(section(4, "Fondeos", fundings, "Monto", money(card)));
        sections.add(section(5, "Ganancia del periodo", gains, "Ganancia", money(productGain + commissions)));

        JsonObject o = new JsonObject();
        o.add("sections", sections);
        State.Store store = state.store(storeId);
        o.addProperty("currentPlatformBalance", store == null ? 0 : store.walletBalance);
        o.addProperty("initialBalance", initialBalance);
        o.addProperty("brioServices", services);
        o.addProperty("earnedCommissions", commissions);
        o.addProperty("fundings", 0.0);
        o.addProperty("lease", 0.0);
        o.addProperty("charges", 0.0);
        o.addProperty("finalBalance", finalBalance);
        o.addProperty("periodGain", productGain + commissions);
        return o;
    }

    private Object accountStatement(Request r) {
        int storeId = ownStore(r, r.query("storeId"));
        LocalDateTime[] p = period(r, "startAt", "endAt");
        return statement(storeId, p[0], p[1]);
    }

    private static String paymentMethod(Op op) {
        if (op.card > 0 && op.cash > 0) {
            return "Mixto";
        }
        return op.card > 0 ? "Tarjeta" : "Efectivo";
    }

    private JsonArray tickets(int storeId, int typeId, LocalDateTime from, LocalDateTime to) {
        JsonArray out = new JsonArray();
        int n = 0;
        for (Op op : operations(storeId, from, to)) {
            if (typeId == 1000 ? op.card <= 0 : op.typeId != typeId) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("ticketId", ++n);
            t.addProperty("brioTransactionId", op.transactionId);
            t.addProperty("concept", op.service ? op.serviceName : typeName(op.typeId));
            t.addProperty("paymentMethod", paymentMethod(op));
            t.addProperty("totalAmount", typeId == 1000 ? op.card : op.total);
            t.addProperty("dateTime", op.at.format(CashDrawer.TIME));
            if (op.service) {
                t.add("utility", JsonNull.INSTANCE);
            } else {
                t.addProperty("utility", op.gain);
            }
            t.addProperty("totalArticles", op.articles);
            out.add(t);
        }
        return out;
    }

    private Object tickets(Request r) {
        int storeId = ownStore(r, r.param("storeId"));
        LocalDateTime[] p = period(r, "startAt", "endAt");
        return tickets(storeId, r.intParam("conceptId"), p[0], p[1]);
    }

    /** The account statement (Type 1) or the tickets of one operation type (Type 2, ConceptId) by e-mail. */
    private Object emailAccountStatus(Request r) {
        int storeId = ownStore(r, r.query("StoreId"));
        LocalDateTime[] p = period(r, "StartAt", "EndAt");
        int type = intOf(r.query("Type") == null ? "" : r.query("Type"));
        JsonElement content;
        if (type == 1) {
            content = statement(storeId, p[0], p[1]);
        } else if (type == 2) {
            content = tickets(storeId, intOf(r.query("ConceptId")), p[0], p[1]);
        } else {
            throw new ApiError(400, "El tipo de reporte no es válido");
        }
        sendByEmail(state, type == 1 ? "account-statement" : "tickets", r.query("Email"), storeId, content);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    /** A sale's ticket, as the app's TicketDetailReport reads it. */
    private Object ticket(Request r) {
        Caller c = Caller.of(tokens, r);
        int id = r.intParam("id");
        Op op = null;
        for (Op o : operations()) {
            if (o.transactionId == id) {
                op = o;
            }
        }
        if (op == null) {
            throw new ApiError(404, "La venta no existe");
        }
        if (op.storeId != c.storeId) {
            throw new ApiError(403, "La venta no pertenece a este comercio");
        }
        State.Store store = state.store(op.storeId);
        JsonObject t = new JsonObject();
        if (op.service) {
            t.add("products", JsonNull.INSTANCE);
            t.addProperty("serviceName", op.serviceName);
            t.addProperty("providerAuthorizationId", op.authorization);
            t.addProperty("reference", op.reference);
        } else {
            JsonArray products = new JsonArray();
            for (JsonElement e : op.products) {
                JsonObject line = e.getAsJsonObject();
                State.Product known = null;
                for (State.Product p : state.products) {
                    if (p.productId == Caller.integer(line, "productId") || p.sku.equals(Caller.string(line, "sku"))) {
                        known = p;
                    }
                }
                JsonObject p = new JsonObject();
                p.addProperty("amount", Caller.number(line, "amount"));
                p.addProperty("quantity", Caller.number(line, "quantity"));
                p.addProperty("productId", Caller.integer(line, "productId"));
                p.addProperty("measureUnit", known != null && known.measurementUnitId == 2 ? "kg" : "pz");
                p.addProperty("productName", known == null ? Caller.string(line, "sku") : known.productName);
                p.addProperty("unitPrice", Caller.number(line, "salePrice"));
                products.add(p);
            }
            t.add("products", products);
            t.addProperty("serviceName", "");
        }
        t.addProperty("storeName", store.name);
        t.addProperty("storePostalCode", store.postalCode);
        t.addProperty("storeStreetName", store.streetName);
        t.addProperty("storeStreetNumber", store.streetNumber);
        t.addProperty("storeState", "");
        t.addProperty("storeTown", "");
        t.addProperty("storeSuburb", "");
        t.addProperty("bussinessName", store.name);
        t.addProperty("storeId", store.storeId);
        t.addProperty("deviceId", String.valueOf(op.deviceId));
        t.addProperty("userName", userName(op.userId));
        t.addProperty("date", op.at.format(DATE));
        t.addProperty("time", op.at.format(HOUR));
        t.addProperty("totalAmount", op.total);
        t.addProperty("cashAmount", op.cash);
        t.addProperty("folio", op.folio);
        t.addProperty("commissionCost", op.commission);
        // The service's own amount: the ticket adds the commission to it.
        t.addProperty("transactionTotal", op.service ? op.total - op.commission : op.total);
        JsonArray cards = new JsonArray();
        for (JsonObject p : op.partials) {
            if (Caller.integer(p, "paymentMethodId") == CARD) {
                JsonObject card = new JsonObject();
                card.addProperty("authorization", Caller.string(p, "authorization"));
                card.addProperty("bank", Caller.string(p, "bank"));
                card.addProperty("creditCard", Caller.string(p, "creditCard"));
                card.addProperty("amount", Caller.number(p, "amount"));
                card.addProperty("currentAmountPercentage", op.total == 0 ? 0 : 100 * Caller.number(p, "amount") / op.total);
                JsonElement commission = p.get("transactionPaymentMethodCommission");
                card.add("transactionPaymentMethodCommission", commission == null ? JsonNull.INSTANCE : commission);
                cards.add(card);
            }
        }
        t.add("cardPayments", cards);
        t.addProperty("serviceId", op.serviceId);
        t.addProperty("totalPromotionDiscount", op.discount);
        return t;
    }

    // ---- the POS's balance for the day --------------------------------------------------------

    private JsonObject balance(State.Pos pos, LocalDateTime from, LocalDateTime to) {
        double initial = 0;
        boolean first = true;
        double out = 0;
        for (State.DrawerSession d : state.drawerSessions) {
            LocalDateTime at = LocalDateTime.parse(d.createdAt, CashDrawer.TIME);
            if (d.deviceId != pos.deviceId || at.isBefore(from) || at.isAfter(to)) {
                continue;
            }
            if (first) {
                initial = d.openingAmount;
                first = false;
            }
            out += d.cashOutFlow;
        }
        double in = 0;
        for (State.InOutTransaction t : state.inOutTransactions) {
            LocalDateTime at = LocalDateTime.parse(t.createdAt, CashDrawer.TIME);
            if (t.deviceId == pos.deviceId && !at.isBefore(from) && !at.isAfter(to)) {
                if (t.conceptType == 1) {
                    in += t.amount;
                } else {
                    out += t.amount;
                }
            }
        }
        double cash = 0;
        double card = 0;
        double services = 0;
        for (Op op : operations(pos.storeId, from, to)) {
            if (op.deviceId != pos.deviceId) {
                continue;
            }
            cash += op.cash;
            card += op.card;
            if (op.service) {
                services += op.total;
            }
        }
        double initialFunding = walletAt(pos.storeId, from.minusNanos(1));
        JsonObject o = new JsonObject();
        o.addProperty("initialAmount", initial);
        o.addProperty("inAmount", in);
        o.addProperty("outAmount", out);
        o.addProperty("cashAmount", cash);
        o.addProperty("initialFundingAmount", initialFunding);
        o.addProperty("servicesAmount", services);
        o.addProperty("fundingAmount", 0.0);
        o.addProperty("cardAmount", card);
        o.addProperty("totalCashAmount", initial + in - out + cash);
        o.addProperty("totalFundingAmount", initialFunding - services);
        return o;
    }

    private JsonObject today(State.Pos pos) {
        LocalDate day = LocalDate.now();
        return balance(pos, day.atStartOfDay(), day.plusDays(1).atStartOfDay().minusNanos(1));
    }

    private Object posBalance(Request r) {
        return today(ownPos(r));
    }

    private Object emailPosBalance(Request r) {
        State.Pos pos = ownPos(r);
        sendByEmail(state, "pos-balance", r.query("Email"), pos.storeId, today(pos));
        return true;
    }

    // ---- closed drawers -----------------------------------------------------------------------

    private String conceptName(int conceptId) {
        for (JsonObject k : state.concepts) {
            if (Caller.integer(k, "conceptId") == conceptId) {
                return Caller.string(k, "name");
            }
        }
        for (JsonObject k : state.inOutConcepts) {
            if (Caller.integer(k, "inOutConceptId") == conceptId) {
                return Caller.string(k, "name");
            }
        }
        return "";
    }

    /** The POS's sessions closed in the period, by the user when one is named (0: any). */
    private List<State.DrawerSession> closed(State.Pos pos, LocalDateTime from, LocalDateTime to, int userId) {
        List<State.DrawerSession> out = new ArrayList<State.DrawerSession>();
        for (State.DrawerSession d : state.drawerSessions) {
            if (d.deviceId != pos.deviceId || d.closedAt == null || d.closedAt.isEmpty()) {
                continue;
            }
            LocalDateTime at = LocalDateTime.parse(d.closedAt, CashDrawer.TIME);
            if (!at.isBefore(from) && !at.isAfter(to) && (userId == 0 || d.closingUserId == userId || d.openingUserId == userId)) {
                out.add(d);
            }
        }
        return out;
    }

    private JsonArray closings(State.Pos pos, Request r) {
        LocalDateTime[] p = period(r, "StartDate", "EndDate");
        int userId = r.query("UserId") == null ? 0 : intOf(r.query("UserId"));
        JsonArray out = new JsonArray();
        for (State.DrawerSession d : closed(pos, p[0], p[1], userId)) {
            JsonObject e = new JsonObject();
            e.addProperty("deviceId", String.valueOf(d.deviceId));
            e.addProperty("createdAt", d.createdAt);
            e.addProperty("closedAt", d.closedAt);
            e.addProperty("name", userName(d.closingUserId));
            e.addProperty("concept", d.closedObservations.isEmpty() ? conceptName(d.closingConceptId) : d.closedObservations);
            e.addProperty("initialAmount", d.openingAmount);
            e.addProperty("totalAmount", d.closingAmount);
            out.add(e);
        }
        return out;
    }

    private Object closings(Request r) {
        return closings(ownPos(r), r);
    }

    /** One closing: the session opened at StartDate and closed at EndDate, with what it took in. */
    private Object closingDetail(Request r) {
        State.Pos pos = ownPos(r);
        LocalDateTime opened = time(r.query("StartDate"), "StartDate");
        LocalDateTime closedAt = time(r.query("EndDate"), "EndDate");
        State.DrawerSession session = null;
        for (State.DrawerSession d : state.drawerSessions) {
            if (d.deviceId == pos.deviceId && LocalDateTime.parse(d.createdAt, CashDrawer.TIME).equals(opened)
                    && d.closedAt != null && !d.closedAt.isEmpty() && LocalDateTime.parse(d.closedAt, CashDrawer.TIME).equals(closedAt)) {
                session = d;
            }
        }
        if (session == null) {
            throw new ApiError(404, "No hay un cierre de caja en esas fechas");
        }
        JsonObject b = balance(pos, opened, closedAt);
        JsonObject o = new JsonObject();
        o.addProperty("date", closedAt.format(DATE) + " " + closedAt.format(HOUR));
        o.addProperty("userName", userName(session.closingUserId));
        o.addProperty("initialAmount", session.openingAmount);
        o.add("inAmount", b.get("inAmount"));
        o.add("outAmount", b.get("outAmount"));
        o.add("posAmount", b.get("cashAmount"));
        o.add("servicesAmount", b.get("servicesAmount"));
        o.add("cardAmount", b.get("cardAmount"));
        o.addProperty("totalCashAmount", session.closingAmount);
        return o;
    }

    private Object emailClosings(Request r) {
        State.Pos pos = ownPos(r);
        JsonArray content = closings(pos, r);
        sendByEmail(state, "cash-closings", r.query("Email"), pos.storeId, content);
        return true;
    }

    // ---- best-selling services ----------------------------------------------------------------

    private static String transactionType(int serviceTypeId) {
        switch (serviceTypeId) {
            case 1: case 22: case 24: case 25:
                return "Tiempo Aire";
            case 2:
                return "Paquete de datos";
            default:
                return "Pago de Servicios";
        }
    }

    private JsonObject mostSold(int storeId, LocalDateTime from, LocalDateTime to, int top) {
        Map<Integer, List<Op>> byService = new LinkedHashMap<Integer, List<Op>>();
        double sold = 0;
        double commission = 0;
        int operations = 0;
        for (Op op : operations(storeId, from, to)) {
            if (!op.service) {
                continue;
            }
            byService.computeIfAbsent(op.serviceId, k -> new ArrayList<Op>()).add(op);
            sold += op.total;
            commission += op.commission;
            operations++;
        }
        List<List<Op>> groups = new ArrayList<List<Op>>(byService.values());
        groups.sort((a, b) -> b.size() - a.size());
        JsonArray services = new JsonArray();
        JsonArray details = new JsonArray();
        for (List<Op> g : groups.subList(0, Math.min(top, groups.size()))) {
            Op any = g.get(0);
            double mount = 0;
            double associated = 0;
            for (Op op : g) {
                mount += op.total;
                associated += op.commission;
            }
            float percent = operations == 0 ? 0 : 100f * g.size() / operations;
            JsonObject s = new JsonObject();
            s.addProperty("serviceID", any.serviceId);
            s.addProperty("typeTransaction", transactionType(any.serviceTypeId));
            s.addProperty("serviceName", any.serviceName);
            s.addProperty("mount", mount);
            s.addProperty("associatedCommision", associated);
            s.addProperty("numberOfOperations", g.size());
            s.addProperty("dateLower", g.get(0).at.format(CashDrawer.TIME));
            s.addProperty("datehigher", g.get(g.size() - 1).at.format(CashDrawer.TIME));
            s.addProperty("percent", percent);
            s.addProperty("dateStart", from.format(CashDrawer.TIME));
            s.addProperty("dateEnd", to.format(CashDrawer.TIME));
            services.add(s);
            JsonObject d = new JsonObject();
            d.addProperty("name", transactionType(any.serviceTypeId));
            d.addProperty("nameService", any.serviceName);
            d.addProperty("numberOfOperations", g.size());
            d.addProperty("percent", percent);
            details.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalSold", sold);
        o.addProperty("totalCommision", commission);
        o.addProperty("totalOperations", operations);
        o.add("services", services);
        o.add("details", details);
        return o;
    }

    private static int top(Request r) {
        String top = r.query("Top");
        int n = top == null ? 10 : intOf(top);
        if (n <= 0) {
            throw new ApiError(400, "El número de servicios no es válido");
        }
        return n;
    }

    /** The period of the most-sold services; without dates (the screen's first request), today. */
    private static LocalDateTime[] servicesPeriod(Request r) {
        if (r.query("DateStart") == null && r.query("DateEnd") == null) {
            LocalDate today = LocalDate.now();
            return new LocalDateTime[]{today.atStartOfDay(), today.plusDays(1).atStartOfDay().minusNanos(1)};
        }
        return period(r, "DateStart", "DateEnd");
    }

    private Object mostSold(Request r) {
        int storeId = ownStore(r, r.query("storeId"));
        LocalDateTime[] p = servicesPeriod(r);
        return mostSold(storeId, p[0], p[1], top(r));
    }

    private Object emailMostSold(Request r) {
        int storeId = ownStore(r, r.query("storeId"));
        LocalDateTime[] p = period(r, "DateStart", "DateEnd");
        sendByEmail(state, "services-most-sold", r.query("Email"), storeId, mostSold(storeId, p[0], p[1], top(r)));
        return true;
    }

    // ---- sales report -------------------------------------------------------------------------

    /** The sales of the store from the first day of the month [months - 1] months ago until now. */
    private List<Op> lastMonths(Request r, String store, String months) {
        int storeId = ownStore(r, store);
        int m = intOf(months == null ? "" : months);
        if (m < 1 || m > 12) {
            throw new ApiError(400, "El número de meses no es válido");
        }
        LocalDateTime from = LocalDate.now().withDayOfMonth(1).minusMonths(m - 1).atStartOfDay();
        return operations(storeId, from, LocalDateTime.now().plusDays(1));
    }

    private Object salesTotal(Request r) {
        double total = 0;
        double gain = 0;
        double commission = 0;
        for (Op op : lastMonths(r, r.param("store"), r.param("months"))) {
            total += op.total;
            gain += op.gain;
            commission += op.commission;
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalAmount", total);
        o.addProperty("totalGain", gain);
        o.addProperty("totalCommission", commission);
        return o;
    }

    /** The (at most three, the latest) months of the period that had sales, oldest first, by year*12+month. */
    private static List<Integer> monthsWithSales(List<Op> ops) {
        List<Integer> months = new ArrayList<Integer>();
        for (Op op : ops) {
            int key = op.at.getYear() * 12 + op.at.getMonthValue() - 1;
            if (!months.contains(key)) {
                months.add(key);
            }
        }
        months.sort(Integer::compare);
        return months.subList(Math.max(0, months.size() - 3), months.size());
    }

    private static boolean inMonth(Op op, int key) {
        return op.at.getYear() * 12 + op.at.getMonthValue() - 1 == key;
    }

    private Object salesQuantity(Request r) {
        List<Op> ops = lastMonths(r, r.param("store"), r.param("months"));
        JsonArray groups = new JsonArray();
        JsonArray names = new JsonArray();
        int id = 0;
        for (int key : monthsWithSales(ops)) {
            double services = 0;
            double products = 0;
            double card = 0;
            for (Op op : ops) {
                if (inMonth(op, key)) {
                    if (op.service) {
                        services += op.total;
                    } else {
                        products += op.total;
                    }
                    card += op.card;
                }
            }
            JsonArray quantities = new JsonArray();
            String[] types = {"Transactions", "POS", "Acquirer"};
            double[] amounts = {services, products, card};
            for (int i = 0; i < types.length; i++) {
                JsonObject q = new JsonObject();
                q.addProperty("salesReportQuantityId", ++id);
                q.addProperty("transactionYear", key / 12);
                q.addProperty("transactionMonth", key % 12 + 1);
                q.addProperty("transactionMonthName", MONTHS[key % 12]);
                q.addProperty("salesType", types[i]);
                q.addProperty("totalAmount", amounts[i]);
                quantities.add(q);
            }
            JsonObject g = new JsonObject();
            g.add("salesReportQuantitys", quantities);
            groups.add(g);
            names.add(MONTHS[key % 12]);
        }
        JsonObject o = new JsonObject();
        o.add("quantitysForGroup", groups);
        o.add("monthsToPaint", names);
        return o;
    }

    /** Each month with sales, week by week (S1 to S4: days 1-7, 8-14, 15-21, 22 on). */
    private Object salesTrend(Request r) {
        List<Op> ops = lastMonths(r, r.param("store"), r.param("months"));
        JsonArray groups = new JsonArray();
        JsonArray names = new JsonArray();
        for (int key : monthsWithSales(ops)) {
            JsonArray weeks = new JsonArray();
            for (int week = 1; week <= 4; week++) {
                double total = 0;
                double cost = 0;
                double gain = 0;
                int n = 0;
                for (Op op : ops) {
                    if (inMonth(op, key) && Math.min(4, (op.at.getDayOfMonth() - 1) / 7 + 1) == week) {
                        total += op.total;
                        gain += op.gain;
                        cost += op.total - op.gain;
                        n++;
                    }
                }
                JsonObject w = new JsonObject();
                w.addProperty("month", key % 12 + 1);
                w.addProperty("year", key / 12);
                w.addProperty("weekOfMonth", String.valueOf(week));
                w.addProperty("transactionMonthName", MONTHS[key % 12]);
                w.addProperty("sumTotalAmount", total);
                w.addProperty("sumAverageAmount", n == 0 ? 0 : total / n);
                w.addProperty("sumFunding", 0.0);
                w.addProperty("sumTotalCost", cost);
                w.addProperty("sumTotalGain", gain);
                weeks.add(w);
            }
            JsonObject g = new JsonObject();
            g.add("salesProductsWeekGroupViewModels", weeks);
            groups.add(g);
            names.add(MONTHS[key % 12]);
        }
        JsonObject o = new JsonObject();
        o.add("salesReportTrendMonthGroups", groups);
        o.add("monthNames", names);
        return o;
    }

    /** The products sold in the period: 1 the most sold, 2 the least, 3 the ones that gained most. */
    private Object salesProducts(Request r) {
        int type = intOf(r.query("ResultType") == null ? "" : r.query("ResultType"));
        if (type < 1 || type > 3) {
            throw new ApiError(400, "El tipo de resultado no es válido");
        }
        int records = r.query("RecordsToReturn") == null ? 10 : intOf(r.query("RecordsToReturn"));
        Map<Integer, double[]> byProduct = new LinkedHashMap<Integer, double[]>();
        for (Op op : lastMonths(r, r.query("storeId"), r.query("months"))) {
            for (JsonElement e : op.products) {
                JsonObject line = e.getAsJsonObject();
                double quantity = Caller.number(line, "quantity");
                double[] sums = byProduct.computeIfAbsent(Caller.integer(line, "productId"), k -> new double[3]);
                sums[0] += quantity;
                sums[1] += Caller.number(line, "amount");
                sums[2] += (Caller.number(line, "salePrice") - Caller.number(line, "purchasePrice")) * quantity;
            }
        }
        List<Map.Entry<Integer, double[]>> rows = new ArrayList<Map.Entry<Integer, double[]>>(byProduct.entrySet());
        if (type == 1) {
            rows.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
        } else if (type == 2) {
            rows.sort((a, b) -> Double.compare(a.getValue()[0], b.getValue()[0]));
        } else {
            rows.sort((a, b) -> Double.compare(b.getValue()[2], a.getValue()[2]));
        }
        JsonArray out = new JsonArray();
        int row = 0;
        for (Map.Entry<Integer, double[]> e : rows.subList(0, Math.min(Math.max(records, 0), rows.size()))) {
            String name = "";
            for (State.Product p : state.products) {
                if (p.productId == e.getKey()) {
                    name = p.productName;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("salesReportProductsId", ++row);
            o.addProperty("productId", e.getKey());
            o.addProperty("productDescription", name);
            o.addProperty("quantity", e.getValue()[0]);
            o.addProperty("totalAmount", e.getValue()[1]);
            o.addProperty("totalGain", e.getValue()[2]);
            o.addProperty("row", row);
            out.add(o);
        }
        return out;
    }
}
