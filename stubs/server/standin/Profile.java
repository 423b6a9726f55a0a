package standin;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The profile screen's data: how the store wants to be contacted and the catalogs it chooses from
 * (ApiRest, CatalogsApiService), and the summary of what the store sold this month and what its POS
 * earned in commissions (ReportsApiService), computed from the service and product sales the
 * Services and Sales families keep and the commission table of the Commissions family.
 */
final class Profile {

    private static final String[] API_REST = {"partners", "authpos"};
    private static final String CATALOGS = "catalogs";
    private static final String TRANSACTIONS = "transactions";
    /** The membership levels of the commission table, by the partner's comissionLevelId. */
    private static final String[] LEVELS = {"", "Oro", "Magenta", "Plata", "Emergente"};

    private final State state;
    private final Tokens tokens;

    Profile(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/contactType", r -> catalog(r, state.contactTypes), CATALOGS);
        router.add("GET", "api/contactFrequency", r -> catalog(r, state.contactFrequencies), CATALOGS);
        router.add("GET", "api/weekDay", r -> catalog(r, state.weekDays), CATALOGS);
        router.add("GET", "api/stores/{storeId}/contact", this::contacts, API_REST);
        router.add("POST", "api/stores/{storeId}/contact", this::saveContact, API_REST);
        router.add("GET", "api/reports/{storeId}/service-sales", this::serviceSales, TRANSACTIONS);
        router.add("GET", "api/reports/{storeId}/product-sales", this::productSales, TRANSACTIONS);
        router.add("GET", "api/reports/{deviceId}/pos", this::commissions, TRANSACTIONS);
    }

    private Object catalog(Request r, Object list) {
        Caller.of(tokens, r);
        return list;
    }

    private State.Store ownStore(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Store store = state.store(r.intParam("storeId"));
        if (store == null || store.storeId != c.storeId) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        return store;
    }

    private Object contacts(Request r) {
        State.Store store = ownStore(r);
        java.util.List<State.ContactData> out = new java.util.ArrayList<State.ContactData>();
        for (State.ContactData d : state.contacts) {
            if (d.storeId == store.storeId) {
                out.add(d);
            }
        }
        return out;
    }

    private static boolean listed(Iterable<JsonObject> list, String key, int id) {
        for (JsonObject o : list) {
            if (o.get(key).getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** The store's new contact preference, each value one of its catalog's. */
    private Object saveContact(Request r) {
        State.Store store = ownStore(r);
        JsonObject body = r.json();
        State.ContactData d = new State.ContactData();
        d.storeId = store.storeId;
        d.contactTypeId = Caller.integer(body, "contactTypeId");
        d.frecuencyId = Caller.integer(body, "frecuencyId");
        d.weekDayId = Caller.integer(body, "weekDayId");
        if (!listed(state.contactTypes, "contactTypeId", d.contactTypeId)
                || !listed(state.contactFrequencies, "contactFrequencyId", d.frecuencyId)
                || !listed(state.weekDays, "key", d.weekDayId)) {
            throw new ApiError(400, "Elige la forma, la frecuencia y el día de contacto");
        }
        state.contacts.add(d);
        return d;
    }

    private static boolean thisMonth(String when) {
        return when != null && when.length() >= 7 && when.startsWith(LocalDate.now().toString().substring(0, 7));
    }

    private static JsonObject sale(int count, double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("totalSales", count);
        o.addProperty("totalAmount", amount);
        return o;
    }

    /** The store's services sold this month: how many and their total. */
    private Object serviceSales(Request r) {
        State.Store store = ownStore(r);
        int count = 0;
        double amount = 0;
        for (State.ServiceSale s : state.serviceSales) {
            if (s.storeId == store.storeId && "Complete".equals(s.status) && thisMonth(s.createdAt)) {
                count++;
                amount += s.totalAmount;
            }
        }
        return sale(count, amount);
    }

    /** The store's product sales this month: how many and their total. */
    private Object productSales(Request r) {
        State.Store store = ownStore(r);
        int count = 0;
        double amount = 0;
        for (State.ProductSale s : state.productSales) {
            if (s.storeId == store.storeId && "Complete".equals(s.status) && thisMonth(s.createdAt)) {
                count++;
                amount += s.totalAmount;
            }
        }
        return sale(count, amount);
    }

    /** What one sale of a company's service earns at the store's level (the commission table). */
    private double commissionOf(int companyId, String level) {
        for (State.CommissionGroup g : state.commissions) {
            for (JsonObject service : g.services) {
                if (service.get("brioServiceId").getAsInt() == companyId) {
                    for (com.google.gson.JsonElement c : service.getAsJsonArray("commission")) {
                        JsonObject each = c.getAsJsonObject();
                        if (level.equals(each.get("commissionName").getAsString())) {
                            return each.get("amount").getAsDouble();
                        }
                    }
                }
            }
        }
        return 0;
    }

    /** The commissions the POS's service sales earned today, this week (from Monday) and this month. */
    private Object commissions(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Pos pos = c.ownPos(state, r, "deviceId");
        State.Store store = state.store(pos.storeId);
        State.Partner owner = state.partner(store.partnerId);
        int levelId = owner == null ? 4 : owner.comissionLevelId;
        String level = LEVELS[levelId >= 1 && levelId < LEVELS.length ? levelId : 4];
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        double day = 0;
        double week = 0;
        double month = 0;
        for (State.ServiceSale s : state.serviceSales) {
            if (!String.valueOf(pos.deviceId).equals(s.deviceId) || !"Complete".equals(s.status) || !thisMonth(s.createdAt)) {
                continue;
            }
            State.BrioService service = state.service(s.brioServiceId);
            double earned = service == null ? 0 : commissionOf(service.brioServiceCompanyId, level);
            LocalDate sold = LocalDate.parse(s.createdAt.substring(0, 10));
            month += earned;
            week += sold.isBefore(monday) ? 0 : earned;
            day += sold.equals(today) ? earned : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("today", day);
        o.addProperty("week", week);
        o.addProperty("month", month);
        return o;
    }
}
