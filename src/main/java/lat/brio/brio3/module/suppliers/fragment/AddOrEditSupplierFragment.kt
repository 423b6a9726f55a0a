/*
 * Shows a form for creating or editing a supplier and sends the result to a SuppliersViewModel
 * shared with the host activity. The mode and any existing SuppliersModel come from the arguments.
 * initMembers then builds the validator, gathers the day checkboxes in order and chooses which
 * containers to show. Pressing confirm runs validation, and on success the form is copied into
 * supplierObject, published to supplierToAdd, and handed to uploadSuppliersImage or
 * addSupplierToCommerce. The camera result fills supplierPhoto, which both the preview and the
 * save step read.
 */
package lat.brio.brio3.module.suppliers.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.dialogAlertRed
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.inventory.InventoryActivity
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.brio3.module.suppliers.utils.ADD_SUPPLIER
import lat.brio.brio3.module.suppliers.utils.EDIT_SUPPLIER
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.brio3.widget.ProductImageView
import lat.brio.core.ext.navigateForResult
import lat.brio.core.module.CameraActivity
import lat.brio.core.widget.progress.LockScreenProgressDialog

class AddOrEditSupplierFragment : ViewModelFragment<SuppliersViewModel>(), Validator.ValidationListener,
    View.OnClickListener {

    private lateinit var validator: Validator
    private lateinit var progressDialog: LockScreenProgressDialog

    /**
     * Comes from the "supplier_data" argument; the save step either edits it in place or replaces
     * it with a newly built model when it is null.
     */
    private var supplierObject: SuppliersModel? = null
    private var isSupplierEdition = false
    /**
     * Stays 0 unless the arguments carry "work_supplier_type"; it is compared with ADD_SUPPLIER
     * and EDIT_SUPPLIER to pick the layout and the save path.
     */
    private var workSupplierType = 0
    /**
     * Holds the path returned by the camera; an empty string means no picture has been taken in
     * this fragment.
     */
    private var supplierPhoto = ""
    /**
     * Is set only when a picture arrives outside add mode, and is read when deciding whether
     * imageName and the upload should use the new picture.
     */
    private var supplierEditionNewPhoto = false
    /**
     * Positions in this list and the next one line up with positions in the server's visit and
     * delivery lists, so the order of the add calls matters.
     */
    private val supplierRaiseOrderDays: MutableList<CheckBox> = mutableListOf<CheckBox>()
    private val supplierDeliveryDays: MutableList<CheckBox> = mutableListOf<CheckBox>()
    /**
     * Records which container displayForm chose: true for the base layout and false for the
     * editable one.
     */
    private var isBaseSupplier = false

    /**
     * The provider is keyed on the activity, so every fragment of that activity gets the same view
     * model instance; if the activity is null, viewModel is never assigned.
     */
    override fun initViewModel() {
        super.initViewModel()
        activity?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel =
                ViewModelProviders.of(
                    it,
                    viewModelFactory as ViewModelProvider.Factory
                ).get(
                    getModelClass()
                )
        }
    }

    /**
     * A bundle without "work_supplier_type" leaves the mode at 0; only EDIT_SUPPLIER turns on
     * isSupplierEdition.
     */
    override fun onRestoreArguments(arguments: Bundle) {
        super.onRestoreArguments(arguments)
        if (arguments.containsKey("work_supplier_type")) {
            workSupplierType = arguments.getInt("work_supplier_type")
        }

        if (workSupplierType == EDIT_SUPPLIER)
            isSupplierEdition = true

        if (arguments.containsKey("supplier_data")) {
            // The cast requires the serialized value to be a SuppliersModel.
            supplierObject = arguments.getSerializable("supplier_data") as SuppliersModel
        }
    }

    override fun getModelClass(): Class<SuppliersViewModel> =
        SuppliersViewModel::class.java


    /**
     * Order matters: setupDaysArrays must fill the checkbox lists before
     * setDisplayFragmentInformation passes them to fillDaysSupplier. The progress dialog is
     * created only when an activity is attached, and the loading observer depends on it.
     */
    override fun initMembers() {
        activity?.let {
            progressDialog = LockScreenProgressDialog(it)
        }
        validator = Validator(this)
        validator.setValidationListener(this)
        setValidationRules()
        setupDaysArrays()
        setDisplayFragmentInformation()
    }

    private fun setValidationRules() {
        // The rule is attached to the name layout, so failures reach onValidationFailed with that
        // layout as the error view.
        validator.put(view!!.findViewById<TextInputLayout>(R.id.supplier_name_layout), NotEmptyRule(1, R.string.form_field_required))
    }

    /**
     * Each list ends up with seven checkboxes, added in the order of the ids below; index i of a
     * server day list maps to element i.
     */
    private fun setupDaysArrays() {
        supplierRaiseOrderDays.add(view!!.findViewById(R.id.raise_order_button_sunday))
        supplierRaiseOrderDays.add(view!!.findViewById(R.id.raise_order_button_monday))
        supplierRaiseOrderDays.add(view!!.findViewById(R.id.raise_order_button_thuesday))
        supplierRaiseOrderDays.add(view!!.findViewById(R.id.raise_order_button_wednesday))
        supplierRaiseOrderDays.add(view!!.findViewById(R.id.radio_button_thusday))
        supplierRaiseOrderDays.add(view!!.findViewById(R.id.raise_order_button_friday))
        supplierRaiseOrderDays.add(view!!.findViewById(R.id.raise_order_button_saturday))

        supplierDeliveryDays.add(view!!.findViewById(R.id.delivery_button_sunday))
        supplierDeliveryDays.add(view!!.findViewById(R.id.delivery_button_monday))
        supplierDeliveryDays.add(view!!.findViewById(R.id.delivery_button_thuesday))
        supplierDeliveryDays.add(view!!.findViewById(R.id.delivery_button_wednesday))
        supplierDeliveryDays.add(view!!.findViewById(R.id.delivery_button_thusday))
        supplierDeliveryDays.add(view!!.findViewById(R.id.delivery_button_friday))
        supplierDeliveryDays.add(view!!.findViewById(R.id.delivery_button_saturday))
    }

    /**
     * Add mode always shows the camera button and the editable container and pre-fills nothing;
     * every other mode sets an edit title and lets displayForm pick a container from the model.
     */
    private fun setDisplayFragmentInformation() {
        if (workSupplierType == ADD_SUPPLIER) {
            view!!.findViewById<TextView>(R.id.title_label)?.let {
                it.text = if (AppPreferences.isTabletDevice()) resources.getString(R.string.fragment_register_supplier_label) else resources.getString(R.string.fragment_register_supplier_label_mobile)
            }
            view!!.findViewById<ImageView>(R.id.takePicture)?.let {
                it.visibility = View.VISIBLE
            }

            view!!.findViewById<View>(R.id.supplier_edition_base_container_alt)?.let {
                it.visibility = View.GONE
            }

            view!!.findViewById<View>(R.id.supplier_non_base_edition_container_alt)?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            view!!.findViewById<TextView>(R.id.title_label)?.let {
                it.text = if (AppPreferences.isTabletDevice()) resources.getString(R.string.fragment_add_or_edit_supplier_label) else resources.getString(R.string.fragment_add_or_edit_supplier_label_mobile)
            }
            displayForm()
        }
    }

    /**
     * A model with supplierId 0 and a non-zero supplierPerCommerceId gets the editable layout. A
     * model with supplierId 0 and supplierPerCommerceId 0 changes no visibility. A null model, or
     * any non-zero supplierId, gets the read-only base layout.
     */
    private fun displayForm() {
        if (supplierObject != null && supplierObject!!.supplierId == 0) {
            if (supplierObject == null || supplierObject!!.supplierPerCommerceId != 0) {
                isBaseSupplier = false
                view!!.findViewById<ImageView>(R.id.takePicture)?.let {
                    it.visibility = View.VISIBLE
                }

                view!!.findViewById<View>(R.id.supplier_edition_base_container_alt)?.let {
                    it.visibility = View.GONE
                }

                view!!.findViewById<View>(R.id.supplier_non_base_edition_container_alt)?.let {
                    it.visibility = View.VISIBLE
                }
                displayNonBaseSupplierInfo()
            }
        } else {
            isBaseSupplier = true
            view!!.findViewById<View>(R.id.supplier_edition_base_container_alt)?.let {
                it.visibility = View.VISIBLE
            }

            view!!.findViewById<View>(R.id.supplier_non_base_edition_container_alt)?.let {
                it.visibility = View.GONE
            }
            displayBaseSupplierInfo()
        }
    }



    /**
     * Base suppliers show name and RFC as plain text, and only the phone is in an editable field.
     */
    private fun displayBaseSupplierInfo() {
        if (supplierObject != null) {
            view!!.findViewById<TextView>(R.id.supplier_name)?.let {
                it.text = supplierObject!!.supplierName ?: ""
            }
            view!!.findViewById<TextView>(R.id.supplier_rfc)?.let {
                it.text = supplierObject!!.rfc ?: ""
            }
            view!!.findViewById<AppCompatEditText>(R.id.supplier_phone_edit)?.let {
                it.text = Editable.Factory.getInstance().newEditable(supplierObject!!.telephone ?: "")
            }

            fillDaysSupplier(supplierObject!!.visit, supplierRaiseOrderDays)
            fillDaysSupplier(supplierObject!!.delivery, supplierDeliveryDays)

            displayImage(supplierObject!!.imageUrl)
        }
    }

    /**
     * Fills the editable name, RFC and phone fields; a null property becomes an empty field rather
     * than the text "null".
     */
    private fun displayNonBaseSupplierInfo() {
        if (supplierObject != null) {
            view!!.findViewById<AppCompatEditText>(R.id.supplier_name_edit)?.let {
                it.text = Editable.Factory.getInstance().newEditable(supplierObject!!.supplierName ?: "")
            }
            view!!.findViewById<AppCompatEditText>(R.id.supplier_rfc_edit)?.let {
                it.text = Editable.Factory.getInstance().newEditable(supplierObject!!.rfc ?: "")
            }
            view!!.findViewById<AppCompatEditText>(R.id.supplier_phone_edit_alt)?.let {
                it.text = Editable.Factory.getInstance().newEditable(supplierObject!!.telephone ?: "")
            }

            fillDaysSupplier(supplierObject!!.visit, supplierRaiseOrderDays)
            fillDaysSupplier(supplierObject!!.delivery, supplierDeliveryDays)

            displayImage(supplierObject!!.imageUrl)
        }
    }

    /**
     * A null URL skips Picasso entirely, so the view keeps whatever image it already had.
     */
    private fun displayImage(imageUrl: String?) {
        imageUrl?.let {
            Picasso.get()
                .load(it)
                .placeholder(R.drawable.logo_gris_min)
                .fit()
                .centerCrop()
                .into(view!!.findViewById<ImageView>(R.id.supplier_photo))
        }
    }

    /**
     * Walks the server list by position and checks a box when its value is 1. For example,
     * [1,0,0,1,0,0,0] checks the first and fourth boxes and unchecks the rest.
     */
    private fun fillDaysSupplier(serverDaysList: ArrayList <Int>?, daysList: List<CheckBox>) {
        var day = 0
        for (value in serverDaysList!!) {
            daysList[day++]?.isChecked = value == 1
        }
    }

    private fun displayPhotoTaken(identificationImage: String) {
        val imagePath = if (!identificationImage.contains("https")) "file://$identificationImage"
        else identificationImage
        Picasso.get()
                .load(imagePath)
                .placeholder(R.drawable.logo_gris_min)
                .fit()
                .centerCrop()
                .into(view!!.findViewById<ImageView>(R.id.supplier_photo))
    }


    /**
     * All three buttons share this fragment as their listener, and onClick tells them apart by
     * view id.
     */
    override fun setupListeners() {
        view!!.findViewById<Button>(R.id.confirm_button)?.let { it.setOnClickListener(this) }
        view!!.findViewById<ImageView>(R.id.takePicture)?.let { it.setOnClickListener(this) }
        view!!.findViewById<Button>(R.id.stablish_qty_inventory)?.let { it.setOnClickListener(this) }

    }

    /**
     * Only a non-null loading flag toggles the loader. Any non-null error opens the same generic
     * dialog, and the throwable's content is ignored.
     */
    override fun attachObservers() {
        viewModel.isLoading.observe(this, Observer {
            it?.let { showLoader(progressDialog, it) }
        })

        viewModel.error.observe(this, object : Observer<Throwable> {
            override fun onChanged(specialError: Throwable?) {
                specialError?.let { showErrorMsg() }
            }
        })
    }

    /**
     * Only RESULT_OK is handled. Request code 23 matches the camera launch in onClick, and any
     * other code leaves supplierPhoto as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                23 -> {
                    supplierPhoto = ""
                    if (data != null) {
                        supplierPhoto = data.getStringExtra("lat.brio.core.module.TAKEN_PICTURE_EXTRA") ?: ""
                    }
                }
            }
            // With a new photo path, both image views are refreshed. Outside add mode the flag is
            // also raised so the save step treats the image as changed.
            if (supplierPhoto.isNotEmpty()) {
                view!!.findViewById<ProductImageView>(R.id.supplier_photo_holder).setImageURL(supplierPhoto, 1)
                displayPhotoTaken(supplierPhoto)
                if (workSupplierType != ADD_SUPPLIER)
                    supplierEditionNewPhoto = true
            }
        }
    }

    private fun showErrorMsg() {
        context?.let {
            it.dialogAlertRed("", getString(R.string.fragment_add_or_edit_error_msg) ?: "").show()
        }
    }

    /**
     * Each branch looks up the button again and compares ids, which requires the fragment's view
     * to exist when a click arrives.
     */
    override fun onClick(view: View?) {
        view?.let {
            when{
                view.id == this.view!!.findViewById<ImageView>(R.id.takePicture).id -> {
                    navigateForResult(CameraActivity::class.java, null, 23)
                }
                view.id == this.view!!.findViewById<Button>(R.id.confirm_button).id -> {
                    // Old error text is cleared first, so a field that now passes does not keep
                    // its previous message.
                    clearErrors()
                    validator.validate()
                }
                view.id == this.view!!.findViewById<Button>(R.id.stablish_qty_inventory).id -> {
                    startActivity(Intent(this.requireContext(), InventoryActivity::class.java))
                }
            }

        }
    }


    /**
     * In add mode the model is built from the form and uploaded with the current store id, or 0
     * when no store is loaded.
     */
    override fun onValidationSucceeded() {
        var noDaysPicked = false
        if (workSupplierType == ADD_SUPPLIER) {
            createNonBaseSupplierObject()
            if (supplierObject != null)
                viewModel.uploadSuppliersImage(supplierObject!!, viewModel.currentStore.value?.storeId ?: 0)
        } else {
            // noDaysPicked is read from the model's visit and delivery lists before
            // createBaseSupplierObject overwrites them. So an existing supplier that arrived with
            // an empty visit or delivery list goes to addSupplierToCommerce instead of the upload.
            if (supplierObject == null || supplierObject?.supplierId != 0) {
                noDaysPicked = supplierObject != null && (supplierObject!!.visit!!.size == 0 || supplierObject!!.delivery!!.size == 0)
                createBaseSupplierObject()
            } else {
                createNonBaseSupplierObject()
            }
            if (supplierObject != null) {
                // The upload path requires EDIT_SUPPLIER mode; any other non-add mode always goes
                // to addSupplierToCommerce.
                if (isSupplierEdition && !noDaysPicked) {
                    viewModel.uploadSuppliersImage(supplierObject!!, viewModel.currentStore.value?.storeId ?: 0, true, supplierEditionNewPhoto)
                } else {
                    viewModel.addSupplierToCommerce(supplierObject!!)
                }
            }
        }
    }

    private fun clearErrors() {
        view!!.findViewById<TextInputLayout>(R.id.supplier_name_layout)?.let { it.isErrorEnabled = false }
    }

    /**
     * Only the phone number and both day lists come from the form; name, RFC and image stay as
     * received. With a null model, null is published to supplierToAdd.
     */
    private fun createBaseSupplierObject() {
        val supplierPhoneNumber = view!!.findViewById<AppCompatEditText>(R.id.supplier_phone_edit)?.text.toString()
        supplierObject?.let {
            it.telephone = supplierPhoneNumber
            it.visit = viewModel.getDaysArray(supplierRaiseOrderDays)
            it.delivery = viewModel.getDaysArray(supplierDeliveryDays)
        }
        viewModel.supplierToAdd.value = supplierObject
    }

    /**
     * An existing model is updated in place. Its imageName is replaced by supplierPhoto only when
     * a new picture was taken in edit mode; otherwise the old name is kept, or set to "" if it was
     * null.
     */
    private fun createNonBaseSupplierObject() {
        val supplierName = view!!.findViewById<AppCompatEditText>(R.id.supplier_name_edit)?.text.toString()
        val supplierRFC = view!!.findViewById<AppCompatEditText>(R.id.supplier_rfc_edit)?.text.toString()
        val supplierPhoneNumber = view!!.findViewById<AppCompatEditText>(R.id.supplier_phone_edit_alt)?.text.toString()

        if (supplierObject != null) {
            supplierObject?.let {
                it.visit = viewModel.getDaysArray(supplierRaiseOrderDays)
                it.delivery =  viewModel.getDaysArray(supplierDeliveryDays)
                it.supplierName = supplierName
                it.rfc = supplierRFC
                it.telephone = supplierPhoneNumber
                it.imageName = if (supplierEditionNewPhoto) supplierPhoto else if (it.imageName != null) it.imageName!! else ""
            }
        } else {
             // A new model starts with ids of 0, the form's text and days, the camera path as its
             // image, and the current store id (or 0).
             supplierObject = SuppliersModel("",
                 0,
                 0,
                 viewModel.getDaysArray(supplierRaiseOrderDays),
                 viewModel.getDaysArray(supplierDeliveryDays),
                 0,
                 supplierName,
                 supplierRFC,
                 supplierPhoneNumber,
                 supplierPhoto,
                 viewModel.currentStore.value?.storeId ?: 0,
                 true,
                 "",
                 "")
        }
        viewModel.supplierToAdd.value = supplierObject
    }

    /**
     * Errors whose view is not a TextInputLayout are skipped, so only layout-wrapped fields show
     * messages.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.let {
            for (error in it) {
                val view = error.view
                val message = error.getCollatedErrorMessage(requireContext())
                if (view is TextInputLayout) {
                    view.error = message
                }
            }
        }
    }

    /**
     * The view model outlives this fragment because it is scoped to the activity. Without this
     * reset, LiveData would hand the stale supplier and error to the next observer, which would
     * reopen the error dialog.
     */
    override fun onDestroy() {
        viewModel.supplierToAdd.value = null
        viewModel.error.value = null
        super.onDestroy()
    }

    /**
     * newInstance only attaches the bundle; the keys inside it are read later in
     * onRestoreArguments.
     */
    companion object {
        const val TAG = "AddOrEditSupplierFragment"
        fun newInstance(bundle: Bundle): AddOrEditSupplierFragment {
            val instance = AddOrEditSupplierFragment()
            instance.arguments = bundle
            return instance
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_add_or_edit_supplier
}
