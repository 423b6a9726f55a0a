package mx.com.telvinix.pragaintegration.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a gateway login. A successful answer has no errorCode, so getErrorCode() is null; a
 * refused one carries the gateway's code. The password the login was made with is not kept.
 * Malformed JSON throws JSONException, which the caller reports as a format error.
 */
public class PragaHelperLogin {

    private final String user;
    private final String errorCode;

    public PragaHelperLogin(String result, String user, String password) throws JSONException {
        JSONObject json = new JSONObject(result);
        this.user = user;
        this.errorCode = json.isNull("errorCode") ? null : json.optString("errorCode");
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "PragaHelperLogin{" +
                "user='" + user + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
