package mx.com.telvinix.pragaintegration.enums;

/**
 * Type of sale a payment request belongs to.
 */
public enum SellType {
    RETAIL
}
