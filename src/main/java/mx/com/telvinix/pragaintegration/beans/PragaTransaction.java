package mx.com.telvinix.pragaintegration.beans;

import org.json.JSONException;
import org.json.JSONObject;

import mx.com.telvinix.pragaintegration.enums.PragaTypeTransaction;

/**
 * A gateway answer to a sale, a cancellation or a reversal, read from its JSON text. Text fields
 * the answer lacks read as "", except businessId, which stays null: the controller takes a null
 * businessId as "the gateway did not process it". Malformed JSON throws JSONException, which the
 * callers report as a format error.
 */
public class PragaTransaction {

    private String businessID, folio, auth, amount, date, time, ccType, ccNumber, reference, response,
            appIDLabel, merchantName, serialNumber, idTransaction, errorCode, errorDescription;
    private boolean approved, qps, chipPin;
    private PragaTypeTransaction pragaTypeTransaction;

    public PragaTransaction(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        businessID = json.isNull("businessId") ? null : json.optString("businessId");
        approved = json.optBoolean("approved", false);
        folio = text(json, "folio");
        auth = text(json, "auth");
        amount = text(json, "amount");
        date = text(json, "date");
        time = text(json, "time");
        ccType = text(json, "ccType");
        ccNumber = text(json, "ccNumber");
        reference = text(json, "reference");
        response = text(json, "response");
        appIDLabel = text(json, "appIdLabel");
        merchantName = text(json, "merchantName");
        serialNumber = text(json, "serialNumber");
        idTransaction = text(json, "idTransaction");
        errorCode = text(json, "errorCode");
        errorDescription = text(json, "errorDescription");
        qps = json.optBoolean("qps", false);
        chipPin = json.optBoolean("chipPin", false);
    }

    /**
     * "" for a missing key or a JSON null, so the strings can go straight into non-null fields.
     */
    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    public String getAmount() {
        return amount;
    }

    public String getAppIDLabel() {
        return appIDLabel;
    }

    public String getAuth() {
        return auth;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getCcNumber() {
        return ccNumber;
    }

    public String getCcType() {
        return ccType;
    }

    public String getDate() {
        return date;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getFolio() {
        return folio;
    }

    public String getIdTransaction() {
        return idTransaction;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getReference() {
        return reference;
    }

    public String getResponse() {
        return response;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getTime() {
        return time;
    }

    public boolean isApproved() {
        return approved;
    }

    /**
     * Quick payment (small contactless amount) that needs no signature.
     */
    public boolean isQPS() {
        return qps;
    }

    /**
     * The cardholder confirmed with the chip PIN, so no signature is needed either.
     */
    public boolean isChipPin() {
        return chipPin;
    }

    /**
     * The controller stores the receipt text here once an operation is approved.
     */
    public void setIdTransaction(String idTransaction) {
        this.idTransaction = idTransaction;
    }

    public void setPragaTypeTransaction(PragaTypeTransaction pragaTypeTransaction) {
        this.pragaTypeTransaction = pragaTypeTransaction;
    }

    @Override
    public String toString() {
        return "PragaTransaction{" +
                "type=" + pragaTypeTransaction +
                ", businessID='" + businessID + '\'' +
                ", approved=" + approved +
                ", folio='" + folio + '\'' +
                ", auth='" + auth + '\'' +
                ", amount='" + amount + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", ccType='" + ccType + '\'' +
                ", ccNumber='" + ccNumber + '\'' +
                ", reference='" + reference + '\'' +
                ", appIDLabel='" + appIDLabel + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorDescription='" + errorDescription + '\'' +
                ", qps=" + qps +
                ", chipPin=" + chipPin +
                '}';
    }
}
