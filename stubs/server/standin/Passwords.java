package standin;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * A partner's forgotten password (J7). On a tablet: the account's e-mail with its secret question
 * and answer give a recovery token; the token sets the new password.
 */
final class Passwords {

    private static final String[] API_REST = {"partners", "authpos"};

    private final State state;

    Passwords(State state, Tokens tokens) {
        this.state = state;
    }

    void register(Router router) {
        router.add("POST", "api/auth/pos/recovery-password", this::recover, API_REST);
        router.add("POST", "api/auth/pos/reset-password", this::reset, API_REST);
    }

    private State.Partner byEmail(String email) {
        for (State.Partner p : state.partners) {
            if (!p.username.isEmpty() && p.email.equalsIgnoreCase(email)) {
                return p;
            }
        }
        return null;
    }

    /** A recovery of the partner's password: {recoveryToken, recoveryStore}. */
    private JsonObject open(State.Partner p, String token) {
        List<State.Store> stores = state.storesOfPartner(p.partnerId);
        int storeId = stores.isEmpty() ? 0 : stores.get(0).storeId;
        JsonObject recovery = new JsonObject();
        recovery.addProperty("partnerId", p.partnerId);
        recovery.addProperty("storeId", storeId);
        recovery.addProperty("email", p.email);
        state.passwordRecoveries.put(token, recovery);
        JsonObject out = new JsonObject();
        out.addProperty("recoveryToken", token);
        out.addProperty("recoveryStore", storeId);
        return out;
    }

    /** POST api/auth/pos/recovery-password: e-mail, secret question and answer. */
    private Object recover(Request r) {
        JsonObject body = r.json();
        State.Partner p = byEmail(Caller.string(body, "email"));
        if (p == null) {
            throw new ApiError(404, "No hay una cuenta con ese correo");
        }
        if (p.secretQuestionId != Caller.integer(body, "secretQuestionId") || p.answer == null
                || !p.answer.trim().equalsIgnoreCase(Caller.string(body, "answer"))) {
            throw new ApiError(400, "La pregunta o la respuesta secreta no son correctas");
        }
        return open(p, UUID.randomUUID().toString());
    }

    /** POST api/auth/pos/reset-password: the recovery token sets the new password. */
    private Object reset(Request r) {
        JsonObject body = r.json();
        JsonObject recovery = state.passwordRecoveries.get(Caller.string(body, "recoveryToken"));
        if (recovery == null) {
            throw new ApiError(400, "La solicitud de recuperación no es válida o ya se usó");
        }
        String password = Caller.string(body, "password");
        if (password.length() < 8) {
            throw new ApiError(400, "La contraseña debe tener al menos 8 caracteres");
        }
        if (!password.equals(Caller.string(body, "passwordConfirmation"))) {
            throw new ApiError(400, "Las contraseñas no coinciden");
        }
        state.partner(recovery.get("partnerId").getAsInt()).password = password;
        state.passwordRecoveries.remove(Caller.string(body, "recoveryToken"));
        JsonObject status = new JsonObject();
        status.addProperty("status", true);
        return status;
    }
}
