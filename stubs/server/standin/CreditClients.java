/*
 * Every change here lives only in the in-memory State, and the stub does less than a real service
 * at two points. A photo's Base64 is decoded only to measure it and is then dropped: the stub
 * keeps just its extension and size, and serves nothing at the address it gives. An e-mail request
 * is only appended to state.creditTicketEmails, and no message is sent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * Clients who buy on credit (fiado), ApiRest: the store's clients with their limit and debt, their
 * identification photo, a purchase on credit that raises the debt, a payment that lowers it with
 * its record; the report of a client's records (ReportsApiService), a payment's ticket data and
 * its e-mail (TransactionsService). A payment's cash enters the drawer through the CashDrawer
 * family's api/inouttransactions, whose transaction id the payment carries.
 */
final class CreditClients {

    private static final String[] API_REST = {"partners", "authpos"};
    private static final String TRANSACTIONS = "transactions";

    private final State state;
    private final Tokens tokens;

    CreditClients(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/store-client-credit", this::clients, API_REST);
        router.add("POST", "api/store-client-credit", this::add, API_REST);
        router.add("PATCH", "api/store-client-credit/{id}", this::edit, API_REST);
        router.add("DELETE", "api/store-client-credit/{id}/active", this::deactivate, API_REST);
        router.add("POST", "api/store-client-credit/identification-image/{id}", this::photo, API_REST);
        router.add("PATCH", "api/store-client-credit/credit-buy/{id}", this::buy, API_REST);
        router.add("PATCH", "api/store-client-credit/credit-payment/{id}", this::pay, API_REST);
        router.add("POST", "api/client-credit-record", this::record, API_REST);
        router.add("GET", "api/client-credit-record/transactions/{transactionId}", this::ticket, API_REST);
        router.add("GET", "api/reports/credit-record-report", this::report, TRANSACTIONS);
        router.add("POST", "api/Sales/{transactionId}/credit-payment-ticket/email", this::email, TRANSACTIONS);
    }

    private static String now() {
        return Wallet.now();
    }

    private State.CreditClient client(Caller c, int id) {
        for (State.CreditClient k : state.creditClients) {
            if (k.storeClientCreditId == id && k.storeId == c.storeId && k.active) {
                return k;
            }
        }
        throw new ApiError(404, "El cliente no existe");
    }

    private String userName(Caller c) {
        State.Employee e = c.isPartner ? null : state.employee(c.userId);
        State.Partner p = c.isPartner ? state.partner(c.userId) : null;
        return e != null ? e.name : p != null ? p.name : "";
    }

    private Object clients(Request r) {
        Caller c = Caller.of(tokens, r);
        List<State.CreditClient> out = new ArrayList<State.CreditClient>();
        for (State.CreditClient k : state.creditClients) {
            if (k.storeId == c.storeId && k.active) {
                out.add(k);
            }
        }
        return out;
    }

    /** Name, limit and contact data; the limit can't be under what the client owes. */
    private void fill(State.CreditClient k, JsonObject body) {
        String name = Caller.string(body, "name");
        if (name.isEmpty()) {
            throw new ApiError(400, "El nombre del cliente es obligatorio");
        }
        double limit = Caller.number(body, "creditLimit");
        if (limit <= 0 || limit < k.clientDebt) {
            throw new ApiError(400, "El límite de crédito no es válido");
        }
        k.name = name;
        k.creditLimit = limit;
        k.address = Caller.string(body, "address");
        k.phoneNumber = Caller.string(body, "phoneNumber");
        k.email = Caller.string(body, "email");
    }

    private Object add(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        if (Caller.integer(body, "storeId") != c.storeId) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        State.CreditClient k = new State.CreditClient();
        fill(k, body);
        k.storeClientCreditId = state.creditClients.size() + 1;
        k.id = k.storeClientCreditId;
        k.storeId = c.storeId;
        k.employeePosId = c.userId;
        k.createdAt = now();
        state.creditClients.add(k);
        return k;
    }

