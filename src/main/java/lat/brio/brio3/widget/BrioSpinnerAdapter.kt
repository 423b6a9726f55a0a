/*
 * Spinner adapter whose subclasses give each row's text through itemText, used for both the closed
 * spinner and its dropdown in place of ArrayAdapter's toString text.
 */
package lat.brio.brio3.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

abstract class BrioSpinnerAdapter(context: Context, resource: Int, objects: List<Any>) :
    ArrayAdapter<Any>(context, resource, objects) {

    abstract fun itemText(position: Int): String

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast needs the resource layout's root to be a TextView; the dropdown also turns off
        // its parent's vertical scroll bar.
        val textView: TextView = super.getDropDownView(position, convertView, parent) as TextView
        textView.text = itemText(position)
        parent.isVerticalScrollBarEnabled = false
        return textView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView = super.getView(position, convertView, parent) as TextView
        textView.text = itemText(position)
        return textView
    }
}
