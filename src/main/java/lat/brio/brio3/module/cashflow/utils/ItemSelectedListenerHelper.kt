package lat.brio.brio3.module.cashflow.utils

import android.view.View
import android.widget.AdapterView

/**
 * Helper class to avoid boilerplate, onItemSelected can be used when needed
 */
abstract class ItemSelectedListenerHelper :
    AdapterView.OnItemSelectedListener {
    /**
     * Empty defaults let subclasses override only the callback they need.
     */
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
