package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * Field agents' visits to the stores (CheckInService and VisitsService, base URL "partners"). An
 * agent shows the QR code the backend issued for the visit (its data as JSON, gzipped, in Base64);
 * the store scans it to check the agent in, and again to check out. The stand-in keeps the
 * agents, the codes it issued and the visits, and lists them for the store.
 */
public final class Visits {

    static final String IN_PROGRESS = "EN CURSO", FINISHED = "TERMINADA";

    /** The stand-in's visits family now answering, for the tests' arrangements (an agent's QR code). */
    private static volatile Visits current;

    private final State state;
    private final Tokens tokens;

    Visits(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        current = this;
        router.add("POST", "api/stores/{storeId}/checkin", this::checkIn, "partners");
        router.add("PATCH", "api/stores/{storeId}/CheckOut/{order}", this::checkOut, "partners");
        router.add("GET", "api/reports/checkin-checkout-collaborators", this::list, "partners");
    }

    private State.FieldAgent agent(int employeeId) {
        for (State.FieldAgent a : state.fieldAgents) {
            if (a.employeeId == employeeId) {
                return a;
            }
        }
        return null;
    }

    private State.Visit visit(long checkInId) {
        for (State.Visit v : state.visits) {
            if (v.checkInId == checkInId) {
                return v;
            }
        }
        return null;
    }

    /**
     * The QR code a person shows for a visit to the store: a field agent's code is issued by the
     * backend (a visit waiting for its check-in, with its work order); anyone else's only carries
     * what the person's badge says, and no visit stands behind it.
     */
    public static String qr(int employeeId, String name, int storeId) {
        Visits v = current;
        synchronized (v.state) {
            State.FieldAgent agent = v.agent(employeeId);
            JsonObject data = new JsonObject();
            long checkInId = 880000 + v.state.visits.size() + 1;
            data.addProperty("uuId", UUID.nameUUIDFromBytes(("visit-" + checkInId).getBytes(StandardCharsets.UTF_8)).toString());
            data.addProperty("checkInId", checkInId);
            data.addProperty("employeeId", employeeId);
            data.addProperty("employeeName", agent == null ? name : agent.name);
            data.addProperty("position", agent == null ? "" : agent.position);
            data.addProperty("order", "OT-" + checkInId);
            data.addProperty("storeId", storeId);
            data.addProperty("bussinesUnit", agent == null ? 0 : agent.businessUnitId);
            data.addProperty("visitType", 1);
            data.addProperty("latitudeLocal", 19.4326);
            data.addProperty("longitudeLocal", -99.1332);
            data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
            data.addProperty("comments", "");
            if (agent != null) {
                State.Visit issued = new State.Visit();
                issued.id = v.state.visits.size() + 1;
                issued.checkInId = checkInId;
                issued.uuId = data.get("uuId").getAsString();
                issued.employeeId = employeeId;
                issued.employeeName = agent.name;
                issued.job = agent.position;
                issued.order = data.get("order").getAsString();
                issued.type = agent.visitType;
                issued.storeId = storeId;
                v.state.visits.add(issued);
            }
            return encode(data.toString());
        }
    }

    /** Now with its offset (2026-12-16T10:30:00-06:00), as the app's Gson reads dates. */
    private static String now() {
        return OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static String encode(String json) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private int ownStore(Request r) {
        Caller c = Caller.of(tokens, r);
        if (r.intParam("storeId") != c.storeId) {
            throw new ApiError(403, "No tienes acceso a este comercio");
        }
        return c.storeId;
    }

    /** The agent of an issued code arrives at the store: the visit starts. */
    private Object checkIn(Request r) {
        int storeId = ownStore(r);
        JsonObject body = r.json();
        State.Visit v = visit((long) Caller.number(body, "checkInId"));
        if (v == null || v.storeId != storeId || !v.uuId.equals(Caller.string(body, "uuId"))
                || v.employeeId != Caller.integer(body, "employeeId") || agent(v.employeeId) == null) {
            throw new ApiError(400, "El código QR no es de un agente con visita a este comercio");
        }
        if (v.startDate != null) {
            throw new ApiError(409, "La visita ya se registró");
        }
        v.startDate = now();
        v.status = IN_PROGRESS;
        v.latitude = Caller.number(body, "latitudeApp");
        v.longitude = Caller.number(body, "longitudeApp");
        return true;
    }

    /** The agent leaves: the store's visit in progress with that work order ends. */
    private Object checkOut(Request r) {
        int storeId = ownStore(r);
        JsonObject body = r.json();
        String order = r.param("order");
        for (State.Visit v : state.visits) {
            if (v.storeId == storeId && v.order.equals(order) && IN_PROGRESS.equals(v.status)) {
                if (v.employeeId != Caller.integer(body, "employeeId") || !v.uuId.equals(Caller.string(body, "uuId"))) {
                    throw new ApiError(400, "El código QR no es del agente que registró la visita");
                }
                v.endDate = now();
                v.status = FINISHED;
                return true;
            }
        }
        throw new ApiError(404, "No hay una visita en curso con la orden " + order);
    }

    /** The store's visits (Visit), those started within the dates asked when dates are given. */
    private Object list(Request r) {
        Caller c = Caller.of(tokens, r);
        String store = r.query("StoreId");
        if (store != null && !store.equals(String.valueOf(c.storeId))) {
            throw new ApiError(403, "No tienes acceso a este comercio");
        }
        LocalDate from = date(r.query("StartDateTime"));
        LocalDate to = date(r.query("EndDateTime"));
        JsonArray out = new JsonArray();
        for (State.Visit v : state.visits) {
            if (v.storeId != c.storeId || v.startDate == null) {
                continue;
            }
            LocalDate day = LocalDate.parse(v.startDate.substring(0, 10));
            if ((from != null && day.isBefore(from)) || (to != null && day.isAfter(to))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", v.id);
            o.addProperty("uuId", v.uuId);
            o.addProperty("checkInId", v.checkInId);
            o.addProperty("employeeId", v.employeeId);
            o.addProperty("employeeName", v.employeeName);
            o.addProperty("job", v.job);
            o.addProperty("order", v.order);
            o.addProperty("type", v.type);
            o.addProperty("startDate", v.startDate);
            o.addProperty("endDate", v.endDate);
            o.addProperty("status", v.status);
            out.add(o);
        }
        return out;
    }

    private static LocalDate date(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(value.substring(0, Math.min(10, value.length())));
        } catch (RuntimeException e) {
            throw new ApiError(400, "La fecha no es válida: " + value);
        }
    }
}
