/*
 * Shows a read-only summary of the data gathered by the wizard and lets the user jump back to any
 * step or finish. It shares a WizardViewModel scoped to the host activity, so values set on
 * earlier screens reach this fragment through the LiveData observers registered in onViewCreated.
 * Finishing takes one of two paths chosen by the application's migrationMode flag. In migration
 * mode, finishMigration runs first and its outcome arrives through migrationResponse or
 * migrationError. Otherwise finishWizard runs directly with a device id.
 */
package lat.brio.brio3.module.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.getDeviceIdOld
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.wizard.adapter.EmployeesSummaryAdapter
import lat.brio.core.widget.alertdialog.dialog

class SummaryFragment : Fragment() {
    /**
     * Built in onCreate from the fragment's context and used only to obtain the ViewModel.
     */
    private lateinit var viewModelFactory: ViewModelFactory

    companion object {
        /**
         * Step indices passed to navigateToScreen by the edit buttons below, from partner at 0 to
         * billing at 4.
         */
        const val PARTNER_SCREEN_POSITION = 0
        const val STORE_SCREEN_POSITION = 1
        const val ACCOUNT_SCREEN_POSITION = 2
        const val EMPLOYEES_SCREEN_POSITION = 3
        const val BILLING_SCREEN_POSITION = 4

        fun newInstance() = SummaryFragment()
    }

    lateinit var viewModel: WizardViewModel

    private lateinit var employeesAdapter: EmployeesSummaryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The context is only non-null while the fragment is attached, and the !! throws if it is
        // missing.
        viewModelFactory = context?.let { ViewModelFactory(it) }!!

