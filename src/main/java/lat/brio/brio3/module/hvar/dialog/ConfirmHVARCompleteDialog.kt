/*
 * Shows the order folio after an HVAR order completes and offers a finish button. initViewModel
 * injects the factory and fetches the ViewModel, which attachObservers needs. Finishing notifies
 * the listener if one was set, then closes the activity.
 */
package lat.brio.brio3.module.hvar.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.BaseDialogFragmentAndroidOViewModel
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARViewModel
import lat.brio.brio3.utils.ConfirmDialogListener

class ConfirmHVARCompleteDialog : BaseDialogFragmentAndroidOViewModel() {

    companion object {
        const val TAG = "ConfirmHVARCompleteDialog"

        /**
         * The listener is assigned directly on the instance rather than through arguments.
         */
        fun newInstance(confirmDialogListener: ConfirmDialogListener): ConfirmHVARCompleteDialog {
            val confirmHVARCompleteDialog = ConfirmHVARCompleteDialog()
            confirmHVARCompleteDialog.listener = confirmDialogListener
            return confirmHVARCompleteDialog
        }
    }

    @Inject
    lateinit var confirmViewModelFactory: ConfirmHVARViewModel.Factory

    lateinit var listener: ConfirmDialogListener

    private var viewModel: ConfirmHVARViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initMembers() {}

    override fun getLayoutId(): Int = R.layout.fragment_confirm_complete

    override fun initViewModel() {
        Injector.inject(this)
        // Scoped to the activity, so the dialog shares one ConfirmHVARViewModel instance with the
        // activity and its fragments; activity!! throws if the dialog is not attached.
        viewModel = ViewModelProviders.of(activity!!, confirmViewModelFactory)
            .get(ConfirmHVARViewModel::class.java)
    }

    override fun setupListeners() {
        requireView().findViewById<Button>(R.id.finish_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The isInitialized check avoids an exception when no listener was set; the
                // activity finishes either way.
                if (::listener.isInitialized) listener.goBackMenuComplete()
                activity?.finish()
            }
        })
    }

    override fun attachObservers() {
        // If viewModel is still null, nothing is observed; null folios are skipped, leaving the
        // text unchanged.
        viewModel?.orderHvarId?.observe(this, Observer {
            it?.let { folio ->
                requireView().findViewById<TextView>(R.id.id_hvar_order_folio)?.text = folio.toString()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
