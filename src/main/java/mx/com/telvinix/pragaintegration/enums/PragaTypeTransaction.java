package mx.com.telvinix.pragaintegration.enums;

/**
 * Kind of operation a PragaTransaction answers: a sale or the cancellation (or reversal) of one.
 */
public enum PragaTypeTransaction {
    SELL, CANCELLATION
}
