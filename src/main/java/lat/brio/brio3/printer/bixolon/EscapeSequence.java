/*
 * Maps a numeric command index to a printer control string by putting a fixed two-byte prefix in
 * front of a short command code. getString is the only lookup. Indexes 0 to 33 each have a code,
 * and any other index falls through the switch and returns an empty string, so an unknown index
 * yields no command instead of an error. The codes come in groups: page mode, alignment, on/off
 * style pairs, preset sizes, separate width and height scales, and a final beep.
 */
package lat.brio.brio3.printer.bixolon;

public final class EscapeSequence {

    /**
     * The two bytes are turned into text with the platform default charset, and every non-empty
     * result of getString starts with them.
     */
    public static String ESCAPE_CHARACTERS = new String (new byte[]{ 0x1B, 0x7c });

    /**
     * Package-private, so only classes in this package can look up commands; the string is built
     * by concatenation on each call.
     */
    static String getString(int i) {
        // Stays empty for any index without a case, for example -1 or 34, so callers get an empty
        // string back.
        String result = "";
        switch (i) {
            case 0:
                //initializePrinter
                result = ESCAPE_CHARACTERS + "N";
                break;
            case 1:
                //setPageModeStart
                result = ESCAPE_CHARACTERS + "aM";
                break;
            case 2:
                //setPageModeCancel
                result = ESCAPE_CHARACTERS + "bM";
                break;
            case 3:
                // Index 3 has no label here; its code differs from the two before it only in the
                // leading letter.
                result = ESCAPE_CHARACTERS + "cM";
                break;
            case 4:
                //horizontalAlignmentLeft
                result = ESCAPE_CHARACTERS + "lA";
                break;
            case 5:
                //horizontalAlignmentCenter
                result = ESCAPE_CHARACTERS + "cA";
                break;
            case 6:
                //horizontalAlignmentRight
                result = ESCAPE_CHARACTERS + "rA";
                break;
            case 7:
                //setRedEnabledTrue
                result = ESCAPE_CHARACTERS + "bC"; // Turn on emphasized (bold or shaded) printing
                break;
            case 8:
                //setRedEnabledFalse
                result = ESCAPE_CHARACTERS + "!bC"; // Turn off emphasized (bold or shaded) printing
                break;
            case 9:
                //setUnderlineEnabledTrue
                result = ESCAPE_CHARACTERS + "uC"; // Turn on single-dot underline printing
                break;
            case 10:
                //setUnderlineEnabledFalse
                result = ESCAPE_CHARACTERS + "!uC"; // Turn off single-dot underline printing
                break;
            case 11:
                //setInversionEnabledTrue
                result = ESCAPE_CHARACTERS + "rvC"; // Turn on inverse printing
                break;
            case 12:
                //setInversionEnabledFalse
                result = ESCAPE_CHARACTERS + "!rvC"; // Turn off inverse printing
                break;
            case 13:
                //setSizeTextSmall
                result = ESCAPE_CHARACTERS + "1C";
                break;
            case 14:
                //setSizeTextNormal
                result = ESCAPE_CHARACTERS + "2C";
                break;
            case 15:
                //setSizeTextLarge
                result = ESCAPE_CHARACTERS + "3C";
                break;
            case 16:
                //setSizeTextXLarge
                result = ESCAPE_CHARACTERS + "4C";
                break;
            case 17:
                //setTextSizeWidth1
                result = ESCAPE_CHARACTERS + "1hC";
                break;
            case 18:
                //setTextSizeWidth2
                result = ESCAPE_CHARACTERS + "2hC";
                break;
            case 19:
                //setTextSizeWidth3
                result = ESCAPE_CHARACTERS + "3hC";
                break;
            case 20:
                //setTextSizeWidth4
                result = ESCAPE_CHARACTERS + "4hC";
                break;
            case 21:
                //setTextSizeWidth5
                result = ESCAPE_CHARACTERS + "5hC";
                break;
            case 22:
                //setTextSizeWidth6
                result = ESCAPE_CHARACTERS + "6hC";
                break;
            case 23:
                //setTextSizeWidth7
                result = ESCAPE_CHARACTERS + "7hC";
                break;
            case 24:
                //setTextSizeWidth8
                result = ESCAPE_CHARACTERS + "8hC";
                break;
            case 25:
                //setTextSizeHeight1
                result = ESCAPE_CHARACTERS + "1vC";
                break;
            case 26:
                //setTextSizeHeight2
                result = ESCAPE_CHARACTERS + "2vC";
                break;
            case 27:
                //setTextSizeHeight3
                result = ESCAPE_CHARACTERS + "3vC";
                break;
            case 28:
                //setTextSizeHeight4
                result = ESCAPE_CHARACTERS + "4vC";
                break;
            case 29:
                //setTextSizeHeight5
                result = ESCAPE_CHARACTERS + "5vC";
                break;
            case 30:
                //setTextSizeHeight6
                result = ESCAPE_CHARACTERS + "6vC";
                break;
            case 31:
                //setTextSizeHeight7
                result = ESCAPE_CHARACTERS + "7vC";
                break;
            case 32:
                //setTextSizeHeight8
                result = ESCAPE_CHARACTERS + "8vC";
                break;
            case 33:
                //beep
                result = ESCAPE_CHARACTERS + "dM";
                break;
        }
        // There is one exit after the switch, so matched cases and the empty fallback return the
        // same way.
        return result;
    }
}
