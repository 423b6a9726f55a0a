package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.regex.Pattern;

import standin.Router.ApiError;

/**
 * The reports (ReportsApiService, on the transactions host), computed from what the stand-in holds.
 */
final class Reports {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final State state;
    private final Tokens tokens;

    Reports(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
    }

    /**
     * A date and time the app sends ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mm:ss", with or without
     * a final Z); a missing or malformed one is a 400.
     */
    static LocalDateTime time(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, "Falta la fecha " + name);
        }
        String v = value.trim().replace(' ', 'T');
        if (v.endsWith("Z")) {
            v = v.substring(0, v.length() - 1);
        }
        try {
            return LocalDateTime.parse(v);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "La fecha " + name + " no es válida");
        }
    }

    /** Keeps what a report's e-mail carried, to the address given (a malformed one is a 400). */
    static void sendByEmail(State state, String report, String email, int storeId, JsonElement content) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new ApiError(400, "El correo electrónico no es válido");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("report", report);
        sent.addProperty("email", email.trim());
        sent.addProperty("storeId", storeId);
        sent.addProperty("sentAt", LocalDateTime.now().format(CashDrawer.TIME));
        sent.add("content", content);
        state.reportEmails.add(sent);
    }
}
