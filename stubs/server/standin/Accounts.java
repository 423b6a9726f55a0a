package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * A phone account created from the app: the owner, the store and the phone as its first POS,
 * after the country's terms for phones.
 */
final class Accounts {

    private static final String[] API_REST = {"partners", "authpos"};
    private static final String CATALOGS = "catalogs";

    private final State state;
    private final SecureRandom random = new SecureRandom();

    Accounts(State state, Tokens tokens) {
        this.state = state;
    }

    void register(Router router) {
        router.add("GET", "api/mobile-terms-and-conditions", r -> Registration.terms(state, r), CATALOGS);
        router.add("POST", "api/mobilepartners", this::createAccount, API_REST);
    }

    private static boolean taken(State state, String username) {
        for (State.Partner p : state.partners) {
            if (username.equalsIgnoreCase(p.username)) {
                return true;
            }
        }
        for (State.Employee e : state.employees) {
            if (username.equalsIgnoreCase(e.username)) {
                return true;
            }
        }
        return false;
    }

    /** POST api/mobilepartners (NewUserRequest): the owner, the store and this phone as its POS. */
    private Object createAccount(Request r) {
        JsonObject body = r.json();
        String username = Caller.string(body, "userName");
        String password = Caller.string(body, "password");
        String email = Caller.string(body, "email");
        if (Caller.string(body, "name").isEmpty() || Caller.string(body, "businessName").isEmpty()) {
            throw new ApiError(400, "Nombre y comercio son obligatorios");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "El correo no es válido");
        }
        if (password.isEmpty() || !password.equals(Caller.string(body, "passwordConfirmation"))) {
            throw new ApiError(400, "Las contraseñas no coinciden");
        }
        if (username.isEmpty() || taken(state, username)) {
            throw new ApiError(409, "El usuario " + username + " ya existe");
        }
        int countryId = Caller.integer(body, "countryId");
        if (state.country(countryId) == null) {
            throw new ApiError(400, "Elige un país");
        }
        String now = LocalDateTime.now().format(CashDrawer.TIME);
        State.Partner p = new State.Partner();
        p.partnerId = 3001;
        for (State.Partner other : state.partners) {
            p.partnerId = Math.max(p.partnerId, other.partnerId + 1);
        }
        p.name = Caller.string(body, "name");
        p.surnames = Caller.string(body, "surnames");
        p.lastname = Caller.string(body, "lastname");
        p.email = email;
        p.mobileNumber = Caller.string(body, "phoneNumber");
        p.contactNumber = p.mobileNumber;
        p.username = username;
        p.password = password;
        p.createdAt = now;
        state.partners.add(p);
        State.Store s = new State.Store();
        s.storeId = 104512;
        for (State.Store other : state.stores) {
            s.storeId = Math.max(s.storeId, other.storeId + 1);
        }
        s.securityKey = Recovery.newKey(random);
        s.partnerId = p.partnerId;
        s.name = Caller.string(body, "businessName");
        s.email = email;
        s.phoneNumber = p.mobileNumber;
        s.countryId = countryId;
        s.status = "Activo";
        s.createdAt = now;
        // A new store gets the card terms of its country's first store (the backend's default plan).
        for (State.Store other : state.stores) {
            if (s.cardProviderSetting == null && other.countryId == countryId && other.cardProviderSetting != null) {
                s.cardProviderSetting = other.cardProviderSetting.deepCopy();
                s.cardProviderSetting.addProperty("storeId", s.storeId);
            }
        }
        state.stores.add(s);
        State.Pos pos = Registration.newPos(state, s, "Caja 1");
        pos.deviceType = "mobile";
        pos.serial = Caller.string(body, "device");
        Registration.details(state, s.storeId).addProperty("timeZone", Caller.string(body, "timeZone"));
        return Registration.trade(state, s, pos);
    }
}
