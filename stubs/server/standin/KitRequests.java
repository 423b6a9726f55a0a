/*
 * Serves the kit types and lines of business from the seed state and keeps each store's kit
 * requests in memory; every store route first checks that the path's storeId is the session's
 * store. A save looks up the store's last stored request of the same kit type. POST refuses it
 * while that request's status is not 0, and PUT replaces that request, keeping its id, case number
 * and creation time. Both set the status to 1. The process status is that of the last matching
 * request, or 0 when there is none.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Locale;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * Card terminal kits (ApiRest, CommercialOfferApi): the kit types a store can ask for, the lines of
 * business a request names, and the store's kit requests: sent (with the addresses and the
 * documents' photos), changed, listed and their process status.
 */
final class KitRequests {

    private static final String[] API_REST = {"partners", "authpos"};
    /** A request's status: 1 in process (case opened), 2 documents to correct, 3 kit sent. */
    private static final int IN_PROCESS = 1;

    private final State state;
    private final Tokens tokens;

    KitRequests(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/kit-types", this::kitTypes, "catalogs");
        router.add("GET", "api/kit-types/{kitTypeId}", this::kitType, "catalogs");
        router.add("GET", "api/store-line-of-business", this::linesOfBusiness, API_REST);
        router.add("GET", "api/stores/{storeId}/kitrequests", this::requests, API_REST);
        router.add("POST", "api/stores/{storeId}/kitrequest", r -> save(r, true), API_REST);
        router.add("PUT", "api/stores/{storeId}/kitrequest", r -> save(r, false), API_REST);
        router.add("GET", "api/stores/{storeId}/kit-request/process-status/{kitTypeId}", this::processStatus, API_REST);
    }

    private Caller ownStore(Request r) {
        Caller c = Caller.of(tokens, r);
        if (r.intParam("storeId") != c.storeId) {
            throw new ApiError(403, "El comercio no corresponde a la sesión");
        }
        return c;
    }

    private Object kitTypes(Request r) {
        Caller.of(tokens, r);
        String name = r.query("Name");
        JsonArray out = new JsonArray();
        for (JsonObject k : state.kitTypes) {
            if (name == null || name.isEmpty() || name.equalsIgnoreCase(Caller.string(k, "name"))) {
                out.add(k);
            }
        }
        return out;
    }

    private Object kitType(Request r) {
        Caller.of(tokens, r);
        int id = r.intParam("kitTypeId");
        for (JsonObject k : state.kitTypes) {
            if (Caller.integer(k, "kitTypeId") == id) {
                return k;
            }
        }
        throw new ApiError(404, "El tipo de kit no existe");
    }

    private Object linesOfBusiness(Request r) {
        Caller.of(tokens, r);
        return state.linesOfBusiness;
    }

    private static int kitTypeOf(JsonObject request) {
        return Caller.integer(request.getAsJsonObject("kitRequest"), "kitTypeId");
    }

    private static int statusOf(JsonObject request) {
        return Caller.integer(request.getAsJsonObject("kitRequest"), "status");
    }

    /** The store's requests of the kit type asked for, in the statuses asked for ("1,2,3"). */
    private Object requests(Request r) {
        Caller c = ownStore(r);
        String kit = r.query("KitTypeId");
        String statuses = r.query("StatusList");
        JsonArray out = new JsonArray();
        for (JsonObject request : state.kitRequests) {
            if (Caller.integer(request.getAsJsonObject("kitRequest"), "storeId") != c.storeId) {
                continue;
            }
            if (kit != null && !kit.isEmpty() && kitTypeOf(request) != Integer.parseInt(kit.trim())) {
                continue;
            }
            if (statuses != null && !statuses.isEmpty()
                    && !("," + statuses.replace(" ", "") + ",").contains("," + statusOf(request) + ",")) {
                continue;
            }
            out.add(request);
        }
        return out;
    }

