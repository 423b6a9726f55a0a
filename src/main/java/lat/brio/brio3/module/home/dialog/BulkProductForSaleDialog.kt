/*
 * Shows one product in a dialog, lets the user pick a sale quantity and hands the change in
 * quantity to the host through Listener.addBulkProduct. newInstance stores the product and a
 * quantity in the arguments. onViewCreated must run initViewModel first, then read those arguments
 * into product, firstQuantity and isBulkProduct, then ask the view model for extra detail that
 * attachObservers later shows as brand and measure. On tablets the quantity comes from the
 * NumberKeyboard through onSoftKeyClicked into quantity_textview. On phones it comes from a piece
 * field (Int) or a bulk field (Double), with plus/minus buttons and text watchers keeping
 * total_product_price in step using priceProduct.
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
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso

import javax.inject.Inject

import kotlinx.android.synthetic.main.dialog_bulk_product_for_sale.*

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.inventory.InventoryProductDetail
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ext.append
import lat.brio.brio3.module.ext.deleteLast
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.home.BulkProductForSaleViewModel
import lat.brio.brio3.module.products.Utils
import lat.brio.core.widget.numberkeyboard.NumberKeyboard
import lat.brio.core.widget.numberkeyboard.OnSoftKeyClickListener

/**
 * This fragment allows to add a product to the sales cart.
 */
class BulkProductForSaleDialog : DialogFragment(), OnSoftKeyClickListener {

    /**
     * Filled by Injector.inject in initViewModel, so it must not be read before that call.
     */
    @Inject
    lateinit var serviceFactory: BulkProductForSaleViewModel.Factory

    /**
     * Set only from the arguments in onViewCreated; a dialog built without newInstance leaves it
     * uninitialized, and later reads such as configureViewMobile then throw.
     */
    private lateinit var product: ProductAndCatalogs
    /**
     * The product's quantity when the dialog opened; tryAddBulkProduct subtracts it, so opening
     * with 2 and entering 5 sends 3.0 to the listener.
     */
    private var firstQuantity: Double = 0.0
    /**
     * True only when product.product?.bulk is exactly true; on phones it picks the bulk (decimal)
     * field over the piece (whole number) field.
     */
    private var isBulkProduct: Boolean = false
    /**
     * Stays null if the fragment has no activity during initViewModel, in which case no detail is
     * requested or observed.
     */
    private var viewModel: BulkProductForSaleViewModel? = null
    /**
     * Set by the host; when null, an accepted quantity is dropped but the dialog still closes.
     */
    var listener: Listener? = null
    var dialogListener: DialogListener? = null
    /**
     * The keypad both appends and searches for this same character, so the decimal cap in
     * tryAppendDigit depends on it.
     */
    private var decimalPointValue = "."
    /**
     * Unit price for the phone total; keeps 0.0 when the product has no availablePrice.
     */
    private var priceProduct: Double = 0.0

