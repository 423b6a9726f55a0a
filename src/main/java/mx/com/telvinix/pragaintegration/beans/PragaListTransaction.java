package mx.com.telvinix.pragaintegration.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a transaction report request. The controller passes it on only when its code is
 * "success"; a missing code reads as "". Malformed JSON throws JSONException.
 */
public class PragaListTransaction {

    private final String code;

    public PragaListTransaction(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        code = json.isNull("code") ? "" : json.optString("code", "");
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "PragaListTransaction{" +
                "code='" + code + '\'' +
                '}';
    }
}
