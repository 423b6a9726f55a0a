/*
 * Shows one HVAR product in a dialog (name, SKU, image, price, discount, wholesale tiers and
 * promotion) and lets the user choose a quantity before handing a SalesHVARProductEntity to the
 * Listener. The product and starting quantity travel in the arguments Bundle; onViewCreated reads
 * them, fills every label through setupProductDetails, and only then attaches the input listeners.
 * Tablets enter the quantity through the NumberKeyboard: onSoftKeyClicked passes each key to
 * tryAppendDigit and then updateAmount. Phones use an editable field with plus and minus buttons,
 * and a TextWatcher clamps it to stock and recomputes the total. Add runs validateQuantity,
 * addProduct and getQuantity, while the companion's saleEntityObject and quantityObject let cancel
 * and close restore an edited sale line's quantity.
 */
package lat.brio.brio3.module.hvar.dialog

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment

import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.data.local.hvar.PromotionHVAR
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.brio3.module.ext.append
import lat.brio.brio3.module.ext.deleteLast
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.utils.HVARPRoduct
import lat.brio.core.widget.numberkeyboard.NumberKeyboard
import lat.brio.core.widget.numberkeyboard.OnSoftKeyClickListener
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR
import lat.brio.hvarcore.utils.OfferFormatter

/**
 * Also acts as the NumberKeyboard's OnSoftKeyClickListener. Set listener before the dialog is
 * used, because addProduct returns without doing anything when it is null.
 */
class AddHVARProductDialog : DialogFragment(), OnSoftKeyClickListener {

    /**
     * Holds the factory methods and state kept at class level, so that state is shared by every
     * dialog instance rather than owned by one.
     */
    companion object {
        const val TAG = "AddHVARProductDialog"
        /**
         * Argument keys shared by the newInstance methods and onViewCreated.
         */
        const val PRODUCT_KEY = "product_key"
        const val PRODUCT_QUANTITY = "product_quantity_key"
        /**
         * Cap on digits after the decimal point in tryAppendDigit: "3.25" ignores a further digit,
         * while "3.2" becomes "3.25".
         */
        const val MAX_DECIMALS = 2
        /**
         * Also serves as the "no quantity given" value: onViewCreated replaces a stored 0.0 with
         * DEFAULT_MOBILE_QUANTITY.
         */
        private const val DEFAULT_QUANTITY = 0.0
        /**
         * Starting quantity when none was given; getQuantity also compares the starting quantity
         * with it to decide whether to return an absolute amount or a change.
         */
        private const val DEFAULT_MOBILE_QUANTITY = 1.0

        /**
         * Shared by all dialogs. When it is non-null, cancel and close write the parsed
         * quantityObject back into its quantity before dismissing.
         */
        var saleEntityObject : SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity? = null
        private var quantityObject = ""

        /**
         * On tablets only the product is stored, so onViewCreated reads the missing quantity as
         * 0.0 and starts at 1.0. On phones the product's own quantity is passed along.
         */
        fun newInstance(productDetail: ProductHVARAndCatalogs) = AddHVARProductDialog().apply {
            arguments = Bundle().apply {
                putSerializable(PRODUCT_KEY, productDetail)
                if (!AppPreferences.isTabletDevice())
                    putDouble(PRODUCT_QUANTITY,productDetail.quantity)
            }
        }

        /**
         * An explicit quantity of 0.0, which is also the default, still makes the dialog start at
         * 1.0.
         */
        fun newInstance(product: ProductHVARAndCatalogs, quantity: Double = DEFAULT_QUANTITY) = AddHVARProductDialog().apply {
            arguments = Bundle().apply {
                putSerializable(PRODUCT_KEY, product)
                putDouble(PRODUCT_QUANTITY, quantity)
            }
        }

        /**
         * Used to edit an existing sale line. Besides building the dialog, it remembers the line's
         * current quantity in quantityObject and then sets the entity's quantity to 0.0. For
         * example, a line holding 3.0 becomes 0.0 and quantityObject becomes "3.0".
         */
        fun newInstance(saleEntity : SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity,quantity: Double = DEFAULT_QUANTITY) = AddHVARProductDialog().apply {
            arguments = Bundle().apply {
                putSerializable(PRODUCT_KEY, saleEntity.product)
                putDouble(PRODUCT_QUANTITY, quantity)
            }
            quantityObject = saleEntity.quantity.toString()
            saleEntity.quantity = DEFAULT_QUANTITY
        }
    }

    /**
     * Read once when the dialog is constructed. It selects the window style, which quantity view
     * validateQuantity reads, and whether the phone listeners and pricing paths run.
     */
    private val isTablet = AppPreferences.isTabletDevice()

    var listener: Listener? = null
    var dialogListener: DialogListener? = null

    /**
     * Starting quantity taken from the arguments; after onViewCreated it is never 0.0. On phones,
     * getQuantity measures the final amount against it.
     */
    private var quantity: Double = 0.0
    private lateinit var productHVAR: ProductHVARAndCatalogs
    private var decimalPointValue = "."

