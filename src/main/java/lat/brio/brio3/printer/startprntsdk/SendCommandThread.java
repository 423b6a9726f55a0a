/*
 * Sends one prepared command buffer to a Star printer on a background thread and reports the
 * outcome on the main thread. The port is either passed in already open, or opened here from a
 * name, settings, timeout and context. The whole exchange runs while holding a caller-supplied
 * lock, so threads sharing that object print one at a time.
 */
package lat.brio.brio3.printer.startprntsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

class SendCommandThread extends Thread {
    private byte[] mCommands = null;
    private StarIOPort mPort = null;
    private String mPortName = null;
    private String mPortSettings = null;
    private int mTimeout = 0;
    private Context mContext = null;
    private Communication.SendCallback mCallback;
    private final Object mLock;

    /**
     * Uses a port the caller already opened; mPortName stays null, so run never releases this
     * port.
     */
    SendCommandThread(
            Object lock, byte[] commands, StarIOPort port, Communication.SendCallback callback) {
        mCommands = commands;
        mPort = port;
        mCallback = callback;
        mLock = lock;
    }

    /**
     * The port is opened inside run from these values, and a non-null mPortName is what later
     * makes run release it.
     */
    SendCommandThread(
            Object lock, byte[] commands, String portName, String portSettings, int timeout, Context context,
            Communication.SendCallback callback) {
        mCommands = commands;
        mPortName = portName;
        mPortSettings = portSettings;
        mTimeout = timeout;
        mContext = context;
        mCallback = callback;
        mLock = lock;
    }

    @Override
    public void run() {
        // Records the stage in progress: each step first sets the error it would fail with, so an
        // exception leaves the failing stage here. For example, an offline status at begin leaves
        // ErrorBeginCheckedBlock with printed false.
        Communication.Result result = Communication.Result.ErrorOpenPort;
        synchronized (mLock) {
            boolean printed = false;

            try {
                // With neither a port nor a name there is nothing to open, so ErrorOpenPort is
                // reported and returning leaves the lock.
                if (mPort == null) {
                    if (mPortName == null) {
                        resultSendCallback(false, Communication.Result.ErrorOpenPort, mCallback);
                        return;
                    }

                    mPort = StarIOPort.getPort(mPortName, mPortSettings, mTimeout, mContext);
                }

                if (mPort == null) {
                    resultSendCallback(false, Communication.Result.ErrorOpenPort, mCallback);
                    return;
                }

                StarPrinterStatus status;

                result = Communication.Result.ErrorBeginCheckedBlock;

                status = mPort.beginCheckedBlock();

                if (status.offline) {
                    throw new StarIOPortException("A printer is offline.");
                }

                result = Communication.Result.ErrorWritePort;

                mPort.writePort(mCommands, 0, mCommands.length);

                result = Communication.Result.ErrorEndCheckedBlock;

                mPort.setEndCheckedBlockTimeoutMillis(30000);// 读取超时，写30秒

                status = mPort.endCheckedBlock();

                // The exception message is dropped, so a cover, paper or offline failure all end
                // as ErrorEndCheckedBlock.
                if (status.coverOpen) {
                    throw new StarIOPortException("Printer cover is open");
                } else if (status.receiptPaperEmpty) {
                    throw new StarIOPortException("Receipt paper is empty");
                } else if (status.offline) {
                    throw new StarIOPortException("Printer is offline");
                }

                result = Communication.Result.Success;
                printed = true;
            } catch (StarIOPortException e) {
            }

            // Release failures are ignored so that the callback below is still posted.
            if (mPort != null && mPortName != null) {
                try {
                    StarIOPort.releasePort(mPort);
                } catch (StarIOPortException e) {
                }

                mPort = null;
            }

            resultSendCallback(printed, result, mCallback);
        }
    }

    /**
     * Posts onStatus to the main looper, so the callback runs later on the UI thread; a null
     * callback sends nothing.
     */
    private static void resultSendCallback(
            final boolean result, final Communication.Result communicateResult,
            final Communication.SendCallback callback) {
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStatus(result, communicateResult);
                }
            });
        }
    }
}