    companion object {

        const val MAX_DECIMALS = 2
        const val TAG = "BulkProductForSaleDialog"

        const val PRODUCT_KEY = "product_key"
        const val PRODUCT_QUANTITY = "product_quantity_key"
        /**
         * Its text form "0.0" is the placeholder the tablet field shows when empty, and
         * onSoftKeyClicked treats that text as no input.
         */
        private const val DEFAULT_QUANTITY = 0.0

        /**
         * The product goes in with putSerializable, so ProductAndCatalogs has to be Serializable;
         * the quantity only seeds the tablet quantity field.
         */
        fun newInstance(product: ProductAndCatalogs, quantity: Double = DEFAULT_QUANTITY): BulkProductForSaleDialog {
            val f = BulkProductForSaleDialog()
            val args = Bundle()
            args.putSerializable(PRODUCT_KEY, product)
            args.putDouble(PRODUCT_QUANTITY, quantity)
            f.arguments = args
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before content is set, which is why this runs here,
        // before the layout is inflated.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_bulk_product_for_sale, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()

        arguments?.let {
            product = it.getSerializable(PRODUCT_KEY) as ProductAndCatalogs

            // This argument only fills the tablet field, while product.quantity below feeds both
            // the phone fields and the subtraction baseline.
            val productQuantity = it.getDouble(PRODUCT_QUANTITY, DEFAULT_QUANTITY)
            firstQuantity = product.quantity
            isBulkProduct = product.product?.bulk == true

            displayProduct(product, productQuantity)
            // Throws if the wrapped product is null; the result arrives later through
            // productDetail.
            viewModel?.findProductDetail(product.product!!)
        }

        view.findViewById<ImageView>(R.id.image_view_heart_on).setOnClickListener { }

        view.findViewById<ImageView>(R.id.image_view_more_options)?.setOnClickListener { }

        view.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            dismiss()
        }

        view.findViewById<Button>(R.id.add_button).setOnClickListener {
            // The analytics event is logged on every press, even when the quantity is then
            // rejected.
            Utils().saveEventAnalytics(EventsFirebase.ENTER_ORDER_MOBILE.value, App.instance)
            tryAddBulkProduct()
        }

        view.findViewById<ImageView>(R.id.close_imageview)?.setOnClickListener {
            dismiss()
        }

        view.findViewById<ImageView>(R.id.close_dialog)?.setOnClickListener {
            dismiss()
        }

        // Safe calls because the keypad and close views exist only in some layouts.
        view.findViewById<NumberKeyboard>(R.id.number_keyboard_view)?.setListener(this)
        if (!AppPreferences.isTabletDevice()) {
            setMobileListeners()
            configureViewMobile()
        }

        // On tablets the add button starts disabled and onSoftKeyClicked enables it once the field
        // holds something other than "0.0"; on phones it is always enabled.
        view.findViewById<Button>(R.id.add_button).isEnabled = !AppPreferences.isTabletDevice()

        // Must follow initViewModel, or viewModel is still null and nothing is observed.
        attachObservers()
    }

    /**
     * Creates a new viewmodel of BulkProductForSaleViewModel type instance.
     */
    private fun initViewModel() {
        Injector.inject(this)

        activity?.let {

            // Scoped to the activity, so the same view model instance outlives this dialog and is
            // shared with other callers in that activity.
            viewModel = ViewModelProviders.of(it, serviceFactory)
                    .get(BulkProductForSaleViewModel::class.java)

        }

    }

    /**
     * Links this fragment view with the viewmodel component in order to pass live information
     * through it.
     */
    fun attachObservers() {
        // Tied to viewLifecycleOwner so updates stop when the dialog view is destroyed; null
        // values are ignored.
        viewModel?.productDetail?.observe(viewLifecycleOwner, Observer { productDetail ->
            productDetail?.let {

                displayAdditionalProductInformation(it)
            }
        })
    }

    /**
     * Displays the available information about the product
     *
     * @param productDetail: Contains product information, ie brand and measure.
     */
    private fun displayAdditionalProductInformation(productDetail: InventoryProductDetail) {

        // Not a safe call, so every layout used here must contain this view.
        text_view_product_brand.text = productDetail.brandName
        text_view_product_unit?.text = getString(R.string.bulk_product_single_measurement, productDetail.measure)
        measurement_type_textview?.text = productDetail.measure
    }

    /**
     * Handles the add button action, checks that there is a valid quantity (not empty) and notifies the parent
     * using [Listener.addBulkProduct]
     */
    private fun tryAddBulkProduct() {
        // Reads the quantity from whichever field the device uses, normalises it, rejects blank or
        // zero input with a toast, and otherwise sends the difference from firstQuantity and
        // closes.
        val isTablet = AppPreferences.isTabletDevice()
        var productQuantity: String = ""
        if (isTablet) {
            productQuantity = quantity_textview?.text.toString()
        } else {
            if (isBulkProduct) {
                // Bulk text is parsed as a Double and piece text as an Int, so "1.50" becomes
                // "1.5", and a value that does not parse is left empty.
                productQuantity = quantity_bulk_textview_mobile?.text.toString().toDoubleOrNull()?.toString() ?: ""
            } else {
                // Piece text must be a whole number: "3" passes, while "3.0" fails toIntOrNull,
                // becomes empty and triggers the toast.
                productQuantity = quantity_textview_mobile?.text.toString().toIntOrNull()?.toString() ?: ""
            }
        }
        if (productQuantity.toDoubleOrNull() == null) {
            Toast.makeText(context, getString(R.string.add_bulk_product_empty_value), Toast.LENGTH_SHORT).show()
            return
        }

        // Can be negative when the user lowers the amount: entering 1 after opening with 3 gives
        // "-2.0".
        val quantityDifference = (productQuantity.toDouble() - firstQuantity).toString()

        if (quantityDifference.isEmpty()) {
            Toast.makeText(context, getString(R.string.add_bulk_product_empty_value), Toast.LENGTH_SHORT).show()
        } else if (productQuantity.toDouble() == 0.toDouble()) {
            Toast.makeText(context, getString(R.string.add_bulk_product_empty_value), Toast.LENGTH_SHORT).show()
            return
        } else {
            addProductProduct(getQuantityAsDouble(quantityDifference))
            // The host hides the keyboard before dismissal so it does not linger over the next
            // screen.
            dialogListener?.hideKeyboard()
            dismiss()
        }
    }

