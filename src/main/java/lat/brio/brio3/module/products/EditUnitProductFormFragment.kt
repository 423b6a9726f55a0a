/*
 * Edits a single-unit product. It fills the brand, category, presentation and measure-unit
 * spinners from view-model LiveData, loads the cached product's values into the form, and locks
 * the identity fields when the product type is "global". fillSpinners adds one observer per
 * catalog. Each observer installs a hint-wrapped adapter, reselects the cached product's entry and
 * sets its slot in a shared four-flag array; loading is switched off only once all four slots are
 * set. Because a spinner may get its adapter before or after the fields are filled, selection is
 * tried in both places. buildProduct reads the spinners and fields back into a ProductEntity, and
 * initValidationRules registers the required-field checks.
 */
package lat.brio.brio3.module.products

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.data.local.catalog.Brand
import lat.brio.brio3.data.local.catalog.Category
import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.brio3.data.local.catalog.Presentation
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.databinding.FragmentAddProductUnitFormBinding
import lat.brio.brio3.module.ext.decimalTextWatcher
import lat.brio.brio3.module.ext.getEditableTextAsDouble
import lat.brio.brio3.module.ext.bigDecimalMoneyTextWatcher
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.toDecimalFormat
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.core.ext.navigateForResult
import lat.brio.core.module.CameraActivity
import lat.brio.core.widget.spinner.HintSpinnerAdapter

class EditUnitProductFormFragment : ProductFormFragment<FragmentAddProductUnitFormBinding>() {

    /**
     * Finds the spinner position of the cached product's brand by asking the inner
     * ProductFormSpinnerAdapter for the brand's index. One is added because the HintSpinnerAdapter
     * wrapper shifts inner positions up by one: inner index 2 becomes spinner position 3. With no
     * brandId the position is 0. The adapter must already be installed, because the cast fails on
     * a null adapter; callers check this first.
     */
    private fun selectBrand(it: ProductEntity) {
        val position =
            if (it.brandId !== null) (mDataBinding.brand.adapter as HintSpinnerAdapter).adapter.let { adapter ->
                (adapter as ProductFormSpinnerAdapter<Brand>).getItemPosition(
                    it.brandId!!
                ) + 1
            } else 0
        mDataBinding.brand.setSelection(position)
    }

    /**
     * Same lookup as selectBrand, for categoryId against the category spinner: the inner index
     * plus one, or 0 when the product has no category.
     */
    private fun selectCategory(it: ProductEntity) {
        val position =
            if (it.categoryId !== null) (mDataBinding.category.adapter as HintSpinnerAdapter).adapter.let { adapter ->
                (adapter as ProductFormSpinnerAdapter<Category>).getItemPosition(
                    it.categoryId!!
                ) + 1
            } else 0
        mDataBinding.category.setSelection(position)
    }

    /**
     * Same lookup for the presentation spinner, keyed by the product's fillingId; the inner index
     * plus one, or 0 when fillingId is null.
     */
    private fun selectPresentation(it: ProductEntity) {
        val position =
            if (it.fillingId !== null) (mDataBinding.presentation.adapter as HintSpinnerAdapter).adapter.let { adapter ->
                (adapter as ProductFormSpinnerAdapter<Presentation>).getItemPosition(
                    it.fillingId!!
                ) + 1
            } else 0
        mDataBinding.presentation.setSelection(position)
    }

    /**
     * Same lookup for the unit spinner, keyed by measurementUnitId; the inner index plus one, or 0
     * when the id is null.
     */
    private fun selectMeasureUnit(it: ProductEntity) {
        val position =
            if (it.measurementUnitId !== null) (mDataBinding.unit.adapter as HintSpinnerAdapter).adapter.let { adapter ->
                (adapter as ProductFormSpinnerAdapter<MeasureUnit>).getItemPosition(
                    it.measurementUnitId!!
                ) + 1
            } else 0
        mDataBinding.unit.setSelection(position)
    }

