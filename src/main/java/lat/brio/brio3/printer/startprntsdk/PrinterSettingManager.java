package lat.brio.brio3.printer.startprntsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the detected printers in SharedPreferences as a JSON list of slots, so the last printer
 * used is known on the next start. Slot 0 is the printer documents go to.
 */
public class PrinterSettingManager {
    private static final String PREFERENCES_NAME = "printer_settings";
    private static final String KEY_SETTINGS = "printer_settings_list";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public PrinterSettingManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The printer in slot 0, or null when none has been stored yet.
     */
    public PrinterSettings getPrinterSettings() {
        List<PrinterSettings> list = readList();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Replaces the printer in slot index. Missing slots before it are kept empty (null).
     */
    public void storePrinterSettings(int index, PrinterSettings settings) {
        if (index < 0) throw new IllegalArgumentException("index " + index);
        List<PrinterSettings> list = readList();
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, settings);
        // commit, so a print that follows right away reads the new printer
        preferences.edit().putString(KEY_SETTINGS, gson.toJson(list)).commit();
    }

    private List<PrinterSettings> readList() {
        String json = preferences.getString(KEY_SETTINGS, null);
        if (json == null) return new ArrayList<>();
        try {
            Type type = new TypeToken<ArrayList<PrinterSettings>>() {}.getType();
            List<PrinterSettings> list = gson.fromJson(json, type);
            return list == null ? new ArrayList<PrinterSettings>() : list;
        } catch (JsonSyntaxException e) {
            // Unreadable data counts as no printer stored.
            return new ArrayList<>();
        }
    }
}
