/*
 * Custom view that records a finger-drawn signature as a smoothed path plus dots for single taps.
 * It also paints comma-separated text as a background watermark and exports a view as hex text of
 * its Base64 PNG. Touch events drive startStroke, extendStroke and finishStroke in that order for
 * each gesture. These three share the path, lastX and lastY, and the moved flag, and onDraw then
 * paints the path and the tap points. The empty flag tracks whether any touch has happened since
 * construction or since clearCanvas, which also shows the optional hint view again.
 */
package mx.com.telvinix.pragaintegration.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class PragaSignPath extends View {
    /**
     * Base de la creacion de la estructura para la firma digital
     */

    private Paint paint = new Paint();
    /**
     * Holds every stroke as a subpath; only clearCanvas replaces it.
     */
    private Path path;

    /**
     * Last accepted point; extendStroke moves it only after a move of at least 4 px on either
     * axis.
     */
    private float lastX;
    private float lastY;
    /**
     * Offscreen canvas over the fixed 480x800 bitmap; finishStroke copies the path into it, while
     * onDraw paints the path straight onto the view.
     */
    private Canvas canvas;
    private Bitmap bitmap;
    /**
     * Stays false until a MOVE event arrives in the current stroke, so a plain tap can be stored
     * as a point.
     */
    private boolean moved = false;
    /**
     * Tap positions, meaning a down and an up with no move between them, drawn as single points.
     */
    private List<PointF> points;
    private TextView hintView;
    /**
     * Any touch event clears this flag, so even one tap counts as signed.
     */
    private boolean empty = true; // Con esto cuento, si cancelaron la firma

    public PragaSignPath(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xFF0000EE);
        paint.setStyle(Paint.Style.STROKE);
        // Round joins and caps keep the 2 px stroke smooth at bends and at the ends of each
        // stroke.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2);

        // Fixed at 480x800, whatever size the view is laid out at.
        bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        path = new Path();

        points = new ArrayList<PointF>();
    }

    // Convertir el objeto a Bitmap
    private Bitmap captureView(View view) {
        // Enabling and building the cache makes getDrawingCache return the view as it is currently
        // rendered.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();

        return bmp;
    }

    private void startStroke(float x, float y) {
        empty = false;
        moved = false;
        // moveTo starts a new subpath inside the same Path, so earlier strokes are kept.
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        if(hintView != null){
            hintView.setVisibility(View.INVISIBLE);
        }
        // Turning the cache off drops any earlier capture, so the next captureView builds one that
        // includes the new strokes.
        if(isDrawingCacheEnabled()) {
            setDrawingCacheEnabled(false);
        }
    }

    // Convertir el objeto a String
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte [] b = baos.toByteArray();
        // Base64.DEFAULT breaks the output into lines with newline characters, and those
        // characters stay in the returned text.
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    // Validar si realmente se firmo
    public boolean Empty(){
        // True after construction and after clearCanvas, and false after any touch event.
        return empty;
    }

    // Crear base
    public void clearCanvas() {
        empty = true;
        // A new Path drops every stroke at once, and invalidate repaints the view without them.
        path = new Path();
        points.clear();
        invalidate();
        if(hintView != null){
            hintView.setVisibility(View.VISIBLE);
        }
    }

    // Inicializar SignView
    public Bitmap init(String text, PragaSignPath v){
        // For null or empty text it returns null and leaves the background alone. Otherwise it
        // sets the watermark from mark as v's background and returns a new blank 480x800 bitmap.
        if(text != null && !text.equalsIgnoreCase("")) {
            Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            Bitmap bitmap = mark(bmp, text);

            // Se configura el fondo del SignView
            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);

            // Se configura el bitmap del SignView
            Bitmap bit_map_aux = Bitmap.createBitmap(480, 800,
                    Bitmap.Config.ARGB_8888);

            // Valida la version y agrega el se agrega el fondo a la vista
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground only exists from API 16, so older devices use
                // setBackgroundDrawable.
                v.setBackgroundDrawable(background);
            } else {
                v.setBackground(background);
            }

            return bit_map_aux;
        }

        return null;
    }

    // Poner Texto como BackGround
    public Bitmap mark(Bitmap src, String watermark) {
        int w = src.getWidth();
        int h = src.getHeight();

        Paint whitePaint = new Paint();
        whitePaint.setColor(0x00000000);

        // Width and height are swapped, so a 480x800 source gives a result 800 wide and 480 tall,
        // with the source drawn at the origin.
        Bitmap result = Bitmap.createBitmap(h, w, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint();

        paint.setColor(Color.GRAY);

        paint.setTextSize(34);
        paint.setAntiAlias(true);
        paint.setUnderlineText(false);

        // With w = 480 this is 480 - 120 = 360, so the rectangle covers rows 360 to 480.
        int from = (int) (w - w * 0.25);
        canvas.drawRect(0, from, h, w, whitePaint);

        int yPos = 250;
        String[] listaNombresTerminales = watermark.split(",");
        for(int i=0; i<listaNombresTerminales.length; i++ ){
            // Each comma-separated piece is drawn at x = 100, starting at y = w - 250. With w =
            // 480 the pieces fall at y = 230, 264, 298 and so on, 34 px lower each time.
            canvas.drawText(listaNombresTerminales[i], 100, w-yPos, paint);
            yPos -= 34;
        }

        return result;
    }

    // Dibujar firma
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xaaaaaa);
        // Because path holds all strokes, one drawPath repaints the whole signature; taps are
        // added from points.
        canvas.drawPath(path, paint);
        if(points.size() > 0) {
            for (PointF point : points) {
                canvas.drawPoint(point.x, point.y, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // Se llaman las funciones para startStroke, finishStroke y extendStroke
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, including ACTION_DOWN, keeps the view receiving the
        // MOVE and UP events of the same gesture.
        float eventX = event.getX();
        float eventY = event.getY();
        empty = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(eventX, eventY);
                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                extendStroke(eventX, eventY);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                finishStroke();
                invalidate();
                break;

            default:
                break;
        }
        return true;
    }

    // Crear Bitmap para Background
    public Bitmap setBackgroundText(String cadena, PragaSignPath v){
        // Same steps as init but with no text check, so the background is always replaced.
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = mark(bmp, cadena);
        BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
        Bitmap bit_map_aux = Bitmap.createBitmap(480, 800,
                Bitmap.Config.ARGB_8888);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(background);
        } else {
            v.setBackground(background);
        }
        return bit_map_aux;
    }

    // Convertir firma a String Base 64
    public String setCodeImage(View v) {
        int viewWidth = 48;
        int viewHeight = 80;
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

        Bitmap bmp = captureView(v);

        // v is PNG-encoded, then Base64-encoded, then its Base64 text is written as hex. The
        // result is about 8/3 the size of the PNG bytes.
        return toHex(BitMapToString(bmp));
    }

    public void setHintTxt(TextView txt) { this.hintView = txt; }

    /**
     * Same layout as mark on a new blank 480x800 source, but with 36 px text. Pieces start at y =
     * 480 - 164 = 316, then 352, 388 and so on, and the result is 800 wide and 480 tall.
     */
    public Bitmap setWatermark(String watermark) {
        Bitmap src = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        int w = src.getWidth();
        int h = src.getHeight();
        Paint whitePaint = new Paint();

        whitePaint.setColor(0x00000000);
        Bitmap result = Bitmap.createBitmap(h, w, src.getConfig());
        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setTextSize(36); // Texto
        paint.setAntiAlias(true);
        paint.setUnderlineText(false);

        int yPos = 164;
        int from = (int) (w - w * 0.25);

        canvas.drawRect(0, from, h, w, whitePaint);

        String[] listaNombresTerminales = watermark.split(",");
        for(int i = 0; i < listaNombresTerminales.length; i++){
            canvas.drawText(listaNombresTerminales[i], 100, w-yPos, paint);
            yPos -= 36; // Agrega separacion
        }

        return result;
    }

    public String toHex(String arg) {
        // The string's bytes are read as one big-endian two's-complement number and printed as
        // hex, padded with zeros to at least 40 digits. Base64 text is pure ASCII, so the number
        // is positive and no leading byte is lost. An empty arg gives an empty byte array, which
        // BigInteger rejects.
        return String.format("%040x", new BigInteger(arg.getBytes()));
    }

    private void extendStroke(float x, float y) {
        empty = false;
        moved = true;

        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 4 px on both axes are ignored, so finger jitter adds no segments.
        if (dx >= 4 || dy >= 4) {
            // The curve uses the last point as its control point and ends at the midpoint. For
            // example, last (10,10) and new (20,14) give a curve to (15,12), and the last point
            // becomes (20,14).
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void finishStroke() {
        empty = false;
        // The closing line ends at the last accepted point, which can trail the finger by less
        // than 4 px.
        path.lineTo(lastX, lastY);
        // The whole path, holding every stroke so far, is drawn into the offscreen bitmap each
        // time.
        canvas.drawPath(path, paint);
        if(!moved) {
            PointF point = new PointF(lastX, lastY);
            points.add(point);
        }
    }
}
