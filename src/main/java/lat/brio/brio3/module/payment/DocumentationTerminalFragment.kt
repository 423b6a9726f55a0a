/*
 * Collects three document photos from the device camera, stores each as Base64 JPEG text and
 * attaches them to the shared request when the view model asks for this step to be validated. A
 * camera button records which slot it fills in typeFileCamera, then tryLaunchCamera starts a
 * capture into a temp file whose path is kept in currentPhotoPath. onActivityResult reads that
 * file back, encodes it, deletes it, and stores the text in the matching field. When
 * validateThirdView emits, the fields are validated unless typeView is 2. On success,
 * loadDataInModel copies the photos into SingletonKitRequest before the view model sends or
 * updates the data.
 */
package lat.brio.brio3.module.payment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.R
import lat.brio.brio3.data.local.commercialoffers.DocumentAttachment
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.core.ext.isPermissionGranted
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class DocumentationTerminalFragment : ViewModelFragment<RequestTerminalViewModel>(), Validator.ValidationListener {

    /**
     * Created in initMembers; its field rules are added in attachObservers, and only when typeView
     * is not 2.
     */
    private lateinit var validator: Validator
    /**
     * Base64 JPEG text for one slot; stays null until a capture for that slot succeeds, and null
     * slots are left out of the attachment list.
     */
    private var addressProofData: String? = null
    private var ineOppositeData: String? = null
    private var ineReverseData: String? = null
    /**
     * Absolute path of the temp file the camera app writes into; set by createImageFile and read
     * back, then deleted, in onActivityResult.
     */
    private var currentPhotoPath: String? = null
    private var photoURI: Uri? = null
    /**
     * Slot (PROOF_ADDRESS, INE_OPPOSITE or INE_REVERSE) the next photo belongs to; 0 until a
     * button is tapped. It also picks the temp file's name prefix.
     */
    private var typeFileCamera: Int = 0

    override fun initViewModel() {
        viewModelFactory = ViewModelFactory(context!!)
        // Scoped to the activity, not this fragment, so every fragment of the same activity gets
        // the same RequestTerminalViewModel and sees the same LiveData.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)
                .get(RequestTerminalViewModel::class.java)
    }

    override fun getModelClass(): Class<RequestTerminalViewModel> = RequestTerminalViewModel::class.java

    override fun initMembers() {
        validator = Validator(this);
        validator.setValidationListener(this);
    }

    /**
     * Hides error display on all three layouts so messages from an earlier validation do not
     * linger.
     */
    private fun clearErrors() {
        requireView().findViewById<TextInputLayout>(R.id.proof_address_input_layout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.ine_opposite_input_layout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.ine_reverse_input_layout).isErrorEnabled = false
    }

    override fun setupListeners() {
        // Each button records its slot before launching, because the result handler and file
        // naming read typeFileCamera later.
        requireView().findViewById<ImageView>(R.id.camera_proof_address_button).setOnClickListener { view ->
            typeFileCamera = PROOF_ADDRESS
            tryLaunchCamera()
        }
        requireView().findViewById<ImageView>(R.id.camera_ine_opposite_button).setOnClickListener { view ->
            typeFileCamera = INE_OPPOSITE
            tryLaunchCamera()
        }
        requireView().findViewById<ImageView>(R.id.camera_ine_reverse_button).setOnClickListener { view ->
            typeFileCamera = INE_REVERSE
            tryLaunchCamera()
        }
    }

    override fun attachObservers() {
        // With typeView 2 no rules are registered, so these fields are never required.
        if (viewModel.typeView != 2) {
            validator.put(requireView().findViewById<TextInputLayout>(R.id.proof_address_input_layout), NotBlankRule(0, R.string.form_field_required))
            validator.put(requireView().findViewById<TextInputLayout>(R.id.ine_opposite_input_layout), NotBlankRule(0, R.string.form_field_required))
            validator.put(requireView().findViewById<TextInputLayout>(R.id.ine_reverse_input_layout), NotBlankRule(0, R.string.form_field_required))
        }
        // Each emission re-checks the step; with typeView 2 validation is skipped and the success
        // path runs directly.
        viewModel.validateThirdView.observe(this, Observer {
            clearErrors()
            if (viewModel.typeView != 2) {
                validator.validate()
            } else {
                onValidationSucceeded()
            }
        })
        viewModel.requestCamera.observe(this, Observer {
            tryLaunchCamera()
        })
        // Moves to the next view when a case number arrives, or even on a null one when the kit
        // request has a device.
        viewModel.caseNumberSalesForce.observe(this, Observer {
            val hasDevice = SingletonKitRequest.getInstance().requestType.kitRequest.hasDevice
            if (it != null || hasDevice) {
                viewModel.nextView.setValue(true)
            }
        })
    }

    /**
     * Without permission it only asks for CAMERA with CAMERA_PERMISSION_CODE and does not open the
     * camera; the capture needs a later call once permission is granted.
     */
    private fun tryLaunchCamera() {
        if (context?.isPermissionGranted(Manifest.permission.CAMERA)!!) {
            dispatchTakePictureIntent()
        } else {
            activity?.let {
                ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_CODE)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled capture is ignored, so a photo stored earlier for that slot is kept.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                val contentResolver = context?.contentResolver ?: return
                // The image is read from the file given as EXTRA_OUTPUT, resolved through the same
                // provider authority used when launching, not from the result intent.
                val stream = contentResolver.openInputStream(
                    FileProvider.getUriForFile(
                        context!!,
                        "lat.brio.brio3" + ".provider",
                        File(currentPhotoPath!!)
                    )
                )!!
                // use closes the stream once decoding finishes.
                val selectedImage = stream.use { BitmapFactory.decodeStream(it) }
                val encodedImage = encodeImage(selectedImage)
                // The temp file is removed after encoding, so only the Base64 text remains.
                File(currentPhotoPath!!).delete()
                // A slot value outside the three constants stores nothing.
                when (typeFileCamera) {
                    PROOF_ADDRESS -> {
                        requireView().findViewById<AppCompatEditText>(R.id.edit_proof_address)
                            .setText(context?.getString(R.string.address_proof_image_name))
                        addressProofData = encodedImage
                    }
                    INE_OPPOSITE -> {
                        requireView().findViewById<AppCompatEditText>(R.id.edit_ine_opposite).setText(context?.getString(R.string.address_ine_opposite_name))
                        ineOppositeData = encodedImage
                    }
                    INE_REVERSE -> {
                        requireView().findViewById<AppCompatEditText>(R.id.edit_ine_reverse).setText(context?.getString(R.string.address_ine_reverse_name))
                        ineReverseData = encodedImage
                    }
                }
            }
        }
    }

    /**
     * Compresses to JPEG at quality 80 and Base64-encodes with NO_WRAP, giving one line with no
     * newlines; every 3 bytes become 4 characters, so 30 000 bytes become 40 000 characters.
     */
    private fun encodeImage(bm: Bitmap): String {
        val previewWidth = bm.width
        val previewHeight = bm.height
        val img = Bitmap.createScaledBitmap(bm, previewWidth, previewHeight, true)
        val baos = ByteArrayOutputStream()
        img.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.NO_WRAP)
    }

    /**
     * Launches only if some app can handle the capture intent and the temp file was created;
     * otherwise it returns without any feedback.
     */
    private fun dispatchTakePictureIntent() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(activity!!.packageManager)?.also {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    null
                }
                photoFile?.also {
                    context?.let {
                        photoURI = FileProvider.getUriForFile(
                            it,
                            "lat.brio.brio3" + ".provider",
                            photoFile
                        )

                        // EXTRA_OUTPUT makes the camera app write the full image to this content
                        // URI instead of returning it in the result.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO)
                    }
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The prefix is the slot name followed by the yyyyMMdd_HHmmss time; createTempFile adds
        // random digits, so captures within the same second get distinct names.
        val prefix = when (typeFileCamera) {
            PROOF_ADDRESS -> "PROOF_ADDRESS_" + timeStamp
            INE_OPPOSITE -> "INE_OPPOSITE_" + timeStamp
            INE_REVERSE -> "INE_REVERSE_" + timeStamp
            else -> ""
        }
        // App-specific pictures folder; if it is null, File.createTempFile falls back to the
        // system temp directory.
        val storageDir: File? = activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            prefix, /* prefix */
            EXTENSION, /* suffix */
            storageDir /* directory */
        ).apply {
            // Remember the path so the captured photo can be read back
            currentPhotoPath = absolutePath
        }
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        // Only TextInputLayout views receive messages; the collated message joins the messages of
        // every failed rule for that view.
        errors?.forEach { error ->
            val view = error.view
            if (view is TextInputLayout) {
                view.isErrorEnabled = true
                context?.let {
                    view.error = error.getCollatedErrorMessage(it)
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()
        loadDataInModel()
        // typeView 2 updates existing data on the server, and any other value sends it as new.
        if (viewModel.typeView == 2) {
            viewModel.updateDataToServer()
        } else {
            viewModel.sendDataToServer()
        }
    }

    /**
     * Empties the shared attachment list before refilling it, so repeated submissions never add
     * duplicates. Order is proof of address, front, then back, each with a fixed name and the
     * ".jpg" extension.
     */
    private fun loadDataInModel() {
        if (SingletonKitRequest.getInstance().requestType.documentAttachment == null) {
            SingletonKitRequest.getInstance().requestType.documentAttachment = mutableListOf()
        }
        SingletonKitRequest.getInstance().requestType.documentAttachment?.clear()
        addressProofData?.let {
            val documentAttachment = DocumentAttachment(PROOF_ADDRESS_NAME, EXTENSION, it)
            SingletonKitRequest.getInstance().requestType.documentAttachment?.add(documentAttachment)
        }
        ineOppositeData?.let {
            val ineOpposite = DocumentAttachment(INE_OPPOSITE_NAME, EXTENSION, it)
            SingletonKitRequest.getInstance().requestType.documentAttachment?.add(ineOpposite)
        }
        ineReverseData?.let {
            val ineReverse = DocumentAttachment(INE_REVERSE_NAME, EXTENSION, it)
            SingletonKitRequest.getInstance().requestType.documentAttachment?.add(ineReverse)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_documentation_terminal

    companion object {

        /**
         * Slot ids stored in typeFileCamera; 0 is not among them and means no slot is chosen.
         */
        private const val PROOF_ADDRESS = 1
        private const val INE_OPPOSITE = 2
        private const val INE_REVERSE = 3
        /**
         * Request code sent with the camera permission request; public, unlike the other codes.
         */
        const val CAMERA_PERMISSION_CODE = 221
        private const val REQUEST_CODE_TAKE_PHOTO = 222
        private const val EXTENSION = ".jpg"
        private const val PROOF_ADDRESS_NAME = "COMPROBANTE_DOMICILIO"
        private const val INE_OPPOSITE_NAME = "IDENTIFICACION_FRENTE"
        private const val INE_REVERSE_NAME = "IDENTIFICACION_ATRAS"

        fun newInstance(): DocumentationTerminalFragment {
            return DocumentationTerminalFragment()
        }
    }

}