    /**
     * Locks the form for products whose type is "global". Name, description, SKU and quantity are
     * disabled and their backgrounds made transparent, and all four spinners are disabled. Stock,
     * both prices, minimum stock and the favorites/sale radio buttons stay editable, because this
     * method does not touch them. The views are found through requireView(), so this must run
     * after the fragment's view exists.
     */
    private fun disableControls(){
        val name_edittext: AppCompatEditText = requireView().findViewById<AppCompatEditText>(R.id.name_edittext)
        name_edittext.isEnabled = false
        requireView().findViewById<AppCompatEditText>(R.id.name_edittext).setBackgroundColor(android.graphics.Color.TRANSPARENT);
        val description: AppCompatEditText = requireView().findViewById<AppCompatEditText>(R.id.description)
        description.isEnabled = false
        requireView().findViewById<AppCompatEditText>(R.id.description).setBackgroundColor(android.graphics.Color.TRANSPARENT);
        val sku: AppCompatEditText = requireView().findViewById<AppCompatEditText>(R.id.sku)
        sku.isEnabled = false
        requireView().findViewById<AppCompatEditText>(R.id.sku).setBackgroundColor(android.graphics.Color.TRANSPARENT);
        val quantity: AppCompatEditText = requireView().findViewById<AppCompatEditText>(R.id.quantity)
        quantity.isEnabled = false
        requireView().findViewById<AppCompatEditText>(R.id.quantity).setBackgroundColor(android.graphics.Color.TRANSPARENT);
        val presentation: AppCompatSpinner = requireView().findViewById<AppCompatSpinner>(R.id.presentation)
        presentation.isEnabled = false
        val unit: AppCompatSpinner = requireView().findViewById<AppCompatSpinner>(R.id.unit)
        unit.isEnabled = false
        val category: AppCompatSpinner = requireView().findViewById<AppCompatSpinner>(R.id.category)
        category.isEnabled = false
        val brand: AppCompatSpinner = requireView().findViewById<AppCompatSpinner>(R.id.brand)
        brand.isEnabled = false
        // The safe call skips the "blocked" label on layouts that do not contain
        // product_blocked_label.
        requireView().findViewById<TextView>(R.id.product_blocked_label)?.visibility = View.VISIBLE

        // On phones the label alone is not relied on; an alert is shown as well.
        if (!AppPreferences.isTabletDevice()) {
            showBaseProductAlert()
        }
    }