    /**
     * Builds the sale line with the difference as its quantity; a missing id becomes 0, and
     * nothing is sent when listener or the wrapped product is null.
     */
    private fun addProductProduct(quantity : Double) {
        listener?.let { listener ->
            product.product?.let { productEntity ->
                listener.addBulkProduct(
                        SalesModel.SalesEntity.SalesProductEntity(
                                saleProductId = productEntity.id ?: 0,
                                sku = productEntity.sku,
                                quantity = quantity,
                                product = this.product
                        )
                )
            }
        }
    }

    /**
     * Shows exactly one of the piece or bulk containers, and labels the bulk one with the
     * product's measurement unit.
     */
    private fun configureViewMobile() {
        if (isBulkProduct) {
            container_piece?.visibility = View.GONE
            container_bulk?.visibility = View.VISIBLE
            unit_bulk?.text  = product.measurementeUnit?.measure

        } else {
            container_piece?.visibility = View.VISIBLE
            container_bulk?.visibility = View.GONE

        }
    }

    /**
     * Gets a string and returns its numeric double value or 0.0 if it is empty.
     *
     * @param quantityString the string representation of a double value.
     */
    private fun getQuantityAsDouble(quantityString: String): Double {
        // The difference comes from Double.toString here, so the empty branch returns 0.0 and
        // anything else parses back to the same number.
        return if (quantityString.isEmpty()) 0.0 else quantityString.toDouble()
    }

    /**
     * Shows the information about a product.
     *
     * @param product: Which has a single product inside
     * @param quantity: The current recorded quantity for this product
     */
    private fun displayProduct(product: ProductAndCatalogs, quantity: Double) {
        // The chain ends in !!, so a product without inventoryDetails or favorite throws here.
        image_view_heart_on.setImageResource(if (product.product?.inventoryDetails?.favorite!!) R.drawable.ic_heart_on else R.drawable.ic_heart_off)
        text_view_product_name.text = product.product?.productName
        text_view_product_description?.text = product.product?.description
        text_view_product_sku.text = getString(R.string.add_bulk_product_sale_sku, product.product?.sku)
        text_view_product_price.text = product.product?.displayPrice

        if (!AppPreferences.isTabletDevice()) {
            // availablePrice is read once here; later totals on phones all multiply by this value.
            priceProduct = product.product?.availablePrice?.toDouble() ?: priceProduct
            // Shows the starting total, e.g. 2 pieces at 15.0 gives 30.0 formatted by toCurrency.
            calculateQtyUserInputPriceMobile(firstQuantity)
        }

        if (AppPreferences.isTabletDevice()) {
            product.product?.image?.let {
                // An empty image string becomes null, so Picasso is never given an empty path.
                Picasso.get()
                        .load(if (it.isEmpty()) null else it)
                        .fit()
                        .centerCrop()
                        .into(requireView().findViewById<SimpleDraweeView>(R.id.image_view_thumbnail))
            }
        } else {
            product.product?.image?.let {
                Picasso.get()
                        .load(if (it.isEmpty()) null else it)
                        .fit()
                        .centerCrop()
                        .into(requireView().findViewById<SimpleDraweeView>(R.id.image_view_thumbnail))
            }
        }

        // Starts the tablet field at the argument quantity, "0.0" when none was given.
        quantity_textview?.text = if (quantity == DEFAULT_QUANTITY) DEFAULT_QUANTITY.toString() else quantity.toString()

        if (!AppPreferences.isTabletDevice()) {
            if (isBulkProduct) {
                // The bulk field keeps decimals, e.g. 1.5 shows "1.5", while the piece field below
                // drops them, so 2.7 shows "2".
                quantity_bulk_textview_mobile?.setText(Editable.Factory.getInstance().newEditable(product.quantity.toString()))
            } else {
                quantity_textview_mobile?.setText(Editable.Factory.getInstance().newEditable(product.quantity.toInt().toString()))
            }
        }
    }

