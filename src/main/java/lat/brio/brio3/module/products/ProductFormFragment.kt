/*
 * Base class for product create and edit screens. Subclasses supply the binding, the validation
 * rules, the spinner contents and the assembled ProductEntity. This class wires the save and
 * cancel buttons, runs validation and passes a valid product to the ProductViewModel. A save tap
 * sets savingProduct, clears the previous error markers and validates: success creates or edits
 * the product, while failure marks the offending views and keeps the error list so the next tap
 * can undo it. Camera capture runs from a permission check to a temp file whose path is kept in
 * productPicture, which survives recreation, and then onActivityResult pushes that path to the
 * edit text and the view model.
 */
package lat.brio.brio3.module.products

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.FileProvider
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import id.zelory.compressor.Compressor

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.BuildConfig
import lat.brio.brio3.R
import lat.brio.brio3.data.local.SpinnerModel
import lat.brio.brio3.data.local.inventory.InventoryProductDetail
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.inventory.dialog.BulkProductDetailDialog
import lat.brio.brio3.module.inventory.dialog.ProductDetailDialog
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.widget.ProductImageView
import lat.brio.core.ext.isPermissionGranted
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

/**
 * Implements ValidationListener so the Saripaar Validator built in onViewCreated reports back to
 * onValidationSucceeded or onValidationFailed.
 */
abstract class ProductFormFragment<T: ViewDataBinding>: Fragment() ,Validator.ValidationListener {

    /**
     * Set by Injector.inject in onViewCreated and read right after it to build mViewModel, so it
     * cannot be used earlier in the lifecycle.
     */
    @Inject lateinit var viewModelFactory: ProductViewModel.Factory

    /**
     * Fetched with requireActivity() as owner, so every fragment of the same activity gets the
     * same instance and its state outlives this fragment's view.
     */
    protected lateinit var mViewModel: ProductViewModel

    /**
     * Assigned in onCreateView from the subclass's setupDataBindingComponent; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    protected lateinit var mDataBinding: T

    protected lateinit var validator: Validator

    /**
     * Kept as one instance so showBaseProductAlert can ask whether its dialog is already up and
     * avoid stacking a second one.
     */
    private val alertDialogMobile = AlertDialogCustomLayout()

    /**
     * Looked up on the fragment's view, so it is null before the view exists or when the layout
     * lacks the id, and then no click listener is attached.
     */
    private fun saveButton(): Button? = view?.findViewById(R.id.save)

    private fun cancelButton(): Button? = view?.findViewById(R.id.cancel)

    @LayoutRes
    abstract fun layoutId(): Int

    abstract fun setupDataBindingComponent(inflater: LayoutInflater): T

    abstract fun buildProduct(): ProductEntity

    abstract fun initValidationRules()

    abstract fun fillSpinners()

    /**
     * Set to true by a save tap and reset after the SKU-lookup observer handles an emission; that
     * observer returns early while it is false, so later emissions of the same LiveData do not
     * create the product again.
     */
    var savingProduct: Boolean = false

