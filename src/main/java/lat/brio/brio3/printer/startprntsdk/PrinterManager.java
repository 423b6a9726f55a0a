/*
 * Prints the stored documents by trying several printer routes in turn. print() runs a background
 * USB search through the Star SDK. When it finds a port, that model's settings are stored and
 * every document is rendered into one raster command stream, sent through Communication; the
 * callback turns the result into a listener message. When no port is found, it tries a Bixolon
 * printer at the saved address, then an attached USB controller device; both routes print only the
 * first document. Call setDocuments and setPrinterListener before print(), because both are read
 * only when the asynchronous search ends.
 */
package lat.brio.brio3.printer.startprntsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lat.brio.brio3.R;
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences;
import lat.brio.brio3.printer.BaseDocument;
import lat.brio.brio3.printer.bixolon.BixolonPrinter;
import lat.brio.brio3.printer.startprntsdk.qian.UsbController;

import org.jetbrains.annotations.NotNull;

/***
 * Representa un objeto que se encarga de imprimir los documetos especificados al utilizar
 * el metodo setDocuments
 */
public class PrinterManager {
    /**
     * Matched against the attached USB device in printDocuments to choose a text line instead of
     * the logo image.
     */
    private static final int QIAN_VENDOR_ID = 1110;
    private static final int QIAN_PRODUCT_ID = 2056;
    private static final int PAPER_SIZE_58 = 58;
    private static final int PAPER_SIZE_80 = 80;
    private static final int TIMEOUT = 10000;
    /**
     * Static, so all PrinterManager instances share it; BixolonConnection replaces it on every
     * attempt and getPrinterInstance hands it out.
     */
    private static BixolonPrinter bxlPrinter=null;
    private int portType = 2;
    private String logicalName="";
    private String address="";

    /**
     * Set by QianConnection and read by printDocuments port 2, so they must be assigned before
     * that route runs.
     */
    UsbController usbCtrl = null;
    UsbDevice dev = null;

    /***
     * Notifica al cliente de la clase acerca de los eventos de impresion
     */
    public interface PrinterListener {
        void onPrintStarted();
        void onPrintDocumentSuccess(String message);
        void onPrintDocumentError(String message);
    }

    private final Context context;
    private final PrinterSettingManager settingManager;
    private PrinterSettings settings;
    private PrinterListener printerListener;
    private final List<BaseDocument> documents;

    public PrinterManager(Context context) {
        this.context = context;
        this.settingManager = new PrinterSettingManager(context);
        this.settings = settingManager.getPrinterSettings();
        this.documents = new ArrayList<>();
    }

    /**
     * Keeps only one listener: the previous one is dropped before the new one is stored.
     */
    public void setPrinterListener(PrinterListener printerListener) {
        removeListener();

        this.printerListener = printerListener;
    }

    public void removeListener() {
        this.printerListener = null;
    }

    /***
     * Main method for print documents to the stored printer
     */
    public void print() {
        // Searches only USB ports; SearchTask hands the result to devicesFound on the main thread.
        new SearchTask().execute("USB:");
    }

    /**
     * Used only on the Star route; failures such as an empty document list reach the listener as
     * errors, and are lost if no listener is set.
     */
    private void tryPrint() {
        try {
            printDocuments(0,PAPER_SIZE_80);
        } catch (Exception exception) {
            if (printerListener != null)
                printerListener.onPrintDocumentError(exception.getMessage());
        }
    }

    /**
     * Replaces any earlier documents; calling it with no arguments leaves the list empty, which
     * makes printDocuments throw.
     */
    public void setDocuments(BaseDocument... documents) {
        this.documents.clear();
        this.documents.addAll(Arrays.asList(documents));
    }

