package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The store's wallet (fondeo): the banks, the store's bank accounts and its withdrawals from the
 * wallet to them (AccountsFundingService, TransactionsService), the cards it funds the wallet with
 * (FundingApiServices) and the history of those charges (ReportsApiService), and the e-bonus
 * configuration with the wallet's amounts (FundingApiServices, ApiRest). The wallet's balance is
 * State.Store.walletBalance, which current-pos-data reports too.
 */
final class Wallet {

    private static final String[] API_REST = {"partners", "authpos"};
    private static final String PARTNERS = "partners";
    private static final String TRANSACTIONS = "transactions";
    private static final String[] EBONUS = {"partners", "authpos", "transactions"};

    private final State state;
    private final Tokens tokens;

    Wallet(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/FundingBank", this::banks, TRANSACTIONS);
        router.add("GET", "api/stores/{storeId}", this::store, API_REST);

        router.add("GET", "api/stores/{storeId}/store-bank-accounts", this::accounts, PARTNERS);
        router.add("POST", "api/stores/{storeId}/store-bank-accounts", this::addAccount, PARTNERS);
        router.add("PATCH", "api/stores/{storeId}/store-bank-accounts/{id}", this::editAccount, PARTNERS);
        router.add("DELETE", "api/stores/{storeId}/store-bank-accounts/{id}", this::deleteAccount, PARTNERS);

        router.add("GET", "api/request-virtual-wallet-stores/history", this::withdrawals, TRANSACTIONS);
        router.add("POST", "api/request-virtual-wallet-stores", this::withdraw, TRANSACTIONS);

        router.add("GET", "api/stores/{storeId}/ebonus-configuration", this::ebonus, EBONUS);
        router.add("PATCH", "api/stores/{storeId}/ebonus-configuration", this::saveEbonus, EBONUS);
    }

    /** The backend's time stamps carry milliseconds (the app parses some with them). */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    /** The caller's store named by the path parameter [name]: 403 when it is another store. */
    private State.Store ownStore(Request r, String name) {
        Caller c = Caller.of(tokens, r);
        State.Store store = state.store(r.intParam(name));
        if (store == null) {
            throw new ApiError(404, "El comercio no existe");
        }
        if (store.storeId != c.storeId) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        return store;
    }

    private State.FundingBank bank(int id) {
        State.FundingBank b = state.fundingBank(id);
        if (b == null) {
            throw new ApiError(400, "Selecciona un banco válido");
        }
        return b;
    }

    /** The store with its origin and wallet, as the funding screens read it (RequestTrade). */
    private Object store(Request r) {
        State.Store store = ownStore(r, "storeId");
        JsonObject t = PosAccounts.trade(state, store, null);
        t.addProperty("originId", state.wallet(store.storeId).originId);
        return t;
    }

    // ---- banks and bank accounts ---------------------------------------------------------------

    private Object banks(Request r) {
        Caller.of(tokens, r);
        return state.fundingBanks;
    }

    private List<State.BankAccount> accountsOf(int storeId) {
        List<State.BankAccount> out = new ArrayList<State.BankAccount>();
        for (State.BankAccount a : state.bankAccounts) {
            if (a.active && String.valueOf(storeId).equals(a.storeId)) {
                out.add(a);
            }
        }
        return out;
    }

    private State.BankAccount account(State.Store store, int id) {
        for (State.BankAccount a : accountsOf(store.storeId)) {
            if (a.storeBankAccountId == id) {
                return a;
            }
        }
        throw new ApiError(404, "La cuenta no existe");
    }

    private Object accounts(Request r) {
        return accountsOf(ownStore(r, "storeId").storeId);
    }

    /** A CLABE: 18 digits; the holder's names are required. */
    private void fill(State.BankAccount a, JsonObject body) {
        String number = Caller.string(body, "bankAccount");
        if (!number.matches("\\d{18}")) {
            throw new ApiError(400, "La cuenta CLABE debe tener 18 dígitos");
        }
        String name = Caller.string(body, "name");
        String lastName = Caller.string(body, "lastName");
        if (name.isEmpty() || lastName.isEmpty()) {
            throw new ApiError(400, "El nombre del titular es obligatorio");
        }
        a.bankId = bank(Caller.integer(body, "bankId")).fundingBankId;
        a.bankAccount = number;
        a.name = name;
        a.lastName = lastName;
        a.nickName = Caller.string(body, "nickName");
    }

    private Object addAccount(Request r) {
        State.Store store = ownStore(r, "storeId");
        JsonObject body = r.json();
        State.BankAccount a = new State.BankAccount();
        fill(a, body);
        for (State.BankAccount other : accountsOf(store.storeId)) {
            if (other.bankAccount.equals(a.bankAccount)) {
                throw new ApiError(409, "La cuenta ya está registrada");
            }
        }
        int next = 1;
        for (State.BankAccount other : state.bankAccounts) {
            next = Math.max(next, other.storeBankAccountId + 1);
        }
        a.storeBankAccountId = next;
        a.storeId = String.valueOf(store.storeId);
        a.createdAt = now();
        state.bankAccounts.add(a);
        return a;
    }

