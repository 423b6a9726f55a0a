/*
 * Finds an attached USB device with the given vendor id and a printer-class interface, opens it
 * and claims that interface, then starts a WaiterThread that copies bulk-in data into the shared
 * queue while write sends data on the bulk-out endpoint. Nothing is written until connect has
 * succeeded, because write only forwards to an existing WaiterThread. The open state lives in
 * usbDeviceConnection, usbInterface and waiterThread, which setUsbInterface releases before
 * opening anything new, plus the bIsConnected flag the reader checks after each transfer.
 * Exceptions on read or write report the device offline through CommonService.setPowerState.
 */
package com.fenvilia.connectivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.fenvilia.services.CommonService;
import com.fenvilia.util.BXLUtility;
import com.fenvilia.util.LogService;

import java.util.concurrent.BlockingQueue;

import jpos.JposConst;

public class UsbService {
	private static final String TAG = "UsbService";

	private static final int VENDOR_ID = 0x1504;
	private static final int INTERFACE_CLASS = 7; // printer
	private static final int INTERFACE_SUBCLASS = 1; // printer
	private static final int INTERFACE_PROTOCOL = 2; // printer
	private final BlockingQueue<byte[]> readQueue;
	private final UsbManager usbManager;
	private final CommonService service;
    /**
     * Each UsbService instance has its own flag, read by its reader thread.
     */
    public volatile boolean bIsConnected=false;
    /**
     * Reader and writer for the claimed interface; set by a successful claim, interrupted and
     * cleared when a later setUsbInterface call leaves no open connection.
     */
    private WaiterThread waiterThread;
    private UsbDeviceConnection usbDeviceConnection;
    private UsbInterface usbInterface;
    
	/**
	 * Constructor. Prepares a new UsbService connection manager.
	 * 
	 * @param context
	 *            The context used to obtain the USB manager
	 * @param service
	 *            The common service
	 * @param queue
	 *            The queue that receives incoming data
	 */
	public UsbService(Context context, CommonService service, BlockingQueue<byte[]> queue) {
		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		this.service = service;
		this.readQueue = queue;
	    bIsConnected=false;
	}

	/** set connection flag*/
	public void setConnectionFlag(boolean bFlag) {
		bIsConnected = bFlag;
	}
	
    /**
     * Tries each attached device in turn. Every setUsbInterface call first releases whatever is
     * open, so a non-matching device leaves nothing open and the loop moves on. The loop stops at
     * the first device that opens, claims and gets a started WaiterThread. With no devices, or
     * none that match, the connection stays null and the exception is thrown.
     */
    void connect() throws Exception {
        for (final UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            final UsbInterface usbInterface = findUsbInterface(usbDevice);
            if (setUsbInterface(usbDevice, usbInterface)) {
                break;
            }
        }
        if (usbDeviceConnection == null) {
            throw new Exception("open failed");
        }
    }

    /**
     * Clearing the flag first lets the reader stop at its flag check once bulkTransfer returns;
     * the null arguments release the interface, close the device and interrupt the reader.
     */
    void disconnect() {
        bIsConnected = false;
    	setUsbInterface(null, null);
    }
    
    /**
     * Returns null for any other vendor id; otherwise the first interface whose class, subclass
     * and protocol all match, since the loop condition ends once result is set.
     */
    private UsbInterface findUsbInterface(final UsbDevice usbDevice) {
        LogService.v(TAG, "findUsbInterface(" + usbDevice + ")");
        UsbInterface result = null;
        if (usbDevice.getVendorId() != VENDOR_ID) {
            return null;
        }
        for (int index = 0; index < usbDevice.getInterfaceCount() && result == null; index++) {
            final UsbInterface usbInterface = usbDevice.getInterface(index);
            if (usbInterface.getInterfaceClass() == INTERFACE_CLASS && usbInterface.getInterfaceSubclass() == INTERFACE_SUBCLASS && usbInterface.getInterfaceProtocol() == INTERFACE_PROTOCOL) {
                result = usbInterface;
            }
        }
        return result;
    }

