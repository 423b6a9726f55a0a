/*
 * Reads a whole file from the app's assets into memory as a byte array, returning null if the file
 * cannot be opened or read.
 */
package mx.com.telvinix.pragaintegration.utilities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class AssetUtils {

    private static final String AUDIO_ROUTE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dspread" + File.separator;

    /**
     * Read data from assets
     */
    public static byte[] readAsset(String fileName, Context context) {
        byte[] buffer;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            ContextWrapper wrapper = new ContextWrapper(context);
            AssetManager assets = wrapper.getAssets();
            // try-with-resources closes the asset stream even when a read fails, and that failure
            // is still caught by the outer handler.
            try (InputStream is = assets.open(fileName)) {
                buffer = new byte[512];
                int readLength;
                // Copies in 512-byte chunks, writing only the bytes each read actually returned,
                // so the last partial chunk adds no stale bytes.
                while ((readLength = is.read(buffer, 0, 512)) != -1) {
                    out.write(buffer, 0, readLength);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure, such as a missing asset name, yields null rather than a partial array,
            // so callers must check for null.
            return null;
        }

        return out.toByteArray();
    }
}