    /**
     * Sets up the catalog spinners, input watchers, image picking and cached values. The loading
     * state turns on here and turns off only when all four catalog observers have delivered at
     * least once.
     */
    override fun fillSpinners() {
        // postValue is used, so the loading state is queued for the main thread rather than
        // applied at once.
        mViewModel.isLoading().postValue(true)

        // One flag per catalog, in the order brand, category, presentation, unit. For example, if
        // categories and units have arrived but brands and presentations have not, the array is
        // [false, true, false, true] and loading stays on. A later emission sets its flag to true
        // again, which changes nothing.
        var continueLoadingData: BooleanArray = booleanArrayOf(false, false, false, false)


        mViewModel.getBrands().observe(this@EditUnitProductFormFragment, object : Observer<List<Brand>> {
            override fun onChanged(value: List<Brand>) {
                // The emitted List is cast to MutableList for the adapter constructor; this cast
                // fails if the LiveData delivers a read-only list implementation.
                val brandsAdapter = ProductFormSpinnerAdapter(requireContext(), value as MutableList<Brand>)
                // Tablets use the standard dropdown row and phones use the product-specific mobile
                // row.
                brandsAdapter.setDropDownViewResource(
                    if (AppPreferences.isTabletDevice())
                        R.layout.simple_spinner_dropdown_item
                    else
                        R.layout.simple_spinner_dropdown_item_product_mobile
                )
                // Each emission installs a new wrapped adapter. The spinner's selection then no
                // longer matches the product, so it is restored just below.
                mDataBinding.brand.adapter = HintSpinnerAdapter(
                    brandsAdapter,
                    R.layout.hint_row_item,
                    (activity as Context?)
                )

                // Reselects the cached brand whenever the list arrives or changes. This covers the
                // case where the list comes after the cached-field block further down has already
                // run.
                if (mViewModel.cacheProduct != null) {
                    selectBrand(mViewModel.cacheProduct!!)
                }

                // Marks brands as delivered. Only the callback that sets the last missing flag
                // clears the loading state.
                continueLoadingData[0] = true
                if (!continueLoadingData.contains(false))
                    mViewModel.isLoading().postValue(false)

            }
        })

        // Category observer. It follows the same steps as brands and uses flag slot 1.
        mViewModel.getCategory().observe(this@EditUnitProductFormFragment, object : Observer<List<Category>> {
            override fun onChanged(value: List<Category>) {
                val categoryAdapter = ProductFormSpinnerAdapter(requireContext(), value as MutableList<Category>)
                categoryAdapter.setDropDownViewResource(
                    if (AppPreferences.isTabletDevice())
                        R.layout.simple_spinner_dropdown_item
                    else
                        R.layout.simple_spinner_dropdown_item_product_mobile
                )
                mDataBinding.category.adapter = HintSpinnerAdapter(
                    categoryAdapter,
                    R.layout.hint_row_item,
                    (activity as Context?)
                )

                if (mViewModel.cacheProduct != null) {
                    selectCategory(mViewModel.cacheProduct!!)
                }

                continueLoadingData[1] = true
                if (!continueLoadingData.contains(false))
                    mViewModel.isLoading().postValue(false)
            }
        })

        // Presentation observer, using flag slot 2.
        mViewModel.getPresentations().observe(this@EditUnitProductFormFragment, object : Observer<List<Presentation>> {
            override fun onChanged(value: List<Presentation>) {
                val presentationAdapter = ProductFormSpinnerAdapter(requireContext(), value as MutableList<Presentation>)
                presentationAdapter.setDropDownViewResource(
                    if (AppPreferences.isTabletDevice())
                        R.layout.simple_spinner_dropdown_item
                    else
                        R.layout.simple_spinner_dropdown_item_product_mobile
                )
                mDataBinding.presentation.adapter = HintSpinnerAdapter(
                    presentationAdapter,
                    R.layout.hint_row_item,
                    (activity as Context?)
                )

                if (mViewModel.cacheProduct != null) {
                    selectPresentation(mViewModel.cacheProduct!!)
                }

                continueLoadingData[2] = true
                if (!continueLoadingData.contains(false))
                    mViewModel.isLoading().postValue(false)
            }
        })

        // Measure-unit observer, using flag slot 3.
        mViewModel.getMeasurementUnits().observe(this@EditUnitProductFormFragment, object : Observer<List<MeasureUnit>> {
            override fun onChanged(value: List<MeasureUnit>) {
                val measureUnitAdapter = ProductFormSpinnerAdapter(requireContext(), value as MutableList<MeasureUnit>)
                measureUnitAdapter.setDropDownViewResource(
                    if (AppPreferences.isTabletDevice())
                        R.layout.simple_spinner_dropdown_item
                    else
                        R.layout.simple_spinner_dropdown_item_product_mobile
                )
                mDataBinding.unit.adapter = HintSpinnerAdapter(
                    measureUnitAdapter,
                    R.layout.hint_row_item,
                    (activity as Context?)
                )

                if (mViewModel.cacheProduct != null) {
                    selectMeasureUnit(mViewModel.cacheProduct!!)
                }

                continueLoadingData[3] = true
                if (!continueLoadingData.contains(false))
                    mViewModel.isLoading().postValue(false)
            }
        })


        // The watchers format input as the user types: a decimal for quantity and money values for
        // both prices.
        mDataBinding.quantity.decimalTextWatcher()
        mDataBinding.purchasePrice.bigDecimalMoneyTextWatcher()
        mDataBinding.salePrice.bigDecimalMoneyTextWatcher()

        // The camera is enabled only when the product is not "global". A null cacheProduct also
        // passes, because null != "global", so a form without a cached product can still take a
        // photo.
        if (mViewModel.cacheProduct?.productType != "global") {
            // imageContainer and imageContainerFake are nullable bindings and may be missing from
            // some layouts. The fake placeholder is hidden before the camera activity is launched.
            mDataBinding.imageContainer?.setOnClickListener {
                mDataBinding.imageContainerFake?.visibility = View.GONE
                navigateForResult(
                    CameraActivity::class.java, null, ProductActivity.CODE_CAMERA_RESULT
                )
            }
        }


        // Fills every field from the cached product. Nothing is filled when there is no cached
        // product.
        mViewModel.cacheProduct?.let { cacheProduct ->
            mDataBinding.nameEdittext.setText(cacheProduct.productName)
            mDataBinding.description.setText(cacheProduct.description)
            if (cacheProduct.productType == "global") {
                disableControls()
            }
            // Spinners whose observer has already fired are selected here. The others are selected
            // inside their observer when the list arrives.
            if (mDataBinding.brand.adapter != null) {
                selectBrand(cacheProduct)
            }
            if (mDataBinding.category.adapter != null) {
                selectCategory(cacheProduct)
            }
            if (mDataBinding.presentation.adapter != null) {
                selectPresentation(cacheProduct)
            }
            if (mDataBinding.unit.adapter != null) {
                selectMeasureUnit(cacheProduct)
            }
            mDataBinding.sku.setText(cacheProduct.sku)
            // Missing inventory details or flags leave both radio buttons unchecked.
            mDataBinding.radioButtonFavorites?.isChecked = cacheProduct.inventoryDetails?.favorite ?: false
            mDataBinding.radioButtonSale?.isChecked = cacheProduct.inventoryDetails?.visible ?: false

            cacheProduct.content?.let {
                mDataBinding.quantity.setText(it.toDecimalFormat())
            }
            // Stock is shown without a trailing ".0": 5 becomes "5.0" and then "5", while 2.5
            // stays "2.5".
            cacheProduct.inventoryDetails?.let { inventory ->
                inventory.stock?.let {
                    mDataBinding.stock.setText(
                        it.toDouble().toString().removeSuffix(".0").removeSuffix(".00")
                    )
                }
            }
            // A missing purchase price is shown as "0" instead of an empty field.
            cacheProduct.inventoryDetails?.purchasePrice?.let {
                mDataBinding.purchasePrice.setText(it.toCurrency())
            } ?: run { mDataBinding.purchasePrice.setText("0") }
            // A missing sale price, or a null result from toCurrency, is shown as "0".
            cacheProduct.inventoryDetails?.salePrice?.let {
                mDataBinding.salePrice.setText(it.toCurrency() ?: "0")
            } ?: run { mDataBinding.salePrice.setText("0") }
            // minStock is shown as its raw toString() with no currency or decimal formatting; a
            // null value shows "0". The safe call skips layouts without this field.
            mDataBinding.minStock?.setText(cacheProduct.inventoryDetails?.minStock?.toString() ?: "0")
        }


        // Phone-only styling. Each spinner restyles its collapsed selected view after every
        // selection, and the saved photo is loaded into the image view.
        if (!AppPreferences.isTabletDevice()) {
            requireView().findViewById<AppCompatSpinner>(R.id.presentation)
                ?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // The spinner's first child is the view that shows the current selection;
                        // that view is the one restyled here.
                        val selectedItemView: TextView = parent?.getChildAt(0) as TextView
                        // getDimension already returns pixels, so the size is applied in
                        // COMPLEX_UNIT_PX to avoid scaling it twice.
                        selectedItemView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.text_18)
                        )

