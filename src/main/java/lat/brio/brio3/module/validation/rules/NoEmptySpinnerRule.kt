/*
 * Saripaar rule that passes a spinner only when an item after the first is selected.
 */
package lat.brio.brio3.module.validation.rules

import android.content.Context
import android.widget.Spinner
import com.mobsandgeeks.saripaar.QuickRule

class NoEmptySpinnerRule(sequence: Int, private val messageResourceId: Int) : QuickRule<Spinner>(sequence) {

    override fun getMessage(context: Context?): String {
        return context?.getString(messageResourceId) ?: ""
    }

    override fun isValid(view: Spinner?): Boolean {
        // Position 0 counts as empty, and no selection (-1) fails too. The !! throws on a null
        // view.
        return view!!.selectedItemPosition > 0
    }
}
