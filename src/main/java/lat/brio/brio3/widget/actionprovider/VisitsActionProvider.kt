/*
 * Supplies a toolbar action view built from a single button, using the stored click listener,
 * text, icon and background. The setters only keep those values, and onCreateActionView reads them
 * once. They must be set before the menu creates the view in order to show up on it.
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

class VisitsActionProvider(context: Context) : ActionProvider(context) {

    private var clickListener: View.OnClickListener? = null
    private var icon: Int = 0
    private var background: Int = 0
    private var text: String = ""

    override fun onCreateActionView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_inventory_actionprovider, null)

        //Action Button
        val button = view.findViewById<View>(R.id.action_button) as Button
        button.setOnClickListener(clickListener)

        button.text = text
        // An icon of zero is skipped so the layout's own drawables stay, and a background of zero
        // is treated the same way below.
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
        this.clickListener = listener
    }

}
