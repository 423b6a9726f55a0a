/*
 * Serves the registration wizard's routes against the in-memory State: catalog lookups, PATCHes
 * that write store and partner fields plus a per-store details map, uploaded documents recorded
 * only by name, extension and decoded size, employees added, listed and deleted, and a migration
 * end that can succeed once per store. Most handlers resolve the caller with Caller.of and reject
 * another store's id with 403. Store answers come from trade(), which merges State.Store fields
 * with the details map, giving an empty string for each missing detail key. The wizard-status
 * PATCH marks the store Activo and creates a first POS, numbered from 7001 upward, when the store
 * has none.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Iterator;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * A store's registration on its first tablet and its migration from the former system:
 * the terms, the signature, the wizard's steps (partner data and documents, store data with its
 * suburb, the owner's account with a secret question, employees with role and shift, billing) and
 * the wizard's end, which gives the store its first POS. The caller is the owner, with the token
 * that the store's security key gave (StartFlow.verifySecurityKey).
 */
final class Registration {

    private static final String[] API_REST = {"partners", "authpos"};
    private static final String CATALOGS = "catalogs";
    private static final String LOCATION = "location";
    private static final String MIGRATIONS = "migrations";

    private final State state;
    private final Tokens tokens;

    Registration(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/terms-and-conditions", r -> terms(state, r), CATALOGS);
        router.add("GET", "api/secret-questions", r -> state.secretQuestions, CATALOGS);
        router.add("GET", "api/shifts", r -> state.shifts, CATALOGS);
        router.add("GET", "api/PosRole", r -> state.posRoles, API_REST);
        router.add("GET", "api/suburbs/getByZipCode/{zipCode}", this::suburbs, LOCATION);

        router.add("PATCH", "api/stores/{id}", this::patchStore, API_REST);
        router.add("PATCH", "api/partners/{id}", this::patchPartner, API_REST);
        router.add("POST", "api/partners/{partnerId}/upload-files", this::uploadFiles, API_REST);

        router.add("GET", "api/employees", this::employees, API_REST);
        router.add("POST", "api/employees/wizard", this::addEmployee, API_REST);
        router.add("DELETE", "api/employees/{id}", this::deleteEmployee, API_REST);

        router.add("GET", "api/migration/end/{storeId}", this::endMigration, MIGRATIONS);
    }

    // ---- catalogs --------------------------------------------------------------------------

    /** The country's terms (CountryId), for tablets and, the same text, for phones. */
    static Object terms(State state, Request r) {
        String country = r.query("CountryId");
        JsonArray out = new JsonArray();
        for (JsonObject t : state.termsAndConditions) {
            if (country == null || t.get("countryId").getAsString().equals(country.trim())) {
                out.add(t);
            }
        }
        return out;
    }

    private Object suburbs(Request r) {
        String zip = r.param("zipCode").trim();
        JsonArray out = new JsonArray();
        for (JsonObject s : state.suburbs) {
            if (s.get("postalCode").getAsString().equals(zip)) {
                out.add(s);
            }
        }
        if (out.size() == 0) {
            throw new ApiError(404, "No hay colonias con el código postal " + zip);
        }
        return out;
    }

    private JsonObject suburb(int suburbId) {
        return suburbOf(state, suburbId);
    }

    // ---- the store and its owner -------------------------------------------------------------

    /** The caller's own store: 403 for another store's. */
    private State.Store ownStore(Caller c, int storeId) {
        State.Store store = state.store(storeId);
        if (store == null) {
            throw new ApiError(404, "El número de comercio no existe");
        }
        if (store.storeId != c.storeId) {
            throw new ApiError(403, "No tienes acceso a este comercio");
        }
        return store;
    }

    static JsonObject details(State state, int storeId) {
        JsonObject d = state.storeDetails.get(storeId);
        if (d == null) {
            d = new JsonObject();
            state.storeDetails.put(storeId, d);
        }
        return d;
    }

