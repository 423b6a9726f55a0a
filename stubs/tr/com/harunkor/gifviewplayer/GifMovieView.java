/*
 * Stand-in for GifViewPlayer's GifMovieView (tr.com.harunkor.gifviewplayer, not served by any
 * registry): a view for an animated GIF given by URL. The stand-in keeps the URL and decodes
 * nothing, so it shows blank.
 */
package tr.com.harunkor.gifviewplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifMovieView extends View {

    private String mMovieUrl;

    public GifMovieView(Context context) {
        super(context);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The GIF to show. */
    public void setMovieUrl(String url) {
        mMovieUrl = url;
        invalidate();
    }
}
