package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The card gateway the phone's Bluetooth card reader charges through (the reader SDK's
 * {@code service-ws/service/...} paths at *.gateway.example): a charge of a card the reader read,
 * the client's signature on its voucher and the voucher sent by e-mail. Each request's body is the
 * JSON the SDK builds, AES-CBC encrypted (IV first, Base64) with the merchant's encryption key; the
 * merchant is the one whose API key the request's bearer token names. {@link #enrol} makes a store
 * a merchant of the gateway, as the backend's administrator does: its card provider becomes the
 * gateway (provider 2) with the merchant's keys as the parameters the app reads, and its reader
 * kit is marked sent.
 */
final class CardGateway {

    private static final String[] SERVICE = {"service-ws"};
    private static final int PROVIDER = 2;
    /** A kit request's status once the kit was sent to the store (KitRequests). */
    private static final int KIT_SENT = 3;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final State state;

    CardGateway(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.add("POST", "service/pay", this::pay, SERVICE);
        router.add("POST", "service/sign", this::sign, SERVICE);
        router.add("POST", "service/voucher", this::voucher, SERVICE);
    }

    /** The store [storeId] becomes a merchant of the gateway, and its reader kit is sent to it. */
    static void enrol(State state, int storeId, int kitTypeId) {
        State.Store store = null;
        for (State.Store s : state.stores) {
            if (s.storeId == storeId) {
                store = s;
            }
        }
        if (store == null) {
            throw new IllegalArgumentException("no store " + storeId);
        }
        JsonObject merchant = new JsonObject();
        merchant.addProperty("storeId", storeId);
        merchant.addProperty("businessId", 70000 + state.gatewayMerchants.size() + 1);
        merchant.addProperty("apiKey", hex(16));
        merchant.addProperty("encryptionKey", hex(16));
        merchant.addProperty("userCode", "U" + storeId);
        merchant.addProperty("email", "vouchers." + storeId + "@gateway.example");
        state.gatewayMerchants.add(merchant);

        JsonObject setting = store.cardProviderSetting.deepCopy();
        setting.addProperty("cardProviderId", PROVIDER);
        setting.addProperty("businessId", Caller.string(merchant, "businessId"));
        com.google.gson.JsonArray parameters = new com.google.gson.JsonArray();
        parameters.add(parameter("SANTANDER_API_KEY", Caller.string(merchant, "apiKey")));
        // The SDK reads its key as Base64 of the key's hex digits.
        parameters.add(parameter("SANTANDER_ENCRIPTATION_KEY", b64(Caller.string(merchant, "encryptionKey"))));
        parameters.add(parameter("SANTANDER_USUARIO_W_REST", Caller.string(merchant, "userCode")));
        parameters.add(parameter("SANTANDER_BUSSINES_ID", Caller.string(merchant, "businessId")));
        parameters.add(parameter("SANTANDER_EMAIL", Caller.string(merchant, "email")));
        setting.add("parameters", parameters);
        store.cardProviderSetting = setting;

        JsonObject kit = new JsonObject();
        kit.addProperty("kitRequestId", state.kitRequests.size() + 1);
        kit.addProperty("storeId", storeId);
        kit.addProperty("kitTypeId", kitTypeId);
        kit.addProperty("status", KIT_SENT);
        kit.addProperty("caseNumberSalesForce", String.format(Locale.ROOT, "CAS-%06d", 4100 + state.kitRequests.size() + 1));
        JsonObject request = new JsonObject();
        request.add("kitRequest", kit);
        state.kitRequests.add(request);
    }