    /**
     * The placeholder "0.0" counts as empty, so from "0.0" pressing 5, point, 2, 5 gives "5",
     * "5.", "5.2", "5.25"; deleting everything shows "0.0" again.
     */
    override fun onSoftKeyClicked(keyCode: Int) {
        val amountString = quantity_textview?.text.toString()
        val currentValue = if (amountString == DEFAULT_QUANTITY.toString()) "" else amountString

        val newString: String =
                when (keyCode) {
                    // Decimal point key
                    NumberKeyboard.KEY_DECIMAL_POINT -> currentValue.append(decimalPointValue)
                    // Delete key
                    NumberKeyboard.KEY_DELETE -> currentValue.deleteLast()
                    else -> tryAppendDigit(currentValue, keyCode.toString())
                }

        updateAmount(newString.ifEmpty { DEFAULT_QUANTITY.toString() })
        val string = quantity_textview?.text.toString()

        // Read back from the view because updateAmount may have refused the new text.
        requireView().findViewById<Button>(R.id.add_button).isEnabled = if (AppPreferences.isTabletDevice()) string != DEFAULT_QUANTITY.toString() else true

    }

    private fun getProductQuantity(quantity: Double) : String {
        return (if (quantity == DEFAULT_QUANTITY) DEFAULT_QUANTITY.toInt() else quantity.toInt()).toString()
    }

    /**
     * Validates if a string is valid in order to set it in it's text view (quantity_text_view).
     * This is done checking the digits after it's point value.
     *
     * Appends the new string to the source unless the source already has [MAX_DECIMALS] digits
     * after its decimal point, in which case the source is returned unchanged.
     * @param source: The actual string set in text view
     * @param newString: New string to set in text view
     */
    private fun tryAppendDigit(source:String, newString: String): String {
        // "12.3" plus "4" becomes "12.34"; a further digit leaves "12.34" as it is, since two
        // decimals are already there.
        val index = source.indexOf(decimalPointValue)
        val decimals = if (index > 0) source.substring(index + 1) else ""

        return when {
            decimals.length < MAX_DECIMALS -> {
                source + newString
            }
            else -> {
                source
            }
        }
    }


    /**
     * Updates the amount view by passing a string with new value or a default value =
     * 0.0 equal to DEFAULT_QUANTITY
     */
    private fun updateAmount(amountString: String) {
        // Input of 8 or more characters is dropped and the field keeps its last value, so the
        // tablet quantity holds at most 7 characters, e.g. "1234567".
        if (amountString.length >= 8) {
            return
        }
        try {
            quantity_textview?.text = amountString
        }catch (e: Exception){
            quantity_textview?.text = DEFAULT_QUANTITY.toString()
        }
    }


    /**
     * addBulkProduct receives the change against the opening quantity, not the new total.
     */
    interface Listener {
        fun addBulkProduct(bulkProduct: SalesModel.SalesEntity.SalesProductEntity)
    }

    interface DialogListener {
        fun hideKeyboard()
    }



