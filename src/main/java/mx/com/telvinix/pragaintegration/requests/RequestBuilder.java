/*
 * Turns one BeanRequestPayment into encrypted request bodies for login, card info, payment,
 * signature, email, collection, cancel, refund and daily summary. Each build method fills a
 * JSONObject from the request bean and any arguments, then serializes it. It encrypts that text
 * with AesCipher.encryptAesCbc under the configuration storage's encryption key and removes
 * newline characters. Any exception while building or encrypting makes the method return an empty
 * string, which callers must treat as failure. The output is also kept in a shared field that
 * every call overwrites.
 */
package mx.com.telvinix.pragaintegration.requests;

import mx.com.telvinix.pragaintegration.beans.BeanRequestPayment;
import mx.com.telvinix.pragaintegration.beans.PragaTransaction;
import mx.com.telvinix.pragaintegration.crypto.AesCipher;
import mx.com.telvinix.pragaintegration.enums.ReadingType;
import mx.com.telvinix.pragaintegration.utilities.Constants;

import org.json.JSONObject;

public class RequestBuilder implements Constants {

    private BeanRequestPayment request;
    /**
     * Overwritten by every build method, including with an empty string on failure, so it reflects
     * only the most recent call.
     */
    private String result;

    public RequestBuilder(BeanRequestPayment beanRequestPayment) {
        request = beanRequestPayment;
    }

    /**
     * Falls through to the default code when the reading type is null or is neither swipe nor
     * contactless. pemc and terminal_capability are always fixed. Exceptions from put are
     * swallowed, so a partly filled object can be returned.
     */
    private JSONObject buildTerminalInfo() {
        JSONObject objTerminal = new JSONObject();
        // POS entry mode code: swipe "90", contactless "07", otherwise "05"
        String terminal = "05";
        if(request.getReadingType() == ReadingType.SWIPE)
            terminal = "90";
        else
            if(request.getReadingType() == ReadingType.CONTACTLESS)
                terminal = "07";
        try {
            objTerminal.put("pemn", terminal);
            objTerminal.put("pemc", "1");
            objTerminal.put("terminal_capability", "3");
        } catch (Exception ex) {}
        return objTerminal;
    }

