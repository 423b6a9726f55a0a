package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * A partner's forgotten password. On a tablet: the account's e-mail with its secret question
 * and answer give a recovery token; the token sets the new password. On a phone: the e-mail gets a
 * six-digit code (the answer carries it too, as the app compares it); the verified code resets the
 * password to a new one sent by e-mail (kept here, as the owner would read it).
 */
final class Passwords {

    private static final String[] API_REST = {"partners", "authpos"};

    private final State state;
    private final SecureRandom random = new SecureRandom();

    Passwords(State state, Tokens tokens) {
        this.state = state;
    }

    void register(Router router) {
        router.add("POST", "api/auth/pos/recovery-password", this::recover, API_REST);
        router.add("POST", "api/auth/pos/reset-password", this::reset, API_REST);
        router.add("POST", "api/mobileauth/pos/recovery-password", this::sendCode, API_REST);
        router.add("POST", "api/mobilepartners/verify-token-and-reset-password", this::verifyCode, API_REST);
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

    /** POST api/mobileauth/pos/recovery-password?email=: a code sent to the account's e-mail. */
    private Object sendCode(Request r) {
        State.Partner p = byEmail(r.query("email") == null ? "" : r.query("email").trim());
        if (p == null) {
            throw new ApiError(404, "No hay una cuenta con ese correo");
        }
        return open(p, String.valueOf(Recovery.newKey(random)));
    }

    /** POST api/mobilepartners/verify-token-and-reset-password: the code resets the password, sent by e-mail. */
    private Object verifyCode(Request r) {
        JsonObject body = r.json();
        JsonObject recovery = state.passwordRecoveries.get(Caller.string(body, "recoveryToken"));
        if (recovery == null || recovery.get("storeId").getAsInt() != Caller.integer(body, "recoveryStore")) {
            throw new ApiError(400, "El código de verificación es incorrecto");
        }
        state.passwordRecoveries.remove(Caller.string(body, "recoveryToken"));
        State.Partner p = state.partner(recovery.get("partnerId").getAsInt());
        p.password = "Brio" + Recovery.newKey(random) + "#";
        state.sentPasswords.put(p.email, p.password);
        return new JsonObject();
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
