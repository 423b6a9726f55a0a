/*
 * Collects shared Android helpers: checks for Bluetooth and network availability, a modal alert
 * dialog, error-object construction, environment base URLs, receipt text, today's date and a
 * minutes-to-seconds conversion. The date is produced as dd/MM/yyyy, the format FieldValidator
 * parses when it compares date ranges. The logging entry point used across these utilities
 * discards every message.
 */
package mx.com.telvinix.pragaintegration.utilities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import mx.com.telvinix.pragaintegration.R;
import mx.com.telvinix.pragaintegration.beans.PragaError;
import mx.com.telvinix.pragaintegration.beans.PragaTransaction;
import mx.com.telvinix.pragaintegration.enums.PragaEnvironment;
import mx.com.telvinix.pragaintegration.enums.PragaErrorMessage;

public class PragaUtils {

    /**
     * Returns false both on devices with no Bluetooth adapter and when the adapter is turned off.
     */
    public static boolean isBluetoothEnabled() {
        boolean activated = true;

        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            activated = false;
        } else if (!mBluetoothAdapter.isEnabled()) {
            activated = false;
        }

        return activated;
    }

    public void showAlert(final Context context, final String message) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through the accept button, whose null listener
        // just dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(context.getString(R.string._p_name));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(context.getString(R.string._p_buttonAccept), null);
        alertDialog.show();
    }

    public boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network yields false; a connection still being established counts as
        // available.
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    public static PragaError getError(Context context, PragaErrorMessage errorParam) {
        return PragaErrorMessage.getError(context, errorParam);
    }

    public static PragaError buildError(String description, String id) {
        PragaError error = new PragaError();
        error.setId(id);
        error.setDescription(description);

        return error;
    }

    /**
     * DEV and QA have their own hosts; any other value, including null, selects the production
     * URL.
     */
    public String getBaseUrl(PragaEnvironment environment) {
        if (environment == PragaEnvironment.DEV) {
            return "https://dev.gateway.example/service-ws/";
        } else if (environment == PragaEnvironment.QA) {
            return "https://qa.gateway.example/service-ws/";
        } else {
            return "https://www.gateway.example/service-ws/";
        }
    }

    /**
     * Builds one comma-separated line of labelled fields, followed by a signature line and
     * caption; date and time are joined with a colon.
     */
    public String buildReceiptText(final PragaTransaction transaction) {
        String text = "Folio :" + transaction.getFolio() + ",";
        String text1 = "Auth :" + transaction.getAuth() + ",";
        String text2 = "Importe :" + transaction.getAmount() + ",";
        String text3 = "Fecha  :" + transaction.getDate() + ":" + transaction.getTime() + ",";
        String text4 = "Merchant  :" + transaction.getMerchantName();

        return text + text1 + text2 + text3 + text4 + " , ______________________________________  ,                FIRMA DIGITALIZADA               ";
    }

    /**
     * Formats the current device time as dd/MM/yyyy in the default time zone, so the result
     * changes at local midnight.
     */
    public static String currentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date7days = new Date();
        Calendar calendar2 = new GregorianCalendar();
        calendar2.setTime(date7days);
        String current = dateFormat.format(calendar2.getTime());

        PragaUtils.log("generateCurrentDate " + current);

        return current;
    }

    public static int minutesToSeconds(int minutes) {
        // There is no overflow check: inputs above about 35.7 million minutes wrap to a negative
        // int.
        final int seconds = minutes * 60;

        PragaUtils.log("minutes to seconds " + seconds);

        return seconds;
    }

    // Logging is disabled; messages are discarded.
    public static void log(String message) {}
}
