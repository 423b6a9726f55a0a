/*
 * Reports a ServiceTask outcome: raw response text, or a PragaErrorMessage code.
 */
package mx.com.telvinix.pragaintegration.service;

import mx.com.telvinix.pragaintegration.enums.PragaErrorMessage;

public interface ServiceCallback {
    void onSuccess(String response);
    void onError(PragaErrorMessage pragaErrorMessage);
}
