/*
 * Shows fixed app details: every constructor leads to the three-argument one, which inflates
 * layout_app_info and fills its device and version labels once, at creation.
 */
package lat.brio.brio3.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.module.ext.getDeviceIdOld

class InfoAppView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated with a null root, so the layout root's own layout attributes are not applied;
        // the WRAP_CONTENT params passed to addView take their place.
        val viewInfoApp = LayoutInflater.from(context).inflate(R.layout.layout_app_info, null)
        addView(viewInfoApp, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        val tvDevieId = findViewById<TextView>(R.id.text_deviceid)
        tvDevieId.text = "Device: ${context.getDeviceIdOld()}"

        val tvVersion = findViewById<TextView>(R.id.text_version)
        tvVersion.text = "Version: 1.15.4-rel"
    }

}