    /**
     * port selects the route: 0 for the Star raster stream, 1 for the Bixolon printer, 2 for the
     * USB controller; other values print nothing. paperSize is only read by route 2.
     */
    private void printDocuments(final Integer port, final Integer paperSize) throws Exception {
        if (documents == null || documents.size() == 0) throw new Exception("No document found to print");
        switch (port){
            case 0:
                byte[] commands = createRasterReceiptData(ModelCapability.getEmulation(settings.getModelIndex()), documents, context.getResources());
                // A null command stream is replaced by an empty array.
                Communication.sendCommands(this,commands == null? new byte[0] : commands, settings.getPortName(), settings.getPortSettings(), TIMEOUT, context, callback);
                break;
            case 1:
                try {
                    Bitmap imgMask = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_negro);
                    getPrinterInstance().printImage(imgMask, 220, BixolonPrinter.ALIGNMENT_CENTER, 65);
                    // Ports 1 and 2 print only the first document. Errors here are passed on to
                    // BixolonConnection.
                    getPrinterInstance().printText(documents.get(0).create() + "\n", BixolonPrinter.ALIGNMENT_CENTER, BixolonPrinter.ATTRIBUTE_NORMAL, 1);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw ex;
                }
                break;
            case 2:
                // The size comes from the second value of UsbController.getDevices; 58 adjusts the
                // first document before create() builds its text.
                if (paperSize == PAPER_SIZE_58) {
                    documents.get(0).paperSize58();
                }
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_negro);
                // For the matching device, a fixed byte sequence and a localized string are sent
                // in place of the logo bitmap.
                if (dev.getVendorId() == QIAN_VENDOR_ID && dev.getProductId() == QIAN_PRODUCT_ID) {
                    byte[] demo = {0x1D, 0x21, 0x11};
                    usbCtrl.sendByte(demo, dev);
                    byte[] text = context.getString(R.string.print_no_found_logo).getBytes("LATIN1");
                    usbCtrl.sendByte(text, dev);
                }else{
                    usbCtrl.printImage(bmp, dev);
                }
                byte[] demo = {0x1D, 0x21, 0x00};
                usbCtrl.sendByte(demo, dev);
                // NFD splits accented letters into a base letter and a combining mark, and the
                // regex then drops every non-ASCII character, so "café" is sent as "cafe".
                byte[] text = (
                        "\n" +
                                Normalizer.normalize(documents.get(0).create(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")
                                + "\n"
                ).getBytes("LATIN1");
                usbCtrl.sendByte(text, dev);
                // Three line feeds are added for every device except the matching product ID.
                if (dev.getProductId() != QIAN_PRODUCT_ID) {
                    byte[] lf = {0x0a, 0x0a, 0x0a};
                    usbCtrl.sendByte(lf, dev);
                }
                // The controller is closed after each print, so the next attempt needs the new
                // UsbController that QianConnection creates.
                usbCtrl.close();
            default:
                break;
        }
    }

    /**
     * Keeps the settings in memory and stores them under index 0, so the following
     * printDocuments(0) uses the new port name and port settings.
     */
    private void registerPrinter(@NotNull PrinterSettings settings) {
        this.settings = settings;
        this.settingManager.storePrinterSettings(0, settings);
    }