    /** A parameter as the app reads it: its value Base64-encoded. */
    private static JsonObject parameter(String name, String value) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("value", b64(value));
        return p;
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder out = new StringBuilder();
        for (byte x : b) {
            out.append(String.format(Locale.ROOT, "%02X", x));
        }
        return out.toString();
    }

    /** The merchant whose API key the bearer token names; its request body, decrypted. */
    private JsonObject[] open(Request r) {
        String auth = r.header("Authorization");
        String apiKey = auth == null ? "" : auth.replaceFirst("^Bearer\\s+", "").trim();
        JsonObject merchant = null;
        for (JsonObject m : state.gatewayMerchants) {
            if (Caller.string(m, "apiKey").equals(apiKey)) {
                merchant = m;
            }
        }
        if (merchant == null) {
            throw new ApiError(401, "Comercio no registrado en la pasarela");
        }
        JsonObject body;
        try {
            byte[] data = Base64.getMimeDecoder().decode(r.body.trim());
            byte[] key = new byte[16];
            String hex = Caller.string(merchant, "encryptionKey");
            for (int i = 0; i < key.length; i++) {
                key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            String json = new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
            body = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            throw new ApiError(400, "No se pudo descifrar la solicitud");
        }
        if (Caller.integer(body, body.has("idBusiness") ? "idBusiness" : "businessId") != Caller.integer(merchant, "businessId")) {
            throw new ApiError(400, "El comercio no corresponde");
        }
        return new JsonObject[] {merchant, body};
    }

    /**
     * A charge of the card the reader read: approved when the reader sent its track data and
     * cryptogram, with a folio and authorization of the gateway's own; the card's issuer response
     * (ARPC) goes back to the chip.
     */
    private Object pay(Request r) {
        JsonObject[] opened = open(r);
        JsonObject merchant = opened[0];
        JsonObject body = opened[1];
        JsonObject out = new JsonObject();
        out.addProperty("businessId", Caller.string(merchant, "businessId"));
        String reference = Caller.string(body, "reference");
        out.addProperty("reference", reference);
        out.addProperty("amount", String.format(Locale.ROOT, "%.2f", Caller.number(body, "amount")));
        if (Caller.string(body, "ksn").isEmpty() || Caller.string(body, "dukptData").isEmpty()
                || Caller.number(body, "amount") <= 0) {
            out.addProperty("approved", false);
            out.addProperty("response", "denied");
            out.addProperty("errorCode", "MIT_E012");
            out.addProperty("errorDescription", "Datos de la tarjeta incompletos");
            return out;
        }
        int n = state.gatewayCharges.size() + 1;
        LocalDateTime now = LocalDateTime.now();
        String masked = Caller.string(body, "tracks");
        out.addProperty("approved", true);
        out.addProperty("response", "approved");
        out.addProperty("folio", String.format(Locale.ROOT, "GW%07d", 4100000 + n));
        out.addProperty("auth", String.format(Locale.ROOT, "%06d", (Caller.integer(merchant, "businessId") * 31 + n * 7919) % 1000000));
        out.addProperty("date", now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        out.addProperty("time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        // The card's type as the gateway names it: the reader's type, then the brand ("V/MC/VISA").
        out.addProperty("ccType", Caller.string(body, "type") + "/" + Caller.string(body, "appIdLabel"));
        out.addProperty("ccNumber", masked);
        out.addProperty("appIdLabel", Caller.string(body, "appIdLabel"));
        out.addProperty("merchantName", "Comercio " + Caller.string(merchant, "storeId"));
        out.addProperty("serialNumber", Caller.string(body, "serialNumber"));
        out.addProperty("iccArpc", String.format(Locale.ROOT, "%016X", (long) Math.abs(Caller.string(body, "arqc").hashCode()) * 65537L + n));
        out.addProperty("iccIssuerScript", "");
        out.addProperty("qps", false);
        out.addProperty("chipPin", bool(body, "pinOfflineValidation"));
        JsonObject charge = out.deepCopy();
        charge.addProperty("storeId", Caller.integer(merchant, "storeId"));
        charge.addProperty("posEntryMode", Caller.string(body, "posEntryMode"));
        charge.addProperty("signed", false);
        state.gatewayCharges.add(charge);
        return out;
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    private JsonObject charge(JsonObject merchant, String folio) {
        for (JsonObject c : state.gatewayCharges) {
            if (Caller.string(c, "folio").equals(folio) && Caller.integer(c, "storeId") == Caller.integer(merchant, "storeId")) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject result(boolean success, String description) {
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        out.addProperty("additionalDescription", description);
        return out;
    }

    /** The client's signature (a PNG) on an approved charge's voucher. */
    private Object sign(Request r) {
        JsonObject[] opened = open(r);
        JsonObject charge = charge(opened[0], Caller.string(opened[1], "folio"));
        if (charge == null) {
            return result(false, "El folio no existe");
        }
        // The signature as the reader SDK sends it: the hex digits of the PNG's Base64 text.
        String image = Caller.string(opened[1], "encodedImage");
        byte[] png;
        try {
            byte[] text = new java.math.BigInteger(image, 16).toByteArray();
            png = Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            png = new byte[0];
        }
        if (png.length == 0) {
            return result(false, "La firma no es una imagen");
        }
        charge.addProperty("signed", true);
        charge.addProperty("signatureBytes", png.length);
        return result(true, "Firma recibida");
    }

    /** A charge's voucher sent to an e-mail address. */
    private Object voucher(Request r) {
        JsonObject[] opened = open(r);
        JsonObject charge = charge(opened[0], Caller.string(opened[1], "folio"));
        if (charge == null) {
            return result(false, "El folio no existe");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("folio", Caller.string(charge, "folio"));
        mail.addProperty("email", Caller.string(opened[1], "email"));
        mail.addProperty("signed", bool(charge, "signed"));
        state.gatewayVouchers.add(mail);
        return result(true, "Voucher enviado");
    }
}