        // Scoping to the activity rather than the fragment means every fragment in this activity
        // that asks the same way gets the same instance, which is how the data entered on other
        // screens becomes visible here.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(
            WizardViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.summary_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.back_button).setOnClickListener {
            // Assigning Unit only signals the back event; the value carries no data.
            viewModel.previousScreen.value = Unit
        }

        requireView().findViewById<Button>(R.id.finish_button).setOnClickListener {
            val app = requireActivity().application as App
            // In migration mode the wizard is not finished yet; it is finished later from the
            // migrationResponse dialog once migration succeeds.
            if(app.migrationMode){
                viewModel.finishMigration()
            }else{
                // Falls back to an empty string when the fragment has no context.
                val deviceId = context?.getDeviceIdOld() ?: ""
                viewModel.finishWizard(deviceId)
            }

        }

        requireView().findViewById<TextView>(R.id.edit_partner_button).setOnClickListener {
            viewModel.navigateToScreen(PARTNER_SCREEN_POSITION)
        }

        requireView().findViewById<TextView>(R.id.edit_trade_button).setOnClickListener {
            viewModel.navigateToScreen(STORE_SCREEN_POSITION)
        }

        requireView().findViewById<TextView>(R.id.edit_account_button).setOnClickListener {
            viewModel.navigateToScreen(ACCOUNT_SCREEN_POSITION)
        }

        requireView().findViewById<TextView>(R.id.edit_employees_button).setOnClickListener {
            viewModel.navigateToScreen(EMPLOYEES_SCREEN_POSITION)
        }

        requireView().findViewById<TextView>(R.id.edit_billing_information_button).setOnClickListener {
            viewModel.navigateToScreen(BILLING_SCREEN_POSITION)
        }

        // Must run before the employees observer is registered, because that observer uses the
        // lateinit adapter and would throw if it fired first.
        initializeRecyclerView()

        viewModel.employees.observe(viewLifecycleOwner, Observer { employees ->
            if (employees.isEmpty()) {
                employeesAdapter.clear()
            } else {
                employeesAdapter.setData(employees.toMutableList())
            }
        })

        viewModel.migrationResponse.observe(viewLifecycleOwner, Observer {
            // A null response is ignored, so no dialog or toast appears.
            it?.apply{
                if(this.success){
                    requireActivity().dialog ({
                        // The dialog cannot be dismissed, so the user has to press finish to leave
                        // it.
                        cancelable = false
                        setTitle(getString(R.string.migration_title))
                        // The dialog joins the server message, a newline and the labelled balance.
                        // For example, "Done" and a balance of 150 give "Done", then the
                        // current_balance label, ": " and the output of toCurrency. A null balance
                        // prints the literal "$ null".
                        setMessage(
                            (this@apply.message ?: "")  + "\n" +
                            getString(R.string.current_balance)+": " +
                             (this@apply.initialBalance?.toCurrency() ?: "$ null")
                        )
                        // Clearing migrationMode before finishWizard means any later press of the
                        // finish button takes the normal path instead of migrating again.
                        onPositiveButton(getString(R.string.form_button_finish)) {
                            ((requireActivity().application as App)).migrationMode = false
                            val deviceId = this@SummaryFragment.context?.getDeviceIdOld() ?: ""
                            viewModel.finishWizard(deviceId)
                        }
                    },R.style.DialogTheme
                    ).show()
                }else{
                    // A null or empty server message falls back to the generic
                    // migration_no_succeed text.
                    val message = if(this.message.isNullOrEmpty()){
                        getString(R.string.migration_no_succeed)
                    }else
                    {
                        this.message
                    }
                    Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
                }
            }
        })

        viewModel.migrationError.observe(viewLifecycleOwner,Observer {
            requireActivity().dialog ({
                setTitle(getString(R.string.migration_title))
                // The !! throws if the error or its message is null.
                setMessage(
                    it?.message!!
                    )
                onPositiveButton(getString(R.string.form_button_accept)) {
                    // Only codes of 500 or above turn migration mode off. For example, a 503
                    // clears the flag while a 404 keeps it. The activity closes in both cases.
                    if(it.code >= 500){
                        ((requireActivity().application as App)).migrationMode = false
                    }
                    requireActivity().finish()
                }
            },R.style.DialogTheme
            ).show()
        })

        viewModel.wizardSummaryError.observe(viewLifecycleOwner, Observer {
            it?.apply {
                // Looking up the tag first stops a second error dialog from stacking on one that
                // is already shown when the error is emitted again.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val messageError = MessageErrorDialog.newInstance(this)
                    // Not cancelable, so the dialog's own buttons are the only way out.
                    messageError.isCancelable = false
                    fragmentManager?.let { manager -> messageError.show(manager, "MessageErrorDialog") }
                }
            }
        })

        viewModel.newTradeInformation.observe(viewLifecycleOwner, Observer {
            // Null trade values are skipped, so the last summary stays on screen.
            it?.apply { displaySummary(this) }
        })

        viewModel.identificationPicturePath.observe(viewLifecycleOwner, Observer {
            // A null path leaves the text unchanged, while an empty path counts as no picture
            // taken.
            it?.let { path ->
                requireView().findViewById<TextView>(R.id.partner_identification_textview).text = if (path.isEmpty()) {
                    getString(R.string.summary_picture_does_not_exists)
                } else {
                    getString(R.string.summary_picture_exists)
                }
            }
        })

        viewModel.residencyProofPicturePath.observe(viewLifecycleOwner, Observer {
            // Uses the same rule as the identification picture: null is ignored and empty means
            // the picture does not exist.
            it?.let { path ->
                requireView().findViewById<TextView>(R.id.partner_residency_proof_textview).text = if (path.isEmpty()) {
                    getString(R.string.summary_picture_does_not_exists)
                } else {
                    getString(R.string.summary_picture_exists)
                }
            }
        })
    }

    private fun displaySummary(trade: Trade) {
        // Each field reads through nullable chains, so a missing partner or nested object sets the
        // text to null and the TextView shows nothing.
        requireView().findViewById<TextView>(R.id.partner_name_textview).text = trade.partner?.name
        // The numeric id is converted to a string because the text property takes a CharSequence.
        requireView().findViewById<TextView>(R.id.partner_id_textview).text = trade.partner?.partnerId?.toString()
        requireView().findViewById<TextView>(R.id.partner_email_textview).text = trade.partner?.email
        requireView().findViewById<TextView>(R.id.partner_phone_number_textview).text = trade.partner?.mobileNumber

        requireView().findViewById<TextView>(R.id.trade_name_textview).text = trade.name
        requireView().findViewById<TextView>(R.id.trade_alternative_name_textview).text = trade.alternativeName
        requireView().findViewById<TextView>(R.id.manager_name_textview).text = trade.managerName

        requireView().findViewById<TextView>(R.id.zip_code_textview).text = trade.postalCode
        // The address fields walk the chain from suburb to town, state and country. A null at any
        // level blanks that field and every field after it in the chain.
        requireView().findViewById<TextView>(R.id.suburb_textview).text = trade.suburb?.name
        requireView().findViewById<TextView>(R.id.municipality_textview).text = trade.suburb?.town?.name
        requireView().findViewById<TextView>(R.id.state_textview).text = trade.suburb?.town?.state?.name
        requireView().findViewById<TextView>(R.id.country_textview).text = trade.suburb?.town?.state?.country?.name
        requireView().findViewById<TextView>(R.id.street_textview).text = trade.streetName
        requireView().findViewById<TextView>(R.id.street_references_textview).text = trade.betweenStreets
        requireView().findViewById<TextView>(R.id.trade_reference_textview).text = trade.references

        requireView().findViewById<TextView>(R.id.trade_phone_number_textview).text = trade.phoneNumber
        requireView().findViewById<TextView>(R.id.trade_personal_phone_number_textview).text = trade.otherNumber

        requireView().findViewById<TextView>(R.id.username_textview).text = trade.partner?.username
        // Shows the question text from the partner's chosen secret question, followed by the
        // partner's stored answer.
        requireView().findViewById<TextView>(R.id.secret_question_textview).text = trade.partner?.secretQuestion?.question
        requireView().findViewById<TextView>(R.id.secret_answer_textview).text = trade.partner?.answer

        requireView().findViewById<TextView>(R.id.rfc_textview).text = trade.rfc
        requireView().findViewById<TextView>(R.id.taxpayer_name_textview).text = trade.businessName
        requireView().findViewById<TextView>(R.id.taxpayer_address_textview).text = trade.businessAddress
    }

    private fun initializeRecyclerView() {
        employeesAdapter = EmployeesSummaryAdapter()

        // A vertical, non-reversed list, so employees appear top to bottom in adapter order.
        val linearLayoutManager = LinearLayoutManager(context,
            LinearLayoutManager.VERTICAL, false
        )
        requireView().findViewById<RecyclerView>(R.id.employees_summary_recyclerview).layoutManager = linearLayoutManager
        // Declares that the list's own size does not depend on adapter contents, which lets
        // RecyclerView skip relayout of the whole view on data changes.
        requireView().findViewById<RecyclerView>(R.id.employees_summary_recyclerview).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.employees_summary_recyclerview).adapter = employeesAdapter
    }
}
