/*
 * Shows one product's SKU, name and suggested price in a dialog, lets the user edit the sale
 * price, and hands back a copy of the product carrying that price. newInstance packs the product
 * into the arguments. onViewCreated reads it back, fills the fields, tells the listener an update
 * is being attempted and wires the buttons. The apply button clears old errors and runs the
 * validator, whose callbacks either show field errors or build the priced copy, pass it to the
 * listener and dismiss. Close, cancel, apply and taps on the name field are also logged as
 * analytics events.
 */
package lat.brio.brio3.module.home.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.module.ext.disable
import lat.brio.brio3.module.ext.getEditableTextAsDouble
import lat.brio.brio3.module.ext.moneyTextWatcher
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.validation.rules.NotBlankRule

class SuggestedPriceDialog : DialogFragment(),
    Validator.ValidationListener {

    /**
     * Set by the host. It must be set before the view is created to receive the attempt notice.
     * When it is null the chosen price is dropped, but apply still dismisses.
     */
    var listener: Listener? = null
    /**
     * Filled only from the arguments in onViewCreated, and read there unconditionally afterwards,
     * so the dialog has to be built through newInstance.
     */
    private lateinit var product : ProductAndCatalogs
    private lateinit var validator: Validator

    companion object {
        const val TAG = "SuggestedPriceDialog"
        const val PRODUCT = "product_key"

        fun newInstance( product: ProductAndCatalogs ) : SuggestedPriceDialog {
            val dialog = SuggestedPriceDialog()

            val bundle = Bundle()
            bundle.putSerializable(PRODUCT, product)
            dialog.arguments = bundle

            return dialog
        }
    }

    interface Listener {
        fun setProductPrice(product : ProductEntity?)
        fun setAttepmtUpdateProduct(product : ProductEntity?)
    }

    //<editor-fold desc="LifeCycle Events">
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Requested here, before the layout is inflated and attached, because window features have
        // to be requested before content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // Tablets get a transparent window background. Phones get a white one and a full-screen
        // size in onStart.
        if (AppPreferences.isTabletDevice())
        {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        else
        {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            //Keep the layout in place when the keyboard is shown
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }

        return inflater.inflate(R.layout.dialog_suggested_price, container, false)
    }

    override fun onStart() {
        super.onStart()

        if (!AppPreferences.isTabletDevice())
        {
            // Sized in onStart, once the dialog window is being shown, so the full-screen phone
            // layout takes effect.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

            //Keep the layout in place when the keyboard is shown
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?. let {
            product = it.getSerializable(PRODUCT) as ProductAndCatalogs
            // Runs inside onViewCreated, because it looks up views through requireView.
            displayProductSku(product)
        }

        listener?.setAttepmtUpdateProduct(this.product.product)

        requireView().findViewById<ImageView>(R.id.close_imageview)?.setOnClickListener {
            val utils = Utils()
            utils.saveEventAnalytics(EventsFirebase.ENTER_SUGGESTED_PRICE_CLOSE.value,App.instance)
            dismiss()
        }

        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener {
            val utils = Utils()
            utils.saveEventAnalytics(EventsFirebase.ENTER_CANCEL.value,App.instance)
            dismiss()
        }

        requireView().findViewById<Button>(R.id.add_button).setOnClickListener {

            val utils = Utils()
            utils.saveEventAnalytics(EventsFirebase.ENTER_APPLY_PRICE.value,App.instance)
            tryAddProduct()
        }

        requireView().findViewById<ImageView>(R.id.back_btn)?.setOnClickListener {
            dismiss()
        }

        requireView().findViewById<AppCompatEditText>(R.id.product_name_edittext)?.setOnClickListener{
            val utils = Utils()
            utils.saveEventAnalytics(EventsFirebase.ENTER_EDIT_SALE_PRICE.value,App.instance)
        }

        // Must run before the apply button is pressed, because tryAddProduct uses the validator
        // built here.
        initializeValidatorAndValidationRules()

        // This watcher is attached after the initial price text has already been set.
        requireView().findViewById<AppCompatEditText>(R.id.sale_price_edittext).moneyTextWatcher()

    }

    //</editor-fold>

    //<editor-fold desc="Validation ">
    private fun initializeValidatorAndValidationRules() {

        validator = Validator(this)
        validator.setValidationListener(this)

        // The rule is bound to the TextInputLayout rather than the edit text, so
        // onValidationFailed can show its message on that layout.
        validator.put(requireView().findViewById<TextInputLayout>(R.id.sale_price_textinputlayout), NotBlankRule(1,
            R.string.form_field_required))
    }

    private fun tryAddProduct() {

        clearErrors()
        // The result comes back through onValidationSucceeded or onValidationFailed below.
        validator.validate()
    }
    //</editor-fold>

    private fun displayProductSku(product: ProductAndCatalogs) {

        // A missing product or SKU shows as an empty string.
        val sku = product.product?.sku ?: ""

        requireView().findViewById<TextView>(R.id.sku_textview)?.text =
            getString(R.string.add_bulk_product_sale_sku, sku)

        requireView().findViewById<AppCompatEditText>(R.id.sku_edit)?.setText(sku)

        requireView().findViewById<AppCompatEditText>(R.id.product_name_edittext).setText(product.product?.productName ?: "")

        requireView().findViewById<AppCompatEditText>(R.id.product_name_edittext).disable()

        // A null suggested price falls back to zero. For example, 12.5 is shown as "$12.5" and
        // null is shown as "$0.0".
        val price:Double= product.product?.suggestedPrice ?: 0.0

        requireView().findViewById<AppCompatEditText>(R.id.sale_price_edittext).setText("$"+price.toString())

        // Puts the cursor after the last character, so typing appends to the price.
        requireView().findViewById<AppCompatEditText>(R.id.sale_price_edittext).setSelection(requireView().findViewById<AppCompatEditText>(R.id.sale_price_edittext).text.toString().length)

        // Added after setText, so it does not fire for the initial text.
        requireView().findViewById<AppCompatEditText>(R.id.sale_price_edittext).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val edtSalePrice = requireView().findViewById<AppCompatEditText>(R.id.sale_price_edittext)
                val salePriceValue = edtSalePrice.editableText.toString().getEditableTextAsDouble()
                // Apply stays enabled only while the parsed value is nonzero. Editing the text to
                // "$0.0" disables it again.
                requireView().findViewById<Button>(R.id.add_button).isEnabled = salePriceValue != 0.0
            }

        })

        // Apply starts disabled even when the suggested price is nonzero, because the watcher has
        // not fired yet. An edit is needed to enable it.
        requireView().findViewById<Button>(R.id.add_button).isEnabled = false

    }

    //<editor-fold desc="Validation ">
    private fun clearErrors() {
        val textInputSkuLayout = requireView().findViewById<TextInputLayout>(R.id.sale_price_textinputlayout)
        // Hides any message left on the field from an earlier failed validation.
        textInputSkuLayout.isErrorEnabled = false

    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.forEach { error ->

            val view = error.view
            // Only errors reported on a TextInputLayout are shown. Errors on any other view are
            // ignored.
            if (view is TextInputLayout) {

                view.isErrorEnabled = true
                view.error = error.getCollatedErrorMessage(context)
            }
        }

    }

    override fun onValidationSucceeded() {

        clearErrors()

        listener?.let {

            val edtSalePrice = requireView().findViewById<AppCompatEditText>(R.id.sale_price_edittext)
            val salePriceValue = edtSalePrice.editableText.toString().getEditableTextAsDouble()
            var inventoryDetails : InventoryDetails? = null

            // Existing inventory details keep all their values except salePrice. Without them, new
            // details are built with zeros in the other three slots. For example, a price of 15.0
            // gives InventoryDetails(0.0, 15.0, 0.0, 0.0).
            if (product.product?.inventoryDetails != null){

                inventoryDetails = product.product?.inventoryDetails?.copy(salePrice = salePriceValue)

            }else{
                inventoryDetails = InventoryDetails(0.0, salePriceValue, 0.0, 0.0)
            }

            // If the product holds no ProductEntity, the listener receives null.
            it.setProductPrice(product.product?.copy(inventoryDetails = inventoryDetails))
        }

        // Dismisses whether or not a listener was there to receive the price.
        dismiss()

    }

}
//</editor-fold>
