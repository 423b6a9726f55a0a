/*
 * Finds a USB printer among attached devices, gets permission for it and writes raw bytes to it
 * over a bulk OUT endpoint. getDevices matches saved printers plus six built-in vendor and product
 * pairs against the device list and returns the first hit with its paper width. Permission results
 * reach the caller as message 0 on the supplied handler. The connection, interface and endpoint
 * are cached by the first sendByte and reused until close or getDev clears them, so text, cut and
 * image output share one connection.
 */
package lat.brio.brio3.printer.startprntsdk.qian;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences;
import lat.brio.brio3.printer.PrinterModel;
import lat.brio.brio3.printer.RemotePrinter;

public class UsbController {
    protected static final String ACTION_USB_PERMISSION = "com.hoin.usbconn.USB";
    public static final int USB_CONNECTED = 0x00;
    public static final int USB_DISCONNECTED = 0x01;
    private final UsbManager mUsbManager;
    public final Context mApplicationContext;
    public final Handler mHandler;

    private UsbDeviceConnection conn = null;
    private UsbEndpoint ep = null;
    private UsbInterface usbIf = null;

    // Known USB printers as {vendorId, productId}
    public int[][] u_infor;

    public UsbController(Context context, Handler handler) {
        mApplicationContext = context;
        mUsbManager = (UsbManager) mApplicationContext.getSystemService(Context.USB_SERVICE);
        mHandler = handler;
        // getDevices turns each row into a built-in entry that is tried after the saved printers.
        u_infor = new int[6][2];
        u_infor[0][0] = 0x456;// 1110
        u_infor[0][1] = 0x808;//2056
        u_infor[1][0] = 0x1CB0;//7344
        u_infor[1][1] = 0x0003;//3
        u_infor[2][0] = 0x0483;//1155
        u_infor[2][1] = 0x5740;//22336
        u_infor[3][0] = 0x0493;//1171
        u_infor[3][1] = 0x8760;//34656
        u_infor[4][0] = 0x0471;//1137
        u_infor[4][1] = 0x0055;//85
        u_infor[5][0] = 0x6868;//26728
        u_infor[5][1] = 0x0200;//512

    }

    /**
     * Returns the first attached device whose ids both match, in the device map's iteration order,
     * or null. It also drops the cached connection, interface and endpoint references, so the next
     * sendByte sets them up again.
     */
    public synchronized UsbDevice getDev(int vendorId, int productId) {
        UsbDevice dev = null;
        ep = null;
        usbIf = null;
        conn = null;


        // find device
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Collection<UsbDevice> deviceList1 = deviceList.values();
        for (UsbDevice myDev : deviceList1) {
            if (myDev.getVendorId() == vendorId && myDev.getProductId() == productId) {
                dev = myDev;
                break;
            }
        }
        return dev;

    }

    public synchronized boolean isHasPermission(UsbDevice usbDevice) {
        return mUsbManager.hasPermission(usbDevice);
    }

