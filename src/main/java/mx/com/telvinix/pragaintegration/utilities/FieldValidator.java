/*
 * Checks caller-supplied payment inputs against format and date rules and reports the first failed
 * rule as a PragaErrorMessage. Each public validate method tests its fields in a fixed order and
 * returns null when every check passes. The private predicates combine regular expressions,
 * Android's email pattern and strict dd/MM/yyyy parsing. The date range checks compare against
 * today's date, so their results depend on the device clock.
 */
package mx.com.telvinix.pragaintegration.utilities;

import android.text.TextUtils;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import mx.com.telvinix.pragaintegration.enums.PragaErrorMessage;

public class FieldValidator {

    private String amountPattern = "^[-+]?\\d+(\\.\\d+)?$";
    /**
     * Accepts 1 to 40 letters, digits, colons, spaces or hyphens; isText also rejects strings made
     * only of spaces.
     */
    private String textPattern = "[a-zA-Z0-9: -]{1,40}";
    /**
     * Password needs 8 to 15 non-whitespace characters with at least one digit, one lowercase
     * letter, one uppercase letter and one of the listed symbols.
     */
    private String passwordPattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[!@#$%^&*\\-_])(?=\\S+$).{8,15}$";
    private String securityCodePattern = "[A-Z0-9]{1,3}";
    /**
     * Serials are 8 or 9 uppercase letters or digits, so lowercase input fails.
     */
    private String serialPattern = "[A-Z0-9]{8,9}";
    private String authCodePattern = "[A-Z0-9]{6}";

    private boolean isSerialNumber(final String serial) {
        return (serial != null && serial.matches(serialPattern));
    }

    private boolean isSecurityCode(final String code) {
        return (code != null && code.matches(securityCodePattern));
    }

    private boolean isPassword(final String password) {
        // Null or any string that does not match the password pattern yields false.
        return (!(password == null || !password.matches(passwordPattern)));
    }

    private boolean isText(final String text) {
        return (text != null && text.matches(textPattern) && !text.trim().equals(""));
    }

    private boolean isEmail(final String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Arguments must be non-null because isEmpty is called on them directly. A business id of 0
     * counts as missing.
     */
    public PragaErrorMessage validateRequiredFields(String apiKey, String encryptionKey, String userCode, int businessId) {
        if (apiKey.isEmpty()) {
            return PragaErrorMessage.PRAGA_E148;
        } else if (encryptionKey.isEmpty()) {
            return PragaErrorMessage.PRAGA_E149;
        } else if (userCode.isEmpty()) {
            return PragaErrorMessage.PRAGA_E150;
        } else if (businessId == 0) {
            return PragaErrorMessage.PRAGA_E151;
        } else {
            return null;
        }
    }

    public PragaErrorMessage validateTime(int time) {
        // Accepts times 1 through 16 inclusive.
        boolean valid = time >= 1 && time <= 16;

        if (!valid) {
            return PragaErrorMessage.PRAGA_E136;
        } else {
            return null;
        }
    }

    public PragaErrorMessage validateSerial(String signature, String serial) {
        if (signature == null || signature.isEmpty()) {
            return PragaErrorMessage.PRAGA_E019;
        } else if (!isSerialNumber(serial)) {
            return PragaErrorMessage.PRAGA_E021;
        } else {
            return null;
        }
    }

    /**
     * Both dates must parse as strict dd/MM/yyyy before the range check runs, so a malformed date
     * always reports E134 rather than E146.
     */
    public PragaErrorMessage validateDatePair(String initialDate, String finalDate) {
        if (!isDate(initialDate)) {
            return PragaErrorMessage.PRAGA_E134;
        } else if (!isDate(finalDate)) {
            return PragaErrorMessage.PRAGA_E134;
        } else if (!isDateRangeValid(initialDate, finalDate)) {
            return PragaErrorMessage.PRAGA_E146;
        } else {
            return null;
        }
    }

    public PragaErrorMessage validateEmailAndSerial(String email, String serial) {
        if (!isEmailAddress(email)) {
            return PragaErrorMessage.PRAGA_E024;
        } else if (!isSerialNumber(serial)) {
            return PragaErrorMessage.PRAGA_E021;
        } else {
            return null;
        }
    }

    public PragaErrorMessage validateSecurityCode(String code) {
        if (!isSecurityCode(code)) {
            return PragaErrorMessage.PRAGA_E020;
        } else {
            return null;
        }
    }

    public PragaErrorMessage validateCredentials(String user, String password) {
        if (!isEmail(user)) {
            return PragaErrorMessage.PRAGA_E010;
        } else if (!isPassword(password)) {
            return PragaErrorMessage.PRAGA_E011;
        } else {
            return null;
        }
    }

    /**
     * Applies the same test as isEmail; emailIsEmail handles credentials and this one handles the
     * email-and-serial check.
     */
    private boolean isEmailAddress(final String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public PragaErrorMessage validateAmountDescription(String amountString, String reference, String tip) {
        if (!isAmount(amountString)) {
            return PragaErrorMessage.PRAGA_E012;
        } else if (!isText(reference)) {
            return PragaErrorMessage.PRAGA_E013;
        } else if (tip != null && !isAmount(tip)) {
            return PragaErrorMessage.PRAGA_E028;
        } else {
            return null;
        }
    }

    public PragaErrorMessage validateDatedRequest(String amountString, String reference, String date) {
        if (!isAmount(amountString)) {
            return PragaErrorMessage.PRAGA_E012;
        } else if (!isText(reference)) {
            return PragaErrorMessage.PRAGA_E013;
        } else if (!isDate(date)) {
            return PragaErrorMessage.PRAGA_E134;
        } else if (!isDateInNextWeek(date)) {
            return PragaErrorMessage.PRAGA_E146;
        } else {
            return null;
        }
    }

    /**
     * Parses with leniency off, so impossible dates such as day 31 of a 30-day month are rejected
     * instead of rolling into the next month.
     */
    private boolean isDate(final String date) {
        if (date == null) {
            return false;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            sdf.setLenient(false);
            sdf.parse(date);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public PragaErrorMessage validateAuthorization(String amount, String serial, String authCode) {
        if (!isAmount(amount)) {
            return PragaErrorMessage.PRAGA_E012;
        } else if (!isSerialNumber(serial)) {
            return PragaErrorMessage.PRAGA_E021;
        } else if (!isAuthCode(authCode)) {
            return PragaErrorMessage.PRAGA_E132;
        }
        return null;
    }

    private boolean isAmount(final String amount) {
        // Accepts an optionally signed decimal of at most 12 characters, excluding the literal
        // spellings 0.00, 0.0, 00.00 and 00.0. For example, "150.50" passes, "0.00" fails, and
        // "1,50" fails the pattern.
        return (!(amount == null || !amount.matches(amountPattern) || amount.equals("0.00") || amount.equals("0.0") || amount.equals("00.00") || amount.equals("00.0") || amount.length() > 12));
    }

    private boolean isAuthCode(final String authCode) {
        return (authCode != null && authCode.matches(authCodePattern));
    }

    /**
     * Accepts dates from today through seven days ahead, both ends inclusive. Both bounds are
     * built as dd/MM/yyyy strings and parsed back, so they fall at midnight and the time of day is
     * ignored. For example, if today is the 10th of a 31-day month, the 10th through the 17th pass
     * and the 9th or the 18th fail.
     */
    private boolean isDateInNextWeek(final String dateTest) {
        Calendar calendar = Calendar.getInstance();
        String date1 = padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))
                + "/"
                + padTwoDigits(calendar.get(Calendar.MONTH) + 1)
                + "/"
                + calendar.get(Calendar.YEAR);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date7days = new Date();
        Calendar calendar2 = new GregorianCalendar();
        calendar2.setTime(date7days);
        calendar2.add(Calendar.DATE, 7);

        String date2 = dateFormat.format(calendar2.getTime());

        try {
            // A parse failure here, including one for the tested date, is caught below and yields
            // false.
            Date currentD = dateFormat.parse(date1);
            Date date1C = dateFormat.parse(dateTest);
            Date date7days2 = dateFormat.parse(date2);

            PragaUtils.log("currentD " + currentD);
            PragaUtils.log("date1C " + date1C);
            PragaUtils.log("date7Days " + date7days2);

            if (date1C.before(currentD)) {
                PragaUtils.log("validación 1");

                return false;
            }

            if (!date1C.after(date7days2)) {
                return true;
            } else {
                PragaUtils.log("validación 2");

                return false;
            }
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Passes only when initial ≤ final ≤ today, comparing whole days; a range that starts and ends
     * today is valid.
     */
    private boolean isDateRangeValid(final String date1, final String date2) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf3 = new SimpleDateFormat("dd/MM/yyyy");

        String currentD = PragaUtils.currentDate();

        try {
            Date date1C = sdf1.parse(date1);
            Date date2C = sdf2.parse(date2);
            Date current = sdf3.parse(currentD);

            if (date2C.before(date1C)) {
                PragaUtils.log("1");

                return false;
            } else if (date1C.after(date2C)) {
                PragaUtils.log("2");

                return false;
            } else if (date1C.after(current)) {
                PragaUtils.log("3");

                return false;
            } else if (!date2C.after(current)) {
                return true;
            } else {
                PragaUtils.log("4");

                return false;
            }
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Left-pads values 0 to 9 to two digits so the built date string fits the dd/MM/yyyy pattern
     * it is parsed with.
     */
    protected String padTwoDigits(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }
}
