package lat.brio.brio3.module.simulator

import android.view.View
import android.widget.AdapterView

/**
 * Supplies empty defaults for both AdapterView selection callbacks, so subclasses override only
 * the ones they need.
 */
abstract class ItemSelectedListener : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
