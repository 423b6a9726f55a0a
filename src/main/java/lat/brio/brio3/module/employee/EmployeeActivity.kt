/*
 * Shows a form for adding or editing a store employee, loaded from an optional EMPLOYEE parcelable
 * extra, and sends it to EmployeeViewModel as a map of RequestBody values. On tablets it is a full
 * employee form with role, shift and secret-question spinners. On phones it is a profile editor
 * for the current user, where the edit button moves the screen between read-only and edit mode.
 * Saving runs in a fixed chain: tryAddEmployee clears errors and runs the Saripaar validator,
 * onValidationSucceeded waits for the current store, and initSave picks create or update. The view
 * model's LiveData results then close the screen. Photos come from the camera or gallery, and
 * their paths are kept in currentPhotoPath, fileImage and productPicture until the next save
 * compresses the image to WebP.
 */
package lat.brio.brio3.module.employee

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputLayout
import com.karumi.dexter.Dexter
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import id.zelory.compressor.Compressor

import java.io.File

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_employee.*

import lat.brio.brio3.R
import lat.brio.brio3.data.local.PosRole
import lat.brio.brio3.data.local.Shifts
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.TextWatcherListener
import lat.brio.brio3.module.cashflow.utils.parseFullDate
import lat.brio.brio3.module.employee.dialog.ChangePasswordDialog
import lat.brio.brio3.module.employee.dialog.ChangeQuestionSecretDialog
import lat.brio.brio3.module.employee.utils.toMediaType
import lat.brio.brio3.module.employee.viewmodel.EmployeeViewModel
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.EmailRule
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.brio3.module.validation.rules.PasswordRule
import lat.brio.brio3.module.validation.rules.PhoneSizeRule
import lat.brio.brio3.module.validation.rules.SameValueRule
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.utils.AlertDialogCustomLayout.TypeCustomAlert
import lat.brio.brio3.utils.NumberSmallDevicesDialog
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.utils.RealPathUtil
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog

import okhttp3.RequestBody

