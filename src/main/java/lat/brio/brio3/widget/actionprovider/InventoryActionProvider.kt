/*
 * Supplies a toolbar action view made of a single button whose text, left icon, background and
 * click listener are set beforehand. The setters only store values, and onCreateActionView reads
 * them when it inflates the layout. Later setter calls do not change a view that already exists.
 */
package lat.brio.brio3.widget.actionprovider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ActionProvider

import lat.brio.brio3.R

class InventoryActionProvider(context: Context) : ActionProvider(context) {

    private var clickListener: View.OnClickListener? = null
    private var text: String = ""

    private var icon: Int = 0
    private var background: Int = 0

    override fun onCreateActionView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_inventory_actionprovider, null)

        //Action Button
        val button = view.findViewById<View>(R.id.action_button) as Button
        button.setOnClickListener(clickListener)

        button.text = text
        // Zero means no icon was set, so the button keeps the layout's drawables, and the same
        // holds for the background below.
        if (icon != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        }
        if (background != 0) {
            button.background = ContextCompat.getDrawable(context, background)
        }

        return view
    }

    fun setText(text: String) {
        this.text = text
    }

    fun setIcon(@DrawableRes drawableId: Int) {
        icon = drawableId
    }

    fun setBackground(@DrawableRes drawableId: Int) {
        background = drawableId
    }

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

}