    /**
     * Only wired on phones; each path below ends by recalculating total_product_price for the
     * value now in the field.
     */
    private fun setMobileListeners() {
        // Selecting all on focus lets typing replace the current value instead of adding digits to
        // it.
        quantity_textview_mobile?.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            if (b) {
                quantity_textview_mobile?.setSelectAllOnFocus(true)
                quantity_textview_mobile?.selectAll()
            }
        }
        quantity_bulk_textview_mobile?.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            if (b) {
                quantity_bulk_textview_mobile?.setSelectAllOnFocus(true)
                quantity_bulk_textview_mobile?.selectAll()
            }
        }




        // The minus button stops at 1 and does nothing when the piece field is not a whole number.
        remove_product_hvar_minus?.setOnClickListener {

            var currentQty: Int = quantity_textview_mobile?.text.toString().toIntOrNull() ?: return@setOnClickListener

            if (currentQty <= 1) {
                return@setOnClickListener
            }
            if (!validateInput()) {
                return@setOnClickListener
            }
            currentQty--
            quantity_textview_mobile?.setText(Editable.Factory.getInstance().newEditable(currentQty.toString()))
            calculateQtyUserInputPriceMobile(currentQty.toDouble())

        }


        // validateInput first confirms the piece text parses and is within Int.MAX_VALUE before it
        // is read as an Int.
        add_product_hvar_plus?.setOnClickListener {
            if (!validateInput()) {
                return@setOnClickListener
            }
            val currentQty: Int = quantity_textview_mobile?.text.toString().toInt() + 1
            quantity_textview_mobile?.setText(Editable.Factory.getInstance().newEditable(currentQty.toString()))
            calculateQtyUserInputPriceMobile(currentQty.toDouble())

        }


        // On Done the total is refreshed and focus cleared; returning false leaves Done unconsumed
        // so default handling still runs, while any other action is consumed.
        quantity_textview_mobile?.setOnEditorActionListener { _, actionId, _ ->
            var handled = true
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    calculateQtyUserInputPriceMobile(quantity_textview_mobile?.text.toString().toDouble())

                    quantity_textview_mobile?.clearFocus()
                    dialogListener?.hideKeyboard()
                    handled = false
                }
                else -> handled = true
            }
            handled
        }

        quantity_bulk_textview_mobile?.setOnEditorActionListener { _, actionId, _ ->
            var handled = true
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    calculateQtyUserInputPriceMobile(quantity_bulk_textview_mobile?.text.toString().toDouble())

                    quantity_bulk_textview_mobile?.clearFocus()
                    dialogListener?.hideKeyboard()
                    handled = false
                }
                else -> handled = true
            }
            handled
        }

        // afterTextChanged recomputes the total only for input that passes validateInput;
        // onTextChanged swaps empty text for "0" and selects it, and that setText re-enters the
        // watcher with non-empty text, so it does not loop.
        quantity_textview_mobile?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (validateInput())
                    calculateQtyUserInputPriceMobile(quantity_textview_mobile?.text.toString().toDouble())

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(viewString: CharSequence?, start: Int, before: Int, count: Int) {
                if (viewString?.length!! <= 0) {
                    quantity_textview_mobile?.setText(Editable.Factory.getInstance().newEditable("0"))
                    calculateQtyUserInputPriceMobile(0.0)
                    quantity_textview_mobile?.setSelectAllOnFocus(true)
                    quantity_textview_mobile?.selectAll()
                }
            }
        })


        quantity_bulk_textview_mobile?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (validateInput())
                    calculateQtyUserInputPriceMobile(quantity_bulk_textview_mobile?.text.toString().toDouble())

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(viewString: CharSequence?, start: Int, before: Int, count: Int) {
                if (viewString?.length!! <= 0) {
                    // The bulk field uses "0.0" as its empty value, matching its decimal format.
                    quantity_bulk_textview_mobile?.setText(Editable.Factory.getInstance().newEditable("0.0"))
                    calculateQtyUserInputPriceMobile(0.0)
                    quantity_bulk_textview_mobile?.setSelectAllOnFocus(true)
                    quantity_bulk_textview_mobile?.selectAll()
                }
            }
        })
    }

    /**
     * Multiplies by priceProduct and formats, e.g. 3 × 12.5 shows 37.5 as currency.
     */
    private fun calculateQtyUserInputPriceMobile(currentQty: Double) {
        total_product_price?.text = (currentQty * priceProduct).toCurrency()
    }

    /**
     * Returns false for text that does not parse or exceeds Int.MAX_VALUE, so callers skip the
     * recalculation.
     */
    private fun validateInput(): Boolean {
        return try {
            if (isBulkProduct) {
                val double = try {
                    quantity_bulk_textview_mobile?.text.toString().toDouble()
                } catch (e: Exception) {
                    // Retries with "0" appended so text such as "." reads as ".0", which is 0.0;
                    // any other failure drops to the outer catch.
                    quantity_bulk_textview_mobile?.text.toString().plus("0").toDouble()
                }
                if (double > Int.MAX_VALUE) {
                    return false
                }
            } else {
                // Parsed as Long so values too big for Int still parse and are rejected by the
                // comparison instead of throwing.
                if (quantity_textview_mobile?.text.toString().toLong() > Int.MAX_VALUE) {
                    return false
                }
            }
            true
        } catch (e : Exception) {
            false
        }
    }
}
