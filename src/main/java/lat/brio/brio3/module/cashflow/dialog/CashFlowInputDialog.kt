/*
 * A dialog for entering one cash flow movement: the user picks a concept, types an amount with an
 * optional supplier and comments, and the dialog passes a map of these values to its Listener.
 * newInstance packs the concept type and name into the arguments. attachObservers uses the concept
 * type to load concepts from an activity-scoped view model, which also supplies errors and a
 * loading state. Pressing add clears old errors and runs the Saripaar validator. Success builds
 * the map, reports it, and dismisses the dialog. Failure marks each invalid field.
 */
package lat.brio.brio3.module.cashflow.dialog

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import java.util.Date
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.cashflow.utils.now
import lat.brio.brio3.module.cashflow.viewmodel.CashFlowInputDialogViewModel
import lat.brio.brio3.module.ext.getEditableTextAsDouble
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.isShow
import lat.brio.brio3.module.ext.moneyTextWatcher
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.widget.BrioSpinnerAdapter

class CashFlowInputDialog : BaseDialogFragmentViewModel(), Validator.ValidationListener {

    companion object {
        const val TAG = "CashFlowInputDialog"
        const val ID_CONCEPT_TYPE = "ID_CONCEPT_TYPE"
        const val NAME = "NAME"
        /**
         * The title is stored under the literal key "title" instead of a constant. ID_CONCEPT_TYPE
         * picks which concepts attachObservers requests, and NAME is shown in the header by
         * onViewCreated.
         */
        fun newInstance(title: String, name: String, idConceptType: Int): CashFlowInputDialog {
            val cashFlowInputDialog = CashFlowInputDialog()
            val args = Bundle()
            args.putInt(ID_CONCEPT_TYPE, idConceptType)
            args.putString("title", title)
            args.putString(NAME, name)
            cashFlowInputDialog.arguments = args
            return cashFlowInputDialog
        }
    }

    private lateinit var validator: Validator
    /**
     * If there is no activity when initViewModel runs, this stays null. Every use is a safe call,
     * so concepts, errors and loading then do nothing without any message.
     */
    private var viewModel: CashFlowInputDialogViewModel? = null
    /**
     * Set by the host. When it is null, a valid submission still dismisses the dialog but reports
     * nothing.
     */
    var listener: Listener? = null

    @Inject
    lateinit var serviceFactory: CashFlowInputDialogViewModel.Factory

    override fun initViewModel() {
        Injector.inject(this)
        activity?.also {
            // The view model is scoped to the host activity rather than to this dialog, so the
            // same instance outlives the dialog. That is why onDestroy calls clear on it.
            viewModel = ViewModelProviders.of(it, serviceFactory)[CashFlowInputDialogViewModel::class.java]
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_cash_flow_io

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing NAME argument shows as an empty string.
        arguments?.also { displayCashFlow(it.getString(NAME).orEmpty()) }
    }

    override fun initMembers() {
        setResize(true)
        // The money watcher is attached before the "$0.0" seed is set, so the seed passes through
        // it. The cursor is then moved to the end of whatever text results.
        view!!.findViewById<AppCompatEditText>(R.id.cash_flow_amount).moneyTextWatcher()
        view!!.findViewById<AppCompatEditText>(R.id.cash_flow_amount).setText("$0.0")
        view!!.findViewById<AppCompatEditText>(R.id.cash_flow_amount).setSelection(view!!.findViewById<AppCompatEditText>(R.id.cash_flow_amount).text.toString().length)
        // The current timestamp is only displayed and is not part of the submitted map.
        view!!.findViewById<TextView>(R.id.cash_flow_datenow).text = Date().now()
        // validator is lateinit, so tryAddCashFlow depends on this call having already run.
        initializeValidatorAndValidationRules()
    }

    override fun setupListeners() {
        view!!.findViewById<Button>(R.id.cancel_button).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.add_button).setOnClickListener(this)
    }

