/*
 * Lets the user enter a card-payment amount, optionally add a percentage commission, and shows the
 * commission and the total as they change. The fragment shares a PaymentViewModel with its host
 * activity. Every text change and every checkbox toggle runs calculateTotalCommission, which
 * writes amountPayment and totalPayment into that shared model for later steps. The host must be a
 * CardPaymentMobileActivity, because the listeners cast to it to call hideSystemUI and
 * hideKeyBoard.
 */
package lat.brio.brio3.module.payment

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProviders
import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import java.util.Locale

class PaymentDataMobileFragment : ViewModelFragment<PaymentViewModel>(){

    companion object{
        const val TAG = "PaymentDataMobileFragment"

        fun newInstance() = PaymentDataMobileFragment()
    }
    override fun getLayoutId(): Int
        = R.layout.fragment_payment_data_mobile

    override fun getModelClass(): Class<PaymentViewModel> = PaymentViewModel::class.java

    /**
     * The model is scoped to the activity, not the fragment, so every fragment of that activity
     * gets the same PaymentViewModel instance and sees the values written here.
     */
    override fun initViewModel() {
        activity?.run {
            viewModelFactory = ViewModelFactory(this)
            viewModel = ViewModelProviders.of(this, viewModelFactory).get(getModelClass())
        }
    }

    /**
     * The commission checkbox is disabled when commission is off or set to zero, so the total then
     * always equals the amount. Both labels start at 0.0.
     */
    override fun initMembers() {
        if (AppPreferences.cardProviderSetting.isCommission && AppPreferences.cardProviderSetting.commission != 0.0 ){
            requireView().findViewById<TextView>(R.id.label_commission).text = getString(R.string.payment_card_commission_string)
        }else{
            requireView().findViewById<TextView>(R.id.label_commission).text = getString(R.string.payment_card_commission_string)
            requireView().findViewById<CheckBox>(R.id.confirm_commission).isEnabled = false
        }

        requireView().findViewById<TextView>(R.id.comission_text).text = getString(R.string.virtual_cash,0.0)

        requireView().findViewById<TextView>(R.id.total_text).text = getString(R.string.virtual_cash,0.0)
    }

    override fun setupListeners() {

        // The labels are recalculated before the choice is stored in requiredCommission.
        requireView().findViewById<CheckBox>(R.id.confirm_commission).setOnCheckedChangeListener { button, isChecked ->
            calculateTotalCommission(isChecked)
            viewModel.requiredCommission = isChecked
        }


        requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).setOnFocusChangeListener { view, hasFocus ->
            activity?.run {
                val activity = (this as CardPaymentMobileActivity)
                activity.hideSystemUI()
            }
        }

        requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                activity?.run {
                    val activity = (this as CardPaymentMobileActivity)
                    activity.hideKeyBoard()
                    activity.hideSystemUI()
                }
                val inputAmount = "${requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).text}".ifEmpty { "0" }
                requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).setText(String.format(Locale.US, "%.2f",inputAmount.toDoubleOrNull() ?: 0.0))
                requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).clearFocus()
            }
            // Returning true consumes every editor action, not only Done.
            true
        }


        requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).setOnTouchListener { view, motionEvent ->
            requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).onTouchEvent(motionEvent)

            // A field showing the "0.00" placeholder is cleared so typing starts from empty. Any
            // other text keeps its content and the cursor jumps to the end.
            if ("${requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).text}" != "0.00"){
                requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).text?.length?.let { position ->
                    requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).setSelection(position)
                }
            }else{
                requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).setText("")
            }

            return@setOnTouchListener true
        }


        requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Recalculates on every keystroke, using the checkbox's current state.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val required = requireView().findViewById<CheckBox>(R.id.confirm_commission).isChecked
                calculateTotalCommission(required)
            }

            override fun afterTextChanged(s: Editable?) {
                activity?.run {
                    val activity = (this as CardPaymentMobileActivity)
                    activity.hideSystemUI()
                }

            }

        })


    }

    /**
     * Derives the commission and the total from the typed amount and viewModel.commissionValue,
     * then stores both amounts in the shared model. Empty or unparsable input counts as 0.0.
     */
    private fun calculateTotalCommission(required:Boolean){
        val amountInput = "${requireView().findViewById<AppCompatEditText>(R.id.amount_input_user).text}".ifEmpty { "0" }
        //se calcula el porcentaje y este es agregado a lo que se debe cobrar
        val commission =  viewModel.commissionValue
        // commissionValue is a percentage. For example, an amount of 200 with commissionValue 3.5
        // gives 200 × 0.035 = 7.0, so the total is 207.0. With the box unchecked the commission is
        // 0.0 and the total is 200.
        val amountCommission = if (required){ ((amountInput.toDoubleOrNull() ?: 0.0) * (commission/100)) } else { 0.0 }
        val total = (amountInput.toDoubleOrNull() ?: 0.0) + amountCommission

        viewModel.amountPayment = amountInput.toDoubleOrNull() ?: 0.0
        viewModel.totalPayment = total


        // Both labels use the virtual_cash format string with the computed Double.
        requireView().findViewById<TextView>(R.id.comission_text).text = getString(R.string.virtual_cash,amountCommission)

        requireView().findViewById<TextView>(R.id.total_text).text = getString(R.string.virtual_cash,total)


    }


    override fun attachObservers() {

    }

}
