package lat.brio.brio3.printer.bixolon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenvilia.connectivity.NetworkService;
import com.fenvilia.services.CommonService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.concurrent.LinkedBlockingQueue;

import jpos.JposConst;

/**
 * A receipt printer reached over the network (raw TCP on port 9100), driven with ESC/POS
 * commands: text with alignment, attributes and size, raster images, paper cut and the cash drawer
 * kick. Opening the printer connects the socket; every later call returns false once the link has
 * dropped, which NetworkService reports through the CommonService power state.
 */
public class BixolonPrinter {
    public static final int ALIGNMENT_CENTER = 1;
    private static final int ALIGNMENT_RIGHT = 2;

    public static final int ATTRIBUTE_NORMAL = 0;
    private static final int ATTRIBUTE_BOLD = 1;
    private static final int ATTRIBUTE_UNDERLINE = 2;
    private static final int ATTRIBUTE_REVERSE = 4;

    /** Code page 852 (Latin 2), by its number. */
    public static final int CS_852_LATIN2 = 852;
    private static final int CS_437_USA = 437;

    // Port types that go over the network; the address is then an IP address or host name.
    private static final int PORT_TYPE_ETHERNET = 1;
    private static final int PORT_TYPE_WIFI = 2;

    private static final int RAW_PRINT_PORT = 9100;
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int MAX_IMAGE_WIDTH = 576;

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;

    private CommonService service;
    private NetworkService connection;
    private String logicalName = "";
    private int characterSet = CS_437_USA;
    private boolean drawerEnabled = false;

    /**
     * The context is not needed to reach a network printer; it is taken so the printer can be made
     * wherever a PrinterManager is.
     */
    public BixolonPrinter(Context context) {
    }

