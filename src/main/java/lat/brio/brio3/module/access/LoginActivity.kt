/*
 * Runs the sign-in screen: it validates the username and password fields, makes sure location and
 * phone-state permissions are granted, and then either logs in through LoginViewModel or, on a
 * phone with no account yet, passes the typed credentials to the new cash-drawer screen. After a
 * successful login, a chain of LiveData observers applies a version gate. Tablets compare the
 * build's version code with a server "minVersion" setting and may download an APK through
 * WorkManager, while phone release builds read the Play Store page and may show an update dialog.
 * Paths that pass the gate end in continueLogin, which registers the user with analytics, reports
 * device data and opens the next screen on a cleared task.
 */
package lat.brio.brio3.module.access

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.an.deviceinfo.permission.PermissionManager
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import java.io.File
import java.io.Serializable
import java.util.HashMap

import lat.brio.brio3.App
import lat.brio.brio3.BuildConfig
import lat.brio.brio3.R
import lat.brio.brio3.data.helpers.PermissionsHelper
import lat.brio.brio3.data.local.configuration.ConfigurationApi
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.NotificationBroadcastReceiver
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.access.utils.DownloadWork
import lat.brio.brio3.module.cashdrawer.NewCashDrawerActivity
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionActivity
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.passwordrecovery.PasswordRecoveryActivity
import lat.brio.brio3.module.register.RegisterActivity
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.core.ext.isPermissionGranted
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

import timber.log.Timber

