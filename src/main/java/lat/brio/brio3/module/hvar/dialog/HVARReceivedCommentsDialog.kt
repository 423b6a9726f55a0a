/*
 * Collects a reason and a free-text comment about an HVAR order status, then submits them through
 * the view model. The status comes in as a fragment argument and is read when observers attach.
 * The view model's reason list fills a spinner that has a hint row at index 0, and each spinner
 * selection updates idCategory. Continue checks that a real reason is chosen and the comment is
 * not blank, then saves; a true result stores the status in AppPreferences, sends a broadcast and
 * closes the dialog, while Cancel broadcasts and closes, storing the status only for NOT_RECEIVED.
 */
package lat.brio.brio3.module.hvar.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVAROrderStatus
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.hvar.viewmodel.HVARReceiverOrderDialogViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.simulator.ItemSelectedListener
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.hvarcore.data.local.hvar.HVARCategoriesComments

class HVARReceivedCommentsDialog : BaseDialogFragmentViewModel(){
    companion object {
        private const val STATUS_ORDER = "STATUS_ORDER"
        const val TAG = "HVARReceivedOrderDialog"
        fun newInstance() = HVARReceivedCommentsDialog()
        /**
         * Puts the status in the arguments bundle under STATUS_ORDER so it survives fragment
         * recreation; the no-argument newInstance leaves status_order at 0.
         */
        fun newInstance(status_order:Int): HVARReceivedCommentsDialog {
            val dialog = HVARReceivedCommentsDialog()
            val args = Bundle()
            args.putInt(STATUS_ORDER,status_order)
            dialog.arguments = args
            return dialog
        }
    }

    private lateinit var progress: LockScreenProgressDialog

    @Inject
    lateinit var serviceFactory: HVARReceiverOrderDialogViewModel.Factory

    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Stays null if context was null in initViewModel, and then every safe call on it below does
     * nothing.
     */
    private var viewModel: HVARReceiverOrderDialogViewModel? = null
    private var status_order = 0
    /**
     * Id of the chosen reason: the hint row gives -1, and it stays 0 until the spinner reports a
     * selection.
     */
    private var idCategory = 0
    /**
     * Holds the same list the spinner adapter uses, so a spinner position indexes it directly,
     * with the hint at index 0.
     */
    private var commentsCategories: List<HVARCategoriesComments> = ArrayList()

    override fun getLayoutId(): Int = R.layout.dialog_hvar_received_comments

