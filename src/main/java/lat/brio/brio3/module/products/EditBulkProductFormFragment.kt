/*
 * Shows and edits a bulk product: category and measurement-unit spinners are filled from
 * view-model LiveData, fields are filled from the view model's cacheProduct, validation rules are
 * registered on the form views, and buildProduct reads everything back into a ProductEntity.
 * Spinner lists may arrive before or after the fields are filled, so the stored category and unit
 * are selected both in the LiveData observers and in the cacheProduct block, whichever runs with
 * an adapter set. A cached product whose productType is "global" has its identifying fields
 * locked. Phones also get restyled spinner text and the current photo loaded from ProductActivity.
 */
package lat.brio.brio3.module.products

import android.graphics.Color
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
import lat.brio.brio3.data.local.SpinnerModel
import lat.brio.brio3.data.local.catalog.Category
import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.databinding.FragmentAddBulkProductFormBinding
import lat.brio.brio3.module.ext.decimalTextWatcher
import lat.brio.brio3.module.ext.getEditableTextAsDouble
import lat.brio.brio3.module.ext.bigDecimalMoneyTextWatcher
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.toDecimalFormat
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.core.ext.navigateForResult
import lat.brio.core.module.CameraActivity
import lat.brio.core.widget.spinner.HintSpinnerAdapter

class EditBulkProductFormFragment : ProductFormFragment<FragmentAddBulkProductFormBinding>() {

    override fun layoutId(): Int = R.layout.fragment_add_bulk_product_form

    override fun setupDataBindingComponent(inflater: LayoutInflater): FragmentAddBulkProductFormBinding =
        FragmentAddBulkProductFormBinding.inflate(inflater)

