/*
 * Splash screen that registers a named Firebase app, checks four runtime permissions, then has
 * SplashViewModel validate the store and routes by the step it emits. The step observer is
 * attached before validateStore runs, and each emitted NexStepModel goes to navigateToScreen. That
 * method waits on a Handler before starting the target activity. storeId and securityKey are
 * copied from the step's migration data and passed on only in the migration route. Any pending
 * navigation is cancelled in onDestroy.
 */
package lat.brio.brio3.module.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

import javax.inject.Inject

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.access.TradeCodeActivity
import lat.brio.brio3.module.countrySelection.CountrySelectionActivity
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.onboarding.OnBoardingActivity
import lat.brio.brio3.module.tripartita.TripartitaActivity
import lat.brio.core.ext.isPermissionGranted
import lat.brio.core.widget.alertdialog.dialog

import timber.log.Timber

class SplashActivity : ViewModelActivity<SplashViewModel>() {

    @Inject
    lateinit var splashViewModelFactory: SplashViewModel.Factory
    /**
     * Delay in milliseconds before navigation runs, counted from when a step is emitted rather
     * than from when the activity opens.
     */
    private val SPLASH_TIME_OUT = 3000L
    /**
     * NEW_TASK together with CLEAR_TASK wipes the existing back stack. Only the Tripartita,
     * InitMigration and Login routes use it; the other routes call finish() instead.
     */
    val flags: Int =
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    /**
     * Set from the last emitted step and sent as STORE_ID only in the InitMigration route.
     */
    var storeId: Int = 0
    var securityKey: Int = 0
    /**
     * Keeps the delayed navigation runnables so that onDestroy can remove them.
     */
    private val handler = Handler()

    override fun initViewModel() {
        // Injection must come first, because reading the lateinit splashViewModelFactory before it
        // is set throws.
        Injector.inject(this)
        viewModel =
            ViewModelProviders.of(this, splashViewModelFactory).get(SplashViewModel::class.java)
    }

    override fun getModelClass(): Class<SplashViewModel> = SplashViewModel::class.java


    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun setupListeners() {}

    override fun initMembers() {
        setTheme(R.style.AppTheme)

        val options = FirebaseOptions.Builder()
            .setProjectId("YOUR_FIREBASE_PROJECT_ID")
            .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
            .setApiKey("YOUR_FIREBASE_API_KEY")
            .build()

        // Looks for an app already registered under FIREBASE_APP_NAME. initializeApp throws if
        // that name is taken, so it is called only when none is found.
        val firebaseApp = FirebaseApp.getApps(this)?.filter { it.name == FIREBASE_APP_NAME }?.firstOrNull()

        // Initialize if is not initialized before
        if (firebaseApp == null) {
            FirebaseApp.initializeApp(this, options, FIREBASE_APP_NAME)
        }

    }

    override fun attachObservers() {
        viewModel.nextStep.observe(this, Observer<NexStepModel?> {
            // A null step or null migration data gives 0 for both values; for example, a Login
            // step with no migration file leaves storeId and securityKey at 0.
            storeId = it?.migrationModel?.storeId ?: 0
            securityKey = it?.migrationModel?.securityKey ?: 0
            navigateToScreen(it)
            Timber.d("nextStep $it")
        })

        // Starts the permission check, which leads to store validation once all four permissions
        // are granted; the observer above handles the resulting step.
        validateStore()
    }

    internal fun validateStore() {
        // Validation starts at once only when all four permissions are already granted. Otherwise
        // all four are requested under READ_EXTERNAL_STORAGE_PERMISSION_CODE, and validation
        // resumes in onRequestPermissionsResult.
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
            && isPermissionGranted(Manifest.permission.READ_PHONE_STATE)
            && isPermissionGranted(Manifest.permission.CALL_PHONE)
        ) {
            viewModel.validateStore()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE
                ),
                READ_EXTERNAL_STORAGE_PERMISSION_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        results: IntArray
    ) {
        // An empty results array is not handled here and is passed to the superclass.
        if (results.isNotEmpty()) {
            // The decision follows the first entry, which is READ_EXTERNAL_STORAGE in the order
            // requested above.
            if (results.first() == PackageManager.PERMISSION_GRANTED) {
                when (requestCode) {
                    READ_EXTERNAL_STORAGE_PERMISSION_CODE -> viewModel.validateStore()
                }
            } else {
                dialog({
                    setTitle(getString(R.string.grant_permission_title))
                    setMessage(getString(R.string.external_storage_cant_be_read_without_permission))
                    // Retry re-runs the full four-permission check, while cancel closes the splash
                    // screen.
                    onPositiveButton(getString(R.string.retry)) { validateStore() }
                    onNegativeButton(getString(R.string.cancel)) { finish() }
                }, R.style.DialogTheme).show()
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, results)
        }
    }

    private fun navigateToScreen(nextStep: NexStepModel?) {
        // Runs SPLASH_TIME_OUT ms after the step arrives, on the Handler created with this
        // activity.
        handler.postDelayed({
            when (nextStep?.nexStep) {
                NextStepEnum.Tripartita -> {
                    val intent = Intent(this, TripartitaActivity::class.java)
                    intent.addFlags(flags)
                    startActivity(intent)

                }
                NextStepEnum.InitMigration -> {
                    (application as App).migrationMode = true
                    val intent = Intent(this, TradeCodeActivity::class.java)
                    intent.addFlags(flags)
                    intent.putExtra("STORE_ID", storeId)
                    intent.putExtra("SECURITY_CODE", securityKey)
                    startActivity(intent)
                }
                NextStepEnum.Login -> {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.addFlags(flags)
                    startActivity(intent)
                }
                NextStepEnum.MainMenu -> {
                    // This route and the two below keep the default flags and finish the splash
                    // activity, so pressing back does not return to it.
                    val intent = Intent(this, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                NextStepEnum.CountrySelection -> {
                    val intent = Intent(this, CountrySelectionActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                NextStepEnum.Onboarding -> {
                    val intent = Intent(this, OnBoardingActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                // A null step schedules nothing visible, and the splash screen stays up.
                null -> {}
            }

        }, SPLASH_TIME_OUT)
    }

    override fun onDestroy() {
        // Removes any pending navigation so that no activity is started after the splash screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult for the four-permission request.
         */
        private const val READ_EXTERNAL_STORAGE_PERMISSION_CODE = 1000
        /**
         * Name under which initMembers registers and looks up the Firebase app.
         */
        private const val FIREBASE_APP_NAME = "lat.brio.brio3"
    }
}
