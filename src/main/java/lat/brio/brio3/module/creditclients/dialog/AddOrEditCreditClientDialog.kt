/*
 * Shows a form dialog that creates a new credit client, or edits one passed in through its
 * arguments, and then hands the built CreditClient to the listener. Once the view exists, the
 * validator is set up, the arguments fill the fields and pick the mode, and the click handlers are
 * wired. The add button clears old errors and runs validation, and the success path builds the
 * model and dismisses the dialog. Tapping the photo area opens the camera for a result, and
 * onActivityResult shows the picture and stores its path in the id_card_photo view, which is where
 * the saved image string is read from.
 */
package lat.brio.brio3.module.creditclients.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.squareup.picasso.Picasso
import java.util.Date
import kotlinx.android.synthetic.main.dialog_add_new_loan_client.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.module.cashflow.utils.now
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.bigDecimalMoneyTextWatcher
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.widget.ProductImageView
import lat.brio.core.ext.navigateForResult
import lat.brio.core.module.CameraActivity

class AddOrEditCreditClientDialog : DialogFragment(), Validator.ValidationListener {

    /**
     * Created in initializeValidatorAndValidationRules, which runs before add_button gets its
     * listener, since that listener calls validate().
     */
    private lateinit var validator: Validator

    /**
     * Set by the caller after newInstance; when null the built client is dropped but the dialog
     * still closes.
     */
    var listener: Listener? = null

    /**
     * True only when the arguments carried a CreditClient; it picks the edit or create branch in
     * createLoanClientModel and is passed on to the listener.
     */
    private var loanClientInEdition = false
    private var storeId: Int = 0
    /**
     * Becomes storeClientCreditId for a newly created client; 0 when the argument is absent.
     */
    private var lastLocalClientId: Int = 0
    private var creditClient: CreditClient? = null
    private var currentUserId: Int = 0
    /**
     * Last picture path returned by the camera; kept unchanged when a result arrives with another
     * request code.
     */
    private var idCardPicture: String = ""

    interface Listener {
        fun addNewClient(creditClient: CreditClient, loanClientInEdition: Boolean)
    }

