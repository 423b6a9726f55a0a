package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The store's notifications inbox (NotificationsService, base URL "configurations") and the Net
 * Promoter Score ratings the store sends (ApiRest). Besides the notifications kept for the store,
 * every suggested HVAR order still waiting for the store's answer is announced with its options
 * (ExtraCustomModel), the confirmation flag the app reads.
 */
public final class Notices {

    private static final String[] API_REST = {"partners", "authpos"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS");
    /** The answers a store may give to a suggested order (check-order's orderCheckedOption). */
    private static final String[] OPTIONS = {"", "Confirmar pedido", "Cambiar fecha y productos", "Reprogramar entrega", "Cancelar pedido"};

    /** The stand-in's notices family now answering, for the tests' arrangements. */
    private static volatile Notices current;

    private final State state;
    private final Tokens tokens;

    Notices(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    /**
     * Test arrangement: the backend asks the store whether it would recommend the app (a dialog
     * box of the Net Promoter Score category), kept in its inbox and pushed on its channel.
     * Returns the notification's id.
     */
    public static int askRecommendation(int storeId) {
        Notices n = current;
        JsonObject ask = new JsonObject();
        synchronized (n.state) {
            ask.addProperty("notificationId", 9201 + n.state.notifications.size());
            ask.addProperty("storeId", storeId);
            ask.addProperty("notificationCategoryId", 3);
            ask.addProperty("title", "Tu opinión nos importa");
            ask.addProperty("content", "Del 1 al 10, ¿qué tanto recomendarías tu punto de venta a otro comercio?");
            ask.addProperty("type", "DialogBox");
            ask.addProperty("status", "Sent");
            ask.addProperty("priority", "High");
            ask.addProperty("createdAt", LocalDateTime.now().format(TIME));
            n.state.notifications.add(ask);
        }
        JsonObject pushed = ask.deepCopy();
        pushed.remove("storeId");
        Realtime.publish("store-" + storeId, "Notification.Created", pushed.toString());
        return ask.get("notificationId").getAsInt();
    }

    void register(Router router) {
        current = this;
        router.add("GET", "api/notifications/my-notifications", this::mine, "configurations");
        router.add("POST", "api/stores/net-promoter-score", this::rate, API_REST);
    }

    private Object mine(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonArray out = new JsonArray();
        for (JsonObject n : state.notifications) {
            JsonElement store = n.get("storeId");
            if (store == null || store.getAsInt() == c.storeId) {
                JsonObject o = n.deepCopy();
                o.remove("storeId");
                out.add(o);
            }
        }
        for (State.HvarOrder o : state.hvarOrders) {
            if (o.storeId == c.storeId && o.statusId == Hvar.GENERATED) {
                out.add(suggested(o));
            }
        }
        if (!"true".equalsIgnoreCase(r.query("allowPaging"))) {
            return out;
        }
        int size = number(r, "pageSize", 50);
        int from = (number(r, "pageNumber", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < out.size() && i < from + size; i++) {
            page.add(out.get(i));
        }
        return page;
    }

    private static int number(Request r, String name, int otherwise) {
        String v = r.query(name);
        try {
            return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Valor inválido en " + name);
        }
    }

    /** The notice of a suggested order: its total and the answers the store can give; IsConfirmed once answered. */
    static JsonObject suggested(State.HvarOrder o) {
        JsonObject n = new JsonObject();
        n.addProperty("notificationId", 700000 + o.orderHVARId);
        n.addProperty("notificationCategoryId", 4);
        n.addProperty("title", "Tu pedido sugerido está listo");
        n.addProperty("content", String.format(java.util.Locale.ROOT,
                "Tu distribuidor preparó el pedido %d por $%.2f. Confírmalo, cámbialo o cancélalo.", o.orderHVARId, o.totalAmount));
        n.addProperty("type", "Text");
        n.addProperty("status", "Sent");
        n.addProperty("priority", "High");
        n.addProperty("event", "OrderHVAR.Confirm");
        n.addProperty("createdAt", created(o.createdAt));
        n.addProperty("startingAt", created(o.createdAt));
        JsonObject extra = new JsonObject();
        extra.addProperty("OrderHVARId", o.orderHVARId);
        extra.addProperty("IsConfirmed", o.statusId != Hvar.GENERATED);
        extra.addProperty("TotalAmount", o.totalAmount);
        JsonArray options = new JsonArray();
        for (int i = 1; i < OPTIONS.length; i++) {
            JsonObject option = new JsonObject();
            option.addProperty("OrderCheckedOptionId", i);
            option.addProperty("Name", OPTIONS[i]);
            options.add(option);
        }
        extra.add("Options", options);
        n.add("ExtraCustomModel", extra);
        return n;
    }

    private static String created(String at) {
        LocalDateTime t = at == null ? LocalDateTime.now() : LocalDateTime.parse(at, CashDrawer.TIME);
        return t.format(TIME);
    }

    /** A Net Promoter Score rating (0 to 10) of the caller's store. */
    private Object rate(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        JsonElement score = body.get("score");
        if (score == null) {
            score = body.get("Score");
        }
        int value;
        try {
            value = score == null || score.isJsonNull() ? -1 : score.getAsInt();
        } catch (RuntimeException e) {
            value = -1;
        }
        if (value < 0 || value > 10) {
            throw new ApiError(400, "La calificación va de 0 a 10");
        }
        JsonObject rating = body.deepCopy();
        rating.addProperty("storeId", c.storeId);
        rating.addProperty("userId", c.userId);
        rating.addProperty("createdAt", LocalDateTime.now().format(CashDrawer.TIME));
        state.npsRatings.add(rating);
        return true;
    }
}
