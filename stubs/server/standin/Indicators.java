/*
 * Counts, for the caller's own store only, its completed service sales since today or the first of
 * the month as airtime (indicator 1) or other services (3), by the service company's type, and its
 * card-paid partials (payment method 2) as indicator 2. Each seed rule turns its amount into a
 * commission rounded to cents. Rule 4 reports the other three indicators' counts and amounts, and
 * the commissions of the rules listed before it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The home page's indicators (ReportsApiService, api/indicator/indicator-multimedia-Store on
 * "transactions"): for the store, today or this month, how many airtime sales, card payments and
 * service payments it made and what they earned it (each at its rate from the seed's
 * indicatorRules), the total it earned, and each indicator's daily limits of a poor, fair and good
 * result.
 */
final class Indicators {

    private final State state;
    private final Tokens tokens;

    Indicators(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/indicator/indicator-multimedia-Store", this::indicators, "transactions");
    }

    private Object indicators(Request r) {
        Caller c = Caller.of(tokens, r);
        String store = r.query("storeId");
        if (store == null || Integer.parseInt(store) != c.storeId) {
            throw new ApiError(403, "Los indicadores no pertenecen a este comercio");
        }
        boolean monthly = Boolean.parseBoolean(r.query("monthly"));
        LocalDate today = LocalDate.now();
        String from = (monthly ? today.withDayOfMonth(1) : today).toString();
        int[] counts = new int[5];
        double[] amounts = new double[5];
        for (State.ServiceSale s : state.serviceSales) {
            if (s.storeId == c.storeId && "Complete".equals(s.status) && s.createdAt.compareTo(from) >= 0) {
                int indicator = serviceType(s.brioServiceId) == 1 ? 1 : 3;
                counts[indicator]++;
                amounts[indicator] += s.amount;
            }
        }
        for (State.ProductSale s : state.productSales) {
            if (s.storeId == c.storeId && "Complete".equals(s.status) && s.createdAt.compareTo(from) >= 0) {
                for (JsonObject partial : s.partials) {
                    if (Caller.integer(partial, "paymentMethodId") == 2) {
                        counts[2]++;
                        amounts[2] += Caller.number(partial, "amount");
                    }
                }
            }
        }
        JsonArray out = new JsonArray();
        double earned = 0;
        for (JsonObject rule : state.indicatorRules) {
            int id = Caller.integer(rule, "indicatorId");
            double commission = id == 4 ? earned : Math.round(amounts[id] * Caller.number(rule, "rate") * 100) / 100.0;
            if (id != 4) {
                earned += commission;
            }
            JsonObject o = new JsonObject();
            o.addProperty("indicatorMultimediaStoreId", id);
            o.addProperty("storeId", c.storeId);
            o.addProperty("isComm", true);
            o.addProperty("indicatorId", id);
            o.addProperty("indicator", Caller.string(rule, "indicator"));
            o.addProperty("transactionCount", id == 4 ? counts[1] + counts[2] + counts[3] : counts[id]);
            o.addProperty("transactionAmount", id == 4 ? amounts[1] + amounts[2] + amounts[3] : amounts[id]);
            o.addProperty("commission", commission);
            o.addProperty("extractionDate", LocalDateTime.now().format(CashDrawer.TIME));
            JsonArray values = new JsonArray();
            for (JsonElement limit : rule.getAsJsonArray("limits")) {
                JsonObject v = new JsonObject();
                v.addProperty("indicatorMultimediaValueId", values.size() + 1);
                v.addProperty("indicatorId", id);
                v.addProperty("value", limit.getAsInt());
                values.add(v);
            }
            o.add("indicatorMultimediaValues", values);
            out.add(o);
        }
        return out;
    }

    /** The service type (1 airtime) of a service, by its company. */
    private int serviceType(int brioServiceId) {
        for (State.BrioService s : state.services) {
            if (s.brioServiceId == brioServiceId) {
                for (State.ServiceCompany company : state.serviceCompanies) {
                    if (company.brioServiceCompanyId == s.brioServiceCompanyId) {
                        return company.brioServiceTypeId;
                    }
                }
            }
        }
        return 0;
    }
}