class EmployeeActivity : ViewModelActivity<EmployeeViewModel>() , Validator.ValidationListener,
    View.OnClickListener{

    /**
     * Holds the extra key and the two request codes that onActivityResult uses to tell a camera
     * result from a gallery result.
     */
    companion object{
        const val EMPLOYEE = "EMPLOYEE"
        private const val CODE_GALLERY_RESULT = 20
        private const val PICTURE_REQUEST_CODE = 1000
        /**
         * Set by the take-photo action to the content URI string returned by launchCamera, and
         * read back in onActivityResult. Because it is lateinit, reading it before any camera
         * launch would throw.
         */
        private lateinit var currentPhotoPath : String
    }


    /**
     * Must be injected before initViewModel asks ViewModelProviders for the view model, because
     * the factory is a lateinit property.
     */
    @Inject
    lateinit var employeeViewModelFactory: EmployeeViewModel.Factory

    override fun initViewModel() {
        // Fills employeeViewModelFactory, so this line has to come before the provider call below.
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, employeeViewModelFactory)
            .get(EmployeeViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_employee

    override fun getModelClass(): Class<EmployeeViewModel> = EmployeeViewModel::class.java

    /**
     * It is null when a new employee is being created and non-null when an existing one is edited.
     * This value drives the layout in getEmployee, the validation rules, and the create-or-update
     * choice in initSave.
     */
    var employeePosUsers: EmployeePosUsers? = null
    private lateinit var progress: LockScreenProgressDialog
    private lateinit var validator: Validator

    /**
     * Holds the URI string used only to show the preview image. The file path that is actually
     * uploaded is kept separately in fileImage.
     */
    private var productPicture = ""
    /**
     * Holds a filesystem path resolved from the picked or captured image. When it is non-null,
     * saveEmployee and updateEmployee compress that file and upload it with the form.
     */
    private var fileImage: String? = null
    /**
     * Result codes returned to the caller. ADMIN_CODE is set when the session is closed and
     * ADMIN_CLOSE when the phone back button is pressed.
     */
    private val ADMIN_CODE = 100
    private val ADMIN_CLOSE = 200

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId) {
            R.id.delete_photo -> {
                employeePosUsers?.let {
                    // The emitted value is not checked. Any emission from the delete call clears
                    // productPicture and resets the preview.
                    viewModel.deleteImageEmployee(it.posUserId).observe( this, Observer { isDelete ->
                        productPicture = ""
                        productImageView?.setImageURL(productPicture, PICTURE_REQUEST_CODE)
                    })
                }
            }
            // Camera capture only starts after the permission check. launchCamera returns the URI
            // the camera writes to, or an empty string if no camera app can handle the intent.
            R.id.take_photo -> askForPermissions {
                currentPhotoPath = launchCamera(PICTURE_REQUEST_CODE)
            }
            R.id.choose_photo -> askForPermissions{
                // Opens any content picker for images. The result comes back under
                // CODE_GALLERY_RESULT with the chosen URI in data.data.
                val galleryInt = Intent(Intent.ACTION_GET_CONTENT)
                galleryInt.type = "image/*"
                startActivityForResult(galleryInt, CODE_GALLERY_RESULT)
            }
        }
        // The base class still gets every item, including the photo actions handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun initMembers() {
        // The progress dialog has to exist before attachObservers can pass it to showLoader.
        progress = LockScreenProgressDialog(this)
        toolbar_app?.let { setupToolbar(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The rules depend on whether an employee is being edited, so the extra is read first.
        employeePosUsers = intent.extras?.getParcelable(EMPLOYEE)
        initializeValidatorAndValidationRules()
    }

    override fun setupListeners() {
        save_button?.setOnClickListener(this)
        back_button?.setOnClickListener(this)
        delete_textview?.setOnClickListener(this)
        back_button_mobile?.setOnClickListener {
            setResult(ADMIN_CLOSE)
            finish()
        }
        // Replaces the activity-level click listener registered a few lines above for the same
        // button. Both paths only finish the screen.
        back_button?.setOnClickListener {
            finish()
        }
        // First tap on a phone switches to edit mode. A tap while already editing asks for
        // confirmation through alertDialogMobile, whose listener calls tryAddEmployee or
        // cancelEmployeeUpdate. On tablets a tap while editing saves directly.
        edit_profile_fab?.setOnClickListener {
            if(mobileUserIsBeingEdit){
                if(AppPreferences.isTabletDevice()){
                    tryAddEmployee()
                }else{
                    // Checks whether the dialog is already showing, so repeated taps don't stack
                    // several confirmation dialogs.
                    if(!alertDialogMobile.isDialogShowing){
                        alertDialogMobile.setIEditProfileDialog(listener)
                        alertDialogMobile.createDialog(TypeCustomAlert.EDIT_PROFILE, this, getString(R.string.warning_edit_profile)).show()
                    }
                }
            }else{
                mobileUserIsBeingEdit = true
                changeViewVisibilityMobile(mobileUserIsBeingEdit)
            }
        }
        // On phones, any focus change on these fields re-hides the system UI that the keyboard may
        // have brought back.
        users_email_edittext?.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if(!AppPreferences.isTabletDevice())
                hideSystemUI()
        }
        business_edittext?.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if(!AppPreferences.isTabletDevice())
                hideSystemUI()
        }

        users_phone_edittext?.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if(!AppPreferences.isTabletDevice())
                hideSystemUI()
        }

        // Sets ADMIN_CODE for the caller and asks the view model to close the phone user's session
        // before the screen closes.
        close_session?.setOnClickListener {
            setResult(ADMIN_CODE)
            viewModel.closeMobileUserSession()
            finish()
        }
        change_question_secret?.setOnClickListener(this)
        change_password_textview?.setOnClickListener(this)
        change_password?.setOnClickListener {
            // Leaves edit mode through the view model, so the cancelEmployeeUpdate observer resets
            // the views, before the password screen is started with the same extras.
            if(mobileUserIsBeingEdit){
                viewModel.cancelEmployeeUpdate()
            }
            ChangePasswordActivity.start(this, intent.extras)
        }
        // Runs after the phone field's focus listener above and assigns its own focus listener, so
        // that earlier one is replaced.
        setupListenersCellphone()

        val extras = intent.extras
        if (extras != null){
            // Reads the same parcelable that initMembers read, and shows its userName in the
            // header.
            employeePosUsers = extras.getParcelable(EMPLOYEE)
            user_name?.text = employeePosUsers?.userName
        }
        // Switches the layout between edit mode (with change-password, secret-question and delete
        // actions) and add mode (with password and secret-question inputs).
        getEmployee(employeePosUsers)

        val icon =
            ContextCompat.getDrawable(this, R.drawable.ic_baseline_check_circle)

        users_asign_password_edittext?.addTextChangedListener (object:TextWatcherListener(){
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The pattern needs at least one non-word character, one digit, one lowercase and
                // one uppercase letter, and 8 to 12 characters in total. For example, "Abcdef1!"
                // passes with 8 characters, while "Abcdefg1" fails because it has no non-word
                // character. The repeat field is only enabled while this field passes.
                if (s.toString().matches(Regex("((?=.*[^\\w])(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,12})"))){
                    users_repeat_password_edittext?.isEnabled = true
                    users_asign_password_edittext?.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, icon, null
                    )
                    users_asign_password_textinputlayout?.error = null
                    users_asign_password_textinputlayout?.isErrorEnabled = false
                }
                else{
                    users_repeat_password_edittext?.isEnabled = false
                    users_asign_password_edittext?.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, null
                    )
                    users_asign_password_textinputlayout?.error = getString(R.string.form_field_password_validation)
                    users_asign_password_textinputlayout?.isErrorEnabled = true
                }
            }
        })

        users_repeat_password_edittext?.addTextChangedListener (object:TextWatcherListener(){
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Applies the same pattern as the first password field, but only toggles the check
                // icon. Whether the two passwords match is checked by SameValueRule at validation
                // time.
                if (s.toString().matches(Regex("((?=.*[^\\w])(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,12})"))){
                    users_repeat_password_edittext?.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, icon, null
                    )
                }
                else{
                    users_repeat_password_edittext?.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, null)
                }
            }
        })
    }

    private fun setupListenersCellphone() {
        users_phone_edittext?.setOnClickListener(this)
        // On tablets the phone number is typed through the numeric dialog
        users_phone_edittext?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if(hasFocus && AppPreferences.isTabletDevice())
                showCashPaymentDialog()
        }
    }


    override fun attachObservers() {
        // Fills the store header fields. In add mode it also pre-fills the phone field with the
        // store's phone number.
        viewModel.currentStore.observe(this, Observer {
            member_since?.text = it?.partner?.createdAt?.parseFullDate()
            business_edittext?.setText(it?.name)
            bussines_phone?.text = it?.phoneNumber
            if (employeePosUsers == null)
                users_phone_edittext?.setText(it?.phoneNumber ?: null)
        })

        viewModel.currentUser.observe(this, Observer {
            user_full_name?.text = it?.user?.name
            user_email?.text = it?.user?.email
            // Shows only the first role in the user's role list.
            user_rol?.text = it?.user?.roles?.get(0)
            bussines_id?.text = "${it?.user?.storeId}"
        })

        // Spinner data is only used on tablets, because the phone layout does not edit role, shift
        // or secret question.
        viewModel.getPosRole().observe(this, Observer { posRoles ->
            if (!AppPreferences.isTabletDevice()) return@Observer
            posRoles?.let {
                displayPositions(it)
                employeePosUsers?.let { user ->
                    val size = spinner_role?.count!!
                    for (position in 0 until size){
                        val posRole = "${spinner_role?.getItemAtPosition(position)}"
                        if (posRole == user.role){
                            spinner_role?.setSelection(position)
                            return@Observer
                        }
                    }
                }
            }
        })
        // Repeats the role lookup for shifts, comparing each item's string form with the
        // employee's shift and stopping at the first match.
        viewModel.getShifts().observe(this, Observer { shift ->
            if (!AppPreferences.isTabletDevice()) return@Observer
            shift?.let {
                displayShifts(it)
                employeePosUsers?.let { user ->
                    val size = spinner_shift?.count!!
                    for (position in 0 until size){
                        val shiftRole = "${spinner_shift?.getItemAtPosition(position)}"
                        if (shiftRole == user.shift){
                            spinner_shift?.setSelection(position)
                            return@Observer
                        }
                    }
                }
            }
        })
        viewModel.getSecretQuestions().observe(this, Observer { questions ->
            if (!AppPreferences.isTabletDevice()) return@Observer
            questions?.let {
                displaySecretQuestion(it)
            }
        })
        viewModel.error.observe(this, Observer {
            it?.let {
                val tag = "MessageErrorDialog"
                // The tag lookup keeps several error dialogs from opening at once when errors
                // arrive quickly.
                if (supportFragmentManager?.findFragmentByTag(tag) == null){
                    val notEnoughCreditDialog = MessageErrorDialog.newInstance(it)
                    notEnoughCreditDialog.isCancelable = false
                    notEnoughCreditDialog.show(supportFragmentManager, tag)
                }
            }
        })
        viewModel.isLoading.observe(this, Observer {
            it?.let { showLoader(progress, it) }
        })
        // Fired both by the confirmation dialog's cancel and by the change-password action. It
        // leaves edit mode and removes any validation errors still shown.
        viewModel.cancelEmployeeUpdate.observe(this, Observer {
            mobileUserIsBeingEdit = false
            changeViewVisibilityMobile(mobileUserIsBeingEdit)
            clearErrors()
        })
    }

    override fun onClick(view: View?) {
        when(view?.id){
            // Tablets validate and save at once, while phones first show the edit-profile
            // confirmation dialog.
            R.id.save_button -> {
                if(AppPreferences.isTabletDevice()){
                    tryAddEmployee()
                }else{
                    if(!alertDialogMobile.isDialogShowing){
                        alertDialogMobile.setIEditProfileDialog(listener)
                        alertDialogMobile.createDialog(TypeCustomAlert.EDIT_PROFILE, this, getString(R.string.warning_edit_profile)).show()
                    }
                }
            }
            R.id.change_password_textview -> runOnUiThread {
                employeePosUsers?.let {
                    // The employee's name is forced non-null here, so this action needs an
                    // employee with a name.
                    val dialog = ChangePasswordDialog.newInstance(getString(R.string.employee_change_password_activity), it.name!!)
                    dialog.isCancelable = false
                    dialog.listener = changePasswordListener
                    dialog.show(supportFragmentManager, "ChangePasswordDialog")
                }
            }
            R.id.change_question_secret -> runOnUiThread {
                employeePosUsers?.let {
                    val question = getString(R.string.employee_changequestion_dialog)
                    val dialog = ChangeQuestionSecretDialog
                        .newInstance(question, it.name!!)
                    dialog.isCancelable = false
                    dialog.listener = changeQuestionSecretListener
                    dialog.show(supportFragmentManager, "ChangeQuestionSecretDialog")
                }
            }
            R.id.delete_textview -> {
                employeePosUsers?.let {
                    // Builds the delete confirmation dialog from the edited employee and this
                    // activity. A missing employee means the action does nothing.
                    val dialog = dialog(this,
                        EmployeeDeleteDialog(it,this),
                        R.style.DialogTheme)
                    dialog.show()
                }
            }
            R.id.back_button -> finish()
            R.id.users_phone_edittext -> {
                if(AppPreferences.isTabletDevice())
                    showCashPaymentDialog()
            }
        }
    }

    private fun showCashPaymentDialog() {
        // Only opens the numeric entry dialog when the isTablet resource flag is false, and the
        // tag check allows only one instance at a time.
        if(!resources.getBoolean(R.bool.isTablet)){
            val tag = "CashPaymentDialog"
            if (supportFragmentManager?.findFragmentByTag(tag) == null ) {
                val cashPaymentDialog = NumberSmallDevicesDialog
                    .newInstance(0.0, false, getString(R.string.service_recharge_tae_phone_number), 1)
                cashPaymentDialog.isCancelable = false
                cashPaymentDialog.listener = (object: NumberSmallDevicesDialog.Listener{
                    override fun enterCashAmount(amount: Double) {

                    }
                    // Only the string callback is used, because it keeps the phone number exactly
                    // as typed. The numeric callback is left empty.
                    override fun enterCashAmountString(amount: String) {
                        users_phone_edittext?.setText(amount)
                    }

                })
                cashPaymentDialog.show(supportFragmentManager, tag)
            }
        }

    }

    /**
     * Closes the screen once the delete call emits any non-null value. A null emission leaves the
     * screen open.
     */
    fun deleteEmployee() {
        employeePosUsers?.let { posUsers ->
            viewModel.deleteEmployee(posUsers.posUserId).observe( this, Observer {
                it?.let {
                    finish()
                }
            })
        }
    }

    private fun getEmployee(employeePosUsers: EmployeePosUsers?) {
        employeePosUsers?.let {
            employee_title_view?.text = getString(R.string.employee_edit_activity)
            change_password_textview?.show()
            change_question_secret?.show()
            delete_textview?.show()
            users_asign_password_textinputlayout?.hide()
            users_repeat_password_textinputlayout?.hide()
            question_secret_textview?.hide()
            spinner_question_secret?.hide()
            view_separator?.hide()
            users_question_response_textinputlayout?.hide()
            enabled_user_switch?.isChecked = employeePosUsers.isActive
            employeePosUsers.imageUrl?.let {
                productImageView?.setImageURL(it, PICTURE_REQUEST_CODE)
            }

            users_name_edittext?.setText(employeePosUsers.name)
            // Puts the cursor at the end of the name. The name is forced non-null, so an edited
            // employee without a name would throw here.
            users_name_edittext?.setSelection(employeePosUsers.name!!.length)
            users_user_edittext?.setText(employeePosUsers.userName)
            users_phone_edittext?.setText(employeePosUsers.phone)
            users_email_edittext?.setText(employeePosUsers.email)

        } ?: run {
            employee_title_view?.text = getString(R.string.employee_add_activity)
            delete_textview?.hide()
            change_password_textview?.hide()
            change_question_secret?.hide()
            users_asign_password_textinputlayout?.show()
            users_repeat_password_textinputlayout?.show()
            question_secret_textview?.show()
            spinner_question_secret?.show()
            view_separator?.show()
            users_question_response_textinputlayout?.show()
        }
    }

    private fun tryAddEmployee() {
        // Errors from an earlier run are cleared first, because onValidationFailed only turns
        // errors on and never clears the ones that now pass.
        clearErrors()
        validator.validate()
    }

    override fun onValidationSucceeded() {
        clearErrors()
        // initSave waits for a non-null store. If currentStore already holds a value, LiveData
        // delivers it as soon as the observer is registered. The view model loads the store once;
        // a refresh here would deliver it again and send the employee twice.
        viewModel.currentStore.observe( this, Observer { store ->
            store?.let {
                initSave(store.storeId)
            }
        })
    }

    /**
     * TextInputLayout fields show the collated rule message inline. Spinners have no error slot,
     * so each one reveals its own "required" TextView, which clearErrors hides again.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.forEach { error ->
            val view = error.view
            when(view){
                is TextInputLayout -> {
                    view.isErrorEnabled = true
                    view.error = error.getCollatedErrorMessage(this)
                }
                is Spinner ->{
                    when(view.id){
                        R.id.spinner_role -> role_required_textview?.show()
                        R.id.spinner_shift -> shift_required_textview?.show()
                        R.id.spinner_question_secret -> question_secret_required_textview?.show()
                    }
                }
            }
        }
    }

    private fun initSave(storeId: Int) {
        // An edit sends the tablet or phone update map. Partner accounts are refused with a toast
        // and taken out of edit mode. When no employee is being edited, the elvis branch creates a
        // new employee from the full map.
        employeePosUsers?.let{ posUsers ->
            val hashBody = if(AppPreferences.isTabletDevice()) getMapUpdateEmployee(storeId) else getMapUpdateEmployeeMobile(storeId)
            if(!posUsers.isPartner){
                updateEmployee(posUsers, hashBody)
            }else{
                Toast.makeText(this,R.string.error_edit_partner, Toast.LENGTH_SHORT).show()
                mobileUserIsBeingEdit = false
                changeViewVisibilityMobile(mobileUserIsBeingEdit)
            }
        }?:saveEmployee(getMapBodyEmployee(storeId))
    }

    /**
     * On phones only the store id, email and phone are sent as update fields.
     */
    private fun getMapUpdateEmployeeMobile(storeId: Int):HashMap<String, RequestBody>{
        val hashBody = HashMap<String, RequestBody>()
        val email = "${users_email_edittext?.text}"
        val phone = "${users_phone_edittext?.text}"
        hashBody["StoreId"] = storeId.toMediaType()
        hashBody["Email"] = email.toMediaType()
        hashBody["Phone"] = phone.toMediaType()
        return hashBody
    }


    /**
     * With a picked image, the file is compressed to WebP in cacheDir and its path goes to
     * createEmployee. Without one, only the form fields are sent.
     */
    private fun saveEmployee(employee: HashMap<String, RequestBody>) {
        var file: File? = null
        fileImage?.let {
            file = Compressor(this)
                .setCompressFormat(Bitmap.CompressFormat.WEBP)
                .setDestinationDirectoryPath(cacheDir.path)
                .compressToFile(File(it))
            viewModel.createEmployee(employee, file!!.absolutePath).observe(this, Observer  {
                resultOperationEmployee(it)
            })
        }?:kotlin.run {
            viewModel.createEmployee(employee).observe( this, Observer   {
                resultOperationEmployee(it)
            })
        }

    }

    /**
     * Works like saveEmployee, but with the employee's id. In the image branch it also leaves
     * phone edit mode before handling the result.
     */
    private fun updateEmployee(employeePosUsers: EmployeePosUsers, employee: HashMap<String, RequestBody>) {
        var file: File? = null


        fileImage?.let {
            file = Compressor(this)
                .setCompressFormat(Bitmap.CompressFormat.WEBP)
                .setDestinationDirectoryPath(cacheDir.path)
                .compressToFile(File(it))
            viewModel.updateEmployee(employeePosUsers.posUserId,employee, file!!.absolutePath)
                .observe( this, Observer {
                    if(!AppPreferences.isTabletDevice()){
                        mobileUserIsBeingEdit = false
                        changeViewVisibilityMobile(mobileUserIsBeingEdit)
                    }
                    resultOperationEmployee(it)
                })
        }?:kotlin.run {
            viewModel.updateEmployee(employeePosUsers.posUserId,employee).observe( this, Observer {
                resultOperationEmployee(it)
            })
        }

    }

    private fun getMapBodyEmployee(storeId: Int, employeePosUsers: EmployeePosUsers): Any {
        val hashBody = HashMap<String, Any?>()
        val name = "${users_name_edittext?.text}"
        val user = "${users_user_edittext?.text}"
        val email = "${users_email_edittext?.text}"
        val phone = "${users_phone_edittext?.text}"
        val rol = spinner_role?.selectedItem as PosRole
        val shift = spinner_shift?.selectedItem as Shifts
        hashBody["StoreId"] = storeId
        hashBody["Name"] = name
        hashBody["EmployeeBrioId"] = user
        hashBody["PosRoleId"] = rol.posRoleId
        hashBody["Email"] = email
        hashBody["Phone"] = phone
        hashBody["ShiftId"] = shift.shiftId

        return hashBody
    }
    /**
     * Tablet update map. Compared with the creation map it adds no password or secret-question
     * parts, and it carries Status from the enabled switch. The spinner casts expect the selected
     * items to be PosRole and Shifts.
     */
    private fun getMapUpdateEmployee(storeId: Int):HashMap<String, RequestBody>{
        val hashBody = HashMap<String, RequestBody>()
        val name = "${users_name_edittext?.text}"
        val user = "${users_user_edittext?.text}"
        val email = "${users_email_edittext?.text}"
        val phone = "${users_phone_edittext?.text}"
        val enable = enabled_user_switch?.isChecked
        val rol = spinner_role?.selectedItem as PosRole
        val shift = spinner_shift?.selectedItem as Shifts
        hashBody["StoreId"] = storeId.toMediaType()
        hashBody["Name"] = name.toMediaType()
        hashBody["EmployeeBrioId"] = user.toMediaType()
        hashBody["PosRoleId"] = rol.posRoleId.toMediaType()
        hashBody["Email"] = email.toMediaType()
        hashBody["Phone"] = phone.toMediaType()
        hashBody["ShiftId"] = shift.shiftId.toMediaType()
        hashBody["Status"] = enable!!.toMediaType()
        return hashBody
    }

    /**
     * Creation map with every field, including both password entries and the chosen secret
     * question's id and answer. All values are wrapped by toMediaType into RequestBody.
     */
    private fun getMapBodyEmployee(storeId: Int):HashMap<String, RequestBody>{
        val hashBody = HashMap<String, RequestBody>()
        val name = "${users_name_edittext?.text}"
        val user = "${users_user_edittext?.text}"
        val email = "${users_email_edittext?.text}"
        val phone = "${users_phone_edittext?.text}"
        val enable = enabled_user_switch?.isChecked
        val rol = spinner_role?.selectedItem as PosRole
        val shift = spinner_shift?.selectedItem as Shifts
        val asign_password = "${users_asign_password_edittext?.text}"
        val repeat_password = "${users_repeat_password_edittext?.text}"
        val question_response = "${users_question_response_edittext?.text}"
        val questionSecret = spinner_question_secret?.selectedItem as SecretQuestion
        hashBody["StoreId"] = storeId.toMediaType()
        hashBody["Name"] = name.toMediaType()
        hashBody["EmployeeBrioId"] = user.toMediaType()
        hashBody["PosRoleId"] = rol.posRoleId.toMediaType()
        hashBody["Email"] = email.toMediaType()
        hashBody["Phone"] = phone.toMediaType()
        hashBody["ShiftId"] = shift.shiftId.toMediaType()
        hashBody["Status"] = enable!!.toMediaType()
        hashBody["Password"] = asign_password.toMediaType()
        hashBody["PasswordConfirmation"] = repeat_password.toMediaType()
        hashBody["SecretQuestionId"] = questionSecret.secretQuestionId.toMediaType()
        hashBody["Answer"] = question_response.toMediaType()

        return hashBody
    }

    /**
     * BURST mode runs every rule and reports all failures together, so onValidationFailed can mark
     * each bad field in one pass. The rule set depends on the device type and on whether
     * employeePosUsers was loaded first.
     */
    fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)
        validator.setValidationMode(Validator.Mode.BURST)
        if(AppPreferences.isTabletDevice()) {
            if(employeePosUsers!= null){
                validateFieldsMain()
            }else{
                validateFieldsMain()
                val passwordRequired = users_asign_password_textinputlayout
                val passwordRepeated = users_repeat_password_textinputlayout

                // The password field needs to be non-empty, meet PasswordRule, and equal the
                // repeat field, checked in sequence 1, 2, 3.
                validator.put(passwordRequired, *arrayOf(
                    NotEmptyRule(1, R.string.form_field_required),
                    PasswordRule(2, R.string.form_field_password_validation),
                    SameValueRule(3, passwordRepeated, R.string.form_password_not_match)
                ))
                validator.put(users_question_response_textinputlayout, NotBlankRule(0, R.string.form_field_required))

            }
        }else{
            // The phone profile editor only requires the phone, email and business fields to be
            // non-blank.
            validator.put(users_phone_textinputlayout, NotBlankRule(0, R.string.form_field_required))
            validator.put(users_email_textinputlayout, NotBlankRule(0, R.string.form_field_required))
            validator.put(business_textinputlayout, NotBlankRule(0, R.string.form_field_required))
        }

    }

    private fun validateFieldsMain() {
        validator.put(users_name_textinputlayout, NotBlankRule(0, R.string.form_field_required))
        validator.put(users_user_textinputlayout, NotBlankRule(0, R.string.form_field_required))
        validator.put(spinner_shift, NoEmptySpinnerRule(2, R.string.employee_shift_required))
        validator.put(spinner_role, NoEmptySpinnerRule(2, R.string.employee_position_required))
        // A secret question is only chosen when creating an employee, so the rule is skipped in
        // edit mode.
        if(employeePosUsers == null){
            validator.put(spinner_question_secret, NoEmptySpinnerRule(2, R.string.secret_question_required))
        }
        validator.put(users_phone_textinputlayout, NotBlankRule(0, R.string.form_field_required),
            PhoneSizeRule(0, R.string.form_field_invalid))
        validator.put(users_email_textinputlayout, NotBlankRule(4, R.string.form_field_required),
            EmailRule(5, R.string.form_email_invalid_format))

    }

    /**
     * Any non-null result, true or false, counts as done: it returns RESULT_OK to the caller and
     * closes the screen. A null result keeps the form open.
     */
    private fun resultOperationEmployee(isEmployee: Boolean?) {
        if(isEmployee != null ){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }



    /**
     * For a camera result, the stored capture URI is both resolved to a file path and used for the
     * preview. For a gallery result, the returned data URI is used the same way. Every RESULT_OK
     * result then updates productPicture and the preview with the chosen path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var path = ""
        if(resultCode == Activity.RESULT_OK ) {
            when(requestCode){
                PICTURE_REQUEST_CODE -> {
                    fileImage = RealPathUtil.getRealPathFromURI(this, Uri.parse(currentPhotoPath))
                    path = currentPhotoPath
                }
                CODE_GALLERY_RESULT -> {
                    // The gallery result must carry a data URI, because it is forced non-null
                    // here.
                    fileImage = RealPathUtil.getRealPathFromURI(this, data?.data!!)
                    path = "${data.data}"
                }
            }
            productPicture = path
            Log.i("getRealPathFromURI","path: ${fileImage}")
            productImageView?.setImageURL(productPicture, requestCode)
        }
    }

    //----------------MOBILE-----------------
    private var mobileUserIsBeingEdit = false
    private val alertDialogMobile = AlertDialogCustomLayout()
    /**
     * Callbacks for the phone confirmation dialog. Confirming runs validation, and cancelling goes
     * through the view model so that the cancelEmployeeUpdate observer resets the views.
     */
    private val listener : AlertDialogCustomLayout.IEditProfileDialog = object  : AlertDialogCustomLayout.IEditProfileDialog {
        override fun onEditProfile() {
            tryAddEmployee()
        }

        override fun onCancel() {
            viewModel.cancelEmployeeUpdate()
        }
    }

    /**
     * Does nothing on tablets. On phones, edit mode enables the email, business and phone fields,
     * focuses the phone field and shows a check icon. Read mode disables them and restores the
     * edit icon.
     */
    private fun changeViewVisibilityMobile(isBeingEdit: Boolean) {
        if(AppPreferences.isTabletDevice()) return
        if(isBeingEdit){
            if(AppPreferences.isTabletDevice()){
                edit_profile_fab?.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_white))
            }else{
                edit_profile_fab?.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white))
            }
            users_phone_textinputlayout?.visibility = View.VISIBLE
            users_phone_edittext?.requestFocus()
            bussines_phone?.visibility = View.GONE
            users_email_edittext?.isEnabled = true
            business_edittext?.isEnabled = true
            users_phone_edittext?.isEnabled = true
        }else{
            // clear focus
            users_phone_edittext?.clearFocus()

            users_phone_textinputlayout?.visibility = View.VISIBLE
            bussines_phone?.visibility = View.GONE

            edit_profile_fab?.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_white))
            users_email_edittext?.isEnabled = false
            business_edittext?.isEnabled = false
            users_phone_edittext?.isEnabled = false
        }
    }

    /**
     * Sends the secret question and answer chosen in the dialog for the employee being edited.
     */
    private val changeQuestionSecretListener = object: ChangeQuestionSecretDialog.Listener{
        override fun changeQuestionSecret(hashQuestion: HashMap<String, Any?>) {
            employeePosUsers?.let {
                updateEmployee(it.isPartner, it.posUserId, hashQuestion, R.string.employee_registration_fail)
            }
        }
    }

    private val changePasswordListener =  ChangePasswordListener(this)

    /**
     * Partners are updated through updatePartnerNew with plain strings, and other employees
     * through updateEmployee with RequestBody values. Both copy only SecretQuestionId and Answer,
     * and a missing key is sent as the text "null". Any non-null emission returns RESULT_OK and
     * closes the screen.
     */
    private fun updateEmployee(isPartner: Boolean, employeeId: Int, hashBody: HashMap<String, Any?>, message: Int) {
        if(isPartner){
            val hashUpdate = HashMap<String,String>()
            hashUpdate["SecretQuestionId"] = "${hashBody["SecretQuestionId"]}"
            hashUpdate["Answer"] = "${hashBody["Answer"]}"
            viewModel.updatePartnerNew(employeeId, hashUpdate).observe( this, Observer {
                it?.let {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
        }else{
            val hashUpdate = HashMap<String, RequestBody>()
            hashUpdate["SecretQuestionId"] = "${hashBody["SecretQuestionId"]}".toMediaType()
            hashUpdate["Answer"] = "${hashBody["Answer"]}".toMediaType()
            viewModel.updateEmployee(employeeId, hashUpdate).observe( this, Observer {
                it?.let {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
        }
    }

    //--------Mobile------------

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On phones, any touch while a view has focus hides the keyboard and system UI before the
        // event is dispatched as usual.
        if(!AppPreferences.isTabletDevice() && currentFocus != null) {
            hideKeyBoard(this)
            hideSystemUI()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onBackPressed() {
        // Pops a fragment off the back stack first, and only leaves the activity when the stack is
        // empty.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    private var backgroundEditText: Drawable? = null

    /**
     * Resets every error that onValidationFailed can set: the inline errors on the layouts and the
     * three spinner "required" labels.
     */
    fun clearErrors(){
        users_name_textinputlayout?.isErrorEnabled   = false
        users_user_textinputlayout?.isErrorEnabled   = false
        business_textinputlayout?.isErrorEnabled   = false
        users_email_textinputlayout?.isErrorEnabled   = false
        users_phone_textinputlayout?.isErrorEnabled   = false
        users_asign_password_textinputlayout?.isErrorEnabled = false
        users_repeat_password_textinputlayout?.isErrorEnabled = false
        users_question_response_textinputlayout?.isErrorEnabled = false
        role_required_textview?.hide()
        shift_required_textview?.hide()
        question_secret_required_textview?.hide()
    }


    //------------------------Núcleo---------------------------------------
    private fun displayPositions(posRoles: List<PosRole>?) {
        // Index 0 gets a hint entry with id -1, so the real roles start at index 1. For example,
        // roles [A, B] become [hint, A, B] with a count of 3, and the hint is what the spinner
        // shows until the user picks a role.
        val jobTypes = ArrayList(posRoles ?: listOf())
        jobTypes.add(0, PosRole(-1, getString(R.string.form_select_option_hint)))
        val adapter = object : BrioSpinnerAdapter(
            this,
            R.layout.simple_spinner_item,
            jobTypes
        ) {
            override fun itemText(position: Int): String {
                return jobTypes[position].name
            }
        }
        spinner_role?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Picking an item hides the keyboard that an earlier text field may have left
                // open.
                hideKeyBoard(this@EmployeeActivity)
            }

        }
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        spinner_role?.adapter = adapter
    }

    private fun displayShifts(posRoles: List<Shifts>?) {
        // Builds the list the same way as displayPositions: a hint shift with id -1 goes at index
        // 0, ahead of the loaded shifts.
        val jobTypes = ArrayList(posRoles ?: listOf())
        jobTypes.add(0, Shifts(-1, getString(R.string.form_select_option_hint)))
        val adapter = object : BrioSpinnerAdapter(
            this,
            R.layout.simple_spinner_item,
            jobTypes
        ) {
            override fun itemText(position: Int): String {
                return jobTypes[position].name
            }
        }
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        spinner_shift?.adapter = adapter
        spinner_shift?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                hideKeyBoard(this@EmployeeActivity)
            }

        }
    }

    private fun displaySecretQuestion(posRoles: List<SecretQuestion>?) {
        // Secret questions get the same hint entry at index 0. The adapter shows each item's
        // question text.
        val questions = ArrayList(posRoles ?: listOf())
        questions.add(0, SecretQuestion(-1, getString(R.string.form_select_option_hint)))
        val adapter = object : BrioSpinnerAdapter(
            this,
            R.layout.simple_spinner_item,
            questions
        ) {
            override fun itemText(position: Int): String {
                return questions[position].question
            }
        }
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        spinner_question_secret?.adapter = adapter
        spinner_question_secret?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                hideKeyBoard(this@EmployeeActivity)
            }

        }
    }



    /**
     * Inserts a new MediaStore image row to get a content URI. The camera writes to that URI
     * through EXTRA_OUTPUT, with read and write grants. The URI string is returned for
     * onActivityResult. If no app handles the capture intent, nothing is started and an empty
     * string is returned.
     */
    private fun launchCamera(key: Int) : String{
        val values = ContentValues(1)
        // The media store takes the registered type image/jpeg; it refuses "image/jpg".
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val fileUri = contentResolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.resolveActivity(packageManager)?.also {
            val uri = fileUri?.toString() ?: ""
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            intent.addFlags(
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            startActivityForResult(intent, key)

            return uri
        }
        return ""
    }

    /**
     * Asks Dexter for camera and external-storage write permission, and hands the callback to
     * AskForPermissionsListener to decide when it runs.
     */
    private fun askForPermissions(permissionsGranted: () -> Unit){
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(AskForPermissionsListener(this, permissionsGranted))
            .check()
    }

}