    /**
     * Connects to the printer named logicalName at address and resets it. Only network port types
     * are supported; any other type, or a failed connection, returns false. The connection is made
     * on the calling thread and waits at most three seconds. isAsyncMode makes no difference: every
     * command is written before its call returns.
     */
    public boolean printerOpen(int portType, String logicalName, String address, boolean isAsyncMode) {
        printerClose();
        if (portType != PORT_TYPE_ETHERNET && portType != PORT_TYPE_WIFI) return false;
        if (address == null || address.isEmpty()) return false;
        this.logicalName = logicalName == null ? "" : logicalName;
        service = new CommonService();
        connection = new NetworkService(service, new LinkedBlockingQueue<byte[]>());
        try {
            connection.connect(address, RAW_PRINT_PORT, CONNECT_TIMEOUT_MS);
        } catch (Exception e) {
            connection = null;
            service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, false);
            return false;
        }
        service.setPowerState(JposConst.JPOS_PS_ONLINE, false);
        // ESC @: back to the printer's default settings
        return write(new byte[]{ESC, '@'});
    }

    public boolean printerClose() {
        drawerEnabled = false;
        if (connection == null) return false;
        connection.stop();
        connection = null;
        service.setPowerState(JposConst.JPOS_PS_OFF, false);
        return true;
    }

    /**
     * Selects the code page text is encoded in, on the printer (ESC t) and here.
     */
    public boolean setCharacterSet(int characterSet) {
        int table;
        switch (characterSet) {
            case CS_852_LATIN2:
                table = 18;
                break;
            case CS_437_USA:
                table = 0;
                break;
            default:
                return false;
        }
        if (!write(new byte[]{ESC, 't', (byte) table})) return false;
        this.characterSet = characterSet;
        return true;
    }

    /**
     * Prints text with the given alignment, attributes (bold, underline, reverse bits) and size,
     * where size 1 is normal and 2 to 8 multiply width and height. The settings are reset after
     * the text.
     */
    public boolean printText(String text, int alignment, int attribute, int size) {
        if (text == null) return false;
        int magnification = Math.max(1, Math.min(8, size)) - 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ESC); out.write('a'); out.write(alignmentValue(alignment));
        out.write(ESC); out.write('E'); out.write((attribute & ATTRIBUTE_BOLD) != 0 ? 1 : 0);
        out.write(ESC); out.write('-'); out.write((attribute & ATTRIBUTE_UNDERLINE) != 0 ? 1 : 0);
        out.write(GS); out.write('B'); out.write((attribute & ATTRIBUTE_REVERSE) != 0 ? 1 : 0);
        out.write(GS); out.write('!'); out.write((magnification << 4) | magnification);
        byte[] encoded = encode(text);
        out.write(encoded, 0, encoded.length);
        out.write(GS); out.write('!'); out.write(0);
        out.write(ESC); out.write('E'); out.write(0);
        out.write(ESC); out.write('-'); out.write(0);
        out.write(GS); out.write('B'); out.write(0);
        out.write(ESC); out.write('a'); out.write(0);
        return write(out.toByteArray());
    }

    /**
     * Prints bitmap scaled to width dots (at most the 576 of 80 mm paper), aligned as given, as a
     * GS v 0 raster image. brightness runs from 0 (darkest) to 100 (lightest); 50 splits the gray
     * scale in the middle.
     */
    public boolean printImage(Bitmap bitmap, int width, int alignment, int brightness) {
        if (bitmap == null) return false;
        int dots = Math.max(8, Math.min(MAX_IMAGE_WIDTH, width));
        int height = Math.max(1, Math.round(bitmap.getHeight() * (dots / (float) bitmap.getWidth())));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dots, height, true);
        int threshold = 255 * (100 - Math.max(0, Math.min(100, brightness))) / 100;
        int bytesPerRow = (dots + 7) / 8;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ESC); out.write('a'); out.write(alignmentValue(alignment));
        out.write(GS); out.write('v'); out.write('0'); out.write(0);
        out.write(bytesPerRow & 0xFF); out.write((bytesPerRow >> 8) & 0xFF);
        out.write(height & 0xFF); out.write((height >> 8) & 0xFF);
        int[] row = new int[dots];
        for (int y = 0; y < height; y++) {
            scaled.getPixels(row, 0, dots, 0, y, dots, 1);
            for (int b = 0; b < bytesPerRow; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < dots && isDark(row[x], threshold)) value |= 0x80 >> bit;
                }
                out.write(value);
            }
        }
        out.write(ESC); out.write('a'); out.write(0);
        return write(out.toByteArray());
    }

    /**
     * Feeds the paper past the cutter and makes a partial cut (GS V 66).
     */
    public boolean cutPaper() {
        return write(new byte[]{GS, 'V', 66, 0});
    }

    /**
     * Takes the cash drawer attached to this printer into use; drawerOpen only works after it.
     */
    public boolean cashDrawerOpen() {
        if (!isOnline()) return false;
        drawerEnabled = true;
        return true;
    }

    /**
     * Kicks the drawer open with a pulse on connector pin 2 (ESC p 0, 100 ms on, 500 ms off).
     */
    public boolean drawerOpen() {
        if (!drawerEnabled) return false;
        return write(new byte[]{ESC, 'p', 0, 50, (byte) 250});
    }

    public boolean cashDrawerClose() {
        boolean wasEnabled = drawerEnabled;
        drawerEnabled = false;
        return wasEnabled;
    }

    private boolean isOnline() {
        return connection != null && service != null
                && service.getPowerState() == JposConst.JPOS_PS_ONLINE && connection.bIsConnected;
    }

    private boolean write(byte[] data) {
        if (!isOnline()) return false;
        connection.write(data);
        // NetworkService reports a failed write through the power state
        return isOnline();
    }

    private static int alignmentValue(int alignment) {
        switch (alignment) {
            case ALIGNMENT_CENTER:
                return 1;
            case ALIGNMENT_RIGHT:
                return 2;
            default:
                return 0;
        }
    }

    private static boolean isDark(int pixel, int threshold) {
        if (Color.alpha(pixel) < 128) return false;
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < threshold;
    }

    /**
     * Encodes text in the selected code page. Where the platform lacks that code page, accents are
     * dropped and only ASCII is sent ("Café" prints as "Cafe").
     */
    private byte[] encode(String text) {
        String charsetName = characterSet == CS_852_LATIN2 ? "IBM852" : "IBM437";
        try {
            if (Charset.isSupported(charsetName)) {
                return text.getBytes(Charset.forName(charsetName));
            }
        } catch (IllegalArgumentException e) {
            // fall through to ASCII
        }
        String ascii = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
        return ascii.getBytes(Charset.forName("US-ASCII"));
    }

    @Override
    public String toString() {
        return "BixolonPrinter{" + logicalName + ", online=" + isOnline() + '}';
    }
}