    /**
     * A request sent (POST) or changed (PUT): it names a known kit type, an address with its zip
     * code, street and suburb, and (unless the store has its own device) the three documents'
     * photos. A new request opens a case, whose number the answer gives.
     */
    private Object save(Request r, boolean create) {
        Caller c = ownStore(r);
        JsonObject body = r.json();
        JsonObject kit = body.has("kitRequest") && body.get("kitRequest").isJsonObject()
                ? body.getAsJsonObject("kitRequest") : null;
        if (kit == null) {
            throw new ApiError(400, "Falta la solicitud del kit");
        }
        boolean known = false;
        for (JsonObject k : state.kitTypes) {
            known |= Caller.integer(k, "kitTypeId") == Caller.integer(kit, "kitTypeId");
        }
        if (!known) {
            throw new ApiError(400, "El tipo de kit no existe");
        }
        JsonObject directory = body.has("addressesDirectory") && body.get("addressesDirectory").isJsonObject()
                ? body.getAsJsonObject("addressesDirectory") : new JsonObject();
        JsonElement addresses = directory.get("addresses");
        if (addresses == null || !addresses.isJsonArray() || addresses.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "Falta la dirección del comercio");
        }
        for (JsonElement a : addresses.getAsJsonArray()) {
            JsonObject address = a.getAsJsonObject();
            if (Caller.integer(address, "zipCode") == 0 || Caller.string(address, "streetName").isEmpty()
                    || Caller.integer(address, "suburbId") == 0) {
                throw new ApiError(400, "La dirección necesita código postal, calle y colonia");
            }
        }
        JsonElement documents = body.get("documentAttachment");
        int photos = 0;
        if (documents != null && documents.isJsonArray()) {
            for (JsonElement d : documents.getAsJsonArray()) {
                if (!Caller.string(d.getAsJsonObject(), "file").isEmpty()) {
                    photos++;
                }
            }
        }
        boolean hasDevice = kit.has("hasDevice") && kit.get("hasDevice").getAsBoolean();
        if (!hasDevice && photos < 3) {
            throw new ApiError(400, "Faltan documentos: comprobante de domicilio e identificación por ambos lados");
        }

        JsonObject stored = null;
        for (JsonObject request : state.kitRequests) {
            if (Caller.integer(request.getAsJsonObject("kitRequest"), "storeId") == c.storeId
                    && kitTypeOf(request) == Caller.integer(kit, "kitTypeId")) {
                stored = request;
            }
        }
        String now = LocalDateTime.now().format(CashDrawer.TIME);
        if (create) {
            if (stored != null && statusOf(stored) != 0) {
                throw new ApiError(409, "El comercio ya tiene una solicitud de este kit");
            }
            kit.addProperty("kitRequestId", state.kitRequests.size() + 1);
            kit.addProperty("storeId", c.storeId);
            kit.addProperty("status", IN_PROCESS);
            // The id and case number come from the list's size: with two requests stored, the new
            // one gets id 3 and case CAS-004103.
            kit.addProperty("caseNumberSalesForce", String.format(Locale.ROOT, "CAS-%06d", 4100 + state.kitRequests.size() + 1));
            body.addProperty("createdAt", now);
            body.addProperty("updatedAt", now);
            state.kitRequests.add(body);
        } else {
            if (stored == null) {
                throw new ApiError(404, "La solicitud no existe");
            }
            JsonObject before = stored.getAsJsonObject("kitRequest");
            kit.addProperty("kitRequestId", Caller.integer(before, "kitRequestId"));
            kit.addProperty("storeId", c.storeId);
            kit.addProperty("status", IN_PROCESS);
            kit.addProperty("caseNumberSalesForce", Caller.string(before, "caseNumberSalesForce"));
            body.addProperty("createdAt", Caller.string(stored, "createdAt"));
            body.addProperty("updatedAt", now);
            state.kitRequests.set(state.kitRequests.indexOf(stored), body);
        }
        JsonObject out = new JsonObject();
        out.addProperty("caseNumberSalesForce", Caller.string(kit, "caseNumberSalesForce"));
        return out;
    }

    /** The status of the store's latest request of the kit type (0: none). */
    private Object processStatus(Request r) {
        Caller c = ownStore(r);
        int kitType = r.intParam("kitTypeId");
        int status = 0;
        for (JsonObject request : state.kitRequests) {
            if (Caller.integer(request.getAsJsonObject("kitRequest"), "storeId") == c.storeId && kitTypeOf(request) == kitType) {
                status = statusOf(request);
            }
        }
        return status;
    }
}
