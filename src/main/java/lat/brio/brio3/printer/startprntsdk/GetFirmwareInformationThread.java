/*
 * Reads firmware information from a printer through StarIOPort on a background thread and passes
 * the map to a callback on the main thread. run holds the lock it was given for its whole body,
 * opens the port by name, queries it, releases it and then posts the result. Each failure path (no
 * port name, no port returned, or a StarIOPortException) ends with the callback receiving null.
 */
package lat.brio.brio3.printer.startprntsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.util.Map;

//--- StarIO port function ---

class GetFirmwareInformationThread extends Thread {
    private String mPortName                   = null;
    private String mPortSettings;
    private int mTimeout;
    private Context mContext;

    /**
     * No constructor sets this field, so run always opens the port from mPortName.
     */
    private StarIOPort mPort;

    private Communication.FirmwareInformationCallback mCallback;
    private final Object mLock;

    GetFirmwareInformationThread(Object lock, String portName, String portSettings, int timeout, Context context, Communication.FirmwareInformationCallback callback) {
        mPortName       = portName;
        mPortSettings   = portSettings;
        mTimeout        = timeout;
        mContext        = context;
        mCallback       = callback;
        mLock           = lock;
    }

    @Override
    public void run() {
        // Work here is serialized with any other thread that synchronizes on the same lock object.
        synchronized (mLock) {
            Map<String, String> resultFirmwareMap = null;

            try {
                if (mPort == null) {
                    if(mPortName == null) {
                        resultSendCallback(null, mCallback);
                        return;
                    }

                    mPort = StarIOPort.getPort(mPortName, mPortSettings, mTimeout, mContext);
                }

                if (mPort == null) {
                    resultSendCallback(null, mCallback);
                    return;
                }

                // If this throws, the map stays null, but the port opened above is still released
                // below.
                resultFirmwareMap = mPort.getFirmwareInformation();
            } catch (StarIOPortException e) {
            }

            // Only a port opened here by name is released, and the field is cleared so it never
            // holds a released port.
            if (mPort != null && mPortName != null) {
                try {
                    StarIOPort.releasePort(mPort);
                } catch (StarIOPortException e) {
                }

                mPort = null;
            }

            resultSendCallback(resultFirmwareMap, mCallback);
        }
    }

    private static void resultSendCallback(final Map<String, String> firmwareInformationMap, final Communication.FirmwareInformationCallback callback) {
        if (callback != null) {
            // Posting to a Handler on the main looper moves delivery to the UI thread; when the
            // callback is null, the result is dropped.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFirmwareInformation(firmwareInformationMap);
                }
            });
        }
    }
}
