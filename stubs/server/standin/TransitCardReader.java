package standin;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

/**
 * Stands in for the transit provider's NFC card reader beside a POS: the recharge a POS sold
 * (PATCH api/ServiceSale/{id}, left Pending) is written to the card placed on the reader, and the
 * provider's answer (card, balance before and after) is what GET …/check-transaction then reports.
 * A card the provider never issued is refused.
 */
public final class TransitCardReader {

    private TransitCardReader() {
    }

    /**
     * A card placed on the reader of POS [deviceId]. Returns false when that POS has no recharge
     * waiting for a card (the reader then does nothing).
     */
    public static boolean place(int deviceId, String cardNumber) {
        State state = StandIn.state();
        synchronized (state) {
            State.ServiceSale waiting = null;
            for (State.ServiceSale sale : state.serviceSales) {
                if ("Pending".equals(sale.status) && String.valueOf(deviceId).equals(sale.deviceId)
                        && Services.isTransitRecharge(state, sale)) {
                    waiting = sale;
                }
            }
            if (waiting == null) {
                return false;
            }
            State.TransportCard card = null;
            for (State.TransportCard c : state.transportCards) {
                if (c.number.equals(cardNumber)) {
                    card = c;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("tarjeta", cardNumber);
            answer.addProperty("monto", waiting.amount);
            answer.addProperty("fecha_aplicacion", LocalDateTime.now().format(CashDrawer.TIME));
            if (card == null) {
                waiting.status = "Error";
                answer.addProperty("mensaje", "tarjeta no reconocida");
                answer.addProperty("code", 404);
                answer.addProperty("status", false);
            } else {
                try {
                    Services.complete(state, state.store(waiting.storeId), waiting);
                } catch (Router.ApiError e) {
                    waiting.status = "Error";
                    answer.addProperty("mensaje", e.getMessage());
                    answer.addProperty("code", 402);
                    answer.addProperty("status", false);
                    waiting.providerResponse = answer;
                    return true;
                }
                answer.addProperty("code", 0);
                answer.addProperty("status", true);
                answer.addProperty("saldoant", card.balance);
                card.balance += waiting.amount;
                answer.addProperty("saldonvo", card.balance);
            }
            waiting.providerResponse = answer;
            return true;
        }
    }
}