    /**
     * PATCH api/stores/{id}: the signature of the terms, the store's data, its billing data or the
     * wizard's status, by the keys the body holds; answers the whole store as a Trade.
     */
    private Object patchStore(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Store store = ownStore(c, r.intParam("id"));
        JsonObject body = r.json();
        JsonObject d = details(state, store.storeId);
        if (body.has("termsAndConditionsSignature")) {
            String signature = Caller.string(body, "termsAndConditionsSignature");
            if (signature.isEmpty()) {
                throw new ApiError(400, "Falta la firma");
            }
            d.addProperty("termsAndConditionsVersion", Caller.string(body, "termsAndConditionsVersion"));
            d.addProperty("signatureLength", signature.replaceAll("\\s", "").length());
        }
        if (body.has("suburbId")) {
            String name = Caller.string(body, "name");
            if (name.isEmpty()) {
                throw new ApiError(400, "El nombre del comercio es obligatorio");
            }
            JsonObject suburb = suburb(Caller.integer(body, "suburbId"));
            if (suburb == null) {
                throw new ApiError(400, "La colonia no existe");
            }
            store.name = name;
            store.postalCode = Caller.string(body, "postalCode");
            store.streetName = Caller.string(body, "streetName");
            store.phoneNumber = Caller.string(body, "phoneNumber");
            for (String key : new String[]{"alternativeName", "managerName", "betweenStreets", "references", "otherNumber"}) {
                d.addProperty(key, Caller.string(body, key));
            }
            d.addProperty("suburbId", suburb.get("suburbId").getAsInt());
        }
        if (body.has("rfc")) {
            d.addProperty("rfc", Caller.string(body, "rfc"));
            d.addProperty("businessName", Caller.string(body, "businessName"));
            d.addProperty("businessAddress", Caller.string(body, "businessAddress"));
        }
        if (body.has("statusId")) {
            String device = Caller.string(body, "device");
            if (device.isEmpty()) {
                throw new ApiError(400, "Falta el dispositivo");
            }
            if (owner(store).username.isEmpty()) {
                throw new ApiError(400, "El socio aún no tiene cuenta");
            }
            d.addProperty("wizardStatus", Caller.integer(body, "statusId"));
            d.addProperty("device", device);
            if (body.has("transportTerminalId")) {
                d.addProperty("transportTerminalId", Caller.string(body, "transportTerminalId"));
            }
            store.status = "Activo";
            State.Pos pos = firstPos(store);
            if (pos == null) {
                pos = newPos(state, store, "Caja 1");
            }
            return trade(state, store, pos);
        }
        return trade(state, store, null);
    }

    private State.Pos firstPos(State.Store store) {
        for (State.Pos p : state.pos) {
            if (p.storeId == store.storeId) {
                return p;
            }
        }
        return null;
    }

    /** A new POS of the store, numbered after the last one. */
    static State.Pos newPos(State state, State.Store store, String name) {
        int next = 7001;
        for (State.Pos p : state.pos) {
            next = Math.max(next, p.deviceId + 1);
        }
        State.Pos pos = new State.Pos();
        pos.deviceId = next;
        pos.storeId = store.storeId;
        pos.name = name;
        state.pos.add(pos);
        return pos;
    }

    /** The owner of a store as its caller sees it. */
    private State.Partner owner(State.Store store) {
        State.Partner p = state.partner(store.partnerId);
        if (p == null) {
            throw new ApiError(404, "El comercio no tiene socio");
        }
        return p;
    }