    /**
     * All documents go into one command stream. Each document gets the logo at an absolute
     * position, its text as a bitmap, a partial cut with feed and a peripheral command on channel
     * No1.
     */
    private static byte[] createRasterReceiptData(@NotNull StarIoExt.Emulation emulation, @NotNull List<BaseDocument> documents, @NotNull android.content.res.Resources resources) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.beginDocument();
        for (BaseDocument document: documents) {
            String documentText = document.create();
            Typeface typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
            builder.appendBitmapWithAbsolutePosition(BitmapFactory.decodeResource(resources, R.drawable.logo_negro), true, 250, true,140);
            // Text is drawn at size 24 in a layout 576 pixels wide.
            builder.appendBitmap(createBitmapFromText(documentText, 24, 576, typeface), false);
            builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
            builder.appendPeripheral(ICommandBuilder.PeripheralChannel.No1);
        }
        builder.endDocument();
        return builder.getCommands();
    }

    /**
     * StaticLayout wraps the text at printWidth pixels. The bitmap takes the layout's width and
     * height and is filled white before the text is drawn, so a long line breaks onto further rows
     * instead of being clipped.
     */
    private static Bitmap createBitmapFromText(String printText, int textSize, int printWidth, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        Rect rect = new Rect();
        paint.getTextBounds(printText, 0, printText.length(), rect);

        TextPaint textPaint = new TextPaint(paint);
        StaticLayout staticLayout = new StaticLayout(printText, textPaint, printWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(0, 0);
        staticLayout.draw(canvas);

        return bitmap;
    }


    /**
     * The fallback routes run only when a listener is set; without one, an empty search does
     * nothing. Bixolon is tried before the USB controller, and the first route that prints reports
     * print_success. With a non-empty list, only the first port found is used.
     */
    private void devicesFound(List<PortInfo> portList) {
        if (portList == null || portList.size() == 0) {
            if (printerListener != null) {
                try {
                    if (BixolonConnection()){
                        printerListener.onPrintDocumentSuccess(context.getString(R.string.print_success));
                    }else if (QianConnection()) {
                        printerListener.onPrintDocumentSuccess(context.getString(R.string.print_success));
                    }else {
                        printerListener.onPrintDocumentError(context.getString(R.string.print_no_printers_found));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    printerListener.onPrintDocumentError(context.getString(R.string.print_no_printers_found));
                }
            }
        } else {
            connectToDevice(portList.get(0));
        }
    }

    private void connectToDevice(@NotNull PortInfo device) {
        // Settings are built from the model name the search reports; the MAC address stays empty.
        int modelIndex = ModelCapability.getModel(device.getModelName());
        String portName = device.getPortName();
        String portSettings = ModelCapability.getPortSettings(modelIndex);
        String macAddress = "";
        String modelName = ModelCapability.getModelTitle(modelIndex);

        registerPrinter(new PrinterSettings(modelIndex, portName, portSettings, macAddress, modelName, true, 576));
        tryPrint();
    }

    /**
     * Given to UsbController; any messages it posts are ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private class SearchTask extends AsyncTask<String, Void, List<PortInfo>> {

        private List<PortInfo> portList;

        @Override
        protected List<PortInfo> doInBackground(String... params) {

            // The search runs at maximum thread priority.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            try {
                portList = StarIOPort.searchPrinter(params[0], PrinterManager.this.context);
            } catch (StarIOPortException exception) {
                exception.printStackTrace();
                portList = new ArrayList<>();
            }

            return portList;
        }

        @Override
        protected void onPostExecute(List<PortInfo> portList) {
            super.onPostExecute(portList);

            // Call the devicesFound method to handle the result
            devicesFound(portList);
        }
    }
    public static BixolonPrinter getPrinterInstance() {
        return bxlPrinter;
    }


    /**
     * Opens at the saved address, sets the character set, prints, cuts, works the drawer and
     * closes. A false printerOpen returns false without closing. Any exception closes the printer
     * and returns false, so QianConnection is tried next.
     */
    private boolean BixolonConnection() throws Exception {
        try {
            bxlPrinter = new BixolonPrinter(context);
            portType = 2;
            address = AppPreferences.INSTANCE.getPrinterAddress();
            if(!getPrinterInstance().printerOpen(portType, "SRP-330II", this.address, false)) return false;
            getPrinterInstance().setCharacterSet(BixolonPrinter.CS_852_LATIN2);
            printDocuments(1,PAPER_SIZE_80);
            getPrinterInstance().cutPaper();
            getPrinterInstance().cashDrawerOpen();
            getPrinterInstance().drawerOpen();
            getPrinterInstance().cashDrawerClose();
            getPrinterInstance().printerClose();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            try { getPrinterInstance().printerClose(); } catch (Exception ignored) { }
            return  false;
        }

    }

    /**
     * Returns true once a device was found and printed to. On an exception it closes the
     * controller, reports print_error_unknown and returns false; devicesFound then also reports
     * print_no_printers_found to the same listener.
     */
    private boolean QianConnection() throws Exception {
        try {
            usbCtrl = new UsbController(context, mHandler);
            // getDevices gives null when no known USB printer is attached.
            android.util.Pair<UsbDevice, Integer> found = usbCtrl.getDevices(usbCtrl);
            dev = found == null ? null : found.first;
            if (dev != null) {
                // getDevices is called a second time here only to read the paper size.
                printDocuments(2,usbCtrl.getDevices(usbCtrl).second);
                return true;
            }
            else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (usbCtrl != null) usbCtrl.close();
            printerListener.onPrintDocumentError(context.getString(R.string.print_error_unknown));
            return false;
        }

    }

    /**
     * Maps each Communication.Result to a message string; any value not listed keeps print_default
     * and is reported as an error.
     */
    private final Communication.SendCallback callback = new Communication.SendCallback() {
        @Override
        public void onStatus(boolean result, Communication.Result communicateResult) {
            int messageId = R.string.print_default;
            boolean success = false;

            switch (communicateResult) {
                case Success:
                    messageId = R.string.print_success;
                    success = true;
                    break;
                case ErrorOpenPort:
                    messageId = R.string.print_error_open_port;
                    break;
                case ErrorBeginCheckedBlock:
                    messageId = R.string.print_error_begin_checked_block;
                    break;
                case ErrorEndCheckedBlock:
                    messageId = R.string.print_error_end_checked_block;
                    break;
                case ErrorReadPort:
                    messageId = R.string.print_error_read_port;
                    break;
                case ErrorWritePort:
                    messageId = R.string.print_error_write_port;
                    break;
                case ErrorUnknown:
                    messageId = R.string.print_error_unknown;
                    break;
            }

            if (printerListener != null) {
                if (success) printerListener.onPrintDocumentSuccess(context.getString(messageId));
                else printerListener.onPrintDocumentError(context.getString(messageId));
            }
        }
    };
}
