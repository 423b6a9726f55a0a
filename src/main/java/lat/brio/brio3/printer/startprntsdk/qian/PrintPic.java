package lat.brio.brio3.printer.startprntsdk.qian;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws images on a white canvas of a fixed width and turns what was drawn into ESC/POS raster
 * rows: one bit per dot, 8 dots per byte, most significant bit first, a set bit printing black.
 * getWidth() is the width in dots and getLength() the number of rows that hold drawing.
 */
public class PrintPic {
    // A dot prints black when its luminance (0-255) is below this.
    private static final int BLACK_THRESHOLD = 128;

    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private int width;
    private int length;

    public int getWidth() {
        return width;
    }

    public int getLength() {
        return length;
    }

    /**
     * Starts a new blank canvas w dots wide. Rows are added as images are drawn below the bottom.
     */
    public void initCanvas(int w) {
        width = w;
        length = 0;
        bitmap = Bitmap.createBitmap(w, Math.max(1, w / 2), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    public void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws image with its top left corner at (x, y); the printed length grows to its bottom edge.
     */
    public void drawImage(float x, float y, Bitmap image) {
        int bottom = (int) Math.ceil(y + image.getHeight());
        ensureHeight(bottom);
        canvas.drawBitmap(image, x, y, paint);
        if (bottom > length) {
            length = bottom;
        }
    }

    /**
     * The drawn rows as raster data: getLength() rows of getWidth() / 8 bytes each.
     */
    public byte[] printDraw() {
        int bytesPerRow = width / 8;
        byte[] data = new byte[bytesPerRow * length];
        int[] row = new int[width];
        for (int y = 0; y < length; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int b = 0; b < bytesPerRow; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    if (isBlack(row[b * 8 + bit])) {
                        value |= 0x80 >> bit;
                    }
                }
                data[y * bytesPerRow + b] = (byte) value;
            }
        }
        return data;
    }

    private static boolean isBlack(int pixel) {
        // The canvas starts white, so a transparent dot counts as paper.
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < BLACK_THRESHOLD;
    }

    /**
     * Grows the canvas, keeping what was drawn, so that it has at least height rows.
     */
    private void ensureHeight(int height) {
        if (height <= bitmap.getHeight()) {
            return;
        }
        Bitmap larger = Bitmap.createBitmap(width, Math.max(height, bitmap.getHeight() * 2), Bitmap.Config.ARGB_8888);
        Canvas largerCanvas = new Canvas(larger);
        largerCanvas.drawColor(Color.WHITE);
        largerCanvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
        bitmap = larger;
        canvas = largerCanvas;
    }
}
