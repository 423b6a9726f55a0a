package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The store's employees as the employee screens keep them (EmployeeService, multipart forms):
 * added with role, shift, password, secret question and photo, changed, their photo removed; a
 * partner's secret question (api/partners/{id}); and a POS user's new password (AuthService). The
 * list (api/employees/posusers), the removal (DELETE api/employees/{id}) and the login that reads
 * what is kept here are answered by the PosTerminals, Registration and StartFlow families.
 */
final class Employees {

    private static final String[] API_REST = {"partners", "authpos"};
    private static final String AUTH = "authpos";
    /** The app's own rule for a password: 8 to 12 characters with a lower, an upper, a digit and a sign. */
    static final String PASSWORD_RULE = "((?=.*[^\\w])(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,12})";

    private final State state;
    private final Tokens tokens;

    Employees(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("POST", "api/employees", this::add, API_REST);
        router.add("PATCH", "api/employees/{id}", this::change, API_REST);
        router.add("DELETE", "api/employees/{id}/image", this::removePhoto, API_REST);
        router.add("PATCH", "api/partners/{id}", this::partnerQuestion, API_REST);
        router.add("POST", "api/auth/pos/change-user-password", this::newPassword, AUTH);
        router.add("POST", "api/auth/pos/change-password", this::newPassword, AUTH);
    }

    private static JsonObject byId(Iterable<JsonObject> list, String key, int id) {
        for (JsonObject o : list) {
            if (o.get(key).getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    private static int number(Multipart form, String name, String message) {
        try {
            return Integer.parseInt(form.text(name));
        } catch (NumberFormatException e) {
            throw new ApiError(400, message);
        }
    }

    private State.Employee own(Caller c, int id) {
        State.Employee e = state.employee(id);
        if (e == null || e.storeId != c.storeId) {
            throw new ApiError(404, "El empleado no existe");
        }
        return e;
    }

    private boolean taken(String username, int employeeId) {
        for (State.Partner p : state.partners) {
            if (username.equalsIgnoreCase(p.username)) {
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

    /** Applies the form's fields that are present; the ones a new employee needs must be. */
    private void fill(State.Employee e, Multipart form, boolean creating) {
        if (creating || form.has("Name")) {
            String name = form.text("Name");
            if (name.isEmpty()) {
                throw new ApiError(400, "El nombre es obligatorio");
            }
            e.name = name;
        }
        if (creating || form.has("EmployeeBrioId")) {
            String username = form.text("EmployeeBrioId");
            if (username.isEmpty()) {
                throw new ApiError(400, "El usuario es obligatorio");
            }
            if (taken(username, e.employeeId)) {
                throw new ApiError(409, "El usuario " + username + " ya existe");
            }
            e.username = username;
            e.employeeBrioId = username;
        }
        if (creating || form.has("PosRoleId")) {
            JsonObject role = byId(state.posRoles, "posRoleId", number(form, "PosRoleId", "Elige un puesto"));
            if (role == null) {
                throw new ApiError(400, "Elige un puesto");
            }
            e.posRoleId = role.get("posRoleId").getAsInt();
            e.role = role.get("name").getAsString();
            e.modules.clear();
            for (JsonElement m : role.getAsJsonArray("modules")) {
                e.modules.add(m.getAsInt());
            }
        }
        if (creating || form.has("ShiftId")) {
            int shift = number(form, "ShiftId", "Elige un turno");
            if (byId(state.shifts, "shiftId", shift) == null) {
                throw new ApiError(400, "Elige un turno");
            }
            e.shiftId = shift;
        }
        if (form.has("Email")) {
            e.email = form.text("Email");
        }
        if (form.has("Phone")) {
            e.phone = form.text("Phone");
        }
        if (form.has("Status")) {
            e.isActive = Boolean.parseBoolean(form.text("Status"));
        }
        if (creating || form.has("SecretQuestionId")) {
            int question = number(form, "SecretQuestionId", "Elige una pregunta secreta");
            if (byId(state.secretQuestions, "secretQuestionId", question) == null) {
                throw new ApiError(400, "Elige una pregunta secreta");
            }
            String answer = form.text("Answer");
            if (answer.isEmpty()) {
                throw new ApiError(400, "La respuesta es obligatoria");
            }
            State.SecretAnswer kept = new State.SecretAnswer();
            kept.secretQuestionId = question;
            kept.answer = answer;
            state.secretAnswers.put(e.employeeId, kept);
        }
        Multipart.Part photo = form.file();
        if (photo != null) {
            JsonObject kept = new JsonObject();
            kept.addProperty("fileName", photo.fileName);
            kept.addProperty("type", photo.type);
            kept.addProperty("size", photo.text.length());
            state.employeePhotos.put(e.employeeId, kept);
            e.imageUrl = "https://api.example/images/employees/" + e.employeeId + "/" + photo.fileName;
        }
    }

    private static void checkPassword(String password, String confirmation) {
        if (!password.matches(PASSWORD_RULE)) {
            throw new ApiError(400, "La contraseña no cumple con las reglas");
        }
        if (!password.equals(confirmation)) {
            throw new ApiError(400, "Las contraseñas no coinciden");
        }
    }

    private Object add(Request r) {
        Caller c = Caller.of(tokens, r);
        Multipart form = Multipart.of(r);
        if (number(form, "StoreId", "Falta el comercio") != c.storeId) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        checkPassword(form.text("Password"), form.text("PasswordConfirmation"));
        State.Employee e = new State.Employee();
        int next = 5001;
        for (State.Employee other : state.employees) {
            next = Math.max(next, other.employeeId + 1);
        }
        e.employeeId = next;
        e.storeId = c.storeId;
        fill(e, form, true);
        e.password = form.text("Password");
        e.createdAt = LocalDateTime.now().format(CashDrawer.TIME);
        state.employees.add(e);
        return Boolean.TRUE;
    }

    private Object change(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Employee e = own(c, r.intParam("id"));
        fill(e, Multipart.of(r), false);
        return Boolean.TRUE;
    }

    private Object removePhoto(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Employee e = own(c, r.intParam("id"));
        e.imageUrl = "";
        state.employeePhotos.remove(e.employeeId);
        return new JsonObject();
    }

    /** The partner's secret question (partners answer it to recover their password). */
    private Object partnerQuestion(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Partner p = state.partner(r.intParam("id"));
        State.Store store = state.store(c.storeId);
        if (p == null || store == null || store.partnerId != p.partnerId) {
            throw new ApiError(404, "El socio no existe");
        }
        JsonObject body = r.json();
        String answer = Caller.string(body, "Answer");
        if (answer.isEmpty()) {
            throw new ApiError(400, "La respuesta es obligatoria");
        }
        p.secretQuestionId = Caller.integer(body, "SecretQuestionId");
        p.answer = answer;
        return Boolean.TRUE;
    }

    /** A POS user's new password: the user of the caller's store, the app's password rule. */
    private Object newPassword(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        String password = Caller.string(body, "Password");
        checkPassword(password, Caller.string(body, "PasswordConfirmation"));
        State.Employee e = state.employee(Caller.integer(body, "UserId"));
        if (e == null || e.storeId != c.storeId || !e.username.equalsIgnoreCase(Caller.string(body, "UserName"))) {
            throw new ApiError(404, "El usuario no existe");
        }
        e.password = password;
        return Boolean.TRUE;
    }
}