                        selectedItemView.setTextColor(
                            resources.getColor(
                                R.color.title_dark_gray_mobile
                            )
                        )
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }

            // Same restyling for the unit spinner.
            requireView().findViewById<AppCompatSpinner>(R.id.unit)
                ?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val selectedItemView: TextView = parent?.getChildAt(0) as TextView
                        selectedItemView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.text_18)
                        )
                        selectedItemView.setTextColor(
                            resources.getColor(
                                R.color.title_dark_gray_mobile
                            )
                        )
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }

            // Same restyling for the category spinner.
            requireView().findViewById<AppCompatSpinner>(R.id.category)
                ?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val selectedItemView: TextView = parent?.getChildAt(0) as TextView
                        selectedItemView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.text_18)
                        )
                        selectedItemView.setTextColor(
                            resources.getColor(
                                R.color.title_dark_gray_mobile
                            )
                        )
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }

            // Same restyling for the brand spinner.
            requireView().findViewById<AppCompatSpinner>(R.id.brand)
                ?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val selectedItemView: TextView = parent?.getChildAt(0) as TextView
                        selectedItemView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.text_18)
                        )
                        selectedItemView.setTextColor(
                            resources.getColor(
                                R.color.title_dark_gray_mobile
                            )
                        )
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }
            (activity as ProductActivity).currentPhoto?.let {
                // A blank photo value is skipped, so Picasso is not asked to load an empty path.
                // This load only runs on phones, because it sits inside the phone-only branch.
                if (it.isNotBlank()) {
                    Picasso.get()
                        .load(it)
                        .into(requireView().findViewById<ImageView>(R.id.image_container))
                }
            }
        }
    }


    /**
     * Registers required-field rules: the name must not be blank, and SKU, stock, purchase price
     * and sale price must not be empty. Each rule is given its own leading number from 0 to 4. The
     * layouts are found in the inflated view, so this must run after the view is created.
     */
    override fun initValidationRules() {
        with(requireView()) {
            validator.put(
                findViewById<TextInputLayout>(R.id.name_layout),
                NotBlankRule(0, R.string.form_field_required)
            )
            validator.put(
                findViewById<TextInputLayout>(R.id.sku_layout),
                NotEmptyRule(1, R.string.form_field_required)
            )
            validator.put(
                findViewById<TextInputLayout>(R.id.stock_layout),
                NotEmptyRule(2, R.string.form_field_required)
            )
            validator.put(
                findViewById<TextInputLayout>(R.id.purchase_price_layout),
                NotEmptyRule(3, R.string.form_field_required)
            )
            validator.put(
                findViewById<TextInputLayout>(R.id.sale_price_layout),
                NotEmptyRule(4, R.string.form_field_required)
            )
        }
    }


    override fun buildProduct(): ProductEntity {
        try {
            return ProductEntity(
                id = mViewModel.productId,
                brandId = mDataBinding.brand.selectedItem?.asSpinnerModel()?.assignableId(),
                barCode = mDataBinding.sku.text?.toString() ?: "",
                storeId = mViewModel.store,
                bulk = false,
                familyId = null,
                image = mViewModel.getImageURL(),
                fillingId = mDataBinding.presentation.selectedItem?.asSpinnerModel()?.assignableId(),
                content = mDataBinding.quantity.text?.toString() ?: "",
                status = mViewModel.cacheProduct?.status ?: true,
                sku = mDataBinding.sku.text?.toString() ?: "",
                productType = mViewModel.cacheProduct?.productType ?: "store",
                productName = mDataBinding.nameEdittext.text?.toString() ?: "",
                description = mDataBinding.description.text?.toString() ?: "",
                measurementUnitId = mDataBinding.unit.selectedItem?.asSpinnerModel()?.assignableId(),
                categoryId = mDataBinding.category.selectedItem?.asSpinnerModel()?.assignableId(),
                suggestedPrice = mViewModel.cacheProduct?.suggestedPrice ?: null,
                supplierId = null,
                inventoryDetails = InventoryDetails(
                    stock = mDataBinding.stock.text?.toString()?.toDouble() ?: 0.0,
                    salePrice = mDataBinding.salePrice.text?.toString()?.getEditableTextAsDouble() ?: 0.0,
                    purchasePrice = mDataBinding.purchasePrice.text?.toString()?.getEditableTextAsDouble() ?: 0.0,
                    minStock = mDataBinding.minStock?.text?.toString()?.getEditableTextAsDouble() ?: 0.0
                ).apply {
                    // The favorite and visible flags are set after construction, from
                    // favoriteCheck() and visibleCheck(), instead of through the InventoryDetails
                    // constructor.
                    favorite = favoriteCheck()
                    visible = visibleCheck()
                }
            )
        } catch (e: Exception) {
            // Any failure, including a NumberFormatException from the stock field, is rethrown as
            // a plain Exception with the original as its cause.
            throw Exception(e)
        }
    }

    /**
     * Inflates the binding that the base class exposes as mDataBinding.
     */
    override fun setupDataBindingComponent(inflater: LayoutInflater) =
        FragmentAddProductUnitFormBinding.inflate(inflater)


    /**
     * Layout resource reported to the base class; it matches the inflated binding type.
     */
    override fun layoutId() = R.layout.fragment_add_product_unit_form

}