    override fun initViewModel() {
        this.context?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(this, viewModelFactory).get(HVARReceiverOrderDialogViewModel::class.java)
        }
    }

    override fun initMembers() {
        setResize(true)
        progress = LockScreenProgressDialog(requireContext())
    }

    override fun setupListeners() {
        requireView().findViewById<Button>(R.id.hvar_receiver_order_comments_cancel)
                .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.hvar_receiver_order_comments_continue).setOnClickListener(this)
        requireView().findViewById<Spinner>(R.id.hvar_receiver_order_comments_sp_motivo).onItemSelectedListener = object : ItemSelectedListener() {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                idCategory = commentsCategories[position].id
            }
        }
    }

    override fun attachObservers() {
        // The status is read here, so onClick and SendComments see the value that was passed at
        // creation.
        arguments?.let {
            status_order = it.getInt(STATUS_ORDER)
        }
        // Each emission builds a new adapter from the emitted list, which replaces the spinner's
        // rows and selection.
        viewModel?.getSurveyOrderHVAR()?.observe(this, Observer {
            it?.let {
                requireView().findViewById<Spinner>(R.id.hvar_receiver_order_comments_sp_motivo).apply {
                    displayCategories(it, this)
                }
            }
        })
        viewModel?.isLoading?.observe(this, Observer {
            it?.let { showLoader(progress, it) }
        })
        viewModel?.error?.observe(this, Observer {
            it?.let {
                showLoader(progress, false)
                // The tag lookup keeps more than one error dialog from stacking when errors
                // repeat.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val msg = this.getString(R.string.hvar_dialog_error_server)
                    MessageErrorDialog.newInstance(msg).apply {
                        isCancelable = false
                        this@HVARReceivedCommentsDialog.fragmentManager?.let {
                            show(it, "MessageErrorDialog")
                        }
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.hvar_receiver_order_comments_cancel -> {
                // Only a NOT_RECEIVED status is saved on cancel; for any other status the stored
                // value is left alone, but the broadcast is still sent.
                if (status_order == HVAROrderStatus.HVAROrderStatusType.NOT_RECEIVED.value) {
                    AppPreferences.orderHVARStatus = status_order
                }
                notifyIntent()
                dismiss()


            }
            R.id.hvar_receiver_order_comments_continue -> {
                valida()
            }
        }
    }

    private fun SendComments() {
        HashMap<String,Any>()
            .put("id", AppPreferences.orderHVARId)
        // Sends the reason id, the comment text and the current store id, which is turned into a
        // string with toString.
        val result = hashMapOf(
            "SurveyOrderHVARId" to idCategory,
            "Comments" to requireView().findViewById<EditText>(R.id.hvar_receiver_order_comments_tv_comentarios).text.toString(),
            "StoreId" to viewModel?.currentStore?.value?.storeId.toString()
        )
        // Observation starts each time a submission is made. On true, the status is stored before
        // the broadcast goes out and before the dialog closes.
        viewModel?.saveOrderSurvey(AppPreferences.orderHVARId, result)?.observe(this, Observer {
            it?.let {
                showLoader(progress, false)
                if (it) {
                    AppPreferences.orderHVARStatus = status_order
                    notifyIntent()
                    this.dismiss()
                    // For CONFIRM_RECEIVED, a follow-up dialog is built on the host activity
                    // rather than on this fragment, which has just been dismissed.
                    if (status_order == HVAROrderStatus.HVAROrderStatusType.CONFIRM_RECEIVED.value) {
                        showDialogConfirmOrderReceiver()
                    }
                } else {
                    if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                        val msg = ""
                        MessageErrorDialog.newInstance(msg)
                                .apply {
                                    isCancelable = false
                                    this@HVARReceivedCommentsDialog.fragmentManager?.let {
                                        show(it, "MessageErrorDialog")
                                    }
                                }
                    }
                }
            }
        })
    }
    fun notifyIntent(){
        // An implicit broadcast carrying only an action string, so any receiver registered for
        // that action is notified.
        val alarm = Intent("lat.brio.brio3.HVAR_ALARM_MANAGER")
        context?.sendBroadcast(alarm)
    }

    private fun valida() {
        // The trim predicate drops leading and trailing characters up to and including space,
        // control characters too, so a comment such as "  \n" becomes "" and is rejected.
        val comment = requireView().findViewById<EditText>(R.id.hvar_receiver_order_comments_tv_comentarios).text.toString().trim { it <= ' ' }
        if (IsValidperfil()!!) {
            if (comment.isNotEmpty()) {
                SendComments()
            } else {
                Toast.makeText(activity,
                    "Es necesario agregar comentarios", Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    fun IsValidperfil(): Boolean? {
        var resp = true
        // Position 0 is the hint row added in displayCategories, so "<= 0" rejects both the hint
        // and no selection at all, since Spinner reports -1 when nothing is selected.
        if (requireView().findViewById<Spinner>(R.id.hvar_receiver_order_comments_sp_motivo).selectedItemPosition <= 0) {
            val selection = requireView().findViewById<Spinner>(R.id.hvar_receiver_order_comments_sp_motivo).selectedView as? TextView
            // An empty error string on the selected row's TextView shows the error icon; if the
            // row is not a TextView, the safe cast gives null and only the toast appears.
            selection?.error = ""
            Toast.makeText(
                activity, "Es necesario seleccionar un motivo", Toast.LENGTH_LONG
            ).show()
            resp = false
        }
        return resp
    }

    private fun displayCategories(comission: List<HVARCategoriesComments>, comissionsSpinner: Spinner) {
        // Copies the emitted list into a new ArrayList, so inserting the hint does not change the
        // list the view model holds.
        commentsCategories = ArrayList(comission)
        // Hint entry shown as the spinner's first option
        (commentsCategories as ArrayList).add(0, HVARCategoriesComments(
            -1,
            getString(R.string.form_select_option_hint),
            true
        ))

        val adapter = object : BrioSpinnerAdapter(
            requireActivity().applicationContext,
            R.layout.simple_spinner_item,
            commentsCategories
        ) {
            // Row labels come from each entry's question field; at position 0 that is the hint
            // text.
            override fun itemText(position: Int): String {
                return commentsCategories[position].question
            }
        }
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        comissionsSpinner.adapter = adapter
    }

    fun showDialogConfirmOrderReceiver() {
        activity?.let {
            // Only a title, a message and positive button text are set, so the dialog just informs
            // the user after a confirmed receipt.
            dialog(it, {
                title = getString(R.string.hvar_dialog_charge_inventory_title)
                message = getString(R.string.hvar_dialog_charge_inventory_message)
                onPositiveButton(getString(R.string.hvar_dialog_charge_inventory_button))
            }, R.style.DialogTheme)
                .show()
        }
    }
}