    /**
     * PATCH api/partners/{id}: the owner's data or, with a user name, the owner's account; with a
     * secret question, the partner's question and answer.
     */
    private Object patchPartner(Request r) {
        if (r.json().has("SecretQuestionId")) {
            return Employees.partnerQuestion(state, tokens, r);
        }
        Caller c = Caller.of(tokens, r);
        State.Partner p = state.partner(r.intParam("id"));
        State.Store store = state.store(c.storeId);
        if (p == null || store == null || store.partnerId != p.partnerId || !c.isPartner) {
            throw new ApiError(403, "Solo el socio puede cambiar sus datos");
        }
        JsonObject body = r.json();
        if (body.has("username")) {
            String username = Caller.string(body, "username");
            String password = Caller.string(body, "password");
            if (username.isEmpty() || password.isEmpty()) {
                throw new ApiError(400, "Usuario y contraseña son obligatorios");
            }
            if (!password.equals(Caller.string(body, "passwordConfirmation"))) {
                throw new ApiError(400, "Las contraseñas no coinciden");
            }
            if (takenUsername(username, p.partnerId, 0)) {
                throw new ApiError(409, "El usuario " + username + " ya existe");
            }
            int question = Caller.integer(body, "secretQuestionId");
            if (!has(state.secretQuestions, "secretQuestionId", question)) {
                throw new ApiError(400, "Elige una pregunta secreta");
            }
            p.username = username;
            p.password = password;
            p.secretQuestionId = question;
            p.answer = Caller.string(body, "answer");
        } else {
            String name = Caller.string(body, "name");
            String email = Caller.string(body, "email");
            if (name.isEmpty() || !email.contains("@")) {
                throw new ApiError(400, "Nombre y correo válidos son obligatorios");
            }
            p.name = name;
            p.email = email;
            p.mobileNumber = Caller.string(body, "mobileNumber");
        }
        p.updatedAt = LocalDateTime.now().format(CashDrawer.TIME);
        return partner(p);
    }