class LoginActivity : ViewModelActivity<LoginViewModel>(), Validator.ValidationListener,
        PermissionsHelper.PermissionCallback {

    companion object {
        /**
         * Request code passed to requestPermissions; onRequestPermissionsResult only handles
         * results that carry this same code.
         */
        private const val DEVICE_INFO_PERMISSION_REQUEST_CODE = 4012
    }

    private lateinit var validator: Validator
    private var permissionManager: PermissionManager? = null
    private lateinit var progress: LockScreenProgressDialog
    private lateinit var alertCustomAlertDialog: AlertDialogCustomLayout
    lateinit var context : Context

    override fun getModelClass() = LoginViewModel::class.java

    override fun getLayoutId() = R.layout.activity_login

    /**
     * Called by the base activity to build collaborators before listeners and observers are
     * attached; the validator reports back through onValidationSucceeded or onValidationFailed.
     */
    override fun initMembers() {
        permissionManager = PermissionManager(this)
        validator = Validator(this)
        validator.setValidationListener(this)

        validator.put(findViewById<TextInputLayout>(R.id.username_textinputlayout), NotEmptyRule(1, R.string.form_field_required))
        validator.put(findViewById<TextInputLayout>(R.id.password_textinputlayout), NotEmptyRule(2, R.string.form_field_required))

        // The commerce id field gets a not-empty rule only on phones, and it is hidden right after
        // the rule is added; displayStoreInformation may change field visibility again later.
        if (!AppPreferences.isTabletDevice) {
            validator.put(findViewById<TextInputLayout>(R.id.id_commerce_textinputlayout), NotEmptyRule(3, R.string.form_field_required))
            findViewById<TextInputLayout>(R.id.id_commerce_textinputlayout).visibility = View.GONE
        }

        progress = LockScreenProgressDialog(this)
    }

    /**
     * Login clicks clear old errors first so messages from a previous attempt don't remain;
     * validator.validate() then continues asynchronously through the ValidationListener callbacks.
     */
    override fun setupListeners() {
        findViewById<Button>(R.id.button_login)?.setOnClickListener {
            clearErrors()
            validator.validate()
        }

        findViewById<Button>(R.id.button_create_acc)?.setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            intent.putExtra("is_normal_login", true)
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.ic_forgot_pass)?.setOnClickListener {
            startActivity(Intent(this, PasswordRecoveryActivity::class.java))
        }

        findViewById<TextView>(R.id.recover_password_textview)?.setOnClickListener {
            startActivity(Intent(this, PasswordRecoveryActivity::class.java))
        }

        // On phones, any focus change in either credential field re-hides the system UI, because
        // the keyboard appearing can bring the system bars back.
        findViewById<AppCompatEditText>(R.id.username_edittext)?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!AppPreferences.isTabletDevice) {
                    hideSystemUI()
                }
            }

        }

        findViewById<AppCompatEditText>(R.id.password_edittext)?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!AppPreferences.isTabletDevice) {
                    hideSystemUI()
                }
            }

        }
    }

    /**
     * Wires the post-login flow: loginSuccess leads to configurations, then
     * currentPlayStoreVersion, then requiresPlayStoreUpdate, and each step either moves to the
     * next one or calls continueLogin with the identity stored in loginSuccess.
     */
    override fun attachObservers() {
        viewModel.currentStore.observe(this, Observer { trade ->
            if (trade != null) {
                displayStoreInformation(trade)
            }
        })

        // A null loading value is treated as false, so the lock-screen loader is hidden.
        viewModel.isLoading.observe(this, Observer { isLoading ->
            showLoader(progress, isLoading == true)
        })

        // A throwable with no message still produces a toast, with an empty string.
        viewModel.error.observe(this, Observer { throwable ->
            displayToast(throwable?.message ?: "")
        })

        // When offline, the configuration and version checks are skipped entirely and navigation
        // happens right away.
        viewModel.loginSuccess.observe(this, Observer {
            if (AppPreferences.isOnline) {
                viewModel.getConfiguration()
            } else {
                continueLogin(viewModel.loginSuccess.value!!)

            }
        })

        // Tablets always run the minVersion check, online or not. Phones only check the store when
        // online and building for release; any other case continues directly.
        viewModel.configurations.observe(this, Observer { response ->
            //Device Tablet para verificar version
            if (AppPreferences.isTabletDevice) {
                if (hasValidVersion(response?.firstOrNull { it.key == "minVersion" })) {
                    continueLogin(viewModel.loginSuccess.value!!)
                } else {
                    showDownloadDialog(response?.firstOrNull { it.key == "AppCenter" })
                }
            }
            //Device Mobile requiere validación de PlayStore
            else if (AppPreferences.isOnline) {

                // Quality and debug build types, and any version name containing "B", bypass the
                // Play Store lookup.
                if (BuildConfig.BUILD_TYPE == "quality" || BuildConfig.BUILD_TYPE == "debug" || BuildConfig.VERSION_NAME.contains("B")) {
                    continueLogin(viewModel.loginSuccess.value!!)
                } else {
                    getPlayStoreVersion()
                }
            } else {
                continueLogin(viewModel.loginSuccess.value!!)
            }
        })

        // Builds an integer from the first two dotted parts plus the leading digits of the third
        // part. For example, "2.10.5-beta" gives "2" + "10" + "5" = 2105. A version with fewer
        // than three parts, or a non-numeric first or second part, throws and falls back to
        // continueLogin.
        viewModel.currentPlayStoreVersion.observe(this, Observer { response ->
            response?.let {
                try {
                    val result = response.split(".")
                    val patchPart = result[2];

                    val sb = StringBuilder();
                    sb.append(result[0]);
                    sb.append(result[1]);
                    for (c in patchPart.toCharArray()) {
                        if (!Character.isDigit(c)) break;
                        sb.append(c);
                    }
                    val version = sb.toString()

                    // currentVersionLastUpdate decides from that integer whether an update is
                    // required. postValue hands the result to the requiresPlayStoreUpdate observer
                    // below.
                    if (viewModel.currentVersionLastUpdate(version.toInt())) {
                        viewModel.requiresPlayStoreUpdate.postValue(true)
                    } else {
                        viewModel.requiresPlayStoreUpdate.postValue(false)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    continueLogin(viewModel.loginSuccess.value!!)
                }
            }
        })

        viewModel.requiresPlayStoreUpdate.observe(this, Observer { requiresUpdate ->
            requiresUpdate?.let {
                if (it) {
                    launchUpdateAvailableDialog()
                } else {
                    continueLogin(viewModel.loginSuccess.value!!)
                }
            }
        })
    }

    /**
     * Fetches the store page on a worker thread with a 30-second timeout. Any network or parsing
     * exception falls back to continueLogin, so a failed lookup never blocks login.
     */
    private fun getPlayStoreVersion() {
        runOnWorkerThread {
            try {
                //Variable para almacenar la version en PlayStore
                var currentVersion = ""
                val doc: Document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + "lat.brio.brio3" + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get()
                //Validamos si existe la versión
                if (doc != null) {
                    // Each sibling overwrites currentVersion, so the text of the last sibling of
                    // the last element whose own text contains "Current Version" is what remains.
                    val elements = doc.getElementsContainingOwnText("Current Version")
                    for (ele in elements) {
                        if (ele.siblingElements() != null) {
                            val sibElemets = ele.siblingElements()
                            for (sibElemet in sibElemets) {
                                currentVersion = sibElemet.text()
                            }
                        }
                    }
                }

                // postValue is used because this code runs off the main thread. A blank result
                // means the page had no matching label, and login continues.
                if (!currentVersion.isBlank()) {
                    viewModel.currentPlayStoreVersion.postValue(currentVersion)
                } else {
                    continueLogin(viewModel.loginSuccess.value!!)
                }
            } catch (e: Exception) {
                Timber.e(e)
                continueLogin(viewModel.loginSuccess.value!!)
            }
        }
    }

    private fun openAppInPlayStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${"lat.brio.brio3"}")))
        } catch (exception: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${"lat.brio.brio3"}")))
        }
    }

    /**
     * The setting value is parsed as an integer version code. A missing config or a non-numeric
     * value returns true. Otherwise, for example, a value of "45" with VERSION_CODE 44 returns
     * false, which shows the download dialog.
     */
    private fun hasValidVersion(config: ConfigurationApi?): Boolean {
        val maxVersionCode = config?.value?.toIntOrNull()

        //si no hay datos de configuracion validos se permite continuar
        return if (maxVersionCode == null) {
            true
        } else {
            BuildConfig.VERSION_CODE >= maxVersionCode
        }
    }

    /**
     * Without an "AppCenter" config the dialog is skipped and login continues. With one, the
     * positive button only acts when the value is a web URL: a link ending in ".apk" is downloaded
     * in-app, and any other link is opened in a viewer app.
     */
    private fun showDownloadDialog(config: ConfigurationApi?) {
        // Keeps the activity reference for the dialog callback below, where "this" refers to the
        // dialog builder scope.
        context = this

        config?.let { configApi ->

            dialog(this, {
                setTitle(getString(R.string.regular_login_version_title))
                setMessage(getString(R.string.regular_login_version_mssage))
                onPositiveButton(getString(R.string.regular_login_download)) {
                    if (Patterns.WEB_URL.matcher(configApi.value).matches()) {
                        urlApk = "${configApi.value}"

                        if(urlApk.endsWith(".apk")) {
                            progress = LockScreenProgressDialog(context, "Descargando versi\u00f3n... Espere por favor")
                            getVersionAok(urlApk)

                        }else{
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(urlApk)
                            startActivity(intent)
                        }
                    }
                }
            }, R.style.DialogTheme).show()
        } ?: continueLogin(viewModel.loginSuccess.value!!)
    }

    /**
     * Set from the AppCenter config just before a download starts, and read again by the retry
     * button in showDialogError.
     */
    lateinit var urlApk:String

    /**
     * Counts retries from the error dialog. After one retry the dialog no longer offers another
     * attempt.
     */
    var countIntents = 0

    /**
     * Enqueues DownloadWork with the URL as input data, and the work runs only while a network is
     * connected. Its status LiveData is observed with this activity as the lifecycle owner, so
     * updates stop once the activity is destroyed.
     */
    fun getVersionAok(url : String) {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val testDownloadFileRequest = OneTimeWorkRequestBuilder<DownloadWork>()
                .setConstraints(constraints)
                .setInputData(workDataOf(
                        "url" to url
                ))
                .build()

        WorkManager
                .getInstance(applicationContext)
                .enqueue(testDownloadFileRequest)

        WorkManager
                .getInstance(applicationContext)
                .getWorkInfoByIdLiveData(testDownloadFileRequest.id)
                .observe(this, Observer { workInfo ->
                    val status = workInfo.state.name

                    // Both terminal states hide the loader. FAILED opens the retry dialog, and
                    // SUCCEEDED hands the file path from DownloadWork.KEY_PATH to the installer. A
                    // success without a path does nothing.
                    if( workInfo.state == WorkInfo.State.SUCCEEDED
                            || workInfo.state == WorkInfo.State.FAILED){
                        viewModel.isLoading.postValue(false)
                    }

                    if (workInfo.state == WorkInfo.State.FAILED)  {
                        showDialogError()
                    }

                    if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                        workInfo.outputData.getString(DownloadWork.KEY_PATH)?.let { installIntent(it) }
                    }

                    Timber.d("DESCARGA $status")
                })

        // This runs right after enqueuing. When the downloadApkError preference is false, login
        // continues at once while the download keeps going in the background; otherwise the loader
        // is shown and the screen waits.
        if(AppPreferences.downloadApkError) {
            viewModel.isLoading.postValue(true)
        }else{
            continueLogin(viewModel.loginSuccess.value!!)
        }
    }


    fun installIntent(path: String) {
        try {
            this.runOnUiThread(object : Runnable {
                override fun run() {
                    val file = File(path)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The authority is APPLICATION_ID plus ".provider" and must match the
                        // provider declared in the manifest, otherwise getUriForFile throws.
                        val photoURI: Uri = FileProvider.getUriForFile(this@LoginActivity,
                                BuildConfig.APPLICATION_ID + ".provider", file)
                        val intent: Intent = Intent(Intent.ACTION_VIEW)
                                .setDataAndType(
                                        photoURI,
                                        "application/vnd.android.package-archive")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(intent)
                    } else {
                        // Below Android N a plain file URI is allowed, and NEW_TASK is set on the
                        // intent.
                        val uri = Uri.fromFile(file)
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(uri, "application/vnd.android.package-archive")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e(e)
            showDialogError()
        }
    }

    /**
     * With countIntents at 0, the positive button reads as "retry", restarts the download and
     * increments the counter, and a second "accept" button is added. After that, only an "accept"
     * button is shown, and its callback does nothing.
     */
    private fun showDialogError() {
        var labelButton = R.string.regular_login_download_reintent
        if(countIntents > 0){
            labelButton = R.string.regular_login_download_accept
        }

        dialog(this, {
            setTitle(getString(R.string.regular_login_version_title))
            setMessage(getString(R.string.regular_login_download_error))
            onPositiveButton(getString(labelButton)) {
                if(countIntents == 0) {
                    getVersionAok(urlApk)
                    countIntents++
                }
            }
            if(countIntents == 0){
                onNegativeButton(getString(R.string.regular_login_download_accept)) {

                }
            }
        }, R.style.DialogTheme).show()
    }

    /**
     * Null identity or user fields become empty strings so every profile key is present.
     * onUserLogin is skipped if getDefaultInstance returns null, and the notification channel is
     * created with importance 5.
     */
    private fun saveDataClevertap(it: Identity?) {
        var map = HashMap<String, Any>()
        map["name"] = it?.user?.name ?: ""
        map["UserId"] = it?.user?.userId ?: ""
        map["Email"] = it?.user?.email ?: ""
        map["PartnerId"] = it?.user?.partnerId  ?: ""
        map["StoreId"] = it?.user?.storeId  ?: ""
        map["Identity"] = it?.user?.storeId  ?: ""
        map["CountryId"] = it?.countryId ?: ""
        map["Role"] = it?.user?.roles ?: ""
        map["isPartner"] = it?.user?.isPartner ?: ""

        CleverTapAPI.getDefaultInstance(this.applicationContext)?.onUserLogin(map)
        CleverTapAPI.createNotificationChannel(applicationContext, "Default", "Channel Example", "Default channel", 5,true)
    }

    /**
     * Final step of every passing login path. It records the user for analytics and reports device
     * data, then chooses the next screen.
     */
    private fun continueLogin(it: Identity?) {
        //Map Clevertap
        saveDataClevertap(it)

        // The Firebase user id is the store id as a string, or null when the identity has no user.
        FirebaseAnalytics.getInstance(this).setUserId(it?.user?.let { user -> user.storeId.toString() })

        val device = viewModel.currentStore.value?.deviceId

        // Device info and app version are only sent when the current store has a device id and the
        // app is online.
        if (device != null  && AppPreferences.isOnline) {
            viewModel.sendDeviceInfo(device, this)
            // Send version app
            viewModel.sendVersion(device)
        }

        // Tablets go to the home screen only if a cash-drawer session is already open, and
        // otherwise to the session start screen. Phones always go home.
        val nextIntent = if (AppPreferences.isTabletDevice) {
           if (AppPreferences.cashDrawerInSession) {
                HomeActivity::class.java
            } else {
                StartCashDrawerSessionActivity::class.java
            }
        } else {
            HomeActivity::class.java
        }

        if (AppPreferences.isOnline && AppPreferences.isTabletDevice) {
            App.instance.launchBroadcast()
        }

        viewModel.updateMobilePreferences()

        val intent = Intent(this, nextIntent)
        // CLEAR_TASK with NEW_TASK removes this activity and the rest of the back stack, so Back
        // cannot return to the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }


    /**
     * On phones, any touch while a view has focus hides the keyboard and the system UI first. The
     * event is then dispatched normally in every case.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!AppPreferences.isTabletDevice && currentFocus != null) {
            hideKeyBoard(this)
            hideSystemUI()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Shows the custom Play Store update dialog. Its two choices come back through
     * updateDialogListener.
     */
    private fun launchUpdateAvailableDialog() {
        alertCustomAlertDialog = AlertDialogCustomLayout()
        alertCustomAlertDialog.setIPlayStoreUpdate(this.updateDialogListener)
        alertCustomAlertDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.REQUIRES_PLAYSTORE_UPDATE, this@LoginActivity, "").show()
    }

    /**
     * The update choice opens the store listing without navigating onward. The continue choice
     * lets the phone proceed with the current version.
     */
    private val updateDialogListener = object : AlertDialogCustomLayout.IPlayStoreUpdate {
        override fun onUpdateAvailable() {
            openAppInPlayStore()
        }

        override fun continueLoginMobile() {
            continueLogin(viewModel.loginSuccess.value!!)
        }

    }

    private fun launchBroadcast(it: Identity?): Intent? {
        var intent: Intent? = null
        val intentFilter = IntentFilter()
        intentFilter.addAction("lat.brio.brio3.module.NotificationBroadcastReceiver")
        registerReceiver(NotificationBroadcastReceiver(), intentFilter)

        it?.channels?.let { channelList ->
            val channels = channelList.toTypedArray()
            intent = Intent("lat.brio.brio3.module.NotificationBroadcastReceiver")
            intent?.putExtra("channels", channels)
            sendBroadcast(intent)
        }
        return intent
    }

    /**
     * Fills in the store name (trimmed) and store id. The name is force-unwrapped, so a Trade with
     * a null name throws here.
     */
    private fun displayStoreInformation(it: Trade) {
        findViewById<TextView>(R.id.store_name_textview)?.let { textView ->
            textView.text = getString(R.string.regular_login_store_name, it.name!!.trim())
        }

        findViewById<TextView>(R.id.store_id_textview)?.let { textView ->
            textView.text = getString(R.string.regular_login_store_id, it.storeId.toString())
        }

        // Only phones adjust the layout. With an account, registration and commerce-id views are
        // hidden and the mobile store id is shown. Without one, the create-account button is
        // shown.
        if(!AppPreferences.isTabletDevice){
            if(AppPreferences.hasAccount) {
                findViewById<TextView>(R.id.brio_help_label)?.let { textView ->
                    textView.visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.store_id_textview_mobile)?.let { textView ->
                    textView.visibility = View.VISIBLE
                }

                findViewById<TextInputLayout>(R.id.id_commerce_textinputlayout)?.let { comercioButton ->
                    comercioButton.visibility = View.GONE
                }

                findViewById<Button>(R.id.button_create_acc)?.let { textView ->
                    textView.visibility = View.GONE
                }

                findViewById<TextView>(R.id.label_new_account)?.let { button ->
                    button.visibility = View.GONE
                }

                findViewById<TextView>(R.id.label_info)?.let { button ->
                    button.visibility = View.GONE
                }

                findViewById<TextView>(R.id.store_id_textview_mobile)?.let { textView ->
                    textView.setText(getString(R.string.user_id_login, it.storeId.toString()))
                }

            }else{

                findViewById<TextView>(R.id.store_id_textview_mobile)?.let { textView ->
                    textView.visibility = View.GONE
                }

                findViewById<Button>(R.id.button_create_acc)?.let { textView ->
                    textView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Each failing rule writes its collated message into its TextInputLayout. Failures reported on
     * views of any other type are ignored.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.forEach {
            (it.view as? TextInputLayout)?.error = it.getCollatedErrorMessage(this@LoginActivity)
        }
    }

    override fun onValidationSucceeded() {
        askPermissionsBeforeLogin()
    }

    /**
     * Both permissions must already be granted to log in right away. Otherwise both are requested
     * together, and the answer comes back through onRequestPermissionsResult.
     */
    private fun askPermissionsBeforeLogin() {
        if (isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)
                && isPermissionGranted(android.Manifest.permission.READ_PHONE_STATE)) {
            performLogin()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.READ_PHONE_STATE
            ), DEVICE_INFO_PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * Tablets and phones with an account log in through the view model. A phone without an account
     * skips the login call and sends the credentials to the new cash-drawer screen instead.
     */
    private fun performLogin() {
        try {
            if (AppPreferences.isTabletDevice) {
                viewModel.login(getCredentials())
            } else{
                if(AppPreferences.hasAccount) {
                    viewModel.login(getCredentials())
                }else{
                    val user: Credentials = getCredentials()

                    // A non-numeric commerce id makes toInt throw NumberFormatException. The catch
                    // below logs it and shows its message as a toast.
                    if (findViewById<AppCompatEditText>(R.id.id_commerce_edittext)?.text.toString().isNotEmpty()) {
                        user.commerceId = findViewById<AppCompatEditText>(R.id.id_commerce_edittext)?.text.toString().toInt()
                    }

                    val intent = Intent(this, NewCashDrawerActivity::class.java)
                    intent.putExtra("credentials", user as Serializable)
                    startActivity(intent)
                }

            }

        } catch (ex: Exception) {
            Timber.e(ex)
            displayToast(ex.message ?: "")
        }
    }

    /**
     * PermissionsHelper examines the grant results and calls either onPermissionsGranted or
     * onRetryAskPermissions on this activity. Other request codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        when (requestCode) {
            DEVICE_INFO_PERMISSION_REQUEST_CODE -> {
                PermissionsHelper(this)
                        .withCallback(this)
                        .checkPermission(
                                permissions,
                                grantResults
                        )
            }
        }
    }

    override fun onPermissionsGranted() {
        performLogin()
    }

    override fun onRetryAskPermissions() {
        askPermissionsBeforeLogin()
    }

    /**
     * Both edit texts are force-unwrapped, so the layout must contain them. The values are taken
     * exactly as typed, with no trimming.
     */
    private fun getCredentials(): Credentials {
        val username: String = findViewById<AppCompatEditText>(R.id.username_edittext)!!.text.toString()
        val password: String = findViewById<AppCompatEditText>(R.id.password_edittext)!!.text.toString()

        return Credentials(0, username, password)
    }

    /**
     * Disabling error mode on each layout removes the message left by a previous failed
     * validation.
     */
    private fun clearErrors() {
        findViewById<TextInputLayout>(R.id.username_textinputlayout)?.isErrorEnabled = false
        findViewById<TextInputLayout>(R.id.password_textinputlayout)?.isErrorEnabled = false
    }
}