    private Object edit(Request r) {
        Caller c = Caller.of(tokens, r);
        State.CreditClient k = client(c, r.intParam("id"));
        fill(k, r.json());
        k.updatedAt = now();
        return k;
    }

    private Object deactivate(Request r) {
        Caller c = Caller.of(tokens, r);
        State.CreditClient k = client(c, r.intParam("id"));
        if (k.clientDebt > 0) {
            throw new ApiError(400, "El cliente tiene una deuda pendiente");
        }
        k.active = false;
        return new JsonObject();
    }

    /** The identification photo, Base64 in "file": kept as its size; the client gets its address. */
    private Object photo(Request r) {
        Caller c = Caller.of(tokens, r);
        State.CreditClient k = client(c, r.intParam("id"));
        JsonObject body = r.json();
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(Caller.string(body, "file"));
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "La imagen no es válida");
        }
        if (bytes.length == 0) {
            throw new ApiError(400, "La imagen no es válida");
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("fileExtension", Caller.string(body, "fileExtension"));
        kept.addProperty("size", bytes.length);
        state.identificationImages.put(k.storeClientCreditId, kept);
        k.identificationImage = "https://api.example/images/credit-clients/" + k.storeClientCreditId + Caller.string(body, "fileExtension");
        return new JsonObject();
    }

    private State.CreditRecord newRecord(Caller c, State.CreditClient k, int type, double amount, int transactionId) {
        State.CreditRecord rec = new State.CreditRecord();
        rec.clientCreditRecordId = state.creditRecords.size() + 1;
        rec.storeClientCreditId = k.storeClientCreditId;
        rec.storeId = k.storeId;
        rec.transactionType = type;
        rec.brioTransactionId = transactionId;
        rec.payment = amount;
        rec.previousDebt = k.clientDebt;
        rec.creditLimit = k.creditLimit;
        rec.employeePosId = c.userId;
        rec.userName = userName(c);
        rec.clientName = k.name;
        rec.createdAt = now();
        return rec;
    }

    /** A purchase on credit: within the client's limit, it raises the debt. */
    private Object buy(Request r) {
        Caller c = Caller.of(tokens, r);
        State.CreditClient k = client(c, r.intParam("id"));
        JsonObject body = r.json();
        double amount = Caller.number(body, "amount");
        if (amount <= 0) {
            throw new ApiError(400, "El monto no es válido");
        }
        if (k.clientDebt + amount > k.creditLimit) {
            throw new ApiError(400, "La compra excede el crédito disponible del cliente");
        }
        State.CreditRecord rec = newRecord(c, k, 1, amount, Caller.integer(body, "transactionId"));
        k.clientDebt += amount;
        rec.clientDebt = k.clientDebt;
        state.creditRecords.add(rec);
        return new JsonObject();
    }

    private static void checkPayment(State.CreditClient k, double amount) {
        if (amount <= 0) {
            throw new ApiError(400, "El abono no es válido");
        }
        if (amount > k.clientDebt) {
            throw new ApiError(400, "El abono excede la deuda del cliente");
        }
    }

    /** The record of a payment (CreditPayment): the debt it leaves is the client's less the payment. */
    private Object record(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        State.CreditClient k = client(c, Caller.integer(body, "storeClientCreditId"));
        double amount = Caller.number(body, "payment");
        checkPayment(k, amount);
        State.CreditRecord rec = newRecord(c, k, 2, amount, Caller.integer(body, "brioTransactionId"));
        rec.clientDebt = k.clientDebt - amount;
        state.creditRecords.add(rec);
        JsonObject o = new JsonObject();
        o.addProperty("clientCreditRecordId", rec.clientCreditRecordId);
        o.addProperty("storeClientCreditId", k.storeClientCreditId);
        o.addProperty("payment", amount);
        o.addProperty("clientDebt", k.clientDebt);
        o.addProperty("creditLimit", k.creditLimit);
        o.addProperty("brioTransactionId", rec.brioTransactionId);
        o.addProperty("employeePosId", c.userId);
        o.addProperty("createdAt", rec.createdAt);
        o.addProperty("updatedAt", rec.createdAt);
        o.addProperty("active", true);
        o.addProperty("clientName", k.name);
        return o;
    }

    /** The payment applied to the client's debt. */
    private Object pay(Request r) {
        Caller c = Caller.of(tokens, r);
        State.CreditClient k = client(c, r.intParam("id"));
        double amount = Caller.number(r.json(), "amount");
        checkPayment(k, amount);
        k.clientDebt -= amount;
        k.updatedAt = now();
        return new JsonObject();
    }

    private JsonObject reportRow(State.CreditRecord rec) {
        JsonObject o = new JsonObject();
        o.addProperty("id", rec.clientCreditRecordId);
        o.addProperty("brioTransactionId", rec.brioTransactionId);
        o.addProperty("storeClientCreditId", rec.storeClientCreditId);
        o.addProperty("transactionType", rec.transactionType);
        o.addProperty("dateTime", rec.createdAt);
        o.addProperty("creditLimit", rec.creditLimit);
        o.addProperty("clientDebt", rec.clientDebt);
        o.addProperty("payment", rec.payment);
        o.addProperty("userName", rec.userName);
        o.addProperty("clientName", rec.clientName);
        return o;
    }

    /** A client's records (or the store's) between StartDate and FinalDate, with the totals. */
    private Object report(Request r) {
        Caller c = Caller.of(tokens, r);
        String id = r.query("StoreClientCreditId");
        String from = r.query("StartDate");
        String to = r.query("FinalDate");
        JsonArray rows = new JsonArray();
        double payments = 0;
        for (State.CreditRecord rec : state.creditRecords) {
            String when = rec.createdAt.replace('T', ' ');
            if (rec.storeId != c.storeId || (id != null && !id.equals(String.valueOf(rec.storeClientCreditId)))
                    || (from != null && when.compareTo(from) < 0) || (to != null && when.substring(0, 19).compareTo(to) > 0)) {
                continue;
            }
            rows.add(reportRow(rec));
            payments += rec.transactionType == 2 ? rec.payment : 0;
        }
        double debt = 0;
        for (State.CreditClient k : state.creditClients) {
            if (k.storeId == c.storeId && k.active && (id == null || id.equals(String.valueOf(k.storeClientCreditId)))) {
                debt += k.clientDebt;
            }
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("totalPayments", payments);
        totals.addProperty("totalDebt", debt);
        JsonObject o = new JsonObject();
        o.add("item1", rows);
        o.add("item2", totals);
        return o;
    }

    /** A payment's ticket: the record with the debt before and after, and its client. */
    private Object ticket(Request r) {
        Caller c = Caller.of(tokens, r);
        int transactionId = r.intParam("transactionId");
        for (State.CreditRecord rec : state.creditRecords) {
            if (rec.storeId == c.storeId && rec.brioTransactionId == transactionId) {
                JsonObject o = new JsonObject();
                o.addProperty("clientCreditLogId", rec.clientCreditRecordId);
                o.addProperty("storeClientCreditId", rec.storeClientCreditId);
                o.addProperty("amount", rec.payment);
                o.addProperty("previousDebt", rec.previousDebt);
                o.addProperty("newDebt", rec.clientDebt);
                o.addProperty("transactionType", rec.transactionType);
                o.addProperty("createdAt", rec.createdAt);
                o.addProperty("updatedAt", rec.createdAt);
                o.addProperty("transactionId", rec.brioTransactionId);
                for (State.CreditClient k : state.creditClients) {
                    if (k.storeClientCreditId == rec.storeClientCreditId) {
                        o.add("storeClientCredit", State.OUT.toJsonTree(k));
                    }
                }
                return o;
            }
        }
        throw new ApiError(404, "La operación no existe");
    }

    private Object email(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        JsonObject kept = new JsonObject();
        kept.addProperty("transactionId", r.intParam("transactionId"));
        kept.addProperty("storeId", c.storeId);
        kept.add("request", body);
        kept.addProperty("sentAt", LocalDateTime.now().format(CashDrawer.TIME));
        state.creditTicketEmails.add(kept);
        return Boolean.TRUE;
    }
}