    /**
     * Location comes from the phone device bean and folio from the request, so both must be set
     * first. A null phone bean throws, and the method then returns an empty string.
     */
    public String buildSignatureRequest(String singature) {
        JSONObject jsonRequest = new JSONObject();
        JSONObject location = new JSONObject();
        try {
            jsonRequest.put("businessId", request.getConfigurationStorage().getBusinessId());
            jsonRequest.put("encodedImage", singature);
            location.put("latitude", request.getBeanPhoneDevice().getLatitude());
            location.put("longitude", request.getBeanPhoneDevice().getLongitude());
            jsonRequest.put("folio", request.getFolio());
            jsonRequest.put("location", location);
            jsonRequest.put("serialNumber", request.getBeanPhoneDevice().getSerialDevice());
            result = jsonRequest.toString();
            // Removing newlines leaves the encrypted text on a single line; the same step ends
            // every builder below.
            result = AesCipher.encryptAesCbc(result, request.getConfigurationStorage().getEncryptionKey()).replace("\n", "");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * files and pairedDevices are sent as empty strings, and the user value fills both email and
     * nickname.
     */
    public String buildLoginRequest() {
        JSONObject jsonObject;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("email", request.getUser());
            jsonObject.put("files", "");
            jsonObject.put("nickname", request.getUser());
            jsonObject.put("pairedDevices", "");
            jsonObject.put("password", request.getPassword());
            result = jsonObject.toString();
            result = AesCipher.encryptAesCbc(result, request.getConfigurationStorage().getEncryptionKey()).replace("\n", "");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public String buildCardInfoRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", request.getAmount());
            jsonObject.put("businessId", request.getConfigurationStorage().getBusinessId());
            // Sends the first six characters of the masked PAN, e.g. "411111******1111" gives
            // "411111". A null PAN, or one shorter than six characters, throws and makes the
            // method return an empty string.
            jsonObject.put("binTC", request.getMaskedPan().substring(0, 6));
            result = jsonObject.toString();
            result = AesCipher.encryptAesCbc(result, request.getConfigurationStorage().getEncryptionKey()).replace("\n", "");
        } catch (Exception e) {
            // Only this builder and buildPaymentRequest print the stack trace before returning
            // empty.
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public String buildPaymentRequest() {
        JSONObject jsonRequest = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        JSONObject location = new JSONObject();
        try {
            // Double.valueOf makes the JSON carry a number. When the amount is text, "150.50"
            // becomes 150.5, while text that does not parse throws and turns the whole request
            // into an empty string.
            jsonRequest.put("amount", Double.valueOf(request.getAmount()));
            jsonRequest.put("appIdLabel", request.getAppIDLabel());
            jsonRequest.put("arqc", request.getArqc());
            jsonRequest.put("businessId", request.getConfigurationStorage().getBusinessId());
            jsonRequest.put("channel", 2);
            jsonRequest.put("chipName", request.getChipName());
            // dukptData and ksn are upper-cased, so a null NbData or KSN throws and yields an
            // empty string.
            jsonRequest.put("dukptData", request.getNbData().toUpperCase());
            jsonRequest.put("ksn", request.getKsn().toUpperCase());
            jsonRequest.put("posEntryMode", request.getPostEntryMode());
            jsonRequest.put("reference", request.getReference());
            jsonRequest.put("serialNumber", request.getPragaReader().getSerialNumber());
            jsonRequest.put("tagSequence", request.getTags());
            jsonRequest.put("terminalModel", request.getPragaReader().getModelDevice());
            jsonRequest.put("tracks", request.getTracks());
            jsonRequest.put("type", request.getCcType());
            // A fixed client version label written into every payment request.
            jsonRequest.put("version", "Praga Android 1.2.0");
            jsonRequest.put("versionTerminal", request.getPragaReader().getFirmwareVersion());
            location.put("latitude", request.getBeanPhoneDevice().getLatitude());
            location.put("longitude", request.getBeanPhoneDevice().getLongitude());
            jsonRequest.put("location", location);
            jsonRequest.put("pinOfflineValidation", request.isChipAndPinTransaction());
            jsonRequest.put("paymentType", request.getMerchant());
            // The terminal block is nested as a JSON object rather than a string, and its pemn
            // code follows the reading type.
            jsonRequest.put("terminal", buildTerminalInfo());
            result = jsonRequest.toString();
            result = AesCipher.encryptAesCbc(result, request.getConfigurationStorage().getEncryptionKey()).replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public String buildEmailRequest(String email) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cellphone", "");
            jsonObject.put("email", email);
            // Cellphone is sent empty, and the business id goes under idBusiness here rather than
            // businessId.
            jsonObject.put("folio", request.getFolio());
            jsonObject.put("idBusiness", request.getConfigurationStorage().getBusinessId());
            result = jsonObject.toString();
            result = AesCipher.encryptAesCbc(result, request.getConfigurationStorage().getEncryptionKey()).replace("\n", "");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * effectiveDate is inserted as the caller formats it, without parsing. userCode from
     * configuration storage is read by no other builder.
     */
    public String buildCollectionRequest(String effectiveDate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ammount", request.getAmount());
            jsonObject.put("businessId", request.getConfigurationStorage().getBusinessId());
            jsonObject.put("effectiveDate", effectiveDate);
            jsonObject.put("paymentTypes", "81");
            jsonObject.put("reference", request.getReference());
            jsonObject.put("userCode", request.getConfigurationStorage().getUserCode());
            result = jsonObject.toString();
            result = AesCipher.encryptAesCbc(result, request.getConfigurationStorage().getEncryptionKey()).replace("\n", "");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public String buildCancelRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", request.getAmount());
            jsonObject.put("businessId", request.getConfigurationStorage().getBusinessId());
            jsonObject.put("folio", request.getFolio());
            jsonObject.put("auth", request.getAuth());
            jsonObject.put("serialNumber", "");
            result = jsonObject.toString();
            result = AesCipher.encryptAesCbc(result, request.getConfigurationStorage().getEncryptionKey()).replace("\n", "");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public String buildDailySummaryRequest(String beginDate, String endDate) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The business id goes under business here, and both dates are inserted as given, with
            // no parsing or ordering check.
            jsonObject.put("business", request.getConfigurationStorage().getBusinessId());
            jsonObject.put("date", beginDate);
            jsonObject.put("endDate", endDate);
            result = jsonObject.toString();
            result = AesCipher.encryptAesCbc(result, request.getConfigurationStorage().getEncryptionKey()).replace("\n", "");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Amount, auth, folio and serial number come from the given transaction, not the request bean,
     * which supplies only the business id and encryption key. Channel 2 matches
     * buildPaymentRequest, and user is fixed.
     */
    public String buildRefundRequest(PragaTransaction transaction) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("businessId", request.getConfigurationStorage().getBusinessId());
            jsonObject.put("amount", transaction.getAmount());
            jsonObject.put("auth", transaction.getAuth());
            jsonObject.put("folio", transaction.getFolio());
            jsonObject.put("channel", 2);
            jsonObject.put("serialNumber", transaction.getSerialNumber());
            jsonObject.put("user", "S1");
            result = jsonObject.toString();
            result = AesCipher.encryptAesCbc(result, request.getConfigurationStorage().getEncryptionKey()).replace("\n", "");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

}
