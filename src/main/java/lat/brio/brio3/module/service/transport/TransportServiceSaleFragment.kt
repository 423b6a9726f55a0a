/*
 * Runs the screen for selling transport cards: it checks the quantity field, passes the sale to
 * the view model and keeps the favorite icon in step with the view model's favorite LiveData. The
 * view model is taken from the activity, so other screens in the same activity share its state.
 * `setupListeners` and `initMembers` call `requireView()`, so they can only run once the layout is
 * inflated. Pressing continue calls `validate()`, whose result comes back to `onValidationFailed`
 * or `onValidationSucceeded`. A tap on the favorite icon posts to `updateFavoriteService` and
 * `updateFragmentUI`, and the observers in `attachObservers` turn those values back into the icon
 * image and the `isFavoriteService` flag.
 */
package lat.brio.brio3.module.service.transport

import android.widget.Button
import android.widget.ImageView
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
import lat.brio.brio3.module.service.transport.configuration.UrbanPassConfiguration
import lat.brio.brio3.module.service.transport.configuration.factory.TransportServiceConfiguration
import lat.brio.brio3.module.validation.rules.NotBlankRule

class TransportServiceSaleFragment : ViewModelFragment<TransportServiceViewModel>(),
    Validator.ValidationListener {

    @Inject
    lateinit var paymentViewModelFactory: TransportServiceViewModel.Factory

    /**
     * Tracks whether the service is shown as a favorite. The observers write it, and the favorite
     * click handler reads it to decide which way to toggle.
     */
    private var isFavoriteService: Boolean = false
    private lateinit var validator: Validator
    override fun getModelClass(): Class<TransportServiceViewModel> = TransportServiceViewModel::class.java

    override fun initViewModel() {
        Injector.inject(this)
        // The provider is keyed on the activity, not this fragment, so the view model and its
        // LiveData outlive this fragment and are shared with any screen that gets the same class
        // from the same activity.
        val model = ViewModelProviders.of(this.activity!!, paymentViewModelFactory)
                .get(TransportServiceViewModel::class.java)
        viewModel = model
    }

    override fun initMembers() {
        initializeValidatorAndValidationRules()
    }

    override fun setupListeners() {
        // Clearing the error first means an error from an earlier attempt does not stay on screen
        // once the input passes validation.
        requireView().findViewById<Button>(R.id.continue_button).setOnClickListener {
            clearError()
            validator.validate()
        }
        // The `?.` lets a layout without the favorite icon skip this listener.
        requireView().findViewById<ImageView>(R.id.add_favorite_service)?.apply {
            setOnClickListener {
                // Example: when the service is not a favorite, a tap posts false, draws the active
                // icon and posts true to `updateFragmentUI`. The `updateFavoriteService` observer
                // then posts !false, which is true again, and the `updateFragmentUI` observer sets
                // `isFavoriteService` to true.
                val isFavorite = !isFavoriteService
                if (!isFavoriteService) {
                    viewModel.updateFavoriteService.postValue(false)
                    updateFavoriteButton(isFavorite)
                    viewModel.updateFragmentUI.postValue(true)
                } else {
                    viewModel.updateFavoriteService.postValue(true)
                    updateFavoriteButton(isFavorite)
                    viewModel.updateFragmentUI.postValue(false)
                }
            }
        }
    }

    override fun attachObservers() {
        // Starts the background load of the cached product that `sellCard` later reads, before any
        // observer is attached.
        viewModel.fetchProduct()

        with(viewModel) {
            transportServiceConfiguration.observe(this@TransportServiceSaleFragment, Observer {
                it?.let {
                    displayCardInformation(it)
                }
            })

            // A non-null value marks the service as a favorite and lights the icon. A null value
            // clears the flag. In both cases the icon becomes clickable only after this first
            // emission.
            favoriteService.observe(this@TransportServiceSaleFragment, Observer {
                it?.let {
                    isFavoriteService = true
                    requireView().findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                        setImageResource(R.drawable.ic_favorite_service_active)
                    } ?: kotlin.run {
                        isFavoriteService = false
                    }
                } ?: apply {
                    isFavoriteService = false
                }
                requireView().findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                    isClickable = true
                }
            })

            // Relays the inverted value to `updateFragmentUI`, which holds the icon state and the
            // flag together.
            updateFavoriteService.observe(this@TransportServiceSaleFragment, Observer {
                it?.let {
                    updateFragmentUI.postValue(!it)
                }
            })

            updateFragmentUI.observe(this@TransportServiceSaleFragment, Observer {
                updateFavoriteButton(it)
                isFavoriteService = it
            })
        }
    }

    private fun displayCardInformation(transportServiceConfiguration: TransportServiceConfiguration) {
        // Only an `UrbanPassConfiguration` swaps the center image. Other configurations keep the
        // image set in the layout.
        if (transportServiceConfiguration is UrbanPassConfiguration) {
            val imageView = requireView().findViewById<ImageView>(R.id.image_view_center_urban)
            imageView.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.img_sale_tarjeta_urban_pass))
        }
    }

    private fun updateFavoriteButton(activate: Boolean) {
        if (activate) {
            requireView().findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                setImageResource(R.drawable.ic_favorite_service_active)
            }
        } else {
            requireView().findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                setImageResource(R.drawable.ic_favorite_service)
            }
        }
    }

    /**
     * Only errors attached to a `TextInputLayout` are displayed. Errors on other views are
     * dropped.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.forEach { error: ValidationError ->
            val view = error.view
            if (view !is TextInputLayout) {
                return@forEach
            }
            view.error = error.getCollatedErrorMessage(context)
        }
    }

    override fun onValidationSucceeded() {
        clearError()
        // The validator only checks that the field is not blank, so the positive check is done
        // here. For example, "0" shows the invalid-quantity error, and "2" calls `sellCard(2.0)`.
        val quantity = requireView().findViewById<AppCompatEditText>(R.id.quantity_edittext).text.toString().toDouble()
        if (quantity > 0) {
            viewModel.sellCard(quantity)
        } else {
            requireView().findViewById<TextInputLayout>(R.id.quantity_textinputlayout).error =
                    getString(R.string.transport_card_invalid_quantity)
        }
    }

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)
        // Registers a not-blank rule on the quantity layout, so a blank field goes to
        // `onValidationFailed`.
        validator.put(
                requireView().findViewById(R.id.quantity_textinputlayout) as TextInputLayout,
                NotBlankRule(0, R.string.form_field_required)
        )
    }

    private fun clearError() {
        // Turning error display off hides any message set on `error`.
        requireView().findViewById<TextInputLayout>(R.id.quantity_textinputlayout).isErrorEnabled =
                false
    }

    override fun getLayoutId(): Int = R.layout.fragment_transport_service_sale

    companion object {
        fun newInstance(): TransportServiceSaleFragment {
            return TransportServiceSaleFragment()
        }
    }
}
