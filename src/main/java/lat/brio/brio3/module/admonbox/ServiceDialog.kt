package lat.brio.brio3.module.admonbox

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * Base for the administration dialogs that work on one item of type T (a cash drawer for
 * CashDrawDialog). It inflates the subclass layout in an untitled, transparent window and then
 * calls initMembers, initViewModel and attachObservers, in that order, once the view exists.
 */
abstract class ServiceDialog<T> : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title has to be removed before the content is set; the transparent window lets the
        // layout's own background show.
        dialog?.window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMembers()
        initViewModel()
        attachObservers()
    }

    /**
     * Finds the views and wires their listeners. The view model does not exist yet.
     */
    abstract fun initMembers()

    abstract fun initViewModel()

    abstract fun attachObservers()

    @LayoutRes
    abstract fun getLayoutId(): Int
}

/**
 * Sets the listener CashDrawDialog calls before it closes itself. A Kotlin property's setter can't
 * be called by its Java name from Kotlin, so callers written as dialog.setOnDismiss(...) need this.
 */
fun CashDrawDialog.setOnDismiss(listener: DialogInterface.OnDismissListener) {
    onDismiss = listener
}