    override fun onStart() {
        super.onStart()
        // On phones the window is 95% of the visible frame wide with wrap-content height, e.g. a
        // 1080 px frame gives 1026 px; on tablets both sizes come from dimension resources.
        if (!AppPreferences.isTabletDevice()) {
            dialog?.window?.apply {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                setLayout((rect.width() * 0.95f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        } else {
            val params: WindowManager.LayoutParams = dialog!!.window!!.attributes
            params.width = resources.getDimensionPixelOffset(R.dimen.dialog_add_new_loan_client_width)
            params.height = resources.getDimensionPixelOffset(R.dimen.product_express_registration_width_tall)
            dialog!!.window!!.attributes = params
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature has to be requested before the dialog's content is set, which is why
        // this runs ahead of inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        if (AppPreferences.isTabletDevice()) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        return inflater.inflate(R.layout.dialog_add_new_loan_client, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the validator binds to layouts that are already inflated, and the
        // arguments are read before the listeners are wired, so an edit opens with its fields
        // filled.
        initializeValidatorAndValidationRules()
        getDialogArguments()
        add_button?.setOnClickListener(viewListener)
        cancel_button?.setOnClickListener(viewListener)
        image_container?.setOnClickListener(viewListener)
        credit_limit_edit?.bigDecimalMoneyTextWatcher(maxLength = 8)
    }

    private val viewListener = View.OnClickListener {
        when (it.id) {
            R.id.add_button -> {
                // Removing earlier errors first means only failures from this run stay visible.
                clearErrors()
                validator.validate()
            }
            R.id.cancel_button -> dialog?.dismiss()
            R.id.image_container -> {
                // Stays disabled until onActivityResult re-enables it, so repeated taps cannot
                // start a second camera screen.
                requireView().findViewById<View>(R.id.image_container)?.isEnabled = false
                // 23 is the request code for the ID card photo capture
                navigateForResult(CameraActivity::class.java, null, 23)
            }
        }
    }

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)
        // Only the name and the credit limit are checked; phone, email and address may be left
        // blank.
        validator.put(name_layout, NotBlankRule(1, R.string.form_field_required))
        validator.put(credit_limit_layout, NotBlankRule(1, R.string.form_field_required))
    }

    private fun getDialogArguments() {
        // Without an arguments bundle every field keeps its default and the dialog runs in create
        // mode; missing int keys read as 0.
        arguments?.let {
            storeId = it.getInt("storeId")
            currentUserId = it.getInt("currentUserId")
            lastLocalClientId = it.getInt("last_local_client_id")
            // The cast to a nullable type means a missing key yields null, which selects create
            // mode below.
            creditClient = it.getSerializable("loanClientsModel") as CreditClient?
            creditClient?.let { loanClientsModel ->
                displayLoanClientInfo(loanClientsModel)
                loanClientInEdition = true
            } ?: run { loanClientInEdition = false }
        }
    }

    private fun displayLoanClientInfo(creditClient: CreditClient) {
        name_edit?.setText(Editable.Factory.getInstance().newEditable(creditClient.name ?: ""))
        phone_number_edit?.setText(Editable.Factory.getInstance().newEditable(creditClient.phoneNumber.orEmpty()))
        email_edit?.setText(Editable.Factory.getInstance().newEditable(creditClient.email.orEmpty()))
        // The limit is shown through toCurrency, falling back to "0.0" when that returns null.
        credit_limit_edit?.setText(Editable.Factory.getInstance().newEditable(creditClient.creditLimit.toCurrency() ?: "0.0"))
        address_edit?.setText(Editable.Factory.getInstance().newEditable(creditClient.address.orEmpty()))
        // A null or empty image path skips the photo preview.
        creditClient.identificationImage?.let { identificationImage ->
            if (identificationImage.isNotEmpty()) {
                setIdCardImage(identificationImage)
            }
        }
    }

    private fun setIdCardImage(identificationImage: String) {
        id_card_photo_holder?.visibility = View.VISIBLE
        val imageUrl = if (!identificationImage.contains("https")) "file://${identificationImage}" else identificationImage

        Picasso.get()
            .load(imageUrl)
            .fit()
            .centerCrop()
            .placeholder(R.drawable.logo_blanco_min)
            .into(id_card_photo_holder)
    }

    override fun onValidationSucceeded() {
        clearErrors()
        // A null model means a limit rule failed and a toast was shown, and the dialog then stays
        // open for correction.
        createLoanClientModel()?.let { newLoanClient ->
            listener?.addNewClient(newLoanClient, loanClientInEdition)
            dialog?.dismiss()
        }
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        // Only errors attached to a TextInputLayout get a message; errors on other views are
        // ignored.
        if (errors == null) return
        for (error in errors) {
            error.view.apply {
                if (this is TextInputLayout)
                    this.error = error.getCollatedErrorMessage(this@AddOrEditCreditClientDialog.context)
            }
        }
    }

    private fun getCreditLimit(): Double {
        return credit_limit_edit?.text.toString().replace("\$", "").replace(",", "").toDouble()
    }

    private fun createLoanClientModel(): CreditClient? {
        val creditLimit = getCreditLimit()
        val creditCreatedAt = Date().now("yyyy-MM-dd'T'HH:mm:ss.SSS") ?: ""
        var displayMessage = ""

        // Zero or negative limits are refused in both modes.
        if (creditLimit <= 0.0) {
            displayMessage = context?.resources?.getString(R.string.dialog_loan_client_error_msg) ?: ""
            displayToast(displayMessage)
            return null
        }
        val currentCreditClient = creditClient
        return if (loanClientInEdition && currentCreditClient != null) {
            // An edit may not lower the limit below the client's current debt: with a debt of 500,
            // a limit of 400 is refused while 500 is accepted.
            if (creditLimit < currentCreditClient.clientDebt) {
                displayMessage = context?.resources?.getString(R.string.dialog_loan_client_error_msg_alt) ?: ""
                displayToast(displayMessage)
                null
            } else {
                // An edit keeps the stored id, debt and creation time, stamps updatedAt with the
                // current time, and copies the current debt into originalClientDebt.
                CreditClient(
                    0,
                    storeClientCreditId = currentCreditClient.storeClientCreditId,
                    name = name_edit?.text.toString(),
                    address = address_edit?.text.toString(),
                    phoneNumber = phone_number_edit?.text.toString(),
                    email = email_edit?.text.toString(),
                    creditLimit = creditLimit,
                    clientDebt = currentCreditClient.clientDebt,
                    storeId = storeId,
                    active = true,
                    employeePosId = currentUserId,
                    identificationImage = getImageString(),
                    createdAt = currentCreditClient.createdAt ?: "",
                    updatedAt = creditCreatedAt,
                    originalClientDebt = currentCreditClient.clientDebt
                )
            }
        } else {
            // A new client starts with no debt, takes lastLocalClientId as its id, leaves
            // updatedAt empty and is flagged with isNew = 1.
            CreditClient(
                0,
                storeClientCreditId = lastLocalClientId,
                name = name_edit?.text.toString(),
                address = address_edit?.text.toString(),
                phoneNumber = phone_number_edit?.text.toString(),
                email = email_edit?.text.toString(),
                creditLimit = creditLimit,
                clientDebt = 0.0,
                storeId = storeId,
                active = true,
                employeePosId = currentUserId,
                identificationImage = getImageString(),
                createdAt = creditCreatedAt,
                updatedAt = "",
                originalClientDebt = 0.0,
                isNew = 1
            )
        }
    }

    private fun getImageString(): String {
        // Reads the path from the id_card_photo view rather than from idCardPicture, and returns
        // an empty string when that view holds no URL.
        val brioImageObj = requireView().findViewById<ProductImageView>(R.id.id_card_photo)
        return if (brioImageObj?.getImageURL()?.isNotEmpty() == true)
            brioImageObj.getImageURL() ?: ""
        else
            ""
    }

    private fun clearErrors() {
        name_layout?.isErrorEnabled = false
        credit_limit_layout?.isErrorEnabled = false
    }

    companion object {
        const val TAG = "LoanClientDialog"

        /**
         * Returns a bare instance; the caller sets the arguments and the listener before showing
         * it.
         */
        fun newInstance() = AddOrEditCreditClientDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results leave the previous picture in place.
        if (resultCode == Activity.RESULT_OK) {
            idCardPicture = when (requestCode) {
                23 -> {
                    data?.getStringExtra("lat.brio.core.module.TAKEN_PICTURE_EXTRA") ?: ""
                }
                else -> {
                    idCardPicture
                }
            }

            if (idCardPicture.isNotEmpty()) {
                setIdCardImage(idCardPicture)
                // The path is also stored in the id_card_photo view with the request code, and
                // getImageString reads it from there when saving.
                requireView().findViewById<ProductImageView>(R.id.id_card_photo)?.setImageURL(idCardPicture, requestCode)
            }
        }
        // Runs for every result, cancellations included, and undoes the disable applied when the
        // camera was launched.
        requireView().findViewById<View>(R.id.image_container)?.isEnabled = true
    }
}
