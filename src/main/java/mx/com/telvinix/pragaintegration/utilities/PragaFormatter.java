/*
 * Turns raw transaction values into the text codes used elsewhere: two-decimal amounts, card brand
 * and type from the PAN's first digit, numeric currency codes, text decoded from hex, and
 * entry-mode codes for card reading types. Each method is a stateless mapping with a fixed
 * fallback for unrecognised input.
 */
package mx.com.telvinix.pragaintegration.utilities;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import mx.com.telvinix.pragaintegration.enums.ReadingType;

public class PragaFormatter {

    public String formatAmount(final String value) {
        // Commas become dots before parsing, so "12,5" is read as 12.5 and formatted as "12.50".
        final String val = value.replace(",", ".");
        final NumberFormat formatter = new DecimalFormat("0.00");

        // DecimalFormat uses the default locale's decimal separator, so a comma in the output is
        // turned back into a dot.
        return formatter.format(Double.valueOf(val)).replace(",", ".");
    }

    /**
     * Only the first digit is checked: 4 gives VISA, 3 gives AMEX, and any other PAN, including
     * one starting with 5, gives MASTERCARD.
     */
    public String cardBrand(final String pan) {
        if (pan.startsWith("4"))
            return "VISA";
        else if (pan.startsWith("3"))
            return "AMEX";
        return "MASTERCARD";
    }

    public String cardType(final String pan) {
        if (pan.startsWith("3"))
            return "AMEX";
        else
            return "V/MC";
    }

    /**
     * Maps ISO 4217 alphabetic codes to their numeric codes; any code not listed, including MXN,
     * falls back to 484.
     */
    public String currencyCode(final String currencyCode) {
        if (currencyCode.equals("EUR"))
            return "978";
        else if (currencyCode.equals("GBP"))
            return "826";
        else if (currencyCode.equals("CAD"))
            return "124";
        else if (currencyCode.equals("JPY"))
            return "392";
        else if (currencyCode.equals("AUD"))
            return "036";
        else if (currencyCode.equals("USD"))
            return "840";
        else
            return "484";
    }

    public String hexToText(final String hexString) {
        // Leading zero bytes of the hex are dropped, and a leading 0x00 is added when the top bit
        // is set, so the decoded text can differ from the raw bytes at its start.
        final BigInteger bigInteger = new BigInteger(hexString, 16);
        final byte[] array = bigInteger.toByteArray();

        return new String(array);
    }

    public String readingCode(final ReadingType readingType) {
        if (readingType == ReadingType.CHIP)
            return "051";
        else if (readingType == ReadingType.SWIPE)
            return "901";
        else if (readingType == ReadingType.CONTACTLESS)
            return "071";
        // Any other reading type, including null, falls back to the chip code.
        return "051";
    }
}