    /** True when another partner, or any employee, already uses the user name. */
    private boolean takenUsername(String username, int partnerId, int employeeId) {
        for (State.Partner other : state.partners) {
            if (other.partnerId != partnerId && username.equalsIgnoreCase(other.username)) {
                return true;
            }
        }
        for (State.Employee e : state.employees) {
            if (e.employeeId != employeeId && username.equalsIgnoreCase(e.username)) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(Iterable<JsonObject> items, String key, int id) {
        for (JsonObject o : items) {
            if (o.get(key).getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** POST api/partners/{partnerId}/upload-files: the identification and proof of address. */
    private Object uploadFiles(Request r) {
        Caller c = Caller.of(tokens, r);
        int partnerId = r.intParam("partnerId");
        State.Store store = state.store(c.storeId);
        if (store == null || store.partnerId != partnerId) {
            throw new ApiError(403, "Solo el socio puede subir sus documentos");
        }
        JsonObject body = r.json();
        JsonObject docs = new JsonObject();
        for (String key : new String[]{"identifyDocument", "certifiedAddress"}) {
            JsonElement e = body.get(key);
            if (e != null && e.isJsonObject()) {
                JsonObject file = e.getAsJsonObject();
                String data = Caller.string(file, "fileBase64").replaceAll("\\s", "");
                if (data.isEmpty()) {
                    throw new ApiError(400, "El documento está vacío");
                }
                JsonObject saved = new JsonObject();
                saved.addProperty("fileName", Caller.string(file, "fileName"));
                saved.addProperty("fileExtension", Caller.string(file, "fileExtension"));
                saved.addProperty("bytes", java.util.Base64.getDecoder().decode(data).length);
                docs.add(key, saved);
            }
        }
        if (docs.size() == 0) {
            throw new ApiError(400, "No se recibió ningún documento");
        }
        state.partnerDocuments.put(partnerId, docs);
        return new JsonObject();
    }

    // ---- employees -------------------------------------------------------------------------

    private JsonObject posRole(int posRoleId) {
        for (JsonObject role : state.posRoles) {
            if (role.get("posRoleId").getAsInt() == posRoleId) {
                return role;
            }
        }
        return null;
    }

    /** An employee as the wizard reads it (lat.brio.brio3.data.local.wizard.Employee). */
    private static JsonObject wizardEmployee(State.Employee e) {
        JsonObject o = new JsonObject();
        o.addProperty("employeeId", e.employeeId);
        o.addProperty("employeeBrioId", e.employeeBrioId);
        o.addProperty("name", e.name);
        o.addProperty("storeId", e.storeId);
        o.addProperty("posRoleId", e.posRoleId);
        o.addProperty("shiftId", e.shiftId);
        o.addProperty("username", e.username);
        o.addProperty("email", e.email);
        o.addProperty("phone", e.phone);
        o.addProperty("imageUrl", e.imageUrl);
        o.addProperty("createdAt", e.createdAt);
        return o;
    }

    private Object employees(Request r) {
        Caller c = Caller.of(tokens, r);
        String asked = r.query("storeId");
        int storeId = asked == null || asked.isEmpty() ? c.storeId : Integer.parseInt(asked.trim());
        ownStore(c, storeId);
        JsonArray out = new JsonArray();
        for (State.Employee e : state.employees) {
            if (e.storeId == storeId && e.isActive) {
                out.add(wizardEmployee(e));
            }
        }
        return out;
    }

    /** POST api/employees/wizard: a new employee of the caller's store, with role and shift. */
    private Object addEmployee(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        State.Store store = ownStore(c, Caller.integer(body, "storeId"));
        String name = Caller.string(body, "name");
        String username = Caller.string(body, "username");
        String password = Caller.string(body, "password");
        if (name.isEmpty() || username.isEmpty() || password.isEmpty()) {
            throw new ApiError(400, "Nombre, usuario y contraseña son obligatorios");
        }
        if (!password.equals(Caller.string(body, "passwordConfirmation"))) {
            throw new ApiError(400, "Las contraseñas no coinciden");
        }
        JsonObject role = posRole(Caller.integer(body, "posRoleId"));
        if (role == null) {
            throw new ApiError(400, "Elige un puesto");
        }
        int shift = Caller.integer(body, "shiftId");
        if (!has(state.shifts, "shiftId", shift)) {
            throw new ApiError(400, "Elige un turno");
        }
        if (takenUsername(username, 0, 0)) {
            throw new ApiError(409, "El usuario " + username + " ya existe");
        }
        State.Employee e = new State.Employee();
        int next = 5001;
        for (State.Employee other : state.employees) {
            next = Math.max(next, other.employeeId + 1);
        }
        e.employeeId = next;
        e.storeId = store.storeId;
        e.employeeBrioId = Caller.string(body, "employeeBrioId");
        e.username = username;
        e.password = password;
        e.name = name;
        e.email = Caller.string(body, "email");
        e.posRoleId = role.get("posRoleId").getAsInt();
        e.role = role.get("name").getAsString();
        for (JsonElement m : role.getAsJsonArray("modules")) {
            e.modules.add(m.getAsInt());
        }
        e.shiftId = shift;
        e.createdAt = LocalDateTime.now().format(CashDrawer.TIME);
        state.employees.add(e);
        return wizardEmployee(e);
    }

    private Object deleteEmployee(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Employee e = state.employee(r.intParam("id"));
        if (e == null || e.storeId != c.storeId) {
            throw new ApiError(404, "El empleado no existe");
        }
        for (Iterator<State.Employee> it = state.employees.iterator(); it.hasNext(); ) {
            if (it.next() == e) {
                it.remove();
            }
        }
        return new JsonObject();
    }

    // ---- migration -------------------------------------------------------------------------

    /** GET api/migration/end/{storeId}: the store's migration ends once, with its wallet balance. */
    private Object endMigration(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Store store = ownStore(c, r.intParam("storeId"));
        if (state.migrationsEnded.contains(store.storeId)) {
            throw new ApiError(409, "La migración de este comercio ya terminó");
        }
        state.migrationsEnded.add(store.storeId);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("message", "Migración terminada para " + store.name);
        out.addProperty("initialBalance", store.walletBalance);
        return out;
    }

    // ---- the store as the app's Trade reads it ------------------------------------------------

    static JsonObject partner(State.Partner p) {
        JsonObject o = new JsonObject();
        o.addProperty("partnerId", p.partnerId);
        o.addProperty("name", p.name);
        o.addProperty("surnames", p.surnames);
        o.addProperty("lastname", p.lastname);
        o.addProperty("birthDate", "");
        o.addProperty("age", 0);
        o.addProperty("curp", "");
        o.addProperty("gender", "");
        o.addProperty("contactNumber", p.contactNumber);
        o.addProperty("mobileNumber", p.mobileNumber);
        o.addProperty("email", p.email);
        o.addProperty("identifyDocument", "");
        o.addProperty("certifiedAddress", "");
        o.addProperty("secretQuestionId", p.secretQuestionId);
        o.addProperty("answer", "");
        o.addProperty("username", p.username);
        o.addProperty("createdAt", p.createdAt);
        o.addProperty("updatedAt", p.updatedAt);
        o.addProperty("comissionLevelId", p.comissionLevelId);
        o.addProperty("currencyId", p.currencyId);
        o.addProperty("currencyCode", p.currencyCode);
        return o;
    }

    /**
     * The store as a Trade (lat.brio.brio3.data.local.user.Trade): every field the app's Kotlin
     * type holds as not null is given, with the owner and, when known, the POS the answer is for.
     */
    static JsonObject trade(State state, State.Store s, State.Pos pos) {
        JsonObject d = details(state, s.storeId);
        JsonObject t = new JsonObject();
        t.addProperty("storeId", s.storeId);
        t.addProperty("partnerId", s.partnerId);
        t.addProperty("partnerNumber", String.valueOf(s.partnerId));
        for (String key : new String[]{"originId", "origin", "startSchedule", "endSchedule", "daysOfService",
                "daysOfVisit", "installer", "salesExecutive", "customAccountExecutive", "accountExecutive",
                "clasification", "dailyRent", "termsAndConditionsVersion", "betweenStreets", "references",
                "alternativeName", "managerName", "otherNumber", "rfc", "businessName", "businessAddress"}) {
            JsonElement v = d.get(key);
            t.addProperty(key, v == null ? "" : v.getAsString());
        }
        t.addProperty("status", s.status);
        t.addProperty("name", s.name);
        t.addProperty("phoneNumber", s.phoneNumber);
        t.addProperty("email", s.email);
        t.addProperty("streetName", s.streetName);
        t.addProperty("streetNumber", s.streetNumber);
        t.addProperty("postalCode", s.postalCode);
        t.addProperty("countryId", s.countryId);
        JsonObject suburb = d.has("suburbId") ? suburbOf(state, d.get("suburbId").getAsInt()) : null;
        if (suburb != null) {
            JsonObject town = suburb.getAsJsonObject("town");
            t.addProperty("suburbId", suburb.get("suburbId").getAsInt());
            t.addProperty("townId", town.get("townId").getAsInt());
            t.addProperty("stateId", town.getAsJsonObject("state").get("stateId").getAsInt());
            t.add("suburb", suburb);
        }
        t.addProperty("virtualWalletAmount", s.walletBalance);
        t.addProperty("createdAt", s.createdAt);
        t.addProperty("updatedAt", s.createdAt);
        t.addProperty("deviceId", pos == null ? null : pos.deviceId);
        t.addProperty("cashBoxNumber", pos == null ? "" : String.valueOf(pos.deviceId));
        State.Partner p = state.partner(s.partnerId);
        if (p != null) {
            t.add("partner", partner(p));
        }
        return t;
    }

    private static JsonObject suburbOf(State state, int suburbId) {
        for (JsonObject s : state.suburbs) {
            if (s.get("suburbId").getAsInt() == suburbId) {
                return s;
            }
        }
        return null;
    }
}