    /**
     * Phones get a frameless NoTitle style; tablets keep the default dialog frame.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isTablet)
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoTitle)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Removes the title bar and clears the window background, so only the inflated layout's
        // own background shows.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_add_hvar_product, container, false)
    }

    /**
     * Order matters here. productHVAR and quantity must be read before setupProductDetails, which
     * uses both. setMobileListeners comes last, so the initial text put into the phone field does
     * not pass through the TextWatcher's stock clamp.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // Arguments are required. Without them productHVAR stays uninitialised, and the first
            // later read, for example on Add, throws.
            productHVAR = it.getSerializable(PRODUCT_KEY) as ProductHVARAndCatalogs
            val newQuantity = it.getDouble(PRODUCT_QUANTITY, DEFAULT_QUANTITY)
            // For example, a stored 0.0 becomes 1.0, while 4.0 stays 4.0.
            quantity = if (newQuantity == DEFAULT_QUANTITY) DEFAULT_MOBILE_QUANTITY else newQuantity
            setupProductDetails()

            HVARPRoduct.displayAvailability(productHVAR.productHVAR, requireView().findViewById<TextView>(R.id.stock_availability), context)
        }

        val imgPromotion = requireView().findViewById<ImageView>(R.id.img_promotion)
        imgPromotion?.setOnClickListener {
        }

        // Restores the quantity that newInstance(saleEntity) zeroed, then closes without adding
        // anything.
        requireView().findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
            if (saleEntityObject != null){
                saleEntityObject!!.quantity = quantityObject.toDouble()
            }
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btn_add)?.setOnClickListener {
            // Dismisses only when the entered quantity passes validateQuantity; otherwise a toast
            // is shown and the dialog stays open.
            validateQuantity()
        }

        // Close behaves the same as cancel, including restoring the saved quantity.
        requireView().findViewById<ImageView>(R.id.btn_close)?.setOnClickListener {
            if (saleEntityObject != null){
                saleEntityObject!!.quantity = quantityObject.toDouble()
            }
            dismiss()
        }
        (requireView().findViewById(R.id.number_keyboard_view) as NumberKeyboard?)?.setListener(this)

        setMobileListeners()
    }

    /**
     * Phone-only wiring, all centred on quantity_textview_mobile: select-all on focus, the minus
     * and plus buttons, the Done action and the text watcher.
     */
    private fun setMobileListeners() {
        if (isTablet) {
            return
        }
        // Selecting everything on focus lets a typed number replace the current one instead of
        // being appended to it.
        requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.setSelectAllOnFocus(true)
                requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.selectAll()
            }
        }
        // The minus button stops at 1: 2 becomes 1, and 1 stays 1. Typing in the field can still
        // produce 0.
        requireView().findViewById<AppCompatButton?>(R.id.remove_product_hvar_minus)?.setOnClickListener {
            if (!validateInput()) {
                return@setOnClickListener
            }
            // validateInput has already confirmed that the text is a whole number no larger than
            // Int.MAX_VALUE, which is what lets toInt run here.
            var currentQty = requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.text.toString().toInt()
            if (currentQty <= 1) {
                return@setOnClickListener
            }
            currentQty--
            requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)
                ?.text = Editable.Factory.getInstance().newEditable(currentQty.toString())
        }

        // The plus button has no upper bound of its own; onTextChanged clamps the result. With
        // stock 5 and a display of 5, plus writes 6 and the watcher resets it to 5.
        requireView().findViewById<AppCompatButton?>(R.id.add_product_hvar_plus)?.setOnClickListener {
            if (!validateInput()) {
                return@setOnClickListener
            }
            val currentQty = requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.text.toString().toInt()
            requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.text =
                Editable.Factory.getInstance().newEditable((currentQty + 1).toString())
        }
        // takeIf yields true for every action other than Done, so those are reported as handled.
        // Done recomputes the total when the text is valid, clears focus, asks dialogListener to
        // hide the keyboard and returns false.
        requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.setOnEditorActionListener { v, actionId, event ->
            true.takeIf { actionId != EditorInfo.IME_ACTION_DONE }?: run{
                if (validateInput()) {
                    val currentQty = requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.text.toString().toInt()
                    calculateQtyUserInputPriceMobile(currentQty)
                }
                requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.clearFocus()
                dialogListener?.hideKeyboard()
                false
            }
        }
        // onTextChanged clamps or refills the text, and afterTextChanged recomputes the total from
        // whatever text remains.
        requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (validateInput()) {
                    calculateQtyUserInputPriceMobile(requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.text.toString().toInt())
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text is replaced with "0", the total becomes 0, and everything is selected
                // so the next key press replaces the zero.
                if (s!!.isNotEmpty()) {
                    // Stock is truncated to a whole number, so a stock of 7.8 allows at most 7.
                    val maxQuantity = HVARPRoduct.getStock(productHVAR.product).toInt()
                    if (requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.text.toString().toDouble() > maxQuantity){
                        // Writing the text here runs the watcher again. The second pass sees 7,
                        // which is not above stock, so the recursion stops; the "0" branch ends
                        // the same way because "0" is not empty.
                        requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.text = Editable.Factory.getInstance().newEditable(maxQuantity.toString())
                        calculateQtyUserInputPriceMobile(maxQuantity)
                    }
                } else {
                    requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.text = Editable.Factory.getInstance().newEditable("0")
                    calculateQtyUserInputPriceMobile(0)
                    requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.setSelectAllOnFocus(true)
                    requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.selectAll()
                }
            }

        })
    }


    /**
     * Returns true only when the phone field parses as a Long no larger than Int.MAX_VALUE. Empty
     * text, decimals and non-digits fail parsing and return false. For example, "12" gives true,
     * while "1.5" and "3000000000" give false.
     */
    private fun validateInput(): Boolean {
        try {
            val quantityAux = requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.text.toString().toLong()
            if (quantityAux <= Int.MAX_VALUE)
                return true
        } catch (messageException: Exception) {
            return false
        }
        return false
    }

    /**
     * Reads the tablet display or the phone field, depending on the device.
     */
    private fun validateQuantity() {
        var quantityCharSeq: CharSequence? = null
        if (isTablet)
            quantityCharSeq = requireView().findViewById<TextView?>(R.id.quantity_textview)?.text
        else
            quantityCharSeq = requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.text
        val quantityString = quantityCharSeq.toString()

        // A leading "0" is rejected along with empty text, so "0", "05" and "0.5" all show the
        // toast and leave the dialog open.
        if (quantityString.isEmpty() || quantityString.startsWith("0")) {
            Toast.makeText(context, getString(R.string.add_bulk_product_empty_value), Toast.LENGTH_SHORT)
                .show()
        } else {
            addProduct(getQuantityAsDouble(quantityString))
            // The dialog dismisses even when addProduct returned early without calling the
            // listener.
            dismiss()
        }
    }

    /**
     * Returns without notifying anyone when listener, product or productGlobalId is null. The
     * quantity sent is not the raw input: it passes through HVARPRoduct.evalMaxQuantity and then
     * getQuantity.
     */
    private fun addProduct(quantity: Double) {
        val listener = listener ?: return
        val product = productHVAR.product ?: return
        val maxQuantity = HVARPRoduct.evalMaxQuantity(product, quantity)
        val productGlobalId = product.productGlobalId ?: return
        listener.addHVARProduct(
            SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity(
                productGlobalId,
                productHVAR.saleType,
                product.skuInternal,
                getQuantity(maxQuantity),
                productHVAR
            )
        )
    }

    private fun getQuantityAsDouble(quantityString: String): Double {
        return if (quantityString.isEmpty()) DEFAULT_QUANTITY else quantityString.toDouble()
    }

    /**
     * Tablets return the amount unchanged. On phones the result depends on the starting quantity
     * q0. When q0 is 1.0, the entered amount is returned, so 3 gives 3.0. Otherwise the result
     * equals the amount minus q0. With q0 = 4: entering 6 gives 2.0, entering 4 gives 0.0,
     * entering 3 gives -1.0, and entering 1 gives -3.0.
     */
    private fun getQuantity(quantity: Double): Double {
        if (isTablet)
            return quantity

        val editedQuantity = if (this.quantity != DEFAULT_MOBILE_QUANTITY) (this.quantity - quantity) else DEFAULT_MOBILE_QUANTITY
        val isUserQuantityAdded = this.quantity - quantity == DEFAULT_MOBILE_QUANTITY

        return when {
            editedQuantity == DEFAULT_QUANTITY -> DEFAULT_QUANTITY
            editedQuantity == DEFAULT_MOBILE_QUANTITY -> if (isUserQuantityAdded) -1.0 else quantity
            editedQuantity < DEFAULT_QUANTITY -> editedQuantity * -1.0
            else -> -editedQuantity
        }
    }

    /**
     * The span helpers below each cover the whole string. Spans stack, so applying several styles
     * or colours to one string adds to what is already there.
     */
    private fun setGrayHighlighted(s: SpannableString) {
        setHighlightedColor(s, R.color.title_gray_mobile)
    }
    private fun setRedHighlighted(s: SpannableString) {
        setHighlightedColor(s, R.color.hvar_add_product_dialog_promotion_price)
    }
    private fun setHighlightedColor(s: SpannableString, color: Int) {
        s.setSpan(ForegroundColorSpan(resources.getColor(color)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun setCrossed(s: SpannableString) {
        s.setSpan(StrikethroughSpan(), 0, s.length, 0)
    }

    private fun setBolder(s: SpannableString) {
        s.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Adds a normal-style span. It does not remove a bold span added earlier or later.
     */
    private fun setNormal(s: SpannableString) {
        s.setSpan(StyleSpan(Typeface.NORMAL), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * With a price of 100 and a promotion price of 80, the discount label shows 80 and the price
     * label shows 100 crossed out in gray. A promotion price that is not lower leaves only the
     * plain price. calculateQtyUserInputPriceMobile later uses the discount label's visibility to
     * choose the unit price.
     */
    private fun setupDiscount() {
        val price = productHVAR.price
        val commaPriceDiscount: SpannableString = SpannableString(toCurrency(price))
        val priceWithDiscount = HVARPRoduct.getPriceProductPromotion(productHVAR, price)
        // a promotion price below the regular price is shown next to the crossed-out regular price
        if (priceWithDiscount < price) {
            requireView().findViewById<TextView>(R.id.lbl_product_price_discount)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.lbl_product_price_discount).text = toCurrency(
                priceWithDiscount
            )
            setCrossed(commaPriceDiscount)
            setGrayHighlighted(commaPriceDiscount)
            if (!isTablet) {
                requireView().findViewById<TextView?>(R.id.lbl_product_price)?.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            }
        }
        requireView().findViewById<TextView?>(R.id.lbl_product_price)?.text = commaPriceDiscount
    }

    /**
     * Does nothing when the product has no offer. Phones show the offer description above the
     * name. Mix-match and special-price offers hide the wholesale label with INVISIBLE, so it
     * still takes up its space.
     */
    private fun setExtraDetailsForOffer() {
        val offerHVAR = productHVAR.product?.offerHVAR ?: return
        if (!isTablet) {
            offerHVAR.description?.let { desc ->
                requireView().findViewById<TextView?>(R.id.lbl_main_product_name)?.visibility= View.VISIBLE

                requireView().findViewById<TextView?>(R.id.lbl_main_product_name)
                    ?.text = desc
            }
        }

        if(HVARPRoduct.isMixMatchOffer(productHVAR) || HVARPRoduct.isSpecialPrice(productHVAR))
            requireView().findViewById<TextView?>(R.id.lbl_wholesale)?.visibility = View.INVISIBLE
    }

    /**
     * Returns early without a product, leaving the views as inflated. setupDiscount must run
     * before calculateQtyUserInputPriceMobile, which reads the discount label's visibility and the
     * price label's text. Wholesale text is skipped for mix-match and special-price offers,
     * matching the hidden label.
     */
    private fun setupProductDetails() {
        val product = productHVAR.product ?: return
        val view = requireView()

        view.findViewById<TextView>(R.id.lbl_product_name).text = product.nickName
        view.findViewById<TextView>(R.id.lbl_product_sku).text = product.skuInternal

        putImageOn(view.findViewById(R.id.image_view_thumbnail), product.imageName)

        setupDiscount()

        setExtraDetailsForOffer()

        // Requires the fragment to be attached, because context is force-unwrapped.
        view.findViewById<TextView?>(R.id.measurement_type_textview)?.text = HVARPRoduct.getPresentationProduct(context!!, productHVAR)
        if (!HVARPRoduct.isMixMatchOffer(productHVAR) && !HVARPRoduct.isSpecialPrice(productHVAR)) {
            view.findViewById<TextView?>(R.id.lbl_wholesale)?.text = getWholesaleDetails()
        }

        displayPromotionDetails()
        // The phone field shows the quantity truncated to an integer, so 2.7 shows "2".
        requireView().findViewById<AppCompatEditText?>(R.id.quantity_textview_mobile)?.text = Editable.Factory.getInstance().newEditable(getProductQuantity())
        // The tablet display drops a trailing ".0": 2.0 shows "2", while 2.5 stays "2.5".
        view.findViewById<TextView?>(R.id.quantity_textview)?.text = if(quantity == 0.0) 0.0.toString() else clearQuantityToInt(quantity)
        insertTypeProductInfo()
        // The total uses the truncated quantity, so 2.5 is priced as 2.
        calculateQtyUserInputPriceMobile(quantity.toInt())
    }

    /**
     * Fills the promotion labels for each known offer type; other type ids only set the main
     * description. setupPromotionContainer runs afterwards even when there is no offer, hiding
     * labels left empty.
     */
    private fun displayPromotionDetails() {
        val offer = productHVAR.product?.offerHVAR
        if (offer != null) {
            val productBonified = productHVAR.product
            requireView().findViewById<TextView?>(R.id.lbl_main_product_name)?.text = offer.description
            when (offer.offerTypeHVARId) {
                PromotionInternalTypeHVAR.DISCOUNT.value -> {
                    // For example, a discount of 15 shows as "-15%".
                    val discountText = "-${offer.offerConfigurationHVAR.discount}%"
                    requireView().findViewById<TextView>(R.id.lbl_product_name).text =
                        productBonified?.nickName
                    requireView().findViewById<TextView>(R.id.lbl_product_sku).text =
                        productBonified?.skuInternal
                    requireView().findViewById<TextView?>(R.id.lbl_discount_product)
                        ?.text = discountText
                    requireView().findViewById<TextView?>(R.id.lbl_discount_product)?.visibility = View.VISIBLE
                    if (!isTablet) {
                        displayPromotionTypeDetailsMobile(offer.offerTypeHVARId,discountText)
                    }
                }
                PromotionInternalTypeHVAR.COMBO.value -> {

                    requireView().findViewById<TextView>(R.id.lbl_product_name).text =
                        productBonified?.nickName
                    requireView().findViewById<TextView>(R.id.lbl_product_sku).text =
                        productBonified?.skuInternal
                    val requiredV = offer.offerConfigurationHVAR.requiredAmount
                    // Shows the total received against the amount paid: requiredAmount 2 with
                    // freeAmount 1 gives "3x2".
                    val comboText = "${(offer.offerConfigurationHVAR.freeAmount + requiredV).toInt()}x${requiredV.toInt()}"
                    requireView().findViewById<TextView?>(R.id.lbl_discount_product)?.text =
                        comboText
                    requireView().findViewById<TextView?>(R.id.lbl_discount_product)?.visibility = View.VISIBLE
                    if (!isTablet) {
                        displayPromotionTypeDetailsMobile(offer.offerTypeHVARId,comboText)
                    }
                }
                PromotionInternalTypeHVAR.MIX_COMBO.value -> {
                    requireView().findViewById<TextView?>(R.id.lbl_quantity_product)?.text =
                        offer.offerConfigurationHVAR.requiredAmount.toString()
                    requireView().findViewById<TextView?>(R.id.lbl_product_name)?.text =
                        productBonified?.nickName
                    requireView().findViewById<TextView?>(R.id.lbl_product_sku)?.text =
                        productBonified?.skuInternal

                    val giftProduct = offer.giftProducts?.first() // only the first gift product is shown
                    requireView().findViewById<TextView?>(R.id.lbl_quantity_product_gift)?.text =
                        offer.offerConfigurationHVAR.freeAmount.toString()
                    requireView().findViewById<TextView?>(R.id.lbl_product_gift_name)?.text =
                        giftProduct?.nickName

                    requireView().findViewById<TextView?>(R.id.lbl_product_gift_sku)?.text =
                        giftProduct?.skuInternal

                    requireView().findViewById<TextView?>(R.id.lbl_gives_you)?.text = getString(
                        R.string.hvar_dialog_gives_you_label
                    )
                    requireView().findViewById<TextView?>(R.id.lbl_discount_product)?.visibility =
                        View.GONE

                    if (!isTablet) {
                        // Passes the gift-quantity text just written as the extra data for the
                        // phone layout.
                        displayPromotionTypeDetailsMobile(
                            offer.offerTypeHVARId,
                            requireView().findViewById<TextView?>(R.id.lbl_quantity_product_gift)?.text.toString()
                        )
                    }
                }
                PromotionInternalTypeHVAR.MIX_MATCH.value -> {
                    requireView().findViewById<TextView>(R.id.lbl_product_name).visibility = View.VISIBLE
                    requireView().findViewById<TextView?>(R.id.lbl_product_name)?.text =
                        productBonified?.nickName
                    requireView().findViewById<ScrollView?>(R.id.offer_description_container)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView?>(R.id.lbl_offer_description)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView?>(R.id.lbl_offer_description)?.text =
                        context?.let { OfferFormatter().getOfferDescription(offer, it, R.string.offer_template_mix_match) }
                    requireView().findViewById<TextView?>(R.id.lbl_gives_you)?.visibility = View.GONE

                    requireView().findViewById<TextView?>(R.id.lbl_quantity_product_gift)?.visibility =
                        View.GONE
                    requireView().findViewById<TextView?>(R.id.lbl_product_gift_name)?.visibility =
                        View.GONE
                    requireView().findViewById<TextView?>(R.id.lbl_product_gift_sku)?.visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout?>(R.id.promotion_description_container)?.visibility =
                        View.GONE
                }
                PromotionInternalTypeHVAR.SPECIAL_PRICE.value -> {
                    requireView().findViewById<TextView>(R.id.lbl_product_name).visibility = View.VISIBLE
                    requireView().findViewById<TextView?>(R.id.lbl_product_name)?.text =
                        productBonified?.nickName
                    requireView().findViewById<TextView?>(R.id.lbl_offer_description)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView?>(R.id.lbl_offer_description)?.text =
                        context?.let { OfferFormatter().getOfferDescription(offer, it, R.string.offer_template_mix_match) }
                    requireView().findViewById<LinearLayout?>(R.id.promotion_description_container)?.visibility =
                        View.GONE
                }
            }
        }
        setupPromotionContainer()
    }

    /**
     * The local productHVAR here is the inner product, not the field of the same name. With an
     * offer, the kind label and icon come from the offer type id. Without one, the wholesale label
     * and icon appear only when getWholesaleDetails produces text.
     */
    private fun insertTypeProductInfo() {
        val productHVAR = productHVAR.product
        var text: String?
        if (productHVAR?.offerHVAR != null) {
            val offerHVAR = productHVAR.offerHVAR
            requireView().findViewById<TextView?>(R.id.lbl_kind_combo)?.text = PromotionInternalTypeHVAR.nameFromInt(
                offerHVAR?.offerTypeHVARId
            )


            //setup icon promotion
            HVARPRoduct.setupPromotionIcon(offerHVAR?.offerTypeHVARId, requireView().findViewById<ImageView>(R.id.img_promotion))
        } else {
            text = getWholesaleDetails().toString()
            if (text != "") {
                requireView().findViewById<TextView?>(R.id.lbl_kind_combo)?.text = context?.getString(
                    PromotionHVAR.PromotionHVARTypeName.WHOLE_SALE.value)

                //setup icon promotion
                HVARPRoduct.setupPromotionIcon(PromotionHVAR.PromotionHVARType.WHOLE_SALE.value, requireView().findViewById<ImageView>(R.id.img_promotion))
            }
        }
    }

    /**
     * Tablet format: appends the presentation text, a space and the price. When a percentage
     * discount applies, the price is crossed out and followed by the discounted price. Nothing is
     * appended unless both price and pieces are positive. Returns the same builder it was given.
     */
    private fun addWholesaleDetails(price: Double, pieces: Int, details: SpannableStringBuilder): SpannableStringBuilder {
        val type = if (productHVAR.isBox) R.string.presentation_type_box else R.string.presentation_type_pieces
        if (price > 0 && pieces > 0) {
            val stringRepresentation: StringBuilder = StringBuilder(resources.getString(type, pieces))
            val stringAuxRepresentation: StringBuilder = StringBuilder("")
            val commaPrice: SpannableString = SpannableString(toCurrency(price))
            val percentDiscount: Int = HVARPRoduct.getPercentDiscount(productHVAR)

            if (percentDiscount > 0) {
                setCrossed(commaPrice)
                stringAuxRepresentation.append(" " + toCurrency(HVARPRoduct.calculatePriceWithDiscount(price, percentDiscount)))
            }

            details.append(stringRepresentation)
            details.append(" ").append(commaPrice)
            details.append(stringAuxRepresentation)

        }
        return details
    }

    /**
     * Phone format. The half-wholesale caption is used only for the half tier of a non-box
     * product. With a discount, the text reads label, then the discounted price (bold gray on
     * non-box products), then the crossed-out regular price. Without a discount, the regular price
     * is bold. Nothing is appended unless both price and pieces are positive.
     */
    private fun addWholesaleDetailsMobile(price: Double, pieces: Int, details: SpannableStringBuilder, isHalf : Boolean = false): SpannableStringBuilder {
        val type = if (productHVAR.isBox) R.string.presentation_type_box_mobile else R.string.presentation_type_pieces_mobile
        val typePieces = if (productHVAR.isBox.not() && isHalf) R.string.hvar_dialog_half_whole_Sale else R.string.hvar_dialog_whole_Sale
        if (price > 0 && pieces > 0) {
            val stringRepresentation: StringBuilder = StringBuilder(resources.getString(type,resources.getString(typePieces),pieces))
            var descriptionPriceSpacing : SpannableString = SpannableString("")
            val commaPrice: SpannableString = SpannableString(toCurrency(price))
            setGrayHighlighted(commaPrice)
            //Para precio unitario sin promo en modo mobile
            val percentDiscount: Int = HVARPRoduct.getPercentDiscount(productHVAR)

            if (percentDiscount > 0) {
                setNormal(commaPrice)
                setCrossed(commaPrice)
                //Para agregar precio con descuento en la partre descriptiva del producto en el precio mayoreo en modo mobile
                descriptionPriceSpacing = SpannableString(toCurrency(HVARPRoduct.calculatePriceWithDiscount(price, percentDiscount)))
                if(productHVAR.isBox.not()){
                    setBolder(descriptionPriceSpacing)
                    setGrayHighlighted(descriptionPriceSpacing)
                }
            }else{
                setBolder(commaPrice)
            }

            details.append(stringRepresentation)

            if (descriptionPriceSpacing.isNotEmpty()) {
                details.append(" ").append(descriptionPriceSpacing)
            }

            details.append(" ").append(commaPrice)
        }
        return details
    }

    /**
     * Builds the half tier first and then the full tier. A newline goes between them only when the
     * half tier produced text. A null price counts as 0, so that tier adds nothing. An empty
     * result is what insertTypeProductInfo uses to skip the wholesale label.
     */
    private fun getWholesaleDetails(): SpannableStringBuilder {
        val wholesaleDetails : SpannableStringBuilder = SpannableStringBuilder("")
        productHVAR.product?.let {

            val halfWholesalepieces = it.piecesHalfWholeSale
            if(halfWholesalepieces != null){
                val price = it.priceHalfWholeSale?.toDouble() ?: 0.0
                if (isTablet)
                    addWholesaleDetails(price, halfWholesalepieces, wholesaleDetails)
                else
                    addWholesaleDetailsMobile(price, halfWholesalepieces, wholesaleDetails, true)

            }

            val wholesalepieces = it.piecesWholeSale
            if(wholesalepieces!=null){
               if(wholesaleDetails.toString() != ""){
                   wholesaleDetails.append("\n")
               }
                val price = it.priceWholeSale?.toDouble() ?: 0.0
                if (isTablet)
                    addWholesaleDetails(price, wholesalepieces, wholesaleDetails)
                else
                    addWholesaleDetailsMobile(price,wholesalepieces,wholesaleDetails)
            }

        }
        return wholesaleDetails
    }

    /**
     * Tablet keypad flow. The shown "0.0" is treated as empty, so pressing 5 on "0.0" shows "5".
     * Delete on "12" shows "1", and deleting the last digit shows "0.0" again.
     */
    override fun onSoftKeyClicked(keyCode: Int) {
        val displayedQuantity = requireView().findViewById<TextView>(R.id.quantity_textview).text.toString()
        // A displayed value without the decimal point is normalised first; one holding the point
        // is kept as shown.
        val currentQuantity = (if (displayedQuantity.contains(decimalPointValue)) displayedQuantity else clearQuantityToInt(displayedQuantity.toDouble()))
            .let { if (it == 0.0.toString()) "" else it }
        val appendedAmount = when (keyCode) {
            NumberKeyboard.KEY_DELETE -> currentQuantity.deleteLast()
            NumberKeyboard.KEY_DECIMAL_POINT -> currentQuantity.append(decimalPointValue)
            else -> tryAppendDigit(currentQuantity, keyCode.toString())
        }
        updateAmount(if (appendedAmount.isEmpty()) 0.0.toString() else appendedAmount.replace(".##",""))
        val quantityText = requireView().findViewById<TextView?>(R.id.quantity_textview)?.text.toString()
        // Add stays disabled while the display reads zero.
        requireView().findViewById<Button?>(R.id.btn_add)?.isEnabled = quantityText.toDoubleOrNull() != 0.0
    }

    /**
     * Applies the decimal limit only when the point sits after the first character. For example,
     * "1.2" plus 3 gives "1.23", "1.25" plus 3 stays "1.25", and "12" plus 3 gives "123".
     */
    private fun tryAppendDigit(amount: String, digit: String): String {
        return with(amount.indexOf(decimalPointValue)) {
            if (this > 0) {
                if ((amount.substring(this + 1)).length < MAX_DECIMALS) amount + digit else amount
            } else amount + digit
        }
    }

    /**
     * Text of eight or more characters is ignored, leaving the display unchanged; "1234567" cannot
     * grow to eight characters.
     */
    private fun updateAmount(amountString: String) {
        if (amountString.length >= 8) return

        try {
            // Text with the decimal point is shown as entered, e.g. "12." and "12.5"; whole numbers
            // show only the integer part. Unparsable text shows "0.0".
            val amount = amountString.toDouble()
            requireView().findViewById<TextView?>(R.id.quantity_textview)?.text = if (amountString.contains(decimalPointValue)) amountString else "${amount.toInt()}"
        } catch (exception: Exception) {
            requireView().findViewById<TextView?>(R.id.quantity_textview)?.text = 0.0.toString()
        }
    }

    /**
     * Truncates the quantity, so 2.7 gives "2"; 0.0 gives "0".
     */
    private fun getProductQuantity() = if(quantity == 0.0) 0.toString() else quantity.toInt().toString()

    /**
     * For example, 3.0 gives "3" and 3.5 stays "3.5".
     */
    private fun clearQuantityToInt(quantity: Double) = quantity.toString().let {
        if (it.endsWith(".0") || it.endsWith(".00"))
            it.toDouble().toInt().toString()
        else
            it
    }

    /**
     * Takes the unit price from getPriceDiscount when the discount label is visible. Otherwise it
     * parses the price label text with "$" removed, which only works when that text is a plain
     * number once the symbol is gone. For example, a unit price of 20 and a quantity of 3 give a
     * total of 60. Except for mix-match and special-price offers, getProductPriceMobile may then
     * replace the total with wholesale pricing.
     */
    private fun calculateQtyUserInputPriceMobile(currentQty : Int) {
        var priceDiscount: Double? = null
        if (requireView().findViewById<TextView?>(R.id.lbl_product_price_discount)?.visibility == View.VISIBLE) {
            priceDiscount = getPriceDiscount()
        }else {
            priceDiscount = requireView().findViewById<TextView?>(R.id.lbl_product_price)?.text.toString().replace("$","").toDouble()
        }
        if (priceDiscount != null) {
            requireView().findViewById<TextView?>(R.id.total_product_price)?.text = getString(
                R.string.product_details_total_order,
                priceDiscount * currentQty
            )
        }
        if (!HVARPRoduct.isMixMatchOffer(productHVAR) && !HVARPRoduct.isSpecialPrice(productHVAR)) {
            getProductPriceMobile(currentQty)
        }
    }

    /**
     * Returns the promotion price when it is positive, otherwise the regular price, so the result
     * is never actually null.
     */
    private fun getPriceDiscount(): Double? {
        val price = productHVAR.price
        val priceWithDiscount = HVARPRoduct.getPriceProductPromotion(productHVAR, price)
        return if (priceWithDiscount > 0) priceWithDiscount else price
    }

    /**
     * Phone only. Hides the gives-you, discount and gift-SKU labels when nothing was written into
     * them.
     */
    private fun setupPromotionContainer()
    {
        if (isTablet) return
        if (requireView().findViewById<TextView?>(R.id.lbl_gives_you)?.text.toString().isNullOrEmpty()) {
            requireView().findViewById<TextView?>(R.id.lbl_gives_you)?.visibility = View.GONE
        }
        if (requireView().findViewById<TextView?>(R.id.lbl_discount_product)?.text.toString().isNullOrEmpty()) {
            requireView().findViewById<TextView?>(R.id.lbl_discount_product)?.visibility = View.GONE
        }
        if (requireView().findViewById<TextView?>(R.id.lbl_product_gift_sku)?.text.toString().isEmpty()) {
            requireView().findViewById<TextView?>(R.id.lbl_product_gift_sku)?.visibility =
                View.GONE
        }
    }

    /**
     * Checks the half tier first and the full tier second. Each tier rewrites the total only once
     * its pieces threshold is reached, so when both apply the full tier wins. With half at 6
     * pieces and full at 12, a quantity of 8 uses the half price and 12 uses the full price.
     */
    private fun getProductPriceMobile(currentQty: Int) {
        // set total price
        productHVAR.product?.let {
            val discount = productHVAR.discount
            val halfWholesalepieces = it.piecesHalfWholeSale
            if(halfWholesalepieces != null){
                val price = it.priceHalfWholeSale?.toDouble() ?: 0.0
                setTotalPrice(requireView().findViewById<TextView?>(R.id.total_product_price), price, discount,  halfWholesalepieces, currentQty )
            }
            val wholesalepieces = it.piecesWholeSale
            if(wholesalepieces!=null){
                val price = it.priceWholeSale?.toDouble() ?: 0.0
                setTotalPrice(requireView().findViewById<TextView?>(R.id.total_product_price), price, discount, wholesalepieces, currentQty )
            }
        }
    }

    /**
     * Writes unit price times currentQty, but only when the price is positive and 1 <= amount <=
     * currentQty. Below the threshold, the total already shown is left unchanged. A positive
     * discount is applied through HVARPRoduct.calculatePriceWithDiscount.
     */
    private fun setTotalPrice(
        objectView: TextView?,
        price: Double,
        discount: Int,
        amount: Int,
        currentQty: Int,
    ) {
        if (price > 0) {
            val priceLocal = if (discount > 0) discount.let { HVARPRoduct.calculatePriceWithDiscount(price, it) } else price
            if (amount in 1..currentQty) {
                objectView?.text = priceLocal.let {
                    getString(
                        R.string.product_details_total_order,
                        it * currentQty
                    )
                }
            }
        }
    }

    /**
     * Phone styling for each promotion type. Discount and combo prefix the bold styled text with
     * their own caption. Mix-combo hides the discount and gives-you labels, shows the quantity and
     * description container, and grays the gift name. Other types change nothing.
     */
    private fun displayPromotionTypeDetailsMobile(promotionTypeId: Int, extraData: String) {
        val stringAuxRepresentation = SpannableStringBuilder("")
        val percentDiscount: SpannableString = SpannableString(extraData)
        if(promotionTypeId == PromotionInternalTypeHVAR.DISCOUNT.value){
            setBolder(percentDiscount)
            setGrayHighlighted(percentDiscount)
            setRedHighlighted(percentDiscount)
            stringAuxRepresentation.append(getString(R.string.add_hvar_dialog_discunt_string))
            stringAuxRepresentation
                .append(" ")
                .append(percentDiscount)
            requireView().findViewById<TextView?>(R.id.lbl_discount_product)?.text= stringAuxRepresentation
        }  else if (promotionTypeId == PromotionInternalTypeHVAR.COMBO.value){
            setBolder(percentDiscount)
            setGrayHighlighted(percentDiscount)
            stringAuxRepresentation.append(getString(R.string.add_hvar_dialog_promotion_string))
            stringAuxRepresentation
                .append(" ")
                .append(percentDiscount)
            requireView().findViewById<TextView?>(R.id.lbl_discount_product)?.text = stringAuxRepresentation
        } else if (promotionTypeId == PromotionInternalTypeHVAR.MIX_COMBO.value){
            requireView().findViewById<TextView?>(R.id.lbl_gives_you)?.visibility = View.GONE
            requireView().findViewById<TextView?>(R.id.lbl_discount_product)?.visibility = View.GONE
            requireView().findViewById<TextView?>(R.id.lbl_quantity_product)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout?>(R.id.promotion_description_container)?.visibility = View.VISIBLE
            requireView().findViewById<TextView?>(R.id.lbl_quantity_product_gift)?.text = percentDiscount
            val giftProductName = SpannableString(requireView().findViewById<TextView?>(R.id.lbl_product_gift_name)?.text.toString())
            setGrayHighlighted(giftProductName)
            requireView().findViewById<TextView?>(R.id.lbl_product_gift_name)?.text= giftProductName

        }

    }


    /**
     * A null url shows the local logo directly. An empty url passes null to Picasso, which makes
     * no request and shows the placeholder.
     */
    private fun putImageOn(imageView: SimpleDraweeView?, url: String?) {
        if (url != null)
            Picasso.get()
                    .load(if(url.isNotEmpty()) url else null)
                    .placeholder(R.drawable.logo_gris_min)
                    .error(R.drawable.logo_gris_min)
                    .fit()
                    .centerCrop()
                    .into(imageView)
        else
            imageView?.setActualImageResource(R.drawable.logo_gris_min)
    }

    /**
     * Receives the built entity. Its quantity is getQuantity's result, which on phones can be a
     * change from the starting quantity and may be negative or zero.
     */
    interface Listener {
        fun addHVARProduct(bulkProduct: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity)
    }

    /**
     * Asked to hide the soft keyboard after the Done action on the phone field.
     */
    interface DialogListener {
        fun hideKeyboard()
    }
}
