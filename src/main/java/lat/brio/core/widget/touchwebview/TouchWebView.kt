/*
 * A plain WebView subclass with no added behavior; @JvmOverloads generates the one-, two- and
 * three-argument constructors that layout inflation and Java callers use.
 */
package lat.brio.core.widget.touchwebview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class TouchWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebView(context, attrs, defStyle)
