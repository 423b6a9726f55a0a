package mx.com.telvinix.pragaintegration.enums;

/**
 * Selects the gateway base URL in PragaUtils.getBaseUrl. Anything other than DEV or QA uses the
 * production URL.
 */
public enum PragaEnvironment {
    DEV, QA, PROD
}
