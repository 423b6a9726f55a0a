package mx.com.telvinix.pragaintegration.enums;

/**
 * HTTP method a ServiceTask uses: POST sends the payload as a JSON body, GET only reads the answer.
 */
public enum ConnectionType {
    GET, POST
}
