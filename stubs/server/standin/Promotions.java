package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The promotions service (PromotionsApiService, "/promotions/api/..."): a store's promotions as
 * the app's PromotionResponse reads them (with their product groups), a promotion's acceptance
 * switched on or off by the store, and the count of promotions applied in sales.
 */
final class Promotions {

    private static final String SERVICE = "promotions";

    private final State state;
    private final Tokens tokens;

    Promotions(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/stores/{storeId}/promotions", this::list, SERVICE);
        router.add("PATCH", "api/stores/{storeId}/promotion/{promotionId}", this::toggle, SERVICE);
        router.add("PATCH", "api/stores/{storeId}/promotions", this::applied, SERVICE);
    }

    private int ownStore(Request r) {
        Caller c = Caller.of(tokens, r);
        if (r.intParam("storeId") != c.storeId) {
            throw new ApiError(403, "Las promociones no pertenecen a este comercio");
        }
        return c.storeId;
    }

    private JsonArray of(int storeId) {
        JsonArray out = new JsonArray();
        for (JsonObject p : state.promotions) {
            if (p.get("storeId").getAsInt() == storeId) {
                out.add(p);
            }
        }
        return out;
    }

    private Object list(Request r) {
        return of(ownStore(r));
    }

    /**
     * The body names the status the store switches ("accepted"): an accepted promotion is no
     * longer accepted, and the other way round. Answers the store's promotions.
     */
    private Object toggle(Request r) {
        int storeId = ownStore(r);
        String field = "";
        try {
            JsonElement e = JsonParser.parseString(r.body);
            field = e.isJsonPrimitive() ? e.getAsString() : "";
        } catch (RuntimeException e) {
            // answered below
        }
        if (!"accepted".equals(field)) {
            throw new ApiError(400, "Estado de promoción no válido: " + field);
        }
        JsonObject promotion = find(storeId, r.intParam("promotionId"));
        promotion.addProperty("accepted", !promotion.get("accepted").getAsBoolean());
        return of(storeId);
    }

    /** Each {promotionId, acumPromotion} adds the times a sale applied the promotion. */
    private Object applied(Request r) {
        int storeId = ownStore(r);
        JsonElement body;
        try {
            body = JsonParser.parseString(r.body);
        } catch (RuntimeException e) {
            throw new ApiError(400, "El cuerpo de la solicitud no es válido");
        }
        if (!body.isJsonArray()) {
            throw new ApiError(400, "El cuerpo de la solicitud no es válido");
        }
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject applied = e.getAsJsonObject();
            JsonObject promotion = find(storeId, Caller.integer(applied, "promotionId"));
            int times = Caller.integer(applied, "acumPromotion");
            if (times < 0) {
                throw new ApiError(400, "Cantidad de promociones no válida");
            }
            promotion.addProperty("acumPromotion", promotion.get("acumPromotion").getAsInt() + times);
        }
        return of(storeId);
    }

    private JsonObject find(int storeId, int promotionId) {
        for (JsonObject p : state.promotions) {
            if (p.get("storeId").getAsInt() == storeId && p.get("promotionId").getAsInt() == promotionId) {
                return p;
            }
        }
        throw new ApiError(404, "La promoción no existe");
    }
}
