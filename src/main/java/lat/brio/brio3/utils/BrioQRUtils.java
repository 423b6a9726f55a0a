/*
 * Static helpers that turn text into a compact, printable form and back, and draw text as a QR
 * code. Text is gzip-compressed to bytes and the bytes become Base64 text; decodeQRCode runs the
 * reverse steps, so Base64 text made that way comes back as the original string. generarQR draws
 * any string as a QR bit matrix. No state is kept between calls.
 */
package lat.brio.brio3.utils;

import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class BrioQRUtils {

    /**
     * Base64.DEFAULT pads with '=' and breaks lines every 76 output characters; decodificarBase64
     * uses the same flag and accepts that form.
     */
    public static String codificarBase64(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);

    }

    public static byte[] decodificarBase64(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static byte[] comprimir(final String str) throws IOException {

        // The input length is only the buffer's starting capacity; the buffer grows as compressed
        // bytes arrive.
        ByteArrayOutputStream obj = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        gzip.write(str.getBytes());
        // The gzip stream must be closed before toByteArray, because close writes the last deflate
        // block and the gzip trailer; without it the bytes would not decompress.
        gzip.close();
        byte[] bytes = obj.toByteArray();
        obj.close();

        return bytes;
    }

    /**
     * Throws IOException when the bytes are not a gzip stream, for example Base64-decoded text
     * that was never compressed.
     */
    public static String descomprimir(byte[] str) throws IOException {
        ByteArrayInputStream obj = new ByteArrayInputStream(str);
        GZIPInputStream gzipIn = new GZIPInputStream(obj);
        final BufferedReader bf = new BufferedReader(new InputStreamReader(gzipIn, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        // The decompressed text is read in chunks, so line breaks are kept
        char[] buf = new char[4096];
        int n;
        // read returns -1 only at the end of the stream, so a 10,000-character text fills three
        // passes of 4096, 4096 and 1808 characters.
        while ((n=bf.read(buf))!=-1) {
            sb.append(buf, 0, n);
        }
        bf.close();
        gzipIn.close();
        obj.close();


        return sb.toString();
    }

    public static BitMatrix generarQR(String texto, int width, int height) throws WriterException, IOException {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Level L is the lowest error correction, which leaves the most room for data at a given
        // symbol size. MARGIN 1 keeps a quiet zone one module wide. width and height are the
        // requested pixel size, and zxing may return a larger matrix if the code needs more
        // modules.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        return writer.encode(texto, BarcodeFormat.QR_CODE, width, height, hints);
    }

    /**
     * Bad Base64 makes Android's decoder throw IllegalArgumentException before decompression
     * starts. Valid Base64 that is not gzip data fails in descomprimir with IOException.
     */
    public static String decodeQRCode(String text) throws IOException {
        byte[] decode = decodificarBase64(text);
        String value = descomprimir(decode);
        System.out.println(value);
        return value;
    }

}
