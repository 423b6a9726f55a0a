package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * Who is calling, from the bearer token the app sends; shared by every service family. A request
 * without a valid token gets the 401 that makes the app end its session.
 */
final class Caller {
    final boolean isPartner;
    final int userId;
    final int storeId;

    private Caller(JsonObject claims) {
        isPartner = claims.has("IsPartner") && claims.get("IsPartner").getAsBoolean();
        userId = Integer.parseInt(claims.get("UserId").getAsString());
        storeId = Integer.parseInt(claims.get("StoreId").getAsString());
    }

    /** The claims of the request's token, or null without a valid one. */
    static JsonObject claims(Tokens tokens, Request r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return tokens.verify(auth.substring(7));
    }

    static Caller of(Tokens tokens, Request r) {
        JsonObject claims = claims(tokens, r);
        if (claims == null) {
            throw new ApiError(401, "Tu sesión expiró, inicia sesión de nuevo", true);
        }
        return new Caller(claims);
    }

    /** The caller's POS named by the path parameter [name]: 404 when unknown, 403 when another store's. */
    State.Pos ownPos(State state, Request r, String name) {
        State.Pos pos = state.pos(r.intParam(name));
        if (pos == null) {
            throw new ApiError(404, "La caja no existe");
        }
        if (pos.storeId != storeId) {
            throw new ApiError(403, "La caja no pertenece a este comercio");
        }
        return pos;
    }

    static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static int integer(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            throw new ApiError(400, "Valor inválido en " + name);
        }
    }

    static double number(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            throw new ApiError(400, "Valor inválido en " + name);
        }
    }
}
