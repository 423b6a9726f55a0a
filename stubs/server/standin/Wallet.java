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

        router.add("GET", "api/storefundingcard", this::cards, TRANSACTIONS);
        router.add("POST", "api/storefundingcard", this::addCard, TRANSACTIONS);
        router.add("PATCH", "api/storefundingcard/{id}", this::editCard, TRANSACTIONS);
        router.add("DELETE", "api/storefundingcard/{id}/active", this::deactivateCard, TRANSACTIONS);
        router.add("GET", "api/reports/daily-autofunding-transactions", this::autofundedToday, TRANSACTIONS);
        router.add("GET", "api/reports/autofunding-transactions", this::autofundings, TRANSACTIONS);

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

    // ---- funding cards and their charges ------------------------------------------------------

    private int queryStore(Request r, Caller c) {
        String text = r.query("storeId");
        int storeId;
        try {
            storeId = Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Falta el comercio");
        }
        if (storeId != c.storeId) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        return storeId;
    }

    private List<State.FundingCard> cardsOf(int storeId) {
        List<State.FundingCard> out = new ArrayList<State.FundingCard>();
        for (State.FundingCard card : state.fundingCards) {
            if (card.active && card.storeId == storeId) {
                out.add(card);
            }
        }
        return out;
    }

    private State.FundingCard card(Caller c, int id) {
        for (State.FundingCard card : cardsOf(c.storeId)) {
            if (card.storeFundingCardId == id) {
                return card;
            }
        }
        throw new ApiError(404, "La tarjeta no existe");
    }

    private Object cards(Request r) {
        return cardsOf(queryStore(r, Caller.of(tokens, r)));
    }

    /** The card's last four digits, its bank and an alias. */
    private void fill(State.FundingCard card, JsonObject body) {
        String digits = Caller.string(body, "accountNumber");
        if (!digits.matches("\\d{4}")) {
            throw new ApiError(400, "Captura los últimos 4 dígitos de la tarjeta");
        }
        String alias = Caller.string(body, "aliasName");
        if (alias.isEmpty()) {
            throw new ApiError(400, "El alias es obligatorio");
        }
        State.FundingBank bank = bank(Caller.integer(body, "bankId"));
        card.accountNumber = digits;
        card.bankId = bank.fundingBankId;
        card.bankName = bank.name;
        card.aliasName = alias;
    }

    private Object addCard(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        if (Caller.integer(body, "storeId") != c.storeId) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        State.FundingCard card = new State.FundingCard();
        fill(card, body);
        for (State.FundingCard other : cardsOf(c.storeId)) {
            if (other.accountNumber.equals(card.accountNumber) && other.bankId == card.bankId) {
                throw new ApiError(409, "La tarjeta ya está registrada");
            }
        }
        card.storeFundingCardId = state.fundingCards.size() + 1;
        card.storeId = c.storeId;
        card.createdAt = now();
        state.fundingCards.add(card);
        return card;
    }

    private Object editCard(Request r) {
        Caller c = Caller.of(tokens, r);
        State.FundingCard card = card(c, r.intParam("id"));
        fill(card, r.json());
        return card;
    }

    private Object deactivateCard(Request r) {
        Caller c = Caller.of(tokens, r);
        card(c, r.intParam("id")).active = false;
        return new JsonObject();
    }

    /**
     * The store's registered card that a sale's card payment was charged to: the approved charge at
     * the card gateway with the payment's folio and authorization, whose card ends in the digits
     * the store registered.
     */
    static State.FundingCard chargedCard(State state, int storeId, List<JsonObject> partials) {
        for (JsonObject p : partials) {
            for (JsonObject charge : state.gatewayCharges) {
                if (Caller.integer(charge, "storeId") == storeId && charge.get("approved").getAsBoolean()
                        && Caller.string(charge, "folio").equals(Caller.string(p, "billPocketTransactionId"))
                        && Caller.string(charge, "auth").equals(Caller.string(p, "authorization"))) {
                    String number = Caller.string(charge, "ccNumber");
                    String last4 = number.substring(Math.max(0, number.length() - 4));
                    for (State.FundingCard card : state.fundingCards) {
                        if (card.active && card.storeId == storeId && card.accountNumber.equals(last4)) {
                            return card;
                        }
                    }
                    throw new ApiError(400, "La tarjeta terminada en " + last4 + " no está registrada para autofondeo");
                }
            }
        }
        throw new ApiError(400, "El cargo a la tarjeta no existe en la pasarela");
    }

    /** A charge to one of the store's cards that raised its wallet, as the reports list it. */
    static JsonObject autofunded(State state, int storeId, State.FundingCard card, double amount, int transactionId) {
        JsonObject o = new JsonObject();
        o.addProperty("brioTransactionId", transactionId);
        o.addProperty("storeId", storeId);
        o.addProperty("accountNumber", card.accountNumber);
        o.addProperty("amount", amount);
        o.addProperty("bankName", card.bankName);
        o.addProperty("aliasName", card.aliasName);
        o.addProperty("createdAt", now());
        state.autofundings.add(o);
        return o;
    }

    /** How many charges the store may make a day (item1) and how many it made today (item2). */
    private Object autofundedToday(Request r) {
        int storeId = queryStore(r, Caller.of(tokens, r));
        String today = LocalDate.now().toString();
        int count = 0;
        for (JsonObject o : state.autofundings) {
            if (o.get("storeId").getAsInt() == storeId && o.get("createdAt").getAsString().startsWith(today)) {
                count++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("item1", state.wallet(storeId).maxAutofundingDaily);
        out.addProperty("item2", count);
        return out;
    }

    private static LocalDate usDay(String text, LocalDate otherwise) {
        if (text == null || text.isEmpty()) {
            return otherwise;
        }
        try {
            return LocalDate.parse(text.substring(0, 10), DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        } catch (RuntimeException e) {
            throw new ApiError(400, "Fecha inválida: " + text);
        }
    }

    /** The charges to the card ending in AccountNumber between StartDate and FinalDate (days). */
    private Object autofundings(Request r) {
        int storeId = queryStore(r, Caller.of(tokens, r));
        String account = r.query("AccountNumber");
        LocalDate from = usDay(r.query("StartDate"), LocalDate.MIN);
        LocalDate to = usDay(r.query("FinalDate"), LocalDate.MAX);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : state.autofundings) {
            LocalDate made = LocalDate.parse(o.get("createdAt").getAsString().substring(0, 10));
            if (o.get("storeId").getAsInt() == storeId && (account == null || account.equals(o.get("accountNumber").getAsString()))
                    && !made.isBefore(from) && !made.isAfter(to)) {
                out.add(o);
            }
        }
        return out;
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
