/*
 * Sends commands built by an IPeripheralCommandParser to a printer and waits about one second for
 * a reply the parser accepts, then reports the outcome to a SendCallback on the main thread. One
 * constructor takes a port that is already open, which run leaves open. The other takes a port
 * name, so run opens that port itself and releases it at the end. communicateResult is set before
 * each stage, so when a StarIOPortException is swallowed the callback still shows whether opening,
 * writing or reading failed.
 */
package lat.brio.brio3.printer.startprntsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.starioextension.IPeripheralCommandParser;

import java.util.ArrayList;
import java.util.List;

class ParseDoNotCheckConditionThread extends Thread {
    private String mPortName                   = null;
    private String mPortSettings;
    private int mTimeout;
    private Context mContext;

    private StarIOPort mPort;
    private IPeripheralCommandParser mParser;

    private Communication.SendCallback mCallback;
    private final Object mLock;

    /**
     * With this constructor mPortName stays null, so the caller keeps ownership of the port and it
     * is not released after run.
     */
    ParseDoNotCheckConditionThread(Object lock, IPeripheralCommandParser parser, StarIOPort port, Communication.SendCallback callback) {
        mLock     = lock;
        mParser   = parser;
        mPort     = port;

        mCallback = callback;
    }

    ParseDoNotCheckConditionThread(Object lock, IPeripheralCommandParser parser, String portName, String portSettings, int timeout, Context context, Communication.SendCallback callback) {
        mLock         = lock;
        mParser       = parser;
        mPortName     = portName;
        mPortSettings = portSettings;
        mTimeout      = timeout;
        mContext      = context;
        mCallback     = callback;
    }

    @Override
    public void run() {
        synchronized (mLock) {
            boolean result   = false;
            // Starts as ErrorOpenPort, so an exception from getPort is reported as an open
            // failure.
            Communication.Result communicateResult = Communication.Result.ErrorOpenPort;

            try {
                if (mPort == null) {
                    // With no port and no name there is nothing to open, so the callback gets
                    // false with ErrorOpenPort and run returns while still holding nothing to
                    // release.
                    if(mPortName == null) {
                        resultSendCallback(false, Communication.Result.ErrorOpenPort, mCallback);
                        return;
                    }

                    mPort = StarIOPort.getPort(mPortName, mPortSettings, mTimeout, mContext);
                }

                communicateResult = Communication.Result.ErrorWritePort;

                // A status reply with zero raw bytes is treated as no connection and is reported
                // through the exception as a write error.
                if (mPort.retreiveStatus().rawLength == 0) {
                    throw new StarIOPortException("Unable to communicate with printer.");
                }

                communicateResult = Communication.Result.ErrorWritePort;

                // The same parser builds the request here and judges the reply below, so one
                // parser instance serves both steps.
                byte[] commandToSendToPrinter = mParser.createSendCommands();
                mPort.writePort(commandToSendToPrinter, 0, commandToSendToPrinter.length);

                // Bytes from every read are collected here and the whole collection is parsed
                // again each time, because a reply can arrive split across reads; for example,
                // reads of 3 and then 2 bytes lead to parse calls with 3 and then 5 bytes.
                List<Byte> readBuffer = new ArrayList<>();

                byte[] readBufferSub = new byte[1024];

                long start = System.currentTimeMillis();

                IPeripheralCommandParser.ParseResult parseResult = null;

                // With 10 ms sleeps this gives roughly 100 polls before the second runs out; an
                // interrupted sleep is ignored and polling continues.
                while (1000 >= (System.currentTimeMillis()) - start) { // timeout after 1 second
                    try {
                        Thread.sleep(10); // 10 milliseconds
                    } catch (InterruptedException e) {
                    }

                    // Reads into the 1024-byte scratch array; a count of zero or less skips
                    // parsing on that pass.
                    int readBufferSize = mPort.readPort(readBufferSub, 0, readBufferSub.length);

                    if (readBufferSize > 0) {
                        for (int p = 0; p < readBufferSize; p++) {
                            readBuffer.add(readBufferSub[p]);
                        }

                        byte[] readBufferToEmulator = new byte[readBuffer.size()];
                        int index = 0;

                        for(Byte character : readBuffer) {
                            readBufferToEmulator[index] = character;
                            index++;
                        }

                        parseResult = mParser.parse(readBufferToEmulator, readBufferToEmulator.length);

                        if (parseResult == IPeripheralCommandParser.ParseResult.Success) {
                            break;
                        }
                    }
                }

                // Reached on timeout when the last parse did not succeed, including when no bytes
                // arrived and parseResult is still null.
                if (parseResult != IPeripheralCommandParser.ParseResult.Success) {
                    communicateResult = Communication.Result.ErrorReadPort;

                    throw new StarIOPortException("Response timeout.");
                }

                // Only this path sets result to true; any caught exception leaves it false, with
                // the stage code set before the failure.
                result   = true;
                communicateResult = Communication.Result.Success;
            } catch (StarIOPortException e) {
            }

            // Only a port opened here by name is released; a port passed in by the caller stays
            // open.
            if (mPort != null && mPortName != null) {
                try {
                    StarIOPort.releasePort(mPort);
                } catch (StarIOPortException e) {
                }

                mPort = null;
            }

            resultSendCallback(result, communicateResult, mCallback);
        }
    }

    private static void resultSendCallback(final boolean result, final Communication.Result communicateResult, final Communication.SendCallback callback) {
        if (callback != null) {
            // The callback runs later on the main thread, outside the lock held by run; with a
            // null callback the result is dropped.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onStatus(result, communicateResult);
                }
            });
        }
    }
}
