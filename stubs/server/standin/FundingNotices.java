package standin;

import java.time.LocalDateTime;

/**
 * Stands in for the payment providers' notices to the backend that fund a store's wallet: the card
 * payment app's platform reporting a charge it approved for a store's funding, and a deposit
 * channel (convenience store, bank) reporting cash paid with a store's deposit reference. Each
 * raises the store's wallet balance (State.Store.walletBalance) by the amount.
 */
public final class FundingNotices {

    private FundingNotices() {
    }

    /** A card charge approved for store [storeId]'s wallet funding. */
    public static void cardCharge(int storeId, double amount, String authorization) {
        State state = StandIn.state();
        synchronized (state) {
            fund(state, state.store(storeId), "tarjeta", amount, authorization);
        }
    }

    /** Cash deposited with a store's deposit reference; false when no store has that reference. */
    public static boolean deposit(String reference, double amount) {
        State state = StandIn.state();
        synchronized (state) {
            for (State.Store store : state.stores) {
                if (store.depositReference.equals(reference)) {
                    fund(state, store, "depósito", amount, reference);
                    return true;
                }
            }
            return false;
        }
    }

    private static void fund(State state, State.Store store, String channel, double amount, String reference) {
        if (store == null || amount <= 0) {
            throw new IllegalArgumentException("no such store, or no amount");
        }
        store.walletBalance += amount;
        State.Funding f = new State.Funding();
        f.storeId = store.storeId;
        f.channel = channel;
        f.amount = amount;
        f.reference = reference;
        f.createdAt = LocalDateTime.now().format(CashDrawer.TIME);
        state.fundings.add(f);
    }
}
