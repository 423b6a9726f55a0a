/*
 * Sends one command stream to a list of printers in order, stops at the first that succeeds, and
 * reports one result per printer tried. run holds the shared lock for the whole loop, so threads
 * given the same lock send one at a time. Each attempt opens the port, begins a checked block,
 * writes, ends the block and checks the status. The result is set before each step, so a failure
 * records the step it reached. The result list is delivered to the callback on the main thread.
 */
package lat.brio.brio3.printer.startprntsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

import java.util.ArrayList;
import java.util.List;

class SendCommandForRedirectionThread extends Thread {
    private final Object mLock;
    private byte[] mCommands;
    private List<PrinterSettings> mPrinterSettingsList;
    private Context mContext;
    private Communication.PrintRedirectionCallback mCallback;
    private int mTimeout;

    SendCommandForRedirectionThread(
            Object lock,
            byte[] commands,
            List<PrinterSettings> printerSettingsList,
            int timeout,
            Context context,
            Communication.PrintRedirectionCallback callback) {
        mLock = lock;
        mCommands = commands;
        mPrinterSettingsList = printerSettingsList;
        mContext = context;
        mCallback = callback;
        mTimeout = timeout;
    }

    @Override
    public void run() {
        List<Pair<String, Communication.Result>> communicationResultList = new ArrayList<>();
        synchronized (mLock) {
            Communication.Result result = Communication.Result.ErrorOpenPort;

            for (PrinterSettings printerSettings : mPrinterSettingsList) {
                StarIOPort port = null;

                String portName = printerSettings.getPortName();
                String portSettings = printerSettings.getPortSettings();

                try {
                    // Each step sets its own error before running. If the cover is open when the
                    // block ends, the exception leaves ErrorEndCheckedBlock as this printer's
                    // result.
                    result = Communication.Result.ErrorOpenPort;
                    port = StarIOPort.getPort(portName, portSettings, mTimeout, mContext);

                    result = Communication.Result.ErrorBeginCheckedBlock;
                    // An offline printer at the start is recorded as ErrorBeginCheckedBlock.
                    if (port.beginCheckedBlock().offline) {
                        throw new StarIOPortException("A printer is offline.");
                    }

                    result = Communication.Result.ErrorWritePort;
                    port.writePort(mCommands, 0, mCommands.length);

                    result = Communication.Result.ErrorEndCheckedBlock;
                    // Waits up to 30000 ms for the printer to finish.
                    port.setEndCheckedBlockTimeoutMillis(30000);
                    StarPrinterStatus status = port.endCheckedBlock();

                    if (status.coverOpen) {
                        throw new StarIOPortException("Printer cover is open");
                    }
                    if (status.receiptPaperEmpty) {
                        throw new StarIOPortException("Receipt paper is empty");
                    }
                    if (status.offline) {
                        throw new StarIOPortException("Printer is offline");
                    }

                    result = Communication.Result.Success;
                } catch (StarIOPortException e) {
                    // Do nothing.
                }

                // The port is released whether or not the steps succeeded, and release errors are
                // ignored.
                if (port != null) {
                    try {
                        StarIOPort.releasePort(port);
                    } catch (StarIOPortException e) {
                        // Do nothing.
                    }
                }

                // One entry per printer tried. With three printers where the second succeeds, the
                // list holds two entries, the first printer's error and the second's Success, and
                // the third printer is not tried.
                communicationResultList.add(new Pair<>(portName, result));

                if (result == Communication.Result.Success) {
                    break;
                }
            }
            // An empty settings list gives an empty result list.
            resultSendCallback(communicationResultList, mCallback);
        }
    }
    /**
     * With a null callback nothing is posted; otherwise onStatus runs later on the main looper,
     * not on this thread.
     */
    private static void resultSendCallback(final List<Pair<String, Communication.Result>> communicationResultList, final Communication.PrintRedirectionCallback callback) {
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStatus(communicationResultList);
                }
            });
        }
    }
}
