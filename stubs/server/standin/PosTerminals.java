package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The store's POS terminals (ApiRest): the list with each one's state and assigned employees,
 * enabling and disabling one, and assigning the store's employees to it.
 */
final class PosTerminals {

    private static final String[] API_REST = {"partners", "authpos"};
    /** The time format the app's CashDrawer parses (createdAt, updatedAt). */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS");

    private final State state;
    private final Tokens tokens;

    PosTerminals(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/pos/{storeId}/Store", this::storePos, API_REST);
        router.add("GET", "api/pos", this::allPos, API_REST);
        router.add("PUT", "api/pos/{deviceId}/enable", r -> enable(r, true), API_REST);
        router.add("PUT", "api/pos/{deviceId}/disable", r -> enable(r, false), API_REST);
        router.add("GET", "api/employees/posusers/{storeId}", this::posUsers, API_REST);
        router.add("GET", "api/employees/{deviceId}/pos", this::assigned, API_REST);
        router.add("PUT", "api/employees/{id}/pos/{deviceId}", r -> assign(r, true), API_REST);
        router.add("DELETE", "api/employees/{id}/pos/{deviceId}", r -> assign(r, false), API_REST);
    }

    private Caller ownStore(Request r, int storeId) {
        Caller c = Caller.of(tokens, r);
        if (storeId != c.storeId) {
            throw new ApiError(403, "El comercio no es el tuyo");
        }
        return c;
    }

    private JsonArray posOf(int storeId) {
        JsonArray out = new JsonArray();
        for (State.Pos p : state.pos) {
            if (p.storeId == storeId) {
                out.add(pos(p));
            }
        }
        return out;
    }

    /** A POS as the app's CashDrawer reads it. */
    private JsonObject pos(State.Pos p) {
        State.Store store = state.store(p.storeId);
        String created = store == null || store.createdAt.isEmpty()
                ? LocalDateTime.now().format(TIME)
                : LocalDateTime.parse(store.createdAt).format(TIME);
        StringBuilder names = new StringBuilder();
        for (State.Employee e : state.employees) {
            if (e.deviceIds.contains(p.deviceId)) {
                names.append(names.length() == 0 ? "" : ", ").append(e.name);
            }
        }
        State.DrawerSession d = state.lastDrawerSession(p.deviceId);
        JsonObject o = new JsonObject();
        o.addProperty("name", p.name);
        o.addProperty("status", p.active ? "active" : "inactive");
        o.addProperty("storeId", p.storeId);
        o.addProperty("deviceId", String.valueOf(p.deviceId));
        o.addProperty("cashAmount", d == null ? 0 : d.closedAt == null ? d.currentAmountInCash : d.closingAmount);
        o.addProperty("createdAt", created);
        o.addProperty("updatedAt", state.posChangedAt.getOrDefault(p.deviceId, created));
        o.addProperty("assignedEmployees", names.toString());
        o.addProperty("movement", d == null ? "Sin movimientos" : d.closedAt == null ? "Abierta" : "Cerrada");
        return o;
    }

    private Object storePos(Request r) {
        int storeId = r.intParam("storeId");
        ownStore(r, storeId);
        JsonArray list = posOf(storeId);
        int enabled = 0;
        for (State.Pos p : state.pos) {
            if (p.storeId == storeId && p.active) {
                enabled++;
            }
        }
        JsonObject o = new JsonObject();
        o.add("posList", list);
        o.addProperty("availablePoses", list.size());
        o.addProperty("enabledPoses", enabled);
        return o;
    }

    private Object allPos(Request r) {
        Caller c = Caller.of(tokens, r);
        String store = r.query("StoreId");
        int storeId = store == null || store.isEmpty() ? c.storeId : Integer.parseInt(store.trim());
        ownStore(r, storeId);
        return posOf(storeId);
    }

    /** A POS with an open drawer keeps working: it can't be disabled until its drawer is closed. */
    private Object enable(Request r, boolean active) {
        Caller c = Caller.of(tokens, r);
        State.Pos p = c.ownPos(state, r, "deviceId");
        if (!active && state.openDrawerSession(p.deviceId) != null) {
            throw new ApiError(409, "La caja tiene una sesión abierta; ciérrala antes de desactivarla");
        }
        p.active = active;
        state.posChangedAt.put(p.deviceId, LocalDateTime.now().format(TIME));
        return pos(p);
    }

    /** An employee as the app's EmployeePosUsers reads it (posUserId is the employee's id). */
    private static JsonObject posUser(State.Employee e) {
        JsonObject o = new JsonObject();
        o.addProperty("employeeId", e.employeeId);
        o.addProperty("employeeBrioId", e.employeeBrioId);
        o.addProperty("posUserId", e.employeeId);
        o.addProperty("b2CId", "b2c-" + e.employeeId);
        o.addProperty("userName", e.username);
        o.addProperty("userType", "2");
        o.addProperty("name", e.name);
        o.addProperty("isActive", e.isActive);
        o.addProperty("status", e.isActive);
        o.addProperty("roleId", e.posRoleId);
        o.addProperty("role", e.role);
        o.addProperty("roleName", e.role);
        o.addProperty("isPartner", false);
        o.addProperty("imageUrl", e.imageUrl);
        o.addProperty("email", e.email);
        o.addProperty("phone", e.phone);
        return o;
    }

    private Object posUsers(Request r) {
        int storeId = r.intParam("storeId");
        ownStore(r, storeId);
        JsonArray out = new JsonArray();
        for (State.Employee e : state.employees) {
            if (e.storeId == storeId) {
                JsonObject o = posUser(e);
                // The employee screens choose the shift by its name.
                o.addProperty("shiftId", e.shiftId);
                for (JsonObject shift : state.shifts) {
                    if (shift.get("shiftId").getAsInt() == e.shiftId) {
                        o.addProperty("shift", shift.get("name").getAsString());
                    }
                }
                out.add(o);
            }
        }
        return out;
    }

    private Object assigned(Request r) {
        Caller c = Caller.of(tokens, r);
        State.Pos p = c.ownPos(state, r, "deviceId");
        JsonArray out = new JsonArray();
        for (State.Employee e : state.employees) {
            if (e.storeId == p.storeId && e.deviceIds.contains(p.deviceId)) {
                out.add(posUser(e));
            }
        }
        return out;
    }

    private Object assign(Request r, boolean on) {
        Caller c = Caller.of(tokens, r);
        State.Pos p = c.ownPos(state, r, "deviceId");
        State.Employee e = state.employee(r.intParam("id"));
        if (e == null || e.storeId != p.storeId) {
            throw new ApiError(404, "El empleado no existe");
        }
        if (on && !e.deviceIds.contains(p.deviceId)) {
            e.deviceIds.add(p.deviceId);
        } else if (!on) {
            e.deviceIds.remove(Integer.valueOf(p.deviceId));
        }
        state.posChangedAt.put(p.deviceId, LocalDateTime.now().format(TIME));
        return new JsonObject();
    }
}