    /**
     * Does nothing for null. With permission already held it posts message 0 at once; otherwise
     * the answer arrives later through mPermissionReceiver.
     */
    public synchronized void getPermission(UsbDevice dev) {
        if (dev != null) {
            // check permission
            if (!isHasPermission(dev)) {
                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(
                        mApplicationContext, 0, new Intent(
                                ACTION_USB_PERMISSION), 0);
                mApplicationContext.registerReceiver(mPermissionReceiver,
                        new IntentFilter(ACTION_USB_PERMISSION));
                mUsbManager.requestPermission(dev, mPermissionIntent);
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(0));
            }
        }
    }

    /**
     * @param str  (打印的内容)
     * @param charsetName
     * @param dev
     */
    public synchronized void sendMsg(String str, String charsetName, UsbDevice dev) {
        byte[] text;
        int length = str.length();
        if (length == 0)
            return;
        try {
            text = str.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            text = str.getBytes();
        }
        sendByte(text, dev);
        byte[] lineEnd = new byte[5];
        lineEnd[0] = '\r';
        lineEnd[1] = '\n';
        sendByte(lineEnd, dev);
    }

    /**
     * When the connection, interface and endpoint are all cached, the data goes straight out.
     * Otherwise they are set up first, and the data is sent only if that setup succeeds.
     */
    public void sendByte(byte[] data, UsbDevice dev) {
        if (data == null) {
            return;
        }
        if (ep != null && usbIf != null && conn != null) {
            conn.bulkTransfer(ep, data, data.length, 0);
        } else {
            if (conn == null) {
                conn = mUsbManager.openDevice(dev);
            }
            // Only interface 0 is used; a device with no interfaces or no endpoints gets nothing
            // sent.
            if (dev.getInterfaceCount() != 0) {
                usbIf = dev.getInterface(0);
            } else {
                return;
            }
            if (usbIf != null) {
                if (usbIf.getEndpointCount() != 0) {
                } else {
                    return;
                }
            } else {
                return;
            }
            // Every endpoint is scanned and the last bulk OUT one is kept, so with several of them
            // the highest index wins.
            for (int i = 0; i < usbIf.getEndpointCount(); i++) {
                if (usbIf.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (usbIf.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_OUT) {
                        ep = usbIf.getEndpoint(i);
                    }
                }
            }
            // Claims the interface with force set, detaching a kernel driver if needed; if the
            // claim fails the data is dropped.
            if (conn.claimInterface(usbIf, true)) {
                conn.bulkTransfer(ep, data, data.length, 0);
            }
        }
    }

    private final BroadcastReceiver mPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters on the first broadcast, so each registration handles one answer. Message
            // 0 is posted only when permission was granted and the device extra is present, so a
            // denial posts nothing.
            mApplicationContext.unregisterReceiver(this);
            String action = intent.getAction();
            if (action.equals(ACTION_USB_PERMISSION)) {
                boolean permission = intent.getBooleanExtra(
                        UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (permission) {
                    UsbDevice dev = intent
                            .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (dev != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(0));
                    }
                }
            }
        }
    };

    /**
     * Without an open connection this does nothing; otherwise all three cached references are
     * cleared so the next send reconnects.
     */
    public synchronized void close() {
        if (conn != null) {
            conn.close();
            ep = null;
            usbIf = null;
            conn = null;
        }
    }


    public synchronized void cutPaper(UsbDevice dev, int feed) {
        // The feed count is cast to one byte, so values above 255 wrap; for example 300 is sent as
        // 44.
        byte[] cutCommand = {0x1D, 0x56, 66, (byte) feed};
        sendByte(cutCommand, dev);
    }


    public Pair<UsbDevice, Integer> getDevices(UsbController usb) {
        usb.close();

        ArrayList<RemotePrinter> remotePrinters = AppPreferences.INSTANCE.getRemotePrinters();
        if (remotePrinters == null) {
            remotePrinters = new ArrayList<>();
        }

        // Add prebuilt printers to remoteprinters list
        for (int[] usbDeviceInfo : u_infor) {
            // Ids continue after the saved printers: with two saved entries, the six built-ins get
            // ids 3 through 8.
            int count = remotePrinters.size() + 1;
            String s = String.valueOf(count);
            int vendor = usbDeviceInfo[0];
            int product = usbDeviceInfo[1];

            Set<PrinterModel> printModels = Collections.singleton(new PrinterModel(count, count, vendor, product, 58));
            ArrayList<PrinterModel> printModel = new ArrayList<>(printModels);
            RemotePrinter remotePrinter = new RemotePrinter(count, s, s, true, printModel);
            remotePrinters.add(remotePrinter);
        }

        UsbDevice dev = null;
        int pWidth = 0;
        // Saved printers are tried before built-ins, and only the first model of each is checked.
        // On a match, missing permission is requested but not awaited, so the pair can come back
        // before access is granted; null means no listed printer is attached.
        for (RemotePrinter printer : remotePrinters) {
            dev = usb.getDev(printer.getPrinterModel().get(0).getVendor(), printer.getPrinterModel().get(0).getProduct());
            if (dev != null) {
                if (!usb.isHasPermission(dev)) {
                    usb.getPermission(dev);
                }
                pWidth = printer.getPrinterModel().get(0).getPaperSize();
                return new Pair<>(dev, pWidth);
            }
        }
        return null;
    }

    /**
     * Scales the bitmap to 250 by 100 without filtering, draws it at x offset 65 on a canvas
     * initialized with 600, and sends the rendered raster one line per loop pass.
     */
    public void printImage(Bitmap bitmap, UsbDevice dev) {
        PrintPic pg = new PrintPic();
        byte[] imgbuf = new byte[400];
        int k = 0;
        Bitmap my = Bitmap.createScaledBitmap(bitmap, 250, 100, false);
        pg.initCanvas(600);
        pg.initPaint();
        pg.drawImage(65, 0, my);
        byte[] buf = pg.printDraw();
        for (int i = 0; i < pg.getLength(); i++) {
            // GS v 0 raster header, one line per command
            imgbuf[0] = 0x1d;
            imgbuf[1] = (byte) 'v';
            imgbuf[2] = (byte) '0';
            imgbuf[3] = 0;
            // Bytes 4 to 7 give the line width in bytes, low byte first, and a height of one dot.
            // A width of 384 dots gives 48 bytes, copied from buf into indexes 8 through 55 while
            // k advances through the whole image.
            imgbuf[4] = (byte) (pg.getWidth() / 8);
            imgbuf[5] = 0;
            imgbuf[6] = 1;
            imgbuf[7] = 0;
            for (int j = 0; j < pg.getWidth() / 8; j++) {
                imgbuf[8 + j] = buf[k++];
            }
            sendByte(imgbuf, dev);
        }
    }
}