    override fun attachObservers() {
        // getInt returns 0 when the key is absent, so concepts for type 0 would be requested.
        arguments?.getInt(ID_CONCEPT_TYPE)?.also { id ->
            viewModel?.getConceptsType(id)?.observe(this, Observer {
                displayConceptsTypeList(it)
            })
        }
        viewModel?.getError()?.observe(this, Observer {
            it?.also { msg ->
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog")  == null) {
                    MessageErrorDialog.newInstance(msg).apply {
                        this.isCancelable = false
                        this@CashFlowInputDialog.fragmentManager?.also { show(it, "MessageErrorDialog") }
                    }
                }
            }
        })
        viewModel?.isLoading()?.observe(this, Observer {
            it?.also {
                view!!.findViewById<LinearLayout>(R.id.content_overlay).isShow(it, view!!.findViewById<LottieAnimationView>(R.id.lottie_view))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The cancel id from this app's R and the one from hvarcore's R both dismiss, so a
            // cancel button from either layout resource works.
            R.id.cancel_button, lat.brio.hvarcore.R.id.cancel_button -> {
                dismiss()
            }
            R.id.add_button -> {
                tryAddCashFlow()
            }
        }
    }

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this).also {
            it.setValidationListener(this)
        }
        validator.put(view!!.findViewById<Spinner>(R.id.spinner_concept), NoEmptySpinnerRule(0, R.string.cashflow_concept_type_required))
        validator.put(view!!.findViewById<TextInputLayout>(R.id.cash_flow_amount_textinputlayout), NotBlankRule(1, R.string.form_field_required))
    }

    /**
     * The outcome comes back through onValidationSucceeded or onValidationFailed, not through a
     * return value.
     */
    private fun tryAddCashFlow() {
        clearErrors()
        validator.validate()
    }

    /**
     * Resets both error displays so that messages from a previous attempt do not linger after a
     * new one.
     */
    private fun clearErrors() {
        view!!.findViewById<TextInputLayout>(R.id.cash_flow_amount_textinputlayout).also {
            it.isErrorEnabled = false
        }
        view!!.findViewById<TextView>(R.id.concept_required_textview).also {
            it.hide()
        }
    }

    private fun displayCashFlow(name: String) {
        view!!.findViewById<TextView>(R.id.cash_flow_name).text = name
    }

    private fun displayConceptsTypeList(conceptsType: List<CashFlowConcept>?) {
        // Copies into a new ArrayList so inserting the hint does not change the list held by the
        // observed data. A null list becomes an empty one.
        val conceptsTypeList = conceptsType?.toMutableList().orEmpty().let { ArrayList(it) }
        // The hint entry with id -1 sits at index 0, so the spinner starts on it. For example,
        // three concepts give a four-entry list whose entries 1 to 3 are the real concepts.
        conceptsTypeList.add(0, CashFlowConcept(-1,  getString(R.string.form_select_option_hint), "", 2, "", ""))
        val spinnerArrayAdapter = object : BrioSpinnerAdapter(context!!, R.layout.simple_spinner_item, conceptsTypeList) {
            override fun itemText(position: Int): String {
                // Reads from the same list given to the adapter, so positions and labels line up,
                // including the hint at 0.
                return conceptsTypeList[position].name
            }
        }
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.spinner_concept)?.also {
            it.adapter = spinnerArrayAdapter
        }

        view!!.findViewById<Spinner>(R.id.spinner_concept)?.also {
            it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {}
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    hideKeyBoard()
                    conceptsType?.also {
                        hideKeyBoard()
                    }
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()
        listener?.also {
            // Only inOutConceptId from the selected concept goes into the submitted map.
            val concept: CashFlowConcept = view!!.findViewById<Spinner>(R.id.spinner_concept).selectedItem as CashFlowConcept
            val supplier: String = view!!.findViewById<AppCompatEditText>(R.id.cash_flow_supplier).text.toString()
            val comments: String = view!!.findViewById<AppCompatEditText>(R.id.cash_flow_comments).text.toString()
            // The amount field holds formatted money text, such as "$0.0", which
            // getEditableTextAsDouble turns into a Double.
            val amount: Double = view!!.findViewById<AppCompatEditText>(R.id.cash_flow_amount).text.toString().getEditableTextAsDouble()
            it.addCashFlow(hashMapOf(
                "inOutConceptId" to concept.inOutConceptId,
                "comments" to comments,
                "supplierName" to supplier,
                "amount" to amount
            ))
        }

        // Runs whether or not a listener was set.
        dismiss()
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.forEach { error ->
            val view = error.view
            // TextInputLayout errors appear inline as the collated message. A Spinner has no error
            // display of its own, so a separate TextView is shown for it.
            when (view) {
                is TextInputLayout -> {
                    view.isErrorEnabled = true
                    view.error = error.getCollatedErrorMessage(context)
                }
                is Spinner -> {
                    // Only spinner_concept has an error view; failures on any other spinner are
                    // ignored.
                    when (view.id) {
                        R.id.spinner_concept -> {
                            this.view!!.findViewById<TextView>(R.id.concept_required_textview).show()
                        }
                    }
                }
            }
        }
    }

    interface Listener {
        fun addCashFlow(cashFlow: HashMap<String, Any?>)
    }
}