    /**
     * Sets up both spinners, the unit-name mirror, the input formatters, the photo picker and the
     * initial field values; the phone-only block at the end replaces the unit spinner listener set
     * here.
     */
    override fun fillSpinners() {

        // Each emission builds a new adapter, wrapped in a HintSpinnerAdapter so that position 0
        // is the hint row and the real items start at position 1.
        mViewModel.getCategory().observe(this, object : Observer<List<Category>> {
            override fun onChanged(t: List<Category>?) {
                val simpleAdapter
                        = ProductFormSpinnerAdapter<Category>(requireContext(), t as MutableList<Category>)
                // Tablets and phones use different dropdown row layouts.
                simpleAdapter.setDropDownViewResource(
                    if (AppPreferences.isTabletDevice()) R.layout.simple_spinner_dropdown_item else R.layout.simple_spinner_dropdown_item_product_mobile
                )
                mDataBinding.category.adapter = HintSpinnerAdapter(
                    simpleAdapter,
                    R.layout.hint_row_item,
                    activity
                )
                // Selecting here covers the case where the list arrives after the cacheProduct
                // block below has skipped selection because no adapter was set yet.
                mViewModel.cacheProduct?.let {
                    selectCategory(it)
                }
            }

        })

        mViewModel.getMeasurementUnits().observe(this, object : Observer<List<MeasureUnit>> {
            override fun onChanged(t: List<MeasureUnit>?) {
                val simpleAdapter =
                    ProductFormSpinnerAdapter<MeasureUnit>(requireContext(), t as MutableList<MeasureUnit>)
                simpleAdapter.setDropDownViewResource(
                    if (AppPreferences.isTabletDevice()) R.layout.simple_spinner_dropdown_item else R.layout.simple_spinner_dropdown_item_product_mobile
                )
                mDataBinding.unity.adapter = HintSpinnerAdapter(
                    simpleAdapter,
                    R.layout.hint_row_item,
                    activity
                )
                mViewModel.cacheProduct?.let {
                    selectMeasureUnit(it)
                }
            }
        })

        // Copies the chosen unit's printable name into the unit text field and clears it for the
        // hint row; on phones this listener is replaced further down, so the mirror only runs on
        // tablets.
        mDataBinding.unity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                mDataBinding.unit.setText("")
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (position == 0) {
                    mDataBinding.unit.setText("")
                } else {
                    val item = mDataBinding.unity.adapter as HintSpinnerAdapter
                    // position 0 is the hint row, so the wrapped adapter is offset by one
                    val spinnerModel =
                        (item.adapter as ProductFormSpinnerAdapter<MeasureUnit>).getItem(
                            position - 1
                        ) as SpinnerModel
                    mDataBinding.unit.setText(spinnerModel.printableName())
                }
            }
        }

        // The money watchers and decimal watchers format input as it is typed; buildProduct parses
        // these texts back, stripping commas from stock.
        mDataBinding.purchasePrice.bigDecimalMoneyTextWatcher()
        mDataBinding.sellPrice.bigDecimalMoneyTextWatcher()
        mDataBinding.quantity.decimalTextWatcher()
        mDataBinding.stock.decimalTextWatcher()
        // With no cached product the type is null, which is not "global", so new products also get
        // the camera picker.
        if( mViewModel.cacheProduct?.productType != "global") {
            mDataBinding.imageContainerBulk?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The placeholder is hidden before CameraActivity opens; its result comes back
                    // under ProductActivity.CODE_CAMERA_RESULT.
                    mDataBinding.imageContainerFake?.visibility = View.GONE
                    navigateForResult(
                        CameraActivity::class.java,
                        null,
                        ProductActivity.CODE_CAMERA_RESULT
                    )
                }

            })
        }

        // Fills the form from the product being edited; nothing is filled when no product is
        // cached.
        mViewModel.cacheProduct?.let {
            mDataBinding.nameEdittext.setText(it.productName)
            mDataBinding.description?.setText(it.description)

            if( it.productType == "global") {
                // Runs before the values below are set, so locked fields still show the product's
                // data.
                disableControls()
            }

            // The adapter is null until the matching LiveData has emitted; in that case the
            // observer above makes the selection.
            if (mDataBinding.category.adapter != null) {
                selectCategory(it)
            }

            if (mDataBinding.unity.adapter != null) {
                selectMeasureUnit(it)
            }

            mDataBinding.sku.setText(it.sku)
            mDataBinding.quantity.setText(it.content?.toDecimalFormat())
            // A missing stock leaves the field empty so the required-field rule can flag it, while
            // missing prices show "0".
            mDataBinding.stock.setText(it.inventoryDetails?.stock?.toDecimalFormat() ?: "")
            mDataBinding.purchasePrice.setText(
                it.inventoryDetails?.purchasePrice?.toCurrency() ?: "0"
            )
            mDataBinding.sellPrice.setText(
                it.inventoryDetails?.salePrice?.toCurrency() ?: "0"
            )

            mDataBinding.radioButtonFavorites?.isChecked = it.inventoryDetails?.favorite ?: false
            mDataBinding.radioButtonSale?.isChecked = it.inventoryDetails?.visible ?: false
            // Unlike stock, the minimum stock is shown with plain toString and not with
            // toDecimalFormat.
            mDataBinding.minStock?.setText(it.inventoryDetails?.minStock?.toString() ?: "")
        }

        // Phone-only styling: each selection restyles the text shown in the collapsed spinner.
        if (!AppPreferences.isTabletDevice()) {
            requireView().findViewById<AppCompatSpinner>(R.id.unity)?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Child 0 of the spinner is the view showing the current selection; it is
                        // cast to TextView, so the row layout must be a TextView.
                        val newTextView: TextView = parent?.getChildAt(0) as TextView
                        newTextView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.text_18)
                        )
                        newTextView.setTextColor(resources.getColor(R.color.title_dark_gray_mobile))
                    }

                }

            // Replaces any listener set on the category spinner with the same restyling as the
            // unit spinner.
            requireView().findViewById<AppCompatSpinner>(R.id.category)?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val newTextView: TextView = parent?.getChildAt(0) as TextView
                        newTextView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.text_18)
                        )
                        newTextView.setTextColor(resources.getColor(R.color.title_dark_gray_mobile))
                    }

                }

            // The host must be a ProductActivity; a null or blank currentPhoto skips loading,
            // leaving the image view as it is.
            val imageUrl = (activity as ProductActivity).currentPhoto
            if (imageUrl != null && imageUrl.isNotBlank()) {
                Picasso.get()
                    .load(imageUrl)
                    .into(requireView().findViewById<ImageView>(R.id.image_container_bulk))
            }
        }
    }

    /**
     * Maps the product's categoryId to a spinner position: an item at adapter index 2 becomes
     * position 3 because of the hint row, and a null categoryId selects the hint at 0.
     */
    private fun selectCategory(it: ProductEntity) {
        val adapter = (mDataBinding.category.adapter as HintSpinnerAdapter)
            .adapter as ProductFormSpinnerAdapter<Category>
        // +1 skips the hint row; without a category the hint stays selected
        val position = it.categoryId?.let { categoryId -> adapter.getItemPosition(categoryId) + 1 } ?: 0
        mDataBinding.category.setSelection(position)
    }

    /**
     * Same mapping as selectCategory, for measurementUnitId in the unit spinner.
     */
    private fun selectMeasureUnit(it: ProductEntity) {
        val adapter = (mDataBinding.unity.adapter as HintSpinnerAdapter)
            .adapter as ProductFormSpinnerAdapter<MeasureUnit>
        val position = it.measurementUnitId?.let { unitId -> adapter.getItemPosition(unitId) + 1 } ?: 0
        mDataBinding.unity.setSelection(position)
    }

    /**
     * Registers one rule per required field; name, stock, quantity, both prices and sku use
     * NotEmptyRule on their TextInputLayout, and the unit spinner uses NoEmptySpinnerRule.
     */
    override fun initValidationRules() {

        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.name_layout),
            NotEmptyRule(0, R.string.form_field_required)
        )

        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.stock_layout),
            NotEmptyRule(0, R.string.form_field_required)
        )

        validator.put(
            requireView().findViewById<AppCompatSpinner>(R.id.unity),
            NoEmptySpinnerRule(1, R.string.form_field_required)
        )

        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.quantity_layout),
            NotEmptyRule(0, R.string.form_field_required)
        )

        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.purchase_price_layout),
            NotEmptyRule(0, R.string.form_field_required)
        )

        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.sell_price_layout),
            NotEmptyRule(0, R.string.form_field_required)
        )

        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.sku_layout),
            NotEmptyRule(1, R.string.form_field_required)
        )
    }

    /**
     * Reads the form into a ProductEntity, keeping cached values the form does not show so that an
     * edit does not reset them.
     */
    override fun buildProduct(): ProductEntity {
        try {
            // A spinner with no selected item gives a null id, which is passed through as is.
            val categoryId = mDataBinding.category.selectedItem?.asSpinnerModel()?.assignableId()
            val measuremenUnitId =
                mDataBinding.unity.selectedItem?.asSpinnerModel()?.assignableId()
            val stock = mDataBinding.stock.text?.toString()?.replace(",", "")?.toDouble() ?: 0.00
            // Prices and minimum stock go through getEditableTextAsDouble, and an absent minStock
            // view falls back to 0.00.
            val sellPrice = mDataBinding.sellPrice.text?.toString()?.getEditableTextAsDouble() ?: 0.00
            val purchasePrice = mDataBinding.purchasePrice.text?.toString()?.getEditableTextAsDouble() ?: 0.00
            val minStock = mDataBinding.minStock?.text?.toString()?.getEditableTextAsDouble() ?: 0.00

            val inventoryDetails = InventoryDetails(
                stock,
                sellPrice,
                purchasePrice,
                minStock
            ).apply {
                // The favorite and visible flags come from the base class checks and are set after
                // construction.
                favorite = favoriteCheck()
                visible = visibleCheck()
            }

            // The arguments are positional: the sku text is passed twice, the quantity text goes
            // in as a String, and fillingId, status, productType and suggestedPrice come from the
            // cached product, defaulting to 0, true, "store" and null for a new product.
            return ProductEntity(
                mViewModel.productId,
                mDataBinding.sku.text?.toString() ?: "",
                null,
                mViewModel.store,
                true,
                null,
                mViewModel.getImageURL() ?: "",
                mViewModel.cacheProduct?.fillingId ?: 0,
                mDataBinding.quantity.text?.toString() ?: "",
                mViewModel.cacheProduct?.status ?: true,
                mDataBinding.sku.text?.toString() ?: "",
                mViewModel.cacheProduct?.productType ?: "store",
                mDataBinding.nameEdittext.text?.toString() ?: "",
                mDataBinding.description?.text?.toString() ?: "",
                measuremenUnitId,
                categoryId,
                null,
                mViewModel.cacheProduct?.suggestedPrice,
                inventoryDetails
            )
        } catch (ex: Exception) {
            // Any failure while reading the form is rethrown as a plain Exception with the
            // original as its cause.
            throw Exception(ex)
        }

    }

    /**
     * Locks the fields that identify a global product: name, sku, description, quantity and both
     * spinners. Prices, stock and flags stay editable, and the blocked label becomes visible.
     */
    private fun disableControls() {
        requireView().findViewById<AppCompatEditText>(R.id.name_edittext)?.setEnabled(false )
        requireView().findViewById<AppCompatEditText>(R.id.name_edittext)?.setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<AppCompatEditText>(R.id.sku)?.setEnabled(false )
        requireView().findViewById<AppCompatEditText>(R.id.sku)?.setBackgroundColor(Color.TRANSPARENT)
        // The description view is missing from some layouts, matching the nullable binding field,
        // so it is only locked when present.
        if(requireView().findViewById<AppCompatEditText>(R.id.description) != null) {
            requireView().findViewById<AppCompatEditText>(R.id.description)?.setEnabled(false )
            requireView().findViewById<AppCompatEditText>(R.id.description)?.setBackgroundColor(Color.TRANSPARENT)
        }
        requireView().findViewById<AppCompatSpinner>(R.id.unity)?.setEnabled(false )
        requireView().findViewById<AppCompatSpinner>(R.id.category)?.setEnabled(false )
        requireView().findViewById<AppCompatEditText>(R.id.quantity)?.setEnabled(false )
        requireView().findViewById<AppCompatEditText>(R.id.quantity)?.setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<TextView>(R.id.product_blocked_label)?.visibility = View.VISIBLE
        // Phones also show the base class alert about base products.
        if(!AppPreferences.isTabletDevice()) {
            showBaseProductAlert()
        }
    }

}
