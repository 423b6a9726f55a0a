package lat.brio.brio3.printer.startprntsdk;

import android.content.Context;

import androidx.core.util.Pair;

import java.util.List;
import java.util.Map;

/**
 * Entry point for talking to a Star printer through StarIO. Each request runs on its own thread;
 * threads given the same lock object run one after another, and every outcome is posted to the
 * main thread through a callback.
 */
public class Communication {

    /**
     * Outcome of a request. Every value except Success names the step that failed.
     */
    public enum Result {
        Success,
        ErrorUnknown,
        ErrorOpenPort,
        ErrorBeginCheckedBlock,
        ErrorEndCheckedBlock,
        ErrorWritePort,
        ErrorReadPort,
    }

    public interface SendCallback {
        void onStatus(boolean result, Result communicateResult);
    }

    /**
     * Receives the firmware name/version map, or null when it could not be read.
     */
    public interface FirmwareInformationCallback {
        void onFirmwareInformation(Map<String, String> firmwareInformationMap);
    }

    /**
     * Receives one (port name, result) pair for each printer tried, in order.
     */
    public interface PrintRedirectionCallback {
        void onStatus(List<Pair<String, Result>> communicationResultList);
    }

    private Communication() {
    }

    /**
     * Opens the port by name, sends commands inside a checked block (the printer must be online,
     * with the cover closed and paper left) and releases the port. The result reaches callback on
     * the main thread; this method returns at once.
     */
    public static void sendCommands(Object lock, byte[] commands, String portName, String portSettings, int timeout,
                                    Context context, SendCallback callback) {
        SendCommandThread thread = new SendCommandThread(lock, commands, portName, portSettings, timeout, context, callback);
        thread.start();
    }
}
