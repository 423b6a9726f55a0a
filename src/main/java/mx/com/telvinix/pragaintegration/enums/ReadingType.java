package mx.com.telvinix.pragaintegration.enums;

/**
 * How the card was read. It decides the POS entry mode sent to the gateway.
 */
public enum ReadingType {
    CHIP, SWIPE, CONTACTLESS
}