    /**
     * Releases the current connection, then opens the given device and claims the given interface.
     * @param usbDevice the device to open, or null to only release.
     * @param usbInterface the interface to claim, or null to only release.
     * @return true if the device was opened and the interface claimed.
     */
    private boolean setUsbInterface(final UsbDevice usbDevice, final UsbInterface usbInterface) {
        if (usbDeviceConnection != null) {
            if (this.usbInterface != null) {
            	usbDeviceConnection.releaseInterface(this.usbInterface);
                this.usbInterface = null;
            }
            usbDeviceConnection.close();
            usbDeviceConnection = null;
        }
 
        // Only a non-null device and interface pair is opened; a failed claim closes the new
        // connection and falls through to return false.
        if (usbDevice != null && usbInterface != null) {
            final UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbDevice);
            if (usbDeviceConnection != null) {
                LogService.v(TAG, "open succeeded");
                if (usbDeviceConnection.claimInterface(usbInterface, true)) {
                    LogService.v(TAG, "claim interface succeeded");
                    this.usbDeviceConnection = usbDeviceConnection;
                    this.usbInterface = usbInterface;
                    waiterThread = new WaiterThread(this.usbDeviceConnection, this.usbInterface);
                    LogService.v(TAG, "call start");
                    waiterThread.start();
                    return true;
                } else {
                    LogService.v(TAG, "claim interface failed");
                    usbDeviceConnection.close();
                }
            } else {
                LogService.v(TAG, "open failed");
            }
        }
        // Reached on every non-success path, where the connection released above is still null, so
        // any existing reader thread is interrupted and dropped.
        if (this.usbDeviceConnection == null) {
            if (waiterThread != null) {
            	waiterThread.interrupt();
                waiterThread = null;
            }
        }
        return false;
    }

    /** writes data to output endpoint. */
    void write(final byte[] data) {
    	// Before a successful connect or after disconnect the data is dropped without notice.
    	if ( waiterThread != null ) {
    		waiterThread.write(data);
    	}
    }

    /** WaiterThread listens to the input endpoint and queues received data. */
    private class WaiterThread extends Thread {
        /**
         * Upper bound on bytes per bulk-out transfer in write.
         */
        final int MAX_PACKET_SIZE = 2048; 
        final String serial;
        final UsbEndpoint endpointIn;
        final UsbEndpoint endpointOut;
        final UsbDeviceConnection deviceConnection;

        public WaiterThread(UsbDeviceConnection deviceConnection,
                            UsbInterface usbInterface) {
            this.deviceConnection = deviceConnection;
            serial = deviceConnection.getSerial();
            UsbEndpoint endpointIn = null;
            UsbEndpoint endpointOut = null;
            // Keeps only bulk endpoints; with several per direction, the last one in index order
            // wins.
            for (int index = 0; index < usbInterface.getEndpointCount(); index++) {
                final UsbEndpoint endpoint = usbInterface.getEndpoint(index);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        endpointOut = endpoint;
                    } else {
                        endpointIn = endpoint;
                    }
                }
            }
            // Thrown inside setUsbInterface after the interface was claimed and the fields were
            // set, and propagates out of connect.
            if (endpointOut == null || endpointIn == null) {
                throw new IllegalArgumentException("not all endpoints found");
            }
            this.endpointIn = endpointIn;
            this.endpointOut = endpointOut;
            // Sets the outer UsbService flag, so a new reader starts with it true even after
            // disconnect cleared it.
            bIsConnected = true;
        }

        @SuppressLint("NewApi")
        void write(final byte[] data) {
            int sentSize = 0;
            try {
                while (true) {
                    // Sends at most 2048 bytes per transfer: 5000 bytes go as 2048, 2048 and 904,
                    // with sentSize reaching 2048, 4096 and 5000. Each transfer times out after
                    // 3000 ms.
                    final int size = ((data.length - sentSize) > MAX_PACKET_SIZE) ? MAX_PACKET_SIZE : (data.length - sentSize);
                    if (deviceConnection.bulkTransfer(endpointOut, data, sentSize, size, 3000) < 0) {
                        LogService.e(TAG, "Exception during write");
                        // A negative result only logs and stops; unlike the exception path, the
                        // flag and power state stay unchanged.
                        return;
                    }
                    sentSize += size;
                    if (sentSize >= data.length) {
                        break;
                    }
                    // One-millisecond pause between chunks; an interrupt here lands in the catch
                    // and marks the device offline.
                    Thread.sleep(1);
                }
                LogService.dumpEx("[HOST->PRINTER]", data, 128);
            }catch (final Exception e) {
            	LogService.e(TAG, "Exception during write", e);
              	//close the connection
                bIsConnected = false;
                service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
            }
        }

        public void run() {
            final byte[] buffer = new byte[1024];
            try {
            	int length;
            	byte[] data;
                while (true) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    // A timeout of 0 makes each read wait without limit, taking up to 1024 bytes
                    // per transfer.
                    length = deviceConnection.bulkTransfer(endpointIn, buffer, buffer.length, 0);
                    if (length > 0) {
            			// Copies only the received bytes, so each queued array has exactly the
            			// transfer's length and the shared buffer can be reused by the next read.
            			data = BXLUtility.copyOfRange(buffer, 0, length);
            			LogService.dumpEx("[PRINTER->HOST]", data, 128);
                        readQueue.put(data);
                    } else if (length < 0) {
        				// A negative result ends the thread without clearing the queue or changing
        				// the power state.
        				LogService.e(TAG, "[" + length + "] bulkTransfer("
        						+ endpointIn + ", " + buffer + ", " + buffer.length + ", 0)");
        				return;
        			}
                    // The flag is checked only after a transfer returns, so a cleared flag stops
                    // the thread after the next read, including a zero-length one.
                    if(!bIsConnected)break;
                }
                LogService.e(TAG,"Connection flag is false. Read thread terminated");
                // Drops received input not yet consumed when the reader stops because of the flag.
                readQueue.clear();
            } catch (final InterruptedException e) {
            	LogService.e(TAG,e.toString());
            	LogService.v(TAG,"setPowerState(JposConst.JPOS_PS_OFF_OFFLINE)");
                // Reached when put is interrupted while waiting for room in the queue.
                service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
            }
        }
    }
}
