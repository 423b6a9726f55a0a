/*
 * Drives a transport card recharge screen: it gets a view model shared with the host activity,
 * shows the card's allowed amount range, takes the amount from a cash payment dialog, checks the
 * amount field is not blank and then asks the view model to recharge. The favorite icon state
 * moves through three LiveData values: favoriteService sets the starting state, icon clicks post
 * updateFavoriteService and updateFragmentUI, and only the updateFragmentUI observer sets both the
 * icon and isFavoriteService. The validator is lateinit, so initMembers must have run before the
 * continue button can be tapped.
 */
package lat.brio.brio3.module.service.transport

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.dialog.CashPaymentDialog
import lat.brio.brio3.module.service.transport.configuration.UrbanPassConfiguration
import lat.brio.brio3.module.service.transport.configuration.factory.TransportServiceConfiguration
import lat.brio.brio3.module.validation.rules.NotBlankRule

class TransportServiceRechargeFragment : ViewModelFragment<TransportServiceViewModel>(), Validator.ValidationListener {
    /**
     * Mirrors whether the icon currently shows the active favorite image; the icon click reads it
     * to decide which way to toggle.
     */
    private var isFavoriteService = false
    override fun getModelClass(): Class<TransportServiceViewModel> = TransportServiceViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_transport_service_recharge

    @Inject
    lateinit var paymentViewModelFactory: TransportServiceViewModel.Factory
    private lateinit var validator: Validator

    override fun initViewModel() {
        Injector.inject(this)
        // Scoping to requireActivity() returns the same view model instance to every fragment of
        // that activity, so the configuration and recharge amount are shared with them.
        viewModel = ViewModelProviders.of(requireActivity(), paymentViewModelFactory)
                .get(TransportServiceViewModel::class.java)
    }

    override fun initMembers() {
        initializeValidatorAndValidationRules()
    }

    override fun setupListeners() {
        requireView().findViewById<Button>(R.id.continue_button).setOnClickListener {
            validator.validate()
        }

        requireView().findViewById<AppCompatEditText>(R.id.amount_edittext).setOnClickListener {
            showCashPaymentDialog()
        }

        requireView().findViewById<ImageView>(R.id.add_favorite_service)?.let {
            it.setOnClickListener {
                // Example: with isFavoriteService true, this posts updateFavoriteService=true and
                // updateFragmentUI=false. The updateFavoriteService observer then posts
                // updateFragmentUI=!true=false again, so the icon ends inactive and the flag
                // false.
                if (isFavoriteService) {
                    viewModel.updateFavoriteService.postValue(true)
                    viewModel.updateFragmentUI.postValue(false)
                } else {
                    viewModel.updateFavoriteService.postValue(false)
                    viewModel.updateFragmentUI.postValue(true)
                }
            }
        }
    }

    override fun attachObservers() {
        viewModel.transportServiceConfiguration.observe(this, Observer { urbanPassConfiguration ->
            urbanPassConfiguration?.let {
                displayCardInformation(it)
            }
        })

        viewModel.amountErrorMessage.observe(this, Observer { messageId ->
            messageId?.let {
                requireView().findViewById<TextInputLayout>(R.id.amount_textinputlayout).error = getString(messageId)
            }
        })

        // Any non-null value marks the service favorite. A null value, or a missing icon view,
        // leaves the flag false without changing the image.
        viewModel.favoriteService.observe(this, Observer {
            it?.let {
                isFavoriteService = true
                requireView().findViewById<ImageView>(R.id.add_favorite_service)?.let {
                    it.setImageResource(R.drawable.ic_favorite_service_active)
                } ?: run {
                    isFavoriteService = false
                }
            } ?: run {
                isFavoriteService = false
            }

            // The icon is made clickable after every emission, null included.
            requireView().findViewById<ImageView>(R.id.add_favorite_service)?.isClickable = true
        })

        // Forwards the toggled state (each non-null value holds the state before the toggle) to
        // updateFragmentUI, so that observer is where the icon and flag are set.
        viewModel.updateFavoriteService.observe(this, Observer {
            it?.let {
                this@TransportServiceRechargeFragment.viewModel.updateFragmentUI.postValue(!it)
            }
        })

        viewModel.updateFragmentUI.observe(this, Observer {
            // The icon is set before the flag, so the next click toggles from the state now shown.
            updateFavoriteButton(it)
            isFavoriteService = it
        })
    }

    private fun updateFavoriteButton(it: Boolean) {
        if (it) {
            requireView().findViewById<ImageView>(R.id.add_favorite_service)?.let {
                it.setImageResource(R.drawable.ic_favorite_service_active)
            }
        } else {
            requireView().findViewById<ImageView>(R.id.add_favorite_service)?.let {
                it.setImageResource(R.drawable.ic_favorite_service)
            }
        }
    }

    /**
     * Only errors whose view is a TextInputLayout get a message. Errors on other views, and a null
     * list, change nothing.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.let {
            for (error in errors) {
                val view = error.view

                if (view is TextInputLayout) {
                    val message = error.getCollatedErrorMessage(context)
                    view.error = message
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        // Clears any earlier error before the recharge call, so a past failure message does not
        // stay next to a valid amount.
        clearError()
        viewModel.rechargeCard()
    }

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this).apply {
            this.setValidationListener(this@TransportServiceRechargeFragment)
            // The rule is attached to the TextInputLayout rather than the edit text, which is why
            // onValidationFailed only looks for that view type.
            put(requireView().findViewById<TextInputLayout>(R.id.amount_textinputlayout), NotBlankRule(0, R.string.form_field_required))
        }
    }

    private fun clearError() {
        requireView().findViewById<TextInputLayout>(R.id.amount_textinputlayout).apply {
            // Disabling the error hides both messages shown in this field: validation errors and
            // those from amountErrorMessage.
            isErrorEnabled = false
        }
    }

    private fun displayCardInformation(urbanPassConfiguration: TransportServiceConfiguration) {
        // Only an UrbanPassConfiguration swaps the center image. Every configuration still gets
        // the min–max range text below.
        if (urbanPassConfiguration is UrbanPassConfiguration) {
            requireView().findViewById<ImageView>(R.id.image_view_center).apply {
                this.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_recharge_urban_pass))
            }
        }

        requireView().findViewById<TextView>(R.id.amount_interval_textview).apply {
            this.text = getString(R.string.feria_card_recharge_message,
                    urbanPassConfiguration.minimum().toCurrency(),
                    urbanPassConfiguration.maximum().toCurrency())
        }
    }

    private val cashPaymentListener: CashPaymentDialog.Listener = object : CashPaymentDialog.Listener {
        override fun enterCashAmount(amountReceived: Double) {
            // The raw Double is stored in the view model for the recharge, while the field only
            // shows the currency-formatted text.
            viewModel.rechargeAmount = amountReceived
            requireView().findViewById<AppCompatEditText>(R.id.amount_edittext).setText(amountReceived.toCurrency())
        }
    }

    private fun showCashPaymentDialog() {
        // The tag check stops repeated taps from stacking a second dialog. If fragmentManager is
        // null, no dialog is shown.
        if (fragmentManager?.findFragmentByTag("CashPaymentDialog") == null) {
            val cashPaymentDialog = CashPaymentDialog.newInstance()
            cashPaymentDialog.isCancelable = false
            cashPaymentDialog.listener = cashPaymentListener
            fragmentManager?.let {
                cashPaymentDialog.show(it, "CashPaymentDialog")
            }
        }
    }

    companion object {
        fun newInstance(): TransportServiceRechargeFragment {
            return TransportServiceRechargeFragment()
        }
    }
}