    private Object editAccount(Request r) {
        State.Store store = ownStore(r, "storeId");
        State.BankAccount a = account(store, r.intParam("id"));
        fill(a, r.json());
        return a;
    }

    private Object deleteAccount(Request r) {
        State.Store store = ownStore(r, "storeId");
        State.BankAccount a = account(store, r.intParam("id"));
        a.active = false;
        return a;
    }

    // ---- withdrawals ---------------------------------------------------------------------------

    private static LocalDate day(String text, LocalDate otherwise) {
        if (text == null || text.isEmpty()) {
            return otherwise;
        }
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "Fecha inválida: " + text);
        }
    }

    /** The store's withdrawals made between dateBegin and dateEnd (days, both included), newest first. */
    private Object withdrawals(Request r) {
        Caller c = Caller.of(tokens, r);
        int storeId;
        try {
            storeId = Integer.parseInt(r.query("storeId"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Falta el comercio");
        }
        if (storeId != c.storeId) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        LocalDate from = day(r.query("dateBegin"), LocalDate.MIN);
        LocalDate to = day(r.query("dateEnd"), LocalDate.MAX);
        List<State.WalletWithdrawal> out = new ArrayList<State.WalletWithdrawal>();
        for (State.WalletWithdrawal w : state.withdrawals) {
            LocalDate made = LocalDate.parse(w.createdAt.substring(0, 10));
            if (w.storeId == storeId && !made.isBefore(from) && !made.isAfter(to)) {
                out.add(0, w);
            }
        }
        return out;
    }

    /** Takes the amount from the wallet to one of the store's accounts; the balance must cover it. */
    private Object withdraw(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        State.Store store = state.store(Caller.integer(body, "storeId"));
        if (store == null || store.storeId != c.storeId) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        State.BankAccount account = account(store, Caller.integer(body, "storeBankAccountId"));
        double amount = Caller.number(body, "amount");
        if (amount <= 0) {
            throw new ApiError(400, "El monto debe ser mayor a cero");
        }
        if (amount > store.walletBalance) {
            throw new ApiError(400, "El monto excede el saldo disponible");
        }
        store.walletBalance -= amount;
        State.WalletWithdrawal w = new State.WalletWithdrawal();
        w.requestVirtualWalletStoreId = state.withdrawals.size() + 1;
        w.requestVirtualWalletStatusId = 1;
        w.statusName = "Solicitado";
        w.storeId = store.storeId;
        w.storeBankAccountId = account.storeBankAccountId;
        w.bankId = account.bankId;
        w.bankName = bank(account.bankId).name;
        w.storeBankAccount = account.bankAccount;
        w.chargeTransactionId = 800000 + w.requestVirtualWalletStoreId;
        w.amount = amount;
        w.fullName = (account.name + " " + account.lastName + " " + account.nickName).trim();
        w.posUserId = Caller.integer(body, "posUserId");
        w.createdAt = now();
        state.withdrawals.add(w);
        JsonObject o = new JsonObject();
        o.addProperty("transactionId", w.chargeTransactionId);
        o.addProperty("authorizationId", String.valueOf(w.requestVirtualWalletStoreId));
        o.addProperty("providerId", 0);
        o.addProperty("isNfcDevice", false);
        o.addProperty("reference", w.storeBankAccount);
        return o;
    }

    // ---- e-bonus configuration and the wallet's amounts --------------------------------------

    static JsonObject amounts(State state, State.Store store) {
        State.StoreWallet w = state.wallet(store.storeId);
        JsonObject amounts = new JsonObject();
        amounts.addProperty("eBonusWalletAmount", w.eBonusWalletAmount);
        amounts.addProperty("virtualWalletAmount", store.walletBalance);
        amounts.addProperty("total", w.eBonusWalletAmount + store.walletBalance);
        return amounts;
    }

    private Object ebonus(Request r) {
        State.Store store = ownStore(r, "storeId");
        JsonObject o = new JsonObject();
        o.add("amounts", amounts(state, store));
        o.add("configurations", State.OUT.toJsonTree(state.wallet(store.storeId).configurations));
        return o;
    }

    /** Sets each listed concept's "active"; a concept the store does not have is a 400. */
    private Object saveEbonus(Request r) {
        State.Store store = ownStore(r, "storeId");
        JsonElement body = JsonParser.parseString(r.body == null ? "" : r.body);
        if (!body.isJsonArray()) {
            throw new ApiError(400, "El cuerpo de la solicitud no es válido");
        }
        JsonArray list = body.getAsJsonArray();
        List<State.EbonusConcept> concepts = state.wallet(store.storeId).configurations;
        boolean[] next = new boolean[concepts.size()];
        for (int i = 0; i < concepts.size(); i++) {
            next[i] = concepts.get(i).active;
        }
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            int id = Caller.integer(item, "eBonusWalletConceptId");
            int found = -1;
            for (int i = 0; i < concepts.size(); i++) {
                if (concepts.get(i).eBonusWalletConceptId == id) {
                    found = i;
                }
            }
            if (found < 0) {
                throw new ApiError(400, "El concepto no existe");
            }
            next[found] = item.has("active") && item.get("active").getAsBoolean();
        }
        for (int i = 0; i < concepts.size(); i++) {
            concepts.get(i).active = next[i];
        }
        return true;
    }
}
