/*
 * Base dialog fragment that inflates a subclass-supplied layout and prepares a themed
 * AlertDialog.Builder, while subclasses provide the layout id, view-model setup and observers.
 */
package lat.brio.brio3.module.messages

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import lat.brio.brio3.R

abstract class BaseDialogFragmentAbstract : DialogFragment() {

    private lateinit var inflater: LayoutInflater
    protected lateinit var builder: AlertDialog.Builder

    abstract fun getLayoutId(): Int
    abstract fun initViewModel()
    abstract fun attachObservers()

    @SuppressLint("InflateParams")
    fun createDialogHelperDefault(): View {
        // This is the only place builder is assigned, so it must run before subclasses touch
        // builder, and it requires an attached activity.
        builder = AlertDialog.Builder(activity!!, R.style.DialogTheme)
        inflater = activity!!.layoutInflater
        return inflater.inflate(getLayoutId(), null)
    }

    fun hide() {
        if (dialog != null) if (dialog!!.isShowing) dialog!!.cancel()
    }

}
