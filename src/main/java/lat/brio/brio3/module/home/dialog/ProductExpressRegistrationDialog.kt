/*
 * Shows a dialog that collects a name and sale price for a product whose SKU arrives in the
 * fragment arguments, then hands a built ProductEntity to a host listener. newInstance stores the
 * SKU, onViewCreated reads it, wires the buttons and registers validation rules, and the add
 * button clears old errors and starts validation. The validator reports back through
 * onValidationFailed, which marks the failing fields, or onValidationSucceeded, which builds the
 * product, passes it on and closes the dialog.
 */
package lat.brio.brio3.module.home.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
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
import lat.brio.brio3.R
import lat.brio.brio3.R.id as ViewIds
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.module.ext.getEditableTextAsDouble
import lat.brio.brio3.module.ext.moneyTextWatcher
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.validation.rules.NotBlankRule

class ProductExpressRegistrationDialog : DialogFragment(),
    Validator.ValidationListener {

    /**
     * Receives the product built after a successful validation.
     */
    interface Listener {
        fun addNewExpressProduct(product : ProductEntity)
    }

    /**
     * Set by the host; if it is still null when validation succeeds, no product is delivered but
     * the dialog still dismisses.
     */
    var listener: Listener? = null

    private lateinit var validator: Validator
    /**
     * Assigned only when arguments exist and read again when the product is built, so the dialog
     * must be created with arguments, as newInstance does.
     */
    private lateinit var sku : String


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the layout is inflated, since a window feature has to be requested before
        // its content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Tablets get a transparent window background, while phones get a white one and are
        // stretched to full screen in onStart.
        if (AppPreferences.isTabletDevice()) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        return inflater.inflate(R.layout.dialog_product_express_registration, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (!AppPreferences.isTabletDevice()) {
            // Done in onStart because the dialog window exists by then; MATCH_PARENT on both axes
            // makes the phone dialog fill the screen.
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // A missing key yields an empty SKU rather than null.
            sku = it.getString(PRODUCT_SKU, "")
            displayProductSku(sku)
        }

        requireView().findViewById<ImageView>(ViewIds.close_imageview)?.setOnClickListener { dismiss() }
        requireView().findViewById<Button>(ViewIds.cancel_button).setOnClickListener { dismiss() }
        requireView().findViewById<ImageView>(ViewIds.back_btn)?.setOnClickListener { dismiss() }
        // Only starts validation; the product is built in onValidationSucceeded.
        requireView().findViewById<Button>(ViewIds.add_button).setOnClickListener { tryAddProduct() }

        initializeValidatorAndValidationRules()
        requireView().findViewById<AppCompatEditText>(ViewIds.sale_price_edittext)?.moneyTextWatcher()
        // The watcher is attached first so it also receives this seeded text, and the seeded value
        // keeps the price field non-blank unless the user clears it.
        requireView().findViewById<AppCompatEditText>(ViewIds.sale_price_edittext)?.setText("$0.0")
        // Moves the caret to the end of the seeded text.
        requireView().findViewById<AppCompatEditText>(ViewIds.sale_price_edittext)?.let { it.setSelection(it.text.toString().length) }

        val allCapsFilter: InputFilter = InputFilter.AllCaps()
        // Assigning the array replaces any filters already set on the field, leaving all-caps as
        // the only one.
        requireView().findViewById<AppCompatEditText>(ViewIds.product_name_edittext)?.filters = arrayOf(allCapsFilter)
    }

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)
        // Rules are attached to the TextInputLayout wrappers, so each ValidationError carries the
        // layout that should display the message.
        validator.put(
            requireView().findViewById<TextInputLayout>(
                ViewIds.product_name_textinputlayout
            ),
            NotBlankRule(0, R.string.form_field_required)
        )

        validator.put(
            requireView().findViewById<TextInputLayout>(
                ViewIds.sale_price_textinputlayout
            ),
            NotBlankRule(1, R.string.form_field_required)
        )
    }

    private fun tryAddProduct() {
        clearErrors()
        validator.validate()
    }

    private fun displayProductSku(sku: String) {
        requireView().findViewById<TextView>(ViewIds.sku_textview)?.text = getString(R.string.add_bulk_product_sale_sku, sku)
        requireView().findViewById<AppCompatEditText>(ViewIds.sku_edit)?.setText(sku)
    }

    /**
     * Hides messages left from the previous attempt; it runs before every validation and again on
     * success.
     */
    private fun clearErrors() {
        requireView().findViewById<TextInputLayout>(
            ViewIds.product_name_textinputlayout
        ).apply {
            isErrorEnabled = false
        }
        requireView().findViewById<TextInputLayout>(
            ViewIds.sale_price_textinputlayout
        ).apply {
            isErrorEnabled = false
        }
    }

    /**
     * Triggered when the validation fails.
     * @param errors A list of [ValidationError]s.
     */
    override fun onValidationFailed(errors: List<ValidationError>?) {
        errors?.let { listErrors ->
            listErrors.forEach { error ->
                (error.view as? TextInputLayout)?.apply {
                    isErrorEnabled = true
                    this.error = error.getCollatedErrorMessage(this@ProductExpressRegistrationDialog.context)
                }
            }
        }
    }

    /**
     * Triggered when the validation succeeds.
     */
    override fun onValidationSucceeded() {
        clearErrors()
        listener?.let {
            // The price is parsed from the editable text of the field, so a value such as "$12.50"
            // has to be handled by getEditableTextAsDouble.
            val salePrice = requireView().findViewById<AppCompatEditText>(ViewIds.sale_price_edittext).editableText.toString().getEditableTextAsDouble()
            // The sale price goes in the second position and the other amounts start at zero.
            val inventoryDetails = InventoryDetails(0.0, salePrice, 0.0, 0.0)
            inventoryDetails.favorite = false
            inventoryDetails.visible = true
            // The SKU fills two positions and the same name text fills two more, so a SKU "123"
            // with a name "MILK" gives "123" and "MILK" twice each.
            var product = ProductEntity(
                null, sku, 0, 0, false, 0, "", 0, "", false,
                sku, "store",
                requireView().findViewById<AppCompatEditText>(ViewIds.product_name_edittext).text.toString(),
                requireView().findViewById<AppCompatEditText>(ViewIds.product_name_edittext).text.toString(),
                0, null, null, null, inventoryDetails
            )
            it.addNewExpressProduct(product)
        }
        // Closes the dialog whether or not a listener received the product.
        dismiss()
    }

    companion object {
        const val TAG = "ProductExpressRegistrationDialog"
        const val PRODUCT_SKU = "product_sku_key"
        /**
         * Keeping the SKU in the arguments lets it be read again when the fragment is recreated.
         */
        fun newInstance(sku: String): ProductExpressRegistrationDialog {
            val dialog = ProductExpressRegistrationDialog()
            val args = Bundle()
            args.putString(PRODUCT_SKU, sku)
            dialog.arguments = args
            return dialog
        }
    }

}