    @Throws(IOException::class)
    protected fun getCompressFilePath(path: String?): String {
        // A null path gives "", and a path starting with "https" is returned unchanged because it
        // is already remote. Any other path is compressed to WEBP into cacheDir, and the new
        // file's absolute path is returned in its place.
        if (path == null) return ""
        if (path.startsWith("https")) return path
        return Compressor(activity)
            .setCompressFormat(Bitmap.CompressFormat.WEBP)
            .setDestinationDirectoryPath(activity?.cacheDir?.path)
            .compressToFile(File(path)).absolutePath
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera target path, so a photo that returns after the activity was
        // recreated still maps to the right file in onActivityResult.
        savedInstanceState?.getString(KEY_PRODUCT_PICTURE)?.let { productPicture = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PRODUCT_PICTURE, productPicture)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDataBinding = setupDataBindingComponent(inflater)
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Injector.inject(this)

        // Uses the activity as the ViewModel owner, which shares the view model with the hosting
        // activity and its other fragments.
        mViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(ProductViewModel::class.java)

        // The Validator is created before initValidationRules runs, because subclasses register
        // their rules on this instance.
        validator = Validator(this)
        validator.setValidationListener(this)

        initValidationRules()
        fillSpinners()

        saveButton()?.setOnClickListener {
            try {
                // The flag is set before validate() so that, when validation succeeds, the SKU
                // observer registered in createOrEditProduct accepts its result.
                savingProduct = true
                // Removes the markers of the previous failed attempt before validation draws new
                // ones.
                clearErrors()
                validator.validate()
            } catch (ex: Exception) {
                Timber.e(ex)
                // The tag check stops a second error dialog from stacking when repeated taps keep
                // throwing.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    var mMessageErrorDialog = MessageErrorDialog.newInstance(
                        getString(R.string.product_exception)
                    )
                    mMessageErrorDialog!!.isCancelable = true
                    fragmentManager?.let {
                        mMessageErrorDialog.show(it, "MessageErrorDialog")
                    }
                }
            }
        }

        cancelButton()?.setOnClickListener {
            activity?.onBackPressed()
        }

        // progress is assigned here, before the loading observer below first uses it.
        context?.let { context ->
            progress = LockScreenProgressDialog(context)
        }

        // Bound to viewLifecycleOwner, so the observer is dropped with the view; null emissions
        // are ignored.
        mViewModel.isLoading().observe(viewLifecycleOwner, Observer {
            it?.let {
                progress.showLoader(it)
            }
        })
    }
    private lateinit var progress: LockScreenProgressDialog



    /**
     * Shows a single-button dialog with the given title and message resources, styled with
     * DialogTheme.
     */
    fun showDialog(titleResource: Int, messageResource: Int) {
        requireActivity().dialog({
            title = getString(titleResource)
            message = getString(messageResource)
            onPositiveButton(getString(R.string.form_button_accept))
        }, R.style.DialogTheme).show()
    }

    /**
     * Not cancelable, so it can only be closed through the dialog's own controls.
     */
    private fun showProductDetailDialog(productDetail: InventoryProductDetail) {
        val dialog = ProductDetailDialog.newInstance(productDetail)
        dialog.isCancelable = false
        fragmentManager?.let {
            dialog.show(it, "ProductDetailDialog")
        }
    }

    private fun showBulkProductDetailDialog(productDetail: InventoryProductDetail) {
        val dialog = BulkProductDetailDialog.newInstance(productDetail)
        dialog.isCancelable = false
        fragmentManager?.let {
            dialog.show(it, "BulkProductDetailDialog")
        }
    }

    private fun createOrEditProduct(product: ProductEntity) {
        // A null result from stripAccents is stored as "" so asciiProductName is never null.
        product.asciiProductName = Utils().stripAccents(product.productName) ?: ""
        product.storeId = mViewModel.store

        // An id of -1 marks a new product; any other id is treated as an edit of an existing
        // record.
        if (product.id == -1) /* Add new product */ {
            // Checks that the SKU is unique: a non-null inventory detail means the SKU is taken,
            // so an error dialog is shown and nothing is created.
            mViewModel.getProductInventoryDetailBySku(product.sku)
                .observe(viewLifecycleOwner, Observer<InventoryProductDetail?> {
                    if (savingProduct.not()) return@Observer
                    if (it != null) {
                        showDialog(R.string.product_error_title,
                            R.string.create_product_sku_error_message)
                    } else {
                        // The -1 marker is replaced with null before the insert, so it is never
                        // persisted as a real id.
                        product.id = null
                        mViewModel.createProduct(product)
                            .observe(viewLifecycleOwner, Observer {

                                // A non-null result means the product was created: the SKU goes
                                // back to the caller under "product_sku" with RESULT_OK, the
                                // activity finishes, and the photo is uploaded with the flag set
                                // to true. A null result shows the creation error dialog.
                                it?.let {
                                    val intent = Intent().apply {
                                        putExtra("product_sku", it.sku)
                                    }
                                    requireActivity().setResult(Activity.RESULT_OK, intent)

                                    requireActivity().finish()
                                    Toast.makeText(requireContext(),
                                        R.string.product_added_successfuly,
                                        Toast.LENGTH_LONG)
                                        .show()

                                    // getCompressFilePath gives "" for a product without a photo: nothing to upload.
                                    it.image?.takeIf { image -> image.isNotEmpty() }?.let { _ ->
                                        mViewModel.saveImage(it, true)
                                    }

                                } ?: run {
                                    showDialog(R.string.product_error_title,
                                        R.string.create_product_error_message)
                                }
                            })
                    }
                    // Reset after every handled emission, so one save tap yields at most one
                    // create call.
                    savingProduct = false
                })
        } else /* Edit product */ {

            mViewModel.editProduct(product).observe(viewLifecycleOwner, Observer {
                it?.let {
                    requireActivity().finish()
                    Toast.makeText(requireContext(),
                                   R.string.product_updated_successfuly,
                                   Toast.LENGTH_LONG)
                         .show()

                    it.image?.let { image ->
                        if (image.isNotEmpty() && !image.startsWith("http")) {
                            mViewModel.saveImage(it, false)
                        }
                    }

                } ?: run {
                    showDialog(R.string.product_error_title,
                               R.string.update_product_error_message)

                }
            })
        }
    }

    protected fun productImageView(): ProductImageView? {
        // Searched on the activity rather than the fragment view, so the image view may live
        // outside this fragment's layout.
        return requireActivity().findViewById(R.id.productImageView)
    }

    protected fun Any.asSpinnerModel(): SpinnerModel {
        // An unchecked cast: callers must pass items that are SpinnerModel instances, or a
        // ClassCastException is thrown.
        return this as SpinnerModel
    }

    protected fun favoriteCheck(): Boolean {
        // Tablets read fav_button from the activity. Phones read radio_button_favorites from the
        // fragment view and fall back to false when it is absent.
        return if (AppPreferences.isTabletDevice()) {
            requireActivity().findViewById<CheckBox>(R.id.fav_button).isChecked
        } else {
            requireView().findViewById<CheckBox>(R.id.radio_button_favorites)?.isChecked ?: false
        }
    }

    protected fun visibleCheck(): Boolean {
        // Uses the same tablet and phone split as favoriteCheck, reading visibility_button or
        // radio_button_sale.
        return if (AppPreferences.isTabletDevice()) {
            requireActivity().findViewById<CheckBox>(R.id.visibility_button).isChecked
        } else {
            requireView().findViewById<CheckBox>(R.id.radio_button_sale)?.isChecked ?: false
        }
    }

    override fun onValidationSucceeded() {
        // buildProduct is called only after every registered rule has passed.
        createOrEditProduct(buildProduct())
    }

    /**
     * Holds the errors of the last failed validation so clearErrors can undo exactly those
     * markers; it becomes null once they are cleared.
     */
    var temporalValidationErrors: List<ValidationError>? = arrayListOf()
    override fun onValidationFailed(errors: List<ValidationError>?) {
        errors?.also {
        temporalValidationErrors = errors
        errors.forEach { error ->
            val view = error.view
            // A TextInputLayout gets the collated message and a shake. Among spinners, only
            // spinner_unity is marked, by showing its separate required label; other failing views
            // get no marker.
            when (view) {
                is TextInputLayout -> {
                    view.error = error.getCollatedErrorMessage(requireContext())
                    shakeView(view)
                }
                is Spinner -> {
                    if (view.id == R.id.spinner_unity) {
                        val textView: TextView = requireView().findViewById(R.id.unity_required_textview)
                        textView.show()
                        shakeView(view)
                    }
                }
            }
        }

            // The image is not a validator rule, so a blank image URL only adds a shake to the
            // image view, and only when some other rule has already failed.
            if(productImageView()?.getImageURL().isNullOrBlank())
            {
                shakeView(productImageView())
            }

        // Anchored to android.R.id.content so the snackbar appears no matter how the subclass
        // layout is built.
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
            R.string.please_check_your_fields_and_selections,
            Snackbar.LENGTH_LONG).show()
        }
    }

    private fun clearErrors() {
        temporalValidationErrors?.forEach { error ->
            val view = error.view
            when (view) {
                is TextInputLayout -> view.isErrorEnabled = false
                is Spinner -> {
                    if (view.id == R.id.spinner_unity) {
                        val textView: TextView =
                            requireView().findViewById(R.id.unity_required_textview)
                        textView.hide()
                    }
                }
            }
        }
        // Set to null so a second call does nothing until the next failed validation.
        temporalValidationErrors = null
    }

    private fun shakeView(v: View?) {
        // A null view is ignored; otherwise error_shake plays on it.
        v?.run {
            val shake = AnimationUtils.loadAnimation(requireContext(), R.anim.error_shake)
            startAnimation(shake)
        }
    }

    private fun displayLoader(flag: Boolean) {
        if (flag) {
            if (progress.isShowing.not()) progress.show()
        } else progress.dismiss()
    }

    /**
     * Path of the file handed to the camera app; it stays "" until createImageFile runs.
     */
    private var productPicture: String = ""


    private val listener = object : AlertDialogCustomLayout.IErrorDialogAlert {
        // The callback is empty, so closing the blocked-product alert leaves the activity open.
        override fun closeActivity(hasLogout: Boolean) {}
    }

    fun showBaseProductAlert() {
        // Shows the product-blocked terminal alert, but skips it when there is no context or the
        // alert is already showing.
        context?.let { context: Context ->
            if (!alertDialogMobile.isDialogShowing()) {
                alertDialogMobile.apply {
                    setIErrorAlertDialog(listener)
                    createDialog(AlertDialogCustomLayout.TypeCustomAlert.ERROR_TERMINAL,
                        context,
                        getString(R.string.product_blocked_label_text)).show()
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with the capture request code is handled; by then the camera
        // app has written the photo to productPicture through EXTRA_OUTPUT.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                view!!.findViewById<AppCompatEditText>(R.id.product_image_edittext)?.let {
                    it.setText(productPicture)
                }

                // The raw, uncompressed capture path goes to the view model; compression happens
                // later through getCompressFilePath.
                mViewModel.setProductPicture(productPicture)
            }
        }
    }

    /**
     * Content URI from FileProvider, passed to the camera app as EXTRA_OUTPUT because a raw file
     * path cannot be shared across apps.
     */
    var photoURI: Uri? = null
    fun tryLaunchCamera() {
        // With the permission granted, the camera opens at once; otherwise a request is made and
        // onRequestPermissionsResult continues the flow.
        if (context!!.isPermissionGranted(Manifest.permission.CAMERA)) {
            dispatchTakePictureIntent()
        } else if (activity != null) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA),REQUEST_IMAGE_PERMISSION_CAPTURE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        // An empty grantResults array, as from an interrupted request, does nothing. Only the
        // first entry is checked because only CAMERA is requested.
        if (grantResults.isNotEmpty()) {
            if (grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == REQUEST_IMAGE_PERMISSION_CAPTURE) {
                    dispatchTakePictureIntent()
                }
            }
        }
    }
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context!!.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                Timber.e(ex)
                // When the file cannot be created, the user sees an error dialog and the camera is
                // not launched.
                showDialog(R.string.product_error_title, R.string.product_exception)
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws IllegalArgumentException.
                activity?.let { activity ->
                   photoURI = FileProvider.getUriForFile(
                        activity,
                        BuildConfig.APPLICATION_ID + ".provider",
                        photoFile
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
                }

            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // createTempFile adds random characters between this timestamp prefix and ".jpg", so two
        // captures in the same second still get distinct files.
        val imageFileName = timeStamp

        // The app-specific Pictures directory needs no storage permission. If it is unavailable
        // (null), createTempFile falls back to the system temp directory.
        val storageDir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir      /* directory */
        )

        // The path is recorded before the camera launches, so onSaveInstanceState and
        // onActivityResult can find the file.
        productPicture = image.absolutePath
        return image
    }



    companion object {
        /**
         * Separate request codes keep the camera result apart from the permission result.
         */
        private const val REQUEST_IMAGE_CAPTURE = 24
        private const val REQUEST_IMAGE_PERMISSION_CAPTURE = 23
        /**
         * Bundle key under which productPicture is saved and restored.
         */
        private const val KEY_PRODUCT_PICTURE = "product_picture"
    }
}
